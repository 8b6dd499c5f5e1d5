// Stand-in for AwesomeDialog's AwesomeSuccessDialog: an AlertDialog with one done button.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.content.DialogInterface;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Each done setter targets the dialog's positive button id, whereas the library's success dialog
 * has its own done button view.
 */
public class AwesomeSuccessDialog extends AwesomeDialogBase<AwesomeSuccessDialog> {

    public AwesomeSuccessDialog(Context context) {
        super(context);
    }

    public AwesomeSuccessDialog setDoneButtonText(String text) {
        return setButtonText(DialogInterface.BUTTON_POSITIVE, text);
    }

    public AwesomeSuccessDialog setDoneButtonbackgroundColor(int colorRes) {
        return setButtonBackgroundColor(DialogInterface.BUTTON_POSITIVE, colorRes);
    }

    public AwesomeSuccessDialog setDoneButtonTextColor(int colorRes) {
        return setButtonTextColor(DialogInterface.BUTTON_POSITIVE, colorRes);
    }

    public AwesomeSuccessDialog setDoneButtonClick(Closure closure) {
        return setButtonClick(DialogInterface.BUTTON_POSITIVE, closure);
    }
}
