/*
 * Fills availableLimitsList from the response's "LimitAmounts" array, converting each entry's text
 * to a BigDecimal after the base Result parsing runs.
 */
package app.limits

import app.response.Result
import java.math.BigDecimal
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

open class AvailableLimits(
    open val availableLimitsList: ArrayList<BigDecimal> = arrayListOf(),
) : Result() {

    @Throws(JSONException::class)
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        val limitsArray = jsonObject.optJSONArray("LimitAmounts")

        // A missing array runs zero iterations; amounts are appended, so repeated calls add to the
        // earlier entries.
        for (i in 0 until (limitsArray?.length() ?: 0)) {
            val amount = limitsArray?.optString(i)?.let { BigDecimal(it) } ?: BigDecimal.ZERO
            availableLimitsList.add(amount)
        }
    }
}
