/*
 * Contract to start and stop a session and report whether it is active.
 */
package connection;

public interface SessionLifecycle {

    void onStart();

    void onStop();

    boolean isActive();

}
