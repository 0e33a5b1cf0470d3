/*
 * POSTs an authentication blob and a device identifier as JSON to the rolling-key step-up endpoint
 * and reads the reply as ResponseStatus. Unlike most sibling requests, it carries a mutable
 * step-up token. That token is null until setStepUpToken is called, so a caller that needs it sent
 * must set it before the request goes out.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.ResponseStatus;

public class RollingKeyStepUpRequest extends BankRequest {
    private String authenticationBlob;
    private String mobileDeviceIdentifier;
    private String stepUpToken;

    public RollingKeyStepUpRequest(String authenticationBlob, String mobileDeviceIdentifier) {
        this.authenticationBlob = authenticationBlob;
        this.mobileDeviceIdentifier = mobileDeviceIdentifier;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault().buildApiUrl("user/RollingKeyStepUp");
    }

    @Override
    public JSONObject toJson() {
        Map<String,Object> map = new HashMap<>();
        map.put("AuthenticationBlob", authenticationBlob);
        map.put("MobileDeviceIdentifier", mobileDeviceIdentifier);
        // The two constructor values go out under these keys unchanged.
        return new JSONObject(map);
    }

    @Override
    public String getStepUpToken() {
        return stepUpToken;
    }

    @Override
    public String getActionName() {
        return "au.com.brirenix.mobile.actions.rolling_key_stepup";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return ResponseStatus.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * Set this before sending, because getStepUpToken returns whatever was last set, or null.
     */
    public void setStepUpToken(String stepUpToken) {
        this.stepUpToken = stepUpToken;
    }
}
