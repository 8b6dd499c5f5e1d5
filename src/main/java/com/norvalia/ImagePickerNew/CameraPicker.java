package com.norvalia.ImagePickerNew;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Takes a photo with the camera into the picker's output file, which is then cropped.
 */
public class CameraPicker extends ImagePickerBase {

    public CameraPicker(Activity activity) {
        super(activity);
    }

    @Override
    protected void launchSource() {
        outputUri = createOutputUri();
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outputUri), 200);
    }
}
