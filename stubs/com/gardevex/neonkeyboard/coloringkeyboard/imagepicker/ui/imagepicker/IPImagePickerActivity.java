// Stand-in for the image-picker library the DIY editor uses (its classes under the names the editor imports; no registry serves it):
// the gallery screen: a grid of the device's images (MediaStore), newest first, under the config's
// title (and toolbar colour); a tap picks an image, which returns at once when returnOnSelect or
// single select is set, else toggles it (up to maxCount, with a counter) until the done button.
// The result is RESULT_OK with the list in the extra "ImagePickerImages".
package com.gardevex.neonkeyboard.coloringkeyboard.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import imagepicker.PickedImage;
import picker.ImagePickerConfig;

public class IPImagePickerActivity extends Activity {
    public ImagePickerConfig config;
    public final List<PickedImage> images = new ArrayList<>();
    public final ArrayList<PickedImage> selected = new ArrayList<>();
    public TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getIntent().getParcelableExtra(ImagePickerConfig.EXTRA_CONFIG);
        if (config == null) config = new ImagePickerConfig();
        if (config.selectedImages != null) selected.addAll(config.selectedImages);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        if (config.toolbarColor != null) bar.setBackgroundColor(Color.parseColor(config.toolbarColor));
        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (config.multiSelect && !config.returnOnSelect) {
            Button done = new Button(this);
            done.setText(config.doneText != null ? config.doneText : "Done");
            done.setOnClickListener(v -> finishWith(selected));
            bar.addView(done);
        }
        root.addView(bar);
        updateTitle();

        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(config.noImagesText != null ? config.noImagesText : "No images");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            GridView grid = new GridView(this);
            grid.setNumColumns(3);
            grid.setAdapter(new ImageAdapter());
            grid.setOnItemClickListener((parent, view, position, id) -> onImageTapped(position, view));
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
    }

    public void loadImages() {
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(collection, columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String path = ImagePickerConfig.useFileMode ? cursor.getString(2)
                        : ContentUris.withAppendedId(collection, id).toString();
                if (path != null) images.add(new PickedImage(id, cursor.getString(1), path));
            }
        } catch (SecurityException ignored) {
        }
    }

    public void onImageTapped(int position, View view) {
        PickedImage image = images.get(position);
        if (!config.multiSelect || config.returnOnSelect) {
            ArrayList<PickedImage> one = new ArrayList<>();
            one.add(image);
            finishWith(one);
            return;
        }
        PickedImage already = find(image);
        if (already != null) selected.remove(already);
        else if (selected.size() < config.maxCount) selected.add(image);
        view.setAlpha(find(image) != null ? 0.5f : 1f);
        updateTitle();
    }

    private PickedImage find(PickedImage image) {
        for (PickedImage p : selected) if (p.id == image.id) return p;
        return null;
    }

    private void updateTitle() {
        String title = config.title != null ? config.title : "";
        titleView.setText(config.showCounter && config.multiSelect ? title + " (" + selected.size() + ")" : title);
    }

    public void finishWith(ArrayList<PickedImage> result) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(ImagePickerConfig.EXTRA_IMAGES, result);
        setResult(RESULT_OK, data);
        finish();
    }

    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return images.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(IPImagePickerActivity.this);
            int size = parent.getWidth() / 3;
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 300));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PickedImage image = images.get(position);
            view.setAlpha(find(image) != null ? 0.5f : 1f);
            Glide.with(IPImagePickerActivity.this).load(image.path.startsWith("content:") ? Uri.parse(image.path) : image.path).into(view);
            return view;
        }
    }
}
