/*
 * Supplies list rows with a slider and a percent label for the key volume. The volume is a float
 * from 0 to 1, stored under the key named by the key_volume string resource, with a default of
 * 0.5. Every bind also records the music stream's maximum volume under "maxSound". Moving the
 * slider on a matching row marks OnlineDataState as changed and commits the new fraction.
 */
package app.diy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewSubTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import java.util.ArrayList;

import app.model.CountedName;
import prefs.PrefsProvider;

public class VolumeAdapter extends BaseAdapter
{
	public ArrayList<CountedName> items;
	public Context context;
	public final LayoutInflater inflater;
	public SharedPreferences                 preferences;
	public SharedPreferences.Editor          preferencesEditor;
	public static final int defaultPosition = 0;

	public class VolumeViewHolder extends RecyclerView.ViewHolder
	{
		public View itemView;
		public SeekBar volumeSeekBar;
		public LEDTextViewSubTitle percentLabel;

		public VolumeViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			volumeSeekBar = this.itemView.findViewById(R.id.background_sound_bar);
			percentLabel = this.itemView.findViewById(R.id.volume_percent);
		}
	}

	public VolumeAdapter(Context context, ArrayList<CountedName> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferences = PrefsProvider.getPreferences(context);
		preferencesEditor = preferences.edit();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VolumeViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_volume, null);
			holder = new VolumeViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A reused row view brings its holder back through the tag set at inflation.
			holder = (VolumeViewHolder) convertView.getTag();
		}

		//get current key hint volume
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Read and committed again on every bind, so "maxSound" follows the device's music stream
		// range.
		int maxSound = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		preferencesEditor.putInt("maxSound", maxSound).commit();
		// A float fraction: the default 0.5 puts the slider at 50 and the label at 50%.
		float mVolume = preferences.getFloat(context.getResources().getString(R.string.key_volume), 0.5f);
		// Every row shows the stored volume, whatever its name.
		holder.volumeSeekBar.setProgress((int) (mVolume * 100));
		TitleFormatter.setTitleText((int) (mVolume * 100), "%", holder.percentLabel);
		// Only when the row's name contains "key_volume" does the slider get a listener that
		// writes back.
		if (items.get(position).name.contains("key_volume")) {
			holder.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					OnlineDataState.changed = true;

					// Progress maps back to a fraction, so 73 becomes 0.73f. Committing on each
					// change keeps the stored value in step during a drag.
					preferencesEditor.putFloat(context.getResources().getString(R.string.key_volume), progress / 100.0f).commit();
					TitleFormatter.setTitleText((int) (progress), "%", holder.percentLabel);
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
		// One row for each item, unlike the single-row sparkle list.
		return items.size();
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
