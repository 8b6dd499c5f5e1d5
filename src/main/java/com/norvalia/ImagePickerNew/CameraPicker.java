package com.norvalia.ImagePickerNew;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the camera into the picker's output file, which is then cropped. The camera
 * gets the file through the app's FileProvider.
 */
public class CameraPicker extends ImagePickerBase {

    public CameraPicker(Activity activity) {
        super(activity);
    }

    @Override
    protected void launchSource() {
        outputUri = createOutputUri();
        File file = new File(outputUri.getPath());
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file)), 200);
    }
}
