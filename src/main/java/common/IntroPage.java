/*
 * An abstract page fragment that inflates the shared intro layout and fills its image, title and
 * description from the three resource ids a subclass passes to the constructor.
 */
package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import page.PageFragment;

/**
 * One intro slide: an image above a title and a description.
 */
public abstract class IntroPage extends PageFragment {
    /**
     * Set once by the constructor. Subclasses pass them from no-argument constructors, which
     * fragments need to be recreated.
     */
    public final int imageRes, titleRes, textRes;

    public IntroPage(int imageRes, int titleRes, int textRes) {
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.textRes = textRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.intro_page, container, false);
        ((ImageView) view.findViewById(R.id.intro_image)).setImageResource(imageRes);
        ((TextView) view.findViewById(R.id.intro_title)).setText(titleRes);
        ((TextView) view.findViewById(R.id.intro_text)).setText(textRes);
        return view;
    }
}
