/*
 * Wraps a click action so that clicks arriving within a threshold of the last accepted click are
 * dropped. A plain OnClickListener can be adapted into the action, and the default action does
 * nothing.
 */
package au.com.brirenix.mobile.components

import android.view.View

open class DebouncedClickListener(
    private val thresholdMillis: Long = 500,
    private val action: (View) -> Unit = NoOpClickAction::ignore
) : View.OnClickListener {

    private var lastClickTime = 0L

    @Suppress("unused")
    constructor(clickListener: View.OnClickListener) : this(
        action = ClickListenerAdapter(
            clickListener
        )::forwardClick
    )

    final override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // With the 500 ms default, an accepted click at 1000 makes a click at 1400 return here,
        // while one at 1500 runs.
        if (now - lastClickTime < thresholdMillis) {
            return
        }
        action(view)
        // Set only after an accepted click, so dropped clicks do not extend the window; if the
        // action throws, the time is not updated.
        lastClickTime = now
    }

    private object NoOpClickAction {

        fun ignore(@Suppress("UNUSED_PARAMETER") view: View) {
            // No-op default action
        }
    }

    private class ClickListenerAdapter(private val listener: View.OnClickListener) {

        fun forwardClick(view: View) {
            listener.onClick(view)
        }
    }
}
