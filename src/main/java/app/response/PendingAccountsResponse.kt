/*
 * Collects pending accounts from a JSON array and parcels them as a count followed by each
 * account's own parcel data, with no class name written. The creator reads the count and then
 * calls QaoPendingAccount.CREATOR that many times, so writer and reader must keep that layout.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.account.QaoPendingAccount
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class PendingAccountsResponse(val pendingAccounts: ArrayList<QaoPendingAccount> = ArrayList()): Result() {

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)

        val jsonArray = JsonParseHelper.getJsonArray(json, "PendingAccounts")
        // Entries that are not JSON objects give null from optJSONObject and are skipped, so the
        // list can be shorter than the array.
        for (i in 0 until jsonArray.length()) {
            jsonArray.optJSONObject(i)?.let {
                // Accounts are appended to the existing list, so parsing twice into one instance
                // adds the accounts again.
                pendingAccounts.add(QaoPendingAccount(it))
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(pendingAccounts.size)
        // Calling writeToParcel directly writes no class name, which is why the creator reads with
        // QaoPendingAccount.CREATOR and not with readParcelable.
        pendingAccounts.forEach { it.writeToParcel(out, flags) }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PendingAccountsResponse> = PendingAccountsCreator()
    }

    /**
     * Creates a new object from parcel.
     */
    class PendingAccountsCreator: Parcelable.Creator<PendingAccountsResponse> {

        override fun createFromParcel(parcel: Parcel): PendingAccountsResponse {
            val totalItems = parcel.readInt()
            val pendingAccounts = ArrayList<QaoPendingAccount>(totalItems).apply {
                for (i in 0 until totalItems) {
                    add(QaoPendingAccount.CREATOR.createFromParcel(parcel))
                }
            }

            return PendingAccountsResponse(pendingAccounts)
        }

        override fun newArray(size: Int): Array<PendingAccountsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
