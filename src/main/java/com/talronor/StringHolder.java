/*
 * Mutable holder for one string, starting empty; toString returns the held text.
 */
package com.talronor;

public class StringHolder {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toString(){
        return text;
    }

}
