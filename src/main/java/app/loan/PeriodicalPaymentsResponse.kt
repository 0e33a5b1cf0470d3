/*
 * Parses the PeriodicalPaymentsList array into PeriodicalPaymentDetail items after the base Result
 * reads its fields, and exposes them through getPayments.
 */
package app.loan

import accounts2.PeriodicalPaymentDetail
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class PeriodicalPaymentsResponse(
    private var payments: List<PeriodicalPaymentDetail>? = null,
) : Result(), Parcelable {

    fun getPayments(): List<PeriodicalPaymentDetail>? = payments

    override fun populateFromJson(jsonObject: JSONObject, apiResponse: ApiResponse) {
        super.populateFromJson(jsonObject, apiResponse)

        val array = JsonParseHelper.getJsonArray(jsonObject, "PeriodicalPaymentsList")
        val collectedPayments = ArrayList<PeriodicalPaymentDetail>()
        for (index in 0 until array.length()) {
            // Non-object entries are skipped, and items for which fromJson returns null are left
            // out, so the list may be shorter than the array.
            val element: JSONObject = array.optJSONObject(index) ?: continue
            PeriodicalPaymentDetail.fromJson(element)?.let(collectedPayments::add)
        }
        // Assigned once at the end, replacing any earlier list.
        payments = collectedPayments
    }

    companion object
}
