/*
 * Turns request types and field values into the XML texts posted to the service. Most methods fix
 * the tag names of one request and pass the values on to buildRequest; only the login text is
 * built directly.
 */
package com.norvalia;

import android.text.TextUtils;

import com.norvalia.model.SessionInfo;

/**
 * Builds the MRREQ request texts. Each starts with the request type and the logged-in member's
 * mobile number and SMS password; the values that follow are XML-escaped.
 */
public class RequestBuilder {

    /**
     * The request type, the member's credentials, then each tag with the value after it.
     */
    public static String buildRequest(String reqType, String... tagsAndValues) {
        // The credentials are trimmed but not escaped, and reqType goes in raw, so none of them
        // may hold XML markup characters.
        StringBuilder request = new StringBuilder("<MRREQ><REQTYPE>").append(reqType).append("</REQTYPE><MOBILENO>")
                .append(SessionInfo.getMobileNo().trim()).append("</MOBILENO><SMSPWD>")
                .append(SessionInfo.getSmsPassword().trim()).append("</SMSPWD>");
        // Tags and values are read in pairs: an odd last tag without a value is dropped, and a
        // null value is written as an empty element. Example: buildRequest("ECOS", "ORDID", "7")
        // appends <ORDID>7</ORDID> before </MRREQ>.
        for (int i = 0; i + 1 < tagsAndValues.length; i += 2) {
            request.append('<').append(tagsAndValues[i]).append('>')
                    .append(TextUtils.htmlEncode(tagsAndValues[i + 1] == null ? "" : tagsAndValues[i + 1]))
                    .append("</").append(tagsAndValues[i]).append('>');
        }
        return request.append("</MRREQ>").toString();
    }

    public static String buildRequest(String reqType, int productId, int flag) {
        // The product id goes under PROID and the flag under TYPE, both as decimal text.
        return buildRequest(reqType, "PROID", String.valueOf(productId), "TYPE", String.valueOf(flag));
    }

    public static String buildLoginRequest(String username, String password) {
        // Carries only the escaped username and password, without the session credentials that
        // buildRequest adds.
        return "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERNAME>" + TextUtils.htmlEncode(username) + "</USERNAME><PASSWORD>"
                + TextUtils.htmlEncode(password) + "</PASSWORD></MRREQ>";
    }

    public static String buildSessionRequest() {
        return buildRequest("LOGOUT", "LOGINLOGID", SessionInfo.getLoginLogId());
    }

    public static String getMemberLedgerRequest(String fromDate, String toDate, String memberCode, int wallet) {
        // The wallet number goes in as decimal text under WT, after the two dates, which are
        // passed through as given.
        return buildRequest("GML", "FDT", fromDate, "TDT", toDate, "MCODE", memberCode, "WT", String.valueOf(wallet));
    }

    public static String buildCategoryRequest(String reqType, int categoryId) {
        return buildRequest(reqType, "CATID", String.valueOf(categoryId));
    }

    public static String buildOrderStatusRequest(String orderId, String orderDate) {
        return buildRequest("ECOS", "ORDID", orderId, "ORDDATE", orderDate);
    }

    public static String customerRequestXml(String code, String mobile) {
        return buildRequest(code, "CMNO", mobile);
    }

    public static String verifyRequestXml(String code, String mobile, String otp) {
        return buildRequest(code, "CMNO", mobile, "OTP", otp);
    }

    public static String enrollRequestXml(String code, String mobile, String firstName, String lastName, String address1,
                                          String address2, String address3, String pincode, String city, String stateName) {
        // All nine values are escaped and sent in this order; a null field becomes an empty
        // element, so optional address lines may be null.
        return buildRequest(code, "CMNO", mobile, "FNAME", firstName, "LNAME", lastName, "ADD1", address1, "ADD2", address2,
                "ADD3", address3, "PINCODE", pincode, "CITY", city, "STATE", stateName);
    }

    public static String beneficiaryOtpRequestXml(String code, String sender, String beneficiaryId, String otp) {
        return buildRequest(code, "CMNO", sender, "RID", beneficiaryId, "OTP", otp);
    }

    public static String beneficiaryRequestXml(String code, String sender, String beneficiaryId) {
        return buildRequest(code, "CMNO", sender, "RID", beneficiaryId);
    }

    public static String buildDmrRequest(String code, String amount, int flag, String senderMobile, String recipientId,
                                         String longitude, String latitude, String accuracy) {
        // flag is sent as decimal text under MODE; the location and its accuracy go in as the text
        // the caller passes.
        return buildRequest(code, "AMT", amount, "MODE", String.valueOf(flag), "CMNO", senderMobile, "RID", recipientId,
                "LO", longitude, "LA", latitude, "GA", accuracy);
    }
}
