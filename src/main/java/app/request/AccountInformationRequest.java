/*
 * Builds the GET request that fetches one account's details. The account type chosen at
 * construction picks the endpoint, the response class and the action name together. The three
 * switches on accountType must stay in step: a type added to AccountType needs a case in each, or
 * getUrl sends a bare path and the other two return null.
 */
package app.request;

import android.net.Uri;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.AccountInfo;
import app.response.AccountSummary;
import app.response.TermDeposit;

public class AccountInformationRequest extends BankRequest {
    private String accountKey;
    private AccountType accountType;

    public AccountInformationRequest(String accountKey, AccountType accountType) {
        this.accountKey = accountKey;
        this.accountType = accountType;
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        // Switching on a null accountType throws NullPointerException, so the constructor's second
        // argument must be set.
        switch (accountType) {
            case CREDIT_CARD:
                return AccountSummary.class;
            case DEMAND_DEPOSIT:
                return AccountInfo.class;
            case TERM_DEPOSIT:
                return TermDeposit.class;
            default:
                return null;
        }
    }

    @Override
    public String getUrl() {
        String url = "";
        switch (accountType) {
            case CREDIT_CARD:
                url = "account/creditcardaccountinfo";
                break;
            case DEMAND_DEPOSIT:
                url = "account/demanddepositinfo";
                break;
            case TERM_DEPOSIT:
                url = "account/termdepositinfo";
                break;
        }
        // The key is URL-encoded and appended after buildApiUrl, so a key of "a b" yields
        // "...?accountKey=a%20b".
        return String.format("%s?accountKey=%s", EnvironmentConfig.getDefault().buildApiUrl(url), Uri.encode(accountKey));
    }

    @Override
    public String getActionName() {
        // Each account type has its own name here, so replies for each type are delivered under
        // their own key.
        switch (accountType) {
            case CREDIT_CARD:
                return "AccountInformationRequest_CC";
            case DEMAND_DEPOSIT:
                return "AccountInformationRequest_DD";
            case TERM_DEPOSIT:
                return "AccountInformationRequest_TD";
            default:
                return null;
        }
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public enum AccountType {
        CREDIT_CARD, DEMAND_DEPOSIT, TERM_DEPOSIT
    }
}
