/*
 * Robolectric tests for the e-KYC and Add Money (UPI) screens, with real bitmap drawing and
 * encoding so that image sizes, base64 uploads and a QR code can be checked. Screens are reached
 * by logging in and tapping a home tile; shown() waits for the next message dialog and returns its
 * text. pick() drives the whole image-picker chain by hand: choice dialog, TempActivity, camera or
 * gallery, then the crop screen, handing each result back with receiveResult because no other app
 * runs in the test. Outcomes are checked on the screens, in the server rule's data and in
 * SessionInfo.
 */
package com.talronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norvalia.ImagePickerNew.ImagePicker;
import com.norvalia.ImagePickerNew.PickerRegistry;
import com.norvalia.ImagePickerNew.TempActivity;
import com.norvalia.model.SessionInfo;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * NATIVE graphics makes Bitmap compress, decode and pixel reads real, which the size checks and
 * the QR decode need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EkycUpiTest {

    @Rule
    public final Harness.StandIn server = new Harness.StandIn();

    @Before
    public void start() throws Exception {
        // Camera and media-image permissions are granted up front so the picker opens without
        // asking; one test denies the camera later to reach the refusal path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Clicks the home tile with this label. */
    private static void tile(HomePage home, String label) {
        // The grid needs measure and layout before its tiles exist as children.
        RecyclerView grid = home.findViewById(R.id.home_tiles);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 20000);
        // Unlike EcommerceTest's tapTile, this stops at the first match and throws when no tile
        // has the label.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText().toString().equals(label)) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    private static <T extends Activity> T openTile(String label) throws Exception {
        HomePage home = Harness.login("r1", "pass3");
        tile(home, label);
        T screen = Harness.open(Harness.nextStarted(home));
        // Clearing the record keeps later nextStarted checks to activities this screen itself
        // starts.
        shadowOf(screen).clearNextStartedActivities();
        return screen;
    }

    /** Waits for a message dialog, closes it and returns its text. */
    private static String shown() throws Exception {
        // ProgressDialog is itself an AlertDialog, so it is skipped to wait for the real message.
        Harness.idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing it means the next shown() call waits for a fresh dialog instead of returning
        // this one again.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Clicks the view and returns the message dialog that follows. */
    private static String tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        return shown();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static File image(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        write(file, width, height);
        return file;
    }

    private static void write(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single fill colour gives a file whose only meaningful property is its size.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the extension; PNG ignores the quality of 90.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Picks an image for a document: the Camera/Image choice, the picker's TempActivity, the camera
     * (which writes the photo into the file) or the gallery (which hands back the file), then the
     * crop screen.
     */
    private static void pick(E_KYCActivity kyc, int viewId, boolean camera, File picked) throws Exception {
        kyc.findViewById(viewId).performClick();
        // Item 0 of the choice dialog is the camera, item 1 the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
        Intent start = Harness.nextStarted(kyc);
        assertEquals(TempActivity.class.getName(), start.getComponent().getClassName());
        // TempActivity is built by hand from the intent the KYC screen started, and it launches
        // the camera or gallery for a result.
        TempActivity temp = Robolectric.buildActivity(TempActivity.class, start).setup().get();
        ShadowActivity.IntentForResult source = shadowOf(temp).getNextStartedActivityForResult();
        assertEquals(200, source.requestCode);
        Intent result = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.intent.getAction());
            // The camera is asked to write to a FileProvider content URI for the target file;
            // since no camera app runs, the test writes a 1200×800 image there itself.
            assertEquals(FileProvider.getUriForFile(temp, "com.talronor.provider", picked), source.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            write(picked, 1200, 800);
        } else {
            assertEquals(Intent.ACTION_PICK, source.intent.getAction());
            assertEquals("image/*", source.intent.getType());
            // The gallery path hands the file back as the result's data URI.
            result = new Intent().setData(Uri.fromFile(picked));
        }
        shadowOf(temp).receiveResult(source.intent, Activity.RESULT_OK, result);
        ShadowActivity.IntentForResult crop = shadowOf(temp).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The crop screen is run on the intent TempActivity gave it, and its result code and
        // intent are passed back to TempActivity.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(temp).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // TempActivity must finish after the crop result, returning control to the KYC screen.
        assertTrue(temp.isFinishing());
    }

    /** The file the camera writes for this document: Documents/<app_name>/<member id><key>.jpg. */
    private static File photo(String key) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Recharge Portal/1003" + key + ".jpg");
    }

    private static Bitmap decode(String base64) {
        // Base64.DEFAULT matches the encoding the uploaded images are read with below.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void aadhaarOtpIsSentAndVerified() throws Exception {
        E_KYCActivity kyc = openTile("e-KYC");
        // Sending the OTP shows the OTP section and locks the Aadhaar number field.
        type(kyc, R.id.et_adharcard_no, "123412341234");
        assertEquals("OTP sent to the mobile linked with Aadhaar", tap(kyc, R.id.btn_aadharverify));
        assertEquals(View.VISIBLE, kyc.findViewById(R.id.layout_adharotp).getVisibility());
        assertFalse(kyc.findViewById(R.id.et_adharcard_no).isEnabled());

        type(kyc, R.id.et_aadhar_otp, "999999");
        // 999999 is refused and 123456 accepted.
        assertEquals("Invalid OTP", tap(kyc, R.id.btn_aadharsubmit));
        type(kyc, R.id.et_aadhar_otp, "123456");
        assertEquals("Aadhaar verified successfully", tap(kyc, R.id.btn_aadharsubmit));
        // After verification, the OTP section and verify button are hidden and the OTP field is
        // cleared; the number is stored on member R1.
        assertEquals(View.GONE, kyc.findViewById(R.id.layout_adharotp).getVisibility());
        assertEquals(View.GONE, kyc.findViewById(R.id.btn_aadharverify).getVisibility());
        assertEquals("", ((EditText) kyc.findViewById(R.id.et_aadhar_otp)).getText().toString());
        assertEquals("123412341234", server.data.find("members", "MEMBERCODE", "R1").getString("aadhaar"));
    }

    /**
     * The PAN is verified, all eight documents are picked (camera and gallery, JPEG and PNG) and
     * the KYC goes up; afterwards the home tile shows the KYC message.
     */
    @Test
    public void panAndEightImagesAreSubmitted() throws Exception {
        E_KYCActivity kyc = openTile("e-KYC");
        // A lower-case PAN is accepted; afterwards its verify button is hidden and its field
        // locked.
        type(kyc, R.id.et_pancard_no, "abcde1234f");
        assertEquals("PAN verified successfully", tap(kyc, R.id.btn_panverify));
        assertEquals(View.GONE, kyc.findViewById(R.id.btn_panverify).getVisibility());
        assertFalse(kyc.findViewById(R.id.et_pancard_no).isEnabled());

        File png = image("doc.png", 600, 900);
        File jpg = image("doc.jpg", 800, 800);
        int[] views = {R.id.image_adharcard, R.id.image_aadhar_Back, R.id.image_pancard, R.id.proof_gst_image,
                R.id.proof_driving_image, R.id.proof_election_image, R.id.image_shop, R.id.imge_user};
        String[] keys = {"aadhar", "backaadhar", "pancard", "gst", "driving", "election", "shop", "member"};
        // i % 3 picks the source: 0 is the camera photo (1200×800), 1 the gallery PNG (600×900), 2
        // the gallery JPEG (800×800). Previews keep the aspect ratio with the long side at 400, so
        // 1200×800 becomes 400×266 (800 ÷ 3 rounded down) and 600×900 becomes 266×400.
        for (int i = 0; i < views.length; i++) {
            pick(kyc, views[i], i % 3 == 0, i % 3 == 0 ? photo(keys[i]) : i % 3 == 1 ? png : jpg);
            Bitmap preview = ((BitmapDrawable) ((ImageView) kyc.findViewById(views[i])).getDrawable()).getBitmap();
            assertEquals(i % 3 == 0 ? "400x266" : i % 3 == 1 ? "266x400" : "400x400", preview.getWidth() + "x" + preview.getHeight());
        }
        // The Aadhaar number is typed again here because this test did not verify it; the GST
        // number is also typed before submitting.
        type(kyc, R.id.et_adharcard_no, "123412341234");
        type(kyc, R.id.proof_gst_no, "27ABCDE1234F1Z5");
        kyc.findViewById(R.id.btn_submit).performClick();
        // The result is shown in BaseActivity.confirmDialog rather than the latest alert dialog,
        // so the test polls that field.
        Harness.idleUntil(() -> BaseActivity.confirmDialog != null && BaseActivity.confirmDialog.isShowing());
        assertEquals("KYC documents uploaded successfully", shadowOf(BaseActivity.confirmDialog).getMessage().toString());

        JSONArray docs = server.data.list("kycdocs");
        assertEquals(1, docs.length());
        JSONObject doc = docs.getJSONObject(0);
        assertEquals("1003", doc.getString("member"));
        // Exactly one document record is sent; PANO holds the PAN in upper case, PAN as typed,
        // plus the holder name and category returned by the check.
        assertEquals("ABCDE1234F|RAVI PATIL|Individual|abcde1234f|123412341234|27ABCDE1234F1Z5",
                doc.getString("PANO") + "|" + doc.getString("FNAME") + "|" + doc.getString("CTEGORY") + "|" + doc.getString("PAN")
                        + "|" + doc.getString("ACN") + "|" + doc.getString("GSTNO"));
        // Each pair is the base64 image key and its extension key; the extension follows the file
        // picked (png for i % 3 == 1), and each uploaded image has the same size as its preview.
        String[][] tags = {{"ACI", "ACE"}, {"ACBI", "ACBE"}, {"PANI", "PANE"}, {"GSI", "GSE"}, {"DVI", "DVE"}, {"ELI", "ELE"}, {"SHI", "SHE"}, {"MI", "ME"}};
        for (int i = 0; i < tags.length; i++) {
            assertEquals(tags[i][1], i % 3 == 1 ? "png" : "jpg", doc.getString(tags[i][1]));
            Bitmap sent = decode(doc.getString(tags[i][0]));
            assertEquals(tags[i][0], i % 3 == 0 ? "400x266" : i % 3 == 1 ? "266x400" : "400x400", sent.getWidth() + "x" + sent.getHeight());
        }
        JSONObject member = server.data.find("members", "MEMBERCODE", "R1");
        // The completed status is written both to the member record and to SessionInfo.
        assertEquals("1|KYC is Completed", member.getString("KYCS") + "|" + member.getString("KYCM"));
        assertEquals("1|KYC is Completed", SessionInfo.getKycStatus() + "|" + SessionInfo.getKycMessage());

        // OK on the dialog goes home with FLAG_ACTIVITY_CLEAR_TOP; from then on the e-KYC tile
        // shows the KYC message and starts no screen.
        BaseActivity.confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent home = Harness.nextStarted(kyc);
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        HomePage page = Harness.open(home);
        shadowOf(page).clearNextStartedActivities();
        tile(page, "e-KYC");
        assertEquals("KYC is Completed", shown());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void kycChecksAndRefusalsShowTheirMessages() throws Exception {
        E_KYCActivity kyc = openTile("e-KYC");
        // Empty inputs are refused in turn: Aadhaar number, OTP, PAN.
        assertEquals("Enter AAdharcard Number", tap(kyc, R.id.btn_aadharverify));
        assertEquals("Please Enter OTP", tap(kyc, R.id.btn_aadharsubmit));
        assertEquals("Enter PancardNo Number", tap(kyc, R.id.btn_panverify));
        type(kyc, R.id.et_pancard_no, "ZZZZZ9999Z");
        assertEquals("Invalid PAN", tap(kyc, R.id.btn_panverify));
        type(kyc, R.id.et_adharcard_no, "1234");
        // A short Aadhaar number is refused and, unlike a successful send, leaves the field
        // editable.
        assertEquals("Invalid Aadhaar No.", tap(kyc, R.id.btn_aadharverify));
        assertTrue(kyc.findViewById(R.id.et_adharcard_no).isEnabled());

        // A blank Aadhaar number counts as no document details; adding a driving-licence number
        // passes that check, after which the Aadhaar front image is required.
        type(kyc, R.id.et_adharcard_no, " ");
        assertEquals("Please Enter Details Of Aadhaar Card OR Driving License OR Election Card OR GST No.", tap(kyc, R.id.btn_submit));
        type(kyc, R.id.proof_driving_no, "MH1220110012345");
        assertEquals("Please Select Aadhar Front Image", tap(kyc, R.id.btn_submit));
        // An empty .pdf file is rejected by extension with the format message.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc.pdf");
        new FileOutputStream(text).close();
        pick(kyc, R.id.image_adharcard, false, text);
        assertEquals("Support Only Image Formats(JPG,PNG)", shown());
        // A .jpg that does not decode is not kept, so submitting still asks for the front image.
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), "no image".getBytes());
        pick(kyc, R.id.image_adharcard, false, broken);
        assertEquals("Please Select Aadhar Front Image", tap(kyc, R.id.btn_submit));
        // With a valid front image the back image is asked for next, and nothing has been
        // uploaded.
        pick(kyc, R.id.image_adharcard, false, image("front.jpg", 300, 200));
        assertEquals("Please Select Aadhar Back Image", tap(kyc, R.id.btn_submit));
        assertEquals(0, server.data.list("kycdocs").length());

        shadowOf(kyc).clearNextStartedActivities();
        // With the camera denied, choosing item 1 brings up a permissions dialog; refusing it
        // shows a toast and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        kyc.findViewById(R.id.image_shop).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions Required!", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera Permission Required To Process Further", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(kyc).getNextStartedActivity());

        // With no active network, the PAN check shows the checkinternet string instead of calling
        // out.
        shadowOf((ConnectivityManager) kyc.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(kyc.getString(R.string.checkinternet), tap(kyc, R.id.btn_panverify));
    }

    /**
     * Turning the picker's screen does not open the camera twice, cancelling the camera tells the
     * cancel listener, and a picker screen restored after the process was killed closes.
     */
    @Test
    public void pickerScreenSurvivesTurningAndCancelIsTold() throws Exception {
        HomePage home = Harness.login("r1", "pass3");
        final boolean[] cancelled = {false};
        // The picker is started straight from the home screen with a cancel listener; the setup of
        // TempActivity then launches the camera.
        new ImagePicker(home, 1).setOnCancelListener(() -> cancelled[0] = true).start();
        ActivityController<TempActivity> temp = Robolectric.buildActivity(TempActivity.class, Harness.nextStarted(home)).setup();
        ShadowActivity.IntentForResult camera = shadowOf(temp.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(temp.get()).clearNextStartedActivities();
        // Recreating TempActivity, as on turning the screen, must not launch the camera a second
        // time.
        temp.recreate();
        assertNull(shadowOf(temp.get()).getNextStartedActivityForResult());
        // A cancelled camera result must reach the cancel listener and finish TempActivity.
        shadowOf(temp.get()).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled[0]);
        assertTrue(temp.get().isFinishing());

        // Clearing the registered picker and building TempActivity with a saved-state bundle
        // copies a restore after the process was killed; with no picker it must finish at once.
        PickerRegistry.getInstance().setPicker(null);
        assertTrue(Robolectric.buildActivity(TempActivity.class).setup(new Bundle()).get().isFinishing());
    }

    private static IcIcIUPI openUpi() throws Exception {
        IcIcIUPI upi = openTile("Add Money");
        // The screen's upiLink stays empty until the payment link arrives, so the test waits on
        // it.
        Harness.idleUntil(() -> !upi.upiLink.isEmpty());
        return upi;
    }

    @Test
    public void upiLoadsTheQrAndPaysInsideTheLimits() throws Exception {
        IcIcIUPI upi = openUpi();
        // The QR image's pixels are decoded with ZXing and must give back exactly upiLink.
        Bitmap qr = ((BitmapDrawable) ((ImageView) upi.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(upi.upiLink, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        type(upi, R.id.et_amount, "500");
        upi.findViewById(R.id.btnupipayment).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(upi).getNextStartedActivityForResult();
        assertEquals(123, pay.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pay.intent.getAction());
        Intent view = pay.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("upi://pay?pa=portal@upi&pn=RechargePortal&tr=R1&am=500&cu=INR", view.getDataString());
        // A cancelled payment result clears the amount field.
        shadowOf(upi).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", ((EditText) upi.findViewById(R.id.et_amount)).getText().toString());
    }

    @Test
    public void upiAmountChecks() throws Exception {
        IcIcIUPI upi = openUpi();
        upi.findViewById(R.id.btnupipayment).performClick();
        // An empty amount sets an error on the field and opens no dialog.
        assertEquals("Please Enter Amount", ((EditText) upi.findViewById(R.id.et_amount)).getError().toString());
        // Both 9 and 100001 fall outside the range and get the range message; no payment app is
        // started.
        for (String amount : new String[] {"9", "100001"}) {
            type(upi, R.id.et_amount, amount);
            upi.findViewById(R.id.btnupipayment).performClick();
            assertEquals("Enter an amount between 10 and 100000", shown());
        }
        assertNull(shadowOf(upi).getNextStartedActivityForResult());
    }

    @Test
    public void upiOfflineShowsCheckInternet() throws Exception {
        HomePage home = Harness.login("r1", "pass3");
        // The network is removed before the screen opens, so its first load shows checkinternet
        // and Share then starts nothing.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tile(home, "Add Money");
        IcIcIUPI upi = Harness.open(Harness.nextStarted(home));
        assertEquals(upi.getString(R.string.checkinternet), shown());
        upi.findViewById(R.id.btnshare).performClick();
        assertNull(shadowOf(upi).getNextStartedActivity());
    }

    @Test
    public void upiDownloadsAndSharesTheQr() throws Exception {
        IcIcIUPI upi = openUpi();
        // Download writes a JPEG (it starts with the ffd8 marker) 200 pixels wide under DCIM.
        assertEquals("Download Completed Please Check IN Filemeanger", tap(upi, R.id.btndownload));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Recharge PortalQRCODE/QRCode.jpeg");
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        assertEquals("ffd8", String.format("%02x%02x", jpeg[0], jpeg[1]));
        assertEquals(200, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        upi.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(upi).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.talronor.provider", uri.getAuthority());
        assertEquals(uri + " QR image is created", shown());
        // Building the FileProvider lets the resolver answer the query, whose name and size must
        // match the downloaded file.
        Robolectric.buildContentProvider(FileProvider.class).create();
        try (Cursor row = upi.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("QRCode.jpeg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void backOnBothScreensGoesHome() throws Exception {
        E_KYCActivity kyc = openTile("e-KYC");
        // Back on e-KYC starts home with FLAG_ACTIVITY_CLEAR_TOP and finishes the screen.
        kyc.onBackPressed();
        Intent home = shadowOf(kyc).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(kyc.isFinishing());

        IcIcIUPI upi = openUpi();
        // Back on Add Money starts home with backpage set to "home" and finishes the screen.
        upi.onBackPressed();
        home = shadowOf(upi).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertEquals("home", home.getStringExtra("backpage"));
        assertTrue(upi.isFinishing());
    }
}
