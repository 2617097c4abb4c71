/*
 * Loads a flat list of emoji strings from the server and shows them six to a row, or an empty view
 * when offline, on failure or when nothing parses. onCreate wires the views and calls loadEmoji,
 * whose successful POST hands the body to EmojiLoadTask. That task parses off the UI thread and
 * refills emojiList in onPostExecute. Each cell's click calls copyEmoji with the cell's string.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import base.BaseActivity;
import prefs.PrefsProvider;
import utils.NetworkUtils;

/**
 * Emoji from the server (POST GetData.php value=Emoji, answer {"emoji_list":[{"emoji":"..."}]})
 * in a grid of LEDMyEmojiTextView cells; a tap copies the emoji to the clipboard.
 */
public class LEDEmojiOnlineActivity extends BaseActivity {
    /**
     * Not static, unlike the emoji-art list; onPostExecute refills it in place so the adapter
     * keeps reading the same object.
     */
    public ArrayList<String> emojiList = new ArrayList<>();
    public RecyclerView recyclerView;
    public RelativeLayout emptyLayout;
    public ProgressBar progressBar;
    public EmojiAdapter adapter;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.led_sticker_list_layout);
        prefs = PrefsProvider.getPrefs(this);
        recyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.emptyView);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.footer_layout).setVisibility(View.GONE);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tapToRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEmoji();
            }
        });
        adapter = new EmojiAdapter();
        // Six equal columns; each cell fills its column width.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerView.setAdapter(adapter);
        loadEmoji();
    }

    /**
     * Offline means no request, only the empty view. Otherwise the grid and spinner are shown
     * before the POST goes out.
     */
    public void loadEmoji() {
        if (!NetworkUtils.isOnline(this)) {
            showEmptyState();
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("value", "Emoji");
        // The base URL is read at call time; an unset key makes the URL the bare "GetData.php".
        new AsyncHttpClient().post(prefs.getString("BASE_URL", "") + "GetData.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                new EmojiLoadTask(new String(body)).execute();
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                // Any failed request ends in the empty view, where tap-to-refresh calls loadEmoji
                // again.
                showEmptyState();
            }
        });
    }

    public void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Puts the emoji on the system clipboard as plain text labelled "emoji" and confirms with a
     * short toast of the emoji followed by " copied".
     */
    public void copyEmoji(String emoji) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("emoji", emoji));
        Toast.makeText(this, emoji + " copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses emoji_list off the UI thread; onPostExecute shows the result.
     */
    public class EmojiLoadTask extends AsyncTask<Void, Void, ArrayList<String>> {
        public final LEDEmojiOnlineActivity activity = LEDEmojiOnlineActivity.this;
        public final String json;

        public EmojiLoadTask(String json) {
            this.json = json;
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            ArrayList<String> list = new ArrayList<>();
            try {
                // getString throws if an entry lacks "emoji", stopping the loop there; emoji
                // parsed before it are kept.
                JSONArray array = new JSONObject(json).getJSONArray("emoji_list");
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getJSONObject(i).getString("emoji"));
                }
            } catch (JSONException e) {
                // Posts one of two runnables, chosen by whether anything parsed before the error,
                // and still returns the partial list for onPostExecute.
                activity.runOnUiThread(list.isEmpty() ? new EmojiOnlineEmptyStateRunnable(this) : new EmojiOnlineShowListRunnable(this));
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<String> list) {
            // Runs on the UI thread after parsing; the list is refilled in place before the
            // adapter is told to redraw.
            progressBar.setVisibility(View.GONE);
            emojiList.clear();
            emojiList.addAll(list);
            adapter.notifyDataSetChanged();
            // loadEmoji already made the grid visible, so only the empty case needs a switch of
            // views.
            if (emojiList.isEmpty()) {
                showEmptyState();
            }
        }
    }

    public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are built in code with a null attribute set, then given centred 28sp text and
            // the full column width.
            LEDMyEmojiTextView cell = new LEDMyEmojiTextView(parent.getContext(), null);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the cell.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String emoji = emojiList.get(position);
            ((LEDMyEmojiTextView) holder.itemView).setText(emoji);
            // A new listener on each bind captures this row's emoji, so a recycled cell copies the
            // text it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyEmoji(emoji);
                }
            });
        }

        @Override
        public int getItemCount() {
            return emojiList.size();
        }
    }
}
