/*
 * Keeps two separate one-shot timers, one for the referrer and one for lifecycle, each in its own
 * TimerState. Start, stop and the running checks for each timer are passed straight to that
 * timer's state. Starting wraps the caller's task in a private runner that takes TimerState's
 * ended flag and then runs the task.
 */
package analytics.timer

class AnalyticsTimers internal constructor() {
    private val referrerTimer: TimerState = TimerState("ADBReferrerTimer")
    private val lifecycleTimer: TimerState = TimerState("ADBLifecycleTimer")

    val enabled = false


    // Timer Tasks -----------------------------------------------------------------------------------------------------
    private fun runReferrerTask(task: () -> Unit, ended: Boolean?) {
        task()
    }

    private fun runLifecycleTask(task: () -> Unit, ended: Boolean?) {
        task()
    }

    // Public ----------------------------------------------------------------------------------------------------------
    fun stopLifecycleTimer(){
        lifecycleTimer.cancel()
    }

    fun stopReferrerTimer(){
        referrerTimer.cancel()
    }

    val isLifecycleTimerRunning: Boolean
        get() = lifecycleTimer.isRunning

    val isReferrerTimerRunning: Boolean
        get() = referrerTimer.isRunning

    fun startLifecycleTimer(timer: Long, timerTask: () -> Unit) {
        // If the lifecycle timer is already running, TimerState ignores this call, so the new task
        // and interval are dropped.
        lifecycleTimer.start(timer) { ended -> runLifecycleTask(timerTask, ended) }
    }

    fun startReferrerTimer(timer: Long, timerTask: () -> Unit) {
        referrerTimer.start(timer) { ended -> runReferrerTask(timerTask, ended) }
    }

}
