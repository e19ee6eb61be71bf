/*
 * Drives a horizontal swipe-to-dismiss gesture for a SwipeDismissBehavior. Capture records the
 * pointer and the view's starting left edge. The clamps keep movement horizontal and within one
 * width of that start. Moving fades the view with distance, and release chooses between sliding
 * back and sliding out.
 */
package behavior;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import swipe.SettleRunnable;

import widget.CursorUtil;

public final class SwipeDismissCallback extends CursorUtil {
    public final SwipeDismissBehavior swipeBehavior;
    /**
     * The child's left edge at capture; every distance and target below is measured from it.
     */
    public int originalX;
    public int activePointer;

    public SwipeDismissCallback(SwipeDismissBehavior swipeBehavior) {
        this.swipeBehavior = swipeBehavior;
        this.activePointer = -1;
    }

    @Override
    public final void onViewDragStateChanged(int state) {
    }

    @Override
    final public void onViewPositionChanged(View view, int left, int top) {
        float startAlphaSwipeDistance = (float)view.getWidth() * swipeBehavior.A;
        float endAlphaSwipeDistance = (float)view.getWidth() * swipeBehavior.B;
        float distance = (float)Math.abs(left - this.originalX);
        // Alpha is 1 up to width times A and 0 from width times B, falling linearly in between.
        // For example, with those at 20 and 100 px, a 60 px drag gives 1 - 40/80 = 0.5.
        if (distance <= startAlphaSwipeDistance) {
            view.setAlpha(1.0F);
        } else if (distance >= endAlphaSwipeDistance) {
            view.setAlpha(0.0F);
        } else {
            float swipeProgress = 1.0F - (distance - startAlphaSwipeDistance) / (endAlphaSwipeDistance - startAlphaSwipeDistance);
            view.setAlpha(Math.min(Math.max(0.0F, swipeProgress), 1.0F));
        }

    }

    @Override
    public final void onViewReleased(View child, float xvel, float yvel) {
        this.activePointer = -1;
        int childWidth = child.getWidth();
        boolean dismiss = false;
        int targetX;
        // For a fling, z 2 dismisses any fling. z 0 dismisses only a rightward fling (leftward in
        // RTL), and z 1 only the opposite direction. Any other z keeps the view.
        if (xvel != 0.0F) {
            boolean isRtl = child.getLayoutDirection() == 1;
            int direction = swipeBehavior.z;
            if (direction == 2) {
                dismiss = true;
            } else if (direction == 0) {
                dismiss = isRtl ? xvel < 0.0F : xvel > 0.0F;
            } else if (swipeBehavior.z == 1) {
                dismiss = isRtl ? xvel > 0.0F : xvel < 0.0F;
            }
        } else {
            // Without velocity, the view is dismissed once it has moved at least half its width in
            // either direction, for example 150 px for a 300 px view.
            int distance = child.getLeft() - originalX;
            int thresholdDistance = Math.round((float)child.getWidth() * 0.5F);
            dismiss = Math.abs(distance) >= thresholdDistance;
        }

        if (dismiss) {
            // A leftward fling always slides the view out to the left.
            if (xvel < 0.0F || child.getLeft() < originalX) {
                targetX = originalX - childWidth;
            } else {
                targetX =originalX + childWidth;
            }
        } else {
            targetX = originalX;
        }

        // targetX is either the start or one full width past it. A SettleRunnable is posted only
        // when w.q returns true for that position.
        boolean shouldSettle = swipeBehavior.w.q(targetX, child.getTop());
        if (shouldSettle) {
            child.postOnAnimation(new SettleRunnable(swipeBehavior, child, dismiss));
        }

    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // Only one pointer can drive a drag: another pointer is refused until release resets
        // activePointer to -1, and swipeBehavior.w must also accept the child.
        return (this.activePointer == -1 || this.activePointer == pointerId) && swipeBehavior.w(child);
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        boolean isRtl = child.getLayoutDirection() == 1;
        int minX;
        int maxX;
        if (swipeBehavior.z == 0) {
            if (isRtl) {
                minX = originalX - child.getWidth();
                maxX = originalX;
            } else {
                minX = originalX;
                maxX = originalX + child.getWidth();
            }
        } else if (swipeBehavior.z == 1) {
            if (isRtl) {
                minX = originalX;
                maxX = originalX + child.getWidth();
            } else {
                minX = originalX - child.getWidth();
                maxX = originalX;
            }
        } else {
            minX = originalX - child.getWidth();
            maxX = originalX + child.getWidth();
        }

        // In LTR, z 0 allows only rightward movement, z 1 only leftward, and any other z both
        // ways; RTL swaps the first two. Each limit is one width from originalX.
        return Math.min(Math.max(minX, left), maxX);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top) {
        return child.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        return child.getWidth();
    }

    @Override
    public final void onViewCaptured(View child, int activePointer) {
        this.activePointer = activePointer;
        this.originalX = child.getLeft();
        ViewParent parent = child.getParent();
        if (parent != null) {
            // y is true only while the parent is told to stop intercepting touches.
            swipeBehavior.y = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeBehavior.y = false;
        }

    }
}
