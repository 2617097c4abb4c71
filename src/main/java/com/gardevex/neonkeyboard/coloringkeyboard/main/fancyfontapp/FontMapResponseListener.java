/*
 * Receives the raw text of a font's glyph list from a Volley request and hands it, with the
 * FontItem it was requested for, to the activity's FontMapTask, which parses and stores it.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.fancyfontapp;

import com.android.volley.Response;

import landenor.ui.FontItem;

public class FontMapResponseListener implements Response.Listener {
    public final LEDLandeNorDownloadActivity activity;
    public final FontItem font;

    public FontMapResponseListener(LEDLandeNorDownloadActivity activity, FontItem font) {
        this.activity = activity;
        this.font = font;
    }

    @Override
    public void onResponse(Object response) {
        String res = (String) response;
        activity.new FontMapTask(res, font).execute();
    }
}
