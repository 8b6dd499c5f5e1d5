package com.norvalia.ImagePickerNew;

/**
 * Holds the picker of the flow in progress, for TempActivity to pick up.
 */
public class PickerRegistry {

    private static final PickerRegistry instance = new PickerRegistry();
    private ImagePickerBase picker;

    public static PickerRegistry getInstance() {
        return instance;
    }

    public void setPicker(ImagePickerBase picker) {
        this.picker = picker;
    }

    public ImagePickerBase getPicker() {
        return picker;
    }
}
