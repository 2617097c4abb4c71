/*
 * Holds the views of one installed-theme cell, looked up once from the inflated row, together with
 * the context and the theme bound to it.
 */
package viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;

/**
 * One installed theme in the MY THEMES grid (layout gallery_theme_item).
 */
public class ThemeViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    /**
     * The constructor does not set this, so it stays null until binding code assigns it.
     */
    public MyLEDInstalledThemeDescription theme;
    public View badgeView;
    public ImageView gifPreview, thumbnailView, selectedIcon, deleteButton, shareButton;
    public TextView nameView;

    public ThemeViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // findViewById returns null when the layout has no view with that id, so each of these
        // fields may be null.
        badgeView = itemView.findViewById(R.id.theme_badge);
        gifPreview = itemView.findViewById(R.id.theme_gif_preview);
        thumbnailView = itemView.findViewById(R.id.theme_thumbnail);
        selectedIcon = itemView.findViewById(R.id.theme_selected_icon);
        deleteButton = itemView.findViewById(R.id.theme_delete);
        shareButton = itemView.findViewById(R.id.theme_share);
        nameView = itemView.findViewById(R.id.theme_name);
    }
}
