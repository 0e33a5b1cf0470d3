/*
 * Fetches a chat authentication token with a GET to the chat endpoint, with no body and no step-up
 * token, and reads the reply as TokenResponse.
 */
package app.request;

import org.json.JSONObject;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.TokenResponse;

public class LivePersonAuthTokenRequest extends BankRequest {
    @Override
    public String getStepUpToken() {
        return null;
    }

    @Override
    public String getActionName() {
        // The reconnect subclass overrides only this name, so connect and reconnect replies arrive
        // under different keys.
        return "LivePersonAuthTokenRequestConnect";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return TokenResponse.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault().buildApiUrl("user/LivePersonChat");
    }


    @Override
    public JSONObject toJson() {
        return null;
    }
}
