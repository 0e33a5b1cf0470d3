/*
 * Callback contract for a session's lifecycle: start, stop, cancel, timeout, retry and success,
 * plus failures and warnings that carry a ConnectionFailureReason and a message.
 */
package connection;

import messaging.SocketEventType;
import messaging.ConnectionFailureReason;

public interface SessionEventListener {

    void onStart();

    void onStop();

    void onCancel();

    void onTimeout();

    void onRetry();

    void onFailure(SocketEventType eventType, ConnectionFailureReason failureReason, String message);

    void onSuccess();

    void onWarning(ConnectionFailureReason failureReason, String message);
}
