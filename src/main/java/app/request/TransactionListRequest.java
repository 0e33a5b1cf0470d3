/*
 * Fetches a page of an account's transactions by GET and reads the reply as TransactionList. No
 * constructor takes values, so callers set the account key, and optionally a paging key, through
 * setters before getUrl is called.
 */
package app.request;

import android.net.Uri;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.TransactionList;

public class TransactionListRequest extends BankRequest {
    private String accountKey;
    private String pagingKey;

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault()
                .buildApiUrl(pagingKey == null
                        ? String.format("account/transactionlist?accountKey=%s", accountKey)
                        : String.format("account/transactionlist?accountKey=%s&pagingKey=%s", accountKey, pagingKey));
    }

    @Override
    public String getActionName() {
        return "TransactionListRequest";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return TransactionList.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = Uri.encode(accountKey);
    }

    public void setPagingKey(String pagingKey) {
        this.pagingKey = Uri.encode(pagingKey);
    }
}
