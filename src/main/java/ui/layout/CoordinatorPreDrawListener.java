/*
 * Forwards every pre-draw pass of the view tree to the coordinator layout's child-change handling
 * as event type 0, and returns true so the draw goes ahead.
 */
package ui.layout;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final CoordinatorLayout coordinatorLayout;

    public CoordinatorPreDrawListener(final CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override public final boolean onPreDraw() {
        // 0 is the pre-draw event type
        coordinatorLayout.onChildViewsChanged(0);
        return true;
    }
}
