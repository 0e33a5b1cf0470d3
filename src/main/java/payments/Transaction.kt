/*
 * Models one account transaction as a mutable Parcelable built from a JSON object or a Parcel, and
 * turns its narrative lines and dates into display text. The JSON constructor normalises narrative
 * whitespace and maps the type and process-status codes through ChargeType.fromCode and
 * StatementType.fromCode. writeToParcel and CREATOR must handle fields in primary-constructor
 * order, writing each nullable enum as a presence flag plus its name. Both display methods treat
 * an AUTHORISATION process status specially.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import accounts.ChargeType
import app.util.FormatUtils
import app.util.JsonParseHelper.getBigDecimal
import app.util.JsonParseHelper.getIsoDateTime
import app.util.JsonParseHelper.getStringOrDefault
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Date

class Transaction(
    var drCrIndicator: String? = null,
    var narrativeLine1: String? = null,
    var narrativeLine2: String? = null,
    var originAccountNumber: String? = null,
    var originCardholderName: String? = null,
    var pinUsed: String? = null,
    var postedToCardholderName: String? = null,
    var blurb: String? = null,
    var merchantCategory: String? = null,
    var cardholderSequenceId: String? = null,
    var paymentMethod: String? = null,
    var transactionDate: Date? = null,
    var processDate: Date? = null,
    var authDate: Date? = null,
    var amount: BigDecimal? = null,
    var type: ChargeType? = null,
    var processStatus: StatementType? = null
) : Parcelable {

    /**
     * A null jsonObject leaves every field at its null default rather than throwing.
     */
    constructor(jsonObject: JSONObject?) : this() {
        jsonObject?.run {
            drCrIndicator = getStringOrDefault(jsonObject, "TranDrCrInd", null)
            // Runs of any whitespace, including tabs and line breaks, collapse to one space, so
            // two spaces between words become one.
            narrativeLine1 = getStringOrDefault(jsonObject, "TranNarrativeLine1", null)?.replace("\\s+".toRegex(), " ")
            narrativeLine2 = getStringOrDefault(jsonObject, "TranNarrativeLine2", null)?.replace("\\s+".toRegex(), " ")
            originAccountNumber = getStringOrDefault(jsonObject, "TranOriginAccountNumber", null)
            originCardholderName = getStringOrDefault(jsonObject, "TranOriginCardholderName", null)
            pinUsed = getStringOrDefault(jsonObject, "TranPinUsed", null)
            postedToCardholderName = getStringOrDefault(jsonObject, "TranPostedToCardholderName", null)
            merchantCategory = getStringOrDefault(jsonObject, "TranMerchantCategory", null)
            cardholderSequenceId = getStringOrDefault(jsonObject, "TranCardholderSequenceId", null)
            paymentMethod = getStringOrDefault(jsonObject, "TranPaymentMethod", null)
            blurb = getStringOrDefault(jsonObject, "TranBlurb", null)

            transactionDate = getIsoDateTime(jsonObject, "TranDate")
            processDate = getIsoDateTime(jsonObject, "TranProcessDate")
            authDate = getIsoDateTime(jsonObject, "TranAuthDate")
            amount = getBigDecimal(this, "TranAmount")
            type = ChargeType.fromCode(getStringOrDefault(this, "TranType", null))
            processStatus = StatementType.fromCode(getStringOrDefault(this, "TranProcessStatusIndicator", null))
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in exactly the order CREATOR passes them to the primary constructor; changing
     * one side alone misassigns every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(drCrIndicator)
            writeString(narrativeLine1)
            writeString(narrativeLine2)
            writeString(originAccountNumber)
            writeString(originCardholderName)
            writeString(pinUsed)
            writeString(postedToCardholderName)
            writeString(blurb)
            writeString(merchantCategory)
            writeString(cardholderSequenceId)
            writeString(paymentMethod)
            // The dates and the amount go through Java serialization; a null is written and read
            // back as null.
            writeSerializable(transactionDate)
            writeSerializable(processDate)
            writeSerializable(authDate)
            writeSerializable(amount)
            // Nullable enums: a 0/1 presence flag, then the constant's name
            type?.let {
                writeInt(1)
                writeString(it.name)
            } ?: writeInt(0)
            processStatus?.let {
                writeInt(1)
                writeString(it.name)
            } ?: writeInt(0)
        }
    }

    /**
     * Joins the first narrative line, a line break and the second line, then trims, so a missing
     * line leaves no stray break and two null lines give an empty string. For an AUTHORISATION
     * status the exact uppercase text AUTHORISATION ONLY is recased: "AUTHORISATION ONLY SHOP" and
     * "TOWN" give "Authorisation Only SHOP", a line break, then "TOWN". The result is never null
     * despite the declared type.
     */
    fun getDisplayText(): String? {
        val line1 = narrativeLine1 ?: ""
        val line2 = narrativeLine2 ?: ""
        return if (processStatus == StatementType.AUTHORISATION) {
            line1
                    .replace("AUTHORISATION ONLY", "Authorisation Only")
                    .plus("\n")
        } else {
            line1.plus("\n")
        }.plus(line2).trim()
    }

    /**
     * Authorisations use the second narrative line alone, or an empty string, as the title; other
     * statuses reuse the full getDisplayText output.
     */
    fun getDisplayTitle(): String? =
            if (processStatus == StatementType.AUTHORISATION) narrativeLine2 ?: "" else getDisplayText()

    /** Date and time of the authorisation, e.g. "05 Mar 2024 3:07 PM"; empty when there is none. */
    fun formatAuthDate(): String = authDate?.let { FormatUtils.formatDate(it, "dd MMM yyyy h:mm a") } ?: ""

    /** e.g. "05 Mar 2024"; empty when there is no date. */
    fun formatTransactionDate(): String = transactionDate?.let { FormatUtils.formatDate(it, "dd MMM yyyy") } ?: ""

    /** e.g. "06 Mar 2024"; empty when there is no date. */
    fun formatProcessDate(): String = processDate?.let { FormatUtils.formatDate(it, "dd MMM yyyy") } ?: ""

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Transaction> {
        override fun createFromParcel(parcel: Parcel): Transaction {
            // Arguments are read positionally in primary-constructor order. For each enum a flag
            // of 0 means null; any other flag is followed by a name that valueOf turns back into
            // the constant, and a missing name fails at !!.
            return Transaction(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as BigDecimal?,
                    if (parcel.readInt() == 0) null else ChargeType.valueOf(parcel.readString()!!),
                    if (parcel.readInt() != 0) StatementType.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int): Array<Transaction?> {
            return arrayOfNulls(size)
        }
    }
}
