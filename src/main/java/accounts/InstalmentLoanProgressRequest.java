/*
 * Builds the body of an instalment-loan progress query: toJson puts the account GUID given to the
 * constructor under "AccountGuid" and returns the JSON text.
 */
package accounts;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;

public class InstalmentLoanProgressRequest implements Request2 {
    private final String requestName = "InstalmentLoanProgressRequest";
    private final String name = "InstalmentLoanProgress";
    private String accountGuid;

    public InstalmentLoanProgressRequest(String accountGuid) {
        this.accountGuid = accountGuid;
    }

    @Override
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("AccountGuid", getAccountGuid());
        } catch (JSONException je) {
            AppLogger.logErrorWithThrowable(requestName, "JSONException", je);
        }
        return obj.toString();
    }

    public String getAccountGuid() {
        return accountGuid;
    }
}
