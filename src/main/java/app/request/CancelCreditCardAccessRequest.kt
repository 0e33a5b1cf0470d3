package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CancelCardResponse
import org.json.JSONObject

/**
 * Cancels a credit card for good.
 *
 * @param accessKey: the access key of the card
 * @param customerId: the customer cancelling it
 */
class CancelCreditCardAccessRequest(
    private val accessKey: String?,
    private val customerId: String?
) : BankRequest() {

    public override fun toJson(): JSONObject {
        return JSONObject(mapOf(
            "AccessKey" to accessKey,
            "CustomerId" to customerId
        ))
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.cancel_card_request"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return CancelCardResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/CancelCard")
    }
}
