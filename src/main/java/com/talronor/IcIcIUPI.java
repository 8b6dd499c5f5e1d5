/*
 * Requests the user's QR code and UPI link from a SOAP service when the screen opens, then lets
 * the user pay, download or share with the result. The response handler fills the shared fields
 * upiLink, qrData, minAmount and maxAmount and shows the QR image, and the button listeners read
 * those fields when they are clicked. The pay button checks the typed amount against the range,
 * puts it into the link and opens a chooser; coming back with request code 123 clears the amount.
 * Download and share write qrData to a JPEG through saveBitmapFile, and share passes it on as a
 * FileProvider URI. Until a successful response arrives, download and share do nothing, and pay
 * shows the range error for any amount but zero.
 */
package com.talronor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.norvalia.BasePage;
import com.norvalia.model.SessionInfo;
import com.norvalia.common.AppConfig;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.talronor.crash.CrashHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class IcIcIUPI extends BaseActivity {
    /**
     * Bounds read from MINAMT and MAXAMT; the pay check treats both as inclusive, and both stay 0
     * until a response with STCODE 0 arrives.
     */
    int minAmount = 0, maxAmount = 0;
    /**
     * upiLink and qrData are written by the response handler and read by the button listeners;
     * amount holds the text last taken from amountInput.
     */
    String upiLink = "", qrData = "", amount = "";
    EditText amountInput;
    ImageView qrImage;
    /**
     * Holds the File last returned by saveBitmapFile and is replaced on every download or share.
     */
    File qrFile;



    /**
     * When offline, shows the check-internet dialog and sends nothing; otherwise shows progress
     * and posts the request, whose listener runs later and sets the fields asynchronously.
     * Exceptions thrown while building the request are only printed.
     */
    private void fetchQrCode() {
        try {
            if (!BasePage.isNetworkConnected(IcIcIUPI.this)) {
                BasePage.showErrorDialog(IcIcIUPI.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {

                BasePage.showProgress(IcIcIUPI.this);
                // The inner XML carries request type GQC with the trimmed session mobile number
                // and SMS password, and buildSoapEnvelope wraps it for the GetQRCode method.
                String str = buildSoapEnvelope("<MRREQ><REQTYPE>GQC</REQTYPE><MOBILENO>" + SessionInfo.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + SessionInfo.getSmsPassword().trim() + "</SMSPWD></MRREQ>", "GetQRCode");
                String url = AppConfig.getBaseUrl() + "OtherService.asmx";

                // The envelope's bytes are sent with the platform default charset as
                // application/soap+xml, tagged "GetQRCode" in AndroidNetworking.
                AndroidNetworking.post(url)
                        .setContentType("application/soap+xml")
                        .addByteBody(str.getBytes())
                        .setTag("GetQRCode")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError error) {
                                // handle error
                                BasePage.dismissProgress();
                                // Prefixing "GetQRCode" to the generic error text names the call
                                // that failed.
                                BasePage.showErrorDialog(IcIcIUPI.this, "GetQRCode" + getResources().getString(R.string.error_occured), R.drawable.error);

                            }

                            @Override
                            public void onResponse(String result) {
                                // An empty body only closes the progress indicator and shows no
                                // message.
                                if (!result.isEmpty()) {
                                    try {
                                        // The JSON is cut from the first '{' to the last '}',
                                        // which drops any XML around it: "<r>{"MRRESP":{..}}</r>"
                                        // gives "{"MRRESP":{..}}". With no brace, substring(-1, 0)
                                        // throws and the catch below shows the generic error.
                                        String outputString = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);

                                        JSONObject objJsonResponse = new JSONObject(outputString);
                                        JSONObject objMRRESP = objJsonResponse.getJSONObject("MRRESP");
                                        int statusCode = objMRRESP.getInt("STCODE");

                                        BasePage.dismissProgress();


                                        // With STCODE 0 the code reads STMSG as an object holding
                                        // UPI, MINAMT, MAXAMT and QRC; with any other code it
                                        // reads STMSG as a plain string and shows that as the
                                        // error.
                                        if (statusCode == 0) {
                                            JSONObject objSTMSG = objMRRESP.getJSONObject("STMSG");
                                            upiLink = objSTMSG.getString("UPI");
                                            minAmount = objSTMSG.getInt("MINAMT");
                                            maxAmount = objSTMSG.getInt("MAXAMT");

                                            // the service sends '&' in the UPI link as "$$"
                                            if (!upiLink.equals("")) {
                                                // For example "...pa=x$$am=" becomes "...pa=x&am=",
                                                // and the pay button looks for that "&am=" to insert
                                                // the amount.
                                                upiLink = upiLink.replace("$$", "&");
                                            }

                                            qrData = objSTMSG.getString("QRC");
                                            // An empty QRC leaves the image view as it is; data
                                            // that does not decode to a bitmap shows the
                                            // placeholder image instead.
                                            if (!qrData.equals("")) {
                                                Bitmap qrCodeBitmap = decodeQrBitmap(qrData);
                                                if (qrCodeBitmap != null) {
                                                    qrImage.setImageBitmap(qrCodeBitmap);
                                                } else {
                                                    qrImage.setImageResource(R.drawable.imagenotavailable);
                                                }

                                            }
                                        } else {
                                            BasePage.showErrorDialog(IcIcIUPI.this, objMRRESP.getString("STMSG"), R.drawable.error);

                                        }
                                        BasePage.dismissProgress();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.showErrorDialog(IcIcIUPI.this, getResources().getString(R.string.error_occured), R.drawable.error);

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
     * Decodes the base64 text with DEFAULT flags and hands the bytes to BitmapFactory, which
     * returns null when they are not a supported image; fetchQrCode checks for that null.
     */
    private Bitmap decodeQrBitmap(String qr) {
        byte[] decodedString = Base64.decode(qr.getBytes(), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    @Override
    public File saveBitmapFile(String qr, String fileName, String extension) throws IOException {
        File mediaStorageDir = null;


        // The file is written under DCIM when external storage is writable, or under the app's
        // files directory otherwise, inside a folder named app_name plus "QRCODE".
        Bitmap bitmap = BasePage.stringToBitmap(qr);

        if (isExternalStorageAvailable()) {
            mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            mediaStorageDir = getFilesDir();
        }

        File progressDirectory = new File(mediaStorageDir.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name) + "QRCODE");
        if (!progressDirectory.exists()) {
            if (!progressDirectory.mkdirs()) {
                progressDirectory.mkdirs();
            }
        }

        File doneDirectory = new File(mediaStorageDir.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name) + "QRCODE" + "/" + fileName);
        // Deleting an earlier QRCode.jpeg first means each save writes to a new file.
        if (doneDirectory.exists()) {
            doneDirectory.delete();
        }

        String imgDocPath = progressDirectory.getAbsolutePath() + "/" + fileName;
        FileOutputStream fileOutputStream = new FileOutputStream(imgDocPath);
        // The extension match ignores case, so ".JPG" also selects JPEG; with any other extension
        // nothing is compressed and the file is left empty.
        if (extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
        } else if (extension.equalsIgnoreCase(".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
        }

        fileOutputStream.flush();
        fileOutputStream.close();
        // doneDirectory and imgDocPath name the same path, so the returned File is the one just
        // written.
        return doneDirectory;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the code the pay button uses for its chooser, so any return from it, whatever
        // resultCode, empties the amount field.
        if (requestCode == 123) {
            amountInput.setText("");
        }
    }

    @Override
    public void onBackPressed() {

        // Closes this screen and brings HomePage forward with CLEAR_TOP and backpage "home", using
        // the pull_in_left and push_out_right transition.
        finish();
        Intent backward = new Intent(this, HomePage.class);
        backward.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backward.putExtra("backpage", "home");
        startActivity(backward);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Button downloadButton;
        final Button shareButton;
        final Button upiPayment;


        setContentView(R.layout.activity_iciciupi);
        // The process-wide CrashHandler is installed only when one is not already set, so creating
        // the screen again does not replace it.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }


        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_addmoney) + "</font>"));


        amountInput = findViewById(R.id.et_amount);
        downloadButton = findViewById(R.id.btndownload);
        shareButton = findViewById(R.id.btnshare);
        upiPayment = findViewById(R.id.btnupipayment);
        qrImage = findViewById(R.id.iv_qrcode);

        // The fetch starts before the listeners are attached; the listeners read the fields at
        // click time, not now.
        fetchQrCode();


        upiPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent upiIntent = new Intent();
                amount = amountInput.getText().toString();
                if (amountInput.getText().toString().isEmpty()) {
                    amountInput.setError("Please Enter Amount");
                    amountInput.requestFocus();
                } else if (Integer.parseInt(amount) >= minAmount && Integer.parseInt(amount) <= maxAmount) {
                    if (!upiLink.equals("")) {
                        // put the entered amount into the UPI link
                        String payIntent = upiLink;
                        // String.replace fills every "&am=" with the amount: "...pa=x&am=" with
                        // 250 becomes "...pa=x&am=250". A link without "&am=" opens unchanged.
                        payIntent = payIntent.replace("&am=", "&am=" + amount);
                        upiIntent.setAction(Intent.ACTION_VIEW);
                        Uri dataUri = Uri.parse(payIntent);
                        upiIntent.setData(dataUri);
                        Intent chooser = Intent.createChooser(upiIntent, "Pay with...");
                        startActivityForResult(chooser, 123);
                    }
                } else {
                    // The message ends with the bounds, e.g. "...10 and 5000".
                    BasePage.showErrorDialog(IcIcIUPI.this, getResources().getString(R.string.plsentervalidamnt) + minAmount + " and " + maxAmount, R.drawable.error);

                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Download only goes ahead once a UPI link has been received, and then it
                    // saves qrData as QRCode.jpeg.
                    if (!upiLink.equals("")) {
                        try {
                            decodeQrBitmap(qrData);
                            qrFile = saveBitmapFile(qrData, "QRCode.jpeg", ".jpeg");
                            if (qrFile.exists() || qrFile != null) {
                                BasePage.showErrorDialog(IcIcIUPI.this, "Download Completed Please Check IN Filemeanger", R.drawable.success);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.showErrorDialog(IcIcIUPI.this, e.getMessage().toString(), R.drawable.error);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BasePage.showErrorDialog(IcIcIUPI.this, e.getMessage().toString(), R.drawable.error);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Share only goes ahead when QR data is present, and it saves to the same
                    // QRCode.jpeg as download.
                    if (!qrData.equals("")) {

                        decodeQrBitmap(qrData);


                        qrFile = saveBitmapFile(qrData, "QRCode.jpeg", ".jpeg");
                        if (qrFile != null) {
                            if (qrFile.exists()) {

                                // The authority must match a FileProvider declared in the manifest
                                // whose paths cover the save folder; otherwise getUriForFile
                                // throws and the catch shows the message.
                                Uri qrUri = FileProvider.getUriForFile(IcIcIUPI.this, "com.talronor.provider", qrFile);

                                if (qrUri != null) {
                                    BasePage.showErrorDialog(IcIcIUPI.this, qrUri.toString() + " QR image is created", R.drawable.success);
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, qrUri);
                                    // Granting read permission lets the app that receives the
                                    // share open the content URI.
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Intent chooser = Intent.createChooser(shareIntent, "Share With...");
                                    startActivity(chooser);
                                } else {
                                    BasePage.showErrorDialog(IcIcIUPI.this, "QR image is created", R.drawable.error);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BasePage.showErrorDialog(IcIcIUPI.this, e.getMessage().toString(), R.drawable.error);
                }

            }
        });


    }
}
