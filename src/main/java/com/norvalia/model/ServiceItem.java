/*
 * Holds a service's id, name and category as three text values, each empty until its setter runs
 * and returned unchanged by its getter.
 */
package com.norvalia.model;

/**
 * A bill-payment service of one category.
 */
public class ServiceItem {

    /**
     * The id is text, so ids compare as strings.
     */
    private String serviceId = "";
    private String serviceName = "";
    private String category = "";

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
