/*
 * Wraps an AccessibilityRecord that callers pass in as a plain Object, and forwards setSource to
 * it. The static helpers act on a record passed in directly and need no wrapper instance. Equality
 * and hash code come from the wrapped record, so two wrappers around equal records are equal.
 */
package app.accessibility;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

/**
 * The class is a wrapper of {@link AccessibilityRecord}.
 */
public class AccessibilityRecordWrapper {

    private final AccessibilityRecord record;

    @Deprecated
    public AccessibilityRecordWrapper(Object record) {
        // The cast throws ClassCastException for any other type, while null passes through and is
        // stored.
        this.record = (AccessibilityRecord) record;
    }

    @SuppressLint("KotlinPropertyAccess")
    @Deprecated
    public void setSource(View view) {
        record.setSource(view);
    }

    public static void setSourceWithChild(AccessibilityRecord record, View view, int virtualDescendantId) {
        record.setSource(view, virtualDescendantId);
    }

    public static void setMaxScrollX(AccessibilityRecord accessibilityRecord, int maxScrollX) {
        accessibilityRecord.setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY(AccessibilityRecord accessibilityRecord, int maxScrollY) {
        accessibilityRecord.setMaxScrollY(maxScrollY);
    }

    @Deprecated
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccessibilityRecordWrapper)) {
            return false;
        }
        AccessibilityRecordWrapper other = (AccessibilityRecordWrapper) obj;
        // Two wrappers that both hold null are equal, which matches hashCode returning 0 for a
        // null record.
        if (record == null) {
            //noinspection RedundantIfStatement
            if (other.record != null) {
                return false;
            }
        } else if (!record.equals(other.record)) {
            return false;
        }
        return true;
    }

    @Deprecated
    @Override
    public int hashCode() {
        return record == null ? 0 : record.hashCode();
    }
}
