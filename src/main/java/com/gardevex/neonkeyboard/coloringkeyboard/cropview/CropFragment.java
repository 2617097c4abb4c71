package com.gardevex.neonkeyboard.coloringkeyboard.cropview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import java.io.File;
import java.io.FileOutputStream;

import storage.StoragePaths;

/**
 * Crop screen of the DIY editor: the picked image (LEDCropActivity.imageUri, a file path) fills a
 * frame shaped like the keyboard. "Crop" keeps the middle of the image in that shape, stores the
 * target path as "crop_path" and hands the cropped file to the editor's CropImageTask, which
 * writes the keyboard background there.
 */
public class CropFragment extends Fragment {
    public static int requestCode = 0;

    public ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_crop, container, false);
        imageView = root.findViewById(R.id.crop_image);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = LEDDiyActivity.prefs != null ? LEDDiyActivity.prefs.getInt("height", 0) : 0;
        if (height <= 0) height = getResources().getDisplayMetrics().heightPixels / 3;
        imageView.getLayoutParams().height = height;
        if (LEDCropActivity.imageUri != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(LEDCropActivity.imageUri));
        }
        root.findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop(width, imageView.getLayoutParams().height);
            }
        });
        return root;
    }

    /** Cuts the middle of the image to the frame's shape and passes it on to the editor. */
    public void crop(int frameWidth, int frameHeight) {
        Bitmap source = LEDCropActivity.imageUri == null ? null : BitmapFactory.decodeFile(LEDCropActivity.imageUri);
        if (source == null || LEDDiyActivity.activityInstance == null) {
            Toast.makeText(getActivity(), "Image not found", Toast.LENGTH_SHORT).show();
            return;
        }
        int w = source.getWidth(), h = source.getHeight();
        // The largest part of the image with the frame's proportions, centred.
        int cropW = w, cropH = (int) ((long) w * frameHeight / frameWidth);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * frameWidth / frameHeight);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        File folder = new File(StoragePaths.getDownloadDir(), "PritaTix");
        folder.mkdirs();
        // A new name for each crop, so that Glide's cache can't serve an earlier photo for it.
        File croppedFile = new File(getActivity().getCacheDir(), "crop_source" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(croppedFile)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Crop failed", Toast.LENGTH_SHORT).show();
            return;
        }
        LEDCropActivity.prefsEditor.putString("crop_path", new File(folder, "crop_bg.jpg").getPath()).commit();
        LEDDiyActivity.activityInstance.new CropImageTask(Uri.fromFile(croppedFile)).execute();
        getActivity().finish();
    }
}
