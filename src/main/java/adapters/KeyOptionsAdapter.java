/*
 * Maps the colour option names of the key tab to picker listeners built around this adapter. It
 * covers the same five names as the background page but with its own listener classes. Other names
 * give null and fall back to the switch or slider rows.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

import app.diy.ui.SecondaryColorBarPickListener;
import app.diy.ui.SecondaryGifColorPickListener;
import app.diy.ui.SecondaryHintColorPickListener;
import app.diy.ui.SecondaryMenuColorPickListener;
import app.diy.ui.SecondaryTextColorPickListener;
import app.model.CountedName;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

/** Option page of the key tab. */
public class KeyOptionsAdapter extends DiyOptionsAdapter {

    public KeyOptionsAdapter(Context context, ArrayList<CountedName> items) {
        super(context, items);
    }

    /**
     * Returns a new listener per call. Any name not listed, e.g. "key_height", returns null, so
     * DiyOptionsAdapter treats that row as a slider.
     */
    @Override
    public OnColorPickedListener colorListener(String name) {
        switch (name) {
            case "text_color": return new SecondaryColorBarPickListener(this);
            case "menu_color": return new SecondaryMenuColorPickListener(this);
            case "bg_color": return new SecondaryGifColorPickListener(this);
            case "suggest_text_color": return new SecondaryHintColorPickListener(this);
            case "popup_text_color": return new SecondaryTextColorPickListener(this);
            default: return null;
        }
    }
}
