/*
 * A list adapter whose getCount always returns 1, showing a single row with a seek bar for the
 * animation's transparency, stored as 0–255 under "animation_trans_tmp". Each getView copies the
 * saved value into OnlineDataState.transparency, shows it as a percent and wires up the bar.
 * Moving the bar updates the shared state and the preference, refreshes the label, brings back a
 * hidden keyboard preview and sets the alpha of the activity's animation view. The context must be
 * an LEDDiyActivity, because the listener casts it.
 */
package app.diy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CountedName;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewSubTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import prefs.PrefsProvider;
import storage.StoragePaths;

import java.util.ArrayList;
import java.util.Objects;

public class TransparencyAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<CountedName> items;
    /**
     * Taken from the context in the constructor and used to inflate the row.
     */
    public final LayoutInflater inflater;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public class TransparencyViewHolder extends RecyclerView.ViewHolder {
        public LEDTextViewSubTitle label;
        public SeekBar seekBar;
        public View root;

        public TransparencyViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.label = this.root.findViewById(R.id.count);
            this.seekBar = this.root.findViewById(R.id.seekBar);
        }
    }

    public int getCount() {
        return 1;
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransparencyViewHolder holder;
        // Standard view reuse: a new row stores its holder as the view's tag, and a recycled row
        // gets the holder back from there.
        if (convertView == null) {
            convertView = this.inflater.inflate(2131624086, null);
            holder = new TransparencyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TransparencyViewHolder) convertView.getTag();
        }
        // Defaults to 255, fully opaque, and overwrites the shared value on every getView.
        OnlineDataState.transparency = this.prefs.getInt("animation_trans_tmp", 255);
        // Only a row whose name contains
        // "animation_trans" gets the label and listener; otherwise the view is returned unchanged.
        if (this.items.get(position).name.contains("animation_trans")) {
            // Integer percent: 128 gives 128*100/255 = 50, shown as "50%", and 255 gives 100.
            TitleFormatter.setTitleText(OnlineDataState.transparency*100/255,"%",holder.label);

            // The bar takes the raw 0–255 value, not the percent.
            holder.seekBar.setProgress(OnlineDataState.transparency);
                // A final copy, so the listener updates this row's label.
                final TransparencyViewHolder currentHolder = holder;
                holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        OnlineDataState.changed = true;
                        OnlineDataState.transparency = progress;
                        // fromUser is not checked, so every progress change is saved and treated
                        // as an edit.
                        TransparencyAdapter.this.prefsEditor.putInt("animation_trans_tmp", progress).commit();
                        TitleFormatter.setTitleText(OnlineDataState.transparency*100/255,"%",currentHolder.label);

                        LEDDiyActivity activity = (LEDDiyActivity) TransparencyAdapter.this.context;
                        int alpha = OnlineDataState.transparency;
                        // bring the keyboard preview back if it is hidden
                        if (LEDDiyActivity.keyboardContainer.getVisibility() == View.GONE) {
                            // Clears editorOpen and shows the keyboard, done icon and toolbar in
                            // place of the main container and home icon; the bottom bar's
                            // visibility follows showAnimation.
                            StoragePaths.editorOpen = false;
                            LEDDiyActivity.keyboardContainer.setVisibility(View.VISIBLE);
                            activity.doneIconView.setVisibility(View.VISIBLE);
                            activity.toolbarContainer.setVisibility(View.VISIBLE);
                            activity.mainContainer.setVisibility(View.GONE);
                            activity.homeIconView.setVisibility(View.GONE);
                            if (StoragePaths.showAnimation) {
                                LEDDiyActivity.bottomBar.setVisibility(View.VISIBLE);
                            } else {
                                LEDDiyActivity.bottomBar.setVisibility(View.GONE);
                            }
                        }
                        // Alpha is applied only when baseInfo is non-null. Otherwise
                        // requireNonNull throws, and the empty catch skips the update.
                        try {
                            Objects.requireNonNull(OnlineDataState.baseInfo);
                            // Example: progress 128 gives an alpha of 128/255f, about 0.50.
                            activity.simAnimView.setAlpha(alpha / 255f);
                        } catch (Exception e) {
                        }
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        }
        return convertView;
    }

    public TransparencyAdapter(Context context2, ArrayList<CountedName> items2) {
        this.context = context2;
        this.items = items2;
        this.inflater = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) context2.getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels / 3;
        this.prefs = PrefsProvider.get(context2);
        this.prefsEditor = this.prefs.edit();
    }
}
