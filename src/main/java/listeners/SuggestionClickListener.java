package listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.translatorapp.LEDTranslatorActivity;

/**
 * A pick in the translator's list of recognition results: the picked text is translated like a
 * single result (then the fullscreen ad), and the dialog closes.
 */
public final class SuggestionClickListener implements AdapterView.OnItemClickListener {
    public final LEDTranslatorActivity activity;
    public final ListView listView;
    public final Dialog dialog;

    public SuggestionClickListener(LEDTranslatorActivity activity, ListView listView, Dialog dialog) {
        this.activity = activity;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.recognizedText = (String) listView.getItemAtPosition(position);
        activity.translateIfNotBlank(activity.recognizedText);
        LEDTranslatorActivity.showFullscreenAd(activity);
        dialog.dismiss();
    }
}
