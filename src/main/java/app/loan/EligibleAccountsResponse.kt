/*
 * Holds the accounts found under the EligibleAccounts key of a JSON reply and carries them across
 * a Parcel. populateFromJson lets the base Result read its part first, then rebuilds the list.
 * writeToParcel and CREATOR must agree on one format: an int count followed by each account in
 * order.
 */
package app.loan

import accounts2.EligibleAccounts
import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import kotlinx.parcelize.parcelableCreator
import org.json.JSONObject
import payments.ApiResponse

class EligibleAccountsResponse(
    private var eligibleAccounts: MutableList<EligibleAccounts> = mutableListOf()
) : Result(), Parcelable {

    fun getEligibleAccounts(): List<EligibleAccounts> = eligibleAccounts

    override fun populateFromJson(jsonObject: JSONObject, apiResponse: ApiResponse) {
        super.populateFromJson(jsonObject, apiResponse)

        // Starts a fresh list, so a second call replaces the earlier results instead of appending
        // to them.
        eligibleAccounts = mutableListOf()
        JsonParseHelper.getJsonArray(jsonObject, "EligibleAccounts").let {
            val elements = ArrayList<JSONObject>()
            for (i in 0 until it.length()) {
                val element = it.optJSONObject(i)
                // Entries that are not JSON objects are skipped, so an array of three with one
                // number in it yields two accounts.
                if (element != null) {
                    elements.add(element)
                }
            }
            for (e in elements) {
                eligibleAccounts.add(EligibleAccounts(e))
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(eligibleAccounts.size)
        for (account in eligibleAccounts) {
            account.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EligibleAccountsResponse> {
        override fun createFromParcel(parcel: Parcel): EligibleAccountsResponse {
            val size = parcel.readInt()
            val accounts = ArrayList<EligibleAccounts>(size)
            repeat(size) {
                // Each account is read with the EligibleAccounts creator, which has to consume
                // exactly what account.writeToParcel wrote, or every later read in the loop
                // shifts.
                accounts.add(parcelableCreator<EligibleAccounts>().createFromParcel(parcel))
            }
            return EligibleAccountsResponse(accounts)
        }

        override fun newArray(size: Int): Array<EligibleAccountsResponse?> = arrayOfNulls(size)
    }
}
