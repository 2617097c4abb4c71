/*
 * Shows animated GIF backgrounds in a grid for the editor. Each row loads its preview from the
 * BASE_URL preference joined with the item's URL path and shows a tick when the item name equals
 * the stored gif_name_tmp. Clicks go to GifBackgroundClickListener with the row position. The
 * preferences, editor, ad manager and cell size are set once in the constructor and shared with
 * that listener, which calls cycleAdNetwork after its big-preview download ends. cycleAdNetwork
 * picks an interstitial from the AnimatedBgFull preference and, in the mixed modes, stores which
 * network the next call uses.
 */
package app.diy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;

import app.model.GifItem;
import app.prefs.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import prefs.PrefsProvider;

import storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class GifBackgroundAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * Reassigned on every bind to the item being bound, so it holds the last bound row, not the
     * tapped one.
     */
    public GifItem selectedItem = null;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public LEDDiyActivity.DialogDismissListener diyListener;
    /**
     * Set by the click listener to the GIF folder when an item is chosen.
     */
    public File gifDir;
    public RelativeLayout.LayoutParams itemLayoutParams;
    public ArrayList<GifItem> items;
    public AdManager adManager;
    /**
     * Written by the click listener before its download starts and read in the completion
     * callback, so a later tap replaces the path that an earlier download will show.
     */
    public String bigPreviewPath;

    public GifBackgroundAdapter(Activity activity2, ArrayList<GifItem> arrayList, LEDDiyActivity.DialogDismissListener parent) {
        // Any exception is swallowed, which leaves every field after the failing step null; prefs
        // and the layout params are then missing for later binds.
        try {
            this.activity = activity2;
            this.items = arrayList;
            SharedPreferences sharedPreferences = activity2.getSharedPreferences(PrefsProvider.getPrefsName(activity2), 0);
            this.prefs = sharedPreferences;
            this.prefsEditor = sharedPreferences.edit();
            this.diyListener = parent;
            this.adManager = new AdManager(this.activity);
            int width = PreferenceUtils.getInt(this.activity, "screenWidth", 720);
            // Each cell is half the screen width wide and a third tall; with the 720 default that
            // gives 360 by 240 pixels.
            this.itemLayoutParams = new RelativeLayout.LayoutParams(width / 2, width / 3);
        } catch (Exception e) {
        }
    }

    // Shows the interstitial of the configured network; the mixed modes rotate between networks
    public static void cycleAdNetwork(GifBackgroundAdapter adapter) {
        // The admob, fb and adx modes show one network and commit nothing; only the mixed modes
        // below write and commit the next choice.
        if (adapter.prefs.getString("AnimatedBgFull", "none").equals("admob")) {
            adapter.adManager.showAdmob();
        } else if (adapter.prefs.getString("AnimatedBgFull", "none").equals("fb")) {
            adapter.adManager.showFacebook();
        } else if (adapter.prefs.getString("AnimatedBgFull", "none").equals("adx")) {
            adapter.adManager.showAdx();
        } else {
            if (adapter.prefs.getString("AnimatedBgFull", "none").equals("ad-adx")) {
                // The ad-adx mode alternates. The flag defaults to true, so the first call shows
                // AdMob and stores false, and the next call shows Adx and stores true.
                if (adapter.prefs.getBoolean("AnimatedBgFullAds1", true)) {
                    adapter.prefsEditor.putBoolean("AnimatedBgFullAds1", false);
                    adapter.adManager.showAdmob();
                } else {
                    adapter.prefsEditor.putBoolean("AnimatedBgFullAds1", true);
                    adapter.adManager.showAdx();
                }
            } else if (adapter.prefs.getString("AnimatedBgFull", "none").equals("both")) {
                // The both mode alternates the same way between AdMob and Facebook, using the same
                // key.
                if (adapter.prefs.getBoolean("AnimatedBgFullAds1", true)) {
                    adapter.prefsEditor.putBoolean("AnimatedBgFullAds1", false);
                    adapter.adManager.showAdmob();
                } else {
                    adapter.prefsEditor.putBoolean("AnimatedBgFullAds1", true);
                    adapter.adManager.showFacebook();
                }
            } else if (adapter.prefs.getString("AnimatedBgFull", "none").equals("tripple")) {
                // The same key holds a boolean in the two-way modes and a string here, so the
                // type-clearing call comes before the string is read.
                PrefsProvider.clearIfNotType(adapter.prefs, "AnimatedBgFullAds1", String.class);
                // The rotation runs admob, adx, fb, then back to admob. A stored string outside
                // these three shows nothing but still reaches the commit.
                if (adapter.prefs.getString("AnimatedBgFullAds1", "admob").equals("admob")) {
                    adapter.prefsEditor.putString("AnimatedBgFullAds1", "adx");
                    adapter.adManager.showAdmob();
                } else if (adapter.prefs.getString("AnimatedBgFullAds1", "admob").equals("adx")) {
                    adapter.prefsEditor.putString("AnimatedBgFullAds1", "fb");
                    adapter.adManager.showAdx();
                } else if (adapter.prefs.getString("AnimatedBgFullAds1", "admob").equals("fb")) {
                    adapter.prefsEditor.putString("AnimatedBgFullAds1", "admob");
                    adapter.adManager.showFacebook();
                }
            } else {
                // Any other mode, including the none default, returns before the commit.
                return;
            }
            adapter.prefsEditor.commit();
            adapter.prefsEditor.apply();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder d0Var, @SuppressLint("RecyclerView") final int i) {
        GifViewHolder gifViewHolder = (GifViewHolder) d0Var;
        this.selectedItem = this.items.get(i);
        // Only the last folder level is created, because mkdir does not make missing parents.
        if (!new File(StoragePaths.getBasePath()).exists()) {
            new File(StoragePaths.getBasePath()).mkdir();
        }
        RequestManager with = Glide.with(this.activity);
        StringBuilder sb = new StringBuilder();
        sb.append(this.prefs.getString("BASE_URL", ""));
        sb.append(this.selectedItem.gifUrl);
        ((RequestBuilder) ((RequestBuilder) with.load(sb.toString()).placeholder(2131231616)).error(2131231616)).into(gifViewHolder.image);
        // Glide drops a view's earlier request when a new one targets it, so the GIF load above is
        // replaced and the row ends up showing the small preview.
        com.guardanis.imageloader.ImageRequest.cancel(gifViewHolder.image);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(this.prefs.getString("BASE_URL", ""));
        sb2.append(this.selectedItem.smallPreviewUrl);
        ((RequestBuilder) ((RequestBuilder) with.load(sb2.toString()).placeholder(2131231616)).error(2131231616)).into(gifViewHolder.image);
        // The stored name must equal the whole item name exactly.
        if (this.prefs.getString("gif_name_tmp", "").equals(this.items.get(i).name)) {
            gifViewHolder.tickImage.setVisibility(View.VISIBLE);
        } else {
            gifViewHolder.tickImage.setVisibility(View.GONE);
        }
        // The listener captures the bind-time position and indexes the items list with it when
        // tapped.
        gifViewHolder.image.setOnClickListener(new GifBackgroundClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every cell inflates the same layout; viewType is not used.
        return new GifViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131624139, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Counts the list passed in; the adapter holds that same reference, so changes to it
        // appear after a notify.
        return this.items.size();
    }

    public class GifViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView tickImage;

        /**
         * Finds the image and tick views and sizes the cell container with the adapter's shared
         * params; if the constructor failed before setting them, those params are null.
         */
        public GifViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(2131427995);
            this.tickImage = (ImageView) view.findViewById(2131428060);
            ((RelativeLayout) view.findViewById(2131428366)).setLayoutParams(GifBackgroundAdapter.this.itemLayoutParams);
        }
    }
}
