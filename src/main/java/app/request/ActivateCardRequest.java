/*
 * Builds the card activation request. The four constructor values are held unchanged and sent as a
 * JSON body under fixed keys to the ActivateNewCard endpoint, and the rest of the request comes
 * from CardPinBlockRequest.
 */
package app.request;

import org.json.JSONObject;

import app.config.EnvironmentConfig;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public class ActivateCardRequest extends CardPinBlockRequest {
    private final String accessKey;
    private final String cardExpiryMonthYear;
    private final String pinCypherText;
    private final String dateTimeStamp;

    public ActivateCardRequest(String accessKey, String cardExpiryMonthYear, String pinCypherText, String dateTimeStamp) {
        this.accessKey = accessKey;
        this.cardExpiryMonthYear = cardExpiryMonthYear;
        this.pinCypherText = pinCypherText;
        this.dateTimeStamp = dateTimeStamp;
    }

    @Override
    public JSONObject toJson() {
        // Key names are case-sensitive on the wire. The PIN arrives already as cipher text and is
        // passed through without change here.
        return new JSONObject(MapsKt.mapOf(
                TuplesKt.to("AccessKey", accessKey),
                TuplesKt.to("CardExpiryMonthYear", cardExpiryMonthYear),
                TuplesKt.to("PinCypherText", pinCypherText),
                TuplesKt.to("DateTimeStamp", dateTimeStamp)
        ));
    }

    @Override
    public String getUrl() {
        // Uses EnvironmentConfig.Companion.getInstance() rather than the getDefault() call most
        // sibling requests use.
        return EnvironmentConfig.Companion.getInstance()
                .buildApiUrl("cardmanagement/ActivateNewCard");
    }
}
