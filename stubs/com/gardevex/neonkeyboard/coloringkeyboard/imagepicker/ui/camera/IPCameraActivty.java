// Stand-in for the image-picker library the DIY editor uses (its classes under the names the editor imports; no registry serves it):
// the camera screen: asks the device's camera app for a photo, saves the picture it returns as a
// JPEG in the app's Pictures folder and returns it as one PickedImage (RESULT_OK, extra
// "ImagePickerImages"); cancelled or without a camera app it returns RESULT_CANCELED.
package com.gardevex.neonkeyboard.coloringkeyboard.imagepicker.ui.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import imagepicker.PickedImage;
import picker.ImagePickerConfig;

public class IPCameraActivty extends Activity {
    static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (requestCode != REQUEST_CAPTURE || photo == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = getFilesDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<PickedImage> result = new ArrayList<>();
        result.add(new PickedImage(file.lastModified(), file.getName(), file.getAbsolutePath()));
        Intent answer = new Intent();
        answer.putParcelableArrayListExtra(ImagePickerConfig.EXTRA_IMAGES, result);
        setResult(RESULT_OK, answer);
        finish();
    }
}
