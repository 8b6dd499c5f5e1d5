/*
 * Checks under Robolectric that the application object is the AppController singleton. It also
 * checks that addToRequestQueue tags a request with the given tag, or with AppController.TAG when
 * the tag is empty. Finally, it checks that cancelAll on a tag reaches the matching request.
 */
package com.norvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void startsAndQueuesRequestsUnderTheirTag() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        assertSame(app, AppController.getInstance());

        StringRequest tagged = new StringRequest(Request.Method.POST, "http://127.0.0.1:9/", null, null);
        StringRequest untagged = new StringRequest(Request.Method.POST, "http://127.0.0.1:9/", null, null);
        app.addToRequestQueue(tagged, "Logout");
        // An empty tag is expected to fall back to AppController.TAG.
        app.addToRequestQueue(untagged, "");
        assertEquals("Logout", tagged.getTag());
        assertEquals(AppController.TAG, untagged.getTag());

        // Cancelling by the explicit tag must mark that request canceled.
        app.getRequestQueue().cancelAll("Logout");
        assertTrue(tagged.isCanceled());
        // Also cancels the request held under the default tag.
        app.getRequestQueue().cancelAll(AppController.TAG);
    }
}
