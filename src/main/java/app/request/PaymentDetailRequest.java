/*
 * Fetches one payment's details with a GET whose query carries the payment id and, when one is
 * given, a paging key. The reply is read as DetailsResult.
 */
package app.request;

import android.net.Uri;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.DetailsResult;

public class PaymentDetailRequest extends BankRequest {
    private String paymentId;
    private String pagingKey;

    public PaymentDetailRequest(String paymentId, String pagingKey) {
        this.paymentId = paymentId;
        this.pagingKey = pagingKey;
    }

    @Override
    public String getActionName() {
        return "PaymentDetailRequest";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return DetailsResult.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;

    }

    @Override
    public String getUrl() {
        // Here the query is built before buildApiUrl and passed in with the path. pagingKey is
        // URL-encoded while paymentId is inserted as given, so id 7 with key "a b" gives
        // "payment/paymentdetail?paymentId=7&pagingKey=a%20b".
        return EnvironmentConfig.getDefault()
                .buildApiUrl(pagingKey == null
                        ? String.format("payment/paymentdetail?paymentId=%s", paymentId)
                        : String.format("payment/paymentdetail?paymentId=%s&pagingKey=%s", paymentId, Uri.encode(pagingKey)));
    }
}
