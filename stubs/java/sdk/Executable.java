/*
 * Stand-in for the chat vendor's SDK (not served by any registry): a unit of work the SDK's
 * connection tasks (app.task.Task) run.
 */
package sdk;

public interface Executable {
    void execute();
}
