/*
 * Base for tasks that report a plain completion or failure through a TaskListener.
 */
package app.task;

public abstract class ListenerTask extends Task {

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    protected TaskListener listener;
}
