/*
 * Holds one MDES token transaction, loaded from JSON or from a Parcel, and turns its raw timestamp
 * and type description into a display summary. The JSON constructor and the Parcel creator both
 * fill the same seven properties. equals and hashCode use all seven fields, so two instances are
 * equal only when every field matches. writeToParcel and CREATOR must keep the same field order,
 * because a Parcel is read back by position, not by name.
 */
package app.transaction

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

open class MdesTokenTransaction(
    open val transactionDateTime: String? = null,
    open val formattedTransactionAmount: String? = null,
    open val isAmountNegative: Boolean = true,
    open val transactionTypeDescription: String? = null,
    open val merchantName: String? = null,
    open val transactionAmount: String? = null,
    open val currencyCode: String? = null
) : Parcelable {


    /**
     * A missing IsAmountNegative key gives false here, while the primary constructor defaults to
     * true, so JSON-built and directly built instances differ when the flag is absent.
     */
    constructor(jsonObject: JSONObject) : this(
        JsonParseHelper.getStringOrDefault(jsonObject, "TransactionDateTime", null),
        JsonParseHelper.getStringOrDefault(jsonObject, "FormattedTransactionAmount", null),
        jsonObject.optBoolean("IsAmountNegative", false),
        JsonParseHelper.getStringOrDefault(jsonObject, "TransactionTypeDescription", null),
        JsonParseHelper.getStringOrDefault(jsonObject, "MerchantName", null),
        JsonParseHelper.getStringOrDefault(jsonObject, "TransactionAmount", null),
        JsonParseHelper.getStringOrDefault(jsonObject, "CurrencyCode", null)
    )

    /**
     * Returns null when the input does not match the ISO-like pattern with a numeric zone offset
     * such as +1000, since the ParseException is swallowed.
     */
    private fun formatDateTime(dateTime: String): String? {
        val symbols = DateFormatSymbols(Locale.getDefault())
        // Replaces the locale's AM/PM markers with lowercase "am" and "pm", so the output reads
        // like 3:05 pm in every locale.
        symbols.amPmStrings = Array(2) { index -> if (index == 0) "am" else "pm" }
        var formattedDate: String? = null
        try {
            val inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
            val outFormat = SimpleDateFormat("h:mm a dd/MM/yyyy", Locale.getDefault())
            val date = inFormat.parse(dateTime)
            if (date != null) {
                outFormat.dateFormatSymbols = symbols
                // Converts the parsed instant into the device's current time zone, so the shown
                // clock time follows the phone's zone rather than the offset in the input.
                outFormat.timeZone = Calendar.getInstance().timeZone
                formattedDate = outFormat.format(date)
            }
        } catch (e: ParseException) {
            // an unparseable date leaves the result null
        }
        return formattedDate
    }

    /**
     * Gives null when there is no timestamp or it cannot be parsed, even if a type description
     * exists. Otherwise it gives the formatted time, with the description on a second line when
     * that description is not blank.
     */
    open fun getSummary(): String? =
        when (val dateTime = transactionDateTime) {
            null -> null
            else ->
                formatDateTime(dateTime)
                    ?.let { summary ->
                        if (!transactionTypeDescription.isNullOrBlank()) {
                            "$summary\n$transactionTypeDescription"
                        } else {
                            summary
                        }
                    }
        }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MdesTokenTransaction) return false
        if (transactionDateTime != other.transactionDateTime) return false
        if (formattedTransactionAmount != other.formattedTransactionAmount) return false
        if (isAmountNegative != other.isAmountNegative) return false
        if (transactionTypeDescription != other.transactionTypeDescription) return false
        if (merchantName != other.merchantName) return false
        if (transactionAmount != other.transactionAmount) return false
        if (currencyCode != other.currencyCode) return false
        return true
    }

    /**
     * Combines the same fields that equals compares, with the usual multiplier 31, so equal
     * objects always get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = transactionDateTime?.hashCode() ?: 0
        result = 31 * result + (formattedTransactionAmount?.hashCode() ?: 0)
        result = 31 * result + (if (isAmountNegative) 1 else 0)
        result = 31 * result + (transactionTypeDescription?.hashCode() ?: 0)
        result = 31 * result + (merchantName?.hashCode() ?: 0)
        result = 31 * result + (transactionAmount?.hashCode() ?: 0)
        result = 31 * result + (currencyCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MdesTokenTransaction(transactionDateTime=$transactionDateTime, formattedTransactionAmount=$formattedTransactionAmount, isAmountNegative=$isAmountNegative, transactionTypeDescription=$transactionTypeDescription, merchantName=$merchantName, transactionAmount=$transactionAmount, currencyCode=$currencyCode)"
    }

    /**
     * Writes the boolean as an int, 1 or 0, and writes the strings in a fixed order that
     * createFromParcel reads back one by one.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(transactionDateTime)
        writeString(formattedTransactionAmount)
        writeInt(if (isAmountNegative) 1 else 0)
        writeString(transactionTypeDescription)
        writeString(merchantName)
        writeString(transactionAmount)
        writeString(currencyCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MdesTokenTransaction> = object : Parcelable.Creator<MdesTokenTransaction> {
            // Reads the fields in exactly the order writeToParcel wrote them; changing one order
            // without the other shifts every later value.
            override fun createFromParcel(parcel: Parcel) = MdesTokenTransaction(
                transactionDateTime = parcel.readString(),
                formattedTransactionAmount = parcel.readString(),
                isAmountNegative = parcel.readInt() != 0,
                transactionTypeDescription = parcel.readString(),
                merchantName = parcel.readString(),
                transactionAmount = parcel.readString(),
                currencyCode = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<MdesTokenTransaction>(size)
        }
    }
}
