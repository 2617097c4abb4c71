// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview), which no registry here
// serves: a horizontal RecyclerView that always settles with one item centred (a PagerSnapHelper),
// telling its listeners when a scroll starts and ends, how far it has gone, and which item is now
// current.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener> scrollStateListeners = new ArrayList<>();
    private int currentPosition = NO_POSITION;
    private int transitionTimeMillis = 150;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    ViewHolder holder = holderAt(currentPosition);
                    if (holder != null) {
                        for (ScrollStateChangeListener l : scrollStateListeners) l.onScrollStart(holder, currentPosition);
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dx == 0 || scrollStateListeners.isEmpty()) return;
                int target = snappedPosition();
                View current = findViewHolderForAdapterPosition(currentPosition) != null ? findViewHolderForAdapterPosition(currentPosition).itemView : null;
                float offset = current == null || current.getWidth() == 0 ? 0f
                        : (getWidth() / 2f - (current.getLeft() + current.getWidth() / 2f)) / current.getWidth();
                for (ScrollStateChangeListener l : scrollStateListeners) {
                    l.onScroll(offset, currentPosition, target, holderAt(currentPosition), holderAt(target));
                }
            }
        });
    }

    private ViewHolder holderAt(int position) {
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }

    private int snappedPosition() {
        View snapped = snapHelper.findSnapView(getLayoutManager());
        return snapped == null ? NO_POSITION : getChildAdapterPosition(snapped);
    }

    private void settle() {
        int position = snappedPosition();
        if (position == NO_POSITION) return;
        ViewHolder holder = holderAt(position);
        if (holder != null) {
            for (ScrollStateChangeListener l : scrollStateListeners) l.onScrollEnd(holder, position);
        }
        if (position != currentPosition) {
            currentPosition = position;
            for (OnItemChangedListener l : itemChangedListeners) l.onCurrentItemChanged(holder, position);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        currentPosition = NO_POSITION;
        if (adapter != null && adapter.getItemCount() > 0) {
            post(() -> {
                currentPosition = 0;
                for (OnItemChangedListener l : itemChangedListeners) l.onCurrentItemChanged(holderAt(0), 0);
            });
        }
    }

    public int getCurrentItem() {
        return currentPosition;
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public int getItemTransitionTimeMillis() {
        return transitionTimeMillis;
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    public void removeItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.remove(listener);
    }

    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollStateListeners.add(listener);
    }

    public void removeScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollStateListeners.remove(listener);
    }
}
