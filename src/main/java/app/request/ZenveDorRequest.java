/*
 * POSTs a request to user/zenvedor and reads the reply as CallbackResult. The body carries a date
 * range, a countries string, and an overseas contact email and phone. All five values are fixed at
 * construction and are serialised only when toJson runs.
 */
package app.request;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import accounts.HttpMethod;
import app.base.JsonPayload;
import app.config.EnvironmentConfig;
import app.response.CallbackResult;
import app.util.JsonParseHelper;

public class ZenveDorRequest extends BankRequest {
    private Date fromDate;
    private Date toDate;
    private String countries;
    private String overseasEmail;
    private String overseasPhone;

    public ZenveDorRequest(Date fromDate, Date toDate, String countries, String overseasEmail, String overseasPhone) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.countries = countries;
        this.overseasEmail = overseasEmail;
        this.overseasPhone = overseasPhone;
    }

    @Override
    public JSONObject toJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("Countries", countries);
        // Dates are turned into text by JsonParseHelper.formatDate, so From and To go out in
        // whatever format that helper produces. The other three fields go out unchanged.
        map.put("From", JsonParseHelper.formatDate(fromDate));
        map.put("To", JsonParseHelper.formatDate(toDate));
        map.put("OverseasEmail", overseasEmail);
        map.put("OverseasPhone", overseasPhone);
        return new JSONObject(map);
    }

    @Override
    public String getActionName() {
        return "ZenveDorRequest";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return CallbackResult.class;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault().buildApiUrl("user/zenvedor");
    }
}
