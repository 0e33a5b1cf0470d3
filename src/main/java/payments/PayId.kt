/*
 * Models a pay identifier and its linked account as a mutable Parcelable value built from JSON,
 * from a Parcel through CREATOR, or directly. The JSON path maps the reason code through
 * StatusReason.fromCode and keeps a status code only when AccountStatus recognises it. The Parcel
 * constructor reads fields in the exact order writeToParcel writes them. equals, hashCode and
 * toString cover all eleven fields.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

/**
 * Every property except isRegistered is nullable with a null default, so the secondary
 * constructors call this() for an empty instance and then fill fields in.
 */
class PayId(
    var name: String? = null,
    var value: String? = null,
    var hashValue: String? = null,
    var type: String? = null,
    var statusCode: AccountStatus? = null,
    var statusReason: StatusReason? = null,
    var accountPrefix: String? = null,
    var accountNumber: String? = null,
    var isRegistered: Boolean = false,
    var guid: String? = null,
    var reverificationGuid: String? = null
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PayId> {
            override fun createFromParcel(parcel: Parcel): PayId {
                return PayId(parcel)
            }

            override fun newArray(size: Int): Array<PayId?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class StatusReason {
        FRAUD, LEGAL, CUSTOMER, NONE;

        companion object Parser {
            /**
             * Any code other than the three listed, including null or an empty string, yields
             * NONE, so the result is never null.
             */
            fun fromCode(statusReasonCode: String?): StatusReason {
                return when (statusReasonCode) {
                    "FROD" -> FRAUD
                    "LEGL" -> LEGAL
                    "CUST" -> CUSTOMER
                    else -> NONE
                }
            }
        }
    }

    /**
     * Reads in the same order writeToParcel writes. Adding, removing or reordering a field on one
     * side alone shifts every later read onto the wrong value.
     */
    constructor(source: Parcel) : this() {
        name = source.readString()
        value = source.readString()
        hashValue = source.readString()
        type = source.readString()
        statusCode = source.readSerializable() as AccountStatus?
        statusReason = source.readSerializable() as StatusReason?
        accountPrefix = source.readString()
        accountNumber = source.readString()
        // isRegistered travels as the string "true" or "false"; anything else, including null,
        // reads back as false.
        isRegistered = source.readString() == "true"
        guid = source.readString()
        reverificationGuid = source.readString()
    }

    constructor(jsonObject: JSONObject) : this() {
        name = JsonParseHelper.getStringOrEmpty(jsonObject, "PayIdName")
        value = JsonParseHelper.getStringOrEmpty(jsonObject, "PayIdValue")
        hashValue = JsonParseHelper.getStringOrEmpty(jsonObject, "PayIdHashValue")
        type = JsonParseHelper.getStringOrEmpty(jsonObject, "PayIdTyp")
        statusReason = StatusReason.fromCode(JsonParseHelper.getStringOrEmpty(jsonObject, "PayIdStatReason"))
        accountPrefix = JsonParseHelper.getStringOrEmpty(jsonObject, "PayIdAccPfx")
        accountNumber = JsonParseHelper.getStringOrEmpty(jsonObject, "PayIdAccN")
        isRegistered = jsonObject.optBoolean("RegisteredInd")
        guid = JsonParseHelper.getStringOrEmpty(jsonObject, "PayIdGuid")
        reverificationGuid = JsonParseHelper.getStringOrEmpty(jsonObject, "PayIdRevrfnGuid")

        // optString returns an empty string when the key is absent, which the default check below
        // relies on.
        var statusCodeString: String = jsonObject.optString("PayIdStatC")

        // A missing status code counts as available
        if (statusCodeString == "") {
            statusCodeString = "AVAIL"
        }

        // Only text that AccountStatus.isKnown accepts reaches valueOf; anything else leaves
        // statusCode null.
        statusCode = when {
            AccountStatus.isKnown(statusCodeString) -> AccountStatus
                    .valueOf(statusCodeString)
            else -> null
        }
    }

    /**
     * Drops every hyphen, then puts a space after every asterisk: "12-3**4" becomes "123* * 4". A
     * null hashValue gives null.
     */
    fun formatHashValue(): String? =
            this.hashValue
                    ?.replace("-", "")
                    ?.replace("*", "* ")

    override fun describeContents(): Int {
        return 0
    }

    @Suppress("RedundantIf")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PayId) return false

        if (name != other.name) return false
        if (value != other.value) return false
        if (hashValue != other.hashValue) return false
        if (type != other.type) return false
        // statusCode and statusReason are compared by reference rather than with equals; two nulls
        // still match.
        if (statusCode !== other.statusCode) return false
        if (statusReason !== other.statusReason) return false
        if (accountPrefix != other.accountPrefix) return false
        if (accountNumber != other.accountNumber) return false
        if (isRegistered != other.isRegistered) return false
        if (guid != other.guid) return false
        if (reverificationGuid != other.reverificationGuid) return false

        return true
    }

    /**
     * Folds fields in equals order with the multiply-by-31 step, nulls counting as 0. An instance
     * whose only set field is isRegistered = true reaches 1 there, 31 after guid and 961 after
     * reverificationGuid.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (hashValue?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (statusCode?.hashCode() ?: 0)
        result = 31 * result + (statusReason?.hashCode() ?: 0)
        result = 31 * result + (accountPrefix?.hashCode() ?: 0)
        result = 31 * result + (accountNumber?.hashCode() ?: 0)
        result = 31 * result + (if (isRegistered) 1 else 0)
        result = 31 * result + (guid?.hashCode() ?: 0)
        result = 31 * result + (reverificationGuid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "PayId(" +
            "payIdName=$name, " +
            "payIdValue=$value, " +
            "payIdHashValue=$hashValue, " +
            "payIdType=$type, " +
            "payIdStatusCode=$statusCode, " +
            "payIdStatusReason=$statusReason, " +
            "payIdAccountPrefix=$accountPrefix, " +
            "payIdAccountNumber=$accountNumber, " +
            "isRegistered=$isRegistered, " +
            "payIdGuid=$guid, " +
            "payIdReverificationGuid=$reverificationGuid" +
            ")"

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(value)
        writeString(hashValue)
        writeString(type)
        writeSerializable(statusCode)
        writeSerializable(statusReason)
        writeString(accountPrefix)
        writeString(accountNumber)
        writeString(if (isRegistered) "true" else "false")
        writeString(guid)
        writeString(reverificationGuid)
    }

}
