/*
 * Base for connection-flow tasks that report through a ConnectionListener. The status map is
 * static, so every instance shares it, and clearTasks empties it for all of them.
 */
package app.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import messaging.OperationStatus;

public abstract class ConnectionTask extends Task {

    public void notifyStateChanged(boolean state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public boolean isBackground() {
        return false;
    }

    public void clearTasks() {
        taskStatuses.clear();
    }

    public ConnectionListener getListener() {
        return listener;
    }

    public abstract String getTaskName();

    /**
     * Returns this, typed as Task, so the call can be chained after construction.
     */
    public Task setListener(ConnectionListener listener) {
        this.listener = listener;
        return this;
    }

    protected ConnectionListener listener;
    protected static Map<ConnectionTask, OperationStatus> taskStatuses = new ConcurrentHashMap<>();
}
