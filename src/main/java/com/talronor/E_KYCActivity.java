/*
 * Lets a member finish KYC on one screen by tapping document images, checking identity numbers
 * with the server and then uploading everything at once. Each image tap stores a document key in
 * the static documentType. onItemChosen then switches on that key to choose which pair of type and
 * data fields the picked photo fills, and submitKyc copies all of those fields into a single
 * request. The Aadhaar steps must run in order: sendAadhaarOtp saves the server's REQID in
 * requestId, and verifyAadhaarOtp sends it back. verifyPanCard likewise fills panNumber, panName
 * and panCategory, which the submit handler passes on to submitKyc.
 */
package com.talronor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import com.androidnetworking.common.Priority;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.ImagePickerNew.ImagePicker;
import com.norvalia.common.AppConfig;
import com.norvalia.model.SessionInfo;

import org.json.JSONObject;

/**
 * Screen for KYC: an Aadhaar number is verified by OTP, a PAN by lookup, document photos are taken
 * or picked, and everything is sent in one SOAP request by submitKyc. All requests follow one
 * pattern: an MRREQ XML body with the session mobile number and SMS password is wrapped by
 * buildSoapEnvelope and posted, and the reply holds a JSON object MRRESP with STCODE and STMSG.
 */
public class E_KYCActivity extends BaseActivity {

    /**
     * Holds the OTP entry row. sendAadhaarOtp shows it once the server accepts the number, and
     * verifyAadhaarOtp hides it again after a successful check.
     */
    LinearLayout aadhaarOtpLayout;

    /**
     * Aadhaar number input. sendAadhaarOtp disables it on success and nothing in this class
     * enables it again, so verifyAadhaarOtp and submitKyc both send the number the OTP was
     * requested for.
     */
    EditText aadhaarNoField;


    EditText aadhaarOtpField;


    /**
     * PAN input. verifyPanCard disables it after a successful lookup. The submit handler sends its
     * trimmed text in the PAN tag, while the server's own PAN answer travels separately in PANO.
     */
    EditText panNoField;


    /**
     * Each image view is both the tap target that opens the Camera/Image choice and the preview
     * that shows the scaled picture once a pick succeeds.
     */
    ImageView panImageView, aadhaarFrontImageView, aadhaarBackImageView, gstImageView, drivingImageView, electionImageView, shopImageView, memberImageView;


    /**
     * verifyAadhaarButton starts the OTP request, submitAadhaarButton sends the typed OTP and
     * verifyPanButton starts the PAN lookup. verifyAadhaarOtp hides verifyAadhaarButton on
     * success, and verifyPanCard hides verifyPanButton on success.
     */
    Button verifyAadhaarButton, submitAadhaarButton, verifyPanButton;

    /**
     * Declared as a LinearLayout rather than a Button, it still takes the click that validates the
     * form and calls submitKyc.
     */
    LinearLayout submitButton;


    /**
     * Optional document numbers. submitKyc reads them straight from these fields at send time, not
     * from the trimmed copies the submit handler checks.
     */
    EditText drivingNoField, gstNoField, electionNoField;


    /**
     * Holds the image string for the member photo, sent in the MI tag. It stays empty until a pick
     * succeeds, and empty text goes out as an empty element.
     */
    private String memberImageData = "";
    /**
     * Because it is static, this key is shared by every instance of the screen and keeps its value
     * if the activity is recreated in the same process. Each image tap sets it just before calling
     * onItemChosen, which switches on it. The starting empty text matches no case, so no picker
     * opens for it.
     */
    private static String documentType = "";
    /**
     * Each holds the string returned by encodeBitmapBase64 for one document, or empty text until
     * that document is picked. The submit handler refuses to send while aadhaarFrontData or
     * aadhaarBackData is empty. The other five may stay empty.
     */
    private String panImageData = "", aadhaarFrontData = "", aadhaarBackData = "", drivingData = "", electionData = "", gstData = "", shopData = "";

    /**
     * Once its matching data field is filled, each holds "png" or "jpg", chosen from the picked
     * URI text. submitKyc sends it next to the data.
     */
    private String panImageType = "", aadhaarFrontType = "", aadhaarBackType = "", drivingType = "", electionType = "", gstType = "", shopType = "", memberType = "";

    /**
     * requestId comes from REQID in the OTP reply and is what verifyAadhaarOtp sends back. The
     * three PAN fields come from the lookup reply. All four stay empty if their step never
     * succeeds, and submitKyc then sends empty elements for them.
     */
    String requestId = "", panNumber = "", panName = "", panCategory = "";


    /**
     * Scales so that the longer side equals wantedWidth while the aspect ratio is kept, and
     * smaller images are enlarged. For 1200x800 the ratio is 1.5, giving 400x266; for 600x900 it
     * is 0.667, giving 266x400. A square falls into the portrait branch and gives 400x400. A null
     * bitmap (decodeStream's answer for a file that holds no image) throws FileNotFoundException,
     * which each picker catches. A very thin image can round one side down to 0: 2000x1 gives height
     * (int)(400/2000) = 0, and createScaledBitmap rejects a zero size with
     * IllegalArgumentException.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) throws java.io.FileNotFoundException {
        // Checked first so that a failed decode shows up as the checked exception the pickers
        // already catch, rather than as a NullPointerException from getWidth.
        if (bitmap == null) throw new java.io.FileNotFoundException("no image to scale");
        // Casting to float keeps the fraction. Integer division would turn 600/900 into 0, and the
        // portrait branch would then compute a width of 0.
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        int height;
        int width;
        if (aspectRatio > 1) {
            // bitmap is in landscape mode
            width = wantedWidth;
            // The cast truncates: 400 / 1.5 = 266.67 becomes 266, so the short side can be up to
            // one pixel smaller than the exact ratio gives.
            height = (int) (wantedWidth / aspectRatio);
        } else {
            // bitmap is in portrait mode
            width = (int) (wantedWidth * aspectRatio);
            height = wantedWidth;
        }
        // The last argument true asks for filtered scaling, which smooths the result when large
        // photos are shrunk to 400 pixels.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Escapes user text for placement inside an XML element. htmlEncode turns &, <, >, ' and "
     * into entities, so "A&B" becomes "A&amp;B". String.valueOf turns a null argument into the
     * text "null".
     */
    private static String xmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Sends the typed OTP with the requestId from sendAadhaarOtp and the Aadhaar number, and on
     * STCODE 0 closes the OTP step. The reply arrives later in the listener, so this method
     * returns before the outcome is known.
     */
    private void verifyAadhaarOtp(String requestId, String aadhaarNo, String OTP) {

        try {
            // The network check runs before showProgress, so an offline device sees only the
            // dialog and no progress indicator is left open.
            if (!BasePage.isNetworkConnected(this)) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            } else {

                BasePage.showProgress(this);
                // The session values are appended as they are. The three caller-supplied values
                // pass through xmlText, so characters such as & or < in them cannot break the XML.
                StringBuilder sb = new StringBuilder();
                sb.append("<MRREQ>");
                sb.append("<REQTYPE>" + "MAFV" + "</REQTYPE>");
                sb.append("<MOBILENO>" + SessionInfo.getMobileNo() + "</MOBILENO>");
                sb.append("<SMSPWD>" + SessionInfo.getSmsPassword() + "</SMSPWD>");
                sb.append("<REQ>" + xmlText(requestId) + "</REQ>");
                sb.append("<UID>" + xmlText(aadhaarNo) + "</UID>");
                sb.append("<OTP>" + xmlText(OTP) + "</OTP>");
                sb.append("</MRREQ>");

                // The second argument is the same operation name that the request is tagged with
                // below.
                String soapMsg = buildSoapEnvelope(sb.toString(), "Mrobotics_FinalAadharVerify");

                // Post a SOAP message to the server
                ANRequest.PostRequestBuilder s_request = AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");
                // Android's default charset is UTF-8, so getBytes without an argument sends UTF-8
                // bytes. The request is tagged with the operation name and queued at high
                // priority. getAsString returns at once, and one of the two listener methods runs
                // later.
                s_request.setContentType("application/soap+xml").addByteBody(soapMsg.getBytes()).setTag("Mrobotics_FinalAadharVerify").setPriority(Priority.HIGH).
                        build().getAsString(new StringRequestListener() {

                            @Override
                            public void onError(ANError error) {

                                BasePage.dismissProgress();
                                // Any network or HTTP failure ends here with the fixed text
                                // "error"; the ANError details are not shown to the user.
                                BasePage.showErrorDialog(E_KYCActivity.this, "error", R.drawable.error);
                            }

                            @Override
                            public void onResponse(String response) {

                                // An empty body only closes the progress indicator, so in that
                                // case the user gets no dialog at all.
                                if (!response.isEmpty()) {
                                    try {
                                        // Keeps the text from the first { to the last } inclusive,
                                        // dropping any XML around the JSON. For
                                        // <r>{"MRRESP":{"STCODE":0}}</r> it yields
                                        // {"MRRESP":{"STCODE":0}}. With no { at all, indexOf gives
                                        // -1 and substring throws, which the catch below turns
                                        // into the generic error dialog.
                                        String response_str = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonRootObject = new JSONObject(response_str);
                                        JSONObject jsonChildObject = jsonRootObject.getJSONObject("MRRESP");
                                        // Android's org.json getInt also accepts a numeric string,
                                        // so STCODE may arrive as 0 or as "0". A missing or
                                        // non-numeric STCODE throws and lands in the catch.
                                        int stcode = jsonChildObject.getInt("STCODE");
                                        BasePage.dismissProgress();
                                        // Zero is the only success value. On success STMSG is read
                                        // as a nested object; on any other code it is read as text
                                        // and shown as the error message.
                                        if (stcode == 0) {
                                            JSONObject jsonObject = jsonChildObject.getJSONObject("STMSG");
                                            String msg = jsonObject.getString("MSG");
                                            // getString throws when a key is absent. A success
                                            // reply that lacks MSG or STATUS therefore lands in
                                            // the catch and shows the generic error, even though
                                            // the server reported success.
                                            String status = jsonObject.getString("STATUS");

                                            // Hiding the row and the verify button ends the
                                            // Aadhaar step, and the cleared OTP field leaves
                                            // nothing to resend. The number field stays disabled
                                            // from sendAadhaarOtp, so the verified number cannot
                                            // change before submitKyc.
                                            aadhaarOtpLayout.setVisibility(View.GONE);
                                            verifyAadhaarButton.setVisibility(View.GONE);
                                            aadhaarOtpField.setText("");

                                            BasePage.showErrorDialog(E_KYCActivity.this, msg, R.drawable.success);
                                        } else {
                                            String stmsg = jsonChildObject.getString("STMSG");
                                            BasePage.showErrorDialog(E_KYCActivity.this, stmsg, R.drawable.error);

                                        }
                                        // dismissProgress runs again after either branch. The call
                                        // above had already run before either dialog was shown.
                                        BasePage.dismissProgress();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        // Any parsing failure ends here, including a body without
                                        // braces, a missing MRRESP or a missing key. The progress
                                        // indicator is closed after the dialog is shown.
                                        BasePage.showErrorDialog(E_KYCActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        BasePage.dismissProgress();
                                    }
                                } else {
                                    BasePage.dismissProgress();
                                }
                            }
                        });

            }

        } catch (Exception ex) {
            // This outer catch only covers failures while the request is built or queued. Errors
            // in the reply happen later, inside the listener, and are handled there.
            BasePage.dismissProgress();
            ex.printStackTrace();
        }

    }

    /**
     * Asks the server to send an OTP for the given Aadhaar number. A success reply must carry
     * REQID, which is stored in requestId for verifyAadhaarOtp. If verifyAadhaarOtp runs before
     * this has succeeded, it sends an empty REQ.
     */
    private void sendAadhaarOtp(String aadhaarNo) {

        try {
            if (!BasePage.isNetworkConnected(this)) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            } else {

                BasePage.showProgress(this);
                StringBuilder sb = new StringBuilder();
                sb.append("<MRREQ>");
                // The request type word is sent as it stands; only the UID element carries user
                // input here.
                sb.append("<REQTYPE>" + "MAVOTP" + "</REQTYPE>");
                sb.append("<MOBILENO>" + SessionInfo.getMobileNo() + "</MOBILENO>");
                sb.append("<SMSPWD>" + SessionInfo.getSmsPassword() + "</SMSPWD>");
                sb.append("<UID>" + xmlText(aadhaarNo) + "</UID>");
                // ACKEY is always sent as an empty element.
                sb.append("<ACKEY>" + "" + "</ACKEY>");
                sb.append("</MRREQ>");

                String soapMsg = buildSoapEnvelope(sb.toString(), "Mrobotics_AadharVerifyOTP");

                // Post a SOAP message to the server
                ANRequest.PostRequestBuilder s_request = AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");
                s_request.setContentType("application/soap+xml").addByteBody(soapMsg.getBytes()).setTag("Mrobotics_AadharVerifyOTP").setPriority(Priority.HIGH).
                        build().getAsString(new StringRequestListener() {

                            @Override
                            public void onError(ANError error) {

                                BasePage.dismissProgress();
                                // As in the other request methods, a failed request leaves the
                                // screen unchanged: the OTP row stays as it was and the number
                                // field stays enabled.
                                BasePage.showErrorDialog(E_KYCActivity.this, "error", R.drawable.error);
                            }

                            @Override
                            public void onResponse(String response) {

                                if (!response.isEmpty()) {
                                    try {
                                        // The same brace extraction as in verifyAadhaarOtp. A
                                        // reply that is only XML with no JSON inside fails here
                                        // and shows the generic error.
                                        String response_str = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonRootObject = new JSONObject(response_str);
                                        JSONObject jsonChildObject = jsonRootObject.getJSONObject("MRRESP");
                                        int stcode = jsonChildObject.getInt("STCODE");
                                        BasePage.dismissProgress();
                                        if (stcode == 0) {
                                            JSONObject jsonObject = jsonChildObject.getJSONObject("STMSG");
                                            // requestId is assigned before the screen changes, so
                                            // the OTP row shown next already has a value to
                                            // submit. If REQID is missing, getString throws,
                                            // requestId keeps its earlier value and the generic
                                            // error appears.
                                            requestId = jsonObject.getString("REQID");
                                            String msg = jsonObject.getString("MSG");

                                            // Showing the OTP row and disabling the number field
                                            // at the same time tie the coming OTP to this exact
                                            // number.
                                            aadhaarOtpLayout.setVisibility(View.VISIBLE);
                                            aadhaarNoField.setEnabled(false);

                                            BasePage.showErrorDialog(E_KYCActivity.this, msg, R.drawable.success);
                                        } else {
                                            // On failure the number field stays enabled and the
                                            // OTP row keeps its earlier visibility, so the user
                                            // can correct the number and tap verify again.
                                            String stmsg = jsonChildObject.getString("STMSG");
                                            BasePage.showErrorDialog(E_KYCActivity.this, stmsg, R.drawable.error);

                                        }
                                        BasePage.dismissProgress();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        BasePage.showErrorDialog(E_KYCActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        BasePage.dismissProgress();
                                    }
                                } else {
                                    BasePage.dismissProgress();
                                }
                            }
                        });

            }

        } catch (Exception ex) {
            // Failures while building or queueing the OTP request are printed and the progress
            // indicator is closed; the user sees no dialog for them.
            BasePage.dismissProgress();
            ex.printStackTrace();
        }


    }

    /**
     * Looks up the given PAN. On success the server's PANO, FNAME and CATEGORY are kept in fields,
     * and submitKyc later sends them in the PANO, FNAME and CTEGORY tags.
     */
    private void verifyPanCard(String panNo) {

        try {
            if (!BasePage.isNetworkConnected(this)) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            } else {

                BasePage.showProgress(this);
                StringBuilder sb = new StringBuilder();
                sb.append("<MRREQ>");
                // MROPV is the request type sent for the lookup; PCNO carries the PAN exactly as
                // the caller passed it.
                sb.append("<REQTYPE>" + "MROPV" + "</REQTYPE>");
                sb.append("<MOBILENO>" + SessionInfo.getMobileNo() + "</MOBILENO>");
                sb.append("<SMSPWD>" + SessionInfo.getSmsPassword() + "</SMSPWD>");
                // The PAN goes in without trimming, so any leading or trailing spaces typed by the
                // user reach the server.
                sb.append("<PCNO>" + xmlText(panNo) + "</PCNO>");
                sb.append("</MRREQ>");

                String soapMsg = buildSoapEnvelope(sb.toString(), "Mrobotics_PanCardVerify");

                // Post a SOAP message to the server
                ANRequest.PostRequestBuilder s_request = AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");
                s_request.setContentType("application/soap+xml").addByteBody(soapMsg.getBytes()).setTag("Mrobotics_PanCardVerify").setPriority(Priority.HIGH).
                        build().getAsString(new StringRequestListener() {

                            @Override
                            public void onError(ANError error) {

                                BasePage.dismissProgress();
                                // A failed lookup leaves the PAN field editable and the verify
                                // button visible, so the lookup can be retried.
                                BasePage.showErrorDialog(E_KYCActivity.this, "error", R.drawable.error);
                            }

                            @Override
                            public void onResponse(String response) {

                                if (!response.isEmpty()) {
                                    try {
                                        // The same brace extraction as the other replies. On
                                        // success this reply's STMSG must be an object holding
                                        // four keys.
                                        String response_str = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonRootObject = new JSONObject(response_str);
                                        JSONObject jsonChildObject = jsonRootObject.getJSONObject("MRRESP");
                                        int stcode = jsonChildObject.getInt("STCODE");
                                        BasePage.dismissProgress();
                                        if (stcode == 0) {
                                            JSONObject jsonObject = jsonChildObject.getJSONObject("STMSG");
                                            // All four keys must be present. If one is missing,
                                            // the fields assigned before it keep their new values,
                                            // the later ones keep their old values, and the
                                            // generic error appears. For example, with PANO and
                                            // FNAME present but CATEGORY missing, panNumber and
                                            // panName change but panCategory does not.
                                            panNumber = jsonObject.getString("PANO");
                                            panName = jsonObject.getString("FNAME");
                                            panCategory = jsonObject.getString("CATEGORY");
                                            String msg = jsonObject.getString("MSG");

                                            // Hiding the verify button and disabling the input fix
                                            // the verified PAN for the rest of this screen, so the
                                            // submit handler sends the same text.
                                            verifyPanButton.setVisibility(View.GONE);
                                            panNoField.setEnabled(false);

                                            BasePage.showErrorDialog(E_KYCActivity.this, msg, R.drawable.success);
                                        } else {
                                            // On failure the PAN fields keep whatever an earlier
                                            // successful lookup stored, or stay empty.
                                            String stmsg = jsonChildObject.getString("STMSG");
                                            BasePage.showErrorDialog(E_KYCActivity.this, stmsg, R.drawable.error);

                                        }
                                        BasePage.dismissProgress();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        BasePage.showErrorDialog(E_KYCActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        BasePage.dismissProgress();
                                    }
                                } else {
                                    BasePage.dismissProgress();
                                }
                            }
                        });

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Sends every collected value in one MKYC request. The parameters shadow the fields of the
     * same names. The submit handler passes those fields, so the server's PAN details go out only
     * if verifyPanCard succeeded earlier; otherwise the three tags are empty.
     */
    private void submitKyc(String aadhaarNo, String panNo, String panNumber, String panName, String panCategory) {
        try {
            if (!BasePage.isNetworkConnected(this)) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            } else {

                // The progress indicator opens here and is closed by the reply listener or by
                // showSuccessAndGoHome.
                BasePage.showProgress(this);
                StringBuilder sb = new StringBuilder();
                sb.append("<MRREQ>");
                sb.append("<REQTYPE>" + "MKYC" + "</REQTYPE>");
                sb.append("<MOBILENO>" + SessionInfo.getMobileNo() + "</MOBILENO>");
                sb.append("<SMSPWD>" + SessionInfo.getSmsPassword() + "</SMSPWD>");
                // MCODE is always empty. Each image is sent as two tags, one for its data string
                // and one for its type word. A document that was never picked sends both as empty
                // elements.
                sb.append("<MCODE>" + "" + "</MCODE>");
                sb.append("<SHE>" + shopType + "</SHE>"); // shop store image
                sb.append("<SHI>" + shopData + "</SHI>");
                sb.append("<ME>" + memberType + "</ME>"); //member image
                sb.append("<MI>" + memberImageData + "</MI>");
                // Only typed values pass through xmlText. The image strings and their type words
                // are appended exactly as the pickers stored them.
                sb.append("<PAN>" + xmlText(panNo) + "</PAN>");
                sb.append("<PANI>" + panImageData + "</PANI>");
                sb.append("<PANE>" + panImageType + "</PANE>");
                sb.append("<ACN>" + xmlText(aadhaarNo) + "</ACN>");
                // The two Aadhaar image pairs are the only ones the submit handler guarantees to
                // be filled.
                sb.append("<ACI>" + aadhaarFrontData + "</ACI>");
                sb.append("<ACE>" + aadhaarFrontType + "</ACE>");
                sb.append("<ACBI>" + aadhaarBackData + "</ACBI>");
                sb.append("<ACBE>" + aadhaarBackType + "</ACBE>");
                // The GST, election and driving images are optional here. Each may be sent without
                // its number, or its number without the image.
                sb.append("<GSI>" + gstData + "</GSI>");
                sb.append("<GSE>" + gstType + "</GSE>");
                sb.append("<ELI>" + electionData + "</ELI>");
                sb.append("<ELE>" + electionType + "</ELE>");
                sb.append("<DVI>" + drivingData + "</DVI>");
                sb.append("<DVE>" + drivingType + "</DVE>");
                // These are the values kept by verifyPanCard, not the typed PAN. The CTEGORY tag
                // name is sent exactly as written.
                sb.append("<PANO>" + xmlText(panNumber) + "</PANO>");
                sb.append("<FNAME>" + xmlText(panName) + "</FNAME>");
                sb.append("<CTEGORY>" + xmlText(panCategory) + "</CTEGORY>");
                // These three numbers are read from the fields at send time and are not trimmed,
                // so " 22 " goes out with its spaces even though the submit handler checked the
                // trimmed text.
                sb.append("<GSTNO>" + xmlText(gstNoField.getText().toString()) + "</GSTNO>");
                sb.append("<DNO>" + xmlText(drivingNoField.getText().toString()) + "</DNO>");
                sb.append("<ENO>" + xmlText(electionNoField.getText().toString()) + "</ENO>");
                sb.append("</MRREQ>");

                String soapMsg = buildSoapEnvelope(sb.toString(), "MRobotics_KYCUpload");

                // Post a SOAP message to the server
                ANRequest.PostRequestBuilder s_request = AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");
                // The whole request, including every image string, is sent as one body. Its size
                // grows with the number of documents picked.
                s_request.setContentType("application/soap+xml").addByteBody(soapMsg.getBytes()).setTag("MRobotics_KYCUpload").setPriority(Priority.HIGH).
                        build().getAsString(new StringRequestListener() {

                            @Override
                            public void onError(ANError error) {

                                BasePage.dismissProgress();
                                BasePage.showErrorDialog(E_KYCActivity.this, "error", R.drawable.error);
                            }

                            @Override
                            public void onResponse(String response) {

                                if (!response.isEmpty()) {
                                    try {
                                        // The KYC reply is parsed the same way as the other three.
                                        // A body without braces ends in the generic error dialog.
                                        String response_str = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonRootObject = new JSONObject(response_str);
                                        JSONObject jsonChildObject = jsonRootObject.getJSONObject("MRRESP");
                                        int stcode = jsonChildObject.getInt("STCODE");
                                        BasePage.dismissProgress();
                                        if (stcode == 0) {
                                            // On success, STMSG in this reply is plain text,
                                            // unlike the object form read by the three
                                            // verification replies.
                                            String stmsg = jsonChildObject.getString("STMSG");
                                            // The status and message are saved in SessionInfo
                                            // before the dialog appears, so they are set even if
                                            // the user never presses Ok.
                                            SessionInfo.setKycStatus("1");
                                            SessionInfo.setKycMessage("KYC is Completed");
                                            // showSuccessAndGoHome is static and is called here
                                            // through the instance. It closes the progress
                                            // indicator itself before building its dialog.
                                            E_KYCActivity.this.showSuccessAndGoHome(E_KYCActivity.this, stmsg, R.drawable.success);
                                        } else {
                                            String stmsg = jsonChildObject.getString("STMSG");
                                            // On failure the collected values stay in their
                                            // fields, so the user can change a document and submit
                                            // again without picking every image again.
                                            BasePage.showErrorDialog(E_KYCActivity.this, stmsg, R.drawable.error);

                                        }
                                        BasePage.dismissProgress();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        BasePage.showErrorDialog(E_KYCActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        BasePage.dismissProgress();
                                    }
                                } else {
                                    BasePage.dismissProgress();
                                }
                            }
                        });

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    private void onPermissionGranted() {

    }

    /**
     * Shows a dialog that cannot be dismissed with back or an outside tap, so Ok is the only way
     * out, and Ok opens HomePage. The dialog is stored in the static BaseActivity.confirmDialog,
     * replacing whatever that field held before.
     */
    public static void showSuccessAndGoHome(final Context context, String msg, int iconResId) {
        try {
            BasePage.dismissProgress();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The app title from AppConfig heads the dialog, and the caller's icon marks success
            // or failure.
            builder.setMessage(msg).setTitle(AppConfig.getAppTitle()).setIcon(iconResId).setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The context must be an activity. startActivity from a context that
                            // is not an activity needs FLAG_ACTIVITY_NEW_TASK, which is not set
                            // here. The caller in submitKyc passes the activity.
                            Intent i = new Intent(context, HomePage.class);
                            // Add new Flag to start new Activity
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if HomePage is already in the task,
                            // every activity above it, this screen included, is closed.
                            context.startActivity(i);
                        }
                    });
            BaseActivity.confirmDialog = builder.create();
            BaseActivity.confirmDialog.setCancelable(false);
            BaseActivity.confirmDialog.show();

        } catch (NullPointerException ex) {
            ex.printStackTrace();
            throw new NullPointerException();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            throw new IllegalStateException();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Opens the picker for the document named by documentType. imgOpt 0 means the camera, and any
     * other value means the gallery. The camera permission is checked first for both choices, so
     * the gallery choice is also blocked until the camera is allowed.
     */
    @SuppressLint("NewApi")
    @Override
    public void onItemChosen(int imgOpt) {


        // checkSelfPermission exists only from API 23 on. The SuppressLint annotation above
        // silences lint's NewApi check for it and for the two permission calls below.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // shouldShowRequestPermissionRationale is true after the user has denied once without
            // asking never to be asked again, and then the system prompt appears again with code
            // 200. It is false both before the first request and after a permanent denial, so both
            // of those cases get the settings dialog below.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

                requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
            } else {
                // The dialog sends the user to this app's details page in system settings, the
                // only place a permanently denied permission can be turned back on.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("Permissions Required!");
                builder.setMessage("Please allow camera permission to process further.\n\n Permissions > Camera");

                builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a package: URI from this app's own package name, which the
                        // details settings action uses to open the right app's page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                    }
                }).setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Deny leaves the permission off and only shows a toast; no picker opens.
                        Toast.makeText(E_KYCActivity.this, "Camera Permission Required To Process Further", Toast.LENGTH_SHORT).show();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else {
            try {
                // option 0 is the camera, any other option picks from the gallery
                if (imgOpt == 0) {

                    // A switch on a String compares with equals, and a null value would throw.
                    // documentType is never null here, because it starts as empty text and is only
                    // ever set to fixed keys. Empty text or an unknown key matches no case, so
                    // nothing opens.
                    switch (documentType) {
                        // Front of the Aadhaar card. The fields filled here are sent as ACE and
                        // ACI, and the submit handler requires them.
                        case "aadhar":

                            try {
                                // The camera branch builds each picker with 1 and the gallery
                                // branch with 0. Everything else in the two branches is the same,
                                // key by key.
                                ImagePicker imagePicker = new ImagePicker(this, 1);
                                // The fields this listener fills are fixed by the case that
                                // created it, not by documentType at the time the callback runs.
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                // openInputStream throws FileNotFoundException when
                                                // the URI cannot be opened. decodeStream returns
                                                // null for data that is not an image, and
                                                // scaleBitmap turns that null into the same
                                                // exception.
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                                                // 400 is the longest side after scaling. The preview
                                                // and the uploaded image share these dimensions.
                                                bitmap = scaleBitmap(bitmap, 400);

                                                // .png is checked first, so a URI containing both,
                                                // such as a.png.jpg, is stored as png. A .jpeg name
                                                // falls to the else branch and is stored as "jpg".
                                                if (uri.toString().contains(".png")) {
                                                    aadhaarFrontType = "png";
                                                    aadhaarFrontData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    aadhaarFrontType = "jpg";
                                                    aadhaarFrontData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                // The preview is set last, so it changes only after
                                                // the type and the data have both been stored.
                                                aadhaarFrontImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                // Only a missing file, or one that holds no image,
                                                // is caught here. In that case
                                                // the type, data and preview of this document keep
                                                // their earlier values.
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // A rejected format leaves the earlier type, data and
                                            // preview of this document as they were.
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                // The app name is the member id followed by the key. For example,
                                // member id M1 with key aadhar gives M1aadhar. It is read when
                                // this case runs.
                                imagePicker.setAppName(SessionInfo.getMemberId()+documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                // All the setters run before start().
                                imagePicker.start();

                            } catch (Exception ex) {
                                // This catch covers constructing and starting the picker. A
                                // failure inside the listener happens later and is not caught
                                // here.
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // Back of the Aadhaar card. It fills aadhaarBackType, aadhaarBackData and
                        // the back preview, which submitKyc sends as ACBE and ACBI. The submit
                        // handler refuses to send while aadhaarBackData is empty.
                        case "backaadhar":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 1);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        // Same extension test as the front case. Only the .png
                                        // check below decides between the two type words.
                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                                                bitmap = scaleBitmap(bitmap, 400);

                                                if (uri.toString().contains(".png")) {
                                                    aadhaarBackType = "png";
                                                    aadhaarBackData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    aadhaarBackType = "jpg";
                                                    aadhaarBackData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                // A new pick replaces the previous back image both
                                                // in the preview and in the data that will be sent.
                                                aadhaarBackImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // PAN card photo. It fills panImageType and panImageData, sent as PANE and
                        // PANI. The submit handler does not require this photo, even when a PAN
                        // number has been verified.
                        case "pancard":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 1);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                                                bitmap = scaleBitmap(bitmap, 400);

                                                if (uri.toString().contains(".png")) {
                                                    panImageType = "png";
                                                    panImageData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    panImageType = "jpg";
                                                    panImageData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                // The preview shows the scaled bitmap, so what the
                                                // user sees matches the size of the uploaded image.
                                                panImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // Member photo. It fills memberType and memberImageData, sent as ME and
                        // MI. The submit handler does not require it.
                        case "member":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 1);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                                                bitmap = scaleBitmap(bitmap, 400);

                                                if (uri.toString().contains(".png")) {
                                                    memberType = "png";
                                                    memberImageData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    memberType = "jpg";
                                                    memberImageData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                // The preview in the member view is replaced only
                                                // after both member fields have been set.
                                                memberImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // Shop photo. It fills shopType and shopData, sent as SHE and SHI; it is
                        // optional at submit.
                        case "shop":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 1);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                                                bitmap = scaleBitmap(bitmap, 400);

                                                if (uri.toString().contains(".png")) {
                                                    shopType = "png";
                                                    shopData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    shopType = "jpg";
                                                    shopData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                // Each successful pick replaces the previous shop
                                                // image; only the latest one is sent.
                                                shopImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // GST document photo. It fills gstType and gstData, sent as GSE and GSI.
                        // The GST number is typed separately, goes in GSTNO and is not compared
                        // with this image.
                        case "gst":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 1);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                                                bitmap = scaleBitmap(bitmap, 400);

                                                if (uri.toString().contains(".png")) {
                                                    gstType = "png";
                                                    gstData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    gstType = "jpg";
                                                    gstData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                // The GST preview changes only for a pick with an
                                                // accepted extension that decoded.
                                                gstImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // Election card photo. It fills electionType and electionData, sent as ELE
                        // and ELI, with the number in ENO.
                        case "election":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 1);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                                                bitmap = scaleBitmap(bitmap, 400);

                                                if (uri.toString().contains(".png")) {
                                                    electionType = "png";
                                                    electionData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    electionType = "jpg";
                                                    electionData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                // The election preview changes only for a pick with
                                                // an accepted extension that decoded.
                                                electionImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // Driving licence photo. It fills drivingType and drivingData, sent as DVE
                        // and DVI, with the number in DNO.
                        case "driving":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 1);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                                                bitmap = scaleBitmap(bitmap, 400);

                                                if (uri.toString().contains(".png")) {
                                                    drivingType = "png";
                                                    drivingData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    drivingType = "jpg";
                                                    drivingData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                // The driving preview changes only for a pick with
                                                // an accepted extension that decoded.
                                                drivingImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;

                    }
                } else {
                    // Every imgOpt other than 0 arrives here; the choice dialog offers only
                    // indexes 0 and 1. These cases repeat the camera cases key by key, so a change
                    // to one document's handling has to be made in both branches.
                    switch (documentType) {
                        // Same front Aadhaar fields as the camera case. The last successful pick
                        // from either source is the one that is kept and sent.
                        case "aadhar":

                            try {
                                // The gallery branch passes 0 where the camera branch passes 1;
                                // the listener body is otherwise the same as in the camera case.
                                ImagePicker imagePicker = new ImagePicker(this, 0);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                // For a gallery pick, the URI text comes from the
                                                // picker, so whether it carries an extension depends
                                                // on the source the user browsed.
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));

                                                bitmap = scaleBitmap(bitmap, 400);


                                                if (uri.toString().contains(".png")) {
                                                    aadhaarFrontType = "png";
                                                    aadhaarFrontData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    aadhaarFrontType = "jpg";
                                                    aadhaarFrontData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                aadhaarFrontImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // Back Aadhaar from the gallery. It fills the same ACBE and ACBI fields as
                        // the camera case.
                        case "backaadhar":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 0);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));



                                                // Scaling happens before the type is chosen, so both
                                                // PNG and JPEG output start from the same 400-pixel
                                                // bitmap.
                                                bitmap = scaleBitmap(bitmap, 400);

                                                if (uri.toString().contains(".png")) {
                                                    aadhaarBackType = "png";
                                                    aadhaarBackData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    aadhaarBackType = "jpg";
                                                    aadhaarBackData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                aadhaarBackImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // PAN photo from the gallery. It fills the same panImageType and
                        // panImageData as the camera case.
                        case "pancard":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 0);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));



                                                bitmap = scaleBitmap(bitmap, 400);


                                                if (uri.toString().contains(".png")) {
                                                    panImageType = "png";
                                                    panImageData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    panImageType = "jpg";
                                                    panImageData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                panImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // Member photo from the gallery. It fills memberType and memberImageData,
                        // like the camera case.
                        case "member":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 0);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));

                                                bitmap = scaleBitmap(bitmap, 400);


                                                if (uri.toString().contains(".png")) {
                                                    memberType = "png";
                                                    memberImageData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    memberType = "jpg";
                                                    memberImageData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                memberImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // Shop photo from the gallery. It fills shopType and shopData, like the
                        // camera case.
                        case "shop":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 0);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));



                                                bitmap = scaleBitmap(bitmap, 400);
                                                if (uri.toString().contains(".png")) {
                                                    shopType = "png";
                                                    shopData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    shopType = "jpg";
                                                    shopData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                shopImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // GST photo from the gallery. It fills gstType and gstData, like the
                        // camera case.
                        case "gst":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 0);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));


                                                bitmap = scaleBitmap(bitmap, 400);

                                                if (uri.toString().contains(".png")) {
                                                    gstType = "png";
                                                    gstData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    gstType = "jpg";
                                                    gstData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                gstImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // Election photo from the gallery. It fills electionType and electionData,
                        // like the camera case.
                        case "election":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 0);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));


                                                bitmap = scaleBitmap(bitmap, 400);


                                                if (uri.toString().contains(".png")) {
                                                    electionType = "png";
                                                    electionData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    electionType = "jpg";
                                                    electionData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                electionImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;
                        // Driving licence photo from the gallery. It fills drivingType and
                        // drivingData, like the camera case.
                        case "driving":

                            try {
                                ImagePicker imagePicker = new ImagePicker(this, 0);
                                imagePicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                            try {
                                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));


                                                bitmap = scaleBitmap(bitmap, 400);
                                                if (uri.toString().contains(".png")) {
                                                    drivingType = "png";
                                                    drivingData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.PNG, 40);

                                                } else {
                                                    drivingType = "jpg";
                                                    drivingData = BasePage.encodeBitmapBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }


                                                drivingImageView.setImageBitmap(bitmap);
                                            } catch (java.io.FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            BasePage.showErrorDialog(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);

                                        }

                                    }
                                });

                                imagePicker.setAppName(SessionInfo.getMemberId()+ documentType);
                                imagePicker.setFolderName(getString(R.string.app_name));
                                imagePicker.setSourceType(-16711681);
                                imagePicker.setOnCancelListener(new ImagePicker.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // Do nothing if the user cancels the image selection
                                    }
                                });

                                imagePicker.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.showErrorDialog(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);

                            }
                            break;

                    }
                }
            } catch (Exception ex) {
                // This catches anything thrown outside the per-case try blocks while a picker is
                // being chosen; it only prints the trace.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Back always leads to HomePage rather than to the previous screen. super is not called, so
     * the default back handling does not run, and finish closes this screen whether or not
     * HomePage was already in the task.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(E_KYCActivity.this, HomePage.class);
        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_kyc_layout);
        // The theme must provide an action bar, because getSupportActionBar returns null without
        // one and the calls below would then throw.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title text is wrapped in a white font tag and parsed by Html.fromHtml, which gives a
        // white title on the colored bar.
        Spanned title = Html.fromHtml(
                "<font color='#FFFFFF'>" + getResources().getString(R.string.ekyc) + "</font>");
        actionBar.setTitle(title);

        String[] permission;
        // From Android 13 (API 33, TIRAMISU) on, READ_MEDIA_IMAGES takes the place of the storage
        // permissions, which no longer cover images there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};

        } else {
            permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        }

        // The prompt appears only when hasPermissions reports a missing permission. It uses
        // request code 1, which matches neither case in onRequestPermissionsResult, so the answer
        // is not acted on there.
        if (!BasePage.hasPermissions(this, permission)) {
            ActivityCompat.requestPermissions(this, permission, 1);
        }
        // The views are looked up after setContentView, which has to run first or every lookup
        // returns null.
        aadhaarOtpLayout = findViewById(R.id.layout_adharotp);
        aadhaarNoField = findViewById(R.id.et_adharcard_no);
        aadhaarOtpField = findViewById(R.id.et_aadhar_otp);
        panNoField = findViewById(R.id.et_pancard_no);
        panImageView = findViewById(R.id.image_pancard);
        aadhaarFrontImageView = findViewById(R.id.image_adharcard);
        gstImageView = findViewById(R.id.proof_gst_image);
        drivingImageView = findViewById(R.id.proof_driving_image);
        electionImageView = findViewById(R.id.proof_election_image);
        aadhaarBackImageView = findViewById(R.id.image_aadhar_Back);
        shopImageView = findViewById(R.id.image_shop);
        memberImageView = findViewById(R.id.imge_user);
        verifyAadhaarButton = findViewById(R.id.btn_aadharverify);
        submitAadhaarButton = findViewById(R.id.btn_aadharsubmit);
        verifyPanButton = findViewById(R.id.btn_panverify);
        submitButton = findViewById(R.id.btn_submit);
        drivingNoField = findViewById(R.id.proof_driving_no);
        gstNoField = findViewById(R.id.proof_gst_no);
        electionNoField = findViewById(R.id.proof_election_no);
        // Each image tap shows a two-item list in which Camera is index 0 and Image is index 1; -1
        // leaves neither preselected. Choosing an item dismisses the list, sets documentType and
        // then calls onItemChosen. The key has to be set first, because onItemChosen switches on
        // it.
        panImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] option = {"Camera", "Image"};
                AlertDialog.Builder builder = new AlertDialog.Builder(E_KYCActivity.this);
                builder.setSingleChoiceItems(option, -1, (dialog, item) -> {
                    dialog.dismiss();
                    documentType = "pancard";
                    onItemChosen(item);
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // Tapping the front Aadhaar image uses the key aadhar, which fills the front fields the
        // submit handler requires.
        aadhaarFrontImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] option = {"Camera", "Image"};
                AlertDialog.Builder builder = new AlertDialog.Builder(E_KYCActivity.this);
                builder.setSingleChoiceItems(option, -1, (dialog, item) -> {
                    dialog.dismiss();
                    documentType = "aadhar";
                    onItemChosen(item);
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // The back Aadhaar image uses the key backaadhar.
        aadhaarBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] option = {"Camera", "Image"};
                AlertDialog.Builder builder = new AlertDialog.Builder(E_KYCActivity.this);
                builder.setSingleChoiceItems(option, -1, (dialog, item) -> {
                    dialog.dismiss();
                    documentType = "backaadhar";
                    onItemChosen(item);
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // The GST image uses the key gst.
        gstImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] option = {"Camera", "Image"};
                AlertDialog.Builder builder = new AlertDialog.Builder(E_KYCActivity.this);
                builder.setSingleChoiceItems(option, -1, (dialog, item) -> {
                    dialog.dismiss();
                    documentType = "gst";
                    onItemChosen(item);
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // The driving image uses the key driving.
        drivingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] option = {"Camera", "Image"};
                AlertDialog.Builder builder = new AlertDialog.Builder(E_KYCActivity.this);
                builder.setSingleChoiceItems(option, -1, (dialog, item) -> {
                    dialog.dismiss();
                    documentType = "driving";
                    onItemChosen(item);
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // The election image uses the key election.
        electionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] option = {"Camera", "Image"};
                AlertDialog.Builder builder = new AlertDialog.Builder(E_KYCActivity.this);
                builder.setSingleChoiceItems(option, -1, (dialog, item) -> {
                    dialog.dismiss();
                    documentType = "election";
                    onItemChosen(item);
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // The shop image uses the key shop.
        shopImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] option = {"Camera", "Image"};
                AlertDialog.Builder builder = new AlertDialog.Builder(E_KYCActivity.this);
                builder.setSingleChoiceItems(option, -1, (dialog, item) -> {
                    dialog.dismiss();
                    documentType = "shop";
                    onItemChosen(item);
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // The member image uses the key member.
        memberImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] option = {"Camera", "Image"};
                AlertDialog.Builder builder = new AlertDialog.Builder(E_KYCActivity.this);
                builder.setSingleChoiceItems(option, -1, (dialog, item) -> {
                    dialog.dismiss();
                    documentType = "member";
                    onItemChosen(item);
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // Only completely empty text is rejected. A number made of spaces passes isEmpty and is
        // sent as typed, and there is no length or digit check here.
        verifyAadhaarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aadhaarNoField.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(E_KYCActivity.this, "Enter AAdharcard Number", R.drawable.error);
                    aadhaarNoField.requestFocus();
                    return;
                }
                String aadhaarNo = aadhaarNoField.getText().toString();
                sendAadhaarOtp(aadhaarNo);
            }
        });

        // Sends the current requestId with the OTP. If the OTP request never succeeded, requestId
        // is still empty. The number is read again from the field that sendAadhaarOtp disabled, so
        // it matches the number the OTP was sent for.
        submitAadhaarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (aadhaarOtpField.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(E_KYCActivity.this, "Please Enter OTP", R.drawable.error);
                    aadhaarOtpField.requestFocus();
                    return;
                }
                String otp = aadhaarOtpField.getText().toString();
                String aadhaarNo = aadhaarNoField.getText().toString();
                verifyAadhaarOtp(requestId, aadhaarNo, otp);
            }
        });

        // The PAN is checked only for empty text before verifyPanCard sends it untrimmed.
        verifyPanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (panNoField.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(E_KYCActivity.this, "Enter PancardNo Number", R.drawable.error);
                    panNoField.requestFocus();
                    return;
                }
                String panNo = panNoField.getText().toString();
                verifyPanCard(panNo);
            }
        });

        // Runs its checks in order and stops at the first one that fails: at least one identity
        // number, then the front Aadhaar image, then the back Aadhaar image. Only when all three
        // pass does it call submitKyc.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The values are trimmed here, so a field holding only spaces counts as empty
                    // in the checks below.
                    String panNo = panNoField.getText().toString().trim();
                    String aadhaarNo = aadhaarNoField.getText().toString().trim();
                    String election = electionNoField.getText().toString().trim();
                    String gst = gstNoField.getText().toString().trim();
                    String driving = drivingNoField.getText().toString().trim();

                    // Passes when any one of the Aadhaar, election, GST or driving numbers is
                    // filled. For example, a GST number alone is enough for this check. The PAN
                    // does not count.
                    if (aadhaarNo.isEmpty() && election.isEmpty() && gst.isEmpty() && driving.isEmpty()) {
                        BasePage.showErrorDialog(E_KYCActivity.this, "Please Enter Details Of Aadhaar Card OR Driving License OR Election Card OR GST No.", R.drawable.error);
                        aadhaarNoField.requestFocus();
                        return;
                    }

                    // Both Aadhaar images are required even when the user filled in only a GST,
                    // driving or election number.
                    if (aadhaarFrontData.isEmpty()) {
                        BasePage.showErrorDialog(E_KYCActivity.this, "Please Select Aadhar Front Image", R.drawable.error);
                        aadhaarFrontImageView.requestFocus();
                        return;

                    }
                    if (aadhaarBackData.isEmpty()) {
                        BasePage.showErrorDialog(E_KYCActivity.this, "Please Select Aadhar Back Image", R.drawable.error);
                        aadhaarBackImageView.requestFocus();
                        return;

                    } else {
                        // Passes the trimmed Aadhaar and PAN text along with the PAN fields from
                        // verifyPanCard. Neither the OTP check nor the PAN lookup has to succeed
                        // before this call.
                        submitKyc(aadhaarNo, panNo, panNumber, panName, panCategory);
                    }
                } catch (Exception ex) {
                    // Exceptions thrown while reading fields or starting the request are printed;
                    // the user sees no dialog for them.
                    ex.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The global step counters decide which menu appears: menu_rt once currentStep reaches
        // maxStep, menu_signout before that. Returning true makes the menu show.
        if (AppGlobals.currentStep >= AppGlobals.maxStep) {
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        }
        return true;
    }

    /**
     * checkLastRecharge and logout are inherited helpers called with this activity. Returning true
     * for every item marks all selections as handled, including ids this method does not test, so
     * none of them reach the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_recharge_status) {
            checkLastRecharge(this);
        } else if (id == R.id.action_signout) {
            logout(this);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results come in the same order as the permission array that was requested. The system
        // delivers an empty grantResults array when a request is interrupted, and the length
        // checks skip that case. Code 200 comes from the camera request in onItemChosen.
        switch (requestCode) {
            case 100:

                if (grantResults.length > 0) {
                    // Case 100 reads the first two results and goes on only when both are granted,
                    // so it expects at least two results.
                    boolean readExternal = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeExternal = grantResults[1] == PackageManager.PERMISSION_GRANTED;


                    if (readExternal && writeExternal) {

                        onPermissionGranted();
                    } else {
                        // A denial here only shows a long toast; nothing is requested again.
                        String message = "Please Enable Camera and Storage Permissions";
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    }
                }

                break;


            case 200:

                if (grantResults.length > 0) {
                    // Code 200 asked for the camera alone, so only index 0 is read.
                    boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;


                    if (cameraPermission) {

                        onPermissionGranted();
                    } else {
                        String message = "Please Enable Storage Permissions";
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    }
                }

                break;

        }
    }
}
