/*
 * Authenticates the consumer for a brand against the identity provider and keeps the stored
 * session in step with the result. The execute method fails at once when the brand has no
 * conversation params. It skips the request when an existing session is in sign-up state or has
 * expired, and resets that session instead. Otherwise it gathers the servers and the session and
 * auth tokens from the brand's auth config, then calls the session manager's authenticate with a
 * callback. Every completed path ends in cleanupAfterAuth, while an auth failure is reported as a
 * task error.
 */
package app.task;

import android.text.TextUtils;

import java.util.List;

import config.ConfigProvider;

import core.AuthConfig;
import core.SessionStore;
import core.TaskTracer;

import prefs.AppPreferences;

import sdk.App;
import sdk.FeatureToggles;

import session.ConversationParams;
import session.SessionState;

import callbacks.AuthCallback;

import models.SessionInfo;

import failures.AuthError;

import messaging.ConnectionFailureReason;
import messaging.ConversationSdkManager;
import messaging.SocketEventType;

import codes.ErrorCode;

import logging.Logger;

public class IdpTask extends ConnectionTask {

    /**
     * The pushToken argument is stored as clientId and later passed to authenticate.
     */
    public IdpTask(ConfigProvider configProvider, SessionStore sessionStore, String pushToken) {
        this.clientId = pushToken;
        this.configProvider = configProvider;
        this.sessionStore = sessionStore;
    }

    @Override
    public void execute() {
        Logger.instance.info("IdpTask", "Running IDP task...");
        TaskTracer.startIdp();
        ConversationParams connectionParams = configProvider.getConversationParams(brandId);
        if (connectionParams == null) {
            Logger.instance.error("IdpTask", ErrorCode.ERR_000000C7, "getLPAuthenticationParams: getLPAuthenticationParams returns null for brand with id: " + brandId);
            listener.onTaskFailed(SocketEventType.IDP, ConnectionFailureReason.IDP,
                    new NullPointerException("Auth of defined brand id: " + brandId + " is null"));
            return;
        }
        App app = App.instance;
        // The skip needs a current session. With no session, authentication goes ahead even in
        // sign-up state or when expiry is flagged.
        if (app.getSessionManager().getCurrentSession() != null && (connectionParams.getState() == SessionState.SIGN_UP || app.getSessionManager().isSessionExpired())) {
            app.getSessionManager().resetSession();
            cleanupAfterAuth();
            Logger.instance.info("IdpTask", "Not sending Idp request -> mark IdpTask completed");
            return;
        }
        List<String> servers = configProvider.getServerList(brandId);
        AuthConfig authConfig = configProvider.getAuthConfig(brandId);
        final String appInstallId = authConfig == null ? null : authConfig.getSessionToken();
        String jwt = authConfig == null ? null : authConfig.getAuthToken();
        // A missing auth config means no session token, no auth token and no refresh.
        boolean refresh = authConfig != null && authConfig.isAuthRefreshNeeded();
        if (refresh) {
            refreshSessionIfUnauthenticated();
        }
        // When there is no refresh, auth params with an empty client id cause the auth token to be
        // dropped, so authenticate receives a null jwt.
        if (!refresh && authConfig != null && authConfig.getAuthParams() != null) {
            if (TextUtils.isEmpty(authConfig.getAuthParams().getClientId())) {
                jwt = null;
            }
        }
        app.getSessionManager().authenticate(connectionParams, resolveIdp(), clientId, servers, appInstallId, jwt, refresh, new AuthCallback() {
            @Override
            public void onAuthFailed(AuthError error) {
                // Only a non-null error is passed on. Its code and message reach the listener as
                // the task error and the exception.
                if (error != null) {
                    Logger.instance.info("IdpTask", "onAuthFailed: error: " + error.toString());
                    listener.onTaskError(SocketEventType.IDP, ConnectionFailureReason.IDP, error.getErrorCode(), error.getErrorMessage());
                }

            }

            @Override
            public void onSessionChanged(SessionInfo oldSession, SessionInfo newSession) {
                saveSessionUpdate(oldSession, newSession);
                // The session record moves from the old consumer to the new one after the logout
                // cleanup for that pair has run.
                sessionStore.clearSession(oldSession.getConsumerId());
                sessionStore.saveSession(brandId, newSession.getConsumerId());
                cleanupAfterAuth();
            }

            @Override
            public void onAuthSuccess(SessionInfo session) {
                Logger.instance.info("IdpTask", "onAuthSuccess: Consumer: " + Logger.instance.describeSession(session));
                sessionStore.saveSession(brandId, session.getConsumerId());
                cleanupAfterAuth();
            }
        });
    }

    /**
     * Runs on every completed path. It always marks the auth config as sent, and also as completed
     * unless the brand's feature toggle is enabled. It then ends the trace and signals success.
     */
    private void cleanupAfterAuth() {
        final AuthConfig authConfig = configProvider.getAuthConfig(brandId);
        if (authConfig != null) {
            authConfig.markSent();
            if (!FeatureToggles.getInstance().isEnabled(brandId)) {
                authConfig.markCompleted();
            }
        }
        TaskTracer.endIdp();
        listener.onSuccess();
    }

    private void saveSessionUpdate(SessionInfo oldSession, SessionInfo newSession) {
        final String newConsumer = newSession.getConsumerId();
        final String oldConsumer = oldSession.getConsumerId();
        ConversationSdkManager.getInstance().getManager().logoutCleanup(brandId, oldConsumer, newConsumer);
    }

    /**
     * Clears the stored session for the current consumer only when that session's state code
     * equals UN_AUTH, so a refresh starts without stale unauthenticated data.
     */
    private void refreshSessionIfUnauthenticated() {
        SessionInfo oldSession = App.instance.getSessionManager().getCurrentSession();
        if (oldSession != null && oldSession.getState().getCode().equals(SessionState.UN_AUTH)) {
            sessionStore.clearSession(oldSession.getConsumerId());
        }
    }

    /**
     * Resolves the identity provider host in this order: the brand config value 'idp', then the
     * brand-scoped 'idp' preference, then the 'asyncMessagingEnt' value with its first 'msg'
     * replaced by 'idp'. For example, 'msg-host' becomes 'idp-host'.
     */
    private String resolveIdp() {
        String brandIdp = configProvider.getConfigValue(brandId, "idp");
        if (TextUtils.isEmpty(brandIdp)) {
            brandIdp = AppPreferences.getInstance().getString("idp", brandId, null);
        }

        return TextUtils.isEmpty(brandIdp) ? configProvider.getConfigValue(brandId, "asyncMessagingEnt").replaceFirst("msg", "idp") : brandIdp;
    }

    @Override
    public String getTaskName() {
        return "IdpTask";
    }

    private final SessionStore sessionStore;
    private ConfigProvider configProvider;
    private String clientId;
}
