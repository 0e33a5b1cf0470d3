/*
 * Holds a list of account balances, a list of calculated net balances and a last-updated time.
 * They are filled from a JSON reply and passed between Android components as a Parcelable.
 * populateFromJson lets the base class read its part first. It then appends each element of the
 * "Balances" and "NetBalances" arrays and reads "LastUpdated". writeToParcel writes each list as a
 * count followed by its items, then the date, and Creator.createFromParcel must read them back in
 * exactly that order.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper.getJsonArray
import app.util.JsonParseHelper.getUtcDateOrDefault
import au.com.brirenix.mobile.domain.objects.AccountBalanceDetail
import org.json.JSONObject
import payments.ApiResponse
import payments.CalculatedNetBalance
import java.util.Date

data class AccountBalanceListResponse(var balances: MutableList<AccountBalanceDetail> = ArrayList(),
                                      var netBalances: MutableList<CalculatedNetBalance> = ArrayList(),
                                      var lastUpdated: Date? = null) : BaseResponse() {
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)

        // Entries are appended to the existing lists, so a second call on the same object keeps
        // the earlier entries.
        var jsonBalances = getJsonArray(json, "Balances")
        // For an empty array the range is 0..-1, so the loop body never runs and nothing is added.
        for (jsonBalanceIndex in 0..jsonBalances.length() - 1) {
            val jsonBalance = jsonBalances.optJSONObject(jsonBalanceIndex)
            this.balances.add(AccountBalanceDetail(jsonBalance))
        }

        var jsonNetBalances = getJsonArray(json, "NetBalances")
        for (jsonNetBalanceIndex in 0..jsonNetBalances.length() - 1) {
            val jsonNetBalance = jsonNetBalances.optJSONObject(jsonNetBalanceIndex)
            this.netBalances.add(CalculatedNetBalance(jsonNetBalance))
        }

        this.lastUpdated = getUtcDateOrDefault(json, "LastUpdated", null)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(balances.size)
        for (balance in balances) {
            out.writeParcelable(balance, flags)
        }

        out.writeInt(netBalances.size)
        for (netBalance in netBalances) {
            out.writeParcelable(netBalance, flags)
        }

        // A null lastUpdated is written as a null serializable, and the cast to Date? in the
        // Creator reads it back as null.
        out.writeSerializable(lastUpdated)
    }

    class Creator : Parcelable.Creator<AccountBalanceListResponse> {
        override fun createFromParcel(parcel: Parcel): AccountBalanceListResponse {
            // Each count sizes the new list and bounds the loop that reads that many parcelables,
            // matching the count written by writeToParcel.
            var listCount = parcel.readInt()
            var balances = ArrayList<AccountBalanceDetail>(listCount)
            for (i in 0 until listCount) {
                balances.add(parcel.readParcelable(AccountBalanceListResponse::class.java.classLoader))
            }

            listCount = parcel.readInt()
            var netBalances = ArrayList<CalculatedNetBalance>(listCount)
            for (i in 0 until listCount) {
                netBalances.add(parcel.readParcelable(AccountBalanceListResponse::class.java.classLoader))
            }

            return AccountBalanceListResponse(balances = balances,
                                              netBalances = netBalances,
                                              lastUpdated = parcel.readSerializable() as Date?)
        }

        override fun newArray(size: Int) = arrayOfNulls<AccountBalanceListResponse?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
