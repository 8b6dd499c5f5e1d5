/*
 * Checks login and the home screen: the tiles shown for each member level, a refused password, a
 * tile click, the drawer row that logs out and the state list saved to the local database.
 * Harness.login returns the home screen, and the rule's server.data lets a test see what the
 * service recorded, such as the logins list.
 */
package com.talronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.HelperLib.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Rule
    public final Harness.StandIn server = new Harness.StandIn();

    /**
     * The grid is measured and laid out in a tall frame so that it creates a child view for each
     * tile; titles are read from item_text in child order.
     */
    private static List<String> tiles(HomePage home) {
        RecyclerView grid = home.findViewById(R.id.home_tiles);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 20000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
        }
        return titles;
    }

    @Test
    public void loginShowsTheTilesOfTheMembersMenu() throws Exception {
        List<String> retailer = tiles(Harness.login("r1", "pass3"));
        // Only the first three retailer tiles are checked, while d1's thirteen and sd1's four are
        // checked in full and in order.
        assertEquals(Arrays.asList("Prepaid", "DTH Recharge", "Postpaid"), retailer.subList(0, 3));

        List<String> distributor = tiles(Harness.login("d1", "pass2"));
        assertEquals(Arrays.asList("Reports", "Registration", "Topup Transfer", "Voucher Entry", "Voucher Summary",
                "Pending Topup Requests", "Member Debit", "Topup Request", "Transaction Status", "Register Complaint",
                "Complaint Status", "Settings", "WhatsApp Support"), distributor);
        assertEquals(Arrays.asList("Reports", "Registration", "Voucher Summary", "Pending Topup Requests"),
                tiles(Harness.login("sd1", "pass1")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = Harness.open(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_user)).setText("r1");
        ((TextView) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal text comes from the server's reply; afterwards no activity has been started
        // and the login screen stays open.
        AlertDialog dialog = (AlertDialog) Harness.awaitDialog();
        assertEquals("Invalid Username or Password", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aTileOpensItsScreen() throws Exception {
        HomePage home = Harness.login("d1", "pass2");
        RecyclerView grid = home.findViewById(R.id.home_tiles);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 20000);
        // For d1, tile 0 is "Reports"; it starts ReportList and finishes HomePage.
        grid.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ReportList.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerLogoutRowReturnsToLogin() throws Exception {
        HomePage home = Harness.login("r1", "pass3");
        ListView drawer = home.findViewById(R.id.drawer_list);
        // Row 9 of the drawer is the one expected to lead back to LoginActivity.
        drawer.performItemClick(null, 9, 9);
        Intent next = Harness.nextStarted(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The newest entry in the server's logins list must be marked out, so the logout reached
        // the service and was not only a screen change.
        JSONObject login = server.data.list("logins").getJSONObject(server.data.list("logins").length() - 1);
        assertTrue(login.optBoolean("out"));
    }

    @Test
    public void stateListLandsInTheDatabase() throws Exception {
        HomePage home = Harness.login("r1", "pass3");
        final DatabaseHelper db = new DatabaseHelper(home);
        // The state list is saved after login without blocking, so the test waits for three rows;
        // the first holds id 1 and "Maharashtra", and the toast text must match exactly.
        Harness.idleUntil(() -> db.queryTable(DatabaseHelper.STATE_TABLE).getCount() == 3);
        Cursor cursor = db.queryTable(DatabaseHelper.STATE_TABLE);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        assertEquals("Maharashtra", cursor.getString(1));
        assertEquals("561State Updated Successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
