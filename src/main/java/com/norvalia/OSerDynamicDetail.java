/*
 * Builds a service form at run time from a field list fetched from a SOAP service, draws text
 * inputs and dropdowns for it, tracks the device location, and sends the entered values either for
 * bill verification (info button) or for payment (submit button). onCreate wires both buttons and
 * then calls loadFieldList, whose success branch fills `fields`, adds one view per field through
 * addTextField or addSpinnerField, and starts location updates that fill the latitude, longitude
 * and accuracy strings read by both click handlers. The collection methods walk `fields` in order,
 * find each view again by its tag ("FIELD" + id or "spinner" + id) and join id|value pairs with $
 * into formData. Every response is read by cutting the text from its first { to its last } and
 * taking the MRRESP object, where an STCODE of 0 means success and STMSG carries the payload or
 * the error text.
 */
package com.norvalia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.common.AppConfig;
import com.norvalia.common.FieldDefinition;
import com.norvalia.model.SessionInfo;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSerDynamicDetail extends com.akhgupta.easylocation.EasyLocationAppCompatActivity {
    /**
     * These strings stay empty until onLocationReceived stores the first fix, and each later fix
     * overwrites them. Both click handlers refuse to send a request while all three are still
     * empty.
     */
    private String longitude = "", latitude = "", accuracy = "";
    /**
     * Parent layout for every generated view. All tag lookups in the collection methods and in the
     * PIN check search only inside it, so a view that was never added here is found as null.
     */
    private LinearLayout container;
    /**
     * Taken from the "serid" intent extra and sent, HTML-encoded, as the SID element of the
     * field-list, verify and payment requests.
     */
    private String serviceId;
    /**
     * serviceName (extra "sernm") becomes the action bar title. prefix (extra "pre") is passed
     * back as the "TAG" extra when the user goes back.
     */
    String serviceName, prefix;

    /**
     * Null until the field-list response succeeds. The three collection methods call size() on it,
     * so a tap before that throws, and their catch shows the "Get Field Data" error dialog
     * instead.
     */
    private ArrayList<FieldDefinition> fields;
    /**
     * Set only in the array branch of the field-list response, to the tag of a field whose FLDNAME
     * is exactly "Customer Name" (case-sensitive).
     */
    private String customerNameTag;
    /**
     * Tag of the field marked ISAF 1. When several fields carry that flag, the last one in the
     * response wins, because each match overwrites the value.
     */
    private String activeFieldTag;
    /**
     * Used to wrap requests in SOAP envelopes, to check the SMS PIN and to run the last-recharge
     * check from the menu.
     */
    BasePage helper = new BasePage();

    ArrayList<Option> selectOptions;
    /**
     * Replaced on every addSpinnerField call, so it points to the option list of the most recently
     * created spinner. Each response callback keeps its own reference through the final local in
     * that method.
     */
    OptionList spinnerOptions;

    /**
     * infoButton sends a verification request and submitButton sends the payment. The field-list
     * response can hide either one.
     */
    Button submitButton, infoButton;
    BasePage basePage;

    /**
     * Field values in the form id|value, joined by $, for example "12|MH$13|4500". Written by
     * collectFormData, resetFields and validateAndCollect, and read by the click handlers.
     */
    private String formData;


    /**
     * applyDimension multiplies dp by the display density, and the cast drops the fraction. For
     * example, 35 dp at density 2.0 gives 70 px, and at density 1.5 it gives 52.5, stored as 52.
     */
    public static int dpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Built only after the field list loads, so it is null before then. The permission-denied and
     * provider-disabled callbacks pass it back into requestLocationUpdates to ask again.
     */
    private com.akhgupta.easylocation.EasyLocationRequest locationHelper;

    /**
     * Adds one labelled single-line input at the current end of the container. The hint is the
     * field name, the keyboard class comes from the caller, and the input is capped at maxLength
     * characters.
     */
    private void addTextField(String hintText, String fieldId, int inputType, int maxLength) {
        try {

            EditText editText = new EditText(this);

            // The PIN field is passed in with its complete tag, so it is stored unprefixed as
            // "FIELDPIN", which is the tag the submit handler looks up. Every other field gets the
            // "FIELD" prefix that the collection methods search for.
            if (fieldId.equals("FIELDPIN")) {
                editText.setTag(fieldId);
            }
            else {
                editText.setTag("FIELD"+fieldId);
            }


            // loadFieldList passes TYPE_CLASS_NUMBER for fields of type "Numeric" and
            // TYPE_CLASS_TEXT for everything else. The PIN field always uses the number class.
            editText.setInputType(inputType);

            editText.setTypeface(null, Typeface.BOLD);

            // LengthFilter stops typing and pasting once the text reaches maxLength characters.
            // For example, a MAXLEN of 10 keeps at most 10 characters, and a MAXLEN of 0 lets
            // nothing be entered.
            editText.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(maxLength)
            });

            // The hint set on the EditText is picked up by this layout when the field is added to
            // it, and shown as a floating label once the field has focus or text.
            TextInputLayout textInputLayout = new TextInputLayout(this);

            editText.setHint(hintText);

            editText.setMaxLines(1);

            textInputLayout.setHintAnimationEnabled(true);

            textInputLayout.addView(editText);

            // Views are appended in call order, so the form follows the order of the server's
            // field list, and the PIN field comes after all of them.
            container.addView(textInputLayout);
        } catch (Exception ex) {
            // On an exception the field is simply not added, and a later findViewWithTag for it
            // returns null.
            ex.printStackTrace();
        }
    }

    /**
     * Appends a plain text line at the current end of the container. Since the spinner callbacks
     * call this when their responses arrive, the message can land below later fields or below the
     * PIN input rather than beside its own dropdown.
     */
    private void addLabel(String labelText) {
        try {
            TextView labelView = new TextView(this);
            labelView.setText(labelText);
            container.addView(labelView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds a caption and a spinner tagged "spinner" + id right away, then fetches that field's
     * options with a separate request. The spinner therefore sits in the layout with no items
     * until the response arrives.
     */
    private void addSpinnerField(final String label,final String fieldId) {
        try {
            // A new list is made for each dropdown. The final local binds this field's callback to
            // its own list, even after the next call replaces spinnerOptions.
            spinnerOptions = new OptionList();
            final OptionList options = spinnerOptions;

            TextView tv = new TextView(this);
            tv.setText(label);

            LinearLayout.LayoutParams layoutParamsf =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

            tv.setLayoutParams(layoutParamsf);

            container.addView(tv,layoutParamsf);

            Spinner selectspinner = new Spinner(this);
            // The collection methods find this spinner again through this tag, so it must match
            // "spinner" + FLDID.
            selectspinner.setTag("spinner"+fieldId);

            // The adapter starts with no items of its own. Its count only grows when addAll runs
            // in the success branch (or add, for the placeholder on a refusal), while rows are
            // drawn from the list passed here.
            final OptionAdapter adapter = new OptionAdapter(this, R.layout.listview_raw, options.getOptions());

            selectspinner.setAdapter(adapter);

            // The getDrawable overload that takes a Theme is available from API 21. Older versions
            // use the one-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                selectspinner.setBackground(getResources().getDrawable(R.drawable.white_background_border, null));
            }
            else
            {
                selectspinner.setBackground(getResources().getDrawable(R.drawable.white_background_border));
            }

            int heightInDp = 35;

            // 35 dp is converted here. For example, at density 3.0 the spinner becomes 105 px
            // tall.
            int heightInPx = dpToPx(heightInDp, this);

            selectspinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightInPx));

            container.addView(selectspinner);

            try {

                // When offline, only the dialog is shown and the spinner keeps no items.
                // getSelectedItem() then returns null for it, and reading its value in a
                // collection method throws, which ends in that method's error dialog.
                if (!BasePage.isNetworkConnected(this)) {
                    BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                } else {

                    // The field id is HTML-encoded so characters such as < or & cannot break the
                    // XML. The mobile number and SMS password come from the session, with
                    // surrounding whitespace trimmed.
                    String strreq = "<MRREQ><REQTYPE>UBGML</REQTYPE><MOBILENO>" + SessionInfo.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + SessionInfo.getSmsPassword().trim() + "</SMSPWD><FID>"+TextUtils.htmlEncode(fieldId)+"</FID></MRREQ>";

                    // The request XML is wrapped in an envelope for the UB_GetMasterList operation
                    // and posted as bytes to service.asmx under the configured base URL.
                    // String.getBytes uses Android's default charset, which is UTF-8.
                    String envlope = helper.buildSoapEnvelope(strreq, "UB_GetMasterList");
                    com.androidnetworking.common.ANRequest.PostRequestBuilder soapreq = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
                    soapreq.setContentType("application/soap+xml");
                    soapreq.addByteBody(envlope.getBytes());
                    soapreq.setTag("UB_GetMasterList");
                    soapreq.setPriority(com.androidnetworking.common.Priority.HIGH);

                    soapreq.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                        @Override
                        public void onError(com.androidnetworking.error.ANError anError) {
                        }

                        @Override
                        public void onResponse(String response) {

                            JSONObject json = null;
                            try {
                                // Keeps only the JSON object inside the SOAP reply, from the first
                                // { through the last }. For example,
                                // "<r>{"MRRESP":{"STCODE":0}}</r>" becomes
                                // {"MRRESP":{"STCODE":0}}. With no braces, indexOf gives -1 and
                                // substring throws, so json stays null and this callback does
                                // nothing else.
                                json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            if (json != null) {
                                try  {
                                    JSONObject jsonObj = json.getJSONObject("MRRESP");
                                    if (jsonObj.getInt("STCODE") == 0) {

                                        // STMSG holds an array when the field has several options
                                        // and a single object when it has one. The type check
                                        // below picks the branch that matches.
                                        Object obj = jsonObj.get("STMSG");

                                        selectOptions = new ArrayList<>();

                                        ArrayList<String> spinnerList = new ArrayList<String>();

                                        if (obj instanceof JSONArray) {

                                            JSONArray jsonArray = jsonObj.getJSONArray("STMSG");

                                            int i = 0;

                                            // The do-while runs its body at least once, so an
                                            // empty STMSG array fails on getJSONObject(0). The
                                            // outer catch then adds the "Exception Generate_"
                                            // label for this field.
                                            do {

                                                // Position 0 holds the "--- Select ---" placeholder
                                                if (i == 0) {

                                                    Option option = new Option();
                                                    option.setLabel("--- Select ---");
                                                    option.setValue("");
                                                    options.add(0, option);

                                                }

                                                Option option = new Option();
                                                JSONObject json_data = jsonArray.getJSONObject(i);

                                                // DF is the text shown in the dropdown. VF is the
                                                // value that the collection methods put into
                                                // formData.
                                                option.setLabel(json_data.getString("DF"));
                                                option.setValue(json_data.getString("VF"));

                                                // Entry i is placed at i + 1 because the placeholder
                                                // holds position 0. For example, three entries fill
                                                // positions 1 to 3, and the list ends with four
                                                // items.
                                                options.add(i + 1, option);

                                                i = i + 1;
                                            } while (i < jsonArray.length());


                                        } else if (obj instanceof JSONObject) {

                                            // With a single option object the list ends with two
                                            // items: the placeholder at 0 and the one option at 1.
                                            JSONObject json_data = jsonObj.getJSONObject("STMSG");

                                            Option option = new Option();
                                            option.setLabel("--- Select ---");
                                            option.setValue("");
                                            options.add(0, option);

                                            Option dataOption = new Option();
                                            dataOption.setLabel(json_data.getString("DF"));
                                            dataOption.setValue(json_data.getString("VF"));

                                            options.add(1, dataOption);

                                        }

                                        // addAll copies the options into the adapter's own store,
                                        // which sets getCount. Rows are drawn from the same list
                                        // object that the adapter holds as items, so the positions
                                        // line up.
                                        adapter.addAll(options.getOptions());
                                        adapter.notifyDataSetChanged();

                                    } else {

                                        // On a non-zero STCODE only the placeholder is put into the
                                        // list and the adapter, and the server message is shown as a
                                        // label under the form.
                                        Option option = new Option();
                                        option.setLabel("--- Select ---");
                                        option.setValue("");
                                        options.add(0, option);
                                        adapter.add(option);
                                        // The label joins the server message and the field caption
                                        // with "_". For example, "No record" for a field named
                                        // "State" shows as "No record_State".
                                        addLabel(jsonObj.getString("STMSG") + "_" + label);
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    // Any missing key or wrong type while reading the options ends
                                    // here and adds a label naming the field. Options already
                                    // inserted stay in the list, but they were not handed to the
                                    // adapter.
                                    addLabel("Exception Generate_" + label);
                                }
                            }
                        }
                    });


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Used by the submit button. It checks isMandatory() for both kinds of field, stops at the
     * first missing value with a dialog and a false result, and otherwise builds formData. The PIN
     * field is not in `fields`, so it is never checked or added here.
     */
    private boolean collectFormData() {
        StringBuilder formDataBuilder = new StringBuilder();
        try {
            ViewGroup formContainer = container;

            for (int i = 0; i < fields.size(); i++) {
                FieldDefinition field = fields.get(i);

                // Types "master" and "choice", in any letter case, are dropdowns. Every other type
                // is read as a text field.
                if (field.getFieldType().equalsIgnoreCase("master") || field.getFieldType().equalsIgnoreCase("choice")){
                    Spinner spinner = formContainer.findViewWithTag("spinner" + fields.get(i).getFieldId());
                    if (field.isMandatory()) {
                        // Only the placeholder at position 0 fails this check. A spinner with no
                        // items reports -1, passes, and then throws when its null selected item is
                        // cast a few lines below.
                        if (spinner.getSelectedItemPosition() == 0) {
                            BasePage.showErrorDialog(this, "Select " + fields.get(i).getFieldName(), R.drawable.error);
                            return false;
                        }
                    }

                    formDataBuilder.append(field.getFieldId());
                    formDataBuilder.append("|");
                    // The selected option's value is appended. A non-mandatory dropdown left on
                    // the placeholder contributes an empty value, for example "7|".
                    formDataBuilder.append(((Option) spinner.getSelectedItem()).getValue());

                }
                else{
                    EditText editText = formContainer.findViewWithTag("FIELD" + field.getFieldId());
                    int length = editText.getText().toString().length();
                    if (fields.get(i).isMandatory()) {

                        // Only a zero-length text fails the check, so an input holding just spaces
                        // counts as filled.
                        if (length <= 0) {
                            BasePage.showErrorDialog(this, "Enter " + field.getFieldName(), R.drawable.error);
                            return false;
                        }
                    }

                    formDataBuilder.append(fields.get(i).getFieldId());
                    formDataBuilder.append("|");
                    formDataBuilder.append(editText.getText().toString());

                }

                // Each pair ends with $. For example, field 5 set to "A" and field 7 set to "x"
                // build "5|A$7|x$", and the last $ is cut below.
                formDataBuilder.append("$");
            }
            // Drop the trailing $
            formData = formDataBuilder.toString().substring(0, formDataBuilder.length() - 1);

            return true;

        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.showErrorDialog(this, "Error Occured - Get Field Data", R.drawable.error);
            return false;
        }



    }

    /**
     * Called after a successful payment. It clears only the mandatory fields, moving dropdowns
     * back to the placeholder and emptying text inputs, while optional fields keep their values.
     * It then rebuilds formData from the cleared form in the same id|value$ format. The PIN input
     * is not in `fields` and keeps its text.
     */
    private void resetFields() {
        StringBuilder formDataBuilder = new StringBuilder();
        try {
            ViewGroup formContainer = container;

            for (int i = 0; i < fields.size(); i++) {
                FieldDefinition field = fields.get(i);

                boolean isMandatory = field.isMandatory();


                if (field.getFieldType().equalsIgnoreCase("master") || field.getFieldType().equalsIgnoreCase("choice")){
                    Spinner spinner = formContainer.findViewWithTag("spinner" + fields.get(i).getFieldId());
                    if (isMandatory) {
                        // setSelection(0) runs only when an option past the placeholder is chosen,
                        // so the check skips spinners that are already reset or empty.
                        if (spinner.getSelectedItemPosition() > 0) {
                            spinner.setSelection(0);
                        }
                    }

                    formDataBuilder.append(field.getFieldId());
                    formDataBuilder.append("|");
                    formDataBuilder.append(((Option) spinner.getSelectedItem()).getValue());

                }
                else{
                    EditText editText = formContainer.findViewWithTag("FIELD" + field.getFieldId());
                    int length = editText.getText().toString().length();
                    if (isMandatory) {
                        if (length > 0) {

                            // Clearing through setText("") also empties the formData value built
                            // for this field just below, because the text is read again after this
                            // point.
                            editText.setText("");
                        }
                    }

                    formDataBuilder.append(fields.get(i).getFieldId());
                    formDataBuilder.append("|");
                    formDataBuilder.append(editText.getText().toString());

                }

                formDataBuilder.append("$");
            }
            // Drop the trailing $
            formData = formDataBuilder.toString().substring(0, formDataBuilder.length() - 1);



        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.showErrorDialog(this, "Error Occured - Get Field Data", R.drawable.error);
        }
    }

    /**
     * Used by the info button. It runs two checks per field before collecting: a dropdown must
     * hold a real option, and a text field must be non-empty when getIsPf() is 1. It then looks
     * each view up again to build formData in the same id|value$ form as collectFormData.
     */
    private boolean validateAndCollect() {
        StringBuilder formDataBuilder = new StringBuilder();
        try {
            ViewGroup formContainer = container;

            for (int i = 0; i < fields.size(); i++) {
                FieldDefinition field = fields.get(i);

                boolean spinnerCheck  =false;

                // The spinner flag uses the same case-insensitive "master"/"choice" test that
                // decides the view type in loadFieldList.
                if (field.getFieldType().equalsIgnoreCase("master") || field.getFieldType().equalsIgnoreCase("choice")) {
                    spinnerCheck = true;
                }

                if(spinnerCheck){

                    Spinner spinner = formContainer.findViewWithTag("spinner" + fields.get(i).getFieldId());

                    if (field.isMandatory()) {
                        // As for payment, a spinner fails on the placeholder (position 0) or
                        // when nothing is selected (position -1).
                        if (spinner.getSelectedItemPosition() <= 0) {
                            BasePage.showErrorDialog(this, "Select " + fields.get(i).getFieldName(), R.drawable.error);
                            return false;
                        }
                    }
                }else{

                    EditText editText = formContainer.findViewWithTag("FIELD" + field.getFieldId());
                    int length = editText.getText().toString().length();

                    // Text fields are checked against getIsPf() == 1, not against
                    // isMandatory().
                    if (fields.get(i).getIsPf() == 1) {

                        if (length <= 0) {
                            BasePage.showErrorDialog(this, "Enter " + field.getFieldName(), R.drawable.error);
                            return false;
                        }
                    }

                }

                // This second pass builds the data only after the field's check has passed. Any
                // field that fails returns false before anything further is appended.
                if (field.getFieldType().equalsIgnoreCase("master") || field.getFieldType().equalsIgnoreCase("choice")){

                    Spinner spinner = formContainer.findViewWithTag("spinner" + fields.get(i).getFieldId());

                    formDataBuilder.append(field.getFieldId());
                    formDataBuilder.append("|");
                    formDataBuilder.append(((Option) spinner.getSelectedItem()).getValue());

                }
                else{

                    EditText editText = formContainer.findViewWithTag("FIELD" + field.getFieldId());

                    formDataBuilder.append(fields.get(i).getFieldId());
                    formDataBuilder.append("|");
                    formDataBuilder.append(editText.getText().toString());

                }

                formDataBuilder.append("$");
            }

            // Drop the trailing $
            formData = formDataBuilder.toString().substring(0, formDataBuilder.length() - 1);

            return true;

        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.showErrorDialog(this, "Error Occured - Get Field Data", R.drawable.error);
            return false;
        }

    }

    /**
     * Fetches the field definitions for serviceId and builds the form from them. On success it
     * also adds the optional PIN field, sets the info button's visibility and starts location
     * updates. On a non-zero STCODE both buttons are hidden. The progress dialog shown here is
     * dismissed in onError or at the end of onResponse.
     */
    private void loadFieldList() {
        try {

            if (!BasePage.isNetworkConnected(this)) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                BasePage.showProgress(this);

                // The same session credentials are sent as for the master lists, with the service
                // id HTML-encoded as SID.
                String strreq = "<MRREQ><REQTYPE>UBGFL</REQTYPE><MOBILENO>" + SessionInfo.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + SessionInfo.getSmsPassword().trim() + "</SMSPWD><SID>"+TextUtils.htmlEncode(serviceId)+"</SID></MRREQ>";

                String envlope = helper.buildSoapEnvelope(strreq, "UB_GetFieldList");
                com.androidnetworking.common.ANRequest.PostRequestBuilder soapreq = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
                soapreq.setContentType("application/soap+xml");
                soapreq.addByteBody(envlope.getBytes());
                soapreq.setTag("GetNewsList");
                soapreq.setPriority(com.androidnetworking.common.Priority.HIGH);

                soapreq.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                    @Override
                    public void onError(com.androidnetworking.error.ANError anError) {
                        BasePage.dismissProgress();
                        BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }

                    @Override
                    public void onResponse(String response) {

                        JSONObject json = null;
                        try {
                            // The same brace-based cut is used as for the master lists. If it
                            // fails, json stays null and only the progress dialog is dismissed.
                            json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (json != null) {
                            try  {
                                JSONObject jsonObj = json.getJSONObject("MRRESP");
                                if (jsonObj.getInt("STCODE") == 0) {

                                    // A fresh list replaces any earlier one, and the definitions
                                    // are stored in the order the server returned them.
                                    fields = new ArrayList<>();

                                    if (jsonObj.get("STMSG") instanceof JSONArray) {
                                        JSONArray jsonArray = jsonObj.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject json_data = jsonArray.getJSONObject(i);

                                            // Each definition copies FLDID, FLDNAME, FLDTYPE,
                                            // MAXLEN, ISPF and ISAF. getInt and getString throw on
                                            // a missing key, which ends the loop: earlier fields
                                            // stay built, later ones are skipped, and the outer
                                            // catch only prints.
                                            FieldDefinition itemService = new FieldDefinition();

                                            itemService.setFieldId(json_data.getString("FLDID"));
                                            itemService.setFieldName(json_data.getString("FLDNAME"));
                                            itemService.setFieldType(json_data.getString("FLDTYPE"));
                                            itemService.setMaxLength(json_data.getInt("MAXLEN"));
                                            itemService.setIsPf(json_data.getInt("ISPF"));
                                            itemService.setIsAf(json_data.getInt("ISAF"));

                                            // Only an ISMND of exactly 1 makes a field mandatory.
                                            // Any other number, such as 0 or 2, leaves it
                                            // optional.
                                            if(json_data.getInt("ISMND") == 1)
                                                itemService.setMandatory(true);
                                            else
                                                itemService.setMandatory(false);

                                            fields.add(itemService);

                                            int max = json_data.getInt("MAXLEN");

                                            // The match is exact and case-sensitive, so "customer
                                            // name" would not set the tag.
                                            if(json_data.getString("FLDNAME").equals("Customer Name")){
                                                customerNameTag = "FIELD" + json_data.getString("FLDID");
                                            }

                                            if(json_data.getInt("ISAF") == 1){
                                                activeFieldTag = "FIELD" + json_data.getString("FLDID");
                                            }

                                            // Each dropdown starts its own option request. These
                                            // responses may arrive in any order, but each spinner
                                            // is already placed in sequence, so the form order
                                            // stays as listed.
                                            if(json_data.getString("FLDTYPE").equalsIgnoreCase("master") || json_data.getString("FLDTYPE").equalsIgnoreCase("choice")){

                                                addSpinnerField(json_data.getString("FLDNAME"),json_data.getString("FLDID"));

                                            }else{

                                                // A type of "Numeric", in any letter case, gets the
                                                // number keyboard, and other text types get the text
                                                // keyboard. MAXLEN becomes the length cap.
                                                addTextField(json_data.getString("FLDNAME"), json_data.getString("FLDID"), json_data.getString("FLDTYPE").equalsIgnoreCase("Numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, max);

                                            }


                                        }
                                    } else {
                                        // When there is only one field, STMSG is a single object.
                                        // This branch builds that one field the same way, but it
                                        // does not look for a "Customer Name" field.
                                        JSONObject json_data = jsonObj.getJSONObject("STMSG");

                                        FieldDefinition itemService = new FieldDefinition();

                                        itemService.setFieldId(json_data.getString("FLDID"));
                                        itemService.setFieldName(json_data.getString("FLDNAME"));
                                        itemService.setFieldType(json_data.getString("FLDTYPE"));
                                        itemService.setMaxLength(json_data.getInt("MAXLEN"));
                                        itemService.setIsPf(json_data.getInt("ISPF"));
                                        itemService.setIsAf(json_data.getInt("ISAF"));

                                        if(json_data.getInt("ISMND") == 1)
                                            itemService.setMandatory(true);
                                        else
                                            itemService.setMandatory(false);

                                        fields.add(itemService);

                                        int max = json_data.getInt("MAXLEN");

                                        if(json_data.getInt("ISAF") == 1){
                                            activeFieldTag = "FIELD" + json_data.getString("FLDID");
                                        }

                                        if(json_data.getString("FLDTYPE").equalsIgnoreCase("master") || json_data.getString("FLDTYPE").equalsIgnoreCase("choice")){

                                            addSpinnerField(json_data.getString("FLDNAME"),json_data.getString("FLDID"));

                                        }else{

                                            addTextField(json_data.getString("FLDNAME"), json_data.getString("FLDID"), json_data.getString("FLDTYPE").equalsIgnoreCase("Numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, max);

                                        }

                                    }

                                    // The PIN input is added only on this success path and after
                                    // every listed field, so it is always last. Its length cap
                                    // comes from the smspin_length resource.
                                    if (SessionInfo.isSmsPinRequired()) {
                                        addTextField("SMS Pin", "FIELDPIN", InputType.TYPE_CLASS_NUMBER, getResources().getInteger(R.integer.smspin_length));
                                    }

                                    // The verify button is shown only when ISVBE is 1, and it is
                                    // hidden for any other value.
                                    if(jsonObj.getInt("ISVBE") == 1){
                                        infoButton.setVisibility(View.VISIBLE);
                                    }else{
                                        infoButton.setVisibility(View.GONE);
                                    }

                                    // The request asks for high-accuracy fixes with both the
                                    // normal and fastest interval at 5000 ms.
                                    LocationRequest locationRequest = new LocationRequest();
                                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                                    locationRequest.setInterval(5000);
                                    locationRequest.setFastestInterval(5000);

                                    com.akhgupta.easylocation.EasyLocationRequestBuilder builder = new com.akhgupta.easylocation.EasyLocationRequestBuilder();
                                    builder.setLocationRequest(locationRequest);
                                    builder.setFallBackToLastLocationTime(3000);
                                    builder.setLocationPermissionDialogTitle(getString(R.string.location_permission_dialog_title));
                                    builder.setLocationPermissionDialogMessage("For The Transaction This permission Needed");
                                    builder.setLocationPermissionDialogNegativeButtonText("Cancel");
                                    builder.setLocationPermissionDialogPositiveButtonText("Go");
                                    builder.setLocationSettingsDialogTitle(getString(R.string.location_services_off));
                                    builder.setLocationSettingsDialogMessage(getString(R.string.open_location_settings));

                                    locationHelper = builder.build();

                                    // Location tracking starts only after a successful field list.
                                    // If the list fails, the location strings stay empty.
                                    requestLocationUpdates(locationHelper);

                                } else {
                                    // The server's message is shown, and both buttons are hidden
                                    // so the form cannot be sent for this service.
                                    BasePage.showErrorDialog(OSerDynamicDetail.this, jsonObj.getString("STMSG"), R.drawable.error);
                                    submitButton.setVisibility(View.GONE);
                                    infoButton.setVisibility(View.GONE);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // This runs for every response, including ones that could not be parsed,
                        // so the progress dialog never stays open after a reply.
                        BasePage.dismissProgress();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One dropdown entry. The label is shown in the list, and the value is written into formData.
     * The placeholder has an empty value.
     */
    class Option {

        String label;
        String value;

        String getLabel() {
            return label;
        }

        String getValue() {
            return value;
        }

        void setLabel(String label) {
            this.label = label;
        }

        void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Thin wrapper around an ArrayList. getOptions returns the list itself, not a copy, so inserts
     * made through add are seen by the adapter that holds the same list.
     */
    public class OptionList {
        private ArrayList<Option> options = new ArrayList<Option>();

        public void add(int position, Option option) {
            options.add(position, option);
        }

        public Option getOption(int position) {
            return options.get(position);
        }

        public ArrayList<Option> getOptions() {
            return options;
        }
    }

    /**
     * The super constructor is given no list, so the adapter's own store, and with it getCount,
     * only grows through add or addAll. Rows are read from `items` instead.
     */
    public class OptionAdapter extends ArrayAdapter<Option> {
        ArrayList<Option> items;
        int layoutResId;

        public OptionAdapter(Context context, int layoutResourceId, ArrayList<Option> items) {
            super(context, layoutResourceId);
            this.items = items;
            this.layoutResId = layoutResourceId;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return bindView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindView(position, convertView, parent);
        }

        /**
         * Both the closed spinner and its drop-down rows are drawn here. A new row is inflated on
         * every call without reusing convertView, and the option label is put into the R.id.desc
         * text view.
         */
        public View bindView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(layoutResId, parent, false);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.textView = rowView.findViewById(R.id.desc);

            // Position comes from the adapter's count, so it must stay below items.size(). This
            // holds while the store is filled by addAll from this same list.
            Option item = items.get(position);

            viewHolder.textView.setText(item.getLabel());

            return rowView;
        }
        class ViewHolder {
            TextView textView;
        }
    }

    /**
     * A height of 0 means wrap content. Any other value is a fixed height in dp converted to
     * pixels, for example 35 giving 70 px at density 2.0. The width is always match parent.
     */
    public LinearLayout.LayoutParams createLayoutParams(int heightInDp) {
        LinearLayout.LayoutParams layoutParams;
        if (heightInDp != 0) {
            int heightInPx = dpToPx(heightInDp,this);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightInPx);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;
    }

    @Override
    public void onLocationPermissionGranted() {
        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        // The denial is announced, and the same request is passed to requestLocationUpdates again,
        // so the location flow starts over.
        requestLocationUpdates(locationHelper);
    }

    @Override
    public void onLocationReceived(Location location) {
        // Values are turned into strings by concatenation, for example a latitude of 12.97 becomes
        // "12.97". Accuracy is the float radius reported by Location.
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        accuracy = location.getAccuracy() + "";
    }

    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(this, "Provider Enabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationProviderDisabled() {
        Toast.makeText(this, "Provider Disabled", Toast.LENGTH_LONG).show();
        // Updates are requested again with the same request, so tracking resumes once the provider
        // is back.
        requestLocationUpdates(locationHelper);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After the default back handling finishes this screen, it starts the screen for the action
     * getPackageName() + ".OperatorGrid". CLEAR_TOP drops screens above an existing instance, and
     * prefix is passed back as "TAG" with a slide animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getPackageName() + ".OperatorGrid");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TAG", prefix);
        startActivity(intent);
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Extras are read and views are found before any listener is wired. loadFieldList runs last,
     * so both buttons exist and have handlers before its response can show or hide them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oser_detail_layout);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));

        Intent i = getIntent();
        serviceId = i.getStringExtra("serid");
        serviceName = i.getStringExtra("sernm");
        prefix = i.getStringExtra("pre");

        // The service name is placed inside a font tag to show the title in white through
        // Html.fromHtml.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + serviceName + "</font>"));

        container = findViewById(R.id.detail_container);

        submitButton = findViewById(R.id.btnSubmit);
        infoButton = findViewById(R.id.btninfo);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // validateAndCollect fills formData on success. Without it, the request below
                    // would send stale or null data.
                    boolean isValid = validateAndCollect();
                    if (!isValid) {
                        return;
                    }

                    // Blocks the request until at least one location value has been received
                    // through onLocationReceived().
                    if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this, "Location detail not found", R.drawable.error);
                        return;
                    }

                    // Stops the request if the collected data is an empty string.
                    if (formData.isEmpty()) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this, "Fill all require field", R.drawable.error);
                        return;
                    }

                    if (!BasePage.isNetworkConnected(OSerDynamicDetail.this)) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }else{

                        // The progress dialog shown here is dismissed in both onError and at the
                        // end of onResponse.
                        BasePage.showProgress(OSerDynamicDetail.this);

                        // Only serviceId and formData are HTML-encoded. The location strings are
                        // plain numbers from onLocationReceived().
                        String strrequest = "<MRREQ><REQTYPE>UBVB</REQTYPE><MOBILENO>" + SessionInfo.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + SessionInfo.getSmsPassword().trim() + "</SMSPWD><SID>"+TextUtils.htmlEncode(serviceId)+"</SID><DATA>"+TextUtils.htmlEncode(formData)+"</DATA><LO>"+longitude+"</LO><LA>"+latitude+"</LA><GA>"+accuracy+"</GA></MRREQ>";

                        // The UBVB request goes to the UB_VerifyBill operation, carrying the
                        // service id, the encoded form data and the location strings.
                        String envlope = helper.buildSoapEnvelope(strrequest, "UB_VerifyBill");
                        com.androidnetworking.common.ANRequest.PostRequestBuilder soapreq = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
                        soapreq.setContentType("application/soap+xml");
                        soapreq.addByteBody(envlope.getBytes());
                        soapreq.setTag("UB_VerifyBill");
                        soapreq.setPriority(com.androidnetworking.common.Priority.HIGH);

                        soapreq.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError anError) {
                                BasePage.dismissProgress();
                                BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                            }

                            @Override
                            public void onResponse(String response) {

                                JSONObject json = null;
                                try {
                                    json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                if (json != null) {
                                    try  {
                                        JSONObject jsonObj = json.getJSONObject("MRRESP");
                                        if (jsonObj.getInt("STCODE") == 0) {

                                            // An empty STMSG is reported as "Response is Empty".
                                            // Otherwise STMSG is read as an object of bill
                                            // details.
                                            if (!jsonObj.getString("STMSG").equals("")){

                                                JSONObject detailObject = jsonObj.getJSONObject("STMSG");
                                                StringBuilder detailBuilder = new StringBuilder();
                                                Iterator<String> keys = detailObject.keys();
                                                // One "key : value" line per returned bill detail
                                                while (keys.hasNext()) {
                                                    String key = keys.next();
                                                    String value = detailObject.getString(key);
                                                    // Hyphens in each key become spaces. For example,
                                                    // {"Bill-Amount":"450"} becomes the line "Bill
                                                    // Amount : 450".
                                                    detailBuilder.append(key.replace("-", " "));
                                                    detailBuilder.append(" : ");
                                                    detailBuilder.append(value);
                                                    detailBuilder.append("\n");
                                                }

                                                // The collected lines are shown in an info dialog
                                                // with the app name as its title. The dialog can be
                                                // cancelled and closed with an OK button.
                                                com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog infoDialog = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog(OSerDynamicDetail.this);
                                                infoDialog.setTitle(R.string.app_name);
                                                infoDialog.setMessage(detailBuilder.toString());
                                                infoDialog.setColoredCircle(R.color.dialogInfoBackgroundColor);
                                                infoDialog.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
                                                infoDialog.setCancelable(true);
                                                infoDialog.setPositiveButtonText(getString(R.string.dialog_ok_button));
                                                infoDialog.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                                                infoDialog.setPositiveButtonTextColor(R.color.white);
                                                infoDialog.setPositiveButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                                                    @Override
                                                    public void exec() {
                                                    }
                                                });
                                                infoDialog.show();

                                            } else {

                                                BasePage.showErrorDialog(OSerDynamicDetail.this, "Response is Empty", R.drawable.error);

                                            }

                                        } else {

                                            BasePage.showErrorDialog(OSerDynamicDetail.this, jsonObj.getString("STMSG"), R.drawable.error);

                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        // A missing key or a wrong type in the reply shows a
                                        // parsing error instead of the details.
                                        BasePage.showErrorDialog(OSerDynamicDetail.this, "Data Parsing Error", R.drawable.error);
                                    }
                                }else{

                                    BasePage.showErrorDialog(OSerDynamicDetail.this, "Data Parsing Error", R.drawable.error);

                                }

                                BasePage.dismissProgress();
                            }
                        });
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });

        // The payment path checks isMandatory() through collectFormData, then the location, then
        // the SMS PIN when the session needs one, and only then sends the UBBP request.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    boolean isValid = collectFormData();
                    if (!isValid) {
                        return;
                    }

                    if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this, "Location detail not found", R.drawable.error);
                        return;
                    }

                    if (formData.isEmpty()) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this, "Fill all require field", R.drawable.error);
                        return;
                    }

                    // When required, the PIN is read from the FIELDPIN input and checked with
                    // helper.validatePin before any request is sent. A failure shows
                    // BasePage.errorMessage.
                    if (SessionInfo.isSmsPinRequired()) {
                        EditText editText = container.findViewWithTag("FIELDPIN");
                        String smspincode = editText.getText().toString();
                        if (!helper.validatePin(OSerDynamicDetail.this, smspincode)) {
                            BasePage.showErrorDialog(OSerDynamicDetail.this, BasePage.errorMessage, R.drawable.error);
                            return;
                        }
                    }

                    if (!BasePage.isNetworkConnected(OSerDynamicDetail.this)) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }else{

                        BasePage.showProgress(OSerDynamicDetail.this);
                        // The form data is trimmed before it is HTML-encoded, which removes spaces
                        // from the start of the first value and the end of the last one.
                        String strreq = "<MRREQ><REQTYPE>UBBP</REQTYPE><MOBILENO>" + SessionInfo.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + SessionInfo.getSmsPassword().trim() + "</SMSPWD><SID>"+TextUtils.htmlEncode(serviceId)+"</SID><DATA>"+TextUtils.htmlEncode(formData.trim())+"</DATA><LO>"+longitude+"</LO><LA>"+latitude+"</LA><GA>"+accuracy+"</GA></MRREQ>";

                        String envlope = helper.buildSoapEnvelope(strreq, "UB_BillPayment");
                        com.androidnetworking.common.ANRequest.PostRequestBuilder soapreq = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
                        soapreq.setContentType("application/soap+xml");
                        soapreq.addByteBody(envlope.getBytes());
                        soapreq.setTag("GetNewsList");
                        soapreq.setPriority(com.androidnetworking.common.Priority.HIGH);

                        soapreq.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError anError) {
                                BasePage.dismissProgress();
                                BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                            }

                            @Override
                            public void onResponse(String response) {

                                JSONObject json = null;
                                try {
                                    json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                if (json != null) {
                                    try  {
                                        JSONObject jsonObj = json.getJSONObject("MRRESP");
                                        if (jsonObj.getInt("STCODE") == 0) {
                                            // On success the server message is shown as a toast,
                                            // and the mandatory inputs are cleared so a second
                                            // payment needs new entries.
                                            Toast.makeText(OSerDynamicDetail.this, jsonObj.getString("STMSG"), Toast.LENGTH_LONG).show();

                                            resetFields();

                                        } else {
                                            // A non-zero STCODE shows the server's message, and
                                            // the form keeps its values so it can be sent again.
                                            BasePage.showErrorDialog(OSerDynamicDetail.this, jsonObj.getString("STMSG"), R.drawable.error);
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        BasePage.showErrorDialog(OSerDynamicDetail.this, "Data Parsing Error", R.drawable.error);
                                    }
                                }else{

                                    BasePage.showErrorDialog(OSerDynamicDetail.this, "Data Parsing Error", R.drawable.error);

                                }

                                BasePage.dismissProgress();
                            }
                        });
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // The field list is requested last, after both listeners are set.
        loadFieldList();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_rt, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Sign-out is sent as a local "drawer_menu" broadcast, with the logout label as menu_name,
        // to whatever receiver is registered for that action.
        if (id == R.id.action_signout) {

            Intent intent = new Intent("drawer_menu");
            intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        }else if(id==R.id.action_recharge_status){

            // The last-recharge check is handed to the helper, with this screen as its context.
            helper.checkLastRecharge(this);

        }

        // Returns true for every item, including ones not matched above, so no menu selection is
        // passed on.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
