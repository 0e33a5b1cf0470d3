/*
 * Parses the eligible-accounts reply into a subheader and a list of account items, and carries
 * both across a Parcel so they can travel in an Intent or Bundle. populateFromJson fills the
 * fields after the base Result has read its own part. writeToParcel and CREATOR must keep the same
 * order: the subheader string first, then the typed list.
 */
package app.cardmanagement.model

import android.os.Parcel
import android.os.Parcelable
import app.model.ParcelableItem
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

/**
 * The accounts a virtual card can be linked to. Each account is an item whose title is the account
 * GUID, whose description is its name, and which is selected when it is a credit account.
 */
class EligibleAccountsResponse(
    var subheaderText: String? = null,
    var accounts: MutableList<ParcelableItem> = mutableListOf()
) : Result(), Parcelable {

    override fun populateFromJson(jsonObject: JSONObject, apiResponse: ApiResponse) {
        super.populateFromJson(jsonObject, apiResponse)
        subheaderText = JsonParseHelper.getStringOrDefault(jsonObject, "SubheaderText", null)
        // A fresh list is started on each call, so parsing a second reply replaces the accounts
        // rather than adding to them.
        accounts = mutableListOf()
        val list = JsonParseHelper.getJsonArray(jsonObject, "EligibleAccounts")
        for (i in 0 until list.length()) {
            // An entry that is not a JSON object is skipped, so an array like [{...}, 5, {...}]
            // gives two items; an entry without "IsCredit" reads as false.
            val account = list.optJSONObject(i) ?: continue
            accounts.add(ParcelableItem(
                JsonParseHelper.getStringOrDefault(account, "AccountGuid", null),
                JsonParseHelper.getStringOrDefault(account, "AccountName", null),
                account.optBoolean("IsCredit")))
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(subheaderText)
        dest.writeTypedList(accounts)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EligibleAccountsResponse> {
            override fun createFromParcel(parcel: Parcel): EligibleAccountsResponse {
                val subheader = parcel.readString()
                val accounts = mutableListOf<ParcelableItem>()
                // Reads back in the order writeToParcel wrote: the subheader, then the list.
                parcel.readTypedList(accounts, ParcelableItem.CREATOR)
                return EligibleAccountsResponse(subheader, accounts)
            }

            override fun newArray(size: Int) = arrayOfNulls<EligibleAccountsResponse>(size)
        }
    }
}
