/*
 * Backs a RecyclerView grid of fonts and sets each row's check mark by comparing the row's title
 * with the font saved under "font_path_tmp", which FontItemClickListener writes. The saved value
 * may be a full path, a bare file name or the word "Default", so each bind first strips any
 * directory part. Edit mode, read from "is_edit_mode" on every bind, also accepts default-font
 * spellings for the row titled "Default". Row 0 shows a fixed drawable, and every other row loads
 * the item's category value as its image.
 */
package app.diy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.model.LinkInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import prefs.PrefsProvider;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<LinkInfo> items;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * The font saved under "org_font" when the adapter is built; in edit mode, row 0 restores it.
     */
    public String originalFont;

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public ImageView check;
        public ImageView thumbnail;
        public RelativeLayout container;
        public CircleProgressBar progress;

        public FontViewHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(2131428204);
            this.container = v.findViewById(2131428725);
            this.check = v.findViewById(R.id.check);
            this.progress = v.findViewById(R.id.progress);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_grid_item, parent, false));
    }

    @SuppressLint({"WrongConstant"})
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FontViewHolder holder = (FontViewHolder) viewHolder;
        // Read on every bind and handed to the click listener, so a change of mode takes effect on
        // the next refresh.
        boolean editMode = this.prefs.getBoolean("is_edit_mode", false);
        String title = this.items.get(position).title;
        String fontname1 = this.prefs.getString("font_path_tmp", "");
        // Example: "/x/fonts/neon.ttf" becomes "neon.ttf".
        if (fontname1.contains("/")) {
            fontname1 = fontname1.substring(fontname1.lastIndexOf("/") + 1);
        }
        if (editMode) {
            // The row titled "Default" is checked when the name equals or ends with "Default", or
            // ends with "font.ttf". Any row is checked when its title equals the name without its
            // extension, so "neon.ttf" checks the row titled "neon".
            if (((fontname1.equals("Default") || fontname1.endsWith("Default")) && title.equals("Default")) || (fontname1.endsWith("font.ttf") && title.equals("Default")) || (fontname1.contains(".") && title.equals(fontname1.substring(0, fontname1.lastIndexOf("."))))) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }
        } else if (fontname1.contains(".")) {
            // Outside edit mode the extension is stripped and only an exact title match is
            // checked; a bare "Default" goes to the branch below and checks the row titled
            // "Default".
            fontname1 = fontname1.substring(0, fontname1.lastIndexOf("."));
            if (!this.items.get(position).title.equals(fontname1)) {
                holder.check.setVisibility(View.GONE);
            } else {
                holder.check.setVisibility(View.VISIBLE);
            }
        } else {
            if (!this.items.get(position).title.equals(fontname1)) {
                holder.check.setVisibility(View.GONE);
            } else {
                holder.check.setVisibility(View.VISIBLE);
            }
        }
        RequestManager manager = Glide.with(this.context);
        if (position == 0) {
            manager.load(Integer.valueOf(R.drawable.default_font)).placeholder(R.drawable.load_icon).into(holder.thumbnail);
        } else {
            manager.load(this.items.get(position).category).placeholder(R.drawable.load_icon).into(holder.thumbnail);
        }
        // The whole container, not just the thumbnail, receives the tap.
        holder.container.setOnClickListener(new FontItemClickListener(this, position, editMode, holder));
    }

    public FontListAdapter(Context context, ArrayList<LinkInfo> items2) {
        this.context = context;
        this.items = items2;
        this.prefs = PrefsProvider.get(context);
        this.originalFont = this.prefs.getString("org_font", "");
        this.prefsEditor = this.prefs.edit();
    }

    public int getItemCount() {
        return this.items.size();
    }
}
