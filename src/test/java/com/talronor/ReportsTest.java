/*
 * Drives the report screens under Robolectric against the HTTP service that the Harness.StandIn
 * rule runs, and asserts on the rows, dialogs and started activities each screen produces. Tests
 * log in as members of different levels: r1 and r2 as retailers, d1 as distributor and sd1.
 * Helpers turn user actions into view calls: tapping a report row, picking a wallet, setting date
 * ranges, choosing a member suggestion, and reading list rows as " | "-joined texts. Each test
 * first logs in and waits for the member list, then opens a screen, drives its input and opens the
 * next started activity to read its rows. Error branches are reached by toggling connectivity on
 * the shadow ConnectivityManager, stopping the rule's server, or pointing base.url at a local
 * server that returns a set HTTP status.
 */
package com.talronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.norvalia.AppGlobals;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * The rule's server holds the data that tests read and edit through server.data, and tests can
     * stop it partway through to make later calls fail.
     */
    @Rule
    public final Harness.StandIn server = new Harness.StandIn();

    /**
     * Runs even when a test fails partway, so a test that ends while offline through online(false)
     * still leaves the network connected.
     */
    @After
    public void stop() {
        online(true);
    }

    /**
     * Expected texts come from the app's own string resources rather than literals, so the asserts
     * follow whatever those resources hold.
     */
    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The day this many days from today, as the stand-in writes it.
     */
    private static String day(int offset) {
        // The rows of the ledger and report screens show days in dd/MM/yyyy, so expected rows are
        // built from this; for example day(-1) is yesterday in that form.
        return day(offset, "dd/MM/yyyy");
    }

    private static String day(int offset, String pattern) {
        // Calendar.add rolls over month and year ends, so an offset of -1 on the first of a month
        // gives the last day of the month before.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /**
     * true installs a connected Wi-Fi network on the shadow and false clears the active network,
     * which the tests then expect the screens to report with the checkinternet message.
     */
    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Logs in and opens the report list; waits for the member list the home screen fetches.
     */
    private ReportList reports(String user, String password, int members) throws Exception {
        // The home screen fetches the member list after login, and the wait needs its exact size:
        // 0 for r1, 2 for d1 and 1 for sd1 in these tests.
        final HomePage home = Harness.login(user, password);
        Harness.idleUntil(() -> home.getAllMembers().size() == members);
        return Harness.open(ReportList.class);
    }

    /**
     * Labels come back in adapter order, which tap relies on to turn a label into a position.
     */
    private static List<String> labels(ReportList list) {
        return rows((ListView) list.findViewById(R.id.list_report));
    }

    /**
     * Taps the report row with this label.
     */
    private static void tap(ReportList list, String label) {
        ListView view = list.findViewById(R.id.list_report);
        // The label must equal a row's whole joined text, such as "Member Ledger", for its
        // position to be found.
        int position = labels(list).indexOf(label);
        // The row view is built fresh from the adapter, and the position doubles as the row id
        // passed to the list's click listener.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    /**
     * The shown texts of every row of a list, joined by " | ".
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list that has no adapter yet gives an empty result instead of failing, so a caller can
        // compare against an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row's visible texts are joined in view order, so a ledger row reads like "date
            // time | narration | Cr: … | Dr: … | Balance: …".
            rows.add(String.join(" | ", Harness.texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    /**
     * For screens whose whole content is one ListView: it reads the first child of
     * android.R.id.content.
     */
    private static List<String> rows(Activity screen) {
        return rows((ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Waits for a message dialog (not the progress), closes it and returns its message.
     */
    private static String message() throws Exception {
        // ProgressDialog extends AlertDialog, so it is excluded by type; a wallet or list dialog
        // with no message is also skipped until a message dialog becomes the latest one shown.
        Harness.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing matters because the wait checks isShowing: a second message() call then waits
        // for a new dialog instead of returning this one again.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Picks a row of the wallet dialog (0 Regular, 1 DMR) and presses OK.
     */
    private static void wallet(int row) throws Exception {
        // Matching the "Wallet Selection" title makes this wait out any other dialog that is the
        // latest one until the wallet dialog appears.
        Harness.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Wallet Selection".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The row click selects the wallet, so it must come before the OK press that confirms the
        // choice.
        dialog.getListView().performItemClick(null, row, row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Sets the range picker the screen shows to these days from today, and presses OK.
     */
    private static void range(Activity screen, int from, int to) throws Exception {
        // The range picker fragment is added by the tap just before, so pending transactions are
        // run first or the tag lookup finds nothing.
        screen.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // from and to are day offsets set on the pickers tagged "start" and "end"; for example
        // range(ledger, -3, -1) spans three days ago to yesterday.
        pick((DatePicker) dialog.getWindow().getDecorView().findViewWithTag("start"), from);
        pick((DatePicker) dialog.getWindow().getDecorView().findViewWithTag("end"), to);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the OK press posts, such as the fetch and its
        // callbacks, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets a date label through the date dialog it opens, to this many days from today.
     */
    private static void date(View label, int offset) throws Exception {
        label.performClick();
        // The label's click opens the platform DatePickerDialog, which Harness.awaitDialog hands
        // back once it is showing.
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) Harness.awaitDialog();
        pick(dialog.getDatePicker(), offset);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(DatePicker picker, int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Calendar.MONTH is zero-based, and so is the month that updateDate takes, so it is passed
        // unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Types into a member field and picks the suggestion it offers.
     */
    private static void choose(AutoCompleteTextView field, String typed) throws Exception {
        // Setting the text starts filtering; the wait needs exactly one suggestion, for example
        // "Pat" matching only "Patil Mobile Shop" among d1's two members.
        field.setText(typed);
        Harness.idleUntil(() -> field.getAdapter().getCount() == 1);
        // The dropdown must be showing for the keys to reach it: DPAD_DOWN highlights the single
        // suggestion and ENTER picks it, replacing the typed text with the suggestion's full name.
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        field.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        field.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void reportListShowsTheRowsOfTheMembersLevel() throws Exception {
        // r1 shows ten rows and d1 eight, each in a fixed order; a second login within the same
        // test is enough to switch member level.
        ReportList retailer = reports("r1", "pass3", 0);
        assertEquals(Arrays.asList("Transaction Report", "Mini Statement", "Topup Received", "My Ledger", "Offline Services",
                "Product Order Status", "Member Discount Ledger", "Money Transfer Report", "Money Transfer Refund", "Discount Matrix"), labels(retailer));
        ReportList distributor = reports("d1", "pass2", 2);
        assertEquals(Arrays.asList("My Ledger", "Topup Received", "Member Ledger", "Member List", "Member Outstanding", "Topup List",
                "Member Discount Ledger", "Discount Matrix"), labels(distributor));
        // Back from the list starts HomePage and finishes the list rather than only popping it.
        distributor.onBackPressed();
        assertEquals(HomePage.class.getName(), shadowOf(distributor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(distributor.isFinishing());
    }

    @Test
    public void myLedgerAsksTheWalletAndRefetchesForThePickedRange() throws Exception {
        // r1 is asked for a wallet on opening MyLedger; row 1 gives today's DMR entries, where the
        // balance runs 3500.00 − 500.00 = 3000.00.
        reports("r1", "pass3", 0);
        MyLedger ledger = Harness.open(MyLedger.class);
        wallet(1);
        // After the wallet pick, MyLedger starts the report activity, and opening that intent
        // creates the MyLedgerReport whose rows are read.
        MyLedgerReport report = Harness.open(Harness.nextStarted(ledger));
        assertEquals(Arrays.asList(day(0) + " 08:05 | DMR fund received from D1 | Cr: 3500.00 | Dr: 0.00 | Balance: 3500.00",
                day(0) + " 11:00 | Money Transfer 802 | Cr: 0.00 | Dr: 500.00 | Balance: 3000.00"), rows((ListView) report.findViewById(R.id.listLedger)));

        // The filter asks for the range first and the wallet after it; wallet 0 with three days
        // ago to yesterday gives 5000.00 − 250.00 = 4750.00.
        ledger.findViewById(R.id.fab_filter).performClick();
        range(ledger, -3, -1);
        wallet(0);
        report = Harness.open(Harness.nextStarted(ledger));
        assertEquals(Arrays.asList(day(-3) + " 10:00 | Fund received from D1 | Cr: 5000.00 | Dr: 0.00 | Balance: 5000.00",
                day(-1) + " 12:00 | Recharge 9876500003 | Cr: 0.00 | Dr: 250.00 | Balance: 4750.00"), rows((ListView) report.findViewById(R.id.listLedger)));
    }

    @Test
    public void myLedgerShowsRefusalsBadRangesAndNetworkErrors() throws Exception {
        reports("r2", "pass4", 0);
        MyLedger ledger = Harness.open(MyLedger.class);
        // r2 gets its ledger on opening with no wallet dialog, unlike r1, and two rows come back.
        assertEquals(2, rows((ListView) ((Activity) Harness.open(Harness.nextStarted(ledger))).findViewById(R.id.listLedger)).size());
        ledger.findViewById(R.id.fab_filter).performClick();
        // A range with no entries gives "No Record Found" and leaves AppGlobals.progressDialog
        // null, so the progress dialog is not left behind.
        range(ledger, -5, -4);
        assertEquals("No Record Found", message());
        assertNull(AppGlobals.progressDialog);
        ledger.findViewById(R.id.fab_filter).performClick();
        // From today to yesterday is refused before any fetch, with its own message.
        range(ledger, 0, -1);
        assertEquals("From date must not be after To date", message());
        // Once the server is stopped the message is the checkinternet text, prefixed with
        // "MyLedger" and two spaces.
        server.stop();
        ledger.findViewById(R.id.fab_filter).performClick();
        range(ledger, 0, 0);
        assertEquals("MyLedger  " + s(R.string.checkinternet), message());
    }

    /**
     * A service that answers every request with the HTTP status the test sets.
     */
    private static HttpServer failing(final int[] status) throws Exception {
        // Port 0 lets the system choose a free port, and the server listens on loopback only.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            // The status is read from the array on each request, so a test can change it between
            // calls; the body is always the five bytes "Fault".
            exchange.sendResponseHeaders(status[0], 5);
            exchange.getResponseBody().write("Fault".getBytes());
            exchange.close();
        });
        failing.start();
        // Points the base.url system property at this server's port under /mRechargeWSA/.
        System.setProperty("base.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/mRechargeWSA/");
        return failing;
    }

    @Test
    public void volleyErrorsAreNamedInTheirMessage() throws Exception {
        // The app's error messages name the kind of HTTP failure: 500 gives serverError and 401
        // gives networkAuth, each followed by a space and tryAgain.
        ReportList list = reports("sd1", "pass1", 1);
        int[] status = {500};
        HttpServer failing = failing(status);
        String again = " " + s(R.string.tryAgain);
        Harness.open(MyLedger.class);
        // On MyLedger the message carries the "MyLedger" prefix, while the Member Outstanding
        // message below has none.
        assertEquals("MyLedger  " + s(R.string.serverError) + again, message());
        status[0] = 401;
        tap(list, "Member Outstanding");
        assertEquals(s(R.string.networkAuth) + again, message());
        // stop(0) shuts the server down without waiting for open exchanges.
        failing.stop(0);
    }

    @Test
    public void memberLedgerListsThePickedFirmsLedger() throws Exception {
        // d1 picks a firm and a from date, searches and takes wallet 0; the input screen finishes
        // and the report's running balance goes 4750.00 + 1000.00 = 5750.00, − 199.00 = 5551.00, −
        // 1051.00 = 4500.00.
        ReportList list = reports("d1", "pass2", 2);
        tap(list, "Member Ledger");
        MemberLedger input = Harness.open(shadowOf(list).getNextStartedActivity());
        choose((AutoCompleteTextView) input.findViewById(R.id.autoCompleteTextView1), "Pat");
        assertEquals("Patil Mobile Shop", ((TextView) input.findViewById(R.id.autoCompleteTextView1)).getText().toString());
        date(input.findViewById(R.id.setLedgerFromdate), -1);
        input.findViewById(R.id.btn).performClick();
        wallet(0);
        Intent next = Harness.nextStarted(input);
        assertTrue(input.isFinishing());
        assertEquals(Arrays.asList(day(-1) + " 12:00 | Recharge 9876500003 | Cr: 0.00 | Dr: 250.00 | Balance: 4750.00",
                day(0) + " 08:00 | Fund received from D1 | Cr: 1000.00 | Dr: 0.00 | Balance: 5750.00",
                day(0) + " 09:10 | Recharge 9876500001 | Cr: 0.00 | Dr: 199.00 | Balance: 5551.00",
                day(0) + " 10:05 | Bill payment 7001 | Cr: 0.00 | Dr: 1051.00 | Balance: 4500.00"),
                rows((ListView) ((Activity) Harness.open(next)).findViewById(R.id.listmLedger)));
    }

    @Test
    public void memberLedgerRefusesMissingOrWrongInput() throws Exception {
        reports("d1", "pass2", 2);
        MemberLedger input = Harness.open(MemberLedger.class);
        AutoCompleteTextView firm = input.findViewById(R.id.autoCompleteTextView1);
        TextView from = input.findViewById(R.id.setLedgerFromdate);
        View search = input.findViewById(R.id.btn);
        search.performClick();
        assertEquals(s(R.string.plsenterfirm), message());
        firm.setText("Nobody");
        search.performClick();
        assertEquals("Firm name is not Valid", message());
        choose(firm, "Shi");
        // Keeps the screen's default from date so it can be put back after the empty-date check.
        String date = from.getText().toString();
        from.setText("");
        search.performClick();
        assertEquals(s(R.string.plsenterdate), message());
        from.setText(date);
        date(input.findViewById(R.id.setLedgerTodate), -1);
        search.performClick();
        assertEquals("From date must not be after To date", message());
        date(input.findViewById(R.id.setLedgerTodate), 0);
        search.performClick();
        wallet(1);
        // With the DMR wallet and a valid range the firm has no entries, so the message is "No
        // Record Found".
        assertEquals("No Record Found", message());
        online(false);
        search.performClick();
        // Offline is reported only after a wallet is picked, so the wallet dialog still comes
        // first.
        wallet(0);
        assertEquals(s(R.string.checkinternet), message());
    }

    @Test
    public void memberDiscLedgerFetchesOnOpenAndFromTheFilter() throws Exception {
        // r1 gets its own discount ledger as soon as the input opens; balances run 3.98 + 5.00 =
        // 8.98.
        ReportList list = reports("r1", "pass3", 0);
        tap(list, "Member Discount Ledger");
        MemberDiscLedgerReportInput input = Harness.open(shadowOf(list).getNextStartedActivity());
        List<String> retailer = Arrays.asList(day(0) + " 09:10 | Commission on TRN 801 | Cr: 3.98 | Dr: 0.00 | Balance: 3.98",
                day(0) + " 10:05 | Commission on bill payment | Cr: 5.00 | Dr: 0.00 | Balance: 8.98");
        assertEquals(retailer, rows(Harness.open(Harness.nextStarted(input))));

        reports("d1", "pass2", 2);
        // d1 offline gets the checkinternet message on opening, before any filter is used.
        online(false);
        input = Harness.open(MemberDiscLedgerReportInput.class);
        assertEquals(s(R.string.checkinternet), message());
        online(true);
        input.findViewById(R.id.fab_filter).performClick();
        Dialog filter = Harness.awaitDialog();
        // The upper-case "PAT" is offered "PATIL MOBILE SHOP", so this suggestion list holds names
        // in upper case, unlike the member ledger's list.
        choose((AutoCompleteTextView) filter.findViewById(R.id.autoCompleteTextView1), "PAT");
        assertEquals("PATIL MOBILE SHOP", ((TextView) filter.findViewById(R.id.autoCompleteTextView1)).getText().toString());
        filter.findViewById(R.id.setTrndate).performClick();
        range(input, -1, 0);
        // The range label uses d/M/yyyy without zero padding, unlike the rows' dd/MM/yyyy.
        assertEquals(day(-1, "d/M/yyyy") + " - " + day(0, "d/M/yyyy"),
                ((TextView) filter.findViewById(R.id.setTrndate)).getText().toString());
        filter.findViewById(R.id.btn).performClick();
        // Filtering d1 by that firm and range gives the same rows r1 saw on opening.
        assertEquals(retailer, rows(Harness.open(Harness.nextStarted(input))));
    }

    @Test
    public void voucherSummaryFromTheHomeTileFiltersByMemberAndRange() throws Exception {
        HomePage home = Harness.login("d1", "pass2");
        Harness.idleUntil(() -> home.getAllMembers().size() == 2);
        RecyclerView grid = home.findViewById(R.id.home_tiles);
        // A tall layout frame makes the grid create child views for the tiles; d1's tile 4 is
        // "Voucher Summary" in the order StartJobsTest checks.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 20000);
        grid.getChildAt(4).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The "Homepage" activity_name extra is passed on from the tile to the input and from the
        // input to the report, and back from the report starts HomePage.
        assertEquals("Homepage", open.getStringExtra("activity_name"));
        VoucherReportsInput input = Harness.open(open);
        // On its first opening the input starts the report by itself, without a member or range
        // being picked.
        Intent next = Harness.nextStarted(input);
        assertEquals("Homepage", next.getStringExtra("activity_name"));
        VoucherReports report = Harness.open(next);
        assertEquals(Arrays.asList("V101  " + day(0) + " 08:00\nPatil Mobile Shop (R1)\nRef. No.: REF101  Amount: 1000.00\nCash received",
                "V102  " + day(0) + " 08:00\nShinde Telecom (R2)\nRef. No.: REF102  Amount: 2000.00\nBank deposit"), rows(report));
        report.onBackPressed();
        assertEquals(HomePage.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        online(false);
        // Reopening the same intent while offline gives the checkinternet message instead of
        // starting the report.
        input = Harness.open(open);
        assertEquals(s(R.string.checkinternet), message());
        online(true);
        choose((AutoCompleteTextView) input.findViewById(R.id.member_autocomplete), "Pat");
        assertEquals("Patil Mobile Shop", ((TextView) input.findViewById(R.id.member_autocomplete)).getText().toString());
        input.findViewById(R.id.fab_filter).performClick();
        // Pressing OK on the range starts the report for the chosen member, three days ago through
        // today.
        range(input, -3, 0);
        assertEquals(Arrays.asList("V103  " + day(-3) + " 10:00\nPatil Mobile Shop (R1)\nRef. No.: REF103  Amount: 5000.00\nCash received",
                "V101  " + day(0) + " 08:00\nPatil Mobile Shop (R1)\nRef. No.: REF101  Amount: 1000.00\nCash received"),
                rows(Harness.open(Harness.nextStarted(input))));
    }

    @Test
    public void offlineServicesListsTheDayAndFiltersByStatus() throws Exception {
        ReportList list = reports("r1", "pass3", 0);
        tap(list, "Offline Services");
        OSerRptInput report = Harness.open(shadowOf(list).getNextStartedActivity());
        // The same ListView is filled on opening and refilled by the filter, so the later asserts
        // read this one view.
        ListView rows = report.findViewById(R.id.trnreport);
        Harness.idleUntil(() -> rows.getAdapter() != null);
        assertEquals(Arrays.asList("Trn No.: 901 | " + day(0) + " 09:00 | City Power | Mobile: 9876500011 | Amount: 450.00 | Accepted",
                "Trn No.: 902 | " + day(0) + " 09:30 | City Power | Mobile: 9876500012 | Amount: 600.00 | Rejected",
                "Trn No.: 903 | " + day(0) + " 10:05 | Metro Postpaid | Mobile: 9876500013 | Amount: 1051.00 | Pending"), rows(rows));

        Dialog filter = filter(report, -2, 0, "Accepted");
        // The filter dialog closes after a successful fetch; waiting for that keeps the rows from
        // being read before the refill.
        Harness.idleUntil(() -> !filter.isShowing());
        assertEquals(Arrays.asList("Trn No.: 904 | " + day(-2) + " 16:00 | City Power | Mobile: 9876500014 | Amount: 300.00 | Accepted",
                "Trn No.: 901 | " + day(0) + " 09:00 | City Power | Mobile: 9876500011 | Amount: 450.00 | Accepted"), rows(rows));

        // A range with no matching rows gives "No Record Found".
        filter(report, -5, -3, "Rejected");
        assertEquals("No Record Found", message());
        online(false);
        filter(report, 0, 0, "All Status");
        assertEquals(s(R.string.checkinternet), message());
        online(true);
        // With the server stopped this screen shows error_occured, not the checkinternet text
        // MyLedger and Member Outstanding show.
        server.stop();
        filter(report, 0, 0, "All Status");
        assertEquals(s(R.string.error_occured), message());
        assertNull(AppGlobals.progressDialog);
    }

    @Test
    public void offlineServicesShowFailedAndUnreadableReplies() throws Exception {
        // Opening the screen fetches at once, so each failure is reported on open as well as from
        // the filter.
        reports("r1", "pass3", 0);
        server.stop();
        Harness.open(OSerRptInput.class);
        assertEquals(s(R.string.error_occured), message());
        // A 200 status with the body "Fault" is a success whose body cannot be read as data, which
        // gives "Data Parsing Error".
        HttpServer failing = failing(new int[] {200});
        OSerRptInput report = Harness.open(OSerRptInput.class);
        assertEquals("Data Parsing Error", message());
        filter(report, 0, 0, "All Status");
        assertEquals("Data Parsing Error", message());
        assertNull(AppGlobals.progressDialog);
        failing.stop(0);
    }

    /**
     * Opens the offline report's filter, picks the range and the status label, and applies it.
     */
    private static Dialog filter(OSerRptInput report, int from, int to, String status) throws Exception {
        // The steps go in order: filter button, its dialog, the date label that opens the range
        // picker, the range, the status and the apply button.
        report.findViewById(R.id.fab_filter).performClick();
        Dialog filter = Harness.awaitDialog();
        filter.findViewById(R.id.setTrndate).performClick();
        range(report, from, to);
        Spinner spinner = filter.findViewById(R.id.trn_status);
        // Selects the spinner item whose text equals status, such as "Accepted" or "All Status";
        // if none matches, the current selection stays.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(status)) {
                spinner.setSelection(i);
            }
        }
        filter.findViewById(R.id.btn_trnreport).performClick();
        // The dialog is returned so the caller can wait for it to close.
        return filter;
    }

    @Test
    public void memberOutstandingAsksTheWalletOfATwoWalletMember() throws Exception {
        // d1 has two wallets and is asked which one; in the first row Outstanding 500.00 is Refill
        // 3500.00 minus Received 3000.00, and the list finishes after starting the report.
        ReportList list = reports("d1", "pass2", 2);
        tap(list, "Member Outstanding");
        wallet(1);
        assertEquals(Arrays.asList("Patil Mobile Shop (R1)\nRefill: 3500.00  Received: 3000.00\nDebit: 0.00  Outstanding: 500.00",
                "Shinde Telecom (R2)\nRefill: 0.00  Received: 0.00\nDebit: 0.00  Outstanding: 0.00"), rows(Harness.open(Harness.nextStarted(list))));
        assertTrue(list.isFinishing());

        // sd1 is not asked for a wallet and gets "No Record Found" straight away.
        list = reports("sd1", "pass1", 1);
        tap(list, "Member Outstanding");
        assertEquals("No Record Found", message());
        online(false);
        tap(list, "Member Outstanding");
        assertEquals(s(R.string.checkinternet), message());
        online(true);
        // A stopped server here gives the checkinternet text too.
        server.stop();
        tap(list, "Member Outstanding");
        assertEquals(s(R.string.checkinternet), message());
    }

    @Test
    public void memberListListsTheMembersBelowOrSaysNoneFound() throws Exception {
        // d1's member list shows each member's firm and code, then contact name and number.
        ReportList list = reports("d1", "pass2", 2);
        tap(list, "Member List");
        assertEquals(Arrays.asList("Patil Mobile Shop (R1)\nRavi Patil  9000000013", "Shinde Telecom (R2)\nRahul Shinde  9000000014"),
                rows(Harness.open(shadowOf(list).getNextStartedActivity())));

        // Clearing PARENTID on every member in the server's data leaves d1 with no members on the
        // next login.
        for (int i = 0; i < server.data.list("members").length(); i++) {
            server.data.list("members").getJSONObject(i).put("PARENTID", "");
        }
        // The wait for the home screen's member list now expects 0.
        list = reports("d1", "pass2", 0);
        tap(list, "Member List");
        assertEquals(s(R.string.membernotfound), message());
        // With no members, a message is shown and no activity is started.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void theOtherRowsOpenTheirScreens() throws Exception {
        ReportList list = reports("r1", "pass3", 0);
        // Each pair is a row label and the class it should start; the money transfer classes are
        // compared by name only.
        String[][] rows = {{"Transaction Report", TransactionReportInput.class.getName()}, {"Topup Received", TopupReceiveList.class.getName()},
                {"Money Transfer Report", "com.solritra.nppmoneytransfer.NPPMTReport"}, {"Money Transfer Refund", "com.solritra.nppmoneytransfer.NPPMTRefund"},
                {"Product Order Status", com.ecommerce.modulelib.EcommReportInput.class.getName()}, {"Mini Statement", LastRecharge.class.getName()}};
        Intent next = null;
        for (String[] row : rows) {
            tap(list, row[0]);
            next = Harness.nextStarted(list);
            // The row label is the assert message, so a failure names the row.
            assertEquals(row[0], row[1], next.getComponent().getClassName());
        }
        // next holds only the last intent, so only "Mini Statement" is checked for the "report"
        // returnPage extra.
        assertEquals("report", next.getStringExtra("returnPage"));
        ReportList distributor = reports("d1", "pass2", 2);
        tap(distributor, "Topup List");
        assertEquals(TopupList.class.getName(), shadowOf(distributor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void discountMatrixListsTheDiscountsOrReturnsTheRefusal() throws Exception {
        ReportList list = reports("r1", "pass3", 0);
        tap(list, "Discount Matrix");
        // The list starts the matrix with startActivityForResult, using request code 20.
        assertEquals(20, shadowOf(list).getNextStartedActivityForResult().requestCode);
        DiscountMatrix matrix = Harness.open(Harness.nextStarted(list));
        ViewGroup content = matrix.findViewById(android.R.id.content);
        // rows(matrix) reads the first child of the content view, so the wait lets the screen set
        // its content first.
        Harness.idleUntil(() -> content.getChildCount() > 0);
        assertEquals(Arrays.asList("Alpha Mobile  2.00%", "Star DTH  3.50%"), rows(matrix));

        list = reports("sd1", "pass1", 1);
        tap(list, "Discount Matrix");
        Intent started = Harness.nextStarted(list);
        DiscountMatrix refused = Harness.open(started);
        // For sd1 the matrix finishes by itself once its fetch is refused.
        Harness.idleUntil(refused::isFinishing);
        // The test hands the finished activity's result code to the list by hand, and the list
        // then shows "No Record Found".
        shadowOf(list).receiveResult(started, shadowOf(refused).getResultCode(), null);
        assertEquals("No Record Found", message());
    }
}
