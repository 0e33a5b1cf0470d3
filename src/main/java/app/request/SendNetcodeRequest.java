package app.request;

import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.JalroTixNetcodeResponse;

/**
 * Asks the server to send a netcode for the step-up named by the netcode token (the claim token of
 * the request that needs it); the reply names where the code went.
 */
public class SendNetcodeRequest extends SendSmsCodeRequest {
    public static final String ACTION_NAME = "au.com.brirenix.mobile.actions.send_netcode";

    @Override
    public String getActionName() {
        return ACTION_NAME;
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return JalroTixNetcodeResponse.class;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault().buildApiUrl("user/StepUp/SendNetcode");
    }

    public String getNetcodeToken() {
        return getCode();
    }

    public void setNetcodeToken(String netcodeToken) {
        setCode(netcodeToken);
    }
}
