/*
 * Sends a credit limit change as a JSON POST to CreditLimitUpdate and reads the reply as Result.
 * The body carries the account and customer identifiers plus both the new and the previous limit.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.Result;

public class CreditLimitUpdateRequest extends BankRequest {
    private String accountGuid;
    private String accountKey;
    private String customerGuid;
    /**
     * Limits are whole ints, so any fractional amount must be rounded by the caller before
     * construction.
     */
    private int newLimit;
    private int oldLimit;

    public CreditLimitUpdateRequest(String accountGuid, String accountKey, String customerGuid, int newLimit, int oldLimit) {
        this.accountGuid = accountGuid;
        this.accountKey = accountKey;
        this.customerGuid = customerGuid;
        this.newLimit = newLimit;
        this.oldLimit = oldLimit;
    }

    @Override
    public JSONObject toJson() {
        Map<String,Object> map = new HashMap<>();
        // Keys here are lower camel case, unlike the capitalised keys in several sibling bodies.
        map.put("accountGuid", this.accountGuid);
        map.put("accountKey", this.accountKey);
        map.put("customerGuid", this.customerGuid);
        // Both limits are sent as JSON strings, not numbers, so a newLimit of 5000 becomes "5000"
        // in the body.
        map.put("newLimit", String.valueOf(this.newLimit));
        map.put("oldLimit", String.valueOf(this.oldLimit));
        return new JSONObject(map);
    }

    @Override
    public String getActionName() {
        return "au.com.brirenix.mobile.actions.credit_limit_update";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return Result.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault().buildApiUrl("account/CreditLimitUpdate");
    }
}
