/*
 * Beneficiary record filled from a service row. Every string field starts as "", so its getter
 * returns empty text rather than null until it is set.
 */
package com.solritra.nppmoneytransfer.model;

/**
 * Serializable, so a record can travel in an Intent extra or a Bundle.
 */
public class Beneficiary implements java.io.Serializable {

    private String recipientNo = "";
    private String recipientId = "";
    private String recipientName = "";
    private String recipientMobile = "";
    private String bankName = "";
    private String ifsc = "";
    private String accountNo = "";
    /**
     * Defaults to 0 until set; BeneficiaryAdapter fills it from the ASTATUS column.
     */
    private int status;

    /**
     * recipientNo and status have setters only; nothing in this class reads them back.
     */
    public void setRecipientNo(String recipientNo) {
        this.recipientNo = recipientNo;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientMobile() {
        return recipientMobile;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
