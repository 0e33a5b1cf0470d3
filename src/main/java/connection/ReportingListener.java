/*
 * Turns a connection task's callbacks into events on the shared event bus, each tagged with the
 * component name given at construction; SdkComponents passes the task's class simple name.
 * onStateChanged records whether the task succeeded before, and onSuccess uses that to choose
 * which event to post. Both failure callbacks post a TaskFailedEvent.
 */
package connection;

import app.task.ConnectionListener;

import connectionevents.TaskCompletedEvent;
import connectionevents.TaskFailedEvent;
import connectionevents.TaskSucceededEvent;

import eventbus.BusListener;
import eventbus.EventBus;
import eventmodel.Event;

import messaging.SocketEventType;
import messaging.ConnectionFailureReason;
import responses.ErrorResponse;

class ReportingListener implements ConnectionListener {

    protected String name;
    private EventBus<BusListener> eventBus;
    /**
     * Stays false until onStateChanged(true) is called.
     */
    private boolean succeeded = false;

    public ReportingListener(EventBus<BusListener> eventBus,
                             String componentName) {
        this.eventBus = eventBus;
        this.name = componentName;
    }

    @Override
    public void onSuccess() {
        Event event;
        // Example: after onStateChanged(true), onSuccess posts TaskCompletedEvent; without that
        // call, or after onStateChanged(false), it posts TaskSucceededEvent.
        if (succeeded) event = new TaskCompletedEvent(name);
        else event = new TaskSucceededEvent(name);
        eventBus.post(event);
    }

    @Override
    public void onTaskError(SocketEventType eventType,
                            ConnectionFailureReason reason,
                            ErrorResponse errorInfo,
                            Exception e) {
        TaskFailedEvent event;
        // Differs from onTaskFailed only by also carrying the ErrorResponse.
        event = new TaskFailedEvent(name, eventType, reason, errorInfo, e);
        eventBus.post(event);
    }

    @Override
    public void onStateChanged(boolean succeeded) {
        this.succeeded = succeeded;
    }

    @Override
    public void onTaskFailed(SocketEventType eventType,
                             ConnectionFailureReason failureReason,
                             Exception e) {
        TaskFailedEvent event = new TaskFailedEvent(name, eventType, failureReason, e);
        eventBus.post(event);
    }

}
