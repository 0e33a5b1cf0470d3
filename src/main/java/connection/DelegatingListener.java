/*
 * Base for a chain of bus listeners. Each instance holds an optional parent, and every
 * connection-event handler passes the event up unless a subclass overrides it. A subclass handles
 * only the events it overrides, and the rest travel up to the root, whose parent is null, where
 * they stop. onActivate and onDeactivate travel the same way. isConnected and isInProgress are not
 * delegated and answer false here.
 */
package connection;

import connectionevents.BackgroundEvent;
import connectionevents.ClearEvent;
import connectionevents.ConnectEvent;
import connectionevents.DisconnectEvent;
import connectionevents.FieldUtils;
import connectionevents.ForegroundEvent;
import connectionevents.LogoutEvent;
import connectionevents.NetworkAvailableEvent;
import connectionevents.NetworkLostEvent;
import connectionevents.ShutDownEvent;
import connectionevents.SocketClosedEvent;
import connectionevents.SocketErrorEvent;
import connectionevents.SocketOpenedEvent;
import connectionevents.TaskCompletedEvent;
import connectionevents.TaskFailedEvent;
import connectionevents.TaskSucceededEvent;
import connectionevents.TokenExpiredEvent;

import eventbus.BusListener;

// Forwards every event to the parent listener, if there is one.
public class DelegatingListener implements BusListener {
    protected final String name;
    protected final String label;
    /**
     * Package-private and not final, so classes in this package can relink an instance to a
     * different parent after construction.
     */
    DelegatingListener parent;

    public DelegatingListener(String name, String label) {
        // A listener built this way is a root: events that reach it go no further.
        this(null, name, label);
    }

    public DelegatingListener(DelegatingListener parent, String name, String label) {
        this.parent = parent;
        this.name = name;
        this.label = label;
    }

    @Override
    public void onActivate() {
        if (parent != null) parent.onActivate();
    }

    @Override
    public void onDeactivate() {
        if (parent != null) parent.onDeactivate();
    }

    public void onConnect(ConnectEvent event) {
        if (parent != null) parent.onConnect(event);
    }

    public void onDisconnect(DisconnectEvent event) {
        if (parent != null) parent.onDisconnect(event);
    }

    /**
     * Not delegated: the base answers false whatever the parent would report.
     */
    public boolean isConnected() {
        return false;
    }

    public boolean isInProgress() {
        return false;
    }

    public void onBackground(BackgroundEvent event) {
        if (parent != null) parent.onBackground(event);
    }

    public void onForeground(ForegroundEvent event) {
        if (parent != null) parent.onForeground(event);
    }

    public void onNetworkAvailable(NetworkAvailableEvent event) {
        if (parent != null) parent.onNetworkAvailable(event);
    }

    public void onNetworkLost(NetworkLostEvent event) {
        if (parent != null) parent.onNetworkLost(event);
    }

    public void onSocketOpened(SocketOpenedEvent event) {
        if (parent != null) parent.onSocketOpened(event);
    }

    public void onSocketClosed(SocketClosedEvent event) {
        if (parent != null) parent.onSocketClosed(event);
    }

    public void onSocketError(SocketErrorEvent event) {
        if (parent != null) parent.onSocketError(event);
    }

    public void onTaskCompleted(TaskCompletedEvent event) {
        if (parent != null) parent.onTaskCompleted(event);
    }

    public void onLogout(LogoutEvent event) {
        if (parent != null) parent.onLogout(event);
    }

    public void onClear(ClearEvent event) {
        if (parent != null) parent.onClear(event);
    }

    public void onFieldUtils(FieldUtils event) {
        if (parent != null) parent.onFieldUtils(event);
    }

    public void onShutDown(ShutDownEvent event) {
        if (parent != null) parent.onShutDown(event);
    }

    public void onTaskFailed(TaskFailedEvent event) {
        if (parent != null) parent.onTaskFailed(event);
    }

    public void onTaskSucceeded(TaskSucceededEvent event) {
        if (parent != null) parent.onTaskSucceeded(event);
    }

    public void onTokenExpired(TokenExpiredEvent event) {
        if (parent != null) parent.onTokenExpired(event);
    }

    @Override
    public String toString() {
        // Returns only name; label does not appear.
        return this.name;
    }
}
