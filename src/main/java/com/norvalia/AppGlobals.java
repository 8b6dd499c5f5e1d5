/*
 * Holds process-wide mutable state as public static fields, with no methods: server settings,
 * login details, list data and the details of the latest transaction. Any class can read or
 * overwrite a field at any time. Fields without an initializer start as null, or 0 for numbers,
 * until other code assigns them, and values last only as long as the process since nothing here
 * saves them.
 */
package com.norvalia;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.norvalia.model.ComplaintInfo;
import com.norvalia.model.SelectedItem;
import com.norvalia.model.ServiceItem;

import java.util.ArrayList;

public class AppGlobals {

    public static String requestKey = "sRequest";
    public static String serverUrl = "";
    public static String token = "";
    public static String apiPath = "";
    public static String deviceId = "";

    public static String defaultTheme = "Default Theme";
    public static String appVersion = "";

    public static ProgressDialog progressDialog;

    public static int pendingStatus = 1;
    public static int addRecipientRequestCode = 2;
    public static int balanceRequestCode = 500;
    /**
     * Flags are char values, so a comparison must use the characters '1' and '0', not the ints 1
     * and 0.
     */
    public static char enabledFlag = '1';
    public static char disabledFlag = '0';

    public static int initialTimeoutMs = 0;
    public static int maxRetries = 6;
    public static int timeoutSeconds = 7;
    public static int defaultMode = 1;
    public static int registerSenderRequestCode = 1;
    public static int altMode2 = 2;

    /**
     * The four lists stay null until assigned elsewhere, so readers cannot assume an empty list.
     */
    public static ArrayList<ServiceItem> serviceList;
    public static ArrayList<ComplaintInfo> complaintList;
    public static ArrayList<ServiceItem> filteredList;
    public static ArrayList<ServiceItem> operatorList;

    /**
     * LoginManager.login sets currentStep and maxStep from the login reply, and
     * LoginManager.loadItemList compares them to choose which menu to build; both stay 0 before a
     * successful login.
     */
    public static int currentStep = 0;
    public static int maxStep = 0;
    /**
     * Replaced with a new list on each LoginManager.loadItemList call.
     */
    public static ArrayList<SelectedItem> selectedItems;

    public static String memberCode;
    public static String mobileNumber;
    public static String roleList;
    public static String balance;

    public static String paymentMode;
    public static String paymentRef;
    public static String pinCode;
    public static String address;
    public static String city;
    public static String zoneCode;
    public static String email;
    public static String reportFormat;
    public static String reportFormat2;

    public static String password;
    public static String loginName;
    public static String loginPassword;

    public static String otpValue;
    public static String otpSentTo;
    public static String smsTemplate;
    public static String smsSender;

    public static String imageUrl;
    public static String headerText;
    public static String footerText;
    public static String noticeText;

    public static int pageSize = 33;
    public static String searchText = "";
    public static String sortField;
    public static String filterText;

    public static String lastTrnNo;
    public static String lastStatus;
    public static String lastServiceId;
    public static String lastServiceType;
    public static String lastAmount;
    public static String lastCustomerNo;
    public static String lastOperator;
    public static String lastSubId;
    public static String lastCircle;
    public static String lastRemark;
    public static String lastCategory;
    public static String lastError;
    public static String lastMessage;
    public static String lastDate;

    /**
     * Package-private, unlike the public fields around it, so only classes in com.norvalia can
     * reach it.
     */
    static AlertDialog alertDialog;

    public static String errorText;
}
