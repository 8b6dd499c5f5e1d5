package com.talronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import standin.Data;
import standin.StandInServer;

/**
 * Test helpers: the service stand-in on this machine, the main looper, and a login through the
 * real login screen.
 */
public final class Harness {

    /** The screens open in this test, until they finish and the next one opens. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private Harness() {
    }

    /**
     * A fresh stand-in with the seed data, and the app pointed at it. Also starts as a new
     * process would: the manifest's Picasso provider installed (Robolectric does not), no local
     * broadcast receivers left from an earlier test, and external storage mounted (in
     * Robolectric's own folders, so no test writes to this machine's /data).
     */
    public static StandInServer startServer() throws Exception {
        screens.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.talronor.com.squareup.picasso");
        StandInServer server = StandInServer.start(0);
        System.setProperty("base.url", server.baseUrl());
        return server;
    }

    /**
     * A test's own service stand-in: started fresh before the test, stopped after it.
     */
    public static class StandIn extends ExternalResource {
        public Data data;
        private StandInServer server;

        @Override
        protected void before() throws Exception {
            server = startServer();
            data = server.data;
        }

        @Override
        protected void after() {
            server.stop();
        }

        public void stop() {
            server.stop();
        }
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on other threads).
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("Timed out waiting on the main looper");
    }

    /**
     * Waits until the activity starts another screen, and returns that intent.
     */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Creates, starts and resumes the screen the intent names.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Opens the screen, then destroys every screen that finished before it, as a device does once
     * the next screen shows.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        for (Iterator<ActivityController<?>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<?> screen = i.next();
            if (screen.get().isFinishing()) {
                screen.destroy();
                i.remove();
            }
        }
        screens.add(controller);
        return controller.get();
    }

    /**
     * Logs in through LoginActivity and opens the home screen it starts.
     */
    public static HomePage login(String user, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_user)).setText(user);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent home = nextStarted(login);
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        return open(home);
    }

    /**
     * The latest dialog once one other than the progress dialog is showing.
     */
    public static Dialog awaitDialog() throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The message of the next dialog to show; the dialog is then closed.
     */
    public static String message() throws Exception {
        Dialog dialog = awaitDialog();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Drops the network, so the app finds no connection.
     */
    public static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /**
     * Every text shown in the view tree, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
