/*
 * Drives bill payment end to end under Robolectric against the Harness.StandIn server rule. After
 * login, a home tile opens OperatorGrid, and a tap on a service opens OSerDynamicDetail, whose
 * server-defined fields are built into detail_container. The helpers chain: grid logs in and opens
 * the tile, form taps the first service and waits for fields, and type, spinner, press and fix
 * then drive the form. The tests check validation order, bill lookup, payment effects on the
 * server's data, navigation, offline handling and the location permission.
 */
package com.talronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.norvalia.OSerDynamicDetail;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    @Rule
    public final Harness.StandIn server = new Harness.StandIn();

    @Before
    public void start() throws Exception {
        // Fine location is granted before each test so forms can use a fix; the permission test
        // denies it again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Logs in, taps the tile and checks that its label is the TAG extra, then opens OperatorGrid
     * from that intent through EcommerceTest.list.
     */
    private static OperatorGrid grid(String user, String password, String tile) throws Exception {
        Intent intent = EcommerceTest.tapTile(user, password, tile);
        assertEquals(tile, intent.getStringExtra("TAG"));
        return EcommerceTest.list(intent, R.id.service_list);
    }

    /**
     * Opens the first service of the tile's category and waits for its form.
     */
    private static OSerDynamicDetail form(String user, String password, String tile) throws Exception {
        OperatorGrid grid = grid(user, password, tile);
        ListView list = grid.findViewById(R.id.service_list);
        // Clicks the first row, then opens whichever activity the grid started.
        list.performItemClick(EcommerceTest.row(list, 0), 0, 0);
        final OSerDynamicDetail form = Harness.open(shadowOf(grid).getNextStartedActivity());
        // Fields come from the server asynchronously, so the helper waits until the container has
        // at least one child.
        Harness.idleUntil(() -> ((ViewGroup) form.findViewById(R.id.detail_container)).getChildCount() > 0);
        return form;
    }

    /**
     * The form's texts in order; an empty text field shows as its [hint].
     */
    private static List<String> texts(OSerDynamicDetail form) {
        ViewGroup container = form.findViewById(R.id.detail_container);
        // Measures the container and lays it out in a fixed box before its children are read.
        container.measure(0, 0);
        container.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            // A text field gives its typed text, or its hint in brackets when empty, so an
            // untouched amount reads "[Amount]"; any other view adds every text Harness.texts
            // finds in it.
            if (view instanceof TextInputLayout) {
                TextInputLayout field = (TextInputLayout) view;
                String text = field.getEditText().getText().toString();
                texts.add(text.isEmpty() ? "[" + field.getHint() + "]" : text);
            } else {
                texts.addAll(Harness.texts(view));
            }
        }
        return texts;
    }

    private static void fix() {
        // Builds a GPS fix stamped with the current time, delivers it and idles the main looper,
        // so the form holds a location before the next press.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(18.52);
        location.setLongitude(73.85);
        location.setAccuracy(12);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Fields are found by view tag, FIELD followed by the server field id, as in FIELD1011, or
     * FIELDPIN for the pin.
     */
    private static void type(OSerDynamicDetail form, String tag, String text) {
        ((TextView) form.findViewById(R.id.detail_container).findViewWithTag(tag)).setText(text);
    }

    private static String press(OSerDynamicDetail form, int button) throws Exception {
        // Returns the message Harness captures after the click, such as a validation or result
        // text.
        form.findViewById(button).performClick();
        return Harness.message();
    }

    private static Spinner spinner(OSerDynamicDetail form, String fieldId) throws Exception {
        final Spinner spinner = form.findViewById(R.id.detail_container).findViewWithTag("spinner" + fieldId);
        // A list spinner first holds only its placeholder, so a count above one means the server's
        // options have arrived.
        Harness.idleUntil(() -> spinner.getCount() > 1);
        return spinner;
    }

    @Test
    public void tileListsTheCategorysServicesAndOpensTheForm() throws Exception {
        // For r1, Electricity has a single service, City Power, which must open the form with id
        // 101, its name and the tile as "pre".
        OperatorGrid grid = grid("r1", "pass3", "Electricity");
        ListView list = grid.findViewById(R.id.service_list);
        assertEquals(Arrays.asList("City Power"), Harness.texts(EcommerceTest.row(list, 0)));
        list.performItemClick(EcommerceTest.row(list, 0), 0, 0);
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(OSerDynamicDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("serid"));
        assertEquals("City Power", next.getStringExtra("sernm"));
        assertEquals("Electricity", next.getStringExtra("pre"));
        // Opening the form leaves the grid running, so Back can return to it.
        assertFalse(grid.isFinishing());

        HomePage home = Harness.login("r2", "pass4");
        // Each of the nine bill tiles opens OperatorGrid with its own label as the TAG extra.
        for (String tile : new String[] {"Postpaid", "Electricity", "Landline", "Internet", "Gas", "Insurance", "Water", "Loan", "EMI"}) {
            Intent intent = EcommerceTest.tapTile(home, tile);
            assertEquals(OperatorGrid.class.getName(), intent.getComponent().getClassName());
            assertEquals(tile, intent.getStringExtra("TAG"));
        }
        // r2's Gas category has no services, so opening it shows No Record Found.
        Harness.open(EcommerceTest.tapTile(home, "Gas"));
        assertEquals("No Record Found", Harness.message());
    }

    @Test
    public void formHasAFieldPerServerFieldAndThePinWhenNeeded() throws Exception {
        OSerDynamicDetail form = form("r1", "pass3", "Electricity");
        Spinner unit = spinner(form, "1012");
        // The electricity form lists a billing-unit spinner with its placeholder, the SMS Pin
        // field and a visible info button. The postpaid form below has neither the pin field nor
        // the button.
        assertEquals(Arrays.asList("[Consumer No]", "Billing Unit", "--- Select ---", "[Amount]", "[Customer Mobile]", "[SMS Pin]"),
                texts(form));
        // Three entries: the placeholder plus two billing units.
        assertEquals(3, unit.getCount());
        assertEquals(View.VISIBLE, form.findViewById(R.id.btninfo).getVisibility());

        OSerDynamicDetail postpaid = form("r2", "pass4", "Postpaid");
        spinner(postpaid, "2012");
        assertEquals(Arrays.asList("[Mobile No]", "Circle", "--- Select ---", "[Amount]", "[Customer Mobile]"),
                texts(postpaid));
        assertEquals(View.GONE, postpaid.findViewById(R.id.btninfo).getVisibility());
    }

    @Test
    public void infoVerifiesTheBill() throws Exception {
        OSerDynamicDetail form = form("r1", "pass3", "Electricity");
        spinner(form, "1012").setSelection(1);
        // Info checks run in order: first the consumer number, then a location fix, then the
        // server lookup. A number with no bill gives No Bill Found.
        assertEquals("Enter Consumer No", press(form, R.id.btninfo));
        type(form, "FIELD1011", "1234567890");
        assertEquals("Location detail not found", press(form, R.id.btninfo));
        fix();
        assertEquals("Customer Name : Asha Patil\nBill No : CP778812\nBill Amount : 1250.00\n", press(form, R.id.btninfo));
        type(form, "FIELD1011", "1111111111");
        assertEquals("No Bill Found", press(form, R.id.btninfo));
    }

    @Test
    public void submitPaysWithThePinAndResetsTheMandatoryFields() throws Exception {
        OSerDynamicDetail form = form("r1", "pass3", "Electricity");
        Spinner unit = spinner(form, "1012");
        type(form, "FIELD1011", "1234567890");
        // Submit checks run in order: billing unit, amount, location, pin presence, pin validity,
        // then balance.
        assertEquals("Select Billing Unit", press(form, R.id.btnSubmit));
        unit.setSelection(2);
        assertEquals("Enter Amount", press(form, R.id.btnSubmit));
        type(form, "FIELD1013", "99999");
        type(form, "FIELD1014", "9876500021");
        assertEquals("Location detail not found", press(form, R.id.btnSubmit));
        fix();
        assertEquals("Enter SMS Pin", press(form, R.id.btnSubmit));
        type(form, "FIELDPIN", "9999");
        assertEquals("Invalid SMS Pin", press(form, R.id.btnSubmit));
        type(form, "FIELDPIN", "1234");
        // An amount of 99999 with the right pin is refused for balance, before any payment is
        // recorded.
        assertEquals("Insufficient Balance", press(form, R.id.btnSubmit));

        type(form, "FIELD1013", "1250");
        form.findViewById(R.id.btnSubmit).performClick();
        Harness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Bill"));
        assertEquals("Bill payment request accepted. Trn Id 1001", ShadowToast.getTextOfLatestToast());
        JSONObject r1 = server.data.find("members", "MEMBERID", "1003");
        // After the 1250 payment, member 1003's wallet1 is 3250. The offline row keeps the mobile,
        // the amount with two decimals and the longitude of the fix.
        assertEquals(3250.0, r1.getDouble("wallet1"), 0.001);
        JSONObject row = server.data.find("offline", "TRNID", "1001");
        assertEquals("9876500021", row.getString("CSTMOB"));
        assertEquals("1250.00", row.getString("AMT"));
        assertEquals("73.85", row.getString("LO"));
        // After success, consumer number, unit and amount reset to hint and placeholder, while
        // customer mobile and pin keep their values.
        assertEquals(Arrays.asList("[Consumer No]", "Billing Unit", "--- Select ---", "[Amount]", "9876500021", "1234"),
                texts(form));

        type(form, "FIELD1011", "1234567890");
        unit.setSelection(2);
        type(form, "FIELD1013", "1250");
        // Paying the same consumer again is refused; the wallet stays at 3250 and no transaction
        // 1002 is created.
        assertEquals("Bill already paid", press(form, R.id.btnSubmit));
        assertEquals(3250.0, r1.getDouble("wallet1"), 0.001);
        assertNull(server.data.find("offline", "TRNID", "1002"));
    }

    @Test
    public void twoListFieldsEachReadTheirOwnList() throws Exception {
        OSerDynamicDetail form = form("r1", "pass3", "Water");
        Spinner zone = spinner(form, "3012");
        Spinner type = spinner(form, "3013");
        // Each spinner reads its own list: zone option 2 and type option 1 show as West Zone and
        // Domestic.
        zone.setSelection(2);
        type.setSelection(1);
        assertEquals(Arrays.asList("[K No]", "Zone", "West Zone", "Connection Type", "Domestic", "[Amount]", "[Customer Mobile]",
                "[SMS Pin]"), texts(form));
        fix();
        type(form, "FIELD3011", "5566778899");
        type(form, "FIELD3014", "420");
        type(form, "FIELDPIN", "1234");
        form.findViewById(R.id.btnSubmit).performClick();
        Harness.idleUntil(() -> server.data.find("offline", "TRNID", "1001") != null);
        // DATA joins each field id and value with | and separates fields with $. The untyped 3015
        // still appears, with an empty value.
        assertEquals("3011|5566778899$3012|W$3013|D$3014|420$3015|", server.data.find("offline", "TRNID", "1001").getString("DATA"));
    }

    @Test
    public void backReturnsToTheGridAndTheMenuWorks() throws Exception {
        OSerDynamicDetail form = form("r1", "pass3", "Electricity");
        // Recharge status must open a dialog fragment tagged "dialog".
        shadowOf(form).clickMenuItem(R.id.action_recharge_status);
        Harness.idleUntil(() -> form.getFragmentManager().findFragmentByTag("dialog") != null);
        form.onBackPressed();
        assertTrue(form.isFinishing());
        Intent back = shadowOf(form).getNextStartedActivity();
        // Back sends an action intent that names OperatorGrid, carries the tag and sets only
        // CLEAR_TOP, and the package manager must resolve it to OperatorGrid.
        assertEquals("com.talronor.OperatorGrid", back.getAction());
        assertEquals("Electricity", back.getStringExtra("TAG"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertEquals(OperatorGrid.class.getName(), form.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // setClassName makes the action intent explicit so the test harness can open the grid from
        // it.
        OperatorGrid grid = EcommerceTest.list(back.setClassName(form, OperatorGrid.class.getName()), R.id.service_list);

        grid.onBackPressed();
        assertEquals(HomePage.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        shadowOf(form).clickMenuItem(R.id.action_signout);
        // Sign-out starts LoginActivity at once, and later the server's most recent login record
        // is marked out.
        assertEquals(LoginActivity.class.getName(), Harness.nextStarted(form).getComponent().getClassName());
        Harness.idleUntil(() -> server.data.list("logins").getJSONObject(server.data.list("logins").length() - 1).optBoolean("out"));
    }

    @Test
    public void offlineAndRefusalsAreShown() throws Exception {
        OSerDynamicDetail form = form("r1", "pass3", "Electricity");
        // The unknown service id 999 shows Invalid Service and hides both the submit and info
        // buttons.
        OSerDynamicDetail none = Harness.open(new Intent(form.getIntent()).putExtra("serid", "999"));
        assertEquals("Invalid Service", Harness.message());
        assertEquals(View.GONE, none.findViewById(R.id.btnSubmit).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.btninfo).getVisibility());
        spinner(form, "1012").setSelection(1);
        type(form, "FIELD1011", "1234567890");
        fix();
        // With the server stopped, and again with the device offline, info and reopening the form
        // or grid each show the connection message.
        server.stop();
        assertEquals("Please check your internet connection.", press(form, R.id.btninfo));
        Harness.open(form.getIntent());
        assertEquals("Please check your internet connection.", Harness.message());
        Harness.offline();
        Harness.open(form.getIntent());
        assertEquals("Please check your internet connection.", Harness.message());
        Harness.open(new Intent(form, OperatorGrid.class).putExtra("TAG", "Electricity"));
        assertEquals("Please check your internet connection.", Harness.message());
    }

    @Test
    public void locationIsAskedForBeforeItIsUsed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        OSerDynamicDetail form = form("r1", "pass3", "Electricity");
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        // Denying and then granting the same request shows the matching toast each time, and after
        // granting, a lookup with a fix reaches the server.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        fix();
        spinner(form, "1012").setSelection(1);
        type(form, "FIELD1011", "5566778899");
        assertEquals("No Bill Found", press(form, R.id.btninfo));
    }
}
