// Stand-in for HorizontalInfiniteCycleViewPager (com.github.devlight:infinitecycleviewpager), which
// no registry here serves: a ViewPager whose pages cycle without end in both directions (the given
// adapter's pages repeat), the side pages shown smaller than the centred one.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Side pages shrink by 0.2 per page of offset, down to a fixed 0.8 at one page or more from the
 * centre, so half a page off gives 0.9. The library's class lets callers set the page scales,
 * scroll duration and interpolator, which this stub does not offer.
 */
public class HorizontalInfiniteCycleViewPager extends ViewPager {
    static final int CYCLES = 1000;

    private PagerAdapter realAdapter;

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
        init();
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOffscreenPageLimit(2);
        setPageTransformer(false, (page, position) -> {
            float scale = 1f - Math.min(1f, Math.abs(position)) * 0.2f;
            page.setScaleX(scale);
            page.setScaleY(scale);
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        super.setAdapter(new CycleAdapter(adapter));
        if (adapter.getCount() > 0) setCurrentItem(CYCLES / 2 * adapter.getCount(), false);
    }

    public PagerAdapter getRealAdapter() {
        return realAdapter;
    }

    /** The page of the given adapter now in the centre. */
    public int getRealItem() {
        int count = realAdapter == null ? 0 : realAdapter.getCount();
        return count == 0 ? 0 : getCurrentItem() % count;
    }

    static class CycleAdapter extends PagerAdapter {
        final PagerAdapter real;

        CycleAdapter(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return real.getCount() * CYCLES;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, position % real.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, position % real.getCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
