/*
 * Deletes one scheduled payment by POSTing its paymentId as a one-field JSON body to
 * deletescheduledpayment, and reads the reply as DeleteResult.
 */
package app.request;

import java.util.HashMap;

import org.json.JSONObject;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.DeleteResult;

public class DeleteScheduledPaymentRequest extends BankRequest {
    private String paymentId;

    public DeleteScheduledPaymentRequest(String paymentId) {
        this.paymentId = paymentId;
    }

    @Override
    public String getStepUpToken() {
        // No step-up token is attached, which matches the BankRequest default.
        return null;
    }

    @Override
    public String getActionName() {
        return "au.com.brirenix.mobile.actions.DeleteScheduledPaymentRequest";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return DeleteResult.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault().buildApiUrl("payment/deletescheduledpayment");
    }

    @Override
    public JSONObject toJson() {
        // The body is built with an anonymous HashMap subclass whose initializer adds the one
        // entry, so paymentId "P1" is sent as {"paymentId":"P1"}.
        return new JSONObject(new HashMap<String, String>() {{
            put("paymentId", paymentId);
        }});
    }
}
