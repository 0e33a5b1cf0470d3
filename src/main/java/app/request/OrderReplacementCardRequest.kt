/*
 * Orders a replacement card by POSTing the card access key, a reason, an address number and any
 * related customer guids, and reads the reply as Result.
 */
package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.Result
import payments.CardIssueReason
import org.json.JSONArray
import org.json.JSONObject

/**
 * Requests a replacement card.
 *
 */
class OrderReplacementCardRequest(
    private val accessKey: String,
    private val cardReplacementRequestOption: CardIssueReason,
    private val customerAddressNum: String,
    private var relatedCustomerGuids: List<String>?) : BankRequest() {

    /**
     * RelatedCustomerGuids is always present as an array: a null list becomes [], and listOf("a",
     * "b") becomes ["a","b"].
     */
    override fun toJson(): JSONObject {
        val params = mapOf(
            "AccessKey" to accessKey,
            "RequestType" to toRequestType(cardReplacementRequestOption),
            "CustomerAddressNum" to customerAddressNum,
            "RelatedCustomerGuids" to JSONArray(relatedCustomerGuids ?: emptyList<String>())
        )

        return JSONObject(params)
    }

    override fun getActionName(): String {
        return "OrderReplacementCardRequest"
    }

    override fun getResponseType(): Class<out Response2> {
        return Result::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl(
            "cardmanagement/CardReplacement/Order")
    }

    /**
     * This when has no else branch, so adding a value to CardIssueReason stops this from compiling
     * until the new value gets its own lowercase request type string here.
     */
    private fun toRequestType(cardReplacementRequestOption: CardIssueReason): String {
        return when (cardReplacementRequestOption) {
            CardIssueReason.LOST -> "lost"
            CardIssueReason.STOLEN -> "stolen"
            CardIssueReason.DAMAGED -> "damaged"
        }
    }

    companion object
}
