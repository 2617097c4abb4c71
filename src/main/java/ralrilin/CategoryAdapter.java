/*
 * Shows a grid of category cards from a list of CategoryItem entries. Each card holds a content
 * layout and an ad layout, and each bind shows exactly one of them. An item named "Ads" is an ad
 * slot: AdManager fills its ad layout, and the preference "CatFragNative" picks which show method
 * runs. In the rotating modes, the key "CatFragNativeAds" records whose turn comes next, and that
 * record is kept across binds and app runs. Every other item gets its title, an image loaded by
 * Picasso, and a click listener bound to that category.
 */
package ralrilin;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import ads.AdManager;
import prefs.PrefsProvider;

public class CategoryAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public ArrayList<CategoryItem> items;
    public SharedPreferences prefs;
    /**
     * A single editor is reused for every bind, so each ad bind writes its rotation turn through
     * the same object.
     */
    public SharedPreferences.Editor prefsEditor;
    public long lastItemId = 0;
    /**
     * A single AdManager serves every ad card in the grid.
     */
    public AdManager nativeAds;


    public CategoryAdapter(Activity activity, ArrayList<CategoryItem> items) {
        this.activity = activity;
        this.items = items;
        // Mode 0 is Context.MODE_PRIVATE. The file name comes from PrefsProvider, so these are the
        // preferences that the ad mode keys are read from.
        prefs = activity.getSharedPreferences(PrefsProvider.getPreferencesName(activity), 0);
        prefsEditor = prefs.edit();
        nativeAds = new AdManager(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        CategoryItem category = items.get(position);
        // The name must equal "Ads" exactly, case included. Any category with that name is drawn
        // as an ad slot.
        boolean isNative = category.name.equals("Ads");
        if (!isNative) {
            // Both layouts are set on every bind because holders are recycled. Without this, a
            // holder that last showed an ad would keep its ad layout visible when it is reused for
            // a category.
            categoryHolder.contentLayout.setVisibility(View.VISIBLE);
            categoryHolder.adLayout.setVisibility(View.GONE);
            categoryHolder.titleText.setText(category.name);
            // The app logo shows until the image arrives. The null callback means nothing runs on
            // success or failure.
            RequestCreator requestCreator = Picasso.with(activity).load(category.imageUrl);
            requestCreator.placeholder(R.drawable.ic_app_logo);
            requestCreator.into(categoryHolder.previewImage, null);
            // A new listener is made on each bind so that a click reports the category bound at
            // that moment, not one from an earlier use of the holder.
            categoryHolder.itemView.setOnClickListener(new CategoryClickListener(this, category));
        } else {
            categoryHolder.contentLayout.setVisibility(View.GONE);
            categoryHolder.adLayout.setVisibility(View.VISIBLE);
            RelativeLayout adLayout = categoryHolder.adLayout;
            // A missing key gives "none". That matches none of the modes below, so the ad layout
            // is hidden at the end.
            String nativeType = prefs.getString("CatFragNative", "none");
            if (nativeType.equals("admob")) {
                nativeAds.showAdmobNative(activity, activity, adLayout, false);
                return;
            }
            if (nativeType.equals("fb")) {
                nativeAds.showFacebookNative(activity, activity, adLayout);
                return;
            }
            if (nativeType.equals("adx")) {
                nativeAds.showAdxNative(activity, activity, adLayout, false);
                return;
            }
            // Alternates between two networks using a boolean that defaults to true. True shows
            // the "admob" method and stores false; false shows the "adx" method and stores true.
            // Three ad binds in a row therefore give admob, adx, admob. Rebinding one slot during
            // scrolling also advances the turn.
            if (nativeType.equals("ad-adx")) {
                if (prefs.getBoolean("CatFragNativeAds", true)) {
                    prefsEditor.putBoolean("CatFragNativeAds", false);
                    nativeAds.showAdmobNative(activity, activity, adLayout, false);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    return;
                } else {
                    prefsEditor.putBoolean("CatFragNativeAds", true);
                    nativeAds.showAdxNative(activity, activity, adLayout, false);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    return;
                }
            }
            // Same alternation as "ad-adx", but the second turn uses the "fb" method.
            if (nativeType.equals("both")) {
                if (prefs.getBoolean("CatFragNativeAds", true)) {
                    prefsEditor.putBoolean("CatFragNativeAds", false);
                    nativeAds.showAdmobNative(activity, activity, adLayout, false);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    return;
                } else {
                    prefsEditor.putBoolean("CatFragNativeAds", true);
                    nativeAds.showFacebookNative(activity, activity, adLayout);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    return;
                }
            }
            if (nativeType.equals("tripple")) {
                // In "tripple" mode the same key holds a String, while the two-way modes store a
                // Boolean there. SharedPreferences.getString throws ClassCastException when it
                // finds a Boolean, and this call runs before any getString on the key.
                PrefsProvider.clearIfNotType(prefs, "CatFragNativeAds", String.class);
                // Cycles admob → adx → fb → admob. Each branch stores the next name before showing
                // the current one, and a missing value counts as "admob".
                if (prefs.getString("CatFragNativeAds", "admob").equals("admob")) {
                    prefsEditor.putString("CatFragNativeAds", "adx");
                    nativeAds.showAdmobNative(activity, activity, adLayout, false);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    return;
                }
                if (prefs.getString("CatFragNativeAds", "admob").equals("adx")) {
                    prefsEditor.putString("CatFragNativeAds", "fb");
                    nativeAds.showAdxNative(activity, activity, adLayout, false);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    return;
                }
                if (prefs.getString("CatFragNativeAds", "admob").equals("fb")) {
                    prefsEditor.putString("CatFragNativeAds", "admob");
                    nativeAds.showFacebookNative(activity, activity, adLayout);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    return;
                }
                // A stored value outside the three names shows nothing. The ad layout stays
                // visible but empty, and the pending edits are still saved.
                prefsEditor.commit();
                prefsEditor.apply();
                return;
            }
            // Reached for "none" and for any unknown mode. The card is then left with both layouts
            // gone.
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Ad slots count as items, so this is categories plus ads.
        int size = items.size();
        return size;
    }

    /**
     * The views are looked up once per inflated card and reused on every later bind.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public RelativeLayout adLayout;

        public ImageView previewImage;
        public RelativeLayout contentLayout;
        public TextView titleText;

        public CategoryViewHolder(View item) {
            super(item);
            itemView = item;
            titleText = (TextView) item.findViewById(R.id.name);
            previewImage = (ImageView) item.findViewById(R.id.previewImg);
            contentLayout = (RelativeLayout) item.findViewById(R.id.contentLayout);
            adLayout = (RelativeLayout) item.findViewById(R.id.adLayout);

        }
    }
}
