package adapters;

import android.content.Context;

import java.util.ArrayList;

import app.model.CountedName;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

/** Option page of the effect tab: the key popup switch. */
public class EffectOptionsAdapter extends DiyOptionsAdapter {

    public EffectOptionsAdapter(Context context, ArrayList<CountedName> items) {
        super(context, items);
    }

    @Override
    public OnColorPickedListener colorListener(String name) {
        return null;
    }
}
