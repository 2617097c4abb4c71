package app.prefs;

import android.widget.ImageView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

/** Sets the state drawable on the view and forwards a string resource to the DIY activity. */
public final class DiyLabelHelper
{

	/**
	 * The state drawable is set first. An unknown resource id throws before onOptionSelected is
	 * called.
	 */
	public static boolean showLabel(LEDDiyActivity p_activity, ImageView p_imageView, int p_resId, boolean p_ghostMeltEnabled)
	{
		p_activity.setStateDrawable(p_imageView);
		String text = p_activity.getResources().getString(p_resId);
		return p_activity.getPreferenceBoolean(text, p_ghostMeltEnabled);
	}
}
