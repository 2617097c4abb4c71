/*
 * Drives the font picker grid. Each LinkInfo in fonts becomes one row: row 0 shows a default-font
 * icon, the others a preview image, with a marker on the font in use. Taps go to
 * FontClickListener, which may start a FontDownloadTask. That task saves the file under
 * StoragePaths.getFontsDir(), applies it through FontManager, rebinds every row so the marker
 * moves, and may then show an interstitial. Ads begin loading in onPreExecute so one can be ready
 * when the download ends, and the "FontFull" preference picks which.
 */
package app.fonts;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.gardevex.neonkeyboard.coloringkeyboard.main.fontsapp.LEDFontsActivity;

import app.prefs.PreferenceUtils;
import app.model.LinkInfo;
import font.FontManager;
import font.FontName;
import ads.AdManager;
import storage.StoragePaths;

import prefs.PrefsProvider;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter {
    public LEDFontsActivity activity;

    /**
     * One editor shared by all download tasks; only the mixed ad modes write through it, to keep
     * their rotation state.
     */
    public android.content.SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    public AdManager adManager;
    /**
     * Read by position everywhere: title names a row, url is the download source and category the
     * preview image.
     */
    public ArrayList<LinkInfo> fonts;

    /**
     * Downloads one row's font off the main thread and reports percent progress to that row's
     * ring. It returns null on success and "failed" otherwise, which onPostExecute tests.
     */
    public class FontDownloadTask extends AsyncTask<String, Integer, String> {
        public CircleProgressBar progressBar;
        public final FontViewHolder holder;
        public final int position;

        @Override
        protected String doInBackground(String... params) {
            StringBuilder sb;
            sb = new StringBuilder();
            sb.append(StoragePaths.getFontsDir());
            File file = new File(sb.toString());
            // mkdir creates only the last directory level; if the parent is missing, opening the
            // output stream fails and the catch returns "failed".
            if (!file.exists()) {
                new File(sb.toString()).mkdir();
            }
            // Same slash-keeping suffix as FontClickListener, so the written path matches the one
            // checked there and in onPostExecute.
            String fileName = fonts.get(this.position).url.substring(fonts.get(this.position).url.lastIndexOf("/"));
            BufferedInputStream bufferedInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                URL url = new URL(fonts.get(this.position).url);
                URLConnection connection = url.openConnection();
                connection.connect();
                // Length comes from this connection, the bytes from a second stream opened by
                // openStream; an unknown length (-1) or 0 skips progress reporting below.
                int contentLength = connection.getContentLength();
                bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(StoragePaths.getFontsDir());
                sb2.append(fileName);
                fileOutputStream = new FileOutputStream(sb2.toString());
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read != -1) {
                        total += (long) read;
                        // Multiplying by 100 as a long before dividing avoids int overflow: 512 of
                        // 2048 bytes gives 100*512/2048 = 25.
                        if (contentLength > 0) {
                            publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / ((long) contentLength)))});
                        }
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        return null;
                    }
                }
            } catch (Exception ignored) {
                // On any failure the opened streams are closed and a partly written file is
                // deleted, so a later tap does not find it and apply a truncated font.
                IOUtils.closeQuietly(bufferedInputStream);
                IOUtils.closeQuietly(fileOutputStream);
                if (fileOutputStream != null) {
                    new File(StoragePaths.getFontsDir() + fileName).delete();
                }
                return "failed";
            }
        }

        /**
         * Runs on the main thread once the download ends and, if it succeeded, applies the file at
         * the same path the download wrote.
         */
        @Override
        @SuppressLint({"WrongConstant"})
        public void onPostExecute(String result) {
            StringBuilder sb;
            // The ring is hidden on failure too, before the early return.
            progressBar.setVisibility(View.GONE);
            // Non-null means the download failed: the font stays unchanged and no ad is shown.
            if (result != null) {
                return;
            }
            String fileName = fonts.get(position).url.substring(fonts.get(position).url.lastIndexOf("/"));
            sb = new StringBuilder();
            sb.append(StoragePaths.getFontsDir());
            sb.append(fileName);
            // Applying, then notifying, rebinds every row so onBindViewHolder moves the marker to
            // this font.
            FontManager.getInstance().applyFromFile(new File(sb.toString()), 0);
            FontListAdapter.this.notifyDataSetChanged();
            // "FontFull" picks the ad network; "FontFullAds1" rotates between networks in mixed modes
            if (prefs.getString("FontFull", "none").equals("admob")) {
                adManager.showAdmobInterstitial();
            } else if (prefs.getString("FontFull", "none").equals("fb")) {
                adManager.showFacebookInterstitial();
            } else if (prefs.getString("FontFull", "none").equals("adx")) {
                adManager.showAdxInterstitial();
            } else {
                if (prefs.getString("FontFull", "none").equals("ad-adx")) {
                    // Two-way mode: the boolean flips on each successful download so the two show
                    // methods alternate; with nothing stored the default true makes
                    // showAdmobInterstitial first.
                    if (!prefs.getBoolean("FontFullAds1", true)) {
                        editor.putBoolean("FontFullAds1", true);
                        adManager.showAdxInterstitial();
                    } else {
                        editor.putBoolean("FontFullAds1", false);
                        adManager.showAdmobInterstitial();
                    }
                } else if (prefs.getString("FontFull", "none").equals("both")) {
                    // Same alternation between showAdmobInterstitial and showFacebookInterstitial,
                    // again starting from true.
                    if (prefs.getBoolean("FontFullAds1", true)) {
                        editor.putBoolean("FontFullAds1", false);
                        adManager.showAdmobInterstitial();
                    } else {
                        editor.putBoolean("FontFullAds1", true);
                        adManager.showFacebookInterstitial();
                    }
                } else if (prefs.getString("FontFull", "none").equals("tripple")) {
                    // The two-way modes store a boolean under this key, and getString on a stored
                    // boolean throws ClassCastException, so clearIfNotType runs first. Each branch
                    // below shows one interstitial and stores the value selecting the next branch,
                    // so three downloads visit all three and wrap; an unset key starts at the
                    // first branch.
                    PrefsProvider.clearIfNotType(prefs, "FontFullAds1", String.class);
                    if (prefs.getString("FontFullAds1", "admob").equals("admob")) {
                        editor.putString("FontFullAds1", "adx");
                        adManager.showAdmobInterstitial();
                    } else if (prefs.getString("FontFullAds1", "admob").equals("adx")) {
                        editor.putString("FontFullAds1", "fb");
                        adManager.showAdxInterstitial();
                    } else if (prefs.getString("FontFullAds1", "admob").equals("fb")) {
                        editor.putString("FontFullAds1", "admob");
                        adManager.showFacebookInterstitial();
                    }
                } else {
                    // A "FontFull" value of "none" or any unknown value ends here without
                    // committing, since nothing was written.
                    return;
                }
                // Commit writes the rotation value synchronously, so the next download reads the
                // updated state through prefs.
                editor.commit();
                editor.apply();
            }
        }

        /**
         * Shows the ring and starts loading every interstitial the current "FontFull" mode can
         * show, mirroring the branches in onPostExecute; "none" or an unknown value loads nothing.
         */
        @Override
        @SuppressLint({"WrongConstant"})
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            if (prefs.getString("FontFull", "none").equals("admob")) {
                adManager.loadAdmobInterstitial(activity, activity);
            } else if (prefs.getString("FontFull", "none").equals("fb")) {
                adManager.loadFacebookInterstitial(activity, activity);
            } else if (prefs.getString("FontFull", "none").equals("adx")) {
                adManager.loadAdxInterstitial(activity, activity);
            } else if (prefs.getString("FontFull", "none").equals("ad-adx")) {
                adManager.loadAdmobInterstitial(activity, activity);
                adManager.loadAdxInterstitial(activity, activity);
            } else if (prefs.getString("FontFull", "none").equals("both")) {
                adManager.loadAdmobInterstitial(activity, activity);
                adManager.loadFacebookInterstitial(activity, activity);
            } else if (prefs.getString("FontFull", "none").equals("tripple")) {
                adManager.loadAdmobInterstitial(activity, activity);
                adManager.loadAdxInterstitial(activity, activity);
                adManager.loadFacebookInterstitial(activity, activity);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // A holder recycled for another font meanwhile keeps its own ring.
            if (holder.getAdapterPosition() == position) {
                progressBar.setProgress(values[0].intValue());
            }
        }

        /**
         * The ring is taken from the holder at creation, so progress goes to the row that was
         * tapped.
         */
        public FontDownloadTask(FontViewHolder fontViewHolder, int i) {
            this.holder = fontViewHolder;
            this.progressBar = fontViewHolder.progressBar;
            this.position = i;
        }
    }


    public class FontViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView defaultIcon;
        public ImageView preview;
        public CircleProgressBar progressBar;
        public ImageView selectedIcon;

        /**
         * Looks up the row's five views once in the inflated layout, so binding does no further
         * searches.
         */
        public FontViewHolder(View view) {
            super(view);
            this.preview = (ImageView) view.findViewById(2131427976);
            this.defaultIcon = (ImageView) view.findViewById(2131427974);
            this.selectedIcon = (ImageView) view.findViewById(2131428152);
            this.progressBar = (CircleProgressBar) view.findViewById(2131428698);
            this.container = (RelativeLayout) view.findViewById(2131428371);
        }
    }

    public FontListAdapter(LEDFontsActivity exampleActivity, ArrayList<LinkInfo> arrayList) {
        this.activity = exampleActivity;
        this.fonts = arrayList;
        // Mode 0 is Context.MODE_PRIVATE; the file name from PrefsProvider.getPrefsName is where
        // the "FontFull" ad mode is read.
        this.prefs = exampleActivity.getSharedPreferences(PrefsProvider.getPrefsName(exampleActivity), 0);
        this.editor = this.prefs.edit();
        this.adManager = new AdManager(this.activity);
    }

    /**
     * Works in two passes: the try block sets the selected marker from "fontfrom" and
     * FontManager's current font, then the block after it sets icon and preview by row index,
     * overriding row 0's visibilities. A new FontClickListener is attached on every bind so the
     * click carries the current position and holder.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        FontViewHolder fontViewHolder = (FontViewHolder) viewHolder;
        String fontName = this.fonts.get(i).title;
        try {
            if (!PreferenceUtils.getString(this.activity, "fontfrom").equals("assets")) {
                if (fontName.equals("Default") && PreferenceUtils.getString(this.activity, "fontfrom").equals("Default")) {
                    if (fontName.equals("Default") && PreferenceUtils.getString(this.activity, "fontfrom").equals("Default")) {
                        Glide.with(this.activity).load(2131231045).into(fontViewHolder.defaultIcon);
                        fontViewHolder.defaultIcon.setVisibility(View.VISIBLE);
                    } else {
                        fontViewHolder.defaultIcon.setVisibility(View.VISIBLE);
                        Glide.with(this.activity).load(2131231046).into(fontViewHolder.defaultIcon);
                    }
                    fontViewHolder.preview.setVisibility(View.GONE);
                    fontViewHolder.selectedIcon.setVisibility(View.GONE);
                } else if (FontManager.getInstance().currentFont != null && FontManager.getInstance().currentFont.name != null) {
                    String currentFileName = FontManager.getInstance().currentFont.name;
                    // Mark the font whose file name matches the one in use
                    if (!this.fonts.get(i).url.contains("/") || !currentFileName.equals(this.fonts.get(i).url.substring(this.fonts.get(i).url.lastIndexOf("/") + 1))) {
                        fontViewHolder.selectedIcon.setVisibility(View.GONE);
                    } else {
                        fontViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    fontViewHolder.selectedIcon.setVisibility(View.GONE);
                }
            } else {
                fontViewHolder.selectedIcon.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
            PreferenceUtils.putString(this.activity, "fontfrom", "Default");
            FontManager.getInstance().applyFont(FontName.DEFAULT, true, -1);
            notifyDataSetChanged();
        }
        // Rows other than 0 always hide the default icon and show the preview loaded from the
        // entry's category.
        if (i != 0) {
            fontViewHolder.defaultIcon.setVisibility(View.GONE);
            fontViewHolder.preview.setVisibility(View.VISIBLE);
            Glide.with(this.activity).load(this.fonts.get(i).category).into(fontViewHolder.preview);
        } else if (!fontName.equals("Default") || !PreferenceUtils.getString(this.activity, "fontfrom").equals("Default")) {
            fontViewHolder.defaultIcon.setVisibility(View.VISIBLE);
            Glide.with(this.activity).load(2131231046).into(fontViewHolder.defaultIcon);
            fontViewHolder.preview.setVisibility(View.GONE);
            fontViewHolder.selectedIcon.setVisibility(View.GONE);
        } else {
            Glide.with(this.activity).load(2131231045).into(fontViewHolder.defaultIcon);
            fontViewHolder.defaultIcon.setVisibility(View.VISIBLE);
            fontViewHolder.preview.setVisibility(View.GONE);
            fontViewHolder.selectedIcon.setVisibility(View.GONE);
        }
        StoragePaths.getRootPath();
        StoragePaths.getFontsDir();
        String itemName = this.fonts.get(i).title;
        fontViewHolder.container.setOnClickListener(new FontClickListener(this, i, fontViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131624145, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.fonts.size();
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }
}
