/*
 * Fetches remote feature toggles with a body-less GET to user/RemoteFeatureToggle and reads the
 * reply as FeatureToggles, delivered under the action name "RemoteFeatureToggleRequest".
 */
package app.request;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.FeatureToggles;

public class RemoteFeatureToggleRequest extends BankRequest {
    @Override
    public String getActionName() {
        return "RemoteFeatureToggleRequest";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return FeatureToggles.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault()
                .buildApiUrl("user/RemoteFeatureToggle");
    }
}
