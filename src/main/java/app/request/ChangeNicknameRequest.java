/*
 * Renames an account by POSTing its number and the new nickname as JSON to the AccountNickname
 * endpoint, and reads the reply as PlainResult. Both values are fixed at construction and are read
 * back through their getters when the body is built.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.PlainResult;

public class ChangeNicknameRequest extends BankRequest {
    private String accountNumber;
    private String newNickname;

    public ChangeNicknameRequest(String accountNumber, String newNickname) {
        this.accountNumber = accountNumber;
        this.newNickname = newNickname;
    }

    @Override
    public JSONObject toJson() {
        Map<String, Object> map = new HashMap<>();
        // toJson reads through the getters, so a subclass that overrides them changes the body
        // that is sent.
        map.put("AccountNumber", getAccountNumber());
        map.put("NewAccountNickname", getNewNickname());
        return new JSONObject(map);
    }

    @Override
    public String getStepUpToken() {
        // Returns null like the BankRequest default, so no step-up token goes with this request.
        return null;
    }

    @Override
    public String getActionName() {
        return "au.com.brirenix.mobile.actions.ChangeAccountNicknameRequest";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return PlainResult.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault().buildApiUrl("account/AccountNickname");
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getNewNickname() {
        return newNickname;
    }
}
