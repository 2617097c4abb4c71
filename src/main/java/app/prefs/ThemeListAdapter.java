/*
 * onBindViewHolder takes the theme at each position from the base class's items list, loads its
 * thumbnail with Glide, shows the check mark when ThemeManager's current theme equals it, and
 * attaches new click listeners bound to that theme. The delete button appears only for themes
 * whose from field is "sdcard". createDiffCallback hands the base class a SoundListDiffCallback
 * for comparing an old and a new theme list.
 */
package app.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import adapters.PackageUninstaller;
import app.diff.SoundListDiffCallback;
import prefs.PrefsProvider;

import java.util.List;

/**
 * The DIY editor's list of installed themes: a tap previews (apply or edit) through
 * ThemeItemClickListener, the delete button asks first (ConfirmDialogListener), and the applied
 * theme carries a check mark.
 */
public class ThemeListAdapter extends PackageUninstaller<MyLEDInstalledThemeDescription> {
    public Activity activity;
    /**
     * Fetched once, when the adapter is built.
     */
    public SharedPreferences preferences;
    /**
     * Holder of the most recent row bound for the applied theme; binding other rows never clears
     * it, so after recycling its theme field tells which theme it shows now.
     */
    public ViewHolder selectedHolder;

    public ThemeListAdapter(Activity activity, List<MyLEDInstalledThemeDescription> themes) {
        super(activity, themes);
        this.activity = activity;
        this.preferences = PrefsProvider.getPrefs(activity);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind, so it always names the theme the recycled row currently shows.
         */
        public MyLEDInstalledThemeDescription theme;
        public ImageView thumbnail, appliedIcon, deleteButton;
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.theme_thumbnail);
            appliedIcon = itemView.findViewById(R.id.theme_selected_icon);
            deleteButton = itemView.findViewById(R.id.theme_delete);
            nameView = itemView.findViewById(R.id.theme_name);
        }
    }

    /**
     * Compares with equals; with no current theme the result is false, so no row gets the mark.
     */
    public boolean isApplied(MyLEDInstalledThemeDescription theme) {
        MyLEDInstalledThemeDescription current = ThemeManager.getInstance().getCurrentTheme();
        return current != null && current.equals(theme);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        final ViewHolder holder = (ViewHolder) viewHolder;
        final MyLEDInstalledThemeDescription theme = items.get(position);
        holder.theme = theme;
        holder.nameView.setText(theme.name);
        // Glide.with(activity) ties the request to the activity's lifecycle; the placeholder shows
        // until the thumbnail is ready.
        Glide.with(activity).load(theme.getThumbnailUri()).placeholder(R.drawable.placeholder).into(holder.thumbnail);
        boolean applied = isApplied(theme);
        // INVISIBLE rather than GONE keeps the icon's space, so applied and other rows keep the
        // same layout.
        holder.appliedIcon.setVisibility(applied ? View.VISIBLE : View.INVISIBLE);
        if (applied) {
            selectedHolder = holder;
        }
        // A fresh listener on each bind captures this row's current theme, so a reused holder
        // never acts on the theme it showed before.
        holder.itemView.setOnClickListener(new ThemeItemClickListener(this, holder, theme));
        // Calling equals on the literal means a null from gives false, so such themes get no
        // delete button; GONE also removes the button's space.
        holder.deleteButton.setVisibility("sdcard".equals(theme.from) ? View.VISIBLE : View.GONE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted here: only the Yes button's ConfirmDialogListener acts, and
                // the null No listener just closes the dialog.
                new AlertDialog.Builder(activity).setTitle("Delete Theme")
                        .setMessage(activity.getString(R.string.confirm_delete_theme))
                        .setPositiveButton("Yes", new ConfirmDialogListener(ThemeListAdapter.this, theme))
                        .setNegativeButton("No", null).show();
            }
        });
    }

    @Override
    public DiffUtil.Callback createDiffCallback(List<MyLEDInstalledThemeDescription> oldList, List<MyLEDInstalledThemeDescription> newList) {
        // Reuses SoundListDiffCallback for theme lists.
        return new SoundListDiffCallback(oldList, newList);
    }
}
