/*
 * Parses a rolling-key verification reply into an ApiResponse result and an optional vector
 * string, and maps the result's code to a description through a fixed lookup table. parseResponse
 * marks success before parsing so that any exception thrown while parsing flips it back to false;
 * getErrorDescription reads whatever result that parse left.
 */
package accounts;

import java.util.HashMap;
import java.util.Map;

import payments.ApiResponse;

import org.json.JSONObject;

import app.util.AppLogger;
import app.util.JsonParseHelper;

public class VerifyRollingKeyResponse extends BaseResponse implements Response2 {
    private final String name;
    private String vector;
    private ApiResponse result;
    private String reference;
    private boolean processed;
    private static final Map<String, String> errorMessages;

    static {
        // Static table built once when the class loads; a code missing from it maps to an empty
        // description in getErrorDescription.
        errorMessages = new HashMap<>();
        errorMessages.put("RKSTU001", "CaasServiceUnavailable");
        errorMessages.put("RKSTU002", "TibcoConnectorDown");
        errorMessages.put("RKSTU003", "CaasDeviceDisabled");
        errorMessages.put("RKSTU004", "CaasDeviceLocked");
        errorMessages.put("RKSTU005", "CaasDeviceNotRegistered");
        errorMessages.put("RKSTU099", "GeneralFailure");
    }

    public VerifyRollingKeyResponse() {
        name = "VerifyRollingKeyResponse";
    }

    @Override
    public void parseResponse(final JSONObject obj) {
        try {
            setSuccess(true);

            setResult(new ApiResponse(obj));

            // When the key is absent, vector keeps its prior value, which is null for a new
            // object.
            if (obj.has("Vector")) {
                setVector(JsonParseHelper.getString(obj, "Vector"));
            }

        } catch (final Exception e) {
            setSuccess(false);
            AppLogger.logErrorWithThrowable(name, "JSONException", e);
        }
    }

    @Override
    public String toString() {
        return name;
    }

    public ApiResponse getResult() {
        return result;
    }

    public void setResult(final ApiResponse result) {
        this.result = result;
    }

    public String getErrorDescription() {
        // Returns "" when there is no result, the code is null, or the code is not in the table;
        // e.g. code RKSTU099 yields GeneralFailure.
        if ((null == result) || (null == result.getCode()) || !errorMessages.containsKey(result.getCode())) {
            return "";
        }
        return errorMessages.get(result.getCode());
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public String getVector() {
        return vector;
    }

    public void setVector(String vector) {
        this.vector = vector;
    }
}
