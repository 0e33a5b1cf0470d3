/*
 * Holds a token's status with its timestamp, toggle flags and two status messages, read from JSON
 * or from a Parcel. The message getters do not return the stored text directly. They pass it
 * through formatMessage, which puts statusDateTime, rendered by formatDate as a day/month/year
 * date, in place of the {0} placeholder. Parcel writing and reading follow one fixed order, and
 * the status travels as its enum name.
 */
package app.transaction

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

open class TokenStatusSummary(
    open val status: TokenStatus = TokenStatus.UNMAPPED,
    open val statusDateTime: String? = null,
    open val canToggleStatus: Boolean = false,
    open val suspendInAppEnabled: Boolean = false,
    private val statusMessage: String? = null,
    private val statusMessageShort: String? = null
) : Parcelable {
    /**
     * JSONObject constructor
     */
    constructor(
        jsonObject: JSONObject
    ) : this (
        status = JsonParseHelper.getStringOrDefault(jsonObject, "Status", null).let(TokenStatus.Parser::parse),
        statusDateTime = JsonParseHelper.getStringOrDefault(jsonObject, "StatusDateTime", null),
        canToggleStatus = jsonObject.optBoolean("CanToggleStatus", false),
        suspendInAppEnabled = jsonObject.optBoolean("IsSuspendInAppEnabled", false),
        statusMessage = JsonParseHelper.getStringOrDefault(jsonObject, "StatusMessage", null),
        statusMessageShort = JsonParseHelper.getStringOrDefault(jsonObject, "StatusMessageShort", null)
    )

    /**
     * Message template
     */
    private val messageTemplate = "{0}"

    /**
     * Replaces the template in the message with the formatted date; null if the date is needed but missing
     */
    private fun formatMessage(message: String?, dateTime: String?): String? =
        if (message.isNullOrEmpty())
            /**
             * A missing or empty message gives null.
             */
            null
        else if (message.contains(messageTemplate))
            /**
             * A placeholder message needs a date. No date, or a date formatDate cannot parse,
             * gives null rather than text with a raw {0}. Otherwise every {0} is replaced. A
             * message without the placeholder is returned unchanged, even when there is no date.
             */
            if (dateTime.isNullOrEmpty())
                null
            else formatDate(dateTime)
                ?.let { date -> message.replace(messageTemplate, date) }
        else message

    /**
     * Format
     */
    private fun formatDate(dateTime: String?): String? {
        return try {
            // The input pattern expects a date, a T, a time to the second and a numeric zone
            // offset such as +0000. A string whose start does not match makes parse throw
            // ParseException, which is returned below as null.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
            val outputDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

            dateFormat.parse(dateTime)
                ?.let {
                    // The output uses the device time zone, so the day shown can differ from the
                    // day in the input string when the two offsets differ.
                    outputDateFormat.timeZone = Calendar.getInstance().timeZone
                    outputDateFormat.format(it)
                }
        } catch (e: ParseException) {
            null
        }
    }

    open fun getStatusMessageShort(): String? {
        // Both message getters format from the same statusDateTime.
        return formatMessage(statusMessageShort, statusDateTime)
    }

    open fun getStatusMessage(): String? {
        return formatMessage(statusMessage, statusDateTime)
    }

    /**
     * True for every status other than ACTIVE, including UNMAPPED.
     */
    open val isInactive: Boolean
        get() = status != TokenStatus.ACTIVE

    /**
     * Equals
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TokenStatusSummary) return false

        if (status != other.status) return false
        if (statusDateTime != other.statusDateTime) return false
        if (canToggleStatus != other.canToggleStatus) return false
        if (suspendInAppEnabled != other.suspendInAppEnabled) return false
        if (statusMessage != other.statusMessage) return false
        if (statusMessageShort != other.statusMessageShort) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + (statusDateTime?.hashCode() ?: 0)
        result = 31 * result + (if (canToggleStatus) 1 else 0)
        result = 31 * result + (if (suspendInAppEnabled) 1 else 0)
        result = 31 * result + (statusMessage?.hashCode() ?: 0)
        result = 31 * result + (statusMessageShort?.hashCode() ?: 0)
        return result
    }

    /**
     * ToString
     */
    override fun toString(): String {
        return "MdesTokenStatusSummary(" +
            "status=$status, " +
            "statusDateTime=$statusDateTime, " +
            "canToggleStatus=$canToggleStatus, " +
            "isSuspendInAppEnabled=$suspendInAppEnabled, " +
            "statusMessage=$statusMessage, " +
            "statusMessageShort=$statusMessageShort" +
            ")"
    }

    /**
     * Parcelable
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The status is written as its enum name, and createFromParcel restores it with valueOf.
        // The constant names must therefore match on both sides.
        dest.writeString(status.name)
        dest.writeString(statusDateTime)
        dest.writeInt(if (canToggleStatus) 1 else 0)
        dest.writeInt(if (suspendInAppEnabled) 1 else 0)
        dest.writeString(statusMessage)
        dest.writeString(statusMessageShort)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenStatusSummary> =
            object : Parcelable.Creator<TokenStatusSummary> {
                // Always builds a base TokenStatusSummary, so a subclass instance comes back from
                // a Parcel as this class. status is never null, so a name is always written, and
                // the !! holds for Parcels written by writeToParcel.
                override fun createFromParcel(parcel: Parcel) = TokenStatusSummary(
                    status = TokenStatus.valueOf(parcel.readString()!!),
                    statusDateTime = parcel.readString(),
                    canToggleStatus = parcel.readInt() != 0,
                    suspendInAppEnabled = parcel.readInt() != 0,
                    statusMessage = parcel.readString(),
                    statusMessageShort = parcel.readString()
                )
                override fun newArray(size: Int): Array<TokenStatusSummary?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
