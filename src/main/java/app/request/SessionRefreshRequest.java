package app.request;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.ResultWrapper;

/**
 * Keeps the bank session alive while the customer types in the chat: a GET with no
 * body whose plain result nobody waits for.
 */
public class SessionRefreshRequest extends BankRequest {
    @Override
    public String getActionName() {
        return "au.com.brirenix.mobile.actions.session_refresh";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return ResultWrapper.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault().buildApiUrl("session/refresh");
    }
}
