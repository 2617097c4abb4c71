/*
 * Supplies a one-row list whose switch turns keyboard sound effects on or off in the DIY editor.
 * The switch state is read on every bind from the temporary sound-enabled preference. A change
 * marks the online data as changed and commits the new value. Switching off also asks
 * LEDDiyActivity to reset its sound.
 */
package app.diy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CountedName;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import prefs.PrefsProvider;

import java.util.ArrayList;
import java.util.Objects;

public class SwitchAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public Context context;
    public ArrayList<CountedName> items;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public SwitchAdapter(Context context, ArrayList<CountedName> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        prefs = PrefsProvider.getPrefs(context);
        editor = prefs.edit();
    }

    @Override
    public int getCount() {
        // Always one row, and getView never reads items.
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
        SwitchViewHolder holder;
        if (convertView == null) {
            // inflate the layout
            convertView = inflater.inflate(2131624080, null);
            holder = new SwitchViewHolder(convertView);
            convertView.setTag(holder);
        }  else {
            holder = (SwitchViewHolder) convertView.getTag();
        }

        // The stored state is applied before the new listener is attached below.
        holder.toggle.setChecked(prefs.getBoolean(context.getString(R.string.prefs_key_sound_enabled_tmp), false));

        // Replaces any listener left from an earlier bind of a recycled row.
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OnlineDataState.changed = true;
                // Committed at once so that the next bind shows the new state.
                editor.putBoolean(context.getString(R.string.prefs_key_sound_enabled_tmp), isChecked).commit();
                if(OnlineDataState.baseInfo!=null) {
                    Objects.requireNonNull(OnlineDataState.baseInfo);
                }

                // off sound effect
                if(!isChecked){
                    ((LEDDiyActivity)context).resetSound();
                }
            }
        });
        return convertView;
    }

    public class SwitchViewHolder extends RecyclerView.ViewHolder {
        public SwitchCompat toggle;
        public View root;

        public SwitchViewHolder(View v) {
            super(v);
            root = v;
            toggle = v.findViewById(R.id.switchSound);
            LEDTextViewMainTitle on_off = root.findViewById(R.id.on_off_txt);
        }
    }
}
