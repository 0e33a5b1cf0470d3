/*
 * Fetches user details with a body-less GET to user/userDetails and reads the reply as
 * ContactDetailsResponse, delivered under its action string.
 */
package app.request;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.ContactDetailsResponse;

public class UserDetailsRequest extends BankRequest {
    @Override
    public String getActionName() {
        return "au.com.brirenix.mobile.actions.user_details";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return ContactDetailsResponse.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault().buildApiUrl("user/userDetails");
    }
}
