/*
 * Binds theme entries into grid cards and ad slots, opens a theme's detail screen on tap, and
 * loads native ads from the network chosen in preferences. The list is a static field set by the
 * constructor, so every instance reads the list of the adapter built last. TrendingFragment fills
 * that same list and notifies the inserted ranges. Entries whose id is "Ads" get the ad layout
 * through loadNativeAd. The others get an image, title, price badge, count and three click
 * listeners, which share lastClickTime for a 400 ms debounce before openThemeDetail starts the
 * detail activity.
 */
package ralrilin;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;
import ads.CoinPrefs;
import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDThemeDetailActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tenor.android.core.util.AbstractUIUtils;
import prefs.PrefsProvider;
import app.prefs.PreferenceUtils;

import java.util.ArrayList;

public class TrendingThemeAdapter2 extends RecyclerView.Adapter {

    public Activity activity;

    public static ArrayList<ThemeItem> themes;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public AdManager adLoader;

    /**
     * Elapsed-realtime milliseconds of the last accepted tap, written by the theme click
     * listeners; the starting 0 lets the first tap through.
     */
    public long lastClickTime = 0;
    public CoinPrefs premiumChecker;

    public TrendingThemeAdapter2(Activity activity, ArrayList<ThemeItem> themes) {
        this.activity = activity;
        TrendingThemeAdapter2.themes = themes;
        premiumChecker = new CoinPrefs(activity.getApplicationContext());
        prefs = PrefsProvider.getPreferences(this.activity);
        prefsEditor = prefs.edit();
        adLoader = new AdManager(this.activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The item layout is inflated without being attached, since RecyclerView adds the view
        // itself.
        return new ThemeViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(2131624156, viewGroup, false));
    }

    @Override
    @SuppressLint({"WrongConstant", "SetTextI18n"})
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ThemeViewHolder holder = (ThemeViewHolder) viewHolder;
        try {
            // Cards are recycled, so each branch sets the visibility of both the card and the ad
            // layout.
            final ThemeItem theme = themes.get(position);

            if (!theme.themeId.equals("Ads")) {
                holder.container.setVisibility(View.VISIBLE);
                holder.adLayout.setVisibility(View.GONE);

                // The same drawable serves as the placeholder while loading and as the image on
                // error.
                RequestCreator imgLoder = Picasso.with(activity)
                        .load(theme.preview);
                imgLoder.placeholder(2131231621);
                imgLoder.error(2131231621);
                imgLoder.into(holder.previewImage, null);

                // When the coin feature is on, values that CoinPrefs.isFreeType accepts are shown
                // upper-cased without the icon; any other value shows "Premium" with the icon.
                if (premiumChecker.isCoinConceptEnabled()) {
                    holder.premiumLayout.setVisibility(View.VISIBLE);
                    if (CoinPrefs.isFreeType(theme.isShow)) {
                        holder.premiumIcon.setVisibility(View.GONE);
                        holder.priceText.setText(theme.isShow.toUpperCase() + " ");
                    } else {
                        holder.premiumIcon.setVisibility(View.VISIBLE);
                        holder.priceText.setText("Premium ");
                    }

                } else {
                    holder.premiumLayout.setVisibility(View.GONE);
                }
                // Names longer than 20 characters keep their first 19 and gain "...": a
                // 25-character name shows as 22 characters, while a name of exactly 20 is shown
                // whole.
                if (theme.displayName.length() > 20) {
                    String title = theme.displayName.substring(0, 19) + "...";
                    holder.titleText.setText(title);

                } else {
                    holder.titleText.setText(theme.displayName);
                }

                // A positive count gets a "+", so "12" shows as "12+". A non-numeric value is
                // shown as it is.
                if (ThemeItem.positiveLikes(theme.likes)) {
                    holder.countText.setText("" + theme.likes + "+");
                } else {
                    holder.countText.setText("" + theme.likes);
                }

                // The download button, the card and the preview area all open the same detail
                // screen and share the adapter's debounce.
                holder.likeButton.setOnClickListener(new ThemeImageClickListener(this, theme));
                holder.container.setOnClickListener(new ThemeLayoutClickListener(this, theme));
                holder.clickArea.setOnClickListener(new ThemeButtonClickListener(this, theme));

            } else {
                holder.container.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.VISIBLE);
                // Each bind of an ad position requests a new ad, so scrolling back to it loads
                // again and advances the rotation kept in preferences.
                loadNativeAd(holder.adLayout);
            }

        } catch (Exception ex) {

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return themes != null ? themes.size() : 0;
    }

    /**
     * This is an inner class, so it reads the adapter's activity to size each card.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView previewImage;

        public RelativeLayout container;

        public RelativeLayout clickArea;
        public TextView titleText;
        public TextView countText;
        public ImageView likeButton;
        public TextView priceText;
        public ImageView premiumIcon;
        public RelativeLayout premiumLayout;
        public RelativeLayout adLayout;

        public ThemeViewHolder(View view) {

            super(view);
            itemView = view;
            container = (RelativeLayout) view.findViewById(R.id.root);
            titleText = (TextView) itemView.findViewById(R.id.theme_title);
            countText = (TextView) itemView.findViewById(R.id.likes_count);
            likeButton = (ImageView) itemView.findViewById(R.id.btn_download);
            previewImage = (ImageView) itemView.findViewById(R.id.preview_img);

            clickArea = (RelativeLayout) itemView.findViewById(R.id.preview_click_area);
            priceText = (TextView) view.findViewById(R.id.premium_icon_text);
            premiumIcon = (ImageView) view.findViewById(R.id.premium_icon);
            premiumLayout = (RelativeLayout) view.findViewById(R.id.premium_layout);
            adLayout = (RelativeLayout) view.findViewById(R.id.adLayout);
            // The stored screen width falls back to 720 when none has been saved.
            int screenWidth = PreferenceUtils.getInt(activity, "screenWidth", 720);

            // Two columns: each item is half the screen wide
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth / 2, (screenWidth / 2) - AbstractUIUtils.dpToPx(activity, 30));

            // With the default width of 720 px the card is 360 px wide and 360 px minus 30 dp
            // high, which is 300 px at a density of 2.
            container.setLayoutParams(lp);

        }
    }

    /**
     * Passes the theme's fields to LEDThemeDetailActivity as extras under fixed keys, with
     * from_flg set to Trending.
     */
    public void openThemeDetail(ThemeItem theme) {
        Intent intent = new Intent(activity, LEDThemeDetailActivity.class);
        intent.putExtra("theme_id", theme.themeId);
        intent.putExtra("preview", theme.preview);
        intent.putExtra("name", theme.name);
        intent.putExtra("display_name", theme.displayName);
        intent.putExtra("url", theme.url);
        intent.putExtra("pkg_name", theme.url);
        intent.putExtra("img_preview", theme.imgPreview);
        intent.putExtra("theme_direct_download_link", theme.directDownloadLink);
        intent.putExtra("theme_direct_available", theme.directAvailable);
        intent.putExtra("is_download", theme.isDownload);
        intent.putExtra("likes", theme.likes);
        intent.putExtra("from_flg", "Trending");
        intent.putExtra("is_show", theme.isShow);
        activity.startActivity(intent);
    }

    public final void loadNativeAd(RelativeLayout adLayout) {

        // TrendingNative selects the loader. The values admob, fb and adx each call one loader and
        // return without touching preferences; none or any unknown value hides the slot.
        if (prefs.getString("TrendingNative", "none").equals("admob")) {

            adLoader.loadAdmobNative(activity, activity, adLayout, false);
            return;
        } else if (prefs.getString("TrendingNative", "none").equals("fb")) {
            adLoader.loadFacebookNative(activity, activity, adLayout);
            return;

        } else if (prefs.getString("TrendingNative", "none").equals("adx")) {
            adLoader.loadAdxNative(activity, activity, adLayout, false);
            return;

        } else if (prefs.getString("TrendingNative", "none").equals("ad-adx")) {
            // ad-adx alternates loadAdmobNative and loadAdxNative through the TrendingNativeAds
            // flag, starting with admob when the flag is unset. The both mode uses the same flag
            // for admob and fb, so switching between these modes carries the turn over.
            if (prefs.getBoolean("TrendingNativeAds", true)) {
                prefsEditor.putBoolean("TrendingNativeAds", false);

                adLoader.loadAdmobNative(activity, activity, adLayout, false);
            } else {
                prefsEditor.putBoolean("TrendingNativeAds", true);

                adLoader.loadAdxNative(activity, activity, adLayout, false);
            }
        } else if (prefs.getString("TrendingNative", "none").equals("both")) {
            if (prefs.getBoolean("TrendingNativeAds", true)) {
                prefsEditor.putBoolean("TrendingNativeAds", false);

                adLoader.loadAdmobNative(activity, activity, adLayout, false);
            } else {
                prefsEditor.putBoolean("TrendingNativeAds", true);

                adLoader.loadFacebookNative(activity, activity, adLayout);
            }
        } else if (prefs.getString("TrendingNative", "none").equals("tripple")) {
            // tripple cycles admob, adx and fb through TrendingNativeAdsData, starting at admob; a
            // stored value other than these three loads nothing.
            if (prefs.getString("TrendingNativeAdsData", "admob").equals("admob")) {
                prefsEditor.putString("TrendingNativeAdsData", "adx");

                adLoader.loadAdmobNative(activity, activity, adLayout, false);
            } else if (prefs.getString("TrendingNativeAdsData", "admob").equals("adx")) {
                prefsEditor.putString("TrendingNativeAdsData", "fb");

                adLoader.loadAdxNative(activity, activity, adLayout, false);
            } else if (prefs.getString("TrendingNativeAdsData", "admob").equals("fb")) {
                prefsEditor.putString("TrendingNativeAdsData", "admob");

                adLoader.loadFacebookNative(activity, activity, adLayout);
            }
        } else {

            adLayout.setVisibility(View.GONE);
            return;
        }
        // Only the rotating modes reach this point, saving the next turn recorded above.
        prefsEditor.commit();
        prefsEditor.apply();
    }
}
