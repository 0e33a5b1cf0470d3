/*
 * Defines a serializable way to end an activity with a typed result. The static helpers call
 * finishWith with either a null result or the caller's result.
 */
package app.activity;

import android.app.Activity;

import java.io.Serializable;

public interface ActivityFinisher<T> extends Serializable {
    void finishWith(Activity activity, T result);

    /**
     * Ends the activity the finisher's way, with no result.
     */
    @SuppressWarnings("unchecked")
    static void finish(ActivityFinisher finisher, Activity activity) {
        finisher.finishWith(activity, null);
    }

    public static final class Companion {
        /**
         * Passes the result on unless bit 2 of mask is set, in which case null is passed instead.
         * A non-null last argument throws UnsupportedOperationException before anything is called.
         * For example, mask 2 with result "x" sends null, and mask 0 sends "x".
         */
        public static void finishWith(ActivityFinisher activityFinisher, Activity activity, Object result, int mask, Object object) {
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: finish");
            }
            Object value = (mask & 2) != 0 ? null : result;
            activityFinisher.finishWith(activity, value);
        }
    }
}
