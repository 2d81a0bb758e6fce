/*
 * Lets the user drag its child straight down while pulling is enabled, using a ViewDragHelper that
 * both touch hooks feed and that computeScroll drives until a settle finishes. On release, the
 * child's top is compared with the finish anchor. Past it, the child settles to the layout's full
 * height and the completion listener runs at once, before the settle ends. Otherwise the child
 * settles back to zero. Turning pulling off stops both interception and capture, and hands touches
 * back to FrameLayout.
 */
package com.tellevel.wink.custom;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout whose content can be pulled down while pulling is enabled. Let go past the finish
 * anchor, the content leaves and the listener runs; let go before it, the content springs back.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface SwipeCompletedListner {
        void onSwapCompleted();
    }

    /**
     * Takes the touch events and settles the captured child; a sensitivity of 1.0 keeps the normal
     * touch slop.
     */
    private final ViewDragHelper dragHelper;
    private boolean enablePullToBack = true;
    /**
     * Pixels from the top that the child's top must strictly pass to leave; it is 0 until set, so
     * any downward pull of one pixel or more leaves.
     */
    private int finishAnchor;
    private SwipeCompletedListner swipeCompletedListener;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setEnablePullToBack(boolean enablePullToBack) {
        this.enablePullToBack = enablePullToBack;
    }

    /** How far, in pixels, the content must be pulled down to leave. */
    public void setFinishAnchor(int finishAnchor) {
        this.finishAnchor = finishAnchor;
    }

    public void setOnSwipeCompletedListener(SwipeCompletedListner listener) {
        swipeCompletedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepts only while pulling is enabled and only once the helper sees a drag start, so
        // taps still reach the children.
        return enablePullToBack && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablePullToBack) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the later moves and the release of this gesture arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs each frame while a settle is in progress and asks for another frame until the
        // helper reports the child has reached its target.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // While pulling is enabled, any child can be captured with any pointer.
            return enablePullToBack;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper treat vertical moves as drags.
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the top between 0 and the layout's height: with a height of 800, a top of -30
            // becomes 0 and 950 becomes 800.
            return Math.max(0, Math.min(top, getHeight()));
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            // Example: with an anchor of 300, a release at top 320 leaves and settles to the
            // height, while a release at top 300 springs back to 0.
            boolean leave = child.getTop() > finishAnchor;
            dragHelper.settleCapturedViewAt(0, leave ? getHeight() : 0);
            // Redraws so that computeScroll starts stepping the settle.
            invalidate();
            if (leave && swipeCompletedListener != null) {
                swipeCompletedListener.onSwapCompleted();
            }
        }
    }
}
