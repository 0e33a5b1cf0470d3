/*
 * Holds one statement's dates, number, viewed and credit-card flags and an optional account, built
 * either from a JSON object or from a Parcel. The JSON constructor never sets the account, while
 * the Parcel path restores all six fields through the private constructor that CREATOR calls.
 * equals, hashCode and toString all cover the same six fields, so equal statements hash alike.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import au.com.brirenix.mobile.domain.objects.Account
import java.util.Date
import org.json.JSONObject

class EStatement(
        var statementDate: Date? = null,
        var statementNumber: String? = null,
        var statementFromDate: Date? = null,
        var isViewed: Boolean = false,
        var isCreditCard: Boolean = false,
        var account: Account? = null) : Parcelable {

    /**
     * A null JSON object leaves every field at its default: null dates and number, both flags
     * false and no account.
     */
    constructor(json: JSONObject?) : this() {
        json?.let {
            statementDate = JsonParseHelper.getDate(it,"StatementDate")
            statementFromDate = JsonParseHelper.getDate(it, "StatementFromDate")
            statementNumber = JsonParseHelper.getStringOrDefault(it, "StatementNumber", null)
            // optBoolean returns false when the key is missing or its value cannot be read as a
            // boolean.
            isViewed = it.optBoolean("StatementViewed", false)
            isCreditCard = it.optBoolean("IsCredit", false)
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, so the two must change together; each
     * boolean comes back from an int, where any non-zero value counts as true.
     */
    private constructor(source: Parcel) : this(
        source.readSerializable() as Date?,
        source.readString(),
        source.readSerializable() as Date?,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readParcelable<Account>(EStatement::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(statementDate)
        writeString(statementNumber)
        writeSerializable(statementFromDate)
        writeInt((if (isViewed) 1 else 0))
        writeInt((if (isCreditCard) 1 else 0))
        writeParcelable(account, flags)
    }

    @SuppressWarnings("UNCHECKED_CAST")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EStatement> = EStatementCreator()
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is EStatement) return false

        if (statementDate != other.statementDate) return false
        if (statementNumber != other.statementNumber) return false
        if (statementFromDate != other.statementFromDate) return false
        if (isViewed != other.isViewed) return false
        if (isCreditCard != other.isCreditCard) return false
        if (account != other.account) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same fields that equals compares, using 31 as the multiplier; a default
        // statement with all nulls and false flags hashes to 0.
        var result = statementDate?.hashCode() ?: 0
        result = 31 * result + (statementNumber?.hashCode() ?: 0)
        result = 31 * result + (statementFromDate?.hashCode() ?: 0)
        result = 31 * result + (if (isViewed) 1 else 0)
        result = 31 * result + (if (isCreditCard) 1 else 0)
        result = 31 * result + (account?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EStatement(date=$statementDate, number=$statementNumber, fromDate=$statementFromDate, " +
                "isViewed=$isViewed, isCreditCard=$isCreditCard, forAccount=$account)"
    }

    class EStatementCreator : Parcelable.Creator<EStatement> {
        override fun createFromParcel(source: Parcel): EStatement {
            return EStatement(source)
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<EStatement?> {
            return arrayOfNulls(size)
        }
    }
}
