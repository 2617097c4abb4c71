/*
 * Supplies a single list row with a slider and a percent label for the sparkle transparency. The
 * value runs from 0 to 255 and is kept both in OnlineDataState.sparkleTrans and under
 * "sparkle_trans_tmp". Each bind reloads the shared value from preferences. Each slider move
 * writes it to both places, redraws the label and passes it to the activity's
 * setTwinkleContainerAlpha.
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

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewSubTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import java.util.ArrayList;

import app.model.CountedName;
import prefs.PrefsProvider;

public class SparkleAdapter extends BaseAdapter
{
	public ArrayList<CountedName> items;
	public Context context;
	public final LayoutInflater inflater;
	public SharedPreferences preferences;
	public SharedPreferences.Editor preferencesEditor;

	/**
	 * Used only as a tag on the row view, so the label and slider lookups survive when the view is
	 * reused.
	 */
	public class SparkleViewHolder extends RecyclerView.ViewHolder {
		public View itemView;
		public SeekBar sparkleSeekBar;
		public LEDTextViewSubTitle sparkleLabel;

		public SparkleViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			sparkleLabel = this.itemView.findViewById(R.id.label_sparkle_values);
			sparkleSeekBar = this.itemView.findViewById(R.id.sparkle_seekbar);
		}
	}

	public SparkleAdapter(Context context, ArrayList<CountedName> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int thirdHeight = outMetrics.heightPixels / 3;

		preferences = PrefsProvider.getPreferences(context);
		preferencesEditor = preferences.edit();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SparkleViewHolder holder;
		if (convertView == null) {
			// Inflated once, then tagged with its holder. A reused convertView gets its holder
			// back from the tag.
			convertView = inflater.inflate(R.layout.item_sparkle, null);
			holder = new SparkleViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SparkleViewHolder) convertView.getTag();
		}

		// Defaults to 255 when nothing is stored, which shows as 100%.
		OnlineDataState.sparkleTrans = preferences.getInt("sparkle_trans_tmp", 255);
		// The row's name must contain "sparkle_trans" before the slider is filled and wired.
		if (items.get(position).name.contains("sparkle_trans")) {
			// Integer scaling to a percent: 128 * 100 / 255 is 12800 / 255, which truncates to 50.
			TitleFormatter.setTitleText(OnlineDataState.sparkleTrans * 100 / 255, "%", holder.sparkleLabel);
			holder.sparkleSeekBar.setProgress(OnlineDataState.sparkleTrans);

			holder.sparkleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					OnlineDataState.changed = true;
					OnlineDataState.sparkleTrans = progress;
					// Committed on every change, so the stored value follows the slider during a
					// drag.
					preferencesEditor.putInt("sparkle_trans_tmp", progress).commit();
					TitleFormatter.setTitleText(OnlineDataState.sparkleTrans * 100 / 255, "%", holder.sparkleLabel);

					((LEDDiyActivity) context).setTwinkleContainerAlpha(OnlineDataState.sparkleTrans);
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

	@Override
	public int getCount() {
		// Fixed at one, so only items.get(0) is ever bound, whatever the list holds.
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
}
