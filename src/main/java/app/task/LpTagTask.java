package app.task;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import requests.LpTagFetcher;

import config.ConfigProvider;

import connection.ConnectionParams;

import sdk.App;
import sdk.Callback2;

import models.LpTagConfig;

import utils.RetryScheduler;

import messaging.ConnectionFailureReason;
import messaging.SocketEventType;

import logging.Logger;

import core.TaskTracer;

/**
 * Asks the LPTag service, for the brand's site, whether auto messages are enabled, and stores the
 * answer in the brand's connection params. Each execute call builds a new retry scheduler, resets
 * the retry count and creates a fetcher whose callback may run that same fetcher again after a
 * delay. A reply that asks for retries is retried up to its maximum. When retries run out or no
 * config comes back, the task still succeeds, while a fetch failure fails it.
 */
public class LpTagTask extends ConnectionTask {

    public LpTagTask(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public void execute() {
        Logger.instance.info("LptagTask", "Running LPTag task...");
        TaskTracer.startLptag();
        retryScheduler = new RetryScheduler("Lptag");
        retryCount = 0;
        final List<String> servers = configProvider.getServerList(brandId);
        final String siteId = App.instance.getLpConfig().getSiteId();
        // The fetcher is kept in a field so the callback's retry can run the same instance again.
        fetcher = new LpTagFetcher(siteId, brandId, servers, new Callback2<LpTagConfig, Exception>() {
            @Override
            public void onFailure(Exception e) {
                TaskTracer.endLptag();
                if (e instanceof SSLPeerUnverifiedException) {
                    listener.onTaskFailed(SocketEventType.INVALID_CERTIFICATE, ConnectionFailureReason.INVALID_CERTIFICATE, e);
                }
                else {
                    listener.onTaskFailed(SocketEventType.CSDS, ConnectionFailureReason.CSDS, e);
                }
            }

            @Override
            public void onSuccess(final LpTagConfig lpTagConfig) {
                final Logger logger = Logger.instance;
                if (lpTagConfig != null) {
                    // A positive max-retries value marks a reply that asks to be retried. Example
                    // with max retries 2: replies at count 0 and count 1 schedule retries and
                    // raise the count to 1 and then 2. The third reply finds 2 not below 2 and
                    // succeeds without updating auto messages.
                    if (lpTagConfig.getMaxRetries() > 0) {
                        if (retryCount < lpTagConfig.getMaxRetries()) {
                            logger.info("LptagTask", "onSuccess: Need retry. MaxRetries = " + lpTagConfig.getMaxRetries()
                                    + ", current retry = " + retryCount + ", RetryTimeout = " + lpTagConfig.getRetryTimeout());
                            retryCount++;
                            retryScheduler.executeDelayed(this::retry, lpTagConfig.getRetryTimeout());
                        }
                        else {
                            logger.info("LptagTask", "Done all retries but still didn't get reply. AutoMessages is off. Return success");
                            TaskTracer.endLptag();
                            listener.onSuccess();
                        }
                    }
                    else {
                        // Only a final reply without retries updates the connection params. If the
                        // brand has none, the value is logged but not stored.
                        final ConnectionParams connectionParams = configProvider.getConnectionParams(brandId);
                        if (connectionParams != null) {
                            connectionParams.setAutoMessagesEnabled(lpTagConfig.isAutoMessagesEnabled());
                        }
                        logger.info("LptagTask", "onSuccess: Got AutoMessages feature: " + lpTagConfig.isAutoMessagesEnabled());
                        TaskTracer.endLptag();
                        listener.onSuccess();
                    }
                }
                else {
                    logger.info("LptagTask", "onSuccess: No AutoMessages feature received from LPTag");
                    TaskTracer.endLptag();
                    listener.onSuccess();
                }
            }

            private void retry() {
                fetcher.execute();
            }
        });
        fetcher.execute();
    }

    @Override
    public String getTaskName() {
        return "LptagTask";
    }

    private int retryCount;
    private RetryScheduler retryScheduler;
    private final ConfigProvider configProvider;
    private LpTagFetcher fetcher = null;
}
