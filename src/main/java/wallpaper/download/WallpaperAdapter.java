/*
 * Shows a grid of wallpaper categories and, on a tap, asks for storage permission. It then either
 * starts the parallax activity for dynamic walls or opens a dialog holding a nested three-column
 * grid. The adapter's public fields are the state shared by that dialog, its close and key
 * listeners and the DownloadListener callbacks. These include isDownloading, downloadTask,
 * overlayLayout, downloadProgress, dialogAdapter and the item indexes. When a download finishes,
 * the listener marks the item local or deletes its partial files, clears the download prefs and
 * shows an interstitial chosen by the "WallFull" pref.
 */
package wallpaper.download;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import ads.AdManager;
import androidx.appcompat.app.AppCompatActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.AppConstants;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDCircleProgress;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallPCategory;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.parallax.LEDParallaxWallActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;
import prefs.PrefsProvider;
import task.DownloadFilesTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter {
    /**
     * Each constructor call overwrites this, so it refers to the most recently created adapter.
     */
    public static WallpaperAdapter instance;
    public ImageView closeButton;
    public final Context context;
    public List<LEDWallPCategory> categories;
    public app.wallpaper.WallpaperAdapter dialogAdapter;
    public DownloadFilesTask downloadTask;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public RelativeLayout overlayLayout;
    /**
     * Read by the dialog's close and key listeners to choose between cancelling and dismissing;
     * reset to false whenever a dialog opens and when a download completes.
     */
    public boolean isDownloading = false;
    public ProgressDialog progressDialog;
    public AdManager adManager;
    /**
     * Stays null unless assigned elsewhere; the failure branch of onComplete deletes files only
     * when it is non-null.
     */
    public String downloadPath = null;
    /**
     * Together with itemIndex, selects the item that onComplete switches to its local path, via
     * getRateCategory(categoryIndex).getItem(itemIndex).
     */
    public int categoryIndex;
    public int itemIndex;
    public LEDCircleProgress downloadProgress;

    /**
     * The list is copied into a new ArrayList, so later changes to the caller's list are not seen
     * here.
     */
    public WallpaperAdapter(Context ctx, List<LEDWallPCategory> wallCategoryList, SharedPreferences sharedPrefs) {
        instance = this;
        context = ctx;
        categories = new ArrayList<>(wallCategoryList);
        prefs = sharedPrefs;
        prefsEditor = prefs.edit();

        // Must be set before any holder is built, because WallpaperHolder sizes its cell from it;
        // e.g. 1080 pixels gives 540 × 454 cells.
        AppConstants.screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        adManager = new AdManager(ctx);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.layout_keyboard_wall_item, parent, false);
        // The context must be an AppCompatActivity. If the holder's cast fails, that cell gets no click
        // listener and keeps its inflated size.
        return new WallpaperHolder(view, context);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WallpaperHolder wallpaperHolder = (WallpaperHolder) holder;
        try {
            // Any exception in this block is swallowed; since position and category are assigned
            // after the thumbnail load, a failure leaves the holder's previous values in place.
            LEDWallPCategory category = categories.get(position);

            String imageUrl;
            // Ids ending in an image extension load the full image, others a thumbnail: "a.png"
            // uses getImagePath, "a" uses getThumbPath. endsWith is case-sensitive, so "A.PNG"
            // takes the thumbnail path.
            if (category.id.endsWith(".gif") || category.id.endsWith(".jpg") || category.id.endsWith(".jpeg") || category.id.endsWith(".png")) {
                imageUrl = AppConstants.getImagePath(category.id, prefs);
            }else {
                imageUrl = AppConstants.getThumbPath(category.id, prefs);
            }
            wallpaperHolder.loadThumbnail(imageUrl);

            // The click listener reads these at click time, so they must reflect the latest bind.
            wallpaperHolder.position = position;
            wallpaperHolder.category = category;
        } catch (Exception e) {
            int screenWidth = AppConstants.screenWidth;
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Only loads interstitials, for the networks named by "WallFull"; onComplete later shows them.
     * The default "none" or any unlisted value loads nothing. The context must be an Activity, or
     * the cast throws.
     */
    public final void showInterstitialAd() {
        if (prefs.getString("WallFull", "none").equals("admob")) {
            adManager.loadAdmobInterstitial((Activity) context, context);
        } else if (prefs.getString("WallFull", "none").equals("fb")) {
            adManager.loadFbInterstitial((Activity) context, context);
        } else if (prefs.getString("WallFull", "none").equals("adx")) {
            adManager.loadAdxInterstitial((Activity) context, context);
        } else if (prefs.getString("WallFull", "none").equals("ad-adx")) {
            adManager.loadAdmobInterstitial((Activity) context, context);
            adManager.loadAdxInterstitial((Activity) context, context);
        } else if (prefs.getString("WallFull", "none").equals("both")) {
            adManager.loadAdmobInterstitial((Activity) context, context);
            adManager.loadFbInterstitial((Activity) context, context);
        } else if (prefs.getString("WallFull", "none").equals("tripple")) {
            adManager.loadAdmobInterstitial((Activity) context, context);
            adManager.loadAdxInterstitial((Activity) context, context);
            adManager.loadFbInterstitial((Activity) context, context);
        }

    }

    /**
     * Shows a progress dialog on the UI thread, deletes the named files on a background thread and
     * then dismisses the dialog.
     */
    public class DeleteFilesTask extends AsyncTask<Void, Void, Void> {

        public String folderPath;
        public String[] fileNames;

        public DeleteFilesTask(String savePath, String[] names) {
            this.folderPath = savePath;
            this.fileNames = names;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the adapter's shared progressDialog reference, so a dialog shown earlier is
            // no longer dismissed through it.
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Delete Files!");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                for (int i = 0; i < fileNames.length; i++) {
                    // Paths are joined by plain concatenation, so folderPath needs a trailing
                    // separator: "/w/" + "a.jpg" gives "/w/a.jpg". The result of delete is
                    // ignored, so a file that cannot be removed fails silently.
                    if (new File(folderPath + fileNames[i]).exists()) {
                        new File(folderPath + fileNames[i]).delete();
                    }
                }
                // A null name array throws inside the try and is swallowed, so nothing is deleted.
                return null;
            } catch (Exception ignored) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Receives DownloadFilesTask progress and completion; it keeps the two file names so that a
     * failed download can delete them.
     */
    public class DownloadListener implements DownloadFilesTask.DownloadCallback {
        public String thumbFileName;
        public String imageFileName;

        public DownloadListener(String thumbName, String imageName) {
            this.thumbFileName = thumbName;
            this.imageFileName = imageName;
        }

        @Override
        public void onProgress(int progress) {
            // downloadProgress stays null until a wallpaper dialog has been opened, hence the
            // check.
            if (downloadProgress != null) {
                downloadProgress.setProgress(progress);
            }
        }

        @Override
        public void onComplete(boolean success) {
            // A download that did not finish takes the failure branch and its files are deleted.
            if (success) {
                if (overlayLayout != null) {
                    overlayLayout.setVisibility(View.GONE);
                }
                if (success) {
                    // The local path is built from two prefs, e.g. "WallaperDataPath" "/d" and
                    // "images" "x.jpg" give "/d/x.jpg". This must run before "images" is cleared
                    // below.
                    LEDWallPCategory.getRateCategory(WallpaperAdapter.this.categoryIndex).getItem(WallpaperAdapter.this.itemIndex).path = WallpaperAdapter.this.prefs.getString("WallaperDataPath", null) + "/" + WallpaperAdapter.this.prefs.getString("images", "");
                    LEDWallPCategory.getRateCategory(WallpaperAdapter.this.categoryIndex).getItem(WallpaperAdapter.this.itemIndex).remote = false;
                    // Rebinds the dialog grid so the item shows as local.
                    dialogAdapter.notifyDataSetChanged();
                }

                // Clears the download markers; commit writes them synchronously before the toast.
                prefsEditor.putBoolean("isStart", false);
                prefsEditor.putString("thumbname", "");
                prefsEditor.putString("images", "");
                prefsEditor.commit();
                isDownloading = false;
                Toast.makeText(context, "Wallpaper Download Successfully!", Toast.LENGTH_SHORT).show();

            } else {
                // Remove the partially downloaded files
                DeleteFilesTask deleteFilesTask = new DeleteFilesTask(downloadPath, new String[]{this.thumbFileName, this.imageFileName});
                if (downloadPath != null) {
                    deleteFilesTask.execute(new Void[0]);
                }
                if (overlayLayout != null) {
                    overlayLayout.setVisibility(View.GONE);
                }
                isDownloading = false;
                prefsEditor.putBoolean("isStart", false);
                prefsEditor.putString("thumbname", "");
                prefsEditor.putString("images", "");
                prefsEditor.commit();
                Toast.makeText(context, "Sorry! You Cancel Download or Internet Disconnected!", Toast.LENGTH_SHORT).show();

            }

            // Show an interstitial, alternating networks according to "WallFullAds1"
            if (prefs.getString("WallFull", "none").equals("admob")) {
                // The show calls depend on the matching loads in showInterstitialAd having been
                // made for the same "WallFull" value.
                adManager.showAdmobInterstitial();
            } else if (prefs.getString("WallFull", "none").equals("fb")) {
                adManager.showFbInterstitial();
            } else if (prefs.getString("WallFull", "none").equals("adx")) {
                adManager.showAdxInterstitial();
            } else if (prefs.getString("WallFull", "none").equals("ad-adx")) {
                // Alternates the two networks with a boolean that defaults to true: the first
                // completion shows AdMob and stores false, the next shows AdX and stores true.
                if (prefs.getBoolean("WallFullAds1", true)) {
                    prefsEditor.putBoolean("WallFullAds1", false);
                    adManager.showAdmobInterstitial();
                } else {
                    prefsEditor.putBoolean("WallFullAds1", true);
                    adManager.showAdxInterstitial();
                }
            } else if (prefs.getString("WallFull", "none").equals("both")) {
                if (prefs.getBoolean("WallFullAds1", true)) {
                    prefsEditor.putBoolean("WallFullAds1", false);
                    adManager.showAdmobInterstitial();
                } else {
                    prefsEditor.putBoolean("WallFullAds1", true);
                    adManager.showFbInterstitial();
                }
            } else if (prefs.getString("WallFull", "none").equals("tripple")) {
                // The same key holds a boolean in the two-network modes and a String here.
                // SharedPreferences.getString throws ClassCastException on a non-String value, so
                // the stored type is checked first.
                PrefsProvider.clearIfNotType(prefs, "WallFullAds1", String.class);
                // Cycles admob, then adx, then fb, then back to admob; any other stored string
                // matches no branch, so nothing is shown and the key is left as it is.
                if (prefs.getString("WallFullAds1", "admob").equals("admob")) {
                    prefsEditor.putString("WallFullAds1", "adx");
                    adManager.showAdmobInterstitial();
                } else if (prefs.getString("WallFullAds1", "admob").equals("adx")) {
                    prefsEditor.putString("WallFullAds1", "fb");
                    adManager.showAdxInterstitial();
                } else if (prefs.getString("WallFullAds1", "admob").equals("fb")) {
                    prefsEditor.putString("WallFullAds1", "admob");
                    adManager.showFbInterstitial();
                }
            }
            // Persists the rotation value written in the branches above.
            prefsEditor.commit();
            prefsEditor.apply();

        }
    }

    /**
     * Inner class so that the holder and its listener can read and write the adapter's shared
     * fields.
     */
    public class WallpaperHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail = null;
        public LEDWallPCategory category;
        public AppCompatActivity activity = null;
        public RelativeLayout itemLayout;
        public int position;

        public WallpaperHolder(View itemView, Context ctx) {
            super(itemView);
            try {
                thumbnail = itemView.findViewById(R.id.imageView);

                itemLayout = itemView.findViewById(R.id.itemLayout);
                activity = (AppCompatActivity) ctx;
                itemView.setOnClickListener(new ItemClickListener());
                // Width is half the screen and height is 86 pixels less: with a 1080-pixel screen,
                // 540 × 454.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConstants.screenWidth / 2, AppConstants.screenWidth / 2 - 86);
                itemLayout.setLayoutParams(layoutParams);
            } catch (Exception e) {
                int screenWidth = AppConstants.screenWidth;
            }
        }

        /**
         * Loads into the thumbnail view through Glide bound to the activity, showing R.drawable.bg
         * until the image arrives.
         */
        public void loadThumbnail(String imagePath) {
            Glide.with(activity).asDrawable().load(imagePath).apply(RequestOptions.placeholderOf(R.drawable.bg)).into(thumbnail);
        }

        /**
         * Lets listeners in other classes reach the adapter's shared download state.
         */
        final WallpaperAdapter getAdapter() {
            return WallpaperAdapter.this;
        }

        /**
         * One instance per holder; it reads the holder's position and category when clicked, not
         * when created.
         */
        public class ItemClickListener implements View.OnClickListener {
            ItemClickListener() {
            }

            @Override
            public void onClick(View v) {
                // Only this single permission is requested, under request code 0; nothing opens
                // until it is granted.
                String[] storagePermission = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                PermissionHelper.requestPermission(0, activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Dynamic walls open the parallax activity with the tapped position as
                        // CAT_INDEX; other walls open the download dialog.
                        if (category.isDynamicWall()) {
                            Intent intent = new Intent(activity, LEDParallaxWallActivity.class);
                            intent.putExtra("CAT_INDEX", position);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else {
                            Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(1);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.mirco_trans)));
                            dialog.setCancelable(true);
                            View inflate = activity.getLayoutInflater().inflate(R.layout.layout_keyboard_wall_dialog, (ViewGroup) null, false);
                            dialog.setContentView(inflate);
                            closeButton = inflate.findViewById(R.id.close_dialog);
                            // The close button and key listener share this dialog and listener, so
                            // both route through the adapter's isDownloading flag.
                            closeButton.setOnClickListener(new DialogCloseListener(ItemClickListener.this, dialog));
                            dialog.setOnKeyListener(new DialogKeyListener(ItemClickListener.this, dialog));
                            // The title and the nested grid's data come from
                            // getRateCategory(position), indexed by the same position as the
                            // tapped category.
                            LEDWallPCategory rateCategory = LEDWallPCategory.getRateCategory(position);
                            ((LEDTextViewMainTitle) inflate.findViewById(R.id.rateTitle)).setText(rateCategory.title);
                            // Reset so that a flag left over from an earlier dialog does not turn
                            // the first close into a cancel.
                            isDownloading = false;
                            // The overlay, progress view and dialog adapter are stored in shared
                            // fields that each new dialog replaces, so download callbacks update
                            // the newest dialog's views.
                            overlayLayout = inflate.findViewById(R.id.overlayLayout);
                            // Starts hidden; once shown, the touch blocker consumes touches so the
                            // grid under it cannot be used.
                            overlayLayout.setOnTouchListener(new TouchBlockListener(ItemClickListener.this));
                            overlayLayout.setVisibility(View.GONE);
                            downloadProgress = inflate.findViewById(R.id.progress);
                            downloadProgress.setProgress(0);
                            downloadProgress.setMax(100);
                            recyclerView = inflate.findViewById(R.id.dialogWallRecyclerView);
                            // Three columns scrolling vertically.
                            layoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
                            recyclerView.setHasFixedSize(false);
                            recyclerView.setLayoutManager(layoutManager);
                            // Kept in a field so that onComplete can refresh it after a download.
                            dialogAdapter = new app.wallpaper.WallpaperAdapter(rateCategory, activity, prefs, true, position);
                            recyclerView.setAdapter(dialogAdapter);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onDenied(boolean dontAskAgain) {
                    }
                }, storagePermission);
            }

            /**
             * Gives the dialog listeners a path to the holder and, through it, to the adapter.
             */
            final WallpaperHolder getHolder() {
                return WallpaperHolder.this;
            }
        }
    }
}
