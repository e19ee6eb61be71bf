package insets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a screen's views clear of the system bars: kind 0 is the content, kind 1 the app bar.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int i) {
        this.kind = i;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.kind) {
            // Kind 0 pads left, right and bottom and leaves top at 0. Other kinds pad only the top
            // and zero the rest.
            case 0:
                int n2 = insets.getInsets(WindowInsetsCompat.Type.systemBars()).right;
                view.setPadding(insets.getInsets(WindowInsetsCompat.Type.systemBars()).left, 0, n2, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return insets;
            default:
                view.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0);
                return insets;
        }
    }
}
