/*
 * Grid span lookup that gives every position a single span, so no item stretches across columns;
 * the activity argument is ignored.
 */
package app.sounds;

import androidx.recyclerview.widget.GridLayoutManager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.soundsapp.LEDSoundListActivity;

public class SingleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  public SingleSpanSizeLookup(LEDSoundListActivity activity) {
  }

  @Override
  public int getSpanSize(int position) {
    return 1;
  }
}
