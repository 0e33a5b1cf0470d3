/*
 * Reads the confirmation message and the "Limits" array from a response, turning each array object
 * into a PaymentLimit, after the base Result parsing runs.
 */
package app.limits

import app.payment.PaymentLimit
import app.response.Result
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

open class LimitsWithConfirmation(
    open val limitsList: ArrayList<PaymentLimit> = arrayListOf(),
    open var confirmationMessage: String = "",
) : Result() {

    @Throws(JSONException::class)
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        confirmationMessage = jsonObject.optString("ConfirmationMessage")
        val limitsArray = jsonObject.optJSONArray("Limits")

        // Entries are appended, so limits from repeated calls accumulate; an absent array adds
        // none.
        for (i in 0 until (limitsArray?.length() ?: 0)) {
            val limit = PaymentLimit(limitsArray?.optJSONObject(i))
            limitsList.add(limit)
        }
    }
}
