/*
 * Lists font names and marks the one stored under the "FancyKey" preference. Clicking a row stores
 * that name as the new preference value, asks the list to rebind so the highlight moves, and
 * invalidates the keyboard view so it redraws.
 */
package landenor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewSubTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.main.MyGardeVexView;

import app.prefs.PreferenceUtils;

import java.util.ArrayList;

public class FontSelectAdapter extends BaseAdapter {

    public Context context;
    public MyGardeVexView keyboardView;
    public ArrayList<String> items;


    /**
     * Obtained once in the constructor from the context's layout inflater service.
     */
    public LayoutInflater inflater;


    public FontSelectAdapter(Context context, ArrayList<String> items, MyGardeVexView keyboardView) {
        super();
        this.context=context;
        this.items=items;
        this.keyboardView=keyboardView;
        this.inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the positions themselves.
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        FontSelectHolder fontSelectHolder=null;
        // The holder is cached as the tag on first inflation and read back for every row, whether
        // fresh or recycled.
        if(view==null){
            view=inflater.inflate(R.layout.list_font_select,null);
            fontSelectHolder=new FontSelectHolder();
            fontSelectHolder.titleText=(LEDTextViewSubTitle)view.findViewById(R.id.font_name_text);
            fontSelectHolder.rowLayout=(RelativeLayout)view.findViewById(R.id.someid_etc2);
            view.setTag(fontSelectHolder);
        }
        fontSelectHolder=(FontSelectHolder)view.getTag();
        String[] fontNames = AppInitializer.fontNames;
        // The row matching the stored FancyKey value, or the default when none is stored, gets the
        // selected colour; every other row gets the unselected one. The colour is set each time,
        // so recycled rows do not keep an old highlight.
        if (items.get(position).equals(PreferenceUtils.getString(context, "FancyKey", "\u24d2\u24d8\u24e1\u24d2\u24db\u24d4\u24e2 \u24d5\u24de\u24dd\u24e3"))) {
            fontSelectHolder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.fancy_select_selected));
        } else {
            fontSelectHolder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.fancy_fonte_notselect));
        }
        fontSelectHolder.titleText.setText(items.get(position));
        // The same action is set on the inner row layout and on the whole row view, so a tap on
        // either one selects the font. Both listeners are reset on each bind so they use the
        // current position.
        fontSelectHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String s = getFontName(position);

                notifyDataSetChanged();
                PreferenceUtils.putString(context, "FancyKey", s);
                keyboardView.invalidate();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String s = getFontName(position);

                notifyDataSetChanged();
                PreferenceUtils.putString(context, "FancyKey", s);
                keyboardView.invalidate();
            }
        });
        // The row view itself stays transparent, so only rowLayout's colour shows the selection.
        view.setBackgroundColor(Color.TRANSPARENT);
        return  view;

    }





    public class FontSelectHolder {
        public LEDTextViewSubTitle titleText;
        public RelativeLayout rowLayout;
    }

    public String getFontName(int position) {
        return items.get(position);
    }
}
