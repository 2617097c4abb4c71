/*
 * Fetches Tenor's trending list with one Volley request built from ApiClient's server and key, at
 * most LIMIT results. parseGifs turns the answer into GifItems, each tinted by its position, and
 * inserts them into a two-column staggered grid. Tapping an item loads its GIF into previewView
 * through GifLoader. Once the load succeeds, the GIF's bytes are written to a file in the app's
 * external Pictures folder and offered to a share chooser. statusText stays visible until a
 * successful parse and shows a failure message on network or JSON errors.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.gifsapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.tenor.android.core.loader.GlideTaskParams;
import com.tenor.android.core.loader.IDrawableLoaderTaskListener;
import com.tenor.android.core.loader.gif.GifLoader;
import com.tenor.android.core.network.ApiClient;
import com.tenor.android.core.view.IBaseView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import gif.GifItem;
import network.JsonRequest;
import network.RequestManager;
import tintholder.ColorTintViewHolder;
import tintlist.ColorTintListAdapter;

/**
 * Trending GIFs from Tenor's API (server and key as set up in the application), listed by title in
 * tinted cells; tapping one shows the GIF and shares it.
 */
public class LEDGifsActivity extends BaseActivity implements IBaseView, ColorTintViewHolder.Listener {

    /**
     * Sent as the request's limit parameter.
     */
    static final int LIMIT = 30;
    /**
     * Cell tints repeat in this order by result index.
     */
    static final int[] COLORS = {R.color.gif_tint_pink, R.color.gif_tint_blue, R.color.gif_tint_green};

    public RecyclerView recyclerView;
    public ColorTintListAdapter<LEDGifsActivity> adapter;
    public ImageView previewView;
    public TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led_gifs);
        findViewById(R.id.gifs_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        previewView = findViewById(R.id.gifs_preview);
        statusText = findViewById(R.id.gifs_status);

        recyclerView = findViewById(R.id.gifs_list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter reports taps to onItemClick through its listener field.
        adapter = new ColorTintListAdapter<>(this);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        loadGifs();
    }

    public void loadGifs() {
        String url = ApiClient.getServer() + "v1/trending?key=" + ApiClient.getApiKey() + "&limit=" + LIMIT;
        JsonRequest request = new JsonRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // parseGifs throws before insert when the answer is malformed, so nothing is
                    // added and the catch shows the failure text.
                    adapter.insert(parseGifs(response), false);
                    statusText.setVisibility(View.GONE);
                } catch (JSONException e) {
                    statusText.setText(R.string.gifs_load_failed);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                statusText.setText(R.string.gifs_load_failed);
            }
        });
        // The request runs on the shared queue tied to the application context, not this activity.
        RequestManager.getInstance(getApplicationContext()).add(request);
    }

    /**
     * The results of a Tenor answer: each GIF's preview URL (tinygif, else gif) and its title (its
     * id when untitled).
     */
    public static List<GifItem> parseGifs(String json) throws JSONException {
        List<GifItem> gifs = new ArrayList<>();
        JSONArray results = new JSONObject(json).getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.getJSONObject(i);
            // Only the first media entry is read. A missing "results", "media", format or "url"
            // throws JSONException for the whole list.
            JSONObject media = result.getJSONArray("media").getJSONObject(0);
            JSONObject format = media.has("tinygif") ? media.getJSONObject("tinygif") : media.getJSONObject("gif");
            String title = result.optString("title", "");
            // An empty or missing title falls back to the result's id.
            GifItem item = new GifItem(0, format.getString("url"), 1, title.isEmpty() ? result.getString("id") : title);
            // Index 4 gets COLORS[4 % 3], the blue tint.
            item.color = COLORS[i % COLORS.length];
            gifs.add(item);
        }
        return gifs;
    }

    @Override
    public void onItemClick(GifItem item) {
        // The preview becomes visible before the load, so it shows while the GIF loads.
        previewView.setVisibility(View.VISIBLE);
        GifLoader.loadGif(this, new GlideTaskParams<ImageView, Drawable>(previewView, item.gifUrl).setListener(new IDrawableLoaderTaskListener<ImageView, Drawable>() {
            @Override
            public void success(ImageView target, Drawable drawable) {
                target.setImageDrawable(drawable);
                // Sharing only happens after a successful load, because it needs the decoded GIF's
                // byte buffer.
                shareGif(((GifDrawable) drawable).getBuffer());
            }

            @Override
            public void failure(ImageView target, Drawable errorDrawable) {
            }
        }));
    }

    /**
     * Shares the shown GIF as the sticker screens share theirs: written to Pictures/Share_Image.gif
     * and handed to a chooser through the app's FileProvider.
     */
    public void shareGif(ByteBuffer gif) {
        // The same name is reused, so each share overwrites the previous file.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Share_Image.gif");
        // The decoder leaves the buffer's position at the frame it read last.
        ((Buffer) gif).rewind();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.getChannel().write(gif);
        } catch (IOException e) {
            // A failed write cancels the share silently.
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        // The authority must match a FileProvider declared by the app that exposes this folder;
        // otherwise getUriForFile throws.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".externalfiles", file));
        share.setType("image/gif");
        startActivity(Intent.createChooser(share, "Share via"));
    }
}
