/*
 * Gathers helpers used across the app's screens: alert dialogs and one shared progress dialog,
 * network and permission checks, Base64 image coding, menu titles, icons and right codes kept in
 * step by position, request and error texts for the service, and cached member and state lists.
 * Static members such as memberList and errorMessage hold app-wide state that some calls fill and
 * later calls read. Several methods post requests through ServiceRequest and act only in the reply
 * callback, so their effect comes after they return. getMemberList and getRetailerList return
 * members only once a fetchMemberList reply has arrived.
 */
package com.norvalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.common.AppConfig;
import com.norvalia.model.FirmItem;
import com.norvalia.model.MemberItem;
import com.norvalia.model.SessionInfo;
import com.norvalia.model.StateItem;
import com.norvalia.requests.ServiceRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shared base of the app's screens and helpers. It is also created with new outside the
 * framework, so its instance methods work only through the Context they are given.
 */
public class BasePage extends AppCompatActivity {

    /**
     * A time-out of 30000 ms, that is 30 seconds, kept as a static for callers.
     */
    public static int timeoutMs = 30000;
    /**
     * Holds the reason validatePin last failed; it is not cleared on success, so read it only
     * right after a false result.
     */
    public static String errorMessage = "";

    /**
     * Members below the logged-in member, fetched once after login by fetchMemberList.
     */
    static ArrayList<MemberItem> memberList = new ArrayList<>();

    protected DrawerLayout drawerLayout;

    public BasePage() {
    }

    /**
     * The null listener lets the OK button simply close the dialog.
     */
    public static void showErrorDialog(Context context, String message, int iconRes) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setIcon(iconRes)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showProgress(Context context) {
        // Any dialog still showing is closed first, so at most one progress dialog is tracked in
        // AppGlobals and none is left on screen untracked.
        dismissProgress();
        AppGlobals.progressDialog = new ProgressDialog(context);
        AppGlobals.progressDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot back out; it stays until dismissProgress is called.
        AppGlobals.progressDialog.setCancelable(false);
        AppGlobals.progressDialog.show();
    }

    public static void dismissProgress() {
        try {
            if (AppGlobals.progressDialog != null && AppGlobals.progressDialog.isShowing()) {
                AppGlobals.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Cleared even when dismissing failed, so a later showProgress never touches the old
        // dialog.
        AppGlobals.progressDialog = null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        // Local broadcasts stay inside this app's process; the receiver gets only the one action
        // given.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    /**
     * Must be given the same receiver object that was registered; this removes it from every
     * action it was registered for.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Tells open screens that SessionInfo holds a new balance.
     */
    public static void sendBalanceUpdate(Context context) {
        // Receivers registered through registerReceiver for "balance_update" get this intent; it
        // carries no extras.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("balance_update"));
    }

    public static String encodeBitmapBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        // Base64.DEFAULT also wraps the text into lines of 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Returns null when the text is not a Base64 image.
     */
    public static Bitmap stringToBitmap(String base64) {
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, while well-formed
            // bytes that are not an image make decodeByteArray return null, so both cases end in
            // null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // With no permissions passed the loop never runs and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidEmail(String email) {
        // null is rejected before matching; the whole text must fit the platform email pattern,
        // not just contain an address.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Tiles of the member menus: LoginManager pairs each title with the icon and the right code at
     * the same position. The short menu is the start of the full one, so both share the member
     * icons by position.
     */
    public static String[] getMenuTitlesShort(Context context) {
        // Six tiles, matching the first six entries of getMenuIconsMember and of getCodes200s or
        // getCodes300s.
        return titles(context, R.string.txt_reports, R.string.txt_Registration, R.string.txt_topup, R.string.txt_voucher,
                R.string.txt_vouchersummary, R.string.topuprequestlist);
    }

    public static String[] getMenuTitlesFull(Context context) {
        // Thirteen titles, the same count as getMenuIconsMember; adding or removing one here needs
        // the same change in that icon list, since the code lists take their length from it.
        return titles(context, R.string.txt_reports, R.string.txt_Registration, R.string.txt_topup, R.string.txt_voucher,
                R.string.txt_vouchersummary, R.string.topuprequestlist, R.string.txt_mdebit, R.string.topuprequest,
                R.string.trnstatus, R.string.txt_complaint, R.string.txt_complaint_status, R.string.setting, R.string.whatsapp);
    }

    public static String[] getMenuTitlesService(Context context) {
        // Thirty-two service titles, paired by position with the 32 icons of getMenuIconsMain and
        // the codes of getCodes400s.
        return titles(context, R.string.lbl_prepaid, R.string.lbl_dthrecharge, R.string.lbl_postpaid, R.string.lbl_electricity,
                R.string.lbl_landline, R.string.lbl_internet, R.string.lbl_gas, R.string.lbl_insurance, R.string.lbl_water,
                R.string.lbl_loan, R.string.lbl_emi, R.string.mtransfer, R.string.ecommerce, R.string.addmoney, R.string.ekyc,
                R.string.kyc_upload, R.string.txt_reports, R.string.trnstatus, R.string.lbl_service, R.string.dth_activation,
                R.string.topuprequest, R.string.txt_complaint, R.string.txt_complaint_status, R.string.redeem,
                R.string.bus_private, R.string.bus_st, R.string.flightbooking, R.string.hotelbooking, R.string.irctc_booking,
                R.string.movie_booking, R.string.setting, R.string.whatsapp);
    }

    public static int[] getMenuIconsMember() {
        return new int[]{R.drawable.ic_tile_report, R.drawable.ic_tile_member, R.drawable.ic_tile_money,
                R.drawable.ic_tile_money, R.drawable.ic_tile_report, R.drawable.ic_tile_money, R.drawable.ic_tile_money,
                R.drawable.ic_tile_money, R.drawable.ic_tile_report, R.drawable.ic_tile_support, R.drawable.ic_tile_support,
                R.drawable.ic_tile_member, R.drawable.ic_tile_support};
    }

    public static int[] getMenuIconsMain() {
        return new int[]{R.drawable.ic_tile_recharge, R.drawable.ic_tile_recharge, R.drawable.ic_tile_bill,
                R.drawable.ic_tile_bill, R.drawable.ic_tile_bill, R.drawable.ic_tile_bill, R.drawable.ic_tile_bill,
                R.drawable.ic_tile_bill, R.drawable.ic_tile_bill, R.drawable.ic_tile_bill, R.drawable.ic_tile_bill,
                R.drawable.ic_tile_money, R.drawable.ic_tile_shop, R.drawable.ic_tile_money, R.drawable.ic_tile_member,
                R.drawable.ic_tile_member, R.drawable.ic_tile_report, R.drawable.ic_tile_report, R.drawable.ic_tile_recharge,
                R.drawable.ic_tile_recharge, R.drawable.ic_tile_money, R.drawable.ic_tile_support, R.drawable.ic_tile_support,
                R.drawable.ic_tile_shop, R.drawable.ic_tile_travel, R.drawable.ic_tile_travel, R.drawable.ic_tile_travel,
                R.drawable.ic_tile_travel, R.drawable.ic_tile_travel, R.drawable.ic_tile_travel, R.drawable.ic_tile_member,
                R.drawable.ic_tile_support};
    }

    public static String[] getCodes200s() {
        // The length follows the member icons, 13 entries, so this gives "201" to "213".
        return codes(200, getMenuIconsMember().length);
    }

    public static String[] getCodes300s() {
        // Same length, 13 entries, giving "301" to "313".
        return codes(300, getMenuIconsMember().length);
    }

    public static String[] getCodes400s() {
        // Takes the main icon count, 32, giving "401" to "432".
        return codes(400, getMenuIconsMain().length);
    }

    private static String[] titles(Context context, int... ids) {
        String[] titles = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Titles come out in the order the resource ids are passed, which is what lines them
            // up with the icons.
            titles[i] = context.getString(ids[i]);
        }
        return titles;
    }

    /**
     * Right codes in menu order: base + 1, base + 2, ...
     */
    private static String[] codes(int base, int count) {
        String[] codes = new String[count];
        for (int i = 0; i < count; i++) {
            // i starts at 0, so the first code is base + 1: for base 300 and count 2 this gives
            // "301" and "302".
            codes[i] = String.valueOf(base + i + 1);
        }
        return codes;
    }

    public String buildSoapEnvelope(String request, String method) {
        // The MRREQ text is escaped so its angle brackets travel as text inside sRequest instead
        // of nesting as XML; method is inserted raw as the element name, so it must be a plain XML
        // name.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap12:Body><" + method + " xmlns=\"http://tempuri.org/\"><sRequest>" + TextUtils.htmlEncode(request)
                + "</sRequest></" + method + "></soap12:Body></soap12:Envelope>";
    }

    /**
     * Text for a failed Volley request; the caller shows it.
     */
    public String getErrorMessage(Context context, String code, VolleyError error) {
        // The space separates the try-again text from the message it follows.
        String again = " " + context.getString(R.string.tryAgain);
        if (error instanceof TimeoutError) {
            return context.getString(R.string.timeout) + again;
        } else if (error instanceof NoConnectionError) {
            return context.getString(R.string.checkinternet);
        } else if (error instanceof AuthFailureError) {
            return context.getString(R.string.networkAuth) + again;
        } else if (error instanceof ServerError) {
            return context.getString(R.string.serverError) + again;
        } else if (error instanceof NetworkError) {
            return context.getString(R.string.networkError) + again;
        }
        // Any other VolleyError subtype, and a null error, fall through to the general message.
        return context.getString(R.string.error_occured) + again;
    }

    public void checkLastRecharge(Context context) {
        // The context must be an Activity, since it is cast to one to reach the platform fragment
        // manager that shows the dialog.
        new LastRechargeDialog().show(((Activity) context).getFragmentManager(), "dialog");
    }

    /**
     * Months are 1-based. Shows its own message and returns false when the from date lies after
     * the to date.
     */
    public boolean validateDates(Context context, int fromMonth, int fromYear, int fromDay, int toMonth, int toYear, int toDay, String mode) {
        Calendar from = Calendar.getInstance();
        // Calendar months are 0-based, hence fromMonth - 1; the time is set to midnight.
        from.set(fromYear, fromMonth - 1, fromDay, 0, 0, 0);
        Calendar to = Calendar.getInstance();
        // The to date is set one second past midnight so that equal dates pass: the same day for
        // both gives from at 00:00:00 and to at 00:00:01, and from is not after to.
        to.set(toYear, toMonth - 1, toDay, 0, 0, 1);
        // Only the order is checked; any span length and future dates are accepted.
        if (from.after(to)) {
            showErrorDialog(context, "From date must not be after To date", R.drawable.error);
            return false;
        }
        return true;
    }

    /**
     * Members of retailer level, whose firm name contains the filter ("" keeps all).
     */
    public ArrayList<FirmItem> getRetailerList(Context context, String filter) {
        ArrayList<FirmItem> list = new ArrayList<>();
        for (FirmItem item : getMemberList(context, filter)) {
            // A member whose type is equal to or above AppGlobals.maxStep counts as a retailer
            // here.
            if (item.getMemberType() >= AppGlobals.maxStep) {
                list.add(item);
            }
        }
        return list;
    }

    public ArrayList<FirmItem> getMemberList(Context context, String filter) {
        ArrayList<FirmItem> list = new ArrayList<>();
        for (MemberItem item : memberList) {
            // Matching ignores case on both sides, and a firm name matches when it contains the
            // filter anywhere, so "" keeps every member; filter must not be null.
            if (item.getFirmName().toLowerCase().contains(filter.toLowerCase())) {
                // Each match is copied into a new FirmItem in a new list, so edits to the result
                // leave memberList untouched.
                list.add(new FirmItem(item.getFirmId(), item.getMemberCode(), item.getFirmName(), item.getName(), item.getMemberType()));
            }
        }
        return list;
    }

    public ArrayList<MemberItem> getAllMembers() {
        // Returns the shared list itself, not a copy; changing it changes what every screen sees
        // until the next fetchMemberList reply replaces it.
        return memberList;
    }

    /**
     * Loads the members below the logged-in member for the member pickers and the member list.
     */
    public static void fetchMemberList(Context context) {
        ServiceRequest.post(context, "GetMemberList", RequestBuilder.buildRequest("GMLIST"), false, new ServiceRequest.Reply() {
            @Override
            public void onReply(JSONObject reply) {
                ArrayList<MemberItem> list = new ArrayList<>();
                // Each row of the reply becomes one MemberItem; a missing field reads as "" or 0
                // through optString and optInt.
                for (JSONObject row : ServiceRequest.rows(reply)) {
                    list.add(new MemberItem(row.optString("MEMBERID"), row.optString("MEMBERCODE"), row.optString("FIRMNAME"),
                            row.optString("NAME"), row.optString("MOBNO"), row.optInt("MEMBERTYPE")));
                }
                // The new list replaces the old one in one step after every row is read, so
                // readers never see a half-filled list.
                memberList = list;
            }
        });
    }

    public ArrayList<StateItem> getStateList(Context context, String table) {
        ArrayList<StateItem> states = new ArrayList<>();
        // A null cursor, returned when the table can't be read, leaves the result empty.
        Cursor cursor = new DatabaseHelper(context).queryTable(table);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StateItem state = new StateItem();
                // Columns are read by position, 0 as the id and 1 as the name, matching the STID,
                // STNM order of DatabaseHelper's state table.
                state.setId(cursor.getInt(0));
                state.setName(cursor.getString(1));
                states.add(state);
            }
            cursor.close();
        }
        return states;
    }

    public boolean validatePin(Context context, String pin) {
        // A blank or whitespace-only pin fails first, with its own message.
        if (pin == null || pin.trim().isEmpty()) {
            errorMessage = "Enter SMS Pin";
            return false;
        }
        // The trimmed input is compared with the SMS password in SessionInfo, and the comparison
        // is case-sensitive.
        if (!pin.trim().equals(SessionInfo.getSmsPassword())) {
            errorMessage = "Invalid SMS Pin";
            return false;
        }
        return true;
    }

    public boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts; storage mounted read-only reports a different state, so this
        // returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The folder that caches logos and product images: Pictures when external storage is
     * mounted, else the data folder.
     */
    File imageFolder() {
        File root = isExternalStorageAvailable()
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : Environment.getDataDirectory();
        File dir = new File(root.getAbsoluteFile() + "/" + AppConfig.getFolderName());
        // mkdirs creates any missing parent folders and does nothing when the folder already
        // exists.
        dir.mkdirs();
        return dir;
    }

    /**
     * Downloads an operator logo and keeps it as fileName.jpg in the app folder. Failures are
     * only logged under errTag.
     */
    public void fetchServiceLogo(Context context, String logoName, final String fileName, final String errTag) {
        String request = RequestBuilder.buildRequest("GSLOGO", "LOGO", logoName);
        ServiceRequest.post(context, "GetServiceLogo", request, false, new ServiceRequest.Reply() {
            @Override
            public void onReply(JSONObject reply) {
                try {
                    // Only STCODE "0" counts as success; the image arrives as Base64 text in the
                    // TI field of STMSG.
                    if (reply != null && reply.getString("STCODE").equals("0")) {
                        // The file is always saved as JPEG, since the extension passed is ".jpg".
                        saveBitmapFile(reply.getJSONObject("STMSG").getString("TI"), fileName + ".jpg", ".jpg");
                    }
                } catch (Exception e) {
                    Log.d(errTag, "Logo not saved: " + e);
                }
            }
        });
    }

    /**
     * Writes a Base64 image into the app's image folder; the extension picks JPEG or PNG.
     */
    public File saveBitmapFile(String base64, String fileName, String ext) throws IOException {
        Bitmap bitmap = stringToBitmap(base64);
        if (bitmap == null) {
            // stringToBitmap gives null for bad input, which surfaces here as an IOException the
            // caller must handle.
            throw new IOException("Not an image: " + fileName);
        }
        // An existing file with the same name is overwritten.
        File file = new File(imageFolder(), fileName);
        FileOutputStream out = new FileOutputStream(file);
        // The extension check ignores case and looks anywhere in the text: ".PNG" gives PNG, while
        // ".jpg", ".webp" or "" give JPEG. Quality 100 is the highest.
        bitmap.compress(ext.toLowerCase().contains("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    public void sendTokenToServer(final Context context, SessionManage sessionManage, final boolean successDialog, boolean progressNeed) {
        // An empty token is sent when none has been stored, since SessionManage returns "".
        String request = RequestBuilder.buildRequest("UTKN", "TOKEN", sessionManage.getToken());
        ServiceRequest.post(context, "UpdateToken", request, progressNeed, new ServiceRequest.Reply() {
            @Override
            public void onReply(JSONObject reply) {
                // The dialog shows only when asked for and a reply came back; its icon depends on
                // whether SessionInfo's status code is "0".
                if (successDialog && reply != null) {
                    showErrorDialog(context, SessionInfo.getStatusMessage(), "0".equals(SessionInfo.getStatusCode()) ? R.drawable.success : R.drawable.error);
                }
            }
        });
    }

    /**
     * Does nothing in this class; a subclass can override it.
     */
    public void onItemChosen(int option) {
    }
}
