package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CardDetails
import org.json.JSONObject

/**
 * A request that retrieves card details.
 *
 * @param customerKey: identify customer's card
 * @param accessKey: the access key of the card
 */
class CardDetailRequest(
    private val customerKey: String,
    private val accessKey: String
) : BankRequest() {

    companion object {}
    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.digital_card_detail"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return CardDetails::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    /**
     * The placeholders are filled after buildApiUrl, so its result serves as the format string.
     * The access key is percent-encoded with Uri.encode before it is inserted.
     */
    override fun getUrl(): String {
        return String.format(
            EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/CardDetails?customerKey=%s&accessKey=%s"),
            customerKey,
            Uri.encode(accessKey)
        )
    }

    /**
     * This is a GET request, so the body stays empty.
     */
    public override fun toJson(): JSONObject {
        // empty implementation
        return JSONObject()
    }
}
