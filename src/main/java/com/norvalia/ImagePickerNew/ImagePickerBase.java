/*
 * Shared flow of one image pick. It checks the read and camera permissions, and either requests
 * them under code 201 or calls the subclass's launchSource. It can then start a crop, and finally
 * hands a URI to the selected listener or reports a cancel, finishing the host activity each time.
 * TempActivity drives this flow: it swaps itself in through setActivity and forwards permission
 * and activity results here. Listeners, folder and file name are set through chained setters
 * before the flow starts.
 */
package com.norvalia.ImagePickerNew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvalia.BasePage;
import com.norvalia.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public abstract class ImagePickerBase extends BasePage {

    protected Activity activity;
    protected ImagePicker.OnImageSelectedListener imageSelectedListener;
    protected ImagePicker.OnCancelListener cancelListener;
    /**
     * startCrop reads this value, but nothing in this class assigns it, so a subclass must set it
     * before a crop starts or the flow ends with a toast.
     */
    protected Uri outputUri;
    private String folderName = null;
    private String appName;

    public ImagePickerBase(Activity activity) {
        this.activity = activity;
        // The file name defaults to the app_name resource until setAppName replaces it.
        this.appName = activity.getString(R.string.app_name);
    }

    /**
     * Builds Documents/<folder>/<appName>.jpg, where folder is folderName or the app_name
     * resource; e.g. folder "Pics" and appName "MyApp" give Documents/Pics/MyApp.jpg. The fixed
     * name means every call with the same settings points at the same file.
     */
    protected Uri createOutputUri() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" +
                (folderName != null ? folderName : activity.getString(R.string.app_name)));
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, appName + ".jpg");
        return Uri.fromFile(file);
    }

    /**
     * Passes the uCrop output to the listener, then finishes the host whether or not a listener is
     * set.
     */
    public void handleCropResult(Intent data) {
        Uri resultUri = UCrop.getOutput(data);
        if (imageSelectedListener != null) {
            imageSelectedListener.onImageSelected(resultUri);
        }
        activity.finish();
    }

    /**
     * Only the first entry decides. For the request made in checkPermissionsAndLaunch, that entry
     * is the read permission, not the camera. An empty array, which an interrupted request gives,
     * counts as a denial and reaches the cancel listener.
     */
    public void handlePermissionResult(int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchSource();
        } else {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            activity.finish();
        }
    }
    public void onImageSelected(Uri imageUri) {
        if (imageSelectedListener != null) {
            imageSelectedListener.onImageSelected(imageUri);
        }
        activity.finish();
    }
    /**
     * Both permissions must already be granted to skip the prompt. Android 13 (TIRAMISU) and later
     * check READ_MEDIA_IMAGES, older versions READ_EXTERNAL_STORAGE. The answer arrives in
     * TempActivity.onRequestPermissionsResult under code 201, which routes it to
     * handlePermissionResult.
     */
    public void checkPermissionsAndLaunch() {
        boolean hasPermissions;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasPermissions =
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        } else {
            hasPermissions =
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }

        if (!hasPermissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA},
                        201);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        201);
            }
        } else {
            launchSource();
        }
    }
    protected abstract void launchSource();

    /**
     * TempActivity calls this so that finish, toasts and permission requests target it rather than
     * the activity that built the picker.
     */
    public ImagePickerBase setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ImagePickerBase setSourceType(int type) {
        return this;
    }

    /**
     * A null name makes createOutputUri fall back to the app_name resource for the folder.
     */
    public ImagePickerBase setFolderName(String name) {
        this.folderName = name;
        return this;
    }

    /**
     * Changes only the file name in createOutputUri, not the folder.
     */
    public ImagePickerBase setAppName(String name) {
        this.appName = name;
        return this;
    }

    public ImagePickerBase setOnImageSelectedListener(ImagePicker.OnImageSelectedListener listener) {
        this.imageSelectedListener = listener;
        return this;
    }

    public ImagePickerBase setOnCancelListener(ImagePicker.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    @SuppressLint("ResourceAsColor")
    public void startCrop() {
        // Without an output URI the flow shows a toast and finishes without calling either
        // listener.
        if (outputUri == null) {
            Toast.makeText(activity, "Failed to crop image", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }

        // The cropper returns its result to TempActivity under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, and the cropped URI then goes through
        // onImageSelected.
        CropImage.activity(outputUri)
                .start(activity);
    }
    public void onCropped(Uri croppedUri) {

    }

}
