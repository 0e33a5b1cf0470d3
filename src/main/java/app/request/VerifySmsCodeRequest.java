/*
 * Submits an SMS verification code by POST to the StepUp/VerifySms endpoint and reads the reply as
 * StepUpResponse. The body is built from the StepupDetails given at construction. A step-up token
 * can be attached afterwards with setStepUpToken, and until then getStepUpToken returns null.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.StepUpResponse;
import payments.StepupDetails;

public class VerifySmsCodeRequest extends BankRequest {
    private StepupDetails verification;
    private String stepUpToken;

    public VerifySmsCodeRequest(StepupDetails verification) {
        this.verification = verification;
    }

    @Override
    public JSONObject toJson() {
        Map<String, Object> map = new HashMap<>();
        // verification and its three amounts must be non-null when toJson runs, since each amount
        // is turned into a string with toString. An amount of 30 is sent as "30".
        map.put("VerificationCode", verification.getReference());
        map.put("SecondsSinceLastSmsRequest", verification.getFirstAmount().toString());
        map.put("SecondsSinceLastSuccessfulSmsVerify", verification.getSecondAmount().toString());
        map.put("SecondsSinceBeforeLastSmsRequest", verification.getThirdAmount().toString());
        return new JSONObject(map);
    }

    @Override
    public String getStepUpToken() {
        return stepUpToken;
    }

    @Override
    public String getActionName() {
        return "au.com.brirenix.mobile.actions.verify_sms_code";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return StepUpResponse.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault().buildApiUrl("user/StepUp/VerifySms");
    }

    public void setStepUpToken(String stepUpToken) {
        this.stepUpToken = stepUpToken;
    }
}
