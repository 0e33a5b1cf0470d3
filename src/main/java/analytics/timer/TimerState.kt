/*
 * Wraps one java.util.Timer behind a lock so that at most one delayed task is pending at a time.
 * start schedules a one-shot task that fires after the interval in milliseconds. When it fires, it
 * clears the running flag, cancels its own Timer thread and then calls the callback with true.
 * cancel stops any scheduled timer and clears the flag. The running flag and the timer field are
 * only read or written while holding the lock.
 */
package analytics.timer

import com.adobe.marketing.mobile.AdobeCallback

import java.util.Timer
import java.util.TimerTask

import n9.Log

class TimerState(private val debugName: String) {
    private val lock: Any = Any()
    private var timer: Timer? = null
    private var running = false

    val isRunning: Boolean
        get() = synchronized(lock) { running }

    // Public ----------------------------------------------------------------------------------------------------------
    fun start(interval: Long, task: AdobeCallback<Boolean>) {
        synchronized(lock) {
            // A pending timer is never rescheduled, so the earlier interval and callback stay in
            // force.
            if (running) {
                Log.trace("Analytics", "TimerState", "Timer has already started.")
                return
            }

            running = true
            try {
                // Each start creates a new Timer with its own thread, named after debugName.
                val newTimer = Timer(debugName)
                timer = newTimer
                // The run body clears running under the lock before it calls the callback, which
                // runs on the timer thread outside the lock. This lets the callback call start
                // again and schedule a fresh timer. A negative interval makes schedule throw
                // IllegalArgumentException, which the catch below logs.
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        //toggle running to false
                        synchronized(lock) { running = false }
                        // end this one-shot timer's thread once the task has fired
                        newTimer.cancel()
                        // notify the callback that the timer has ended
                        task.call(true)
                    }
                }, interval)
                Log.debug(
                    "Analytics",
                    "TimerState",
                    "%s timer scheduled having timeout %s ms",
                    debugName,
                    interval
                )
            } catch (e: Exception) {
                Log.warning(
                    "Analytics",
                    "TimerState",
                    "Error creating %s timer, failed with error: (%s)",
                    debugName,
                    e
                )
            }
        }
    }

    /**
     * When start was never called, timer is null and only the flag is reset. Cancelling a Timer
     * that has already fired or been cancelled has no effect.
     */
    fun cancel() {
        synchronized(lock) {
            try {
                timer?.cancel()
                Log.debug("Analytics", "TimerState", "%s timer was canceled", debugName)
            } catch (e: Exception) {
                Log.warning(
                    "Analytics",
                    "TimerState",
                    "Error cancelling %s timer, failed with error: (%s)",
                    debugName,
                    e
                )
            }

            // Cleared after cancelling so that a later start can schedule a new timer.
            running = false
        }
    }
}
