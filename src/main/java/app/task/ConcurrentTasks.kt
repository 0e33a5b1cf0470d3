/*
 * Runs a group of connection tasks together and reports one combined result to its own listener.
 * addTask wraps each task's listener in a ConcurrentTaskCallback and records the task as CREATED
 * in the status map on ConnectionTask. execute starts every task still CREATED or FAILURE, marking
 * it STARTED first. The callbacks update that map and signal success only once every entry is
 * SUCCESS, while failures are forwarded selectively. execute and onSuccess change statuses under a
 * lock on this ConcurrentTasks instance.
 */
package app.task

import messaging.OperationStatus
import messaging.SocketEventType
import messaging.ConnectionFailureReason
import errors.TaskError
import failures.ConnectionErrorType
import model.TaskTracker
import logging.Logger

class ConcurrentTasks : ConnectionTask() {
    companion object {
        private const val LOG_TAG = "ConcurrentTasks"
    }

    override fun addTask(task: ConnectionTask) {
        task.setListener(createCallback(task))
        concurrentTasks[task] = OperationStatus.CREATED
    }

    override fun execute() {
        TaskTracker.startAll()
        for ((key, status) in concurrentTasks) {
            synchronized(this) {
                // FAILURE is included so a second execute call retries failed tasks while leaving
                // started or finished ones alone.
                if (status == OperationStatus.CREATED || status == OperationStatus.FAILURE) {
                    key.session = session
                    Logger
                        .debug(LOG_TAG, "Executing task: " + key.getTaskName() + " with state: " + status)
                    concurrentTasks[key] = OperationStatus.STARTED
                    key.execute()
                }
            }
        }
    }

    private fun createCallback(task: ConnectionTask): ConnectionListener {
        return ConcurrentTaskCallback(task, this)
    }

    override fun getTaskName(): String = LOG_TAG

    class ConcurrentTaskCallback internal constructor(
        private val task: ConnectionTask,
        private val concurrentTasks: ConcurrentTasks
    ) : ConnectionListener {

        override fun onSuccess() {
            synchronized(concurrentTasks) {
                Logger.debug(LOG_TAG, "Finished executing task: " + task.getTaskName())
                ConnectionTask.concurrentTasks[task] = OperationStatus.SUCCESS
                if (allTasksSucceeded()) {
                    TaskTracker.finishAll()
                    concurrentTasks.listener?.onSuccess()
                }
            }
        }

        override fun onTaskError(
            type: SocketEventType?,
            reason: ConnectionFailureReason?,
            error: TaskError?,
            exception: Exception?
        ) {
            Logger.warn(LOG_TAG, "Failed to execute task: " + task.getTaskName())
            // Checked before this task is marked FAILURE, so the first ordinary failure is
            // forwarded and later ones are suppressed while any FAILURE remains in the map.
            if (shouldNotifyFailure(reason, error)) {
                concurrentTasks.listener?.onTaskError(type, reason, error, exception)
            }
            ConnectionTask.concurrentTasks[task] = OperationStatus.FAILURE
        }

        override fun onTaskFailed(type: SocketEventType?, reason: ConnectionFailureReason?, exception: Exception?) {
            Logger.warn(LOG_TAG, "Failed to execute task: " + task.getTaskName())
            if (shouldNotifyFailure(reason, null)) {
                concurrentTasks.listener?.onTaskFailed(type, reason, exception)
            }
            ConnectionTask.concurrentTasks[task] = OperationStatus.FAILURE
        }

        override fun onStateChanged(isReconnecting: Boolean) {
            concurrentTasks.listener?.onStateChanged(isReconnecting)
        }

        fun shouldNotifyFailure(reason: ConnectionFailureReason?, error: TaskError?): Boolean {
            // Expired user or token, certificate errors and an invalid SDK version are always
            // forwarded, even after other failures.
            if (error == ConnectionErrorType.USER_EXPIRED ||
                error == ConnectionErrorType.TOKEN_EXPIRED ||
                error == ConnectionErrorType.INVALID_CERTIFICATE ||
                reason == ConnectionFailureReason.INVALID_SDK_VERSION ||
                reason == ConnectionFailureReason.INVALID_CERTIFICATE
            ) {
                return true
            }
            return !ConnectionTask.concurrentTasks.values.any { status ->
                status.compareTo(OperationStatus.FAILURE) == 0
            }
        }

        fun allTasksSucceeded(): Boolean {
            // True also for an empty map, and any STARTED or FAILURE entry holds back the group's
            // success.
            return ConnectionTask.concurrentTasks.values.all { status ->
                status.compareTo(OperationStatus.SUCCESS) == 0
            }
        }
    }
}
