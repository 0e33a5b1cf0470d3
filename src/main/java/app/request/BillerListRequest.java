package app.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
        String url = pagingKey != null ? "?pagingKey=" + encodeQueryValue(pagingKey) : "";
        return EnvironmentConfig.getDefault().buildApiUrl("payment/bpaybillerlist") + url;
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getActionName() {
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
