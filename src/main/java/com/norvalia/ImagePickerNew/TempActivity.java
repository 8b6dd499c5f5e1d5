/*
 * Host activity in which a pick runs. It takes the registered picker, points the picker at itself
 * and starts the permission check. It then routes each result to the picker by request code: a
 * source result under 200 leads to startCrop, a cropper result to onImageSelected, and a uCrop
 * result to handleCropResult.
 */
package com.norvalia.ImagePickerNew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImage;
import com.yalantis.ucrop.UCrop;

public class TempActivity extends AppCompatActivity {
    ImagePickerBase picker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = PickerRegistry.getInstance().getPicker();
        // After process death the registry is empty and no flow is left to finish.
        if (picker == null) {
            finish();
            return;
        }
        picker.setActivity(this);
        // A recreated activity (rotation) still waits for the result of the source it launched.
        if (savedInstanceState == null) {
            picker.checkPermissionsAndLaunch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code finish the activity without calling the cancel
        // listener.
        if (requestCode == 201) {
            picker.handlePermissionResult(grantResults);
        } else {
            finish();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, cancel included, tells the cancel listener and closes the activity.
        if (resultCode != RESULT_OK) {
            if (picker.cancelListener != null) {
                picker.cancelListener.onCancel();
            }
            finish();
            return;
        }
        if (requestCode == 200) {
            // Without result data, the URI falls back to the fixed file from createOutputUri.
            // startCrop crops outputUri, not this local value.
            Uri imageUri = data != null ? data.getData() : picker.createOutputUri();
            picker.onCropped(imageUri);
            picker.startCrop();
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The cropped URI goes straight to the listener, and the activity then finishes.
            Uri croppedUri = CropImage.getActivityResult(data).getUri();
            picker.onImageSelected(croppedUri);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                picker.handleCropResult(data);
            } else {
                // A uCrop result without data finishes without calling either listener.
                finish();
            }
        }
    }
}
