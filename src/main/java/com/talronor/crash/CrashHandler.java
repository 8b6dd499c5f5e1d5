/*
 * Uncaught-exception handler that logs the throwable to Logcat and Crashlytics. It then forwards
 * the throwable to the default handler that existed when this instance was built.
 */
package com.talronor.crash;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Logs an uncaught exception, then hands it to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Captured when the instance is constructed; if there was no default handler then, the
     * exception goes no further than the two logs.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private final String tag;

    public CrashHandler(Context context) {
        this(context, "CrashHandler");
    }

    public CrashHandler(Context context, String tag) {
        this.tag = tag;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(tag, "Uncaught exception", throwable);
        Crashlytics.logException(throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
