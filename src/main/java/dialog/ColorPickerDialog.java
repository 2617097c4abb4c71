/*
 * Builds a grid of colour tiles, one per entry of NetworkUtils.backgroundResources, and saves the
 * tapped tile's position as an int preference; since the stored value is the index, the order of
 * that array decides which theme each number means.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.prefs.PreferenceUtils;
import utils.NetworkUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * The settings screen's keyboard colour theme picker: one tile per entry of
 * NetworkUtils.backgroundResources. A tap stores the tile's index under pkeyboardTheme; with
 * dismissEnabled the dialog then closes.
 */
public class ColorPickerDialog extends Dialog {
    public final LEDSettingsActivity activity;
    public boolean dismissEnabled;

    public ColorPickerDialog(LEDSettingsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView adds content, so these two
        // calls must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_keyboard_theme);
        GridView grid = findViewById(R.id.themeGrid);
        // Tile height is 64 dp in pixels; at density 2.0 that is 128 px, truncated by the int
        // cast.
        final int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return NetworkUtils.backgroundResources.length;
            }

            @Override
            public Object getItem(int position) {
                return NetworkUtils.backgroundResources[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused when they are ImageViews, otherwise a new one is made;
                // layout and background are set either way, so a reused tile shows its new
                // position.
                ImageView tile = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
                tile.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                tile.setBackgroundResource(NetworkUtils.backgroundResources[position]);
                return tile;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap saves at once; dismissEnabled starts false, so the dialog stays open
                // for another choice unless a caller sets it.
                PreferenceUtils.putInt(activity, activity.getResources().getString(R.string.pkeyboardTheme), position);
                if (dismissEnabled) {
                    dismiss();
                }
            }
        });
    }
}
