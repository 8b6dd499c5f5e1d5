/*
 * Holds one top-up request as text fields, each starting empty and filled only through its
 * setters, and turns some of them into the three-line row a request list shows. Nothing is read
 * back except through toString, so a value that is never set shows as empty text.
 */
package com.norvalia.beans;

/**
 * A pending top-up request sent to the member.
 */
public class TopupRequestInfo {

    private String firmName = "";
    private String orderId = "";
    private String orderAmount = "";
    private String memberCode = "";
    private String topupAmount = "";
    private String bankName = "";
    private String paymentMode = "";
    private String discountPercent = "";
    private String discountAmount = "";
    private String orderDate = "";
    private String wallet = "";
    private String walletName = "";

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setTopupAmount(String topupAmount) {
        this.topupAmount = topupAmount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    /**
     * The row text of the top-up request list.
     */
    @Override
    public String toString() {
        // Builds firm and member code, then order id, amount, bank and payment mode, then date and
        // wallet name. For example, firm "A", code "M1", order "7", amount "500", bank "B" and
        // mode "NEFT" give "A (M1)" on the first line and "Order 7  Rs 500  B NEFT" on the second.
        // A null passed to a setter prints as "null".
        return firmName + " (" + memberCode + ")\nOrder " + orderId + "  Rs " + topupAmount + "  " + bankName + " " + paymentMode
                + "\n" + orderDate + "  " + walletName;
    }
}
