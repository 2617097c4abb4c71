/*
 * Builds one ImageView per carousel page on demand: instantiateItem loads the poster's banner with
 * Glide and makes a tap open the poster's package in the store, and destroyItem removes that view
 * again. The view itself is the page's key object, which isViewFromObject checks by identity.
 */
package posters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;

import java.util.ArrayList;

import utils.NetworkUtils;

/**
 * Pages of the poster carousel: each shows its banner, and a tap opens the app's store page.
 */
public class PosterAdapter extends PagerAdapter {
    public final LEDMainActivity activity;
    public final ArrayList<PosterItem> posters;

    public PosterAdapter(LEDMainActivity activity, ArrayList<PosterItem> posters) {
        this.activity = activity;
        this.posters = posters;
    }

    @Override
    public int getCount() {
        return posters.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PosterItem poster = posters.get(position);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription(poster.appName);
        // Glide loads the image asynchronously into the view, so the page is shown before its
        // banner arrives.
        Glide.with(activity).load(poster.imagePath).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtils.openAppInStore(activity, poster.pkgName);
            }
        });
        // The pager does not add the returned object itself, so the page must be attached to the
        // container here.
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
