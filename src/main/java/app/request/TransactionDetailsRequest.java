/*
 * Fetches detail for a transaction with a body-less GET and reads the reply as ProductResult. The
 * query carries the account GUID, a timestamp and a payer-details flag. The constructor routes all
 * three values through the public setters, which can also change them before getUrl builds the
 * URL.
 */
package app.request;

import org.json.JSONObject;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.ProductResult;

public class TransactionDetailsRequest extends BankRequest {
    private String accountGuid;
    private String dateTimeStamp;
    private boolean payerDetails;

    public TransactionDetailsRequest(String accountGuid, String dateTimeStamp, boolean isPayerDetails) {
        setAccountGuid(accountGuid);
        setDateTimeStamp(dateTimeStamp);
        setPayerDetails(isPayerDetails);
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getUrl() {
        // Values are formatted in as given, without URL encoding, and the boolean prints as true
        // or false. For example, GUID "g1", timestamp "t1" and flag true give
        // "...accountGuid=g1&dateTimeStamp=t1&isPayerDetails=true".
        return EnvironmentConfig.getDefault()
                .buildApiUrl(String.format("account/transactiondetailsNpp?accountGuid=%s&dateTimeStamp=%s&isPayerDetails=%s",
                        accountGuid, dateTimeStamp, payerDetails));
    }

    @Override
    public String getStepUpToken() {
        return null;
    }

    @Override
    public String getActionName() {
        return "au.com.brirenix.mobile.actions.transactiondetailnpprequest";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return ProductResult.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public void setAccountGuid(String accountGuid) {
        this.accountGuid = accountGuid;
    }

    public void setDateTimeStamp(String dateTimeStamp) {
        this.dateTimeStamp = dateTimeStamp;
    }

    public void setPayerDetails(boolean payerDetails) {
        this.payerDetails = payerDetails;
    }
}
