/*
 * Drives a grid of wallpaper categories. Binding loads each tile's image or thumbnail with Glide,
 * and tapping a tile asks for storage write permission. With permission granted, it either opens
 * the parallax activity or shows a dialog holding a three-column inner WallpaperAdapter over that
 * category's items. Opening the dialog stores its loading overlay, progress circle, recycler and
 * inner adapter in this adapter's fields. DownloadListener, a DownloadFilesTask callback, drives
 * those fields, so it always acts on the dialog opened last. After each download result, the
 * "WallFull" preference chooses the next interstitial step, rotating between networks through
 * "WallFullAds1".
 */
package wallpaper.download;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.AppConstants;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDCircleProgress;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallPCategory;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.parallax.LEDParallaxWallActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import app.wallpaper.WallpaperAdapter;
import prefs.PrefsProvider;
import task.DownloadFilesTask;
import ads.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter2 extends RecyclerView.Adapter{

    /**
     * Reassigned by every constructor call, so it refers to the adapter built most recently.
     */
    public static WallpaperAdapter2 instance;
    public final Context context;
    public List<LEDWallPCategory> categories;
    public SharedPreferences prefs;
    public AdManager adManager;
    /**
     * Read by DownloadListener.onComplete to find the item to mark as downloaded, so both must
     * name that item before a download finishes.
     */
    public int categoryIndex, itemIndex;
    public DownloadFilesTask downloadTask;
    /**
     * Created in DeleteFilesTask.onPreExecute and dismissed in its onPostExecute.
     */
    public ProgressDialog deleteProgressDialog;
    /**
     * This field and the view fields after it are null until a tile's dialog opens, and each later
     * dialog replaces them, which is why the listener null-checks the circle and the overlay.
     */
    public LEDCircleProgress progressCircle;
    public ImageView dialogImage;
    public RecyclerView recyclerView;
    public RelativeLayout loadingLayout;
    /**
     * Reset to false when a dialog opens and after every download result.
     */
    public boolean downloading = false;
    public SharedPreferences.Editor prefsEditor;
    public GridLayoutManager layoutManager;
    /**
     * Folder prefix for deleting partial files. It is joined to the file names with no separator,
     * so it needs a trailing slash, and while it is null a failed download deletes nothing.
     */
    public String downloadUrl = null;
    /**
     * The success branch of onComplete calls this without a null check, so a dialog must have been
     * opened before a download succeeds.
     */
    public WallpaperAdapter innerAdapter;

    /**
     * The list is copied, so later changes to the caller's list do not change this grid, although
     * the category objects themselves stay shared.
     */
    public WallpaperAdapter2(Context context, List<LEDWallPCategory> categories, SharedPreferences prefs) {
        instance = this;
        this.context = context;
        this.categories = new ArrayList<>(categories);
        this.prefs = prefs;
        this.prefsEditor = prefs.edit();
        // Screen width is used to size the grid items
        int oldWidth = AppConstants.screenWidth;
        // Written into a shared static that every WallpaperViewHolder reads to size its tile, so
        // it has to be set before the first holder is created.
        AppConstants.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.adManager = new AdManager(context);
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without attaching it to the parent, and the holder's constructor
        // then resizes its item layout.
        View view = LayoutInflater.from(context).inflate(2131624188, parent, false);
        return new WallpaperViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WallpaperViewHolder holder = (WallpaperViewHolder) viewHolder;
        try {
            LEDWallPCategory category = categories.get(position);
            String path;
            // endsWith is case-sensitive. "sky.png" goes through getImagePath, while "sky.PNG" or
            // an id with no extension goes through getThumbPath.
            if (category.id.endsWith(".gif") || category.id.endsWith(".jpg") || category.id.endsWith(".jpeg") || category.id.endsWith(".png")) {
                path = AppConstants.getImagePath(category.id,prefs);
            } else {
                path = AppConstants.getThumbPath(category.id,prefs);
            }
            holder.loadImage(path);
            // Set after the image load starts, and the click listener reads both values when a tap
            // arrives.
            holder.position = position;
            holder.category = category;
        } catch (Exception e) {
            int width = AppConstants.screenWidth;
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Each known "WallFull" value maps to one or more interstitial calls, made in order. Any other
     * value, including the default "none", shows nothing. The context must be an Activity, or the
     * cast throws ClassCastException.
     */
    public final void showFullAd() {
        if (prefs.getString("WallFull", "none").equals("admob")) {
            adManager.showAdmobInterstitial((Activity) context, context);
            return;
        }
        if (prefs.getString("WallFull", "none").equals("fb")) {
            adManager.showFbInterstitial((Activity) context, context);
            return;
        }
        if (prefs.getString("WallFull", "none").equals("adx")) {
            adManager.showAdxInterstitial((Activity) context, context);
            return;
        }
        if (prefs.getString("WallFull", "none").equals("ad-adx")) {
            adManager.showAdmobInterstitial((Activity) context, context);
            adManager.showAdxInterstitial((Activity) context, context);
            return;
        }

        if (prefs.getString("WallFull", "none").equals("both")) {
            adManager.showAdmobInterstitial((Activity) context, context);
            adManager.showFbInterstitial((Activity) context, context);
            return;
        }
        if (prefs.getString("WallFull", "none").equals("tripple")) {

            adManager.showAdmobInterstitial((Activity) context, context);
            adManager.showAdxInterstitial((Activity) context, context);
            adManager.showFbInterstitial((Activity) context, context);
        }
    }

    /**
     * Keeps the image and thumbnail names so that a failed download can delete both files.
     */
    public class DownloadListener implements DownloadFilesTask.DownloadCallback {
        public String imageName, thumbName;

        public DownloadListener(String imageName, String thumbName) {
            this.thumbName = thumbName;
            this.imageName = imageName;
        }

        @Override
        public void onProgress(int i) {
            LEDCircleProgress circleProgress = progressCircle;
            if (circleProgress != null) {
                circleProgress.setProgress(i);
            }
        }

        @Override
        public void onComplete(boolean download) {
            // Success needs only a true flag. A download that did not finish takes the delete
            // branch below.
            if (download) {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                if (download) {
                    // Builds the local path from two preferences. With a data path of "/x/walls"
                    // and images "city1.png", the path becomes "/x/walls/city1.png". This must run
                    // before the "images" preference is cleared below, or the path would end in
                    // "/".
                    LEDWallPCategory.getGifCategory(categoryIndex).getItem(itemIndex).path = (prefs.getString("WallaperDataPath", null)+"/"+prefs.getString("images",""));
                    LEDWallPCategory.getGifCategory(categoryIndex).getItem(itemIndex).remote = false;
                    innerAdapter.notifyDataSetChanged();
                }
                // Clears the in-progress markers in one synchronous commit. The failure branch
                // does the same.
                prefsEditor.putBoolean("isStart", false);
                prefsEditor.putString("thumbname", "");
                prefsEditor.putString("images", "");
                prefsEditor.commit();
                downloading = false;
                Toast.makeText(context, "Wallpaper Download Successfully!", Toast.LENGTH_SHORT).show();
            } else {
                // Deletion runs on a background task. Toast and preference cleanup follow right
                // away, without waiting for it.
                String[] fileNames = {imageName, thumbName};
                if (downloadUrl != null) {
                    new DeleteFilesTask(downloadUrl, fileNames).execute(new Void[0]);
                }
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                downloading = false;
                prefsEditor.putBoolean("isStart", false);
                prefsEditor.putString("thumbname", "");
                prefsEditor.putString("images", "");
                prefsEditor.commit();
                Toast.makeText(context, "Sorry! You Cancel Download or Internet Disconnected!", Toast.LENGTH_SHORT).show();
            }

            // This ad step runs after both success and failure, reading "WallFull" again.
            if (prefs.getString("WallFull", "none").equals("admob")) {
                adManager.showNextAdmob();
                return;
            }
            if (prefs.getString("WallFull", "none").equals("fb")) {
                adManager.showNextFb();
                return;
            }
            if (prefs.getString("WallFull", "none").equals("adx")) {
                adManager.showNextAdx();
                return;
            }
            if (prefs.getString("WallFull", "none").equals("ad-adx")) {
                // Alternates on a boolean that defaults to true: the first completion shows
                // "admob" and stores false, the next shows "adx" and stores true, and so on.
                if (prefs.getBoolean("WallFullAds1", true)) {
                    prefsEditor.putBoolean("WallFullAds1", false);
                    adManager.showNextAdmob();
                } else {
                    prefsEditor.putBoolean("WallFullAds1", true);
                    adManager.showNextAdx();
                }
                // Persists the flip so the alternation carries on across completions and restarts.
                prefsEditor.commit();
                prefsEditor.apply();
                return;
            }
            // Same alternation and the same key as "ad-adx", but the second network is "fb".
            if (prefs.getString("WallFull", "none").equals("both")) {
                if (prefs.getBoolean("WallFullAds1", true)) {
                    prefsEditor.putBoolean("WallFullAds1", false);
                    adManager.showNextAdmob();
                } else {
                    prefsEditor.putBoolean("WallFullAds1", true);
                    adManager.showNextFb();
                }
                prefsEditor.commit();
                prefsEditor.apply();
                return;
            }
            if (prefs.getString("WallFull", "none").equals("tripple")) {
                // In the two modes above this key holds a boolean, and SharedPreferences.getString
                // throws ClassCastException on a boolean value. This call runs before any
                // getString on it.
                PrefsProvider.clearIfNotType(prefs, "WallFullAds1", String.class);
                // Cycles "admob", "adx", "fb", then back. An unset key reads as "admob", so the
                // first run shows "admob" and stores "adx". A stored string matching none of the
                // three shows nothing and is left unchanged.
                if (prefs.getString("WallFullAds1", "admob").equals("admob")) {
                    prefsEditor.putString("WallFullAds1", "adx");
                    adManager.showNextAdmob();
                } else if (prefs.getString("WallFullAds1", "admob").equals("adx")) {
                    prefsEditor.putString("WallFullAds1", "fb");
                    adManager.showNextAdx();
                } else if (prefs.getString("WallFullAds1", "admob").equals("fb")) {

                    prefsEditor.putString("WallFullAds1", "admob");
                    adManager.showNextFb();
                }
                prefsEditor.commit();
                prefsEditor.apply();
            }
        }
    }

    /**
     * Deletes each name under folderPath while a progress dialog is shown. With "/x/walls/" and
     * "city1.png", it removes "/x/walls/city1.png". Names that don't exist are skipped, and both
     * the result of delete and any exception are ignored.
     */
    public class DeleteFilesTask extends AsyncTask<Void, Void, Void> {
        public String folderPath;
        public String[] fileNames;

        public DeleteFilesTask(String folderPath, String[] fileNames) {
            this.folderPath = folderPath;
            this.fileNames = fileNames;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the background work and kept in the adapter field so
            // onPostExecute can dismiss it.
            deleteProgressDialog = new ProgressDialog(context, 3);
            deleteProgressDialog.setMessage("Delete Files!");
            deleteProgressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                for (int i = 0; i < fileNames.length; i++) {
                    if (new File(folderPath + fileNames[i]).exists()) {
                        new File(folderPath + fileNames[i]).delete();
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissal errors are swallowed, for example when the dialog's window is already
            // gone.
            try {
                ProgressDialog progressDialog = deleteProgressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The context passed in must be an AppCompatActivity. Glide and the dialog code use it both as
     * the request's lifecycle owner and as the dialog's owner.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public LEDWallPCategory category;
        public int position;
        public ImageView thumbnail = null;
        public androidx.appcompat.app.AppCompatActivity activity = null;
        public RelativeLayout itemLayout;

        /**
         * Shows the placeholder drawable until the image at url loads. The request is tied to the
         * activity's lifecycle.
         */
        public void loadImage(String url) {
            Glide.with(activity)
                    .asDrawable()
                    .load(url)
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(2131231625))
                    .into(thumbnail);
        }

        public WallpaperViewHolder(View itemView, Context context) {
            super(itemView);
            // Any failure here is swallowed. If the cast or a lookup fails before the listener is
            // set, the tile does not respond to taps and keeps its inflated size.
            try{
                thumbnail = itemView.findViewById(R.id.imageView);
                itemLayout = itemView.findViewById(R.id.itemLayout);
                activity = (androidx.appcompat.app.AppCompatActivity) context;
                itemView.setOnClickListener(new ItemClickListener());
            int width = AppConstants.screenWidth;
            // Tiles are half the screen width wide and 86 px less than that tall. For a 1080 px
            // screen that gives 540 by 454.
            int CONTENT_SIZE = AppConstants.screenWidth/2;
            int ADS_SIZE = AppConstants.screenWidth/2;
            int hei = AppConstants.screenWidth;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CONTENT_SIZE, ADS_SIZE-86);

            itemLayout.setLayoutParams(params);
            }catch(Exception e){
                int width = AppConstants.screenWidth;
            }
        }

        public class ItemClickListener implements View.OnClickListener {

            public ItemClickListener() {
            }

            @Override
            public void onClick(View v) {

                PermissionHelper.request(0, WallpaperViewHolder.this.activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Dynamic categories open the parallax activity, passing the grid position
                        // as CAT_INDEX. NEW_TASK allows the start from any context.
                        if (category.isDynamicWall()) {
                            Intent intent = new Intent(activity, LEDParallaxWallActivity.class);
                            intent.putExtra("CAT_INDEX", position);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);

                        } else {
                            try {
                                // The dialog is cancelable, and both a tap on its image and the
                                // key listener are handed the dialog so either can close it.
                                final Dialog dialog = new Dialog(activity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(2131099876)));
                                dialog.setCancelable(true);
                                View galleryLayout = activity.getLayoutInflater().inflate(2131624062, null, false);
                                dialog.setContentView(galleryLayout);
                                host().dialogImage = (ImageView) galleryLayout.findViewById(R.id.dialog_image);
                                host().dialogImage.setOnClickListener(new DismissClickListener(ItemClickListener.this, dialog));
                                dialog.setOnKeyListener(new BackKeyListener(ItemClickListener.this, dialog));
                                // Looks the category up again by position through the static list,
                                // which shadows the bound field. That list and this adapter's copy
                                // must therefore stay in the same order.
                                LEDWallPCategory category = LEDWallPCategory.getGifCategory(position);
                                ((LEDTextViewMainTitle) galleryLayout.findViewById(R.id.headingTxt)).setText(category.title);

                                // Points the adapter's shared fields at this dialog's views. The
                                // overlay starts hidden and the circle at 0 of 100, so a later
                                // download shows progress here.
                                host().downloading = false;
                                host().loadingLayout = (RelativeLayout) galleryLayout.findViewById(R.id.loadProgressLayout_diyAct);
                                host().loadingLayout.setOnTouchListener(new TouchBlockListener2(ItemClickListener.this));
                                host().loadingLayout.setVisibility(View.GONE);
                                host().progressCircle = (LEDCircleProgress) galleryLayout.findViewById(R.id.circleprogress);
                                host().progressCircle.setProgress(0);
                                host().progressCircle.setMax(100);

                                host().recyclerView = (RecyclerView) galleryLayout.findViewById(R.id.wallpaper_recycler);
                                // A vertical grid with three columns, not reversed.
                                host().layoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);

                                host().recyclerView.setHasFixedSize(false);
                                host().recyclerView.setLayoutManager(host().layoutManager);
                                host().innerAdapter = new WallpaperAdapter(category,activity,prefs,false,position);

                                host().recyclerView.setAdapter(host().innerAdapter);
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("eeeeee==",e.getMessage());
                            }
                        }
                    }
                    @Override
                    public void onDenied(boolean granted) {
                    }
                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }

            final WallpaperViewHolder holder() {
                return WallpaperViewHolder.this;
            }
        }

        /**
         * Lets the nested listener code reach the adapter's shared fields explicitly.
         */
        final WallpaperAdapter2 host() {
            return WallpaperAdapter2.this;
        }
    }
}
