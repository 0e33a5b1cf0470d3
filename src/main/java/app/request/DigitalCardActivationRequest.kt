package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.SuccessResult
import org.json.JSONObject

/**
 * Activates a card for digital use, so that its number, expiry and CVV can be shown.
 *
 * @param customerGuid: the customer the card belongs to
 * @param accessKey: the access key of the card
 * @param isCreditCard: whether the card is a credit card
 */
class DigitalCardActivationRequest(
    private val customerGuid: String,
    private val accessKey: String,
    private val isCreditCard: Boolean
) : BankRequest() {

    public override fun toJson(): JSONObject {
        return JSONObject(mapOf(
            "CustomerGuid" to customerGuid,
            "AccessKey" to accessKey,
            "IsCreditCard" to isCreditCard
        ))
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.digital_card_activation"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return SuccessResult::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/DigitalCardActivation")
    }
}
