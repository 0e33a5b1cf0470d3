/*
 * Builds a POST that asks the internal transfer service to create a periodical payment between two
 * accounts, sending the constructor values as a JSON body and reading the reply as a Result.
 */
package app.internaltransfer.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response.Result
import java.math.BigDecimal
import org.json.JSONObject

/**
 * A [BankRequest] that creates a periodical payment
 */
class CreatePeriodicalPaymentRequest(
    private val toAccountGuid: String,
    private val fromAccountGuid: String,
    private val paymentFrequency: Int?,
    private val paymentType: String,
    private val paymentAmount: BigDecimal?
) : BankRequest() {

    override fun getActionName(): String
        = "CreatePeriodicalPaymentsRequest"

    override fun getResponseType(): Class<out Response2>
        = Result::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = String.format(
            EnvironmentConfig.getInstance().buildApiUrl(
                "internaltransfer/PeriodicalPayment/Create"
            )
        )

    override fun toJson(): JSONObject? {
        // Each call builds a new object from the immutable constructor fields, so repeated calls
        // give equal bodies.
        val jsonBody = JSONObject()
        jsonBody.put("fromAccountGuid", fromAccountGuid)
        jsonBody.put("toAccountGuid", toAccountGuid)
        // A null frequency or amount makes JSONObject.put drop that key, so the body then carries
        // only the remaining fields.
        jsonBody.put("paymentFrequency", paymentFrequency)
        jsonBody.put("paymentType", paymentType)
        jsonBody.put("paymentAmount", paymentAmount)

        return jsonBody
    }

    companion object
}
