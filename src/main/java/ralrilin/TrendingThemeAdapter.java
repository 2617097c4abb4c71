/*
 * Fills a RecyclerView with trending theme cards and interleaves native ad rows, marked by a
 * themeId of "Ads", in the same row layout. onBindViewHolder either fills the card and attaches
 * the three Trending click listeners, which call openThemeDetail, or hides the card and hands the
 * ad container to showNativeAd. showNativeAd picks the ad network from SharedPreferences. In its
 * rotating modes it writes back which network goes next, so each ad bind advances the rotation.
 * The theme list is static and shared by all instances.
 */
package ralrilin;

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

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDThemeDetailActivity;
import com.squareup.picasso.Picasso;
import com.tenor.android.core.util.AbstractUIUtils;

import ads.AdManager;
import ads.CoinPrefs;
import com.koushikdutta.ion.Ion;
import app.prefs.PreferenceUtils;
import prefs.PrefsProvider;

import java.util.ArrayList;

/**
 * Provide views to RecyclerView with data from ThemeItem.
 */

public class TrendingThemeAdapter extends RecyclerView.Adapter {

    /**
     * Last accepted tap time in milliseconds since boot, read and set by the TrendingOpen,
     * TrendingCard and TrendingAction listeners, so one accepted tap blocks all of them for 400
     * ms.
     */
    public long lastClickTime = 0;

    /**
     * Static, so constructing another adapter replaces the list every instance binds from; a null
     * list reads as zero items.
     */
    public static ArrayList<ThemeItem> themes;
    public Activity activity;
    public CoinPrefs premiumUtils;
    public AdManager adManager;
    /**
     * prefs and prefsEditor come from PrefsProvider once per adapter, and the single editor
     * collects showNativeAd's writes until its commit.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Initialize the dataset of the Adapter.
     *
     */
    public TrendingThemeAdapter(Activity activity, ArrayList<ThemeItem> ThemeItems) {
        this.activity = activity;
        themes = ThemeItems;
        // Coin settings are read through the application context rather than the activity itself.
        premiumUtils = new CoinPrefs(this.activity.getApplicationContext());
        prefs = PrefsProvider.getPrefs(activity);
        prefsEditor = prefs.edit();
        adManager = new AdManager(activity);
    }

    /**
     * The network is chosen by the "SpecialNative" pref. "admob", "fb" and "adx" each show that
     * network every time and write nothing. Other values fall through to the commit, and any
     * unknown value hides the container and returns.
     */
    public final void showNativeAd(RelativeLayout adContainer) {
        if (prefs.getString("SpecialNative", "none").equals("admob")){
            adManager.showAdmobNative(activity, activity, adContainer, false);
            return;
        } else if (prefs.getString("SpecialNative", "none").equals("fb")){
            adManager.showFbNative(activity, activity, adContainer);
            return;
        } else if (prefs.getString("SpecialNative", "none").equals("adx")){
            adManager.showAdxNative(activity, activity, adContainer, false);
            return;
        } else if (prefs.getString("SpecialNative", "none").equals("ad-adx")){
            // ad-adx alternates on SpecialNativeAds, which defaults to true: the first call runs
            // showAdmobNative and stores false, and the next runs showAdxNative and stores true.
            if (prefs.getBoolean("SpecialNativeAds", true)){
                prefsEditor.putBoolean("SpecialNativeAds", false);
                adManager.showAdmobNative(activity, activity, adContainer,false);
            }else {
                prefsEditor.putBoolean("SpecialNativeAds", true);
                adManager.showAdxNative(activity, activity, adContainer, false);
            }
        } else if (prefs.getString("SpecialNative", "none").equals("both")){
            // both uses the same SpecialNativeAds flag to alternate between showAdmobNative and
            // showFbNative, so switching between ad-adx and both carries on the same alternation.
            if (prefs.getBoolean("SpecialNativeAds", true)){
                prefsEditor.putBoolean("SpecialNativeAds", false);
                adManager.showAdmobNative(activity, activity, adContainer,false);
            }else {
                prefsEditor.putBoolean("SpecialNativeAds", true);

                adManager.showFbNative(activity, activity, adContainer);
            }
        } else if (prefs.getString("SpecialNative", "none").equals("tripple")){
            // tripple cycles SpecialNativeAdsData through admob, adx and fb, starting at admob
            // when unset; a stored value outside those three matches no branch, so nothing is
            // shown and nothing new is written.
            if (prefs.getString("SpecialNativeAdsData",
                    "admob").equals("admob")){
                prefsEditor.putString("SpecialNativeAdsData","adx");
                adManager.showAdmobNative(activity, activity, adContainer, false);
            }else if (prefs.getString("SpecialNativeAdsData",
                    "admob").equals("adx")){
                prefsEditor.putString("SpecialNativeAdsData","fb");
                adManager.showAdxNative(activity, activity, adContainer, false);

            }else if (prefs.getString("SpecialNativeAdsData",
                    "admob").equals("fb")){
                prefsEditor.putString("SpecialNativeAdsData","admob");
                adManager.showFbNative(activity, activity, adContainer);
            }
        } else {
            adContainer.setVisibility(View.GONE);
            return;
        }
        // Saves the next-network value chosen above so the following ad row reads it.
        prefsEditor.commit();
        prefsEditor.apply();
    }

    /**
     * ViewHolder for each theme item
     */
    public class TrendingThemeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout actionLayout;
        /**
         * adContainer receives the native ad on rows whose themeId is "Ads", while card holds the
         * theme preview and text.
         */
        public RelativeLayout adContainer;
        public TextView titleView;
        public TextView likesView;
        public ImageView downloadIcon;
        public ImageView previewImage;
        public RelativeLayout card;
        public View itemRoot;
        public TextView badgeText;
        public ImageView premiumIcon;
        public RelativeLayout badgeLayout;

        public TrendingThemeViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            card = itemRoot.findViewById(R.id.item);
            titleView = itemRoot.findViewById(R.id.text_title);
            likesView = itemRoot.findViewById(R.id.text_likes);
            downloadIcon = itemRoot.findViewById(R.id.download);
            previewImage = itemRoot.findViewById(R.id.image_view);
            actionLayout = itemRoot.findViewById(R.id.animated_card_action_layout);
            badgeText = itemView.findViewById(R.id.text_badge);
            premiumIcon = itemView.findViewById(R.id.icon_badge);
            badgeLayout = itemView.findViewById(R.id.badge_layout);
            adContainer = itemRoot.findViewById(R.id.ad_container);
            // The card is half the saved screen width wide and 30 dp shorter than that; with the
            // 720 default and 30 dp as 60 px, it is 360 by 300.
            int screenWidth = PreferenceUtils.getInt(activity, "screenWidth", 720);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(screenWidth / 2,
                            (screenWidth / 2) - AbstractUIUtils
                                    .dpToPx(activity, 30));
            card.setLayoutParams(params);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view.
        View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.dailythemes_list_item_new, parent, false);

        return new TrendingThemeViewHolder(v);
    }

    @SuppressLint("WrongConstant")
    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is unchecked, so holders must come from this adapter's onCreateViewHolder.
        TrendingThemeAdapter.TrendingThemeViewHolder themeViewHolder =
                (TrendingThemeAdapter.TrendingThemeViewHolder) holder;
        // Any exception, including a null themeId, ends the bind silently and
        // leaves the recycled view's previous state.
        try {

            final ThemeItem theme = themes.get(position);
            // Both card and ad container visibility are set on every bind because recycled holders
            // move between theme rows and ad rows.
            if (!theme.themeId.equals("Ads")) {
                themeViewHolder.card.setVisibility(View.VISIBLE);
                themeViewHolder.adContainer.setVisibility(View.GONE);
                // GIF previews load through Ion as bitmaps and others through Picasso, both with
                // animated_loading as the placeholder and error image.
                if (theme.preview.endsWith(".gif")) {
                    Ion.with(activity).load(theme.preview).withBitmap()
                            .placeholder(R.drawable.animated_loading).error(R.drawable.animated_loading)
                            .intoImageView(themeViewHolder.previewImage);
                } else {
                    Picasso.with(activity).load(theme.preview).placeholder(R.drawable.animated_loading)
                            .error(R.drawable.animated_loading).into(themeViewHolder.previewImage, null);
                }

                // Coin concept on: a free isShow shows upper-cased plus a space without the
                // premium icon, and any other value shows "Premium " with it; coin concept off:
                // badge hidden.
                if (premiumUtils.isCoinConceptEnabled()) {
                    themeViewHolder.badgeLayout.setVisibility(View.VISIBLE);
                    if (CoinPrefs.isFreeType(theme.isShow)) {
                        themeViewHolder.premiumIcon.setVisibility(View.GONE);
                        themeViewHolder.badgeText.setText(theme.isShow.toUpperCase() + " ");
                    } else {
                        themeViewHolder.premiumIcon.setVisibility(View.VISIBLE);
                        themeViewHolder.badgeText.setText("Premium ");
                    }
                } else {
                    themeViewHolder.badgeLayout.setVisibility(View.GONE);
                }
                // A name over 20 characters keeps its first 19 plus "...", so 24 characters show
                // as 22; exactly 20 shows whole.
                if (theme.displayName.length() > 20) {
                    String sub = theme.displayName.substring(0, 19) + "...";
                    themeViewHolder.titleView.setText(sub);
                } else {
                    themeViewHolder.titleView.setText(theme.displayName);
                }
                // The "+" suffix is added only when ThemeItem.positiveLikes accepts the value.
                if (ThemeItem.positiveLikes(theme.likes))
                    themeViewHolder.likesView.setText("" + theme.likes + "+");
                else
                    themeViewHolder.likesView.setText("" + theme.likes);

                // The three listeners all open the same detail screen and share lastClickTime.
                themeViewHolder.downloadIcon.setOnClickListener(new TrendingOpenClickListener(this, theme));

                themeViewHolder.card.setOnClickListener(new TrendingCardClickListener(this, theme));

                themeViewHolder.actionLayout.setOnClickListener(new TrendingActionClickListener(this, theme));
            } else {
                themeViewHolder.card.setVisibility(View.GONE);
                themeViewHolder.adContainer.setVisibility(View.VISIBLE);
                // Each bind of an ad row calls showNativeAd again, so in the rotating modes a row
                // scrolled back into view calls the next network's method.
                showNativeAd(themeViewHolder.adContainer);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Sends the theme's fields to LEDThemeDetailActivity, with from_flg "Animated" for a .gif
     * preview and "Trending" otherwise, and starts it from the adapter's activity.
     */
    @SuppressWarnings("deprecation")
    public void openThemeDetail(ThemeItem theme) {
        Intent myIntent = new Intent(activity, LEDThemeDetailActivity.class);
        myIntent.putExtra("theme_id", theme.themeId);
        myIntent.putExtra("preview", theme.preview);
        myIntent.putExtra("name", theme.name);
        myIntent.putExtra("display_name", theme.displayName);
        myIntent.putExtra("url", theme.url);
        myIntent.putExtra("pkg_name", theme.url);
        myIntent.putExtra("img_preview", theme.imgPreview);
        myIntent.putExtra("theme_direct_download_link", theme.directDownloadLink);
        myIntent.putExtra("theme_direct_available", theme.directAvailable);
        myIntent.putExtra("is_download", theme.isDownload);
        myIntent.putExtra("likes", theme.likes);
        myIntent.putExtra("from_flg", theme.preview.endsWith(".gif") ?
                "Animated" : "Trending");
        myIntent.putExtra("is_show", theme.isShow);
        activity.startActivity(myIntent);
    }

    // Return the size of your dataset
    @Override
    public int getItemCount() {
        // A null static list is treated as empty rather than failing.
        if (themes != null)
            return themes.size();
        else
            return 0;
    }

}
