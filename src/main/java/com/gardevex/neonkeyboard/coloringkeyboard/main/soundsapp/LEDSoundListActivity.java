/*
 * Shows the selectable key sounds in a four-column grid. onCreate asks DiyItems for the "sounds"
 * list, and the callback passes it to showSounds. showSounds prepends two fixed entries, resolves
 * each item's paths to full URLs with url, and installs a new SoundListAdapter.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.soundsapp;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.model.SoundItem;
import app.sounds.ScrollToTopTask;
import app.sounds.SingleSpanSizeLookup;
import app.sounds.SoundListAdapter;
import base.BaseActivity;
import tabs.DiyItems;

/**
 * The keyboard's key sounds: no sound, the default sound, then the sounds of the content server's
 * list, in a grid. Tapping one downloads it if needed and makes it the key sound (SoundManager).
 */
public class LEDSoundListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public SoundListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led_sounds);
        findViewById(R.id.sounds_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.sounds_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new SingleSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);

        DiyItems.load(this, "sounds", new DiyItems.Listener() {
            @Override
            public void onItems(JSONArray items) {
                // The list arrives asynchronously, so a finishing activity skips the rebuild.
                if (isFinishing()) return;
                showSounds(items);
            }
        });
    }

    public void showSounds(JSONArray items) {
        ArrayList<SoundItem> sounds = new ArrayList<>();
        // The two fixed entries come first with empty url and thumb, so server items start at
        // index 2.
        sounds.add(new SoundItem("None", "", ""));
        sounds.add(new SoundItem("Default", "", ""));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            sounds.add(new SoundItem(item.optString("name"), url(item, "url"), url(item, "thumb")));
        }
        // A new adapter on each call replaces any previous one.
        adapter = new SoundListAdapter(this, sounds);
        recyclerView.setAdapter(adapter);
        // Posted so the scroll runs after the new adapter has been laid out.
        recyclerView.post(new ScrollToTopTask(this));
    }

    /** The absolute URL of a path of the list. */
    public String url(JSONObject item, String field) {
        // Empty values and absolute URLs pass unchanged: "s/click.mp3" becomes the base URL plus
        // that path, while a value containing "://" is returned as it is.
        String path = item.optString(field, "");
        return path.isEmpty() || path.contains("://") ? path : DiyItems.baseUrl(this) + path;
    }
}
