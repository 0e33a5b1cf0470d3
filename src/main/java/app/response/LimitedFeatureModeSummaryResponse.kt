/*
 * Parses limited feature mode data, namely a list of account balances, a last-updated time and
 * optional logon-failure text, and carries it through a Parcel. populateFromJson runs the base
 * parse, then builds one AccountBalanceDetail for each array entry. writeToParcel writes the
 * balance count before the entries so the creator knows how many to read. The creator must then
 * read the remaining fields in the order they were written.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper.getJSONArray
import app.util.JsonParseHelper.getStringOrDefault
import app.util.JsonParseHelper.getUtcDateOrDefault
import au.com.brirenix.mobile.domain.objects.AccountBalanceDetail
import org.json.JSONObject
import payments.ApiResponse
import java.util.Date

@Suppress("UNUSED")
class LimitedFeatureModeSummaryResponse(
        var balances: MutableList<AccountBalanceDetail> = ArrayList(),
        var lastUpdated: Date? = null,
        var errorMessageTitle: String? = null,
        var errorMessageBody: String? = null
) : BaseResponse(), Parcelable {

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)

        // Each array slot is wrapped in an AccountBalanceDetail and appended, so entries already
        // in balances, such as ones passed to the constructor, stay ahead of the parsed ones.
        val balancesArray = getJSONArray(json, "Balances")
        for (i in 0 until balancesArray.length()) {
            val accountBalance = AccountBalanceDetail(balancesArray.optJSONObject(i))
            this.balances.add(accountBalance)
        }

        lastUpdated = getUtcDateOrDefault(json, "LastUpdated", null)

        // The field names differ from the JSON keys: the error title and body are read from
        // OverrideLogonFailTitle and OverrideLogonFailMessage, with null as the default.
        errorMessageTitle = getStringOrDefault(json, "OverrideLogonFailTitle", null)
        errorMessageBody = getStringOrDefault(json, "OverrideLogonFailMessage", null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is LimitedFeatureModeSummaryResponse) {
            return false
        }

        // List equality compares the balances element by element, in order, using
        // AccountBalanceDetail.equals.
        if (balances != other.balances) {
            return false
        }
        if (lastUpdated != other.lastUpdated) {
            return false
        }
        if (errorMessageTitle != other.errorMessageTitle) {
            return false
        }
        if (errorMessageBody != other.errorMessageBody) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = balances.hashCode()
        result = 31 * result + (lastUpdated?.hashCode() ?: 0)
        result = 31 * result + (errorMessageTitle?.hashCode() ?: 0)
        result = 31 * result + (errorMessageBody?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LimitedFeatureModeSummaryResponse(balances=$balances, lastUpdated=$lastUpdated, errorMessageTitle=$errorMessageTitle, errorMessageBody=$errorMessageBody)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(balances.size)
        for (balance in balances) {
            out.writeParcelable(balance, flags)
        }
        // Date is Serializable, so it is written whole; readSerializable returns a null
        // lastUpdated as null.
        out.writeSerializable(lastUpdated)
        out.writeString(errorMessageTitle)
        out.writeString(errorMessageBody)
    }

    class LimitedFeatureModeSummaryResponseCreator : Parcelable.Creator<LimitedFeatureModeSummaryResponse> {

        override fun createFromParcel(parcel: Parcel): LimitedFeatureModeSummaryResponse {
            val balances = mutableListOf<AccountBalanceDetail>()

            // The range end is read once, so the count written first decides how many parcelables
            // are read, and a count of 0 gives an empty list. The !! throws if an entry comes back
            // as null.
            for (i in 0 until parcel.readInt()) {
                val detail = parcel.readParcelable<AccountBalanceDetail>(LimitedFeatureModeSummaryResponse::class.java.classLoader)
                balances.add(detail!!)
            }

            return LimitedFeatureModeSummaryResponse(
                    balances,
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<LimitedFeatureModeSummaryResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LimitedFeatureModeSummaryResponse> = LimitedFeatureModeSummaryResponseCreator()
    }
}
