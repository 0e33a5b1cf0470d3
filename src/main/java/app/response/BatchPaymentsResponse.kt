/*
 * Holds one page of payments parsed from a JSON response and carries it between Android components
 * through a Parcel. populateFromJson reads the approval limit first, then rebuilds the payment
 * list from two JSON arrays, and last replaces the paging info only when the response has it. The
 * Parcel constructor reads the three fields in the same order that writeToParcel writes them: an
 * int, the paging parcelable, then the list.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import org.json.JSONObject
import payments.ApiResponse
import payments.PagingInfo
import payments.PaymentItem

/**
 * Api response for batch payments
 *
 */
class BatchPaymentsResponse() : JsonPayload {

    var limitMultipleApprovals: Int = 0
    var pagingData: PagingInfo = PagingInfo()
    var payments: MutableList<PaymentItem> = mutableListOf()

    /**
     * Reads must follow writeToParcel's order exactly, because a mismatch misreads every later
     * value; a null paging entry falls back to a default PagingInfo.
     */
    constructor(parcel: Parcel) : this() {
        limitMultipleApprovals = parcel.readInt()
        pagingData = parcel.readParcelable(PagingInfo::class.java.classLoader) ?: PagingInfo()
        parcel.readList(payments, PaymentItem::class.java.classLoader)
    }

    private fun parsePagingData(jsonObject: JSONObject) {
        val pagingDataJson = jsonObject.optJSONObject("PagingData");

        // When "PagingData" is absent, the pagingData already held (the default from construction)
        // is kept.
        if (pagingDataJson != null) {
            pagingData = PagingInfo(pagingDataJson)
        }
    }

    private fun parsePayments(jsonObject: JSONObject) {
        // A fresh list, so parsing the same instance again does not append to earlier results.
        payments = mutableListOf()

        // Batch payments
        jsonObject.optJSONArray("BatchPayments")?.run {
            for (i in 0 until this.length()) {
                val item: JSONObject? = this.optJSONObject(i)
                // optJSONObject yields null for a non-object entry, and that null is still passed
                // to PaymentItem, so each array index adds one item.
                payments.add(PaymentItem(item))
            }
        }

        // PAYMENT APPROVAL
        jsonObject.optJSONArray("PaymentApproval")?.run {
            for (i in 0 until this.length()) {
                val item: JSONObject? = this.optJSONObject(i)
                payments.add(PaymentItem(item))
            }
        }
    }

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        // Falls back to 0 when the key is missing or not numeric.
        limitMultipleApprovals = jsonObject.optInt("LimitMultipleApprovals", 0)

        // payments
        parsePayments(jsonObject)

        // paging data
        parsePagingData(jsonObject)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(limitMultipleApprovals)
        parcel.writeParcelable(pagingData, flags)
        parcel.writeList(payments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BatchPaymentsResponse> {
            override fun createFromParcel(parcel: Parcel): BatchPaymentsResponse {
                return BatchPaymentsResponse(parcel)
            }

            override fun newArray(size: Int): Array<BatchPaymentsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
