/*
 * Sends the customer's chosen account order to the account/AccountOrder endpoint as a POST. toJson
 * turns each AccountPosition into an object holding AccountNumber and Position, keeping list
 * order, and wraps them under AccountPositions. The reply is read as a Result.
 */
package request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response.Result
import org.json.JSONArray
import org.json.JSONObject
import payments.AccountPosition

/**
 * Saves the order in which the customer's accounts are listed.
 */
class AccountOrderRequest(private val positions: List<AccountPosition>) : BankRequest() {

    override fun toJson(): JSONObject {
        val array = JSONArray()
        positions.forEach {
            // An empty positions list still sends an AccountPositions key, holding an empty array.
            array.put(JSONObject(mapOf("AccountNumber" to it.accountNumber, "Position" to it.position)))
        }
        return JSONObject().put("AccountPositions", array)
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("account/AccountOrder")
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.ChangeAccountOrderingRequest"
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return Result::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.POST
    }
}
