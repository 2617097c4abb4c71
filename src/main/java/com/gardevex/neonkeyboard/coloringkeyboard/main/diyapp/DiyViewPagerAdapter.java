/*
 * Backs a ViewPager with a caller-filled list of prebuilt views, where each page's key object is
 * the view itself. instantiateItem attaches the view at a position, and destroyItem detaches it.
 * getItemPosition lets the pager drop views that are no longer in the list after
 * notifyDataSetChanged.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the editor's option pager: one ready-made view per page, in list order.
 */
public class DiyViewPagerAdapter extends PagerAdapter {
    public ArrayList<View> views = new ArrayList<>();

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so one still attached elsewhere is detached first;
        // otherwise addView would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = views.indexOf(object);
        // POSITION_NONE tells the pager the page is gone so it destroys it; a view still in the
        // list reports its current index.
        return index < 0 ? POSITION_NONE : index;
    }
}
