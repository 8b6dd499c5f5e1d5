package com.talronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norvalia.AppGlobals;
import com.norvalia.model.SessionInfo;
import com.solritra.nppmoneytransfer.NPPAddRecipient;
import com.solritra.nppmoneytransfer.NPPMTReport;
import com.solritra.nppmoneytransfer.NPPMTSend;
import com.solritra.nppmoneytransfer.NPPRegistration;
import com.solritra.nppmoneytransfer.NPPSendMoney;
import com.solritra.nppmoneytransfer.NPPsenddetail;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {

    @Rule
    public final Harness.StandIn server = new Harness.StandIn();

    /**
     * Index of the next alert dialog that next() has not yet returned; the list of shown dialogs
     * only grows within a test, so this cursor is what keeps each call from returning the same
     * dialog twice.
     */
    private int seen;

    /** Logs r1 in and opens money transfer from its home tile. */
    private static NPPMTSend openFromTile() throws Exception {
        // Opens the screen the way a user does, through the home tile, so the sign-out test covers
        // screens reached from the real entry point.
        HomePage home = Harness.login("r1", "pass3");
        RecyclerView grid = home.findViewById(R.id.home_tiles);
        // The RecyclerView creates no child views until it is measured and laid out; the very tall
        // layout height lets every tile become a child, so getChildAt finds the Money Transfer
        // tile.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 20000);
        grid.getChildAt(Harness.texts(grid).indexOf("Money Transfer")).performClick();
        return Harness.open(Harness.nextStarted(home));
    }

    /** Opens money transfer (r1 logged in) and logs the sender in. */
    private static NPPMTSend sender(String mobile) throws Exception {
        // The caller must already have logged in; typing the mobile alone starts the sender
        // lookup, and the wait ends once the sender detail panel becomes visible.
        final NPPMTSend send = Harness.open(NPPMTSend.class);
        type(send, R.id.senderMob, mobile);
        Harness.idleUntil(() -> send.findViewById(R.id.senderDetailLayout).getVisibility() == View.VISIBLE);
        return send;
    }

    private static List<AlertDialog> alerts() {
        List<AlertDialog> alerts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so progress spinners shown during requests would
            // otherwise be counted and push the seen cursor onto the wrong dialog.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                alerts.add((AlertDialog) d);
            }
        }
        return alerts;
    }

    /** The next message or AwesomeDialog shown. */
    private AlertDialog next() throws Exception {
        // Blocks until one more alert has been shown than has been consumed, then returns that
        // alert and advances the cursor.
        Harness.idleUntil(() -> alerts().size() > seen);
        return alerts().get(seen++);
    }

    /** The next message shown; closes it. */
    private String message() throws Exception {
        AlertDialog dialog = next();
        // Dismissed first so the next action is not blocked by an open dialog; its message can
        // still be read from the shadow afterward.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Clicks the view and returns the next message it brings. */
    private String click(View view) throws Exception {
        view.performClick();
        return message();
    }

    private static Dialog bottomDialog() throws Exception {
        // The OTP bottom dialog is the latest dialog that is not an AlertDialog; the isShowing
        // check skips an earlier OTP dialog that has already closed, as happens on the second
        // delete.
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof AlertDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void toast(String expected) throws Exception {
        // Matches only the latest toast, so a test expecting the same text twice must call
        // ShadowToast.reset in between, or the old toast would satisfy the wait at once.
        Harness.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Setting the text is enough to start the screens' reactions the tests depend on, for example
     * the sender lookup that follows a mobile number.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static List<String> rows(NPPSendMoney list) {
        RecyclerView view = list.findViewById(R.id.recycler_view_recycler_view);
        // As in openFromTile, measuring and laying out with a 5000 pixel height makes every
        // beneficiary row a child before the names are read.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            names.add(((TextView) view.getChildAt(i).findViewById(R.id.ben_name)).getText().toString());
        }
        return names;
    }

    private static View row(NPPSendMoney list, int index, int button) {
        // Called only so that the rows are laid out; without it getChildAt(index) could return
        // null.
        rows(list);
        return ((RecyclerView) list.findViewById(R.id.recycler_view_recycler_view)).getChildAt(index).findViewById(button);
    }

    @Test
    public void senderLoginShowsTheSenderAndOpensTheList() throws Exception {
        final NPPMTSend send = openFromTile();
        type(send, R.id.senderMob, "9800000001");
        Harness.idleUntil(() -> send.findViewById(R.id.senderDetailLayout).getVisibility() == View.VISIBLE);
        assertEquals("Anil Kulkarni", text(send, R.id.sender_name));
        assertEquals("9800000001", text(send, R.id.sender_mobile));
        assertEquals("25000.00", text(send, R.id.sender_limit));
        assertEquals(View.GONE, send.findViewById(R.id.senderInputLayout).getVisibility());
        assertEquals(View.GONE, send.findViewById(R.id.nofound).getVisibility());
        send.findViewById(R.id.llsendmoney).performClick();
        NPPSendMoney list = Harness.open(Harness.nextStarted(send));
        assertEquals(Arrays.asList("Kiran Jadhav", "Sunita Kale"), rows(list));
    }

    @Test
    public void unverifiedSenderVerifiesWithTheOtp() throws Exception {
        Harness.login("r1", "pass3");
        final NPPMTSend send = Harness.open(NPPMTSend.class);
        type(send, R.id.senderMob, "9800000002");
        assertEquals("Customer not verified, kindly enter the OTP", message());
        toast("OTP sent");
        assertEquals("123456", text(send, R.id.senderOTP));
        // Reset so that the resend produces a new matching toast instead of the wait passing on
        // the old one.
        ShadowToast.reset();
        send.findViewById(R.id.resendOTPTxt).performClick();
        toast("OTP sent");

        // Each retyping of the mobile submits the lookup again with whatever is in the OTP field,
        // so an empty OTP, then a wrong one, then the right one give the three messages in turn.
        type(send, R.id.senderOTP, "");
        type(send, R.id.senderMob, "9800000002");
        assertEquals("Kindly Provide OTP", message());
        type(send, R.id.senderOTP, "111111");
        type(send, R.id.senderMob, "9800000002");
        assertEquals("Invalid OTP", message());
        type(send, R.id.senderOTP, "123456");
        type(send, R.id.senderMob, "9800000002");
        assertEquals("Customer verified successfully", message());
        Harness.idleUntil(() -> send.findViewById(R.id.senderDetailLayout).getVisibility() == View.VISIBLE);
        assertEquals("Meena Pawar", text(send, R.id.sender_name));
        assertEquals(View.VISIBLE, send.findViewById(R.id.nofound).getVisibility());
        // The OTP step stores the verified flag on the sender record, not only on the screen.
        assertTrue(server.data.find("senders", "CMNO", "9800000002").getBoolean("verified"));
    }

    @Test
    public void newSenderRegistersVerifiesAndIsLoggedIn() throws Exception {
        Harness.login("r1", "pass3");
        final NPPMTSend send = Harness.open(NPPMTSend.class);
        type(send, R.id.senderMob, "9800000009");
        // An unknown mobile opens registration instead of showing a message, and the number is
        // passed along as the mobno extra.
        Intent request = Harness.nextStarted(send);
        assertEquals("9800000009", request.getStringExtra("mobno"));
        NPPRegistration reg = Harness.open(request);
        assertEquals("9800000009", text(reg, R.id.SenderMob));
        assertEquals("Pune", text(reg, R.id.SenderCity));
        assertEquals("411003", text(reg, R.id.SenderPincode));

        // Parallel arrays: refusal i is expected while field i and all later fields are empty,
        // because the form checks fields in this order and filling field i moves on to the next
        // refusal.
        int[] ids = {R.id.SenderMob, R.id.SenderFName, R.id.SenderLName, R.id.SenderAddr1, R.id.SenderAddr2,
                R.id.SenderAddr3, R.id.SenderPincode, R.id.SenderCity};
        String[] values = {"9800000001", "Asha", "Deshmukh", "1 Hill Road", "Kothrud", "Maharashtra", "411038", "Pune"};
        String[] refusals = {"Kindly Provide Sender Mobile No.", "Kindly Provide Sender Name", "Kindly Provide Sender Name",
                "Kindly Provide Sender Address", "Kindly Provide Sender Address", "Kindly Provide Sender Address",
                "Kindly Provide Sender Pincode", "Kindly Provide Sender City"};
        for (int id : ids) {
            type(reg, id, "");
        }
        for (int i = 0; i < ids.length; i++) {
            assertEquals(refusals[i], click(reg.findViewById(R.id.bottomDialog_register)));
            // The mobile first gets the five-digit 98000 to hit the ten-digit check, then its real
            // value.
            type(reg, ids[i], i == 0 ? "98000" : values[i]);
            if (i == 0) {
                assertEquals("Kindly Provide 10 Digit Sender Mobile No.", click(reg.findViewById(R.id.bottomDialog_register)));
                type(reg, ids[i], values[i]);
            }
        }
        assertEquals("Customer already registered", click(reg.findViewById(R.id.bottomDialog_register)));

        type(reg, R.id.SenderMob, "9800000009");
        // The network is taken down by clearing the active network info; the register click then
        // shows no progress dialog and creates no sender record, and the saved info is restored
        // afterward.
        ConnectivityManager manager = (ConnectivityManager) reg.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        network.setActiveNetworkInfo(null);
        reg.findViewById(R.id.bottomDialog_register).performClick();
        assertNull(AppGlobals.progressDialog);
        assertNull(server.data.find("senders", "CMNO", "9800000009"));
        network.setActiveNetworkInfo(online);
        reg.findViewById(R.id.bottomDialog_register).performClick();
        Dialog otp = bottomDialog();
        assertTrue(Harness.texts(otp.getWindow().getDecorView()).contains("Add Customer OTP"));
        EditText otpInput = otp.findViewById(R.id.benOTP);
        // The OTP field is prefilled with 123456 once the dialog opens, so the test clears it to
        // reach the empty-OTP refusal.
        assertEquals("123456", otpInput.getText().toString());
        otp.findViewById(R.id.resendOTPTxt).performClick();
        toast("OTP sent");
        otpInput.setText("");
        assertEquals("Kindly Enter OTP", click(otp.findViewById(R.id.bottomDialog_submit)));
        otpInput.setText("123456");
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        AlertDialog done = next();
        assertEquals("Customer verified successfully", shadowOf(done).getMessage().toString());
        // Pressing OK on the success message is what finishes registration with RESULT_OK.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleUntil(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        JSONObject added = server.data.find("senders", "CMNO", "9800000009");
        assertEquals("Asha Deshmukh", added.getString("CNM"));
        assertEquals("Maharashtra", added.getString("STATE"));
        assertTrue(added.getBoolean("verified"));

        // Robolectric does not return activity results by itself, so the result is handed back to
        // the send screen, which then loads the new sender.
        shadowOf(send).receiveResult(request, Activity.RESULT_OK, null);
        Harness.idleUntil(() -> send.findViewById(R.id.senderDetailLayout).getVisibility() == View.VISIBLE);
        assertEquals("Asha Deshmukh", text(send, R.id.sender_name));
        assertEquals(View.VISIBLE, send.findViewById(R.id.nofound).getVisibility());
    }

    @Test
    public void addedBeneficiaryReloadsTheSenderAndOpensTheList() throws Exception {
        Harness.login("r1", "pass3");
        NPPMTSend send = sender("9800000001");
        send.findViewById(R.id.lladdbeneficiary).performClick();
        Intent request = Harness.nextStarted(send);
        NPPAddRecipient add = Harness.open(request);
        // The name is checked first; with all other fields filled, the five-digit mobile is
        // refused next, then the seven-character IFSC, while the eleven-character one is accepted.
        assertEquals("Kindly Provide Beneficiary Name", click(add.findViewById(R.id.rec_add)));
        type(add, R.id.rec_name, "Pooja Shah");
        type(add, R.id.rec_mobile, "98111");
        type(add, R.id.rec_bank, "City Bank");
        type(add, R.id.rec_ifsc, "CITI000");
        type(add, R.id.rec_acno, "50001112223");
        assertEquals("Kindly Provide 10 Digit Beneficiary Mobile No.", click(add.findViewById(R.id.rec_add)));
        type(add, R.id.rec_mobile, "9811100009");
        assertEquals("Invalid IFSC", click(add.findViewById(R.id.rec_add)));
        type(add, R.id.rec_ifsc, "CITI0000789");
        add.findViewById(R.id.rec_add).performClick();
        Harness.idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The new recipient is stored against the sender's mobile.
        assertEquals("9800000001", server.data.find("recipients", "RACNO", "50001112223").getString("sender"));

        // After the result comes back, the send screen starts the beneficiary list itself, which
        // now shows three names with the new one last.
        shadowOf(send).receiveResult(request, Activity.RESULT_OK, null);
        NPPSendMoney list = Harness.open(Harness.nextStarted(send));
        assertEquals(Arrays.asList("Kiran Jadhav", "Sunita Kale", "Pooja Shah"), rows(list));
    }

    @Test
    public void deletingABeneficiaryAsksForTheOtp() throws Exception {
        Harness.login("r1", "pass3");
        NPPMTSend send = sender("9800000001");
        send.findViewById(R.id.llsendmoney).performClick();
        final NPPSendMoney list = Harness.open(Harness.nextStarted(send));
        // Row 0 is Kiran Jadhav, whose RID is 11 as the send-detail test's intent shows.
        row(list, 0, R.id.ben_delete).performClick();
        Dialog otp = bottomDialog();
        assertTrue(Harness.texts(otp.getWindow().getDecorView()).contains("Delete Beneficiary OTP"));
        EditText otpInput = otp.findViewById(R.id.benOTP);
        assertEquals("123456", otpInput.getText().toString());
        // Clearing the field before the resend shows that resending fills the OTP field again with
        // 123456.
        otpInput.setText("");
        otp.findViewById(R.id.resendOTPTxt).performClick();
        toast("OTP sent");
        assertEquals("123456", otpInput.getText().toString());
        otpInput.setText("");
        assertEquals("Kindly Enter OTP", click(otp.findViewById(R.id.bottomDialog_submit)));
        otpInput.setText("654321");
        assertEquals("Invalid OTP", click(otp.findViewById(R.id.bottomDialog_submit)));
        otpInput.setText("123456");
        assertEquals("Beneficiary Deleted Successfully", click(otp.findViewById(R.id.bottomDialog_submit)));
        assertFalse(otp.isShowing());
        assertEquals(Arrays.asList("Sunita Kale"), rows(list));
        // The static recipients list shared with NPPMTSend shrinks as well as the visible list.
        assertEquals(1, NPPMTSend.recipients.size());
        assertNull(server.data.find("recipients", "RID", "11"));

        // The remaining row is deleted without typing, because the OTP field comes prefilled; the
        // empty list then shows nofound.
        row(list, 0, R.id.ben_delete).performClick();
        otp = bottomDialog();
        assertEquals("Beneficiary Deleted Successfully", click(otp.findViewById(R.id.bottomDialog_submit)));
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.nofound).getVisibility());
    }

    /**
     * Needs a logged-in user; goes through sender lookup and list, then taps send on the first
     * row, which opens the transfer screen.
     */
    private NPPsenddetail detail(String mobile) throws Exception {
        NPPMTSend send = sender(mobile);
        send.findViewById(R.id.llsendmoney).performClick();
        NPPSendMoney list = Harness.open(Harness.nextStarted(send));
        row(list, 0, R.id.ben_send).performClick();
        return Harness.open(Harness.nextStarted(list));
    }

    @Test
    public void sendMoneyShowsTheChargeAndTransfersOnYes() throws Exception {
        Harness.login("r1", "pass3");
        NPPsenddetail detail = detail("9800000001");
        Intent intent = detail.getIntent();
        // The row's account number, RID and mobile reach the transfer screen as intent extras.
        assertEquals("30001234567", intent.getStringExtra("RAcno"));
        assertEquals("11", intent.getStringExtra("Rid"));
        assertEquals("9811100001", intent.getStringExtra("Rmobno"));
        assertEquals("Kiran Jadhav", text(detail, R.id.summary_recepient_name));
        assertEquals("30001234567", text(detail, R.id.summary_recepient_acno));
        assertEquals("State Bank", text(detail, R.id.bank_summary));

        // The amount is checked before the SMS pin; 9999 is refused and 1234 accepted.
        assertEquals("Kindly Enter Amount", click(detail.findViewById(R.id.bottomDialog_send)));
        type(detail, R.id.send_amount, "1000");
        type(detail, R.id.smsPin, "9999");
        assertEquals("Kindly Check SMS Pin", click(detail.findViewById(R.id.bottomDialog_send)));
        type(detail, R.id.smsPin, "1234");
        detail.findViewById(R.id.bottomDialog_send).performClick();
        final AlertDialog charge = next();
        assertEquals("Recpient Name : Kiran Jadhav\nBank Name : State Bank\nA/c no : 30001234567\nMobile No : 9811100001"
                + "\nAmount : 1000\nTrnMode : IMPS\nCharge : 10.00", shadowOf(charge).getMessage().toString());
        assertEquals("Recharge Portal", shadowOf(charge).getTitle().toString());
        assertEquals("Yes", charge.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Choosing No closes the confirmation and sends nothing, so the later checks of exactly
        // one transfer hold.
        charge.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.idleUntil(() -> !charge.isShowing());

        detail.findViewById(R.id.bottomDialog_send).performClick();
        next().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = next();
        assertEquals("Transaction successful. Trn Id 1001", shadowOf(done).getMessage().toString());
        assertEquals("4500.00|1990.00", SessionInfo.getBalance());
        assertEquals(1, server.data.list("transfers").length());
        JSONObject transfer = server.data.list("transfers").getJSONObject(0);
        assertEquals("1000.00", transfer.getString("AMT"));
        assertEquals("30001234567", transfer.getString("RACNO"));
        // The sender limit goes down by the amount sent: 25000 minus 1000 gives 24000.
        assertEquals(24000, server.data.find("senders", "CMNO", "9800000001").getDouble("LIMIT"), 0);
        assertEquals("", text(detail, R.id.send_amount));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on the success message goes back to the sender screen.
        assertEquals(NPPMTSend.class.getName(), Harness.nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void transferRefusalsAndTheLocationFix() throws Exception {
        Harness.login("r1", "pass3");
        // With both modes set to 0, the send is refused before any amount or pin check, since both
        // fields are still empty.
        server.data.find("senders", "CMNO", "9800000001").put("IMPS", 0).put("NEFT", 0);
        NPPsenddetail detail = detail("9800000001");
        assertEquals("Temporary Services Not Available", click(detail.findViewById(R.id.bottomDialog_send)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine location is granted before this transfer screen opens; sender 9800000003 offers
        // IMPS but not NEFT.
        detail = detail("9800000003");
        type(detail, R.id.send_amount, "500");
        type(detail, R.id.smsPin, "1234");
        detail.findViewById(R.id.radioNEFT).performClick();
        assertEquals("Transfer Mode Not Available", click(detail.findViewById(R.id.bottomDialog_send)));
        detail.findViewById(R.id.radioIMPS).performClick();
        detail.findViewById(R.id.bottomDialog_send).performClick();
        // Pressing Yes with no location fix yet gives this refusal instead of a transfer.
        assertEquals("Location detail not found", click(next().getButton(DialogInterface.BUTTON_POSITIVE)));

        // A full GPS fix with accuracy and both time fields set to now is pushed through the
        // shadow location manager before the send is tried again.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.99);
        fix.setLongitude(73.79);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) detail.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        detail.findViewById(R.id.bottomDialog_send).performClick();
        assertEquals("Transaction successful. Trn Id 1001", click(next().getButton(DialogInterface.BUTTON_POSITIVE)));
        // The recorded transfer belongs to the second sender, showing that the first refused
        // attempt stored nothing.
        assertEquals("9800000003", server.data.list("transfers").getJSONObject(0).getString("CMNO"));
    }

    /** Signs out from the screen's menu: the login screen opens and the stand-in logs the login out. */
    private void signsOut(Activity screen) throws Exception {
        // The sign-out item is clicked through the shadow, so the menu does not need to be
        // inflated on screen.
        shadowOf(screen).clickMenuItem(R.id.action_signout);
        assertEquals(LoginActivity.class.getName(), Harness.nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Only the newest login record is checked, because each openFromTile adds a login.
        assertTrue(server.data.list("logins").getJSONObject(server.data.list("logins").length() - 1).optBoolean("out"));
    }

    @Test
    public void screensReachedFromTheTileSignOut() throws Exception {
        // Each sign-out ends the session, so openFromTile logs in again before each of the four
        // screens: sender, registration, transfer detail and beneficiary list.
        signsOut(openFromTile());
        NPPMTSend send = openFromTile();
        type(send, R.id.senderMob, "9800000009");
        signsOut(Harness.open(Harness.nextStarted(send)));
        openFromTile();
        signsOut(detail("9800000001"));
        openFromTile();
        send = sender("9800000001");
        send.findViewById(R.id.llsendmoney).performClick();
        signsOut(Harness.open(Harness.nextStarted(send)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void moneyTransferHomeShowsTheBalanceAndOpensItsTargets() throws Exception {
        Harness.login("r1", "pass3");
        MoneyTransferHome home = Harness.open(MoneyTransferHome.class);
        CollapsingToolbarLayout bar = home.findViewById(R.id.collapsing_toolbar_android_layout);
        // The bar shows the part of the stored balance after the pipe, so 4500.00|2000.00 becomes
        // Bal : 2000.00 at the end of this test.
        assertEquals("Bal : 3000.00", bar.getTitle().toString());
        Bitmap picture = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(picture));
        int white = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                white += picture.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue("the title is drawn", white > 50);
        GridView grid = home.findViewById(R.id.grid);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("Search Sender", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.gridview_text)).getText().toString());
        // A null target marks the Search Sender tile, which opens a dialog instead of an activity;
        // keys holds the key extra expected for each tile.
        Class<?>[] targets = {NPPMTSend.class, NPPRegistration.class, null, NPPMTReport.class, TransactionStatus.class, NPPMTReport.class};
        String[] keys = {null, null, null, "asd_inquiry", null, "report"};
        Intent addSender = null;
        for (int i = 0; i < targets.length; i++) {
            if (targets[i] != null) {
                grid.performItemClick(null, i, i);
                // getNextStartedActivity removes the intent it returns, so each loop pass sees
                // only the intent started by its own click.
                Intent next = shadowOf(home).getNextStartedActivity();
                assertEquals(targets[i].getName(), next.getComponent().getClassName());
                assertEquals(keys[i], next.getStringExtra("key"));
                // The registration intent is kept so its result can be delivered at the end of the
                // test.
                addSender = i == 1 ? next : addSender;
            }
        }

        grid.performItemClick(null, 2, 2);
        final Dialog search = Harness.awaitDialog();
        EditText mobile = search.findViewById(R.id.search_mobile);
        final TextView result = search.findViewById(R.id.search_result);
        mobile.setText("98000");
        search.findViewById(R.id.search_button).performClick();
        // The five-digit mobile is refused at once in the result text, without a server call, so
        // no wait is needed here.
        assertEquals("Kindly Provide 10 Digit Sender Mobile No.", result.getText().toString());
        mobile.setText("9800000001");
        search.findViewById(R.id.search_button).performClick();
        Harness.idleUntil(() -> result.getText().toString().startsWith("Name"));
        assertEquals("Name : Anil Kulkarni\nLimit : 25000.00", result.getText().toString());
        mobile.setText("9800000009");
        search.findViewById(R.id.search_button).performClick();
        Harness.idleUntil(() -> result.getText().toString().equals("Customer not registered"));
        search.findViewById(R.id.search_close).performClick();
        Harness.idleUntil(() -> !search.isShowing());

        SessionInfo.setBalance("4500.00|2000.00");
        // Returning RESULT_OK from registration makes the home screen read the balance again and
        // update the title.
        shadowOf(home).receiveResult(addSender, Activity.RESULT_OK, null);
        assertEquals("Bal : 2000.00", bar.getTitle().toString());
    }
}
