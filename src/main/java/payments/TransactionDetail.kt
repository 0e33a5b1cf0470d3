/*
 * Describes one account transaction: its dates, narrative, amounts, event and source codes,
 * debit/credit indicator, balance suppression and payment method. It is built either from a JSON
 * object or from a Parcel through CREATOR. writeToParcel and createFromParcel must keep the same
 * fifteen-field order, which also matches the primary constructor's parameter order because
 * createFromParcel passes its values positionally.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Date

open class TransactionDetail(
    var date: Date? = null,
    var narrative: String? = null,
    var amount: BigDecimal? = null,
    var runningBalance: BigDecimal? = null,
    var eventTypeCode: String? = null,
    var sourceCode: String? = null,
    var narrativeNumber: String? = null,
    var drCrIndicator: String? = null,
    var suppressBalance: Boolean = false,
    var eventTypeDescription: String? = null,
    var key: String? = null,
    var paymentMethod: String? = null,
    var timestamp: Date? = null,
    var timestampText: String? = null,
    var hasAdditionalDetail: Boolean = false
) : Parcelable {

    /**
     * A null json leaves every field at its default, which is null or false.
     */
    constructor(json: JSONObject?) : this() {
        if (json == null) return
        date = JsonParseHelper.getDate(json, "TranDate")
        narrative = JsonParseHelper.getStringOrDefault(json, "TranNarrative", null)
        amount = JsonParseHelper.getBigDecimal(json, "TranAmount")
        runningBalance = JsonParseHelper.getBigDecimal(json, "TranRunningBalance")
        // TranTimestamp is read twice: once parsed as an ISO date-time and once kept as raw text,
        // so the original string is held alongside the parsed value.
        timestamp = JsonParseHelper.getIsoDateTime(json, "TranTimestamp")
        timestampText = JsonParseHelper.getStringOrDefault(json, "TranTimestamp", null)
        eventTypeCode = JsonParseHelper.getStringOrDefault(json, "TranEventTypeCode", null)
        sourceCode = JsonParseHelper.getStringOrDefault(json, "TranSourceCode", null)
        narrativeNumber = JsonParseHelper.getStringOrDefault(json, "TranNarrativeNumber", null)
        drCrIndicator = JsonParseHelper.getStringOrDefault(json, "TranDrCrInd", null)
        // Without a fallback argument, optBoolean gives false when the key is missing.
        suppressBalance = json.optBoolean("TranSuppressBal")
        eventTypeDescription = JsonParseHelper.getStringOrDefault(json, "TranEventTypeDescription", null)
        key = JsonParseHelper.getStringOrDefault(json, "TranKey", null)
        paymentMethod = JsonParseHelper.getStringOrDefault(json, "PaymentMethod", null)
        hasAdditionalDetail = json.optBoolean("HasAdditionalDetail", false)
    }

    /**
     * Dates and BigDecimals go through Java serialization, which keeps nulls. Booleans are written
     * as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(date)
        out.writeString(narrative)
        out.writeSerializable(amount)
        out.writeSerializable(runningBalance)
        out.writeString(eventTypeCode)
        out.writeString(sourceCode)
        out.writeString(narrativeNumber)
        out.writeString(drCrIndicator)
        // suppressBalance is ninth and hasAdditionalDetail is last, matching the readInt calls at
        // the same positions in createFromParcel.
        out.writeInt(if (suppressBalance) 1 else 0)
        out.writeString(eventTypeDescription)
        out.writeString(key)
        out.writeString(paymentMethod)
        // timestamp and its raw text travel separately, so both survive the round trip even if one
        // is null.
        out.writeSerializable(timestamp)
        out.writeString(timestampText)
        out.writeInt(if (hasAdditionalDetail) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactionDetail> {
        override fun createFromParcel(parcel: Parcel): TransactionDetail {
            // The arguments are positional, so each read must sit at the same position as its
            // write. Nonzero ints become true; for example, a written suppressBalance of 1 reads
            // back as true.
            return TransactionDetail(
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readSerializable() as BigDecimal?,
                parcel.readSerializable() as BigDecimal?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TransactionDetail?> {
            return arrayOfNulls(size)
        }
    }
}
