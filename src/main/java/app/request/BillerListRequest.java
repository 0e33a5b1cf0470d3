/*
 * Requests the biller list with a body-less GET, optionally from a paging key, and reads the reply
 * as RecipientsResult.
 */
package app.request;

import android.net.Uri;

import app.base.JsonPayload;
import accounts.HttpMethod;
import app.config.EnvironmentConfig;
import app.response.RecipientsResult;

public class BillerListRequest extends BankRequest {
    private String pagingKey;

    public BillerListRequest(String pagingKey) {
        this.pagingKey = pagingKey;
    }

    @Override
    public String getUrl() {
        // Query is appended after buildApiUrl and pagingKey is URL-encoded. A null pagingKey
        // returns the bare list URL.
        String url = pagingKey != null ? "?pagingKey=" + Uri.encode(pagingKey) : "";
        return EnvironmentConfig.getDefault().buildApiUrl("payment/bpaybillerlist") + url;
    }

    @Override
    public String getActionName() {
        // This string is also the delivery key for the reply, through
        // BankRequest.getDeliverableIdentifier.
        return "au.com.brirenix.mobile.actions.get_bpay_biller_list";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return RecipientsResult.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }
}
