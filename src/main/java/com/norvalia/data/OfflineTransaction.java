/*
 * Holds one offline-service transaction as six text values, each empty until its setter runs and
 * returned unchanged by its getter.
 */
package com.norvalia.data;

/**
 * One offline-service transaction of the offline services report.
 */
public class OfflineTransaction {

    private String transactionId = "";
    /**
     * The date is kept in whatever format it was set in; no parsing or validation happens here.
     */
    private String transactionDate = "";
    private String customerMobile = "";
    /**
     * Amount is text, not a number, so totals or sorting need parsing first; as text, "90" sorts
     * after "100".
     */
    private String amount = "";
    /**
     * Status is free text, so callers compare its wording rather than a code.
     */
    private String statusText = "";
    private String serviceName = "";

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
