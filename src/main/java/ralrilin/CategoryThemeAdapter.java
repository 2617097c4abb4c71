/*
 * Feeds a RecyclerView of theme cards from a list of ThemeItem objects and opens a theme's detail
 * screen when a card is tapped. onCreateViewHolder inflates a row and sizes its card from the
 * saved screen width. onBindViewHolder fills the preview, badge, title and likes, then attaches
 * three click listeners that all call back into openThemeDetail. Those listeners share this
 * adapter's lastClickTime to drop repeat taps. The theme list is held in a static field, so every
 * instance reads the list last given to any constructor.
 */
package ralrilin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

import ads.CoinPrefs;
import com.koushikdutta.ion.Ion;
import app.prefs.PreferenceUtils;

import java.util.ArrayList;

/**
 * Provide views to RecyclerView with data from ThemeItem.
 */

public class CategoryThemeAdapter extends RecyclerView.Adapter {

    /**
     * Time of the last accepted tap, in milliseconds since boot, written and read by the
     * ThemeOpen, ThemeCard and ThemeAction listeners; starting at 0 lets the first tap through.
     */
    public long lastClickTime = 0;

    /**
     * Static: a new adapter replaces the list seen by all existing instances, and getItemCount
     * reads a null list as size 0.
     */
    public static ArrayList<ThemeItem> themes;
    public Activity activity;
    public CoinPrefs premiumUtils;

    /**
     * Initialize the dataset of the Adapter.
     *
     */
    public CategoryThemeAdapter(Activity activity, ArrayList<ThemeItem> ThemeItems) {
        this.activity = activity;
        themes = ThemeItems;
        premiumUtils = new CoinPrefs(activity.getApplicationContext());
    }

    /**
     * ViewHolder for each theme item
     */
    public class CategoryThemeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout actionLayout;
        public TextView titleView;
        public TextView likesView;
        public ImageView downloadIcon;
        public ImageView previewImage;
        public RelativeLayout card;
        public View itemRoot;
        public TextView badgeText;
        public ImageView premiumIcon;
        public RelativeLayout badgeLayout;

        public CategoryThemeViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            titleView = itemView.findViewById(R.id.text_title);
            likesView = itemRoot.findViewById(R.id.text_likes);
            downloadIcon = itemRoot.findViewById(R.id.download);
            previewImage = itemRoot.findViewById(R.id.image_view);
            actionLayout = itemRoot.findViewById(R.id.animated_card_action_layout);
            card = itemRoot.findViewById(R.id.item);
            badgeText = itemView.findViewById(R.id.text_badge);
            premiumIcon = itemView.findViewById(R.id.icon_badge);
            badgeLayout = itemView.findViewById(R.id.badge_layout);
            // The card is half the saved screen width wide and 30 dp shorter than that; with the
            // 720 default and 30 dp converting to 60 px, it is 360 wide and 300 high.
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

        return new CategoryThemeViewHolder(v);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is unchecked, so only holders made by this adapter's onCreateViewHolder may be
        // passed here.
        CategoryThemeAdapter.CategoryThemeViewHolder themeViewHolder =
                (CategoryThemeAdapter.CategoryThemeViewHolder) holder;
        // Any exception here, such as a null field, ends the bind.
        // The row's image, title and likes are then cleared and its click listeners removed.
        try {
            final ThemeItem theme = themes.get(position);

            // GIF previews go through Ion as bitmaps and all others through Picasso; both show
            // animated_loading while loading and on failure.
            if (theme.preview.endsWith(".gif")) {
                Ion.with(activity).load(theme.preview).withBitmap()
                        .placeholder(R.drawable.animated_loading).error(R.drawable.animated_loading)
                        .intoImageView(themeViewHolder.previewImage);
            } else {
                Picasso.with(activity).load(theme.preview).placeholder(R.drawable.animated_loading)
                        .error(R.drawable.animated_loading).into(themeViewHolder.previewImage, null);
            }

            // With the coin concept on, a free type shows isShow upper-cased plus a space and no
            // premium icon, and any other value shows "Premium " with the icon; with it off the
            // whole badge is hidden.
            if(premiumUtils.isCoinConceptEnabled()){
                themeViewHolder.badgeLayout.setVisibility(View.VISIBLE);
                if(CoinPrefs.isFreeType(theme.isShow)){
                    themeViewHolder.premiumIcon.setVisibility(View.GONE);
                    themeViewHolder.badgeText.setText(theme.isShow.toUpperCase()+" ");
                }else{
                    themeViewHolder.premiumIcon.setVisibility(View.VISIBLE);
                    themeViewHolder.badgeText.setText("Premium ");
                }
            }else{
                themeViewHolder.badgeLayout.setVisibility(View.GONE);
            }
            // Names over 20 characters keep their first 19 and gain "...", so a 25-character name
            // shows as 22 characters; a 20-character name shows whole.
            if (theme.displayName.length() > 20) {
                String sub = theme.displayName.substring(0, 19) + "...";
                themeViewHolder.titleView.setText(sub);
            } else {
                themeViewHolder.titleView.setText(theme.displayName);
            }
            // A "+" is appended only when ThemeItem.positiveLikes accepts the likes value.
            if (ThemeItem.positiveLikes(theme.likes))
                themeViewHolder.likesView.setText("" + theme.likes + "+");
            else
                themeViewHolder.likesView.setText("" + theme.likes);

            // All three touch targets open the same detail screen through this adapter and its
            // shared lastClickTime.
            themeViewHolder.downloadIcon.setOnClickListener(new ThemeOpenClickListener(this, theme));

            themeViewHolder.card.setOnClickListener(new ThemeCardClickListener(this, theme));

            themeViewHolder.actionLayout.setOnClickListener(new ThemeActionClickListener(this, theme));

        } catch (Exception e) {
            themeViewHolder.previewImage.setImageDrawable(null);
            themeViewHolder.titleView.setText("");
            themeViewHolder.likesView.setText("");
            themeViewHolder.downloadIcon.setOnClickListener(null);
            themeViewHolder.card.setOnClickListener(null);
            themeViewHolder.actionLayout.setOnClickListener(null);
        }
    }

    /**
     * Packs the theme's fields into extras for LEDThemeDetailActivity, tagging from_flg "Animated"
     * for a .gif preview and "Category" otherwise, and starts it from the adapter's activity; a
     * null preview throws at the endsWith check.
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
                "Animated" : "Category");
        myIntent.putExtra("is_show", theme.isShow);
        activity.startActivity(myIntent);
    }


    // Return the size of your dataset
    @Override
    public int getItemCount() {
        if (themes != null)
            return themes.size();
        else
            return 0;
    }

}
