/*
 * Read-only pair of an amount and its description, both held as text; the constructor's arguments
 * replace the empty defaults.
 */
package com.talronor;

/**
 * An amount with its description.
 */
public class AmountItem {

    private String amount = "";
    private String description = "";

    public AmountItem(String amount, String description) {
        this.amount = amount;
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }
}
