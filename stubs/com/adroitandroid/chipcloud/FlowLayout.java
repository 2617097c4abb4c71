// Stand-in for ChipCloud's FlowLayout (com.adroitandroid:chipcloud), which no registry here serves:
// lays its children out in rows, wrapping to a new row when one is full, each row placed left,
// right or centred, with the minimum horizontal and the vertical spacing between children.
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    public enum Gravity {LEFT, RIGHT, CENTER, STAGGERED}

    protected Gravity gravity = Gravity.LEFT;
    protected int minimumHorizontalSpacing;
    protected int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setMinimumHorizontalSpacing(int spacing) {
        this.minimumHorizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        this.verticalSpacing = spacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int rowWidth = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int needed = rowWidth == 0 ? w : rowWidth + minimumHorizontalSpacing + w;
            if (!unbounded && rowWidth > 0 && needed > maxWidth) {
                height += rowHeight + verticalSpacing;
                widest = Math.max(widest, rowWidth);
                rowWidth = w;
                rowHeight = h;
            } else {
                rowWidth = needed;
                rowHeight = Math.max(rowHeight, h);
            }
        }
        height += rowHeight;
        widest = Math.max(widest, rowWidth);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            int rowWidth = 0, rowHeight = 0, end = start;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    int needed = rowWidth == 0 ? child.getMeasuredWidth() : rowWidth + minimumHorizontalSpacing + child.getMeasuredWidth();
                    if (rowWidth > 0 && needed > maxWidth) break;
                    rowWidth = needed;
                    rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                }
                end++;
            }
            int left = getPaddingLeft();
            if (gravity == Gravity.RIGHT) left += maxWidth - rowWidth;
            else if (gravity == Gravity.CENTER || gravity == Gravity.STAGGERED) left += (maxWidth - rowWidth) / 2;
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + minimumHorizontalSpacing;
            }
            top += rowHeight + verticalSpacing;
            start = end;
        }
    }
}
