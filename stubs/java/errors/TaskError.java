/*
 * Stand-in for the chat vendor's SDK (not served by any registry): the error a failed connection
 * task reports (app.task.ConnectionListener.onTaskError); nothing reads its members.
 */
package errors;

public class TaskError {
}
