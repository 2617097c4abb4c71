// Stand-in for ChipCloud (com.adroitandroid:chipcloud), which no registry here serves: a FlowLayout
// of text chips; a tap selects a chip (SINGLE: deselecting the one selected before, REQUIRED: one
// always stays selected, MULTI: any number, NONE: no selection) and tells the ChipListener.
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class ChipCloud extends FlowLayout {

    public enum Mode {SINGLE, MULTI, REQUIRED, NONE}

    private Mode mode = Mode.SINGLE;
    private Typeface typeface = Typeface.DEFAULT;
    private int textSize = -1;
    private boolean allCaps;
    private ChipListener chipListener;
    private int selectedColor = Color.parseColor("#3F51B5");
    private int unselectedColor = Color.parseColor("#E0E0E0");

    public ChipCloud(Context context) {
        super(context);
    }

    /**
     * This stub reads no XML attributes, so colours, mode, labels or spacing set in a layout are
     * ignored. ChipCloud, unlike this stub, configures itself from its chipcloud attributes such
     * as selectedColor and selectMode.
     */
    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setChipListener(ChipListener chipListener) {
        this.chipListener = chipListener;
    }

    public void addChips(String[] labels) {
        for (String label : labels) {
            addChip(label);
        }
    }

    public void addChip(String label) {
        TextView chip = new TextView(getContext());
        chip.setText(label);
        chip.setAllCaps(allCaps);
        chip.setTypeface(typeface);
        if (textSize > 0) chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        chip.setPadding(pad * 2, pad, pad * 2, pad);
        show(chip, false);
        chip.setOnClickListener(this::onChipClick);
        addView(chip);
    }

    public boolean isSelected(int index) {
        View chip = getChildAt(index);
        return chip != null && chip.isSelected();
    }

    public void setSelectedChip(int index) {
        View chip = getChildAt(index);
        if (chip != null && !chip.isSelected()) onChipClick(chip);
    }

    private void onChipClick(View chip) {
        if (mode == Mode.NONE) return;
        int index = indexOfChild(chip);
        if (chip.isSelected()) {
            if (mode == Mode.REQUIRED) return;
            show((TextView) chip, false);
            if (chipListener != null) chipListener.chipDeselected(index);
            return;
        }
        if (mode != Mode.MULTI) {
            for (int i = 0; i < getChildCount(); i++) {
                View other = getChildAt(i);
                if (other != chip && other.isSelected()) {
                    show((TextView) other, false);
                    if (chipListener != null) chipListener.chipDeselected(i);
                }
            }
        }
        show((TextView) chip, true);
        if (chipListener != null) chipListener.chipSelected(index);
    }

    private void show(TextView chip, boolean selected) {
        chip.setSelected(selected);
        chip.setBackgroundColor(selected ? selectedColor : unselectedColor);
        chip.setTextColor(selected ? Color.WHITE : Color.BLACK);
    }
}
