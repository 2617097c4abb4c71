/*
 * Handles a failed font request by dismissing the download activity's progress dialog and then
 * showing that activity's full-screen ad.
 */
package landenor.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gardevex.neonkeyboard.coloringkeyboard.main.fancyfontapp.LEDLandeNorDownloadActivity;

public class FontDownloadErrorListener implements Response.ErrorListener {

    /**
     * The activity whose progress dialog was shown when the request was queued.
     */
    public final LEDLandeNorDownloadActivity activity;

    public FontDownloadErrorListener(LEDLandeNorDownloadActivity activity) {
        super();
        this.activity=activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        activity.progressDialog.dismiss();
        LEDLandeNorDownloadActivity.showFullAd(activity);
    }

}
