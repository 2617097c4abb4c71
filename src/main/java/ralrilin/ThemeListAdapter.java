/*
 * Binds a grid of themes and interleaved native ad rows for a RecyclerView. Rows whose themeId is
 * "Ads" become ad slots filled by loadAdIntoLayout, which picks an ad network from stored
 * preferences and may rotate it on each call. Every other row shows the preview image, title,
 * likes and premium status, and gets click listeners built from this adapter and its theme.
 * openThemeDetail starts the detail activity with the theme's fields as extras. The theme list is
 * static, so constructing a new adapter replaces the list every instance reads.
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

import ads.CoinPrefs;
import com.koushikdutta.ion.Ion;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDThemeDetailActivity;
import com.tenor.android.core.util.AbstractUIUtils;
import prefs.PrefsProvider;
import app.prefs.PreferenceUtils;
import ads.AdManager;

import java.util.ArrayList;

public class ThemeListAdapter extends RecyclerView.Adapter {

    public Activity activity;
    /**
     * Static and shared by all instances; the constructor overwrites it, and the fragment passes
     * its visibleThemes list, so rows appear as the fragment appends to that list and notifies.
     */
    public static ArrayList<ThemeItem> themes;
    public CoinPrefs premiumChecker;
    /**
     * Stores the ad rotation state between calls to loadAdIntoLayout.
     */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public AdManager adManager;
    public long lastClickTime = 0;

    /**
     * Holds one row's views; the same layout serves theme cards and ad slots, and onBindViewHolder
     * switches between cardLayout and adContainer.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView previewImage;
        public TextView titleText, likesText,statusText;
        public ImageView premiumBadge;
        public RelativeLayout premiumLayout,thumbnailLayout;
        public ImageView shareButton;
        public RelativeLayout cardLayout;
        public RelativeLayout adContainer;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            this.titleText = itemView.findViewById(R.id.txt_title);
            this.likesText = rootView.findViewById(R.id.txt_likes);
            shareButton = rootView.findViewById(R.id.shareButton);
            previewImage = rootView.findViewById(R.id.thumbnail_image);
            thumbnailLayout = rootView.findViewById(R.id.thumbnail_layout);
            cardLayout = rootView.findViewById(R.id.card_layout);
            this.statusText = itemView.findViewById(R.id.statusText);
            this.premiumBadge = itemView.findViewById(R.id.imgPremiumBadge);
            this.premiumLayout = itemView.findViewById(R.id.premiumLayout);
            this.adContainer = itemView.findViewById(R.id.adContainer);

            // The card is half the stored screen width wide and 30dp less than that tall; with the
            // 720 default it is 360 px wide and 360 px minus 30dp in pixels high. The size is
            // fixed when the holder is created, so a changed preference only affects new holders.
            int screenWidthPx = PreferenceUtils.getInt(activity, "screenWidth", 720);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidthPx / 2, (screenWidthPx / 2) - AbstractUIUtils.dpToPx(activity, 30));
            cardLayout.setLayoutParams(params);
        }
    }

    /**
     * Needs a non-null Activity, since preferences, the coin checker and the ad manager are all
     * built from it at once.
     */
    public ThemeListAdapter(Activity ctx, ArrayList<ThemeItem> themes) {
        this.activity = ctx;
        ThemeListAdapter.themes = themes;
        this.premiumChecker = new CoinPrefs(activity.getApplicationContext());
        this.prefs = PrefsProvider.get(activity);
        this.prefsEditor = prefs.edit();
        this.adManager = new AdManager(activity);
    }

    /**
     * Chooses a network from the AnimatedNatvie preference. admob, fb and adx load one network and
     * return before committing; ad-adx and both alternate two networks through the
     * AnimatedNatvieAds flag; tripple cycles admob, adx and fb through AnimatedNatvieAdsData; any
     * other value, including the none default, hides the slot.
     */
    public final void loadAdIntoLayout(RelativeLayout layout) {
        if (prefs.getString("AnimatedNatvie", "none").equals("admob")) {
            adManager.loadAdmobNative(activity, activity, layout, false);
            return;
        } else if (prefs.getString("AnimatedNatvie", "none").equals("fb")) {
            adManager.loadFbNative(activity, activity, layout);
            return;
        } else if (prefs.getString("AnimatedNatvie", "none").equals("adx")) {
            adManager.loadAdxNative(activity, activity, layout, false);
            return;
        } else if (prefs.getString("AnimatedNatvie", "none").equals("ad-adx")) {
            // The flag defaults to true, so the first call loads AdMob and stores false, the next
            // loads AdX and stores true, and so on.
            if (prefs.getBoolean("AnimatedNatvieAds", true)) {
                prefsEditor.putBoolean("AnimatedNatvieAds", false);
                adManager.loadAdmobNative(activity, activity, layout, false);
            } else {
                prefsEditor.putBoolean("AnimatedNatvieAds", true);
                adManager.loadAdxNative(activity, activity, layout, false);
            }
        } else if (prefs.getString("AnimatedNatvie", "none").equals("both")) {
            if (prefs.getBoolean("AnimatedNatvieAds", true)) {
                prefsEditor.putBoolean("AnimatedNatvieAds", false);
                adManager.loadAdmobNative(activity, activity, layout, false);
            } else {
                prefsEditor.putBoolean("AnimatedNatvieAds", true);
                adManager.loadFbNative(activity, activity, layout);
            }
        } else if (prefs.getString("AnimatedNatvie", "none").equals("tripple")) {
            // A stored value other than admob, adx or fb loads nothing here, though the commit
            // below still runs.
            if (prefs.getString("AnimatedNatvieAdsData", "admob").equals("admob")) {
                prefsEditor.putString("AnimatedNatvieAdsData", "adx");
                adManager.loadAdmobNative(activity, activity, layout, false);
            } else if (prefs.getString("AnimatedNatvieAdsData", "admob").equals("adx")) {
                prefsEditor.putString("AnimatedNatvieAdsData", "fb");
                adManager.loadAdxNative(activity, activity, layout, false);
            } else if (prefs.getString("AnimatedNatvieAdsData", "admob").equals("fb")) {
                prefsEditor.putString("AnimatedNatvieAdsData", "admob");
                adManager.loadFbNative(activity, activity, layout);
            }
        } else {
            layout.setVisibility(View.GONE);
            return;
        }
        // Only the rotating modes reach this point, so the saved state makes the next call pick
        // the following network.
        prefsEditor.commit();
        prefsEditor.apply();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType.
        return new ThemeViewHolder(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.gardevex_coloringkeyboard_item_theme, parent, false));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
        // An exception here skips the rest of this row's binding.
        try {
            ThemeItem theme = themes.get(position);

            // "Ads" is the sentinel id the fragment's loader inserts at ad positions.
            if (theme.themeId.equals("Ads")) {
                themeHolder.cardLayout.setVisibility(View.GONE);
                themeHolder.adContainer.setVisibility(View.VISIBLE);
                loadAdIntoLayout(themeHolder.adContainer);

            } else {
                themeHolder.cardLayout.setVisibility(View.VISIBLE);
                themeHolder.adContainer.setVisibility(View.GONE);

                // The preview loads asynchronously, with the same drawable id used as placeholder
                // and as error image.
                Ion.with(activity)
                        .load(theme.preview)
                        .withBitmap()
                        .placeholder(2131231621)
                        .error(2131231621)
                        .intoImageView(themeHolder.previewImage);

                // With the coin concept on, free types show their isShow value in upper case, and
                // all others show the badge and "Premium".
                if (premiumChecker.isCoinConceptEnabled()) {
                    themeHolder.premiumLayout.setVisibility(View.VISIBLE);
                    if (CoinPrefs.isFreeType(theme.isShow)) {
                        themeHolder.premiumBadge.setVisibility(View.GONE);
                        themeHolder.statusText.setText(theme.isShow.toUpperCase() + " ");
                    } else {
                        themeHolder.premiumBadge.setVisibility(View.VISIBLE);
                        themeHolder.statusText.setText("Premium ");
                    }
                } else {
                    themeHolder.premiumLayout.setVisibility(View.GONE);
                }

                // Names over 20 characters are cut to 19 plus an ellipsis, so a 25-character name
                // shows as 22 characters; a 20-character name is shown whole.
                if (theme.displayName.length() > 20) {
                    themeHolder.titleText.setText(theme.displayName.substring(0, 19) + "...");
                } else {
                    themeHolder.titleText.setText(theme.displayName);
                }

                // Positive counts get a trailing "+", so "120" becomes "120+" and "0" stays "0". A
                // non-numeric value is shown as it is.
                if (ThemeItem.positiveLikes(theme.likes)) {
                    themeHolder.likesText.setText("" + theme.likes + "+");
                } else {
                    themeHolder.likesText.setText("" + theme.likes);
                }

                // Listeners are set again on every bind because holders are recycled and would
                // otherwise keep a previous theme.
                themeHolder.shareButton.setOnClickListener(new ItemClickListener(this, theme));
                themeHolder.cardLayout.setOnClickListener(new ItemPressListener(this, theme));
                themeHolder.thumbnailLayout.setOnClickListener(new ItemTapListener(this, theme));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return themes != null ? themes.size() : 0;
    }

    /**
     * Copies the theme's fields into extras for LEDThemeDetailActivity and marks the source with
     * from_flg "Animated".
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
        intent.putExtra("from_flg","Animated");
        intent.putExtra("is_show", theme.isShow);


        activity.startActivity(intent);
    }

}
