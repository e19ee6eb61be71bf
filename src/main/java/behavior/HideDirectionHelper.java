/*
 * Gives its base class the numbers for sliding a view out along one axis, chosen by direction. The
 * distance is the measured size plus the margin on the matching side, and the animator translates
 * by the given amount. Direction 0 moves down using height and bottom margin, 1 moves left using
 * width and left margin, and any other value moves right using width and right margin.
 */
package behavior;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.google.android.gms.internal.measurement.A1_2;

public final class HideDirectionHelper extends A1_2 {
    public final int direction;
    
    public HideDirectionHelper(int direction) {
        super(0);
        this.direction = direction;
    }

    @Override
    public final int B(View view, ViewGroup.MarginLayoutParams lp) {
        switch(this.direction) {
            case 0:
                // For example, a height of 120 with a bottom margin of 16 gives 136.
                int y = view.getMeasuredHeight();
                int v = lp.bottomMargin;
                return y + v;
            case 1:
                int measuredWidth = view.getMeasuredWidth();
                int v1 = lp.leftMargin;
                return measuredWidth + v1;
            default:
                int x = view.getMeasuredWidth();
                int m = lp.rightMargin;
                return x + m;
        }
    }

    @Override
    public final int E() {
        switch(this.direction) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public final ViewPropertyAnimator F(View view, int translation) {
        switch(this.direction) {
            case 0:
                return view.animate().translationY((float)translation);
            case 1:
                return view.animate().translationX((float)(-translation));
            default:
                return view.animate().translationX((float)translation);
        }
    }
}
