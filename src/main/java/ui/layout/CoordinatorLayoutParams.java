/*
 * Holds the per-child layout settings for a CoordinatorLayout, read from XML attributes: gravity,
 * anchor, keyline and inset edges. When a behavior is declared, its class is resolved from a
 * possibly relative name and built by reflection through a per-thread constructor cache. The
 * behavior is then told it was attached. The public offset, rect, anchor, dodge and changed fields
 * carry working state that the layout reads and writes between passes.
 */
package ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import common.StringFormatter;
import styleable.CoordinatorLayoutAttrs;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity = Gravity.NO_GRAVITY;
    public int keyline = Gravity.NO_GRAVITY;
    /**
     * -1 rather than NO_GRAVITY (0) marks an unset anchor gravity, so an explicit 0 from XML can
     * be told apart from no value.
     */
    public int anchorGravity = -1;
    public int anchorId = View.NO_ID;
    public int dodgeInsetEdges = Gravity.NO_GRAVITY;
    public int insetEdge = Gravity.NO_GRAVITY;
    public boolean hasBehavior = false;
    public CoordinatorBehavior behavior;
    public boolean blocksTouchInteraction, blocksNestedScrollInteraction;
    public boolean changed;
    /**
     * Type 0 asks about touch and type 1 about nested scrolling; any other type never blocks.
     */
    public final boolean blocksInteractionBelow(final int type) {
        return switch (type) {
            case 0 -> blocksTouchInteraction;
            case 1 -> blocksNestedScrollInteraction;
            default -> false;
        };
    }
    public int offsetX, offsetY;
    public final Rect tempRect = new Rect();
    public View anchorView, dodgeView;

    public CoordinatorLayoutParams(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The numeric indexes below are positions within the CoordinatorLayoutAttrs.layout
        // styleable array, so they must stay in step with that array's order.
        final TypedArray ta = context.obtainStyledAttributes(attrs, CoordinatorLayoutAttrs.layout);
        gravity = ta.getInteger(0, Gravity.NO_GRAVITY);
        anchorId = ta.getResourceId(1, View.NO_ID);
        keyline = ta.getInteger(2, Gravity.NO_GRAVITY);
        anchorGravity =
                ta.getInteger(
                        6, -1);
        insetEdge = ta.getInt(5, Gravity.NO_GRAVITY);
        dodgeInsetEdges =
                ta.getInt(
                        4, Gravity.NO_GRAVITY);
        // This is true whenever the attribute is present, even if its string is empty; in that
        // case behavior stays null.
        hasBehavior = ta.hasValue(3);
        if (hasBehavior) {
            String name = ta.getString(3);
            final String widgetPackage = CoordinatorLayout.WIDGET_PACKAGE_NAME;
            CoordinatorBehavior parsed;
            if (TextUtils.isEmpty(name)) {
                parsed = null;
            } else {
                // Relative names resolve against the app package or the widget package
                if (name.startsWith(".")) {
                    // A leading dot resolves against the app package, so ".MyBehavior" in package
                    // "pkg.app" becomes "pkg.app.MyBehavior".
                    name = context.getPackageName() + name;
                } else if (name.indexOf('.') < 0) {
                    if (!TextUtils.isEmpty(widgetPackage)) {
                        name = widgetPackage + "." + name;
                    }
                }
                try {
                    // Behavior constructors are cached per thread by class name
                    final ThreadLocal cache = CoordinatorLayout.sConstructors;
                    Map constructors = (Map) cache.get();
                    if (constructors == null) {
                        constructors = new HashMap<>();
                        cache.set(constructors);
                    }
                    Constructor constructor = (Constructor) constructors.get(name);
                    if (constructor == null) {
                        // The class is loaded without running its static initializers. It must
                        // expose a public constructor matching CONSTRUCTOR_PARAMS, which is later
                        // called with (context, attrs).
                        constructor = Class.forName(name, false, context.getClassLoader())
                                .getConstructor(CoordinatorLayout.CONSTRUCTOR_PARAMS);
                        constructor.setAccessible(true);
                        constructors.put(name, constructor);
                    }
                    parsed = (CoordinatorBehavior) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    // Any lookup, access or construction failure surfaces as a RuntimeException
                    // naming the resolved class, so the inflation that created these params fails.
                    throw new RuntimeException(
                            StringFormatter.concat("Could not inflate Behavior subclass ", name), e);
                }
            }
            behavior = parsed;
        }
        // The typed array is recycled only after every attribute has been read; none of its values
        // may be read after this point.
        ta.recycle();
        // The callback runs last, so the behavior sees every parsed field already set.
        if (behavior != null) behavior.onAttachedToLayoutParams(this);
    }

    /**
     * -2 is WRAP_CONTENT for both width and height.
     */
    public CoordinatorLayoutParams() { super(-2, -2); }

    /**
     * Only the margin and size fields are copied by super; gravity, anchor, behavior and the other
     * coordinator fields keep their defaults.
     */
    public CoordinatorLayoutParams(final CoordinatorLayoutParams p) { super(p); }

    public CoordinatorLayoutParams(final ViewGroup.MarginLayoutParams p) { super(p); }

    public CoordinatorLayoutParams(final ViewGroup.LayoutParams p) { super(p); }
}
