/*
 * Radio button that takes its button tint from XML attributes or, when asked, builds one from
 * theme colors. The constructor reads the attributes and applies any explicit tint.
 * onAttachedToWindow later applies theme colors only if the flag is set and no tint exists yet.
 * The theme tint is computed once and cached in tintList.
 */
package material.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.color.MaterialColors;

import styleable.MaterialStyleable;

import themeoverlay.MaterialWrapper;

import com.google.android.material.resources.MaterialResources;

/**
 * Radio button that can tint its button with colors taken from the current theme.
 */
public class MaterialRadioButton extends AppCompatRadioButton
{
	public ColorStateList  tintList;
	public boolean         useMaterialThemeColors;
	
	/**
	 * Row order matters: a ColorStateList picks the first row whose states all match, and a
	 * negative id means that state must be absent. For example, a button that is enabled and
	 * checked matches row 0.
	 */
	public static final int[][] STATE_LIST =
		{
			{
				android.R.attr.state_enabled, android.R.attr.state_checked,
			},
			{
				android.R.attr.state_enabled, -android.R.attr.state_checked,
			},
			{
				-android.R.attr.state_enabled, android.R.attr.state_checked,
			},
			{
				-android.R.attr.state_enabled, -android.R.attr.state_checked,
			}
		};
	
	public MaterialRadioButton(final Context p_context, final AttributeSet p_attrs)
	{
		super(MaterialWrapper.wrap(p_context, p_attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), p_attrs, R.attr.radioButtonStyle);
		
		TypedArray a = ThemeEnforcement.obtainStyledAttributes(
			getContext(), p_attrs, MaterialStyleable.RADIO_BUTTON,
			R.attr.radioButtonStyle,
			R.style.Widget_MaterialComponents_CompoundButton_RadioButton
		);
		
		// Attribute index 0 is an optional color list for the button tint; index 1 sets the
		// theme-color flag, which defaults to false.
		if (a.hasValue(0))
		{
			setButtonTintList(MaterialResources.getColorStateList(getContext(), a, 0));
		}
		useMaterialThemeColors = a.getBoolean(1, false);
		
		a.recycle();
	}
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (useMaterialThemeColors && getButtonTintList() == null)
		{
			setUseMaterialThemeColors(true);
		}
	}
	public void setUseMaterialThemeColors(boolean p_value)
	{
		useMaterialThemeColors = p_value;
		// Turning the flag off sets the tint to null rather than restoring a tint given in XML.
		setButtonTintList((p_value ? getMaterialThemeColorsTintList() : null));
	}
	private ColorStateList getMaterialThemeColorsTintList()
	{
		if (tintList == null)
		{
			int colorControlActivated      = MaterialColors.getColor(this, R.attr.colorControlActivated);
			int colorOnSurface             = MaterialColors.getColor(this, R.attr.colorOnSurface);
			int colorSurface               = MaterialColors.getColor(this, R.attr.colorSurface);
			int[] colors = new int[STATE_LIST.length];
			
			// Each color is the surface color with another color layered over it: enabled and
			// checked uses the activated control color at full alpha, enabled and unchecked uses
			// the on-surface color at 0.54, and both disabled rows use the on-surface color at
			// 0.38.
			colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0F);
			colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54F);
			colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
			colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
			tintList = new ColorStateList(STATE_LIST, colors);
		}
		return tintList;
	}
}
