package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * The class is a implementation of {@link ClickableSpan}.
 * On click it performs the given action with the span id as argument.
 */
public final class AccessibilityClickableSpan extends ClickableSpan {

    private final int spanId;
    private final int actionId;
    private final AccessibilityNodeInfoCompat performer;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat performer, int actionId) {
        this.spanId = spanId;
        this.performer = performer;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View textView) {
        // The clicked view is ignored. Each click builds a fresh Bundle, and the action handler
        // must read the span id under this exact key.
        final Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        performer.performAction(actionId, bundle);
    }
}
