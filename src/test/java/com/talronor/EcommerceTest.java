/*
 * Robolectric tests drive the e-commerce screens the way a member would: log in, tap a home tile,
 * open the started screen, lay out its list, then check rows, dialogs, messages and the records
 * held in the server rule's data. The helpers chain: tapTile returns the intent a tile starts,
 * list opens it and waits for an adapter, and row forces a layout so that ListView children exist
 * to inspect. The order and report tests depend on the products, orders and member that the server
 * rule supplies for user r1, and some tests change that data (removing a product) or stop the
 * server before checking the screens' reaction.
 */
package com.talronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.ecommerce.modulelib.EcommHomePage;
import com.ecommerce.modulelib.EcommReport;
import com.ecommerce.modulelib.EcommReportInput;
import com.ecommerce.modulelib.EcommerceProduct;
import com.ecommerce.modulelib.ProductBuy;
import com.ecommerce.modulelib.ProductListFragment;
import com.ecommerce.modulelib.model.ProductItem;
import com.norvalia.AppController;
import com.norvalia.common.AppConfig;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EcommerceTest {

    @Rule
    public final Harness.StandIn server = new Harness.StandIn();

    /**
     * Logs the member in and taps the home tile with this title; returns the screen it starts.
     */
    static Intent tapTile(String user, String password, String title) throws Exception {
        // Harness.login returns the HomePage that the overload below searches for the tile.
        return tapTile(Harness.login(user, password), title);
    }

    static Intent tapTile(HomePage home, String title) throws Exception {
        // A RecyclerView only has child views after measure and layout; the tall 20000-pixel frame
        // lets every tile become a child so the loop can find it.
        RecyclerView grid = home.findViewById(R.id.home_tiles);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 20000);
        // The loop does not stop at a match, so every tile with this title is clicked; with no
        // match nothing is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (title.equals(((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText().toString())) {
                grid.getChildAt(i).performClick();
            }
        }
        return Harness.nextStarted(home);
    }

    /**
     * Lays the list out and returns the row at this position.
     */
    static View row(ListView list, int position) {
        // Same reason as the tile grid: ListView children exist only once laid out. Because the
        // list is laid out from the top and never scrolled, the child index equals the adapter
        // position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position);
    }

    /**
     * Opens the screen and waits until its list has rows.
     */
    static <T extends Activity> T list(Intent intent, final int listId) throws Exception {
        T screen = Harness.open(intent);
        final ListView list = screen.findViewById(listId);
        // The adapter is set only when the product list arrives, so the check is polled rather
        // than made once.
        Harness.idleUntil(() -> list.getAdapter() != null);
        return screen;
    }

    private EcommerceProduct catalogue() throws Exception {
        return list(tapTile("r1", "pass3", "E-Commerce"), R.id.product_layout1);
    }

    private ProductBuy buyFirst(EcommerceProduct catalogue) throws Exception {
        // Buy Now on row 0 must finish the catalogue and start the order form; the finishing check
        // comes before the next intent is opened.
        row(catalogue.<ListView>findViewById(R.id.product_layout1), 0).findViewById(R.id.btnbynow).performClick();
        assertTrue(catalogue.isFinishing());
        return Harness.open(shadowOf(catalogue).getNextStartedActivity());
    }

    @Test
    public void catalogueListsProductsAndCachesTheirImages() throws Exception {
        EcommerceProduct screen = catalogue();
        final ListView list = screen.findViewById(R.id.product_layout1);
        // Row 0's texts, in order: name, two amounts of 1100.00, then 50.00 and 40.00, then the
        // two button labels.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList("Feature Phone F1", "1100.00", "1100.00", "50.00", "40.00", "View More", "Buy Now"),
                Harness.texts(row(list, 0)));
        // The expected cache location: the public Pictures directory, the folder AppConfig names,
        // and the product's image file.
        File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppConfig.getFolderName() + "/p1.png");
        // The image is fetched after the row is shown, so the test waits for item 0 to carry a
        // file before checking the disk.
        Harness.idleUntil(() -> ((ProductItem) list.getAdapter().getItem(0)).getImageFile() != null);
        assertTrue(image.exists());
        assertEquals(".png", ShadowToast.getTextOfLatestToast());

        // A second catalogue screen is opened over the same storage; once its first row is bound,
        // item 0 must point at the very same file, so the cached image is picked up instead of a
        // new path.
        ListView again = list(new Intent(screen, EcommerceProduct.class), R.id.product_layout1).findViewById(R.id.product_layout1);
        row(again, 0);
        assertEquals(image, ((ProductItem) again.getAdapter().getItem(0)).getImageFile());
    }

    @Test
    public void viewMoreShowsEachValueInItsFieldAndBuys() throws Exception {
        EcommerceProduct screen = catalogue();
        // Row 1 is the second product; View More opens a dialog rather than a screen.
        row(screen.<ListView>findViewById(R.id.product_layout1), 1).findViewById(R.id.btnviewmore).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Smart Phone S2", ((TextView) dialog.findViewById(R.id.product_name)).getText().toString());
        assertEquals("8000.00", ((TextView) dialog.findViewById(R.id.product_price)).getText().toString());
        assertEquals("300.00", ((TextView) dialog.findViewById(R.id.product_discount)).getText().toString());
        assertEquals("0.00", ((TextView) dialog.findViewById(R.id.product_charge)).getText().toString());
        assertEquals("6 inch smart phone, 64 GB", ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        // The dialog has the same button ids as a list row, with View More hidden because the
        // details are already open.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnviewmore).getVisibility());
        // Buying from the dialog opens the order form for that product and also finishes the
        // catalogue.
        dialog.findViewById(R.id.btnbynow).performClick();
        ProductBuy buy = Harness.open(shadowOf(screen).getNextStartedActivity());
        assertEquals("Smart Phone S2", ((TextView) buy.findViewById(R.id.sel_prod_name)).getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void viewAllOpensTheHomePageWhichLoadsACategory() throws Exception {
        EcommerceProduct screen = catalogue();
        screen.findViewById(R.id.text_viewall).performClick();
        // View All starts EcommHomePage; list() waits for its product list to get an adapter.
        EcommHomePage home = list(shadowOf(screen).getNextStartedActivity(), R.id.product_listview);
        final ListView list = home.findViewById(R.id.product_listview);
        assertEquals("Feature Phone F1", Harness.texts(row(list, 0)).get(0));
        assertEquals(2, list.getAdapter().getCount());

        // The list belongs to a fragment in ecomm_home_container, so a category is reloaded
        // through that fragment.
        ProductListFragment fragment = (ProductListFragment) home.getSupportFragmentManager().findFragmentById(R.id.ecomm_home_container);
        fragment.reloadForCategory("2");
        // Category 2 is expected to hold exactly one product, so the count dropping to 1 marks the
        // new answer.
        Harness.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Power Bank P3", Harness.texts(row(list, 0)).get(0));
        // The progress indicator must be cleared once the reload finishes.
        assertFalse(ProductListFragment.isProgressShowing());
    }

    /**
     * Waits, without running the main looper, until the service has answered a product-list
     * request; its response then waits on the main looper.
     */
    private static void productListAnswered(Runnable load) throws Exception {
        // The latch is counted down from the network thread when a product-list request's network
        // call ends, which happens before Volley hands the response to the main thread.
        CountDownLatch answered = new CountDownLatch(1);
        RequestQueue.RequestEventListener listener = (request, event) -> {
            try {
                // Only requests whose body names the product-list call count; other requests sent
                // in the meantime do not release the latch.
                if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED
                        && new String(request.getBody()).contains("ECOM_GetProductList")) answered.countDown();
            } catch (AuthFailureError e) {
                // getBody declares AuthFailureError, which a lambda cannot rethrow as a checked
                // exception.
                throw new IllegalStateException(e);
            }
        };
        AppController.getInstance().getRequestQueue().addRequestEventListener(listener);
        load.run();
        // Fails the test if no product-list answer arrives within 15 seconds.
        assertTrue(answered.await(15, TimeUnit.SECONDS));
        // Removing the listener keeps later requests in the same queue from touching a latch that
        // is already spent.
        AppController.getInstance().getRequestQueue().removeRequestEventListener(listener);
    }

    @Test
    public void switchingCategoryShowsTheNewCategoryOnly() throws Exception {
        Harness.login("r1", "pass3");
        EcommHomePage home = Harness.open(EcommHomePage.class);
        final ListView list = home.findViewById(R.id.product_listview);
        Harness.idleUntil(() -> list.getAdapter() != null);
        ProductListFragment fragment = (ProductListFragment) home.getSupportFragmentManager().findFragmentById(R.id.ecomm_home_container);
        // Category 2's answer is now waiting on the main looper, not yet applied.
        productListAnswered(() -> fragment.reloadForCategory("2"));
        // Zero children while that answer waits shows the list was emptied as soon as the reload
        // began.
        list.layout(0, 0, 1080, 10000);
        assertEquals(0, list.getChildCount());
        // Category 1 is requested while category 2's answer is still queued; after idling, the
        // list must show category 1's two products, so the older answer must not replace the newer
        // request.
        fragment.reloadForCategory("1");
        Harness.idleUntil(() -> !ProductListFragment.isProgressShowing());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Feature Phone F1", Harness.texts(row(list, 0)).get(0));
    }

    @Test
    public void aListAnsweredAfterTheHomePageClosedIsDropped() throws Exception {
        Harness.login("r1", "pass3");
        // An ActivityController is used so the test can drive the screen through pause, stop and
        // destroy itself.
        ActivityController<EcommHomePage> home = Robolectric.buildActivity(EcommHomePage.class).setup();
        Harness.idleUntil(() -> home.get().<ListView>findViewById(R.id.product_listview).getAdapter() != null);
        ProductListFragment fragment = (ProductListFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.ecomm_home_container);
        productListAnswered(() -> fragment.reloadForCategory("2"));
        // The screen is destroyed while category 2's answer still waits on the main looper; idling
        // then delivers it to a closed screen, and the progress indicator must stay off.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ProductListFragment.isProgressShowing());
    }

    @Test
    public void recreatedHomePageListsCategoryOneAgain() throws Exception {
        Harness.login("r1", "pass3");
        ActivityController<EcommHomePage> home = Robolectric.buildActivity(EcommHomePage.class).setup();
        Harness.idleUntil(() -> home.get().<ListView>findViewById(R.id.product_listview).getAdapter() != null);
        // recreate() replaces the activity, so the list is looked up again on the new instance and
        // must load category 1 from scratch.
        final ListView list = home.recreate().get().findViewById(R.id.product_listview);
        Harness.idleUntil(() -> list.getAdapter() != null);
        assertEquals("Feature Phone F1", Harness.texts(row(list, 0)).get(0));
    }

    @Test
    public void orderFormChecksEachFieldThenPlacesTheOrder() throws Exception {
        ProductBuy buy = buyFirst(catalogue());
        // The price shows with a "Rs. " prefix and quantity starts at "0".
        assertEquals("Rs. 1100.00", ((TextView) buy.findViewById(R.id.sel_prod_price)).getText().toString());
        assertEquals("0", ((TextView) buy.findViewById(R.id.quantity)).getText().toString());

        // The retailer radio fills the name from the logged-in member, and the customer radio
        // clears it again.
        buy.findViewById(R.id.retailerRadio).performClick();
        assertEquals("Ravi Patil", ((TextView) buy.findViewById(R.id.cust_name)).getText().toString());
        buy.findViewById(R.id.custRadio).performClick();
        assertEquals("", ((TextView) buy.findViewById(R.id.cust_name)).getText().toString());

        // Each step sets one field and taps Buy; the expected message is the next check that
        // fails. Read in order, they show the checks run name, mobile present, mobile 10 digits,
        // address present, address valid (a single short word is refused), the same two for
        // shipping, quantity (a non-number counts as missing), then email.
        String[][] steps = {
                {"cust_name", "", "Please Enter Name"},
                {"cust_name", "Asha Patil", "Please enter the mobile number."},
                {"cust_mob_no", "98765", "Please enter a 10 digit mobile number."},
                {"cust_mob_no", "9876500021", "Please Enter Address"},
                {"cust_address", "Pune", "Please Enter Valid Address"},
                {"cust_address", "12 Lake Road, Pune", "Please Enter Shipping Address"},
                {"shipping_address", "Pune", "Please Enter Valid Shipping Address"},
                {"shipping_address", "12 Lake Road, Pune", "Please Enter Quantity"},
                {"quantity", "x", "Please Enter Quantity"},
                {"quantity", "02", "Please enter a valid email address."}};
        ((TextView) buy.findViewById(R.id.cust_email)).setText("asha@");
        // Field names are turned into view ids through the resources of package com.talronor.
        for (String[] step : steps) {
            ((TextView) buy.findViewById(buy.getResources().getIdentifier(step[0], "id", "com.talronor"))).setText(step[1]);
            buy.findViewById(R.id.btn_buy).performClick();
            assertEquals(step[2], Harness.message());
        }
        ((TextView) buy.findViewById(R.id.cust_email)).setText("");
        // With the email blanked, every check passes, so an empty email is accepted while a
        // malformed one is not.
        buy.findViewById(R.id.btn_buy).performClick();
        // Success is shown in an androidx AlertDialog once the order request returns, so the test
        // polls for that dialog type.
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog done = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Order placed successfully. Order Id 1001", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog must close the order form.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(buy.isFinishing());
        // Order 1001 is read back from the server data: "02" was stored as quantity 2, and the
        // expected total 2190.00 matches 2 × 1100.00 − 50.00 + 40.00 from row 0's amounts.
        JSONObject order = server.data.find("orders", "ORDID", "1001");
        assertEquals("2", order.getString("QTY"));
        assertEquals("PENDING", order.getString("STATUS"));
        assertEquals("2190.00", order.getString("TAMT"));
        assertEquals("12 Lake Road, Pune", order.getString("SADD"));
        assertEquals("1", order.getString("CTYPE"));
    }

    @Test
    public void orderFormShowsRefusalsAndOffline() throws Exception {
        ProductBuy buy = buyFirst(catalogue());
        buy.findViewById(R.id.retailerRadio).performClick();
        ((TextView) buy.findViewById(R.id.shipping_address)).setText("3 Main Street, Pune");
        ((TextView) buy.findViewById(R.id.quantity)).setText("1");
        // Removing the first product from the server data makes the ordered product unknown to the
        // server.
        server.data.list("products").remove(0);
        buy.findViewById(R.id.btn_buy).performClick();
        assertEquals("Invalid Product", Harness.message());
        // Harness.offline() is followed by the same Buy tap, which must now give the connection
        // message.
        Harness.offline();
        buy.findViewById(R.id.btn_buy).performClick();
        assertEquals("Please check your internet connection.", Harness.message());
        // Neither refused attempt may add an order; the list is expected to hold 3 entries.
        assertEquals(3, server.data.list("orders").length());
    }

    private EcommReportInput orderStatus() throws Exception {
        // Row 5 of the report list must be Product Order Status; performItemClick passes 5 as both
        // position and id.
        ReportList reports = Harness.open(tapTile("r1", "pass3", "Reports"));
        ListView rows = reports.findViewById(R.id.list_report);
        assertEquals("Product Order Status", Harness.texts(row(rows, 5)).get(0));
        rows.performItemClick(row(rows, 5), 5, 5);
        return Harness.open(shadowOf(reports).getNextStartedActivity());
    }

    private List<String> report(Activity input) throws Exception {
        // Opening the input screen starts EcommReport on its own; the helper checks that, opens
        // it, and returns every text of the laid-out list.
        Intent next = Harness.nextStarted(input);
        assertEquals(EcommReport.class.getName(), next.getComponent().getClassName());
        ListView list = Harness.open(next).findViewById(R.id.list_orders);
        // Laying out the list first is what gives Harness.texts child views to read.
        row(list, 0);
        return Harness.texts(list);
    }

    @Test
    public void orderStatusListsTheMembersOrdersWithTheirColours() throws Exception {
        EcommReportInput input = orderStatus();
        List<String> rows = report(input);
        // Each order fills nine texts: id, date and time, product name, price, two amounts,
        // quantity, total and status; the date text is checked separately because it carries
        // today's time.
        assertEquals(Arrays.asList("502", rows.get(1), "Power Bank P3", "799.00", "30.00", "2", "1628.00", "0.00", "Success"),
                rows.subList(0, 9));
        assertTrue(rows.get(1).startsWith(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
        // 27 texts are three orders of nine, the last one Failed.
        assertEquals(27, rows.size());
        assertEquals("Failed", rows.get(26));
        ListView list = Harness.open(new Intent(input, EcommReport.class)).findViewById(R.id.list_orders);
        // Status colours per row: dark green for row 0 (Success), blue for row 1, red for row 2
        // (Failed).
        assertEquals(Color.rgb(0, 100, 0), ((TextView) row(list, 0).findViewById(R.id.prodStatus)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((TextView) row(list, 1).findViewById(R.id.prodStatus)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) row(list, 2).findViewById(R.id.prodStatus)).getCurrentTextColor());
    }

    @Test
    public void orderFilterTakesAnIdOrADateButNotBothNorNeither() throws Exception {
        EcommReportInput input = orderStatus();
        report(input);
        // The filter button opens the filter dialog and hides itself until the dialog closes.
        View fab = input.findViewById(R.id.fab_filter);
        fab.performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, fab.getVisibility());
        LocalDate today = LocalDate.now();
        TextView date = filter.findViewById(R.id.order_date);
        TextView id = filter.findViewById(R.id.order_id);
        // The date field starts at today written as day/month/year with no leading zeros.
        assertEquals(today.getDayOfMonth() + "/" + today.getMonthValue() + "/" + today.getYear(), date.getText().toString());
        // Order id 503 with the date left as prefilled is accepted and returns a single order of
        // nine texts.
        id.setText("503");
        filter.findViewById(R.id.btnSubmit).performClick();
        assertEquals(9, report(input).size());
        LocalDate yesterday = today.minusDays(1);
        // Once the date is changed as well, id and date together are refused.
        date.setText(yesterday.getDayOfMonth() + "/" + yesterday.getMonthValue() + "/" + yesterday.getYear());
        filter.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Only One from OrderId or Order Date", Harness.message());
        date.setText("");
        id.setText("");
        filter.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Any One from OrderId or Order Date", Harness.message());

        // Tapping the date field opens a DatePickerDialog; its month argument is zero-based, hence
        // the minus one.
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate earlier = today.minusDays(2);
        picker.updateDate(earlier.getYear(), earlier.getMonthValue() - 1, earlier.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback, which writes the chosen day back in day/month/year
        // form.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(earlier.getDayOfMonth() + "/" + earlier.getMonthValue() + "/" + earlier.getYear(), date.getText().toString());
        filter.findViewById(R.id.btnSubmit).performClick();
        // Filtering by two days ago must list order 503 first; filtering by yesterday finds
        // nothing.
        assertEquals("503", report(input).get(0));
        date.setText(yesterday.getDayOfMonth() + "/" + yesterday.getMonthValue() + "/" + yesterday.getYear());
        filter.findViewById(R.id.btnSubmit).performClick();
        assertEquals("No Record Found", Harness.message());
        filter.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the filter dialog brings the filter button back.
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void menusSignOutAndShowTheRechargeStatus() throws Exception {
        EcommerceProduct screen = catalogue();
        // The recharge-status menu item shows a dialog fragment tagged "dialog" in the framework
        // fragment manager.
        shadowOf(screen).clickMenuItem(R.id.action_recharge_status);
        Harness.idleUntil(() -> screen.getFragmentManager().findFragmentByTag("dialog") != null);
        // Sign out must start the login screen, finish this one, and later mark the newest login
        // record as out on the server.
        shadowOf(screen).clickMenuItem(R.id.action_signout);
        assertEquals(LoginActivity.class.getName(), Harness.nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        Harness.idleUntil(() -> server.data.list("logins").getJSONObject(server.data.list("logins").length() - 1).optBoolean("out"));

        EcommReportInput input = orderStatus();
        report(input);
        shadowOf(input).clickMenuItem(R.id.action_recharge_status);
        Harness.idleUntil(() -> input.getFragmentManager().findFragmentByTag("dialog") != null);
        // The Up button, android.R.id.home, closes the report input screen.
        shadowOf(input).clickMenuItem(android.R.id.home);
        assertTrue(input.isFinishing());
    }

    @Test
    public void backGoesHomeFromTheCatalogueAndToTheHomePageFromTheOrderForm() throws Exception {
        EcommerceProduct screen = catalogue();
        // Back on the catalogue starts the home screen by action and does not finish the
        // catalogue, so buyFirst can still use it.
        screen.onBackPressed();
        assertEquals("com.talronor.HomePage", shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(screen.isFinishing());
        ProductBuy buy = buyFirst(screen);
        buy.onBackPressed();
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(EcommHomePage.class.getName(), next.getComponent().getClassName());
        // The order form's back goes to EcommHomePage with FLAG_ACTIVITY_CLEAR_TOP as its only
        // flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
    }

    @Test
    public void serverAndNetworkFailuresAreShown() throws Exception {
        Intent intent = tapTile("r1", "pass3", "E-Commerce");
        // The intent is taken before the server stops, so only the catalogue's own request fails;
        // a stopped server must give the same message as having no network.
        server.stop();
        Harness.open(intent);
        assertEquals("Please check your internet connection.", Harness.message());
        Harness.offline();
        Harness.open(EcommReportInput.class);
        assertEquals("Please check your internet connection.", Harness.message());
    }
}
