/*
 * Keeps the logged-in member's session in static fields, so there is one copy per process and
 * every caller reads and writes the same values without holding an instance. Text fields start
 * empty, the int fields start at 0, the booleans start false and the rights start as an empty
 * array. Setters simply overwrite a value, and nothing here clears the whole session, so values
 * from one login stay until each is set again. The request classes read the status code after a
 * reply and write balance and discount.
 */
package com.norvalia.model;

/**
 * The logged-in member's session, filled from the login reply and from later replies. Text
 * fields start empty so callers can compare and trim them.
 */
public class SessionInfo {

    /**
     * Neither BalanceRequest nor ClickToCallRequest writes this. Both hand the value last stored
     * here to their callbacks, so a reply that leaves it untouched passes on the code from
     * whatever set it last.
     */
    private static String statusCode = "";
    private static String statusMessage = "";
    private static String userName = "";
    private static String password = "";
    /**
     * Starts as an empty array rather than null, so a loop or length check over the rights works
     * before login.
     */
    private static String[] memberRights = new String[0];
    private static String balance = "";
    private static String memberCode = "";
    private static String firstName = "";
    private static String lastName = "";
    private static String birthDate = "";
    private static String commission = "";
    private static String city = "";
    private static String email = "";
    private static String dPattern = "";
    private static String firmName = "";
    private static String address = "";
    private static String mobileNo = "";
    private static String smsPassword = "";
    private static String smsTo = "";
    /**
     * Both step values are text, so comparing them as numbers needs parsing first; as text, "10"
     * sorts before "9".
     */
    private static String currentStep = "";
    private static String memberId = "";
    private static String loginLogId = "";
    /**
     * False until set, so isSmsPinRequired reports false before any value is stored.
     */
    private static boolean smsPinRequired;
    /**
     * The support number is text, so any formatting such as spaces or a leading plus stays as set.
     */
    private static String supportNumber = "";
    private static String cuEmail = "";
    private static String cuSite = "";
    private static String cuAdd1 = "";
    private static String cuAdd2 = "";
    private static String cuAdd3 = "";
    private static String cuCity = "";
    private static String cuState = "";
    private static String parentId = "";
    private static String parentName = "";
    private static String maxStep = "";
    private static String cwt = "";
    private static String kycMessage = "";
    private static int chn;
    private static String flag = "";
    private static String cti = "";
    private static String version = "";
    private static String mver = "";
    private static String path = "";
    private static String pgs = "";
    private static String os = "";
    private static String an = "";
    private static String pcn = "";
    /**
     * stateId, walletType, chn and otp are ints that start at 0, so a stored 0 cannot be told
     * apart from a value never set.
     */
    private static int stateId;
    private static String pincode = "";
    private static int walletType;
    private static String kycStatus = "";
    private static boolean ctcs;
    private static int otp;
    private static String deviceId = "";
    private static String discount = "";

    public static String getStatusCode() {
        return statusCode;
    }

    /**
     * Overwrites the code as given; if null is passed here, the request classes hand null on to
     * their callbacks.
     */
    public static void setStatusCode(String value) {
        statusCode = value;
    }

    public static String getStatusMessage() {
        return statusMessage;
    }

    public static void setStatusMessage(String value) {
        statusMessage = value;
    }

    public static void setUserName(String value) {
        userName = value;
    }

    public static void setPassword(String value) {
        password = value;
    }

    /**
     * Returns the stored array, not a copy, so writing into an element changes the rights for
     * every caller.
     */
    public static String[] getMemberRights() {
        return memberRights;
    }

    /**
     * Replaces the array outright; passing null drops the empty default, and a later length check
     * on the result would then throw.
     */
    public static void setMemberRights(String[] value) {
        memberRights = value;
    }

    public static String getBalance() {
        return balance;
    }

    /**
     * BalanceRequest passes the reply's balance, or the current one when the key is missing. A
     * successful reply without that key therefore leaves the balance as it was; for example, "500"
     * stays "500".
     */
    public static void setBalance(String value) {
        balance = value;
    }

    public static String getMemberCode() {
        return memberCode;
    }

    public static void setMemberCode(String value) {
        memberCode = value;
    }

    public static String getFirstName() {
        return firstName;
    }

    public static void setFirstName(String value) {
        firstName = value;
    }

    public static String getLastName() {
        return lastName;
    }

    public static void setLastName(String value) {
        lastName = value;
    }

    public static String getBirthDate() {
        return birthDate;
    }

    public static void setBirthDate(String value) {
        birthDate = value;
    }

    public static String getCommission() {
        return commission;
    }

    public static void setCommission(String value) {
        commission = value;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String value) {
        city = value;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String value) {
        email = value;
    }

    public static String getDPattern() {
        return dPattern;
    }

    public static void setDPattern(String value) {
        dPattern = value;
    }

    public static String getFirmName() {
        return firmName;
    }

    public static void setFirmName(String value) {
        firmName = value;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String value) {
        address = value;
    }

    public static String getMobileNo() {
        return mobileNo;
    }

    public static void setMobileNo(String value) {
        mobileNo = value;
    }

    public static String getSmsPassword() {
        return smsPassword;
    }

    public static void setSmsPassword(String value) {
        smsPassword = value;
    }

    public static void setSmsTo(String value) {
        smsTo = value;
    }

    public static String getCurrentStep() {
        return currentStep;
    }

    public static void setCurrentStep(String value) {
        currentStep = value;
    }

    public static String getMemberId() {
        return memberId;
    }

    public static void setMemberId(String value) {
        memberId = value;
    }

    public static String getLoginLogId() {
        return loginLogId;
    }

    public static void setLoginLogId(String value) {
        loginLogId = value;
    }

    public static boolean isSmsPinRequired() {
        return smsPinRequired;
    }

    public static void setSmsPinRequired(boolean value) {
        smsPinRequired = value;
    }

    public static String getSupportNumber() {
        return supportNumber;
    }

    public static void setSupportNumber(String value) {
        supportNumber = value;
    }

    public static void setCuEmail(String value) {
        cuEmail = value;
    }

    public static void setCuSite(String value) {
        cuSite = value;
    }

    public static void setCuAdd1(String value) {
        cuAdd1 = value;
    }

    public static void setCuAdd2(String value) {
        cuAdd2 = value;
    }

    public static void setCuAdd3(String value) {
        cuAdd3 = value;
    }

    public static void setCuCity(String value) {
        cuCity = value;
    }

    public static void setCuState(String value) {
        cuState = value;
    }

    public static void setParentId(String value) {
        parentId = value;
    }

    public static String getParentName() {
        return parentName;
    }

    public static void setParentName(String value) {
        parentName = value;
    }

    public static String getMaxStep() {
        return maxStep;
    }

    public static void setMaxStep(String value) {
        maxStep = value;
    }

    public static void setCwt(String value) {
        cwt = value;
    }

    public static String getKycMessage() {
        return kycMessage;
    }

    public static void setKycMessage(String value) {
        kycMessage = value;
    }

    public static void setChn(int value) {
        chn = value;
    }

    public static void setFlag(String value) {
        flag = value;
    }

    public static void setCti(String value) {
        cti = value;
    }

    public static void setVersion(String value) {
        version = value;
    }

    public static void setMver(String value) {
        mver = value;
    }

    public static void setPath(String value) {
        path = value;
    }

    public static void setPgs(String value) {
        pgs = value;
    }

    public static void setOs(String value) {
        os = value;
    }

    public static void setAn(String value) {
        an = value;
    }

    public static void setPcn(String value) {
        pcn = value;
    }

    public static int getStateId() {
        return stateId;
    }

    /**
     * Stored as given, with no check that the id names a known state.
     */
    public static void setStateId(int value) {
        stateId = value;
    }

    public static String getPincode() {
        return pincode;
    }

    /**
     * Text, so leading zeros in a pincode are kept as set.
     */
    public static void setPincode(String value) {
        pincode = value;
    }

    public static int getWalletType() {
        return walletType;
    }

    public static void setWalletType(int value) {
        walletType = value;
    }

    public static String getKycStatus() {
        return kycStatus;
    }

    public static void setKycStatus(String value) {
        kycStatus = value;
    }

    public static void setCtcs(boolean value) {
        ctcs = value;
    }

    public static void setOtp(int value) {
        otp = value;
    }

    public static void setDeviceId(String value) {
        deviceId = value;
    }

    /**
     * Set by BalanceRequest from a successful reply. A missing key yields "" because optString
     * without a default returns empty text, so an earlier discount is not kept.
     */
    public static void setDiscount(String value) {
        discount = value;
    }
}
