/*
 * Shows search results as theme cards in a RecyclerView and opens a result's detail screen on tap.
 * onCreateViewHolder inflates the shared row layout and sizes its card from the saved screen
 * width. onBindViewHolder loads the preview with Glide, fills the badge, title and likes, and sets
 * three inline tap handlers. The handlers share one lastItemId timestamp to drop repeat taps, and
 * they call openThemeDetail only for results that carry a usable url.
 */
package ralrilin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDThemeDetailActivity;
import com.tenor.android.core.util.AbstractUIUtils;

import ads.CoinPrefs;
import base.BaseActivity;
import app.prefs.PreferenceUtils;

import java.util.ArrayList;

public class SearchThemeAdapter extends RecyclerView.Adapter {
    public Context context;
    public BaseActivity activity;
    /**
     * Holds ItemAction entries; the constructor takes a raw list, so an element of another type
     * fails with ClassCastException when bound. The list must not be null, since getItemCount
     * reads its size directly.
     */
    public ArrayList<ItemAction> themes;
    public CoinPrefs premiumUtils;
    /**
     * Overwritten by each onCreateViewHolder call, so it holds only the most recently inflated
     * row.
     */
    public View rootView;

    /**
     * Last accepted tap time in milliseconds since boot, shared by all three handlers on every
     * row.
     */
    public long lastItemId = 0;

    public SearchThemeAdapter(Context context, ArrayList themes, BaseActivity
            activity){
        this.context = context;
        this.themes = themes;
        this.activity = activity;
        premiumUtils = new CoinPrefs(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.dailythemes_list_item_new, parent, false);
        return new SearchThemeAdapter.SearchThemeViewHolder(rootView);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SearchThemeAdapter.SearchThemeViewHolder themeViewHolder =
                (SearchThemeAdapter.SearchThemeViewHolder) holder;
        final ItemAction theme = themes.get(position);
        // Glide keeps the decoded image on disk and bypasses its memory cache, showing
        // animated_loading until the image arrives.
        com.bumptech.glide.Glide.with(context)
                .load(theme.preview).placeholder(R.drawable.animated_loading)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).skipMemoryCache(true)
                .into(themeViewHolder.previewImage);
        // The badge rule matches the other theme adapters: a free type shows isShow upper-cased
        // plus a space, any other value shows "Premium " with the icon, and the badge is hidden
        // when the coin concept is off.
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
        // displayName is measured with no null check, so it must be non-null; a name longer than
        // 20 characters is cut to 19 plus "...", so 30 characters become 22.
        if (theme.displayName.length() > 20) {
            String sub = theme.displayName.substring(0, 19) + "...";
            themeViewHolder.titleView.setText(sub);
        } else {
            themeViewHolder.titleView.setText(theme.displayName);
        }
        // "100" shows as "100+", while "0", a negative or a non-numeric value shows unchanged.
        if (ThemeItem.positiveLikes(theme.likes)) {
            themeViewHolder.likesView.setText("" + theme.likes + "+");
        } else
            themeViewHolder.likesView.setText("" + theme.likes);

        // Taps within 400 ms of the last accepted tap on any row of this adapter are ignored.
        themeViewHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentItemId = SystemClock.elapsedRealtime();
                if (currentItemId - lastItemId < 400) {
                    return;
                }
                // The time is recorded before the url check, so a tap on a result without a url
                // still blocks taps for 400 ms.
                lastItemId = SystemClock.elapsedRealtime();

                // A url that is null, empty or the text "null" opens nothing.
                if (theme.url != null && !theme.url.equals("") && !theme.url.equals("null")) {
                    openThemeDetail(theme);
                }
            }
        });

        // Same debounce and url rule as the download icon, applied to the whole card.
        themeViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                long currentItemId = SystemClock.elapsedRealtime();
                if (currentItemId - lastItemId < 400) {
                    return;
                }
                lastItemId = SystemClock.elapsedRealtime();

                if (theme.url != null && !theme.url.equals("") && !theme.url.equals("null")) {
                    openThemeDetail(theme);
                }
            }
        });

        // Same debounce and url rule, applied to the action area.
        themeViewHolder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentItemId = SystemClock.elapsedRealtime();
                if (currentItemId - lastItemId < 400) {
                    return;
                }
                lastItemId = SystemClock.elapsedRealtime();

                if (theme.url != null && !theme.url.equals("") && !theme.url.equals("null")) {
                    openThemeDetail(theme);
                }
            }
        });
    }

    /**
     * Sends the result's fields to LEDThemeDetailActivity as extras, with from_flg always "Search"
     * whatever the preview type, and starts it from the BaseActivity.
     */
    @SuppressWarnings("deprecation")
    public void openThemeDetail(ItemAction theme) {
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
        myIntent.putExtra("from_flg", "Search");
        myIntent.putExtra("is_show", theme.isShow);
        activity.startActivity(myIntent);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public class SearchThemeViewHolder extends RecyclerView.ViewHolder {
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

        public SearchThemeViewHolder(View itemView) {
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
            // The card is half the saved screen width wide (720 when unset) and 30 dp shorter than
            // that, so 360 by 300 when 30 dp is 60 px; the width is read through context while the
            // dp conversion uses activity.
            int screenWidth = PreferenceUtils.getInt(context, "screenWidth", 720);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(screenWidth / 2,
                            (screenWidth / 2) - AbstractUIUtils
                                    .dpToPx(activity, 30));
            card.setLayoutParams(params);
        }
    }
}
