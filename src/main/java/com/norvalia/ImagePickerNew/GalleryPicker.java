package com.norvalia.ImagePickerNew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Picks an image from the gallery; the picked image is the one cropped.
 */
public class GalleryPicker extends ImagePickerBase {

    public GalleryPicker(Activity activity) {
        super(activity);
    }

    @Override
    protected void launchSource() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 200);
    }

    @Override
    public void onCropped(Uri croppedUri) {
        outputUri = croppedUri;
    }
}
