/*
 * Closes the brand's socket as a connection task and reports the result through the task listener
 * once the socket reaches a final state. The execute method looks up the socket URL and its
 * current state. Only a live or half-closed socket is closed, and any other state counts as
 * already done. Before it requests the close, it registers a one-shot state listener that removes
 * itself and then signals success or failure.
 */
package app.task;

import sockets.SocketManager;
import sockets.SocketState;

import app.chat.listeners.EventListenerAdapter;

import config.ConfigProvider;

import core.TaskTracer;

import messaging.ConnectionFailureReason;
import messaging.SocketEventType;

import logging.Logger;

public class CloseSocketTask extends ConnectionTask {

    public CloseSocketTask(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public void execute() {
        Logger.instance.info("CloseConnectionTask", "Running close socket task...");
        TaskTracer.startCloseSocket();
        final String url = configProvider.getSocketUrl(brandId);
        final SocketState state = SocketManager.getInstance().getState(url);
        Logger.instance.debug("CloseConnectionTask", "Current socket state: " + state);
        // Only OPEN, CONNECTING and CLOSING need work. Any other state, including CLOSED or ERROR,
        // reports success at once without ending the close trace.
        switch (state) {
            case OPEN:
            case CONNECTING:
            case CLOSING:
                // The listener is registered before the close is requested, so a state change
                // fired during the close is not missed.
                closeSocket(url);
                SocketManager.getInstance().close(url);
                break;
            default:
                listener.onSuccess();
        }
    }

    /**
     * The socketId argument is the socket URL, used as the key when adding and removing the
     * listener.
     */
    private void closeSocket(final String socketId) {
        SocketManager.getInstance().addListener(socketId, new EventListenerAdapter() {
            @Override
            public void onDataReceived(SocketState state) {
                Logger.instance.debug("CloseConnectionTask", "new socket state:" + state.name());
                switch (state) {
                    // CLOSING is an in-between state, so the listener stays registered and keeps
                    // waiting.
                    case CLOSING:
                        return;

                    case CLOSED:
                    case ERROR:
                        SocketManager.getInstance().removeListener(socketId, this);
                        TaskTracer.endCloseSocket();
                        listener.onSuccess();
                        break;

                    // Any other state reached after the request, such as OPEN, means the socket
                    // did not close, and it is reported as a socket failure.
                    default:
                        SocketManager.getInstance().removeListener(socketId, this);
                        final Exception e = new Exception("Failed to close socket. Current status: " + state.name());
                        listener.onTaskFailed(SocketEventType.CLOSING_SOCKET, ConnectionFailureReason.SOCKET, e);
                }
            }
        });
    }

    @Override
    public String getTaskName() {
        return "CloseConnectionTask";
    }

    private ConfigProvider configProvider;
}
