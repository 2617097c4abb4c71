/*
 * Binds a list of ThemeItem to a grid where each row is either a theme card or, when themeId is
 * "Ads", a native-ad container. Theme cards load their preview with Glide, show a tier badge only
 * when the coin concept is on, shorten long names and may add a plus to like counts; taps go to
 * listener objects built with this adapter and the theme. showNativeAd picks the ad network from
 * the "NewNative" mode, using two rotation keys in the shared preferences to remember which
 * network comes next across binds and runs. openThemeDetail passes the theme's fields as extras to
 * the detail activity.
 */
package ralrilin;

import android.app.Activity;
import android.content.Intent;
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
import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDThemeDetailActivity;

import ads.AdManager;
import ads.CoinPrefs;
import app.prefs.PreferenceUtils;
import prefs.PrefsProvider;

import java.util.ArrayList;

/**
 * Grid of the NEW tab: theme cards, and native-ad rows (themeId "Ads") whose network follows the
 * "NewNative" pref. A tap opens the theme detail screen.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    public long lastClickTime = 0;
    public Activity activity;
    public ArrayList<ThemeItem> themes;
    /**
     * Decides whether cards show a tier badge at all.
     */
    public CoinPrefs coinPrefs;
    public AdManager adManager;
    public SharedPreferences prefs;
    /**
     * One editor is reused for every rotation write; each write is applied at once, so the next
     * bind reads the updated value.
     */
    public SharedPreferences.Editor prefsEditor;

    public ThemeAdapter(Activity activity, ArrayList<ThemeItem> themes) {
        this.activity = activity;
        this.themes = themes;
        coinPrefs = new CoinPrefs(activity.getApplicationContext());
        prefs = PrefsProvider.getPrefs(activity);
        prefsEditor = prefs.edit();
        adManager = new AdManager(activity);
    }

    /**
     * "admob", "fb" and "adx" pick one network; "ad-adx" and "both" alternate two; "tripple"
     * cycles admob, adx, fb. Anything else hides the row.
     */
    public void showNativeAd(RelativeLayout adContainer) {
        // Defaults to "none", which matches no branch and so hides the container.
        String mode = prefs.getString("NewNative", "none");
        if (mode.equals("admob")) {
            adManager.showAdmobNative(activity, activity, adContainer, false);
        } else if (mode.equals("fb")) {
            adManager.showFbNative(activity, activity, adContainer);
        } else if (mode.equals("adx")) {
            adManager.showAdxNative(activity, activity, adContainer, false);
        } else if (mode.equals("ad-adx") || mode.equals("both")) {
            // NewNativeAds true means AdMob is next; each bind flips it, so "both" gives AdMob,
            // showFbNative, AdMob and so on, and "ad-adx" gives AdMob, AdX, AdMob and so on.
            if (prefs.getBoolean("NewNativeAds", true)) {
                // The flag is written before the ad call, so the next ad row takes the other
                // network whatever happens with this one.
                prefsEditor.putBoolean("NewNativeAds", false).apply();
                adManager.showAdmobNative(activity, activity, adContainer, false);
            } else if (mode.equals("ad-adx")) {
                prefsEditor.putBoolean("NewNativeAds", true).apply();
                adManager.showAdxNative(activity, activity, adContainer, false);
            } else {
                prefsEditor.putBoolean("NewNativeAds", true).apply();
                adManager.showFbNative(activity, activity, adContainer);
            }
        } else if (mode.equals("tripple")) {
            // NewNativeAdsData names the network for this bind and is moved one step on before the
            // ad call; any value other than "admob" or "adx" is treated as the fb step, which sets
            // the cycle back to "admob".
            String next = prefs.getString("NewNativeAdsData", "admob");
            if (next.equals("admob")) {
                prefsEditor.putString("NewNativeAdsData", "adx").apply();
                adManager.showAdmobNative(activity, activity, adContainer, false);
            } else if (next.equals("adx")) {
                prefsEditor.putString("NewNativeAdsData", "fb").apply();
                adManager.showAdxNative(activity, activity, adContainer, false);
            } else {
                prefsEditor.putString("NewNativeAdsData", "admob").apply();
                adManager.showFbNative(activity, activity, adContainer);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout card, actionLayout, badgeLayout, adContainer;
        public TextView titleView, likesView, badgeText;
        public ImageView downloadIcon, previewImage, premiumIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.item);
            titleView = itemView.findViewById(R.id.text_title);
            likesView = itemView.findViewById(R.id.text_likes);
            downloadIcon = itemView.findViewById(R.id.download);
            previewImage = itemView.findViewById(R.id.image_view);
            actionLayout = itemView.findViewById(R.id.animated_card_action_layout);
            badgeText = itemView.findViewById(R.id.text_badge);
            premiumIcon = itemView.findViewById(R.id.icon_badge);
            badgeLayout = itemView.findViewById(R.id.badge_layout);
            adContainer = itemView.findViewById(R.id.ad_container);
            // screenWidth comes from stored prefs, defaulting to 720 px; each card is half of it
            // wide and 30 dp shorter than that. Example: width 1080 at density 3 gives a 540 by
            // 450 px card.
            int screenWidth = PreferenceUtils.getInt(activity, "screenWidth", 720);
            int height = screenWidth / 2 - Math.round(30 * activity.getResources().getDisplayMetrics().density);
            card.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 2, height));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dailythemes_list_item_new, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThemeItem theme = themes.get(position);
        // Ad rows hide the card and return early, so no click listener is set for them; holders
        // are recycled, so the theme branch below must make the card visible and hide the ad
        // container again.
        if (theme.themeId.equals("Ads")) {
            holder.card.setVisibility(View.GONE);
            holder.adContainer.setVisibility(View.VISIBLE);
            showNativeAd(holder.adContainer);
            return;
        }
        holder.card.setVisibility(View.VISIBLE);
        holder.adContainer.setVisibility(View.GONE);
        Glide.with(activity).load(theme.preview).placeholder(R.drawable.animated_loading)
                .error(R.drawable.animated_loading).into(holder.previewImage);
        if (coinPrefs.isCoinConceptEnabled()) {
            holder.badgeLayout.setVisibility(View.VISIBLE);
            // Tiers that isFreeType accepts show their own value in upper case with a trailing
            // space, e.g. "free" as "FREE "; all others show "Premium " with the premium icon.
            if (CoinPrefs.isFreeType(theme.isShow)) {
                holder.premiumIcon.setVisibility(View.GONE);
                holder.badgeText.setText(theme.isShow.toUpperCase() + " ");
            } else {
                holder.premiumIcon.setVisibility(View.VISIBLE);
                holder.badgeText.setText("Premium ");
            }
        } else {
            holder.badgeLayout.setVisibility(View.GONE);
        }
        // Names longer than 20 characters keep their first 19 and get "...", so a 25-character
        // name shows as 22 characters.
        holder.titleView.setText(theme.displayName.length() > 20 ? theme.displayName.substring(0, 19) + "..." : theme.displayName);
        // When ThemeItem.positiveLikes accepts the count, a "+" is appended, e.g. "120" shows as
        // "120+"; otherwise the text is shown unchanged.
        holder.likesView.setText(ThemeItem.positiveLikes(theme.likes) ? theme.likes + "+" : theme.likes);
        // New listener objects are made on every bind, each holding this adapter and the theme
        // bound now, so a recycled holder acts on its current theme.
        holder.card.setOnClickListener(new ThemeMenuClickListener(this, theme));
        holder.downloadIcon.setOnClickListener(new ThemeOptionClickListener(this, theme));
        holder.actionLayout.setOnClickListener(new ThemeOptionClickListener(this, theme));
    }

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
        // from_flg is "Animated" when the preview path ends in ".gif" and "New" otherwise.
        intent.putExtra("from_flg", theme.preview.endsWith(".gif") ? "Animated" : "New");
        intent.putExtra("is_show", theme.isShow);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return themes != null ? themes.size() : 0;
    }
}
