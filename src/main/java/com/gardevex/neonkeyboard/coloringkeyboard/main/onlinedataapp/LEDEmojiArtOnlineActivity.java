/*
 * Loads the emoji-art pack list from the server and shows it in a two-column staggered grid. It
 * shows an empty view instead when offline, when the request fails or when nothing parses.
 * onCreate wires the views, resets the shared static list and calls loadEmojiArt. A successful
 * POST hands the raw body to EmojiArtLoadTask, which parses it off the UI thread and, in
 * onPostExecute, refills emojiArtList and refreshes EmojiArtAdapter. Tap-to-refresh reruns the
 * same request, and what back does depends on the "from" extra read in onCreate.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import ads.CoinPrefs;
import base.BaseActivity;
import model.EmojiArtItem;
import prefs.PrefsProvider;
import utils.NetworkUtils;

/**
 * Emoji-art packs from the server (POST GetData.php value=EmojiArt, answer
 * {"emoji_art_list":[{"art_name","art_preview_image","art_zip","is_show"}]}) in a two-column grid.
 * A tap opens LEDEmojiArtDetailActivity with the pack's index in emojiArtList.
 */
public class LEDEmojiArtOnlineActivity extends BaseActivity {
    /**
     * Static, so it outlives this screen. onCreate swaps in a fresh list, and onPostExecute clears
     * and refills it in place. The adapter reads this field on every bind and count.
     */
    public static ArrayList<EmojiArtItem> emojiArtList = new ArrayList<>();
    public RecyclerView recyclerView;
    public RelativeLayout emptyLayout;
    public ProgressBar progressBar;
    public EmojiArtAdapter adapter;
    public SharedPreferences prefs;
    public CoinPrefs coinPrefs;
    /**
     * The "from" extra. "kb" makes back open LEDMainActivity before finishing; any other value or
     * null just finishes.
     */
    public String sourceTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.led_sticker_list_layout);
        prefs = PrefsProvider.getPrefs(this);
        coinPrefs = new CoinPrefs(getApplicationContext());
        sourceTag = getIntent().getStringExtra("from");
        recyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.emptyView);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.footer_layout).setVisibility(View.GONE);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tapToRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEmojiArt();
            }
        });
        // Reset before the adapter is built, so a list left by an earlier visit does not show
        // while the new request runs.
        emojiArtList = new ArrayList<>();
        adapter = new EmojiArtAdapter();
        // Two columns; a staggered layout lets tiles differ in height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        loadEmojiArt();
    }

    /**
     * The offline check comes first, so no request goes out without a network. Otherwise the grid
     * and spinner are shown and the empty view hidden before the POST.
     */
    public void loadEmojiArt() {
        if (!NetworkUtils.isOnline(this)) {
            showEmptyState();
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Read once and kept final, so the parser prefixes preview and zip paths with the same
        // base the request used. An unset key gives "" and so the bare relative "GetData.php".
        final String baseUrl = prefs.getString("BASE_URL", "");
        RequestParams params = new RequestParams();
        params.put("value", "EmojiArt");
        new AsyncHttpClient().post(baseUrl + "GetData.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                // The body is decoded with the platform default charset and parsed on a background
                // thread rather than in this callback.
                new EmojiArtLoadTask(new String(body), baseUrl).execute();
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                // Any non-success answer or network error ends in the empty view with its
                // tap-to-refresh.
                showEmptyState();
            }
        });
    }

    public void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The literal comes first, so a null extra compares false instead of throwing.
        if ("kb".equals(sourceTag)) {
            Intent intent = new Intent(this, LEDMainActivity.class);
            // NEW_TASK with CLEAR_TOP brings the main screen up and clears activities above an
            // existing instance of it before this screen finishes.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Parses emoji_art_list off the UI thread into a new list, which onPostExecute shows.
     */
    public class EmojiArtLoadTask extends AsyncTask<Void, Void, ArrayList<EmojiArtItem>> {
        public final LEDEmojiArtOnlineActivity activity = LEDEmojiArtOnlineActivity.this;
        public final String json, baseUrl;

        public EmojiArtLoadTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @Override
        protected ArrayList<EmojiArtItem> doInBackground(Void... voids) {
            ArrayList<EmojiArtItem> list = new ArrayList<>();
            try {
                // Every field is read with getString, so an entry missing any of the four keys
                // throws and ends parsing at that entry; items added before it are kept.
                JSONArray array = new JSONObject(json).getJSONArray("emoji_art_list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Preview and zip paths become full URLs by prefixing the base URL; art_name
                    // and is_show are kept as given.
                    list.add(new EmojiArtItem(object.getString("art_name"), baseUrl + object.getString("art_preview_image"),
                            baseUrl + object.getString("art_zip"), object.getString("is_show")));
                }
            } catch (JSONException e) {
                // On a parse error one of two runnables is posted, chosen by whether any item was
                // parsed before the failure. The partial list is still returned and handled by
                // onPostExecute.
                activity.runOnUiThread(list.isEmpty() ? new EmojiArtEmptyStateRunnable(this) : new EmojiArtShowListRunnable(this));
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<EmojiArtItem> list) {
            // Runs on the UI thread. The list is cleared and refilled rather than replaced, so the
            // static field keeps the same object.
            progressBar.setVisibility(View.GONE);
            emojiArtList.clear();
            emojiArtList.addAll(list);
            adapter.notifyDataSetChanged();
            // The empty case covers both a parse error on the first entry and a server list with
            // no entries.
            if (emojiArtList.isEmpty()) {
                showEmptyState();
            }
        }
    }

    public class EmojiArtAdapter extends RecyclerView.Adapter<EmojiArtAdapter.ViewHolder> {
        /**
         * Shared by every item, so a tap on any tile within 300 ms of the previous accepted tap is
         * dropped.
         */
        public long lastClickTime = 0;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail, premiumBadge;
            public RelativeLayout itemLayout, premiumLayout;
            public TextView label;

            public ViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.thumbnail);
                itemLayout = view.findViewById(R.id.itemLayout);
                label = view.findViewById(R.id.labelText);
                premiumBadge = view.findViewById(R.id.freeFromPremiumBadge);
                premiumLayout = view.findViewById(R.id.freeItemLayout);
                // The row layout also holds an ad slot, which is hidden in this grid.
                view.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_gif_item_row, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            EmojiArtItem item = emojiArtList.get(position);
            Glide.with(LEDEmojiArtOnlineActivity.this).load(item.thumbUrl).placeholder(R.drawable.place).into(holder.thumbnail);
            // With the coin concept off, the price strip is hidden entirely; with it on, the badge
            // and label depend on the item's type.
            if (coinPrefs.isCoinConceptEnabled()) {
                holder.premiumLayout.setVisibility(View.VISIBLE);
                boolean free = CoinPrefs.isFreeType(item.type);
                holder.premiumBadge.setVisibility(free ? View.GONE : View.VISIBLE);
                // Free types show their type upper-cased; all others read "Premium ". Both labels
                // keep a trailing space.
                holder.label.setText(free ? item.type.toUpperCase() + " " : "Premium ");
            } else {
                holder.premiumLayout.setVisibility(View.GONE);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounce example: with a tap accepted at 1000 ms, one at 1200 ms is ignored
                    // (200 < 300), while one at 1350 ms opens the detail screen.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    Intent intent = new Intent(LEDEmojiArtOnlineActivity.this, LEDEmojiArtDetailActivity.class);
                    // The position captured at bind time, used as an index into emojiArtList.
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return emojiArtList.size();
        }
    }
}
