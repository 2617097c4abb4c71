/*
 * Binds a grid of GIF thumbnails in which entries named "Ads" become native ad slots. Normal
 * entries get their image through Glide, a free or premium label when the coin feature is on, and
 * GifItemClickListener on both the thumbnail and the cell. For ad slots the "GifActNative"
 * preference either fixes one ad network or names a rotating mode, whose next step is written back
 * through the shared editor so that consecutive slots alternate.
 */
package gif.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.tenor.android.core.util.AbstractUIUtils;

import ads.CoinPrefs;
import app.prefs.PreferenceUtils;
import model.GifItem;
import ads.AdManager;
import prefs.PrefsProvider;
import storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class StickerListAdapter extends RecyclerView.Adapter {
    public ArrayList<GifItem> items;

    public AdManager adLoader;
    public Activity activity;

    public long lastClickTime = 0;


    public CoinPrefs premiumManager;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;


    /**
     * Cells are recycled, so each branch sets the visibility of both itemLayout and
     * nativeAdContainer; otherwise a reused ad cell could keep its ad over a GIF entry, or the
     * reverse.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, @SuppressLint("RecyclerView") final int position) {
        ItemViewHolder holder = (ItemViewHolder) holder1;

        if (items.get(position).name.equals("Ads")) {

            holder.itemLayout.setVisibility(View.GONE);
            holder.nativeAdContainer.setVisibility(View.VISIBLE);

            RelativeLayout nativeAdContainer = holder.nativeAdContainer;

            // The fixed modes "admob", "fb" and "adx" always load that one network and write no
            // rotation state.
            if (prefs.getString("GifActNative", "none").equals("admob")) {
                adLoader.loadAdmob(activity, activity, nativeAdContainer, false);
            } else if (prefs.getString("GifActNative", "none").equals("fb")) {
                adLoader.loadFacebook(activity, activity, nativeAdContainer);
            } else if (prefs.getString("GifActNative", "none").equals("adx")) {
                adLoader.loadAdx(activity, activity, nativeAdContainer, false);
            } else {
                // rotating modes remember the next network in the preferences
                if (prefs.getString("GifActNative", "none").equals("ad-adx")) {
                    // The flag defaults to true, so the first slot stores false and loads AdMob,
                    // and the next stores true and loads AdX, giving AdMob, AdX, AdMob and so on.
                    if (!prefs.getBoolean("GifActNativeAds", true)) {
                        prefsEditor.putBoolean("GifActNativeAds", true);
                        adLoader.loadAdx(activity, activity, nativeAdContainer, false);
                    } else {
                        prefsEditor.putBoolean("GifActNativeAds", false);
                        adLoader.loadAdmob(activity, activity, nativeAdContainer, false);
                    }
                } else if (prefs.getString("GifActNative", "none").equals("both")) {
                    // Alternates between AdMob and Facebook: true, the default, loads AdMob and
                    // stores false, and false loads Facebook and stores true.
                    if (prefs.getBoolean("GifActNativeAds", true)) {
                        prefsEditor.putBoolean("GifActNativeAds", false);
                        adLoader.loadAdmob(activity, activity, nativeAdContainer, false);
                    } else {
                        prefsEditor.putBoolean("GifActNativeAds", true);
                        adLoader.loadFacebook(activity, activity, nativeAdContainer);
                    }
                } else if (prefs.getString("GifActNative", "none").equals("tripple")) {
                    // The stored value names the network to load now and is moved one step on,
                    // cycling admob, adx, fb and back to admob; a stored value outside these three
                    // loads nothing, though the commit below still runs.
                    if (prefs.getString("GifActNativeAdsData", "admob").equals("admob")) {
                        prefsEditor.putString("GifActNativeAdsData", "adx");
                        adLoader.loadAdmob(activity, activity, nativeAdContainer, false);
                    } else if (prefs.getString("GifActNativeAdsData", "admob").equals("adx")) {
                        prefsEditor.putString("GifActNativeAdsData", "fb");
                        adLoader.loadAdx(activity, activity, nativeAdContainer, false);
                    } else if (prefs.getString("GifActNativeAdsData", "admob").equals("fb")) {
                        prefsEditor.putString("GifActNativeAdsData", "admob");
                        adLoader.loadFacebook(activity, activity, nativeAdContainer);
                    }
                } else {
                    // Any other mode, including the "none" default, hides the slot and returns
                    // before the commit, so no rotation state is written.
                    nativeAdContainer.setVisibility(View.GONE);
                    return;
                }

                // Editor changes reach prefs only on commit or apply; without this the next ad
                // slot would read the old value and load the same network again.
                prefsEditor.commit();
                prefsEditor.apply();
            }


        } else {

            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.nativeAdContainer.setVisibility(View.GONE);


            String path = StoragePaths.getStoragePath();
            String name = items.get(position).name;
            File file = new File(path + "/" + name);
            if (file.exists()) {
                items.remove(items.get(position).name);
            }

            // The placeholder shows while the URL loads and stays if loading fails.
            Glide.with(activity)
                    .load(items.get(position).url)
                    .placeholder(R.drawable.place)
                    .error(R.drawable.place).into(holder.thumbnail);


            if (premiumManager.isCoinConceptEnabled()) {

                holder.premiumLayout.setVisibility(View.VISIBLE);
                // Free tiers hide the badge and show the tier text upper-cased with a trailing
                // space; every other tier shows the badge and the fixed "Premium " text.
                if (CoinPrefs.isFreeType(items.get(position).tier)) {
                    // free


                    holder.premiumBadge.setVisibility(View.GONE);


                    holder.label.setText(items.get(position).tier.toUpperCase()+" ");
                }
                else {
                    holder.premiumBadge.setVisibility(View.VISIBLE);

                    holder.label.setText("Premium ");


                }
            }
            else {
                holder.premiumLayout.setVisibility(View.GONE);

            }


            // The image and the surrounding cell each get their own listener for the same adapter
            // and position, so a tap on either one is handled.
            holder.thumbnail.setOnClickListener(new GifItemClickListener(this, position));

            holder.itemLayout.setOnClickListener(new GifItemClickListener(this, position));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching it to the RecyclerView.
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.section_gif_item_row, parent, false);
        return new ItemViewHolder(view);
    }



    /**
     * The list is kept by reference, so the caller's changes show at the next bind. The
     * preferences, the single editor and the AdManager are created once here and shared by every
     * bind.
     */
    public StickerListAdapter(Activity context, ArrayList<GifItem> list) {
        this.activity = context;
        this.items = list;


        this.premiumManager = new CoinPrefs(context);

        this.prefs = PrefsProvider.getPrefs(activity);
        this.prefsEditor = prefs.edit();
        this.adLoader = new AdManager(activity);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public RelativeLayout itemLayout;

        public ImageView premiumBadge;
        public RelativeLayout premiumLayout;

        public RelativeLayout nativeAdContainer;

        public TextView label;

        public ItemViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            itemLayout = view.findViewById(R.id.itemLayout);

            label = view.findViewById(R.id.labelText);

            premiumBadge = view.findViewById(R.id.freeFromPremiumBadge);
            premiumLayout = view.findViewById(R.id.freeItemLayout);

            nativeAdContainer = view.findViewById(R.id.native_ad_container);

            // Each cell is half the stored screen width wide and that half minus 70 dp tall; e.g.
            // the default of 720 gives a width of 360 and, at a density of 2 where 70 dp is 140
            // px, a height of 220.
            int screenWidth = PreferenceUtils.getInt(activity, "screenWidth", 720);

            int widthDp = screenWidth;
            int heightDp = screenWidth;



            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    widthDp / 2, heightDp / 2 - AbstractUIUtils.dpToPx(activity, 70));

            itemLayout.setLayoutParams(layoutParams);

        }
    }



}
