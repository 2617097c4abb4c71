/*
 * A ViewPager whose touch handlers always return false, so a swipe never moves it, while the child
 * views still get their own touches.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager the user cannot swipe: pages change only through setCurrentItem.
 */
public class LEDNonSwipeableViewPager extends ViewPager {

    public LEDNonSwipeableViewPager(Context context) {
        super(context);
    }

    public LEDNonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting leaves every touch to the page's children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
