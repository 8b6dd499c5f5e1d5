// Stand-in for AwesomeDialog's AwesomeInfoDialog: an AlertDialog with a positive and a negative button.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.content.DialogInterface;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog extends AwesomeDialogBase<AwesomeInfoDialog> {

    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    public AwesomeInfoDialog setTitle(int title) {
        return setTitle(context.getText(title));
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        return setButtonText(DialogInterface.BUTTON_POSITIVE, text);
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        return setButtonBackgroundColor(DialogInterface.BUTTON_POSITIVE, colorRes);
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        return setButtonTextColor(DialogInterface.BUTTON_POSITIVE, colorRes);
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure closure) {
        return setButtonClick(DialogInterface.BUTTON_POSITIVE, closure);
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        return setButtonText(DialogInterface.BUTTON_NEGATIVE, text);
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        return setButtonBackgroundColor(DialogInterface.BUTTON_NEGATIVE, colorRes);
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        return setButtonTextColor(DialogInterface.BUTTON_NEGATIVE, colorRes);
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure closure) {
        return setButtonClick(DialogInterface.BUTTON_NEGATIVE, closure);
    }
}
