/*
 * Binds StickerItem rows into a grid in which each row is either a native-ad slot or a pack
 * thumbnail loaded with Glide. When the coin feature is on, the thumbnail also carries a free or
 * premium label. showNativeAd picks the ad load from a mode string in the shared prefs; for the
 * rotating modes it writes the next turn back before loading, so successive ad rows alternate.
 * Each holder sizes its item from the stored screen width, and the click listeners receive this
 * adapter together with the row position.
 */
package gif.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.R;

import ads.AdManager;
import ads.CoinPrefs;
import app.prefs.PreferenceUtils;
import model.StickerItem;
import prefs.PrefsProvider;

import java.util.ArrayList;

/**
 * Grid of online sticker packs. A row named "Ads" becomes a native-ad slot whose network follows
 * the "StickerActNative" pref; a tap on a pack opens its detail screen.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ItemViewHolder> {
    public Activity activity;
    public ArrayList<StickerItem> items;
    public long lastClickTime = 0;
    public CoinPrefs coinPrefs;
    public AdManager adManager;
    public SharedPreferences prefs;
    /**
     * One editor is made at construction and reused for every apply in showNativeAd.
     */
    public SharedPreferences.Editor prefsEditor;

    public StickerAdapter(Activity activity, ArrayList<StickerItem> items) {
        this.activity = activity;
        this.items = items;
        this.coinPrefs = new CoinPrefs(activity);
        this.prefs = PrefsProvider.getPrefs(activity);
        this.prefsEditor = prefs.edit();
        this.adManager = new AdManager(activity);
    }

    /**
     * "admob", "fb", "adx" pick one network; "ad-adx"/"both" alternate two through the boolean
     * StickerActNativeAds; "tripple" cycles admob, adx, fb through StickerActNativeAdsData.
     */
    public void showNativeAd(RelativeLayout container) {
        // Any mode not matched below, including the default "none", hides the container instead of
        // loading an ad.
        String mode = prefs.getString("StickerActNative", "none");
        if (mode.equals("admob")) {
            adManager.loadAdmob(activity, activity, container, false);
        } else if (mode.equals("fb")) {
            adManager.loadFacebook(activity, activity, container);
        } else if (mode.equals("adx")) {
            adManager.loadAdx(activity, activity, container, false);
        } else if (mode.equals("ad-adx") || mode.equals("both")) {
            // The boolean records whose turn it is and is flipped before loading, so the next call
            // takes the other branch; for example, a stored true loads through the first call now
            // and stores false.
            boolean admobTurn = prefs.getBoolean("StickerActNativeAds", true);
            prefsEditor.putBoolean("StickerActNativeAds", !admobTurn).apply();
            if (admobTurn) {
                adManager.loadAdmob(activity, activity, container, false);
            } else if (mode.equals("ad-adx")) {
                adManager.loadAdx(activity, activity, container, false);
            } else {
                adManager.loadFacebook(activity, activity, container);
            }
        } else if (mode.equals("tripple")) {
            // The stored value names the load to run now, and each branch first stores its
            // successor, so three calls in a row go through all three loads and then start over.
            // An unrecognised stored value falls into the last branch, which resets the cycle.
            String next = prefs.getString("StickerActNativeAdsData", "admob");
            if (next.equals("admob")) {
                prefsEditor.putString("StickerActNativeAdsData", "adx").apply();
                adManager.loadAdmob(activity, activity, container, false);
            } else if (next.equals("adx")) {
                prefsEditor.putString("StickerActNativeAdsData", "fb").apply();
                adManager.loadAdx(activity, activity, container, false);
            } else {
                prefsEditor.putString("StickerActNativeAdsData", "admob").apply();
                adManager.loadFacebook(activity, activity, container);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_gif_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        StickerItem item = items.get(position);
        // Holders are recycled, so both branches set the visibility of both the pack layout and
        // the ad container. Ad rows return early without loading a thumbnail or attaching
        // listeners.
        if (item.name.equals("Ads")) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.nativeAdContainer.setVisibility(View.VISIBLE);
            showNativeAd(holder.nativeAdContainer);
            return;
        }
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.nativeAdContainer.setVisibility(View.GONE);
        Glide.with(activity).load(item.thumbUrl).placeholder(R.drawable.place).error(R.drawable.place).into(holder.thumbnail);
        // Free-type prices show their own text upper-cased with no badge; any other price shows
        // the badge and the premium label.
        if (coinPrefs.isCoinConceptEnabled()) {
            holder.premiumLayout.setVisibility(View.VISIBLE);
            if (CoinPrefs.isFreeType(item.price)) {
                holder.premiumBadge.setVisibility(View.GONE);
                holder.label.setText(item.price.toUpperCase() + " ");
            } else {
                holder.premiumBadge.setVisibility(View.VISIBLE);
                holder.label.setText("Premium ");
            }
        } else {
            holder.premiumLayout.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind so they carry this row's current position.
        holder.thumbnail.setOnClickListener(new StickerPreviewClickListener(this, position));
        holder.itemLayout.setOnClickListener(new StickerDetailClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, premiumBadge;
        public RelativeLayout itemLayout, premiumLayout, nativeAdContainer;
        public TextView label;

        public ItemViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            itemLayout = view.findViewById(R.id.itemLayout);
            label = view.findViewById(R.id.labelText);
            premiumBadge = view.findViewById(R.id.freeFromPremiumBadge);
            premiumLayout = view.findViewById(R.id.freeItemLayout);
            nativeAdContainer = view.findViewById(R.id.native_ad_container);
            // The width falls back to 720 when none was stored. For example, 720 px at density 2.0
            // gives an item 360 px wide and 360 − 140 = 220 px tall.
            int screenWidth = PreferenceUtils.getInt(activity, "screenWidth", 720);
            int height = screenWidth / 2 - Math.round(70 * activity.getResources().getDisplayMetrics().density);
            itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 2, height));
        }
    }
}
