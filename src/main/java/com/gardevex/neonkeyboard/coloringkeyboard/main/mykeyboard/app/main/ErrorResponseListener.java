/*
 * Volley error callback for the main activity: any failed request makes the activity load its
 * default poster instead, and the error itself is not inspected.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * {@link LEDMainActivity} error response listener class
 */
public class ErrorResponseListener implements Response.ErrorListener {

    public final LEDMainActivity activity;

    public ErrorResponseListener(LEDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadDefaultPoster();
    }
}
