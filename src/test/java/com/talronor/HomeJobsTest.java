/*
 * Drives the home screen's jobs end to end under Robolectric, against a fresh local server for
 * each test, logging in through the real login screen with seeded users. Each test checks what a
 * tile, drawer row, menu item or broadcast leads to: the screens started, the dialogs and toasts
 * shown, and the records the server stores. Replies arrive on other threads, so every wait goes
 * through Harness.idleUntil, which pumps the main looper until a condition holds. Robolectric
 * draws nothing, so helpers measure and lay out lists and the tile grid by hand; only then do rows
 * and tiles exist as child views that can be clicked.
 */
package com.talronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppGlobals;
import com.norvalia.adapter.DescriptionAdapter;
import com.norvalia.adapter.IconAdapter;
import com.norvalia.data.DrawerItem;
import com.norvalia.model.SelectedItem;
import com.norvalia.model.SessionInfo;
import com.norvalia.requests.LastRechargeRequest;
import com.talronor.home.HomeMenuAdapter;
import com.talronor.home.StringListAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Starts a local server before each test and stops it after, so complaints, wallet debits and
     * other changes never reach the next test; tests read server.data to see what the app sent.
     */
    @Rule
    public final Harness.StandIn server = new Harness.StandIn();

    @After
    public void stop() {
        // The list is static and outlives the activity, so without this reset one test's fetched
        // recharges would show in the next test's recharge dialog.
        LastRechargeRequest.lastRechargeList = new ArrayList<>();
    }

    /**
     * Returns the row view for an adapter position, or null if that row was not laid out.
     */
    private static View row(ListView list, int position) {
        // A ListView makes child views only during layout; the 20000 px height keeps every row of
        // these short lists on screen at once.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        // Children are indexed from the first visible row, so with first visible 0, position 3 is
        // child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void click(ListView list, int position) {
        // Fires the list's item-click listener as a tap would, passing the position as the row id
        // as well.
        list.performItemClick(row(list, position), position, position);
    }

    /**
     * Finds the first tile whose label equals the title exactly, and fails the test with that
     * title if there is none.
     */
    private static View tile(HomePage home, String title) {
        RecyclerView grid = home.findViewById(R.id.home_tiles);
        grid.measure(0, 0);
        // The 40000 px height lets the RecyclerView bind every tile at once, so any title can be
        // found among its children.
        grid.layout(0, 0, 1080, 40000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.item_text)).getText().toString().equals(title)) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    private static void shortGrid(RecyclerView grid) {
        // An exact 1080 x 200 box binds only the tiles near the scroll position, which is what
        // makes findFirstVisibleItemPosition show how far the grid is scrolled.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 200);
    }

    private static String started(Activity activity) throws Exception {
        return Harness.nextStarted(activity).getComponent().getClassName();
    }

    private static String message(Dialog dialog) {
        // Reads the message through the dialog's shadow; it fails with a cast error if the dialog
        // is not an AlertDialog.
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    private static AlertDialog alert() throws Exception {
        // ProgressDialog extends AlertDialog, so it is excluded explicitly; otherwise a loading
        // spinner would be taken for the reply.
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The first message dialog shown with this message. */
    private static AlertDialog shown(String text) throws Exception {
        // A one-slot array carries the match out of the lambda, which cannot assign a local
        // variable.
        final AlertDialog[] found = new AlertDialog[1];
        Harness.idleUntil(() -> {
            // Scans every dialog shown so far, not just the latest, so a dialog that a later one
            // covered is still found; the loop does not stop at a match, so the latest match in
            // shown order is kept.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // String.valueOf turns a null message into text instead of throwing.
                if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static LastRecharge miniStatement(HomePage home) throws Exception {
        // Drawer row 8 opens the mini statement.
        click((ListView) home.findViewById(R.id.drawer_list), 8);
        Intent next = Harness.nextStarted(home);
        // The returnPage extra decides where back goes: the test below shows "home" leads back to
        // HomePage and "report" leads back to ReportList.
        assertEquals("home", next.getStringExtra("returnPage"));
        return Harness.open(next);
    }

    @Test
    public void miniStatementListsTheRecentRechargesAndGoesBack() throws Exception {
        // r1 has six recent recharges. The first row is transaction 806, queued, shown in cyan
        // with no complaint icon. Row 3 is transaction 801, a success, shown in dark green with a
        // complaint icon.
        HomePage home = Harness.login("r1", "pass3");
        LastRecharge screen = miniStatement(home);
        assertTrue(home.isFinishing());
        ListView list = screen.findViewById(R.id.listLastRecharge);
        assertEquals(6, list.getCount());
        View first = row(list, 0);
        // The expected date is built from the current day in the row's dd/MM/yyyy form, so the
        // check holds whatever day it runs.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date());
        assertEquals(Arrays.asList("806", today + " 10:30", "9876500004", "Rs : 399.00", "Under Queue"),
                Harness.texts(first).subList(0, 5));
        assertEquals(Color.CYAN, ((TextView) first.findViewById(R.id.trnstatus)).getCurrentTextColor());
        assertEquals(View.GONE, first.findViewById(R.id.cmplnt_image).getVisibility());
        View success = row(list, 3);
        assertEquals("801", ((TextView) success.findViewById(R.id.trnNo)).getText().toString());
        assertEquals(Color.rgb(0, 100, 0), ((TextView) success.findViewById(R.id.trnstatus)).getCurrentTextColor());
        assertEquals(View.VISIBLE, success.findViewById(R.id.cmplnt_image).getVisibility());
        // Harness mounted external storage inside Robolectric's folders, so the operator logo
        // download is saved there, under the public Pictures directory.
        final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "RechargePortal/pr1.jpg");
        Harness.idleUntil(saved::exists);
        // The row is bound again through getView with itself as the recycled view, and the image
        // loads asynchronously, so the test waits for the drawable.
        final ImageView logo = (ImageView) list.getAdapter().getView(3, success, list).findViewById(R.id.opr_image);
        Harness.idleUntil(() -> logo.getDrawable() != null);
        screen.onBackPressed();
        // Read without waiting, so the back press must start HomePage synchronously.
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), back.getComponent().getClassName());

        ReportList reports = Harness.open(ReportList.class);
        // Report row 1 opens the same screen, this time with returnPage "report".
        click((ListView) reports.findViewById(R.id.list_report), 1);
        Intent next = Harness.nextStarted(reports);
        assertEquals("report", next.getStringExtra("returnPage"));
        LastRecharge fromReports = Harness.open(next);
        fromReports.onBackPressed();
        assertEquals(ReportList.class.getName(), started(fromReports));
    }

    @Test
    public void rechargeStatusDialogRefreshesAndCloses() throws Exception {
        HomePage home = Harness.login("r1", "pass3");
        // Cleared after login, so the dialog opens with no cached recharges and shows 0 rows until
        // Refresh fetches them.
        LastRechargeRequest.lastRechargeList = new ArrayList<>();
        shadowOf(home).clickMenuItem(R.id.action_recharge_status);
        Dialog dialog = Harness.awaitDialog();
        assertEquals("Recharges", shadowOf(dialog).getTitle());
        final ListView list = dialog.findViewById(R.id.listLastRecharge);
        assertEquals(0, list.getCount());
        dialog.findViewById(R.id.btnReferesh).performClick();
        // The refresh reply arrives on another thread, so the test waits until the list holds six
        // rows.
        Harness.idleUntil(() -> list.getCount() == 6);
        assertEquals("806", ((TextView) row(list, 0).findViewById(R.id.trnNo)).getText().toString());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());

        // The screen turns while a refresh is under way: the closed dialog's reply is left alone.
        ActivityController<HomePage> turned = Robolectric.buildActivity(HomePage.class).setup();
        // A HomePage built directly is not tracked by Harness; checkLastRecharge opens the
        // recharge dialog over it.
        turned.get().checkLastRecharge(turned.get());
        LastRechargeRequest.lastRechargeList = new ArrayList<>();
        Harness.awaitDialog().findViewById(R.id.btnReferesh).performClick();
        // recreate destroys and rebuilds the activity while the refresh reply is still in flight.
        turned.recreate();
        // The wait ends only once the reply has stored six recharges in the static list after the
        // screen was rebuilt.
        Harness.idleUntil(() -> LastRechargeRequest.lastRechargeList.size() == 6);
    }

    @Test
    public void complaintOnASuccessRowIsStoredAndThePlaceholderRefused() throws Exception {
        // The complaint dialog opened from row 3 is filled in with that row's transaction and
        // mobile numbers.
        LastRecharge screen = miniStatement(Harness.login("r1", "pass3"));
        row((ListView) screen.findViewById(R.id.listLastRecharge), 3).findViewById(R.id.cmplnt_image).performClick();
        final Dialog dialog = Harness.awaitDialog();
        assertEquals("Complaint", shadowOf(dialog).getTitle());
        assertEquals("801", ((TextView) dialog.findViewById(R.id.trnno)).getText().toString());
        assertEquals("9876500001", ((TextView) dialog.findViewById(R.id.mobileno)).getText().toString());

        Spinner remarks = dialog.findViewById(R.id.number_spinner);
        // A Spinner calls its listener only when the selection changes, so picking 4 first makes
        // the return to 0 a real change. Each idleUntil(() -> true) pumps the looper once, so the
        // posted selection callback runs before the next step.
        remarks.setSelection(4);
        Harness.idleUntil(() -> true);
        remarks.setSelection(0);
        Harness.idleUntil(() -> true);
        dialog.findViewById(R.id.btnSubmit).performClick();
        // Index 0 is the placeholder remark: submitting it gives a toast, the dialog stays open
        // and no complaint is stored.
        Harness.idleUntil(() -> "Kindly Select Remark".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(0, server.data.list("complaints").length());

        remarks.setSelection(2);
        Harness.idleUntil(() -> true);
        dialog.findViewById(R.id.btnSubmit).performClick();
        Harness.idleUntil(() -> !dialog.isShowing());
        // The server answers with complaint No. 1001.
        assertEquals("Complaint registered. Complaint No. 1001", ShadowToast.getTextOfLatestToast());
        JSONObject complaint = server.data.list("complaints").getJSONObject(0);
        // The stored remark is the chosen remark followed by " Trn No.: " and the row's
        // transaction number. The member is 1003, the member id the wallet test also looks up for
        // r1.
        assertEquals("Wrong Operator Recharge Trn No.: 801", complaint.getString("REMARK"));
        assertEquals("1003", complaint.getString("member"));
    }

    @Test
    public void homeTilesReachTheirTargets() throws Exception {
        HomePage home = Harness.login("d1", "pass2");
        tile(home, "Register Complaint").performClick();
        Dialog choices = Harness.awaitDialog();
        // Row 0 of the complaint choices closes the choices dialog; row 1, below, leaves it
        // showing.
        click((ListView) choices.findViewById(R.id.list_report), 0);
        assertEquals(ComplaintRegister.class.getName(), started(home));
        assertFalse(choices.isShowing());
        tile(home, "Register Complaint").performClick();
        choices = Harness.awaitDialog();
        click((ListView) choices.findViewById(R.id.list_report), 1);
        assertEquals(ComplaintStatus.class.getName(), started(home));
        assertTrue(choices.isShowing());

        // The WhatsApp tile starts an ACTION_VIEW link and leaves home open.
        tile(home, "WhatsApp Support").performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://wa.me/919000000001", link.getDataString());
        assertFalse(home.isFinishing());

        home = Harness.login("r2", "pass4");
        tile(home, "e-KYC").performClick();
        assertEquals("KYC is Completed", message(alert()));
        for (String title : new String[]{"Private Bus", "State Bus", "Flight Booking", "Hotel Booking", "Train Booking", "Movie Booking"}) {
            // Cleared toasts let each pass see the toast from its own tile rather than one left by
            // an earlier tile.
            ShadowToast.reset();
            tile(home, title).performClick();
            assertEquals("coming soon", ShadowToast.getTextOfLatestToast());
        }
        // None of the travel tiles started a screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        RecyclerView grid = home.findViewById(R.id.home_tiles);
        // scrollToPosition takes effect at the next layout, which shortGrid supplies; after it,
        // position 18 is bound and the first visible position is past 0.
        grid.scrollToPosition(20);
        shortGrid(grid);
        View services = grid.getLayoutManager().findViewByPosition(18);
        assertEquals("Services", ((TextView) services.findViewById(R.id.item_text)).getText().toString());
        assertTrue(((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // Tapping Services scrolls the grid back to the top, which shows after the next layout.
        services.performClick();
        shortGrid(grid);
        assertEquals(0, ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition());
        assertFalse(home.isFinishing());
    }

    @Test
    public void drawerRowsReachTheirTargets() throws Exception {
        HomePage home = Harness.login("r1", "pass3");
        ListView drawer = home.findViewById(R.id.drawer_list);
        // Rows 0 to 7 in drawer order; the null at index 5 marks the WhatsApp row, which starts a
        // link rather than a screen and is checked by its data string.
        List<String> targets = Arrays.asList(HomePage.class.getName(), ContactUs.class.getName(), settingList.class.getName(),
                NotificationList.class.getName(), TransactionStatus.class.getName(), null, ComplaintRegister.class.getName(),
                ComplaintStatus.class.getName());
        for (int i = 0; i < targets.size(); i++) {
            click(drawer, i);
            Harness.idleUntil(() -> true);
            Intent next = shadowOf(home).getNextStartedActivity();
            if (targets.get(i) == null) {
                assertEquals("https://wa.me/919000000001", next.getDataString());
            } else {
                assertEquals(targets.get(i), next.getComponent().getClassName());
            }
        }
        // After rows that start other screens, the home screen is finishing.
        assertTrue(home.isFinishing());
    }

    /** A screen that was left and destroyed no longer acts on drawer taps. */
    @Test
    public void aDestroyedScreenIgnoresTheDrawer() throws Exception {
        HomePage home = Harness.login("r1", "pass3");
        click((ListView) home.findViewById(R.id.drawer_list), 1);
        // Harness.open destroys the finished HomePage once ContactUs shows.
        ContactUs contact = Harness.open(Harness.nextStarted(home));
        assertTrue(home.isDestroyed());
        // Sends the drawer broadcast for the home page name, which ContactUs answers and the
        // destroyed HomePage must not.
        LocalBroadcastManager.getInstance(contact).sendBroadcast(new Intent("drawer_menu").putExtra("menu_name", contact.getString(R.string.home_page)));
        assertEquals(HomePage.class.getName(), started(contact));
        // Exactly one HomePage start is expected; the null shows no second start was made for the
        // same broadcast.
        assertNull(shadowOf(contact).getNextStartedActivity());
    }

    @Test
    public void walletPaymentDebitsTheWalletAndReturnsHome() throws Exception {
        HomePage home = Harness.login("r1", "pass3");
        // Counts balance_update broadcasts, so the test can check the wallet job sends one only on
        // success.
        final int[] updates = {0};
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        }, new IntentFilter("balance_update"));
        // Order ORD9 for 150 against r1's wallet of 4500.00 should leave 4350.00.
        home.showPaymentOptions(home, "ORD9", 150, "9876500005", "WalletPayment", "Recharge");
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Payment Option", shadowOf(options).getTitle());
        // Texts from the dialog's whole window; subList(1, 3) skips the first text and keeps the
        // two option rows.
        assertEquals(Arrays.asList("Wallet Rs 4500.00", "Online Payment"), Harness.texts(row(options.getListView(), 0).getRootView()).subList(1, 3));
        shadowOf(options).clickOnItem(0);
        assertFalse(options.isShowing());
        AlertDialog done = alert();
        assertEquals("Payment Successful", message(done));
        assertEquals(1, updates[0]);
        JSONObject member = server.data.find("members", "MEMBERID", "1003");
        assertEquals(4350.0, member.getDouble("wallet1"), 0.001);
        // Only the part before the bar changes; the part after it stays 3000.00.
        assertEquals("4350.00|3000.00", SessionInfo.getBalance());
        // The newest ledger entry is the debit for this order.
        JSONObject paid = server.data.list("ledger").getJSONObject(server.data.list("ledger").length() - 1);
        assertEquals(Arrays.asList("Recharge Order ORD9", "150.00"), Arrays.asList(paid.getString("PARTICULARS"), paid.getString("DRAMT")));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(HomePage.class.getName(), started(home));

        // 5000 is more than the 4350.00 left, so the server refuses.
        home.showPaymentOptions(home, "ORD10", 5000, "9876500005", "WalletPayment", "Recharge");
        options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(0);
        assertEquals("Insufficient Balance", message(alert()));
        assertEquals(4350.0, member.getDouble("wallet1"), 0.001);
        // The refusal sends no balance update and the wallet stays at 4350.00.
        assertEquals(1, updates[0]);
    }

    @Test
    public void tokenReplyShowsSuccessOrTheRefusalAsAnError() throws Exception {
        HomePage home = Harness.login("r1", "pass3");
        // The success_dialog extra asks for a dialog on success; the reply is matched by message
        // text and checked by its icon.
        Intent token = new Intent("token_send").putExtra("success_dialog", true);
        LocalBroadcastManager.getInstance(home).sendBroadcast(token);
        assertEquals(R.drawable.success, shadowOf(shown("Token Updated Successfully")).getIconId());
        // The token saved in the session is the one the server stored for member 1003.
        assertEquals(server.data.find("members", "MEMBERID", "1003").getString("TOKEN"), new com.norvalia.HelperLib.SessionManage(home).getToken());

        // Changing the member's SMS password on the server makes the app's credentials stop
        // matching, so the same broadcast is refused and shown with the error icon.
        server.data.find("members", "MEMBERID", "1003").put("SMSPWD", "9999");
        LocalBroadcastManager.getInstance(home).sendBroadcast(token);
        assertEquals(R.drawable.error, shadowOf(shown("Invalid Mobile No. or SMS Password")).getIconId());
    }

    /** A holder that showed a tile without an icon shows the next tile's title and icon. */
    @Test
    public void aTileShowsInAHolderThatServedATileWithoutIcon() throws Exception {
        HomePage home = Harness.login("r1", "pass3");
        // A SelectedItem with nothing set makes the holder hide its label.
        ArrayList<SelectedItem> items = new ArrayList<>(Arrays.asList(new SelectedItem()));
        RecyclerView grid = home.findViewById(R.id.home_tiles);
        grid.setAdapter(new HomeMenuAdapter(home, R.layout.home_tile_row, items, null));
        shortGrid(grid);
        View holder = grid.getChildAt(0);
        assertEquals(View.GONE, holder.findViewById(R.id.item_text).getVisibility());
        // The first global home item replaces it, and the assertSame below shows the same holder
        // is bound again; it must make its label and icon visible again, not keep them hidden.
        items.set(0, AppGlobals.selectedItems.get(0));
        grid.getAdapter().notifyDataSetChanged();
        shortGrid(grid);
        assertSame(holder, grid.getChildAt(0));
        assertEquals(View.VISIBLE, holder.findViewById(R.id.item_text).getVisibility());
        assertEquals(View.VISIBLE, holder.findViewById(R.id.item_image).getVisibility());
    }

    @Test
    public void topupRequestTileListsThePendingRequests() throws Exception {
        HomePage home = Harness.login("d1", "pass2");
        // d1 has two pending topup requests; starting the list screen finishes home.
        tile(home, "Pending Topup Requests").performClick();
        Intent next = Harness.nextStarted(home);
        assertTrue(home.isFinishing());
        TopupRequestList screen = Harness.open(next);
        // The screen's bare ListView is the first child of the content frame.
        ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getCount());
        // Each row shows the requester, then the order, amount and bank on the next line.
        assertTrue(Harness.texts(row(list, 0)).get(0).startsWith("Shinde Telecom (R2)\nOrder T102  Rs 1000.00  City Bank NEFT"));

        // sd1 has no pending requests, so the same tile shows "No Record Found" and home stays.
        home = Harness.login("sd1", "pass1");
        tile(home, "Pending Topup Requests").performClick();
        assertEquals("No Record Found", message(alert()));
        assertFalse(home.isFinishing());
    }

    @Test
    public void myProfileShowsTheMemberAndOpensEditProfile() throws Exception {
        Harness.login("r1", "pass3");
        MyProfile profile = Harness.open(MyProfile.class);
        // The first 13 texts of the profile, in layout order; the wallet shows the same two-part
        // balance as the session.
        assertEquals(Arrays.asList("1003", "R1", "Patil Mobile Shop", "Ravi Patil", "03/03/1990", "9000000013", "r1@portal.example",
                "3 Main Street", "Pune", "4500.00|3000.00", "0.00", "Retailer", "Joshi Distributors"),
                Harness.texts(profile.findViewById(R.id.pro_mid).getRootView()).subList(0, 13));
        profile.findViewById(R.id.btn_myprofile).performClick();
        assertEquals(EditProfile.class.getName(), started(profile));
    }

    @Test
    public void refusalsAreShownAndTheScreenStays() throws Exception {
        // d1 has no recharges: the drawer's mini statement shows an alert, and the status dialog's
        // Refresh shows a toast while the dialog stays open.
        HomePage home = Harness.login("d1", "pass2");
        click((ListView) home.findViewById(R.id.drawer_list), 8);
        assertEquals("No Record Found", message(alert()));
        assertFalse(home.isFinishing());
        // The alert is kept so the wait can tell when a new dialog, the status dialog, has opened.
        final Dialog error = ShadowDialog.getLatestDialog();
        home.checkLastRecharge(home);
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != error);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnReferesh).performClick();
        Harness.idleUntil(() -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void offlineJobsAskForTheNetwork() throws Exception {
        HomePage home = Harness.login("d1", "pass2");
        home.checkLastRecharge(home);
        // The status dialog is opened while still online; the network is dropped only after.
        Dialog status = Harness.awaitDialog();
        Harness.offline();
        String check = home.getString(R.string.checkinternet);
        click((ListView) home.findViewById(R.id.drawer_list), 8);
        assertEquals(check, message(alert()));
        status.findViewById(R.id.btnReferesh).performClick();
        // Read straight away without waiting, so the connection check runs on the click itself,
        // before any request.
        assertEquals(check, message(ShadowDialog.getLatestDialog()));
        tile(home, "Pending Topup Requests").performClick();
        assertEquals(check, message(ShadowDialog.getLatestDialog()));
        home.showPaymentOptions(home, "ORD9", 150, "9876500005", "WalletPayment", "Recharge");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The wallet payment reports no connection with a toast, not a dialog.
        assertEquals(check, ShadowToast.getTextOfLatestToast());
        // No offline job started a screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void sharedHelpersServeACaller() throws Exception {
        AlertDialogActivity plain = Harness.open(AlertDialogActivity.class);
        assertFalse(plain.isFinishing());
        Point size = new Point();
        plain.getWindowManager().getDefaultDisplay().getSize(size);
        // DisplayUtils.screenSize matches the display size once an activity has opened.
        assertEquals(size, DisplayUtils.screenSize);
        // With null insets the bottom inset is 0.
        assertEquals(0, DisplayUtils.getStableInsetBottom(null));

        GridView grid = Harness.open(MoneyTransferHome.class).findViewById(R.id.grid);
        assertEquals("Send Money", Harness.texts(grid.getAdapter().getView(0, null, grid)).get(0));
        ListView parent = new ListView(plain);
        assertEquals("Airtel", Harness.texts(new StringListAdapter(plain, R.layout.operator_row,
                new ArrayList<>(Arrays.asList("Airtel"))).getView(0, null, parent)).get(0));
        com.norvalia.data.MenuItem item = new com.norvalia.data.MenuItem();
        item.setDescription("Recharge");
        DescriptionAdapter descriptions = new DescriptionAdapter(plain, R.layout.listview_raw, new ArrayList<>(Arrays.asList(item)));
        assertEquals("Recharge", ((TextView) descriptions.getDropDownView(0, null, parent)).getText().toString());
        AmountListAdapter amounts = new AmountListAdapter(plain, R.layout.amount_row,
                new ArrayList<>(Arrays.asList(new AmountItem("150", "Talktime"))));
        // The amount is shown after the rupee sign and a space.
        assertEquals(Arrays.asList("\u20B9 150", "Talktime"), Harness.texts(amounts.getView(0, null, parent)));
        assertEquals("Wallet", Harness.texts(new IconAdapter(plain, R.layout.drawer_row,
                new ArrayList<>(Arrays.asList(new DrawerItem("Wallet", "wallet")))).getView(0, null, parent)).get(0));
    }
}
