/*
 * Builds an image pick request and hands it to TempActivity, which runs it. A type of 0 selects
 * GalleryPicker, and any other value selects CameraPicker. Each setter forwards to that picker and
 * returns this, so calls can be chained. start then puts the picker in the PickerRegistry
 * singleton, so every setting has to be made before start is called.
 */
package com.norvalia.ImagePickerNew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ImagePicker  {

    private Activity activity;
    private ImagePickerBase picker;

    public ImagePicker(Activity activity, int type) {
        this.activity = activity;
        // Any type other than 0, negative values included, selects the camera source.
        this.picker = (type == 0) ? new GalleryPicker(activity) : new CameraPicker(activity);
    }

    public ImagePicker setSourceType(int type) {
        picker.setSourceType(type);
        return this;
    }

    public ImagePicker setFolderName(String folderName) {
        picker.setFolderName(folderName);
        return this;
    }

    public ImagePicker setAppName(String appName) {
        picker.setAppName(appName);
        return this;
    }

    public ImagePicker setOnImageSelectedListener(OnImageSelectedListener listener) {
        picker.setOnImageSelectedListener(listener);
        return this;
    }

    public ImagePicker setOnCancelListener(OnCancelListener listener) {
        picker.setOnCancelListener(listener);
        return this;
    }

    public void start() {
        // The picker must be registered before the activity starts, because TempActivity reads it
        // from the registry in onCreate and finishes at once if none is found.
        PickerRegistry.getInstance().setPicker(picker);
        Intent tempIntent = new Intent(activity, TempActivity.class);
        activity.startActivity(tempIntent);
    }

    public interface OnImageSelectedListener {
        void onImageSelected(Uri imageUri);
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
