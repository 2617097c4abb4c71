/*
 * Shows one wallpaper from a category full-screen and offers set, save and share actions for it.
 * onCreate finds the category and item from the launching intent's "SECTION" and "POSITION"
 * extras. It then decides whether the item is a local file or must be fetched through a download
 * URL, and loads it with Glide. onClick dispatches on the tapped button's id, and the save action
 * starts a background download task and raises isSaving, which onBackPressed checks before letting
 * the user leave. Shared preferences supply the save folder and are handed to the network helper
 * and the download task.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.gardevex.neonkeyboard.coloringkeyboard.R;

import wallpaper.download.PreviewActivityCallback;

import java.io.File;

import tasks.WallpaperDownloadTask;
import utils.NetworkUtils;

public class LEDWallPPreviewImageActivity extends base.BaseActivity implements View.OnClickListener {
    public ImageView imageView;
    /**
     * What Glide actually loads: the local wallpaperPath, or a URL built by
     * AppConstants.getDownloadUrl for remote or missing items.
     */
    public String displayPath;
    public int position;
    public LEDWallPCategory category;
    /**
     * Path of the selected item; every action in onClick works from this value, not from
     * displayPath.
     */
    public String wallpaperPath;
    public ImageButton shareButton, downloadButton;
    /**
     * Raised just before the download task starts; while it is true, back navigation only shows a
     * toast.
     */
    public boolean isSaving = false;
    public SharedPreferences preferences;
    public RelativeLayout loadingLayout, actionLayout;

    @Override
    public void onBackPressed() {
        if (!isSaving) {
            super.onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(), "Please Wait Wallpaper Saving...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are checked as download, then set, then share; an id matching none of them does
        // nothing.
        if (id != R.id.download_wallpaper_btn) {
            if (id != R.id.set_wallpaper_btn) {
                if (id == R.id.share_wallpaper_btn) {
                    try {
                        // A path containing "http" anywhere counts as remote, and sharing is
                        // refused for it.
                        if (wallpaperPath.contains("http")) {
                            Toast.makeText(getApplicationContext(), "This Wallpaper not allowed to share!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The share text is the app name, a blank line, then a store link
                            // built from this package name, e.g. "...details?id=" followed by
                            // getPackageName().
                            String string = getResources().getString(R.string.app_name);
                            StringBuilder sb = new StringBuilder();
                            sb.append(string);
                            sb.append("\n \n");
                            sb.append("  https://play.google.com/store/apps/details?id=");
                            sb.append(getPackageName());

                            Context applicationContext = getApplicationContext();
                            getPackageName();
                            // The file is exposed as a content Uri, and the read-grant flag below
                            // lets the receiving app open it.
                            Uri uri = AppConstants.getUriForFile(applicationContext, new File(wallpaperPath));

                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.SEND");
                            intent.putExtra("android.intent.extra.TEXT", sb.toString());
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            intent.setType("image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "Share images..."));
                        }
                    } catch (Exception e) {
                        getApplicationContext();
                        int level = AppConstants.screenWidth;
                    }
                }
            } else {
                // Setting a wallpaper needs the file to exist locally; no download is attempted
                // here.
                if (!new File(wallpaperPath).exists()) {
                    Toast.makeText(getApplicationContext(), "This Wallpaper not Exist!", Toast.LENGTH_SHORT).show();
                } else {

                    Context applicationContext = getApplicationContext();
                    getPackageName();
                    Uri uri = AppConstants.getUriForFile(applicationContext, new File(wallpaperPath));

                    try {
                        // ATTACH_DATA with an image type lets the user choose an app that can use
                        // the image, such as a wallpaper setter.
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.set_wallpaper)), 38);
                    } catch (Exception e) {
                        getApplicationContext();
                        int level = AppConstants.screenWidth;
                    }
                }
            }
        } else {
            try {
                if (wallpaperPath.contains("http")) {
                    Toast.makeText(getApplicationContext(), "This Wallpaper not allowed to download!", Toast.LENGTH_SHORT).show();
                } else {
                    String path = wallpaperPath;

                    // Keeps only the last path segment, e.g. "/a/b/c.jpg" gives "c.jpg"; a path
                    // with no slash gives index 0 and so the whole path.
                    String fileName = path.substring(path.lastIndexOf("/") + 1);

                    // The target folder comes from the "saveWallpapers" preference, joined to the
                    // file name with a slash.
                    String savePath = preferences.getString("saveWallpapers", null) + "/" + fileName;


                    // The task starts only when no file of that name is already in the save
                    // folder; the return skips the "already Saved" toast.
                    if (!new File(savePath).exists()) {
                        isSaving = true;
                        // The callback wraps this activity so the task can report back to it; the
                        // task receives the same preferences as this screen.
                        WallpaperDownloadTask downloadTask = new WallpaperDownloadTask(getApplicationContext(), new PreviewActivityCallback(this), preferences);
                        downloadTask.execute(wallpaperPath);
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "This Wallpaper already Saved!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any failure while starting the save lowers isSaving again, so the back button is
                // not left blocked.
                isSaving = false;
                getApplicationContext();
                int level = AppConstants.screenWidth;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // On API 26 the orientation is left unspecified (-1); every other level is locked to
        // portrait (1).
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }

        setContentView(R.layout.activity_led_wall_p_preview_image);

        isSaving = false;
        ((ImageView) findViewById(R.id.close)).setOnClickListener(view -> onBackPressed());

        // Preferences must be loaded here before NetworkUtils is initialised and before onClick
        // reads the save folder from them.
        preferences = prefs.PrefsProvider.getPreferences(getApplicationContext());
        preferences.edit();
        NetworkUtils.initialize(getApplicationContext(), preferences);

        downloadButton = findViewById(R.id.download_wallpaper_btn);
        shareButton = findViewById(R.id.share_wallpaper_btn);
        loadingLayout = findViewById(R.id.loading_layout);
        actionLayout = findViewById(R.id.action_layout);
        // The loading overlay stays up until Glide reports the image ready; if loading fails it
        // stays visible and a toast is shown.
        loadingLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.set_wallpaper_btn).setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        Intent intent = getIntent();

        // A missing "SECTION" extra falls back to 0; an unknown category ends the activity before
        // any view is filled.
        category = LEDWallPCategory.getGifCategory(intent.getIntExtra("SECTION", 0));
        if (category == null) {
            finish();
            return;
        }
        position = intent.getIntExtra("POSITION", 0);
        wallpaperPath = category.getItem(position).path;
        imageView = findViewById(R.id.imageView);

        // Actions are only offered for local wallpapers that exist on disk
        if (category.getItem(position).remote || !new File(wallpaperPath).exists()) {
            // Remote or missing items are shown through a download URL, with the set, save and
            // share buttons hidden.
            displayPath = AppConstants.getDownloadUrl(wallpaperPath, preferences);
            actionLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        } else {
            displayPath = wallpaperPath;
            actionLayout.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        }

        // fitCenter scales the image to fit inside the view, and DiskCacheStrategy.ALL caches both
        // the source and the transformed result.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(displayPath);
        requestBuilder
                .apply(RequestOptions.fitCenterTransform())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Toast.makeText(getApplicationContext(), "Sorry Wallpaper not Load!", Toast.LENGTH_SHORT).show();
                        // Returning false leaves Glide's normal failure handling in place after
                        // the toast.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadingLayout.setVisibility(View.GONE);
                        // Returning false lets Glide still put the drawable into the image view
                        // itself.
                        return false;
                    }
                }).into(imageView);
    }

}
