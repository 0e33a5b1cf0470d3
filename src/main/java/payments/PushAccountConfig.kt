/*
 * Holds one account's push notification settings. Name, account number, key and sequence number
 * are fixed at construction, and only enabled and parameter can change afterwards. Instances come
 * from the primary constructor, a copy of another config, JSON, clone or a Parcel, and
 * toJsonObject turns one back into JSON. equals and hashCode cover all six properties, so a copy
 * compares equal to its source until enabled or parameter is changed.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

open class PushAccountConfig(
    open val name: String? = null,
    open val accountNumber: String? = null,
    open val accountKey: String? = null,
    open val sequenceNo: String? = null,
    open var enabled: Boolean = false,
    open var parameter: Int = 0
) : Parcelable, Cloneable {

    /**
     * Copies every property from the source. A null source gives a config with null strings,
     * enabled false and parameter 0.
     */
    constructor(other: PushAccountConfig?) : this(
        other?.name,
        other?.accountNumber,
        other?.accountKey,
        other?.sequenceNo,
        other?.enabled ?: false,
        other?.parameter ?: 0
    )

    /**
     * Accepts a null jsonObject; in that case the safe calls fall back to false and 0 for the two
     * non-string properties.
     */
    constructor(jsonObject: JSONObject?) : this(
        JsonParseHelper.getStringOrDefault(jsonObject, "Name", null),
        JsonParseHelper.getStringOrDefault(jsonObject, "AccountNumber", null),
        JsonParseHelper.getStringOrDefault(jsonObject, "AccountKey", null),
        JsonParseHelper.getStringOrDefault(jsonObject, "SequenceNo", null),
        jsonObject?.optBoolean("IsEnabled", false) ?: false,
        jsonObject?.optInt("Parameter", 0) ?: 0
    )

    /**
     * Writes only AccountKey, IsEnabled, Parameter and SequenceNo, so name and accountNumber are
     * left out of the output. Parameter is written as text, so 7 becomes "7". The JSON constructor
     * reads it back with optInt, which accepts a numeric string.
     */
    open fun toJsonObject(): JSONObject {
        val properties = HashMap<String?, Any?>()
        properties["AccountKey"] = accountKey
        properties["IsEnabled"] = enabled
        properties["Parameter"] = parameter.toString()
        properties["SequenceNo"] = sequenceNo
        return JSONObject(properties)
    }

    /**
     * Relies on Object.clone, which copies the fields one by one. Because the properties are
     * strings, a Boolean and an Int, changing enabled or parameter on the clone leaves the
     * original unchanged.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }

        if (obj !is PushAccountConfig) {
            return false
        }

        if (name != obj.name) {
            return false
        }

        if (accountNumber != obj.accountNumber) {
            return false
        }

        if (accountKey != obj.accountKey) {
            return false
        }

        if (sequenceNo != obj.sequenceNo) {
            return false
        }

        if (enabled != obj.enabled) {
            return false
        }

        return parameter == obj.parameter
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (accountNumber?.hashCode() ?: 0)
        result = 31 * result + (accountKey?.hashCode() ?: 0)
        result = 31 * result + (sequenceNo?.hashCode() ?: 0)
        result = 31 * result + (if (enabled) 1 else 0)
        // Int.hashCode returns the value itself, so a parameter of 5 adds 5 to the running total.
        result = 31 * result + parameter.hashCode()
        return result
    }

    override fun toString(): String {
        return "PushNotificationAccountConfig(name=$name, accountNumber=$accountNumber, " +
                "accountKey=$accountKey, sequenceNo=$sequenceNo, isEnabled=$enabled, parameter=$parameter)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(accountNumber)
        dest.writeString(accountKey)
        dest.writeString(sequenceNo)
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(parameter)
    }

    class PushAccountConfigCreator : Parcelable.Creator<PushAccountConfig> {
        override fun createFromParcel(parcel: Parcel): PushAccountConfig {
            return PushAccountConfig(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PushAccountConfig?> {
            return arrayOfNulls<PushAccountConfig>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushAccountConfig> = PushAccountConfigCreator()
    }
}
