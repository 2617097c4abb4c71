/*
 * Binds each option name to one row kind. getView first asks the subclass's colorListener; a
 * non-null listener makes a colour row, "key_popup" makes a switch, and any other name goes to
 * bindSlider. Switches and sliders write through the one shared editor and set the static
 * OnlineDataState.changed flag on every change. Sliders also push the value into the hosting
 * activity for the live preview. The context must be a FragmentActivity for the picker, and a
 * LEDDiyActivity whenever a slider row is bound, because both are cast from it.
 */
package adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import java.util.ArrayList;

import app.diy.ui.ColorPickerFactory;
import app.model.CountedName;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;
import prefs.PrefsProvider;

/**
 * One option page of the DIY editor: a row per option name. Colour rows open the colour picker
 * with the listener the subclass gives for that name; the other rows are sliders or a switch that
 * change the live preview at once.
 */
public abstract class DiyOptionsAdapter extends BaseAdapter {
    /**
     * Cast to FragmentActivity when a colour row is tapped and to LEDDiyActivity in bindSlider, so
     * it has to be such an activity.
     */
    public Context context;
    public ArrayList<CountedName> items;
    public SharedPreferences prefs;
    /**
     * One editor serves every row. Each write calls commit, so a change is stored before the
     * preview is updated.
     */
    public SharedPreferences.Editor editor;
    public LayoutInflater inflater;
    /**
     * Passed to the picker of every colour row on this page. Nothing in this class changes it
     * after it starts as opaque white.
     */
    public int color = 0xFFFFFFFF;

    public DiyOptionsAdapter(Context context, ArrayList<CountedName> items) {
        this.context = context;
        this.items = items;
        this.prefs = PrefsProvider.getPreferences(context);
        this.editor = prefs.edit();
        this.inflater = LayoutInflater.from(context);
    }

    /** The listener of a colour row, or null when the name is not a colour of this page. */
    public abstract OnColorPickedListener colorListener(String name);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list offers one. A recycled row still carries the previous
        // item's visibility and listeners, which is why the next steps reset them.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.diy_option_row, parent, false);
        final CountedName item = items.get(position);
        ImageView icon = row.findViewById(R.id.diy_option_icon);
        TextView label = row.findViewById(R.id.diy_option_label);
        SeekBar seekBar = row.findViewById(R.id.diy_option_seek);
        SwitchCompat toggle = row.findViewById(R.id.diy_option_switch);
        icon.setImageResource(item.id);
        // Underscores become spaces and the result is upper-cased in the default locale, e.g.
        // "suggest_text_color" shows as "SUGGEST TEXT COLOR".
        label.setText(item.name.replace('_', ' ').toUpperCase());
        // Hides both controls and drops the click handler, so a recycled row shows only what its
        // own branch turns back on.
        seekBar.setVisibility(View.GONE);
        toggle.setVisibility(View.GONE);
        row.setOnClickListener(null);
        // A colour listener wins over the other branches, so a name the subclass maps to a colour
        // never becomes a switch or slider.
        final OnColorPickedListener listener = colorListener(item.name);
        if (listener != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker with the page's color field and the row's listener. The
                    // item name serves as the fragment tag.
                    ColorPickerFactory.createColorPicker(color, false).withListener(listener)
                            .show(((FragmentActivity) context).getSupportFragmentManager(), item.name);
                }
            });
        } else if (item.name.equals("key_popup")) {
            // The switch state is stored under a string-resource key and reads as true when
            // nothing has been saved yet.
            final String key = context.getString(R.string.color_help_text);
            toggle.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked. Otherwise restoring the saved state
            // on a recycled row would fire it, flag a change and write the value again.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(prefs.getBoolean(key, true));
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    OnlineDataState.changed = true;
                    // Saves synchronously on every flip.
                    editor.putBoolean(key, isChecked).commit();
                }
            });
        } else {
            // bindSlider leaves the row with only icon and label for names it does not know.
            bindSlider(item.name, seekBar);
        }
        return row;
    }

    /**
     * Each name maps to a bar range and a value read from preferences or the current theme. The
     * listener applies the inverse mapping when it writes back, so reading and writing stay
     * paired.
     */
    void bindSlider(final String name, SeekBar seekBar) {
        final LEDDiyActivity activity = (LEDDiyActivity) context;
        int max, value;
        switch (name) {
            case "blur": max = 25; value = prefs.getInt("blur_progress", 0); break;
            case "key_trans": max = 255; value = OnlineDataState.currentTheme.keyTrans; break;
            case "top_trans": max = 255; value = OnlineDataState.currentTheme.topTrans; break;
            // Stored as a height fraction f, shown as round((f - 0.15) * 400). The default 0.2
            // gives 20, and the bar's 0..100 covers fractions 0.15..0.40.
            case "key_height": max = 100; value = Math.round((prefs.getFloat(context.getString(R.string.pKeyboardHeightPortrait), 0.2f) - 0.15f) * 400); break;
            // Stored as a fraction and shown in hundredths: the default 0.3 gives 30, and the bar
            // spans 0.0..1.0.
            case "font_size": max = 100; value = Math.round(prefs.getFloat(context.getString(R.string.pkeytextsize), 0.3f) * 100); break;
            // The float is truncated to an int. On change, the progress goes to setTextShadow
            // rather than being written to this key here.
            case "font_shaddow": max = 25; value = (int) prefs.getFloat("text_shadow_value_tmp", 0f); break;
            case "suggest_text_size": max = 30; value = prefs.getInt("suggetiontextsize", 16); break;
            // An unknown name returns before the bar is made visible.
            default: return;
        }
        seekBar.setVisibility(View.VISIBLE);
        // The listener is cleared so that setMax and setProgress do not fire the previous row's
        // listener with its old name. The max is set before the progress: with a recycled max of
        // 25, a progress of 255 set first would be clamped to 25.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(max);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every step of a drag. fromUser is not checked, but the initial
                // setProgress ran before this listener was attached, so it does not trigger it.
                OnlineDataState.changed = true;
                switch (name) {
                    case "blur":
                        // Also stores the value as a percentage of 25 with integer division, e.g.
                        // 10 gives 40 and 13 gives 52.
                        editor.putInt("blur_progress", progress).putInt("blur_progress_per", progress * 100 / 25).commit();
                        break;
                    case "key_trans":
                        OnlineDataState.currentTheme.keyTrans = progress;
                        // The current theme is always updated; the activity's own themeSettings is
                        // updated only when it exists.
                        if (activity.themeSettings != null) activity.themeSettings.keyTrans = progress;
                        activity.setAlphaAll(progress);
                        break;
                    case "top_trans":
                        OnlineDataState.currentTheme.topTrans = progress;
                        if (activity.themeSettings != null) activity.themeSettings.topTrans = progress;
                        // Maps 0..255 to an alpha of 0..1, e.g. 128 gives about 0.502.
                        activity.toolbarContainer.setAlpha(progress / 255f);
                        break;
                    case "key_height":
                        // Inverse of the read mapping: progress 40 stores 0.15 + 40/400 = 0.25,
                        // then the preview is resized.
                        editor.putFloat(context.getString(R.string.pKeyboardHeightPortrait), 0.15f + progress / 400f).commit();
                        activity.resizePreviewViews();
                        break;
                    case "font_size":
                        editor.putFloat(context.getString(R.string.pkeytextsize), progress / 100f).commit();
                        activity.updateTextSizes();
                        break;
                    case "font_shaddow":
                        activity.setTextShadow(progress);
                        break;
                    case "suggest_text_size":
                        // Sizes below 8 are stored as 8 (a progress of 5 saves 8). The bar keeps
                        // showing 5 until the row is bound again and reads 8.
                        editor.putInt("suggetiontextsize", Math.max(8, progress)).commit();
                        activity.applySuggestionSize();
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
