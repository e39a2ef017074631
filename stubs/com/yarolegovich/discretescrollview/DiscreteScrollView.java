// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview, not served): a horizontal
// support RecyclerView whose items snap to the centre, one "current item" at a time, with listeners
// told when the current item changes and when scrolls start, move and end, and an optional
// transformer applied to every item by its distance from the centre.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition;
    private int transitionTimeMillis = 150;
    private boolean slideOnFling;
    private boolean scrolling;
    private boolean currentChangePending;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // The side padding that centres the first and last items is drawn over.
        setClipToPadding(false);
        new Snapper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onScrollState(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformer();
                notifyScroll();
            }
        });
    }

    /**
     * The first item is current until scrollToPosition names another.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        currentPosition = 0;
        currentChangePending = true;
    }

    /**
     * Makes this item the current one, centred, without animation.
     */
    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        currentChangePending = true;
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * With true a fling can move across several items; with false at most one.
     */
    public void setSlideOnFling(boolean result) {
        slideOnFling = result;
    }

    /**
     * How long the snap to an item after a fling takes.
     */
    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> onItemChangedListener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) onItemChangedListener);
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> scrollStateChangeListener) {
        scrollStateListeners.add((ScrollStateChangeListener<ViewHolder>) scrollStateChangeListener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Side padding of half the free width puts an item laid out at the start in the centre.
            int side = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (side != getPaddingLeft()) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
                layoutManager.scrollToPositionWithOffset(currentPosition, 0);
                super.onLayout(changed, l, t, r, b);
            }
        }
        applyItemTransformer();
        if (currentChangePending && getAdapter() != null && getAdapter().getItemCount() > 0) {
            currentChangePending = false;
            post(() -> {
                ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
                for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(itemChangedListeners)) {
                    listener.onCurrentItemChanged(holder, currentPosition);
                }
            });
        }
    }

    private void onScrollState(int newState) {
        if (newState != SCROLL_STATE_IDLE) {
            if (!scrolling) {
                scrolling = true;
                ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
                if (holder != null) {
                    for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(scrollStateListeners)) {
                        listener.onScrollStart(holder, currentPosition);
                    }
                }
            }
            return;
        }
        // The snap helper may have started its final snap while this idle state was dispatched.
        if (!scrolling || getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        scrolling = false;
        View centred = centredChild();
        if (centred == null) {
            return;
        }
        ViewHolder holder = getChildViewHolder(centred);
        int position = holder.getAdapterPosition();
        if (position == NO_POSITION) {
            return;
        }
        for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(scrollStateListeners)) {
            listener.onScrollEnd(holder, position);
        }
        if (position != currentPosition) {
            currentPosition = position;
            for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(itemChangedListeners)) {
                listener.onCurrentItemChanged(holder, position);
            }
        }
    }

    /**
     * Tells the scroll listeners how far the current item has moved from the centre, towards which
     * neighbour.
     */
    private void notifyScroll() {
        ViewHolder current = findViewHolderForAdapterPosition(currentPosition);
        if (current == null || scrollStateListeners.isEmpty()) {
            return;
        }
        float scrollPosition = Math.max(-1f, Math.min(1f, -offsetFromCentre(current.itemView)));
        int newPosition = currentPosition + (scrollPosition > 0 ? 1 : -1);
        if (scrollPosition == 0 || newPosition < 0 || newPosition >= getAdapter().getItemCount()) {
            return;
        }
        ViewHolder newHolder = findViewHolderForAdapterPosition(newPosition);
        for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(scrollStateListeners)) {
            listener.onScroll(scrollPosition, currentPosition, newPosition, current, newHolder);
        }
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, offsetFromCentre(child));
        }
    }

    private View centredChild() {
        View centred = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (centred == null || Math.abs(offsetFromCentre(child)) < Math.abs(offsetFromCentre(centred))) {
                centred = child;
            }
        }
        return centred;
    }

    /**
     * The child's distance from the centre, in child widths; negative to the left.
     */
    private float offsetFromCentre(View child) {
        if (child.getWidth() == 0) {
            return 0f;
        }
        float childCentre = (child.getLeft() + child.getRight()) / 2f;
        return (childCentre - getWidth() / 2f) / child.getWidth();
    }

    /**
     * Centres the nearest item after a drag or fling, limiting a fling to one item unless slide on
     * fling is on, and taking the item transition time to settle.
     */
    private class Snapper extends LinearSnapHelper {

        @Override
        public int findTargetSnapPosition(LayoutManager lm, int velocityX, int velocityY) {
            int target = super.findTargetSnapPosition(lm, velocityX, velocityY);
            if (!slideOnFling && target != NO_POSITION) {
                target = Math.max(currentPosition - 1, Math.min(currentPosition + 1, target));
            }
            return target;
        }

        @Override
        protected SmoothScroller createScroller(LayoutManager lm) {
            return new LinearSmoothScroller(getContext()) {
                @Override
                protected void onTargetFound(View targetView, State state, Action action) {
                    int[] distance = calculateDistanceToFinalSnap(lm, targetView);
                    action.update(distance[0], distance[1], transitionTimeMillis, new DecelerateInterpolator());
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return 100f / displayMetrics.densityDpi;
                }
            };
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {

        /**
         * The holder is null when the item's view is not laid out.
         */
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {

        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }
}
