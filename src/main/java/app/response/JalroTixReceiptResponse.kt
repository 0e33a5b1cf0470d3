/*
 * Holds receipt details read from a JSON reply, including payment status, reject reason and an
 * optional payment ETA, and carries all nine strings through an Android Parcel. Constructor
 * parameters seed the fields, which only this class can change. The creator passes the nine
 * strings back positionally, in the order writeToParcel writes them.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class JalroTixReceiptResponse(
    receiptNumber: String? = null,
    processDate: String? = null,
    processTime: String? = null,
    paymentStatus: String? = null,
    paymentStatusCode: String? = null,
    rejectReason: String? = null,
    rejectReasonCode: String? = null,
    etaTitle: String? = null,
    etaDescription: String? = null
) : Result() {

    /**
     * Four fields can be read from outside and have private setters; the other five are private
     * and leave the class only through the Parcel.
     */
    var receiptNumber: String? = receiptNumber
        private set
    private var processDate: String? = processDate
    private var processTime: String? = processTime
    private var paymentStatus: String? = paymentStatus
    var paymentStatusCode: String? = paymentStatusCode
        private set
    private var rejectReason: String? = rejectReason
    private var rejectReasonCode: String? = rejectReasonCode
    var etaTitle: String? = etaTitle
        private set
    var etaDescription: String? = etaDescription
        private set

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
        with(jsonObject) {
            receiptNumber = JsonParseHelper.getStringOrEmpty(this, "ReceiptNumber")
            processDate = JsonParseHelper.getStringOrEmpty(this, "ProcessDate")
            processTime = JsonParseHelper.getStringOrEmpty(this, "ProcessTime")
            paymentStatus = JsonParseHelper.getStringOrEmpty(this, "PaymentStatus")
            paymentStatusCode = JsonParseHelper.getStringOrEmpty(this, "PaymentStatusCode")
            rejectReason = JsonParseHelper.getStringOrEmpty(this, "RejectReason")
            rejectReasonCode = JsonParseHelper.getStringOrEmpty(this, "RejectReasonCode")
            // PaymentEta is optional. When it is absent, both ETA fields become null; when it is
            // present, a missing EtaTitle or EtaDescription becomes an empty string through
            // optString.
            val paymentEta = optJSONObject("PaymentEta")
            etaTitle = paymentEta?.optString("EtaTitle")
            etaDescription = paymentEta?.optString("EtaDescription")
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The write order matches the constructor's parameter order, and the creator relies on
            // it. Adding a field here without the same change in the constructor and the creator
            // shifts every later value by one.
            writeString(receiptNumber)
            writeString(processDate)
            writeString(processTime)
            writeString(paymentStatus)
            writeString(paymentStatusCode)
            writeString(rejectReason)
            writeString(rejectReasonCode)
            writeString(etaTitle)
            writeString(etaDescription)
        }
    }

    class JalroTixReceiptCreator : Parcelable.Creator<JalroTixReceiptResponse> {
        override fun createFromParcel(source: Parcel) =
                with(source) {
                    // Nine readString calls fill the constructor's nine parameters positionally,
                    // with receiptNumber first and etaDescription last.
                    JalroTixReceiptResponse(
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            readString()
                    )
                }

        override fun newArray(size: Int): Array<out JalroTixReceiptResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JalroTixReceiptResponse> = JalroTixReceiptCreator()
    }
}
