/*
 * Application subclass that publishes itself through a static accessor once onCreate runs, starts
 * Crashlytics through Fabric and the AndroidNetworking library, and builds a single Volley
 * RequestQueue on first use. Requests added through either addToRequestQueue overload get a tag,
 * so a caller can later cancel them as a group by that tag.
 */
package com.norvalia;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private RequestQueue requestQueue;
    private static AppController instance;

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Handler handler = new Handler(AppController.getInstance().getMainLooper());
        Fabric.with(this, new Crashlytics());
        // Initialize your SDK
        com.androidnetworking.AndroidNetworking.initialize(getApplicationContext());
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Always uses the class-name tag, so these requests share one group with those given an
        // empty tag.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

}
