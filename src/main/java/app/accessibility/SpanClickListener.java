package app.accessibility;

import android.os.Bundle;
import android.view.View;

/**
 * Callback that receives a view together with the arguments of an action.
 */
public interface SpanClickListener {

    /**
     * Handles an action on the given view.
     *
     * @param host the view the action is performed on.
     * @param actionExtras the arguments of the action
     * @return whether the action has been handled.
     */
    boolean onSpanClick(View host, ActionExtras actionExtras);

    /**
     * Base class holding the arguments of an action.
     */
    abstract class ActionExtras {
        /**
         * Package-private and null until setExtras is called.
         */
        Bundle extras;
        public void setExtras(Bundle extras) {
            this.extras = extras;
        }
    }

    /**
     * These subclasses add no state. The concrete type alone tells the listener which action it
     * received.
     */
    final class SpanActionOne extends ActionExtras {}

    final class SpanActionTwo extends ActionExtras {}

    final class SpanActionThree extends ActionExtras {}

    final class SpanActionFour extends ActionExtras {}

    final class SpanActionFive extends ActionExtras {}

    final class SpanActionSix extends ActionExtras {}

    final class SpanActionSeven extends ActionExtras {}
}
