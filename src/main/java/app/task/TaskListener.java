/*
 * Callback for task completion, or for failure with the service request and its cause.
 */
package app.task;

import messaging.ServiceRequest;

public interface TaskListener {
    void onComplete();

    void onFailed(ServiceRequest request, Throwable throwable);
}
