/*
 * Window-insets listener that turns the system-bar insets into view padding, split by kind so the
 * app bar takes the top inset and the content takes the sides and bottom. The insets are returned
 * unconsumed, so other views still receive them.
 */
package insets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a screen's views clear of the system bars: kind 1 is the app bar, any other kind (0, 23, 25)
 * the content.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.kind) {
            // Kind 1 pads only the top and zeroes the rest. Other kinds pad left, right and bottom
            // and leave top at 0.
            case 1:
                // Example: a 63 px status bar gives the app bar top padding 63 and no other
                // padding; any padding from the layout is replaced.
                view.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0);
                return insets;
            default:
                // With 0 px sides and a 126 px navigation bar, the content gets bottom padding 126
                // and top 0.
                view.setPadding(insets.getInsets(WindowInsetsCompat.Type.systemBars()).left, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).right, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return insets;
        }
    }
}
