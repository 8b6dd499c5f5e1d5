/*
 * Runs as a test to start the service on a free port through Harness.startServer, open the login
 * screen, then log in as r1 and open the home screen. For each screen it prints the class, title
 * and texts, and writes a PNG of it under target/. Native graphics mode lets the decor view draw
 * real pixels into the bitmap.
 */
package com.talronor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start command: the service stand-in on a free port, the launcher screen under Robolectric,
 * its texts printed and its picture written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = Harness.startServer();
        System.out.println("Service stand-in at " + server.baseUrl());
        LoginActivity login = Harness.open(LoginActivity.class);
        show(login, "target/start.png");
        HomePage home = Harness.login("r1", "pass3");
        show(home, "target/home.png");
        server.stop();
    }

    /**
     * The bitmap takes the decor view's laid-out size, and the view is drawn straight into it; PNG
     * is lossless, so the quality argument of 100 has no effect.
     */
    private static void show(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + "): " + Harness.texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }
}
