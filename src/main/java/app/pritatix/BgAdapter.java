/*
 * Shows background image entries in a grid: each cell loads a thumbnail from the BASE_URL
 * preference plus the entry's title, and shows a marker on the entry whose path equals the saved
 * "bg_name_tmp" preference. A tap hands this adapter and the cell's position to
 * BgItemClickListener, which leads to BgDownloadHandler. That handler reads and writes this
 * adapter's public prefs, editor, currentUrl, progress dialog and ad manager, so these fields act
 * as shared state. cycleAds is called once a download completes or fails, to show the next
 * interstitial.
 */
package app.pritatix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;

import app.model.ImageEntry;

import prefs.PrefsProvider;
import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

public class BgAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the constructor's list; getItemCount and the click listener both index into it.
     */
    public List<ImageEntry> items = new ArrayList<>();
    public Activity activity;
    public SharedPreferences prefs;
    public String currentUrl;
    public AlertDialog progressDialog;
    public SharedPreferences.Editor editor;
    public AdManager adManager;

    public BgAdapter(Activity activity, List<ImageEntry> items) {
        this.activity = activity;
        this.items = items;
        // One editor is created here and reused for every write by this adapter and
        // BgDownloadHandler, so edits from different steps pile up until some caller commits.
        prefs = activity.getSharedPreferences(PrefsProvider.getPrefsName(activity), Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Built once and reused: BgDownloadHandler shows it before a download, and dismissProgress
        // closes it.
        progressDialog = new SpotsDialog.Builder().setContext(this.activity)
                .setMessage("Downloading Bg...")
                .setTheme(2132017457).build();
        adManager = new AdManager(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the cell size comes only from the layout params set in
        // ViewHolder.
        View convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131624134, null, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int i) {
        ViewHolder vh = (ViewHolder) holder;

        // The thumbnail URL uses the entry's title, while the selection check below and the
        // download use its path; a missing BASE_URL leaves the title alone.
        RequestCreator request = Picasso.with(activity)
                .load(prefs.getString("BASE_URL", "") + items.get(i).title);
        request.placeholder(2131231629);
        request.into(vh.thumbnail, null);

        // BgDownloadHandler writes bg_name_tmp and then calls notifyDataSetChanged, so rebinding
        // moves the marker to the newly chosen entry.
        if (prefs.getString("bg_name_tmp", "").equals(items.get(i).path)) {
            vh.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            vh.selectedIcon.setVisibility(View.GONE);
        }

        // A new listener is made on each bind and keeps position i; it reads items.get(position)
        // only when the cell is tapped.
        vh.thumbnail.setOnClickListener(new BgItemClickListener(this, i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, selectedIcon;
        public RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.selectedIcon = itemView.findViewById(R.id.thumbnailSelected);
            this.container = itemView.findViewById(R.id.container);

            // The cell is screenWidth / 3.4 wide and screenWidth / 4 high; with the default 720
            // that gives 211 by 180, since the cast to int truncates 211.76.
            int sWidth = PreferenceUtils.getInt(activity, "screenWidth", 720);
            Log.e("sWidth==", sWidth + "");
            int val = sWidth / 4;
            Log.e("(sWidth / 4)==", val + "");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) ((((double) sWidth) / 3.4d)),
                    val);
            container.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows the next interstitial for the "SimpleBgFull" setting, rotating providers
     * where several are configured; only the rotating modes save the editor.
     */
    public static void cycleAds(BgAdapter adapter) {
        // The single-provider modes return early, so only the rotating modes below reach the
        // commit at the end.
        if (adapter.prefs.getString("SimpleBgFull", "none").equals("admob")) {
            adapter.adManager.showNextAdmob();
            return;
        } else if (adapter.prefs.getString("SimpleBgFull", "none").equals("fb")) {
            adapter.adManager.showNextFb();
            return;
        } else if (adapter.prefs.getString("SimpleBgFull", "none").equals("adx")) {
            adapter.adManager.showNextAdx();
            return;
        } else if (adapter.prefs.getString("SimpleBgFull", "none").equals("ad-adx")) {
            // "ad-adx" and "both" alternate on a boolean that defaults to true: the first call
            // shows AdMob and stores false, and the next call shows the other provider and stores
            // true.
            if (adapter.prefs.getBoolean("SimpleBgFullAds1", true)) {
                adapter.editor.putBoolean("SimpleBgFullAds1", false);
                adapter.adManager.showNextAdmob();
            } else {
                adapter.editor.putBoolean("SimpleBgFullAds1", true);
                adapter.adManager.showNextAdx();
            }
        } else if (adapter.prefs.getString("SimpleBgFull", "none").equals("both")) {
            if (adapter.prefs.getBoolean("SimpleBgFullAds1", true)) {
                adapter.editor.putBoolean("SimpleBgFullAds1", false);
                adapter.adManager.showNextAdmob();
            } else {
                adapter.editor.putBoolean("SimpleBgFullAds1", true);
                adapter.adManager.showNextFb();
            }
        } else if (adapter.prefs.getString("SimpleBgFull", "none").equals("tripple")) {
            // The two-way modes store this same key as a boolean, so PrefsProvider.clearIfNotType
            // is called with String.class before the key is read as a string here.
            PrefsProvider.clearIfNotType(adapter.prefs, "SimpleBgFullAds1", String.class);
            // Rotates admob, then adx, then fb, then back; a stored string matching none of the
            // three shows no ad but still reaches the commit.
            if (adapter.prefs.getString("SimpleBgFullAds1", "admob").equals("admob")) {
                adapter.editor.putString("SimpleBgFullAds1", "adx");
                adapter.adManager.showNextAdmob();
            } else if (adapter.prefs.getString("SimpleBgFullAds1", "admob").equals("adx")) {
                adapter.editor.putString("SimpleBgFullAds1", "fb");
                adapter.adManager.showNextAdx();
            } else if (adapter.prefs.getString("SimpleBgFullAds1", "admob").equals("fb")) {
                adapter.editor.putString("SimpleBgFullAds1", "admob");
                adapter.adManager.showNextFb();
            }
        } else {
            return;
        }
        // This writes everything pending in the shared editor, including edits left by other code.
        adapter.editor.commit();
        adapter.editor.apply();
    }
}
