// Stand-in for jfenn's ColorPickerDialog (me.jfenn.ColorPickerDialog), which no registry here
// serves: a dialog fragment with a row of preset swatches, red/green/blue (and alpha, when enabled)
// sliders and a preview of the colour; OK hands the colour to the OnColorPickedListener.
package me.jfenn.colorpickerdialog.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class ColorPickerDialog extends DialogFragment {
    private int color = Color.BLACK;
    private boolean alphaEnabled = true;
    private int[] presets = new int[0];
    private OnColorPickedListener<ColorPickerDialog> listener;
    private View preview;
    private final SeekBar[] channels = new SeekBar[4];

    public ColorPickerDialog withColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerDialog withAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
        return this;
    }

    public ColorPickerDialog withPresets(int... presets) {
        this.presets = presets;
        return this;
    }

    @SuppressWarnings("unchecked")
    public ColorPickerDialog withListener(OnColorPickedListener listener) {
        this.listener = listener;
        return this;
    }

    public int getColor() {
        return color;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        preview = new View(getActivity());
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        if (presets.length > 0) {
            LinearLayout row = new LinearLayout(getActivity());
            for (int preset : presets) {
                View swatch = new View(getActivity());
                swatch.setBackgroundColor(preset);
                swatch.setOnClickListener(v -> setColor(alphaEnabled ? preset : preset | 0xFF000000));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pad * 2, pad * 2);
                lp.setMargins(pad / 4, pad / 2, pad / 4, pad / 2);
                row.addView(swatch, lp);
            }
            HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
            scroll.addView(row);
            root.addView(scroll);
        }
        int[] shifts = {24, 16, 8, 0};
        for (int i = 0; i < 4; i++) {
            SeekBar bar = new SeekBar(getActivity());
            bar.setMax(255);
            final int shift = shifts[i];
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                    if (fromUser) setColor((color & ~(0xFF << shift)) | (value << shift));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            channels[i] = bar;
            if (i > 0 || alphaEnabled) root.addView(bar);
        }
        if (!alphaEnabled) color |= 0xFF000000;
        setColor(color);
        return new AlertDialog.Builder(getActivity())
                .setView(root)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) listener.onColorPicked(this, color);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void setColor(int value) {
        color = value;
        if (preview != null) preview.setBackgroundColor(value);
        int[] shifts = {24, 16, 8, 0};
        for (int i = 0; i < 4; i++) {
            if (channels[i] != null) channels[i].setProgress((value >>> shifts[i]) & 0xFF);
        }
    }
}
