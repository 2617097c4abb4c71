package app.prefs;

import android.widget.ImageView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

/** Loads a preview image into the view and forwards a string resource to the DIY activity. */
public final class DiyTextHelper
{

	/**
	 * The preview is loaded first. An unknown resource id throws before onOptionSelected is
	 * called.
	 */
	public static boolean showHelpText(LEDDiyActivity p_activity, ImageView p_imageView, int p_resId, boolean p_ghostMeltEnabled)
	{
		p_activity.loadPreviewImage(p_imageView);
		String text = p_activity.getResources().getString(p_resId);
		return p_activity.getPreferenceBoolean(text, p_ghostMeltEnabled);
	}
}
