/*
 * Holds one catalogue product or one order row as plain fields with getters and setters, plus one
 * static slot for the product the user has chosen. Prices, discount, charges, quantity and totals
 * are kept as text and are never parsed here. The static slot is shared by every screen in the
 * process, so whichever screen sets it last decides what the others read.
 */
package com.ecommerce.modulelib.model;

import java.io.File;

/**
 * A product of the catalogue, or one order row of the order report.
 */
public class ProductItem {

    /**
     * Null until setSelectedProduct is first called; it holds a single product, so choosing
     * another replaces the earlier one.
     */
    private static ProductItem selectedProduct;
    private int categoryId;
    /**
     * Text fields start as "", so a value that was never set reads as empty text rather than null,
     * unless a setter is given null.
     */
    private String categoryName = "";
    private int productId;
    private String productName = "";
    private String dealerPrice = "";
    private String mrp = "";
    private String discount = "";
    private String shippingCharge = "";
    private String thumbFileName = "";
    private String imageFileName = "";
    private String description = "";
    /**
     * Unlike the text fields, this starts as null and stays so until setImageFile, so readers of
     * getImageFile must allow for null.
     */
    private File imageFile;
    /**
     * Fields from here down hold order-row values and stay "" on an item where they are never set.
     */
    private String orderId = "";
    private String orderDate = "";
    private String quantity = "";
    private String totalAmount = "";
    private String status = "";

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setDealerPrice(String dealerPrice) {
        this.dealerPrice = dealerPrice;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getShippingCharge() {
        return shippingCharge;
    }

    public void setShippingCharge(String shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public String getThumbFileName() {
        return thumbFileName;
    }

    public void setThumbFileName(String thumbFileName) {
        this.thumbFileName = thumbFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static ProductItem getSelectedProduct() {
        return selectedProduct;
    }

    /**
     * Passing null clears the selection.
     */
    public static void setSelectedProduct(ProductItem selectedProduct) {
        ProductItem.selectedProduct = selectedProduct;
    }
}
