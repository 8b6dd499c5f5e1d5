/*
 * Signs a member in against the server and builds the menu items that member may use. login posts
 * the request with AndroidNetworking, cuts the JSON object out of the reply, copies its MRRESP
 * fields into SessionInfo and, on status "0", sets AppGlobals.currentStep and maxStep before
 * passing the status code to the callback. buildItemMaps builds three maps from permission code to
 * title and icon, one per menu; loadItemList picks a menu from the two steps, keeps the entries
 * whose code is in the member's rights and writes them to AppGlobals.selectedItems. The
 * constructor must run first since the static methods read the context it stores, and
 * buildItemMaps and a successful login must both precede loadItemList.
 */
package com.norvalia;

import android.content.Context;

import com.norvalia.HelperLib.SessionManage;
import com.norvalia.callbacks.StringCallback;
import com.norvalia.common.AppConfig;
import com.norvalia.model.ItemDetail;
import com.norvalia.model.SelectedItem;
import com.norvalia.model.SessionInfo;
import com.crashlytics.android.Crashlytics;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All menu state is static, so every instance shares it and the latest constructor call decides
 * which context the static methods use.
 */
public class LoginManager extends BasePage {
    /**
     * Each map is keyed by permission code and stays null until buildItemMaps runs.
     */
    static HashMap<String, ItemDetail> firstMap;
    static HashMap<String, ItemDetail> secondMap;
    static HashMap<String, ItemDetail> thirdMap;

    static Context appContext;
    SessionManage sessionManager2;
    /**
     * itemNames and itemIcons are reallocated by each loadItemList call that matches a step; slots
     * past the permitted entries stay null and 0.
     */
    static String[] itemNames;

    static int[] itemIcons;
    static ItemDetail firstItem;
    static ItemDetail secondItem;
    static ItemDetail thirdItem;

    static SelectedItem currentItem;

    public LoginManager(Context context) {
        new OkHttpClient();
        appContext = context;

    }

    /**
     * Linear search through a list view of the array; a null array throws NullPointerException, so
     * member rights must be set before this is used.
     */
    public static boolean containsValue(String[] values, String value) {
        return Arrays.asList(values).contains(value);
    }

    public static void loadItemList() {
        int index;
        String[] titles;

        // The menu follows where currentStep sits relative to maxStep. With maxStep 3, step 3 or
        // more gives the service menu, step 1 the short menu and step 2 the full menu; step 0
        // matches no branch and the arrays keep their previous contents.
        if (AppGlobals.currentStep >= AppGlobals.maxStep) {
            titles = BasePage.getMenuTitlesService(appContext);
            itemNames = new String[titles.length];
            // Names are sized by the titles and icons by the icon list; the loop below reads both
            // at the same position, so the icon list must be no shorter than the titles.
            itemIcons = new int[BasePage.getMenuIconsMain().length];
            index = 0;

            for (int i = 0; i < titles.length; ++i) {
                // The code at position i decides whether entry i is kept, and the kept entry's
                // title and icon come from the map, not from titles.
                if (containsValue(SessionInfo.getMemberRights(), BasePage.getCodes400s()[i])) {
                    // get returns null for a code absent from thirdMap, which then throws;
                    // buildItemMaps puts every code from the same list, so it must run first.
                    ItemDetail detail = thirdMap.get(BasePage.getCodes400s()[i]);
                    itemNames[index] = detail.getTitle();
                    itemIcons[index] = detail.getIcon();
                    // index packs the kept entries to the front. With five titles and rights
                    // covering positions 0, 2 and 4, itemNames becomes the three matching titles
                    // followed by two nulls.
                    ++index;
                }
            }
        } else if (AppGlobals.currentStep == AppGlobals.maxStep - 2) {
            titles = BasePage.getMenuTitlesShort(appContext);
            itemNames = new String[titles.length];
            itemIcons = new int[BasePage.getMenuIconsMember().length];
            index = 0;

            for (int i = 0; i < titles.length; ++i) {
                if (containsValue(SessionInfo.getMemberRights(), BasePage.getCodes200s()[i])) {
                    ItemDetail detail = firstMap.get(BasePage.getCodes200s()[i]);
                    itemNames[index] = detail.getTitle();
                    itemIcons[index] = detail.getIcon();
                    ++index;
                }
            }
        } else if (AppGlobals.currentStep == AppGlobals.maxStep - 1) {
            titles = BasePage.getMenuTitlesFull(appContext);
            itemNames = new String[titles.length];
            itemIcons = new int[BasePage.getMenuIconsMember().length];
            index = 0;

            for (int i = 0; i < titles.length; ++i) {
                if (containsValue(SessionInfo.getMemberRights(), BasePage.getCodes300s()[i])) {
                    ItemDetail detail = secondMap.get(BasePage.getCodes300s()[i]);
                    itemNames[index] = detail.getTitle();
                    itemIcons[index] = detail.getIcon();
                    ++index;
                }
            }
        }

        int position = 0;
        int count = itemNames.length;
        // A fresh list replaces the old one, so a caller holding the previous list keeps the old
        // items.
        AppGlobals.selectedItems = new ArrayList<>();

        for (; position < count; ++position) {
            // Null names and zero icons mark unfilled slots; in the example above three
            // SelectedItems are added.
            if (itemNames[position] != null && itemIcons[position] != 0) {
                currentItem = new SelectedItem();
                currentItem.setTitle(itemNames[position]);
                currentItem.setIcon(itemIcons[position]);
                AppGlobals.selectedItems.add(currentItem);
            }
        }

    }

    /**
     * Each menu pairs its titles by position with an icon list and a code list; a duplicate code
     * keeps only the later entry.
     */
    public static void buildItemMaps() {
        firstMap = new HashMap<>();
        String[] shortTitles = BasePage.getMenuTitlesShort(appContext);

        int first = 0;
        for (; first < shortTitles.length; ++first) {
            firstItem = new ItemDetail();
            firstItem.setTitle(shortTitles[first]);
            // The short and full menus both take their icons from getMenuIconsMember; only the
            // service menu uses getMenuIconsMain.
            firstItem.setIcon(BasePage.getMenuIconsMember()[first]);
            firstMap.put(BasePage.getCodes200s()[first], firstItem);
        }

        secondMap = new HashMap<>();
        String[] fullTitles = BasePage.getMenuTitlesFull(appContext);
        for (int second = 0; second < fullTitles.length; ++second) {
            secondItem = new ItemDetail();
            secondItem.setTitle(fullTitles[second]);
            secondItem.setIcon(BasePage.getMenuIconsMember()[second]);
            secondMap.put(BasePage.getCodes300s()[second], secondItem);
        }

        thirdMap = new HashMap<>();
        String[] serviceTitles = BasePage.getMenuTitlesService(appContext);

        for (int third = 0; third < serviceTitles.length; ++third) {
            thirdItem = new ItemDetail();
            thirdItem.setTitle(serviceTitles[third]);
            thirdItem.setIcon(BasePage.getMenuIconsMain()[third]);
            thirdMap.put(BasePage.getCodes400s()[third], thirdItem);
        }

    }

    public void login(final String loginTitle, String methodName, final String username, final String password, String request, String unusedFirst, String unusedSecond, final StringCallback callback) {
        try {
            // This method dismisses the progress indicator only on its failure paths, not after a
            // successful reply.
            BasePage.showProgress(appContext);
            com.androidnetworking.common.ANRequest.PostRequestBuilder builder = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx/" + methodName);
            builder.setContentType("application/soap+xml");
            builder.addBodyParameter("sRequest", request);
            builder.setPriority(com.androidnetworking.common.Priority.HIGH);
            // Tagging with the method name lets that request be cancelled by name through
            // AndroidNetworking.
            builder.setTag(methodName);
            builder.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    if (response != null && !response.isEmpty()) {
                        try {
                            // Only the text from the first { to the last } is parsed, so any
                            // wrapper around the JSON is dropped; a reply without braces makes
                            // substring or the JSON parser throw, which the catches below turn
                            // into the error dialog.
                            int start = response.indexOf("{");
                            int end = response.lastIndexOf("}");
                            String body = response.substring(start, end + 1);
                            JSONObject result = (new JSONObject(body)).getJSONObject("MRRESP");
                            SessionInfo.setStatusMessage(result.getString("STMSG"));
                            // The status code is stored for every parsed reply, and the callback
                            // gets it whether or not it is "0".
                            SessionInfo.setStatusCode(result.getString("STCODE"));
                            // Every getString, getInt and getBoolean below throws JSONException
                            // for a missing key, leaving the SessionInfo fields before it already
                            // set and skipping the callback.
                            if (SessionInfo.getStatusCode().equals("0")) {
                                sessionManager2 = new SessionManage(appContext);
                                SessionInfo.setUserName(username);
                                SessionInfo.setPassword(password);
                                // Rights are split on commas without trimming, so "201,305" gives
                                // two codes but "201, 305" gives " 305", which containsValue will
                                // not match.
                                SessionInfo.setMemberRights(result.getString("MRIGHTS").split(","));
                                SessionInfo.setBalance(result.getString("BAL"));
                                SessionInfo.setMemberCode(result.getString("MEMBERCODE"));
                                SessionInfo.setFirstName(result.getString("FNAME"));
                                SessionInfo.setLastName(result.getString("LNAME"));
                                SessionInfo.setBirthDate(result.getString("BDATE"));
                                SessionInfo.setCommission(result.getString("COMM"));
                                SessionInfo.setCity(result.getString("CITY"));
                                SessionInfo.setEmail(result.getString("EMAIL"));
                                SessionInfo.setDPattern(result.getString("PATTERN"));
                                SessionInfo.setFirmName(result.getString("FIRM"));
                                SessionInfo.setAddress(result.getString("ADD"));
                                SessionInfo.setMobileNo(result.getString("MOBNO"));
                                SessionInfo.setSmsPassword(result.getString("SMSPWD"));
                                SessionInfo.setSmsTo(result.getString("SMSTO"));
                                // MEMBERTYPE becomes the current step and RTLEVEL the maximum
                                // step; both are parsed as integers at the end of this block.
                                SessionInfo.setCurrentStep(result.getString("MEMBERTYPE"));
                                SessionInfo.setMemberId(result.getString("MEMBERID"));
                                SessionInfo.setLoginLogId(result.getString("LOGINLOGID"));
                                SessionInfo.setSmsPinRequired(result.getBoolean("SMSPINREQ"));
                                SessionInfo.setSupportNumber(result.getString("CUNO"));
                                SessionInfo.setCuEmail(result.getString("CUEMAIL"));
                                SessionInfo.setCuSite(result.getString("CUSITE"));
                                SessionInfo.setCuAdd1(result.getString("CUADD1"));
                                SessionInfo.setCuAdd2(result.getString("CUADD2"));
                                SessionInfo.setCuAdd3(result.getString("CUADD3"));
                                SessionInfo.setCuCity(result.getString("CUCITY"));
                                SessionInfo.setCuState(result.getString("CUSTATE"));
                                SessionInfo.setParentId(result.getString("PARENTID"));
                                SessionInfo.setParentName(result.getString("PARENTFIRM"));
                                SessionInfo.setMaxStep(result.getString("RTLEVEL"));
                                SessionInfo.setCwt(result.getString("CWT"));
                                SessionInfo.setKycMessage(result.getString("KYCM"));
                                SessionInfo.setChn(result.getInt("CHN"));
                                SessionInfo.setFlag("0");
                                SessionInfo.setCti(result.getString("CTI"));
                                SessionInfo.setVersion(result.getString("VER"));
                                SessionInfo.setMver(result.getString("MVER"));
                                SessionInfo.setPath(result.getString("PATH"));
                                SessionInfo.setPgs(result.getString("PGS"));
                                SessionInfo.setOs(result.getString("OS"));
                                SessionInfo.setAn(result.getString("AN"));
                                SessionInfo.setPcn(result.getString("PCN"));
                                SessionInfo.setStateId(result.getInt("STID"));
                                SessionInfo.setPincode(result.getString("PC"));
                                SessionInfo.setWalletType(result.getInt("WT"));
                                SessionInfo.setKycStatus(result.getString("KYCS"));
                                SessionInfo.setKycMessage(result.getString("KYCM"));
                                // Only CTCS equal to 1 sets the flag; any other number clears it.
                                if (result.getInt("CTCS") == 1) {
                                    SessionInfo.setCtcs(true);
                                } else {
                                    SessionInfo.setCtcs(false);
                                }

                                // OTP and DEVID are optional: a missing OTP gives 0 and a missing
                                // DEVID an empty device id.
                                if (result.has("OTP")) {
                                    int otp = result.getInt("OTP");
                                    SessionInfo.setOtp(otp);
                                } else {
                                    SessionInfo.setOtp(0);
                                }

                                String devId = "";
                                if (result.has("DEVID")) {
                                    devId = result.getString("DEVID");
                                    SessionInfo.setDeviceId(devId);
                                } else {
                                    SessionInfo.setDeviceId("");
                                }

                                // A non-numeric step value throws NumberFormatException here,
                                // which the last catch handles, so the callback is not called.
                                AppGlobals.currentStep = Integer.parseInt(SessionInfo.getCurrentStep());
                                AppGlobals.maxStep = Integer.parseInt(SessionInfo.getMaxStep());
                            }

                            callback.onResult(SessionInfo.getStatusCode());
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                            Crashlytics.logException(npe);
                            dismissProgress();
                            showErrorDialog(appContext, appContext.getResources().getString(R.string.inconvinience), DrawableResources.error);
                        } catch (JSONException je) {
                            je.printStackTrace();
                            Crashlytics.logException(je);
                            dismissProgress();
                            showErrorDialog(appContext, appContext.getResources().getString(R.string.inconvinience), DrawableResources.error);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                            dismissProgress();
                            showErrorDialog(appContext, appContext.getResources().getString(R.string.inconvinience), DrawableResources.error);
                        }

                    } else {
                        // A null or empty body is handled like a parse failure.
                        dismissProgress();
                        showErrorDialog(appContext, appContext.getResources().getString(R.string.inconvinience), DrawableResources.error);
                    }

                }

                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    Crashlytics.logException(error);
                    dismissProgress();
                    // The caller's title leads the message, followed by the connection and retry
                    // strings.
                    String message = loginTitle + "  " + appContext.getResources().getString(R.string.connection_error) + " " + appContext.getResources().getString(R.string.tryAgain);
                    showErrorDialog(appContext, message, DrawableResources.error);
                }
            });
        } catch (Exception e) {
            // A failure while building the request is only printed, and the progress shown above
            // is not dismissed here.
            e.printStackTrace();
        }

    }

}
