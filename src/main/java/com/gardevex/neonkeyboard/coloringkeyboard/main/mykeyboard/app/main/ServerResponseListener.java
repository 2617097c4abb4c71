/*
 * Volley success callback that passes the response body, together with the query it was created
 * with, into a new PosterLoadTask on the main activity and starts it; failures to start the task
 * are ignored.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import com.android.volley.Response;

/**
 * {@link LEDMainActivity} response listener class
 */
public class ServerResponseListener implements Response.Listener<String> {
    public final LEDMainActivity activity;
    public final String query;


    public ServerResponseListener(LEDMainActivity activity, final String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onResponse(String response) {
        try {
            activity.new PosterLoadTask(response, query).execute();
        } catch (Exception ignored) {
        }

    }
}
