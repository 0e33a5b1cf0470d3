/*
 * Passes a click to onSafeClick only when at least 500 ms have passed since the last accepted
 * click. Rejected clicks don't restart the window, so clicks at 0, 300 and 600 ms fire at 0 and
 * 600.
 */
package au.com.brirenix.mobile.components;

import android.view.View;

/**
 * Generic base-class listener for trapping and filtering repeated clicks.
 *
 */
@Deprecated
public abstract class DebouncedClickListener2 implements View.OnClickListener {
    private long intervalMillis = 500;
    private Long lastClickTime;

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if( (lastClickTime == null) || (now - lastClickTime >= intervalMillis) ) {
            onSafeClick(view);
            lastClickTime = now;
        }
    }

    public abstract void onSafeClick(View view);
}
