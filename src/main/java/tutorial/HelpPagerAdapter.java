/*
 * Supplies a ViewPager with one ImageView per entry of HELP_IMAGES, built when the pager asks for
 * a page and removed when it lets go of it.
 */
package tutorial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

/**
 * Pages of the help screen, one image each.
 */
public class HelpPagerAdapter extends PagerAdapter {
    /**
     * The array order is the page order, and its length is the page count.
     */
    public static final int[] HELP_IMAGES = {R.drawable.help_1, R.drawable.help_2, R.drawable.help_3};
    public final Activity activity;

    public HelpPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return HELP_IMAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(HELP_IMAGES[position]);
        // The page view is its own key, so isViewFromObject compares by identity and destroyItem
        // casts it back.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
