/*
 * Lists the keyboard's fonts in a three-column grid. A "Default" entry comes first, followed by
 * the fonts from DiyItems' "fonts" list, which arrives in a callback. showFonts turns each JSON
 * item into a LinkInfo, making relative paths absolute with url, and hands the list to
 * FontListAdapter. When the screen was opened from the keyboard ("ifFromKbd"), back also opens the
 * main screen.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.fontsapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.fonts.FontListAdapter;
import app.fonts.FontSpanSizeLookup;
import app.fonts.ScrollToTopTask;
import app.model.LinkInfo;
import base.BaseActivity;
import tabs.DiyItems;

/**
 * The keyboard's fonts: the default font first, then the fonts of the content server's list, in a
 * grid. Tapping one downloads it if needed and makes it the keyboard's font (FontManager).
 */
public class LEDFontsActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public FontListAdapter adapter;
    public boolean fromKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led_fonts);
        // Read once here; onBackPressed relies on it.
        fromKeyboard = getIntent().getBooleanExtra("ifFromKbd", false);
        findViewById(R.id.fonts_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.fonts_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // FontSpanSizeLookup decides how many of the three columns each cell takes.
        layoutManager.setSpanSizeLookup(new FontSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);

        DiyItems.load(this, "fonts", new DiyItems.Listener() {
            @Override
            public void onItems(JSONArray items) {
                // The list may arrive after the screen was closed, in which case it is ignored.
                if (isFinishing()) return;
                showFonts(items);
            }
        });
    }

    public void showFonts(JSONArray items) {
        ArrayList<LinkInfo> fonts = new ArrayList<>();
        // The "Default" entry gets id "0" and no thumbnail or URL, and it always sits at position
        // 0.
        fonts.add(new LinkInfo("Default", "0", "", ""));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            fonts.add(new LinkInfo(item.optString("name"), item.optString("id"), url(item, "thumb"), url(item, "url")));
        }
        adapter = new FontListAdapter(this, fonts);
        recyclerView.setAdapter(adapter);
        // Posted so the scroll runs after the new adapter has been laid out.
        recyclerView.post(new ScrollToTopTask(this));
    }

    /** The absolute URL of a path of the list. */
    public String url(JSONObject item, String field) {
        String path = item.optString(field, "");
        // Empty paths and full URLs are kept; "fonts/a.png" becomes DiyItems.baseUrl(this) +
        // "fonts/a.png".
        return path.isEmpty() || path.contains("://") ? path : DiyItems.baseUrl(this) + path;
    }

    @Override
    public void onBackPressed() {
        // Opened from the keyboard, back leads to the app's main screen.
        if (fromKeyboard) {
            Intent intent = new Intent(this, LEDMainActivity.class);
            // CLEAR_TOP brings back a main screen already in the task and closes the ones above
            // it; NEW_TASK allows the launch from the keyboard's start.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }
}
