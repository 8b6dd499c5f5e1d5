// Stand-in for Fabric: starts once and logs the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Object... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            Log.i("Fabric", "Started with " + Arrays.toString(kits));
        }
        return singleton;
    }
}
