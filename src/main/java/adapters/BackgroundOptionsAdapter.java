/*
 * Maps the colour option names of the background page to their picker listeners. Each listener is
 * built around this adapter. DiyOptionsAdapter.getView asks colorListener for every row, and a
 * null answer for any other name makes that row a switch or slider instead.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

import app.diy.ui.ColorBarPickListener;
import app.diy.ui.ColorPickedHandler;
import app.diy.ui.GifColorPickListener;
import app.diy.ui.HintColorPickListener;
import app.diy.ui.MenuColorPickListener;
import app.model.CountedName;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

/** Option page of the background and GIF background tabs. */
public class BackgroundOptionsAdapter extends DiyOptionsAdapter {
    /**
     * Starts as opaque white (alpha 0xFF). Pickers opened from this page are seeded from the
     * inherited color field, not from this one.
     */
    public int selectedColor = 0xFFFFFFFF;

    public BackgroundOptionsAdapter(Context context, ArrayList<CountedName> items) {
        super(context, items);
    }

    /**
     * Builds a new listener on every call, so each bind of a colour row gets a fresh one. Slider
     * and switch names such as "blur" or "key_popup" reach the default and return null.
     */
    @Override
    public OnColorPickedListener colorListener(String name) {
        switch (name) {
            case "text_color": return new ColorBarPickListener(this);
            case "menu_color": return new MenuColorPickListener(this);
            case "bg_color": return new GifColorPickListener(this);
            case "suggest_text_color": return new HintColorPickListener(this);
            case "popup_text_color": return new ColorPickedHandler(this);
            default: return null;
        }
    }
}
