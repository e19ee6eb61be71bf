/*
 * Gathers thin static wrappers over platform inset and attribute APIs. A caller first gets a
 * WindowInsets.Builder from createBuilder, or from createBuilderFrom to start with existing
 * insets. Each apply method then sets one kind of inset on that builder, and the builder is built
 * afterwards. The other methods turn off status bar contrast enforcement on a window and record
 * styleable attribute data on a CoordinatorLayout or ViewPager2.
 */
package ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.util.AttributeSet;
import android.view.Window;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

public abstract class InsetsCompat {
    public static WindowInsets.Builder createBuilder() { return new WindowInsets.Builder(); }

    public static WindowInsets.Builder createBuilderFrom(final WindowInsets insets) {
        // The new builder starts with every inset type of the given insets, so the apply methods
        // below replace only the kinds they set.
        return new WindowInsets.Builder(insets);
    }

    public static void applySystemWindowInsets(final WindowInsets.Builder builder, final Insets insets) { builder.setSystemWindowInsets(insets); }

    public static void applyStableInsets(final WindowInsets.Builder builder, final Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void applySystemGestureInsets(
            final WindowInsets.Builder builder, final Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void applyMandatorySystemGestureInsets(
            final WindowInsets.Builder builder, final Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void applyTappableElementInsets(
            final WindowInsets.Builder builder, final Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void disableStatusBarContrast(final Window window) {
        // Turning off enforcement leaves any scrim behind the status bar up to the app's own
        // colours.
        window.setStatusBarContrastEnforced(false);
    }

    public static void saveCoordinatorAttributes(final CoordinatorLayout view,
            final Context context, final int[] set, final AttributeSet attrs, final TypedArray ta) {
        // The data is recorded with the fixed default style attribute shown and no default style
        // resource.
        view.saveAttributeDataForStyleable(context, set, attrs, ta, 2130903432, 0);
    }

    public static void saveViewPagerAttributes(final ViewPager2 view,
            final Context context, final int[] set, final AttributeSet attrs, final TypedArray ta) {
        // Both defaults are zero, so only explicit attributes and the theme apply.
        view.saveAttributeDataForStyleable(context, set, attrs, ta, 0, 0);
    }
}
