// Stand-in for FlowingDrawer (com.mxn.soul:flowingdrawer-core), which no registry here serves: a
// layout whose first child is the content and whose other child (a FlowingMenuLayout) is a menu
// that slides in from the left over it; openMenu/closeMenu move it (animated or at once), and the
// state goes CLOSED -> OPENING -> OPEN -> CLOSING -> CLOSED. A swipe from the left edge opens it
// (touch mode BEZEL) and a tap on the content outside the open menu closes it.
package com.mxn.soul.flowingdrawer_core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class FlowingDrawer extends FrameLayout {
    public static final int STATE_CLOSED = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPENING = 6;
    public static final int STATE_OPEN = 8;

    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_BEZEL = 1;
    public static final int TOUCH_MODE_FULLSCREEN = 2;

    private int drawerState = STATE_CLOSED;
    private int touchMode = TOUCH_MODE_BEZEL;
    private float downX;

    public FlowingDrawer(Context context) {
        super(context);
    }

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View menu() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = menu();
        if (menu != null && drawerState == STATE_CLOSED) {
            menu.setTranslationX(-menu.getWidth());
            menu.setVisibility(INVISIBLE);
        }
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    public int getTouchMode() {
        return touchMode;
    }

    public int getDrawerState() {
        return drawerState;
    }

    public boolean isMenuVisible() {
        return drawerState == STATE_OPEN || drawerState == STATE_OPENING;
    }

    public void openMenu(boolean animate) {
        move(true, animate);
    }

    public void closeMenu(boolean animate) {
        move(false, animate);
    }

    public void toggleMenu() {
        move(!isMenuVisible(), true);
    }

    private void move(boolean open, boolean animate) {
        View menu = menu();
        if (menu == null) {
            drawerState = open ? STATE_OPEN : STATE_CLOSED;
            return;
        }
        menu.animate().cancel();
        menu.setVisibility(VISIBLE);
        float target = open ? 0 : -menu.getWidth();
        if (!animate) {
            menu.setTranslationX(target);
            settle(menu, open);
            return;
        }
        drawerState = open ? STATE_OPENING : STATE_CLOSING;
        menu.animate().translationX(target).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                menu.animate().setListener(null);
                settle(menu, open);
            }
        }).start();
    }

    private void settle(View menu, boolean open) {
        drawerState = open ? STATE_OPEN : STATE_CLOSED;
        if (!open) menu.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View menu = menu();
        if (menu == null || touchMode == TOUCH_MODE_NONE) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            if (drawerState == STATE_OPEN && downX > menu.getWidth()) return true;
            return drawerState == STATE_CLOSED && (touchMode == TOUCH_MODE_FULLSCREEN || downX < edgeSize());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View menu = menu();
        if (menu == null) return false;
        // A swipe opens the menu only once the finger is lifted more than 24 dp to the right of
        // where it went down, and the menu does not move while the finger drags; in the library,
        // the menu follows the finger and flows open as it is dragged.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (drawerState == STATE_OPEN && downX > menu.getWidth()) closeMenu(true);
            else if (drawerState == STATE_CLOSED && event.getX() - downX > edgeSize()) openMenu(true);
        }
        return true;
    }

    private float edgeSize() {
        return 24 * getResources().getDisplayMetrics().density;
    }
}
