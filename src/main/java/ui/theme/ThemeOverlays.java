/*
 * Builds a themed Context for a view from its XML attributes. It resolves materialThemeOverlay,
 * falling back to the default style attribute and resource, and wraps the context in that style.
 * It then applies the view's own theme attribute on top.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import au.com.brirenix.mobile.R;

public class ThemeOverlays {
    private static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] STYLE_ATTRS = new int[]{R.attr.materialThemeOverlay};

    /**
     * android:theme takes precedence over the app theme attribute. For example, android:theme
     * unset (0) with app theme X returns X, and 0 is returned if neither is set.
     */
    private static int getThemeResourceId(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int androidThemeId = typedArray.getResourceId(0, 0);
        int appThemeId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        return androidThemeId == 0 ? appThemeId : androidThemeId;
    }

    private static int getStyleResourceId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, STYLE_ATTRS, defStyleAttr, defStyleRes);
        int styleId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return styleId;
    }

    public static Context wrapWithStyle(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int styleId = ThemeOverlays.getStyleResourceId(context, attributeSet, defStyleAttr, defStyleRes);
        // Skip wrapping when the context already carries this style
        int alreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == styleId ? 1 : 0;
        // Wraps only when an overlay style was found and the context is not already an androidx
        // ContextThemeWrapper with that same style. Otherwise the input context is returned
        // unchanged.
        if (styleId != 0 && alreadyWrapped == 0) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, styleId);
            int themeId = ThemeOverlays.getThemeResourceId(context, attributeSet);
            if (themeId != 0) {
                // The force flag true lets the view's theme attribute override values that the
                // overlay style already set.
                wrapper.getTheme().applyStyle(themeId, true);
            }
            return wrapper;
        }
        return context;
    }
}
