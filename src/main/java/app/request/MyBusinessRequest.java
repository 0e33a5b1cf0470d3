/*
 * Issues a body-less GET to the ONTLOGOFF path and reads the reply as Result. Its action string is
 * also the delivery key for that reply.
 */
package app.request;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.Result;

public class MyBusinessRequest extends BankRequest {
    @Override
    public String getActionName() {
        return "au.com.brirenix.mobile.actions.mybusinessismyown";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return Result.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault()
                .buildApiUrl("ONTLOGOFF");
    }
}
