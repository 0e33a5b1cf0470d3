package analytics

/**
 * Analytics steps of a card temporary lock: the toggle, its confirmation modal and the lock task.
 */
interface CardTaskListener {
    fun onToggleOn()
    fun onToggleOff()
    fun onModalName()
    fun onModalCancel()
    fun onLockCard()
    fun onStarted()
    fun onConfirmed()
    fun onCompleted()
    fun onOffStarted()
    fun onOffCompleted()
}
