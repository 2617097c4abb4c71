/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled. While pagingEnabled is
 * false, it reports that it cannot scroll horizontally, never intercepts touches and ignores its
 * own touch events. Page changes made from code do not check the flag.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LEDToggleScrollableViewPager extends ViewPager {
    public boolean pagingEnabled;

    public LEDToggleScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
        // Keeps up to three pages on each side of the current one built.
        setOffscreenPageLimit(3);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return this.pagingEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean enabled = this.pagingEnabled;
        return enabled ? super.onInterceptTouchEvent(ev) : enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
