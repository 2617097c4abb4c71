/*
 * Maps the colour option names of the font tab to their picker listeners, each built around this
 * adapter. Any other name returns null, so DiyOptionsAdapter binds that row as a switch or slider.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

import app.diy.ui.ColorPickedListener;
import app.diy.ui.MainColorBarPickListener;
import app.diy.ui.MainHintColorPickListener;
import app.diy.ui.MainMenuColorPickListener;
import app.model.CountedName;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

/** Option page of the font tab. */
public class FontOptionsAdapter extends DiyOptionsAdapter {

    public FontOptionsAdapter(Context context, ArrayList<CountedName> items) {
        super(context, items);
    }

    /**
     * A new listener on each call. Unlike the background and key pages, this page has no
     * "bg_color" row, and its text colour is named "font_color".
     */
    @Override
    public OnColorPickedListener colorListener(String name) {
        switch (name) {
            case "font_color": return new MainColorBarPickListener(this);
            case "menu_color": return new MainMenuColorPickListener(this);
            case "suggest_text_color": return new MainHintColorPickListener(this);
            case "popup_text_color": return new ColorPickedListener(this);
            default: return null;
        }
    }
}
