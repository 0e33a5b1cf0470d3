/*
 * Receives connection task results: open or closed state changes, success, and failures that carry
 * a socket event, a reason and either an exception or a task error.
 */
package app.task;

import errors.TaskError;

import messaging.ConnectionFailureReason;
import messaging.SocketEventType;

public interface ConnectionListener {
    void onStateChanged(boolean connectionOpen);

    void onSuccess();

    void onTaskFailed(SocketEventType event, ConnectionFailureReason reason, Exception e);

    void onTaskError(SocketEventType event, ConnectionFailureReason reason, TaskError error, Exception e);
}
