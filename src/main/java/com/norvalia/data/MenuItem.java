/*
 * Holds a single description text, empty until set and returned exactly as stored.
 */
package com.norvalia.data;

/**
 * A described menu entry.
 */
public class MenuItem {

    private String description = "";

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
