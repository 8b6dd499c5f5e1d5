package com.talronor.model;

/**
 * A list row with an icon id, its title and the drawable name of its picture.
 */
public class MenuItem2 {
    public int icon;
    public String title;
    public String imageName;

    public MenuItem2(int icon, String title, String imageName) {
        this.icon = icon;
        this.title = title;
        this.imageName = imageName;
    }
}
