/*
 * Binds one LEDWallPCategory's items into thumbnail tiles and wires each tile's taps to a preview
 * screen or a premium download. onBindViewHolder picks a thumbnail url, loads it with Glide at a
 * third of the screen width, and records the row position and preview activity on the holder. The
 * holder's listeners read those fields at click time. Previews start the chosen activity with
 * section, position and is_live extras. Downloads go to the static instance of one of two download
 * adapters, chosen by isLive.
 */
package app.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.AppConstants;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallPCategory;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallPPreviewGifActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallPPreviewImageActivity;

import wallpaper.download.WallpaperAdapter2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import task.DownloadFilesTask;
import utils.NetworkUtils;

public class WallpaperAdapter extends RecyclerView.Adapter {
    public LEDWallPCategory category;
    public Context context;
    public SharedPreferences prefs;
    public boolean isLive;
    public int section;

    public WallpaperAdapter(LEDWallPCategory category, Context context, SharedPreferences prefs, boolean is_live, int section) {
        int width = AppConstants.screenWidth;
        // The current display width is written to the static AppConstants.screenWidth, which
        // onBindViewHolder and the holder constructor read to size tiles.
        AppConstants.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.category = category;
        this.context = context;
        this.prefs = prefs;
        AppConstants.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.isLive = is_live;
        this.section = section;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    @Override
    public int getItemCount() {
        // category and its items array must be set before layout; bindings pass the same positions
        // to getPath and getItem.
        return this.category.items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        WallpaperViewHolder holder = (WallpaperViewHolder) holder1;
        holder.thumbnail.setPadding(1, 1, 1, 1);
        // GIF categories preview in LEDWallPPreviewGifActivity and any other type in
        // LEDWallPPreviewImageActivity.
        holder.previewActivity = this.category.type == LEDWallPCategory.CategoryType.GIF ? LEDWallPPreviewGifActivity.class : LEDWallPPreviewImageActivity.class;
        // Listeners read this at click time, so a recycled holder acts on the row it was last
        // bound to.
        holder.position = position;
        // Picks the extension to swap for jpg: mp4, gif and png are matched by path ending, and
        // anything else counts as jpg, so b.jpeg keeps its name.
        String ext = "mp4";
        if (!this.category.getPath(position).endsWith("mp4")) {
            if (this.category.getPath(position).endsWith("gif")) {
                ext = "gif";
            } else {
                ext = this.category.getPath(position).endsWith("png") ? "png" : "jpg";
            }
        }
        String url;
        if (this.category.getItem(position).remote) {
            // Remote items: every occurrence of the extension becomes jpg, e.g. x/a.mp4 becomes
            // x/a.jpg, before getDownloadUrl builds the address; itemLayout is shown for these.
            url = AppConstants.getDownloadUrl(this.category.getPath(position).replace(ext, "jpg"), this.prefs);
            holder.itemLayout.setVisibility(View.VISIBLE);
        } else {
            // Local items: the same swap, then the l insertion below, e.g. /w/a.png becomes
            // /w/a.jpg and then /w/al.jpg; each dot in the last segment gets an l, so a.b.jpg
            // gives al.bl.jpg. itemLayout is hidden.
            url = this.category.getPath(position).replace(ext, "jpg");
            int width = AppConstants.screenWidth;
            // thumbnails carry an "l" before the extension
            url = url.substring(0, url.lastIndexOf("/") + 1) + url.substring(url.lastIndexOf("/") + 1).replace(".", "l.");
            holder.itemLayout.setVisibility(View.GONE);
        }
        // Glide keeps both source and transformed images in its disk cache and requests thumbWidth
        // by twice thumbWidth, fit centered, with a placeholder; a 1080-pixel screen gives
        // 360x720.
        BaseRequestOptions cacheOptions = (RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        BaseRequestOptions<RequestOptions> sizeOptions = new RequestOptions();
        int thumbWidth = AppConstants.screenWidth / 3;
        BaseRequestOptions merged = (RequestOptions) cacheOptions.apply(sizeOptions.override(thumbWidth, thumbWidth * 2));
        BaseRequestOptions scaled = merged.fitCenter();
        RequestOptions options = ((RequestOptions) scaled).placeholder(2131231623);
        Glide.with(this.context).load(url).apply(options).into(holder.thumbnail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the adapter's isLive and section, so all rows use the same downloader
        // and category lookup.
        return new WallpaperViewHolder(LayoutInflater.from(this.context).inflate(2131624126, parent, false), this.context, this.isLive, this.section);
    }

    /**
     * position and previewActivity are rewritten on each bind, while isLive, sectionIndex and the
     * views are fixed when the holder is built.
     */
    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public final Context context;
        public RelativeLayout itemLayout;
        public boolean isLive;
        public ImageButton downloadButton = null;
        public RelativeLayout actionLayout;
        public int position;
        public ImageView thumbnail = null;
        public Class previewActivity;
        public int sectionIndex;

        /**
         * Starts a premium download for the bound row when online, otherwise shows a toast. isLive
         * picks the target: the static wallpaper.download.WallpaperAdapter instance with the rate
         * category, or WallpaperAdapter2.instance with the gif category.
         */
        public class DownloadClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                if (AppConstants.isOnline(WallpaperViewHolder.this.context)) {
                    WallpaperViewHolder holder = WallpaperViewHolder.this;
                    if (holder.isLive) {
                        wallpaper.download.WallpaperAdapter downloader = wallpaper.download.WallpaperAdapter.instance;
                        int section = holder.sectionIndex;
                        int position = holder.position;
                        // This runs before the try, so a null instance throws NullPointerException
                        // out of onClick instead of reaching the toast.
                        Objects.requireNonNull(downloader);
                        try {
                            NetworkUtils.initPaths(downloader.context, downloader.prefs);
                            // The item comes from getRateCategory(sectionIndex) at the bound
                            // position, not from the adapter's own category.
                            String fileName = LEDWallPCategory.getRateCategory(section).getItem(position).fileName;
                            // When the download url lacks http, only a toast is shown and no
                            // download state changes.
                            if (!AppConstants.getDownloadUrl(fileName, downloader.prefs).contains("http")) {
                                Toast.makeText(downloader.context, "Something Went to Wrong!", Toast.LENGTH_SHORT).show();
                            } else {
                                // downloadPath is the WallaperDataPath preference plus a slash,
                                // the same folder passed to the task below.
                                downloader.downloadPath = downloader.prefs.getString("WallaperDataPath", "") + "/";
                                ArrayList list = new ArrayList<>();
                                // Thumbnail name is the file name up to its last dot with every
                                // dot turned into l, plus .jpg, e.g. wave.mp4 gives wavel.jpg.
                                String thumbName = fileName.substring(0, fileName.lastIndexOf(".") + 1).replace(".", "l") + ".jpg";
                                String downloadPath = downloader.prefs.getString("mydownloadpath", null);
                                int width = AppConstants.screenWidth;
                                // The list holds two remote paths under mydownloadpath plus
                                // Wallpaper/PREMIUM/: the file first, then its thumbnail; a
                                // missing preference becomes the text null.
                                list.add(downloadPath + "Wallpaper/PREMIUM/" + fileName);
                                list.add(downloader.prefs.getString("mydownloadpath", null) + "Wallpaper/PREMIUM/" + thumbName);
                                // Progress is reset to 0 of 100, the overlay is shown and the
                                // interstitial requested, all before the task is created.
                                downloader.downloadProgress.setProgress(0);
                                downloader.downloadProgress.setMax(100);
                                downloader.overlayLayout.setVisibility(View.VISIBLE);
                                downloader.showInterstitialAd();
                                // The callback is an inner instance of the downloader holding both
                                // names; the new task is kept in downloadTask and gets the
                                // two-path list as its single argument.
                                wallpaper.download.WallpaperAdapter.DownloadListener callback = downloader.new DownloadListener(thumbName, fileName);
                                (downloader.downloadTask = new DownloadFilesTask(downloader.context, callback, downloader.prefs, downloader.prefs.getString("WallaperDataPath", "") + "/"))
                                        .execute(new List[]{list});
                                // Row indexes, names and isStart are stored after the task starts;
                                // commit writes them synchronously before isDownloading is set.
                                downloader.categoryIndex = section;
                                downloader.itemIndex = position;
                                downloader.prefsEditor.putString("thumbname", thumbName);
                                downloader.prefsEditor.putString("images", fileName);
                                downloader.prefsEditor.putBoolean("isStart", true);
                                downloader.prefsEditor.commit();
                                downloader.isDownloading = true;
                            }
                        } catch (Exception ex) {
                            // Any exception in the try hides the overlay and shows the error
                            // toast; nothing started earlier in the block is cancelled.
                            int width = AppConstants.screenWidth;
                            downloader.overlayLayout.setVisibility(View.GONE);
                            Toast.makeText(downloader.context, "Something Went to Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Same sequence against WallpaperAdapter2.instance: the item comes from
                        // getGifCategory, the folder goes to downloadUrl, progress to
                        // progressCircle, loadingLayout is shown, showFullAd is called and
                        // downloading is set last.
                        WallpaperAdapter2 downloader = WallpaperAdapter2.instance;
                        int section = holder.sectionIndex;
                        int position = holder.position;
                        Objects.requireNonNull(downloader);
                        try {
                            NetworkUtils.initPaths(downloader.context, downloader.prefs);
                            String fileName = LEDWallPCategory.getGifCategory(section).getItem(position).fileName;
                            if (!AppConstants.getDownloadUrl(fileName, downloader.prefs).contains("http")) {
                                Toast.makeText(downloader.context, "Something Went to Wrong!", Toast.LENGTH_SHORT).show();
                            } else {
                                downloader.downloadUrl = downloader.prefs.getString("WallaperDataPath", "") + "/";
                                ArrayList list = new ArrayList<>();
                                String thumbName = fileName.substring(0, fileName.lastIndexOf(".") + 1).replace(".", "l") + ".jpg";
                                String downloadPath = downloader.prefs.getString("mydownloadpath", null);
                                int width = AppConstants.screenWidth;
                                list.add(downloadPath + "Wallpaper/PREMIUM/" + fileName);
                                list.add(downloader.prefs.getString("mydownloadpath", null) + "Wallpaper/PREMIUM/" + thumbName);
                                downloader.progressCircle.setProgress(0);
                                downloader.progressCircle.setMax(100);
                                downloader.loadingLayout.setVisibility(View.VISIBLE);
                                downloader.showFullAd();
                                WallpaperAdapter2.DownloadListener callback = downloader.new DownloadListener(thumbName, fileName);
                                (downloader.downloadTask = new DownloadFilesTask(downloader.context, callback, downloader.prefs, downloader.prefs.getString("WallaperDataPath", "") + "/"))
                                        .execute(new List[]{list});
                                downloader.categoryIndex = section;
                                downloader.itemIndex = position;
                                downloader.prefsEditor.putString("thumbname", thumbName);
                                downloader.prefsEditor.putString("images", fileName);
                                downloader.prefsEditor.putBoolean("isStart", true);
                                downloader.prefsEditor.commit();
                                downloader.downloading = true;
                            }
                        } catch (Exception ex) {
                            int width = AppConstants.screenWidth;
                            downloader.loadingLayout.setVisibility(View.GONE);
                            Toast.makeText(downloader.context, "Something Went to Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(WallpaperViewHolder.this.context, "Please! Connect To Internet!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Opens the preview with SECTION, POSITION and is_live extras without checking
         * connectivity.
         */
        public class OpenPreviewClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WallpaperViewHolder.this.context, WallpaperViewHolder.this.previewActivity);
                intent.putExtra("SECTION", WallpaperViewHolder.this.sectionIndex);
                intent.putExtra("POSITION", WallpaperViewHolder.this.position);
                intent.putExtra("is_live", WallpaperViewHolder.this.isLive);
                WallpaperViewHolder.this.context.startActivity(intent);
            }
        }

        /**
         * Builds the same intent as the listener above, but only when AppConstants.isOnline
         * reports a connection.
         */
        public class OpenPreviewOnClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                if (AppConstants.isOnline(WallpaperViewHolder.this.context)) {
                    Intent intent = new Intent(WallpaperViewHolder.this.context, WallpaperViewHolder.this.previewActivity);
                    intent.putExtra("SECTION", WallpaperViewHolder.this.sectionIndex);
                    intent.putExtra("POSITION", WallpaperViewHolder.this.position);
                    intent.putExtra("is_live", WallpaperViewHolder.this.isLive);
                    WallpaperViewHolder.this.context.startActivity(intent);
                    return;
                }
                Toast.makeText(WallpaperViewHolder.this.context, "Please! Connect To Internet!", Toast.LENGTH_SHORT).show();
            }
        }

        public WallpaperViewHolder(View itemView, Context context, boolean is_live, int section) {
            super(itemView);
            this.isLive = is_live;
            this.context = context;
            this.itemLayout = (RelativeLayout) itemView.findViewById(2131427789);
            this.actionLayout = (RelativeLayout) itemView.findViewById(2131428443);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
            this.downloadButton = (ImageButton) itemView.findViewById(2131428684);
            // itemLayout and the extra view below start downloads, downloadButton opens the
            // preview only when online, and the thumbnail opens it whatever the connection.
            this.itemLayout.setOnClickListener(new DownloadClickListener());
            this.downloadButton.setOnClickListener(new OpenPreviewOnClickListener());
            // actionLayout is sized from the width current when the holder is built, e.g. 1080
            // pixels give 270 by 360.
            RelativeLayout.LayoutParams fullLayoutParams = new RelativeLayout.LayoutParams(AppConstants.screenWidth / 4, AppConstants.screenWidth / 3);
            itemView.findViewById(2131427570).setOnClickListener(new DownloadClickListener());
            this.sectionIndex = section;
            this.actionLayout.setLayoutParams(fullLayoutParams);
            this.thumbnail.setOnClickListener(new OpenPreviewClickListener());
        }
    }
}
