/*
 * Keeps the device screen size in a static Point that is filled when the class first loads, using
 * the app's window service and its default display. It also reads the view's bottom stable inset
 * through reflection on hidden platform fields. Both paths print any exception and report it to
 * Crashlytics without rethrowing. On failure the Point keeps whatever it already held, which is
 * zero right after loading, and the inset method returns 0.
 */
package com.talronor;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;

import com.norvalia.AppController;

import java.lang.reflect.Field;

/**
 * This class encapsulates utility methods related to display manipulation.
 *
 */
public class DisplayUtils {

    public static Point screenSize = new Point();

    static {
        float density = AppController.getInstance().getResources().getDisplayMetrics().density;
        // Runs once, on first use of the class, so screenSize is already set before any caller
        // reads it; calling initScreenSize again refreshes it in place.
        initScreenSize();
    }

    public static void initScreenSize() {
        try {
            WindowManager wm = (WindowManager) AppController.getInstance().getSystemService(
                    Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    // Devices below API 13 lack Display.getSize, so there the older width and
                    // height getters fill the same Point.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                        screenSize.set(display.getWidth(), display.getHeight());
                    } else {
                        display.getSize(screenSize);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public static int insetBottom = 0;

    // reads the hidden stable insets of the view's attach info by reflection
    public static int getStableInsetBottom(View rootView) {
        // Stable insets are only read on Lollipop and later; older devices and a null view both
        // give 0.
        if (rootView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }
        try {
            Field f = View.class.getDeclaredField("mAttachInfo");
            f.setAccessible(true);
            Object attachInfo = f.get(rootView);
            // The attach info is null while the view is not attached to a window, and the method
            // then falls through to return 0.
            if (attachInfo != null) {
                f = attachInfo.getClass().getDeclaredField("mStableInsets");
                f.setAccessible(true);
                Rect r = (Rect) f.get(attachInfo);
                return r.bottom;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return 0;
    }

}
