package com.norvalia.data;

/**
 * A navigation drawer row: its label and the drawable name of its icon.
 */
public class DrawerItem {

    private String title = "";
    private String iconName = "";

    public DrawerItem(String title, String iconName) {
        this.title = title;
        this.iconName = iconName;
    }

    public String getTitle() {
        return title;
    }

    public String getIconName() {
        return iconName;
    }
}
