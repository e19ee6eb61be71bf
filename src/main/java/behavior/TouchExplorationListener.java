/*
 * When touch exploration turns on and the behavior's F_3 equals 1, calls w(view) on a
 * HideBottomViewOnScrollBehavior for mode 0, or x(view) on a HideViewOnScrollBehavior for any
 * other mode. Turning touch exploration off does nothing.
 */
package behavior;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

import layout.ViewBehavior;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener{
    public final ViewBehavior behavior;
    public final View view;
    public final int mode;

    public TouchExplorationListener(ViewBehavior behavior, View view, int mode) {
        this.mode = mode;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        switch (mode) {
            case 0:
                // behavior must be the class that matches mode, or this cast throws
                // ClassCastException on the first state change.
                HideBottomViewOnScrollBehavior bottomBehavior = (HideBottomViewOnScrollBehavior) this.behavior;
                if (enabled && bottomBehavior.F_3 == 1) {
                    bottomBehavior.w(this.view);
                }
                return;
            default:
                HideViewOnScrollBehavior howBehavior = (HideViewOnScrollBehavior) this.behavior;
                if (enabled && howBehavior.F_3 == 1) {
                    howBehavior.x(this.view);
                }
                return;
        }
    }
}
