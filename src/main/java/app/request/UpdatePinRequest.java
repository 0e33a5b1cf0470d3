/*
 * Changes a card PIN. The access key, timestamp and PIN cipher text are held unchanged and sent as
 * a JSON body to the UpdatePin endpoint, and the rest of the request comes from
 * CardPinBlockRequest.
 */
package app.request;

import org.json.JSONObject;

import app.config.EnvironmentConfig;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class UpdatePinRequest extends CardPinBlockRequest {
    private final String accessKey;
    private final String dateTimeStamp;
    private final String pinCypherText;

    public UpdatePinRequest(String accessKey, String dateTimeStamp, String pinCypherText) {
        this.accessKey = accessKey;
        this.dateTimeStamp = dateTimeStamp;
        this.pinCypherText = pinCypherText;
    }

    @Override
    public JSONObject toJson() {
        // Uses the same keys as card activation, without CardExpiryMonthYear.
        return new JSONObject(MapsKt.mapOf(
                TuplesKt.to("AccessKey", accessKey),
                TuplesKt.to("PinCypherText", pinCypherText),
                TuplesKt.to("DateTimeStamp", dateTimeStamp)
        ));
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.Companion.getInstance()
                .buildApiUrl("cardmanagement/UpdatePin");
    }
}
