/*
 * Builds a PaymentLimit from each object in the response's "Limits" array and appends it to
 * limitsList after the base Result parsing runs.
 */
package app.limits

import app.payment.PaymentLimit
import app.response.Result
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

open class Limits(
    open val limitsList: ArrayList<PaymentLimit> = arrayListOf(),
) : Result() {

    @Throws(JSONException::class)
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        val limitsArray = jsonObject.optJSONArray("Limits")

        // With no "Limits" array the loop runs zero times and the list stays unchanged.
        for (i in 0 until (limitsArray?.length() ?: 0)) {
            val limit = PaymentLimit(limitsArray?.optJSONObject(i))
            limitsList.add(limit)
        }
    }
}
