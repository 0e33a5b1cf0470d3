/*
 * Holds an account's identifying strings and category, built from JSON or a Parcel and written
 * back to a Parcel. Both Parcel paths use one order of five strings. The category travels as its
 * constant's name and is mapped back through AccountCategory.fromString, so an unmatched name
 * becomes UNKNOWN instead of failing. Both secondary constructors feed the primary one, whose
 * String parameters are non-null.
 */
package au.com.brirenix.mobile.domain.objects

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

class AccountInfo(
        val accountKey: String,
        val accountName: String,
        val accountNumber: String,
        val accountType: String,
        var accountCategory: AccountCategory
) : Parcelable {
    /**
     * The field order here must match the order of readString calls in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountKey)
        dest.writeString(accountName)
        dest.writeString(accountNumber)
        dest.writeString(accountType)
        dest.writeString(accountCategory.toString())
    }

    /**
     * A null string read from the parcel becomes "" because the primary constructor takes non-null
     * strings.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            AccountCategory.fromString(parcel.readString())
    )
    /**
     * JSON specific Constructor
     */
    constructor(jsonObject: JSONObject) : this(
            accountKey = JsonParseHelper.getStringOrEmpty(jsonObject,"AccountKey"),
            accountName = JsonParseHelper.getStringOrEmpty(jsonObject,"AccountName"),
            accountNumber = JsonParseHelper.getStringOrEmpty(jsonObject,"AccountNumber"),
            accountType = JsonParseHelper.getStringOrEmpty(jsonObject,"AccountType"),
            accountCategory = AccountCategory.fromString(JsonParseHelper.getStringOrEmpty(jsonObject,"AccountCategory"))
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountInfo) return false

        if (accountKey != other.accountKey) return false
        if (accountName != other.accountName) return false
        if (accountNumber != other.accountNumber) return false
        if (accountType != other.accountType) return false
        if (accountCategory != other.accountCategory) return false

        return true
    }

    /**
     * Combines all five fields in the same way as equals; accountCategory is mutable, so
     * reassigning it changes both equality and hash.
     */
    override fun hashCode(): Int {
        var result = accountKey.hashCode()
        result = 31 * result + accountName.hashCode()
        result = 31 * result + accountNumber.hashCode()
        result = 31 * result + accountType.hashCode()
        result = 31 * result + accountCategory.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountInfo(accountKey=$accountKey, accountName=$accountName, accountNumber=$accountNumber, accountType=$accountType, accountCategory=$accountCategory)"
    }

    companion object AccountInfoCompanion {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountInfo> = object : Parcelable.Creator<AccountInfo> {
            override fun createFromParcel(parcel: Parcel): AccountInfo {
                return AccountInfo(parcel)
            }

            override fun newArray(size: Int): Array<AccountInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
