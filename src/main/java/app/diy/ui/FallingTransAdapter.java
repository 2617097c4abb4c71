/*
 * Supplies a one-row list whose seek bar sets the transparency of the falling-snow layer in the
 * DIY editor. The value is kept in preferences under falling_trans_tmp, from 0 to 255 with 255 as
 * the default, and is mirrored in OnlineDataState.fallingTrans. Each bind reloads the value from
 * preferences. Each drag writes it back, marks the data as changed, updates the percentage
 * subtitle and applies the value as the snow layer's alpha. A drag also brings the keyboard
 * preview back if it was hidden.
 */
package app.diy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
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

public class FallingTransAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public Context context;
    /**
     * Row descriptors; only each entry's name is read, to decide whether the row gets the
     * transparency control.
     */
    public ArrayList<CountedName> items;
    public SharedPreferences prefs;
    /**
     * A single editor is made in the constructor and reused; every change is committed at once.
     */
    public SharedPreferences.Editor editor;

    public FallingTransAdapter(Context context, ArrayList<CountedName> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");

        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int height = metrics.heightPixels;
        int itemHeight = height / 3;

        prefs = PrefsProvider.getPrefs(context);
        editor = prefs.edit();

    }

    @Override
    public int getCount() {
        // Always one row, so only items.get(0) is bound; the list must hold at least one entry.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final because the seek bar listener below writes to this holder's subtitle.
        final SeekBarViewHolder holder;
        if (convertView == null) {
            // inflate the layout
            convertView = inflater.inflate(R.layout.seekbar_list_item, null);
            holder = new SeekBarViewHolder(convertView);
            convertView.setTag(holder);
        }  else {
            holder = (SeekBarViewHolder) convertView.getTag();
        }

        // Read again on every bind, so the bar shows the last committed value rather than whatever
        // the shared static held.
        OnlineDataState.fallingTrans = prefs.getInt("falling_trans_tmp", 255);
        // The row's name picks the control.
        final String name = items.get(position).name;
        if(name.contains("falling_trans")) {
            // Integer percentage, for example 128 gives 12800 / 255 = 50, and 255 gives 100.
            TitleFormatter.setTitleText(((OnlineDataState.fallingTrans * 100) / 255), "%", holder.subtitle);
            holder.seekBar.setProgress(OnlineDataState.fallingTrans);
            // Attaching a new listener replaces the one from an earlier bind of a recycled row.
            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    OnlineDataState.changed = true;
                    OnlineDataState.fallingTrans = progress;
                    // commit writes synchronously, so the next bind's getInt sees this progress.
                    editor.putInt("falling_trans_tmp", progress).commit();
                    TitleFormatter.setTitleText(((OnlineDataState.fallingTrans * 100) / 255), "%", holder.subtitle);

                    // Requires the adapter to have been built with the DIY activity as its
                    // context.
                    LEDDiyActivity diyActivity = ((LEDDiyActivity) context);
                    int alpha = OnlineDataState.fallingTrans;

                    // bring the keyboard preview back if it is hidden
                    if (LEDDiyActivity.keyboardContainer.getVisibility() == View.GONE) {
                        StoragePaths.previewHidden = false;
                        LEDDiyActivity.keyboardContainer.setVisibility(View.VISIBLE);
                        diyActivity.doneIconView.setVisibility(View.VISIBLE);
                        diyActivity.toolbarContainer.setVisibility(View.VISIBLE);
                        diyActivity.mainContainer.setVisibility(View.GONE);
                        diyActivity.homeIconView.setVisibility(View.GONE);
                        // After the preview is revealed, the bottom bar is shown only when
                        // showPreviewBadge is set.
                        if (StoragePaths.showPreviewBadge) {
                            LEDDiyActivity.bottomBar.setVisibility(View.VISIBLE);
                        } else {
                            LEDDiyActivity.bottomBar.setVisibility(View.GONE);
                        }
                    }

                    try {
                        Objects.requireNonNull(OnlineDataState.baseInfo);
                    } catch (Exception e) {

                    }
                    // The 0 to 255 progress becomes the view's 0 to 1 alpha.
                    diyActivity.snowLayout.setAlpha(alpha / 255f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        return convertView;
    }

    /**
     * Caches the subtitle and seek bar of an inflated row and is stored in the view's tag for
     * reuse.
     */
    public class SeekBarViewHolder extends RecyclerView.ViewHolder {
        public LEDTextViewSubTitle subtitle;
        public View root;
        public SeekBar seekBar;

        public SeekBarViewHolder(View v) {
            super(v);
            root = v;
            subtitle = v.findViewById(R.id.subtitle);
            seekBar = root.findViewById(R.id.seekBar);
        }
    }
}
