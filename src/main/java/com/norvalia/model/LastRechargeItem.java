/*
 * Holds one recharge transaction as twelve text values that start empty, so a field never set
 * reads as "" rather than null. Setters store values exactly as given and getters return them
 * unchanged. No field depends on another, so they can be filled in any order.
 */
package com.norvalia.model;

/**
 * One recharge transaction of the mini statement.
 */
public class LastRechargeItem {

    private String trnNo = "";
    private String trnDate = "";
    private String mobileNo = "";
    /**
     * Amount and the two discount values are text, so arithmetic on them needs parsing first.
     * Nothing here checks that a discount amount of "2" fits an amount of "100" at "2" percent.
     */
    private String amount = "";
    private String operatorId = "";
    private String discountAmount = "";
    private String discountPercent = "";
    private String serviceType = "";
    /**
     * Status is stored as plain text, with no fixed set of values enforced here.
     */
    private String status = "";
    private String operatorCode = "";
    /**
     * The logo name is stored as plain text; turning it into an image is left to the caller.
     */
    private String logoName = "";
    private String statusMessage = "";

    public String getTrnNo() {
        return trnNo;
    }

    public void setTrnNo(String trnNo) {
        this.trnNo = trnNo;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
