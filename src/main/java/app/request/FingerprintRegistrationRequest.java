/*
 * Registers or deregisters this device's touch identity. The constructor's flag picks one of two
 * endpoints, while the JSON body sent by POST is the same for both: it identifies the device and
 * describes its hardware. The reply is read as ResultWrapper.
 */
package app.request;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import accounts.HttpMethod;
import accounts.UserContext;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.ResultWrapper;

public class FingerprintRegistrationRequest extends BankRequest {
    private boolean register;

    public FingerprintRegistrationRequest(boolean register) {
        this.register = register;
    }

    @Override
    public String getStepUpToken() {
        return null;
    }

    @Override
    public String getActionName() {
        return "au.com.brirenix.mobile.actions.UpdateFingerprintRegistrationRequest";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return ResultWrapper.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getUrl() {
        // true selects RegisterTouchIdentity and false selects DeregisterTouchIdentity.
        String url = register
                ? "user/TouchSetup/RegisterTouchIdentity"
                : "user/TouchSetup/DeregisterTouchIdentity";

        return EnvironmentConfig.getDefault().buildApiUrl(url);
    }

    @Override
    public JSONObject toJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", getDeviceId());
        map.put("deviceType", getDeviceDescription());
        return new JSONObject(map);
    }

    private String getDeviceId() {
        // The device id is read from UserContext each time toJson runs and is not stored in the
        // request.
        return UserContext.getInstance().getUniqueDeviceId();
    }

    private String getDeviceDescription() {
        // SDK_INT is the API level number, so the text reads, for example, "Manufacturer: X,
        // Model: Y, Android Version: 33".
        return String.format("Manufacturer: %s, Model: %s, Android Version: %s",
                Build.MANUFACTURER,
                Build.MODEL,
                Build.VERSION.SDK_INT);
    }
}
