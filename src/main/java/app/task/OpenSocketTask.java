package app.task;

import java.util.List;

import telemetry.SdkAction;
import telemetry.TraceManager;
import telemetry.TraceSpan;

import config.BrandSession;
import config.ConfigProvider;
import config.DeviceInfo;

import core.SocketConnection.SocketClient;
import core.TaskTracer;

import models.SocketRequest;

import sockets.SocketManager;

import logging.Logger;

/**
 * Opens the brand's socket as a background connection task, sending a JWT authorization header and
 * client properties. It never calls the listener itself. Instead it hands the listener and a new
 * open-socket trace span to the brand's socket client before sending the request, so results
 * arrive through that client.
 */
public class OpenSocketTask extends ConnectionTask {

    public OpenSocketTask(ConfigProvider configProvider, BrandSession brandSession) {
        this.configProvider = configProvider;
        this.brandSession = brandSession;
    }

    @Override
    public void execute() {
        TaskTracer.startOpenSocket();
        final String address = configProvider.getSocketUrl(brandId);
        final List<String> servers = configProvider.getServerList(brandId);
        final String jwt = configProvider.getJwtToken(brandId);
        final DeviceInfo configurationHolder = configProvider.getDeviceInfo();
        Logger.instance.info("OpenSocketTask", "Running open socket task. url = " + address);
        final TraceSpan trace = TraceManager.instance.startSpanWithoutAttributes(SdkAction.UMS_OPEN_SOCKET);
        final SocketClient socketClient = brandSession.getSocketClient(brandId);
        // The listener and trace are set before open is called, so the client already has them
        // when socket events arrive.
        socketClient.setListener(listener);
        socketClient.setTrace(trace);
        // The request carries the URL, a timeout of 30000 and the server list.
        final SocketRequest socketRequest = new SocketRequest(address, 30000, servers);
        // The header value has the form 'jwt <token>'. A null token is formatted as the text
        // 'null'.
        socketRequest.addHeader("Authorization", String.format("jwt %1$s", jwt));
        socketRequest.addHeader("Client-Properties", configurationHolder.getClientProperties());
        Logger.instance.info("OpenSocketTask", "execute: connectionParams headers added");
        SocketManager.getInstance().open(socketRequest);
    }

    /**
     * Returning true marks this task as background, unlike the ConnectionTask default.
     */
    @Override
    public boolean isBackground() {
        return true;
    }

    @Override
    public String getTaskName() {
        return "OpenSocketTask";
    }

    private final ConfigProvider configProvider;
    private final BrandSession brandSession;
}
