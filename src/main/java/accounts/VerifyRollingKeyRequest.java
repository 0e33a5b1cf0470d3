/*
 * Builds the JSON body for verifying a rolling key: toJson reads two values from the
 * RollingKeyStepupDetails set through setAuthInfo and writes them under "AuthenticationBlob" and
 * "MobileDeviceIdentifier".
 */
package accounts;

import java.util.HashMap;

import payments.RollingKeyStepupDetails;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;

public class VerifyRollingKeyRequest implements Request2 {

	private String requestName = "VerifyRollingKeyRequest";
	private String deviceId;
	private RollingKeyStepupDetails authInfo;
	
	@Override
	public String toJson() {
        JSONObject jo = new JSONObject(new HashMap());
        
		try {
	        // setAuthInfo must run before toJson, which reads authInfo directly; a JSONException
	        // is logged and the partly filled object is still returned.
	        jo.put("AuthenticationBlob", authInfo.getKeyValue());
	        jo.put("MobileDeviceIdentifier", authInfo.getStepupValue());
        } catch(JSONException je) {
        	AppLogger.logErrorWithThrowable(requestName, "JSONException", je);
        }

        return jo.toString();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setAuthInfo(RollingKeyStepupDetails authInfo) {
		this.authInfo = authInfo;
	}
}
