// Shared part of the AwesomeDialog stand-ins: an AlertDialog with a coloured icon circle, a title, a message
// and buttons that run their Closure, then dismiss. A button shows once its text is set.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

abstract class AwesomeDialogBase<T extends AwesomeDialogBase<T>> {
    final Context context;
    private final AlertDialog dialog;
    private final Closure[] clicks = new Closure[3];
    private final int[] backgroundColors = new int[3];
    private final int[] textColors = new int[3];
    private int circleColor;
    private int icon;
    private int iconColor;

    AwesomeDialogBase(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setTitle(CharSequence title) {
        dialog.setTitle(title);
        return self();
    }

    public T setMessage(CharSequence message) {
        dialog.setMessage(message);
        return self();
    }

    public T setColoredCircle(int colorRes) {
        circleColor = colorRes;
        return self();
    }

    public T setDialogIconAndColor(int drawableRes, int colorRes) {
        icon = drawableRes;
        iconColor = colorRes;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    T setButtonText(int which, String text) {
        dialog.setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int button) {
                if (clicks[-button] != null) {
                    clicks[-button].exec();
                }
            }
        });
        return self();
    }

    T setButtonBackgroundColor(int which, int colorRes) {
        backgroundColors[-which] = colorRes;
        return self();
    }

    T setButtonTextColor(int which, int colorRes) {
        textColors[-which] = colorRes;
        return self();
    }

    T setButtonClick(int which, Closure closure) {
        clicks[-which] = closure;
        return self();
    }

    public void show() {
        if (icon != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, icon).mutate();
            if (iconColor != 0) {
                drawable.setTint(ContextCompat.getColor(context, iconColor));
            }
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            if (circleColor != 0) {
                circle.setColor(ContextCompat.getColor(context, circleColor));
            }
            dialog.setIcon(new LayerDrawable(new Drawable[]{circle, drawable}));
        }
        dialog.show();
        for (int i = 1; i < 3; i++) {
            Button button = dialog.getButton(-i);
            if (backgroundColors[i] != 0) {
                button.setBackgroundColor(ContextCompat.getColor(context, backgroundColors[i]));
            }
            if (textColors[i] != 0) {
                button.setTextColor(ContextCompat.getColor(context, textColors[i]));
            }
        }
    }
}
