package app.util

import android.os.Handler
import android.os.Looper

/**
 * Debounces calls to an action on the main thread.
 */
class MainThreadDebouncer {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Returns an invoker that runs [action] after [delayMillis] without a newer call,
     * and a function that cancels the pending call.
     */
    fun <T> debounce(
        delayMillis: Long,
        action: (T) -> Unit
    ): Pair<(T) -> Unit, () -> Unit> {
        // Each debounce call gets its own pending slot, so separate pairs never cancel each other.
        var pending: Runnable? = null

        val debounceInvoker = object : (T) -> Unit {
            override fun invoke(value: T) {
                val r = pending
                // Drops the earlier call. With a 300 ms delay, calls at 0 and 200 ms run action
                // once, at 500 ms, with the second value.
                if (r != null) mainHandler.removeCallbacks(r)

                pending = Runnable {
                    action(value)
                }

                mainHandler.postDelayed(pending!!, delayMillis)
            }
        }

        val cancelAction = object : () -> Unit {
            override fun invoke() {
                val r = pending
                if (r != null) mainHandler.removeCallbacks(r)

                // The invoker stays usable after cancelling.
                pending = null
            }
        }

        return Pair(
            first = debounceInvoker,
            second = cancelAction
        )
    }
}
