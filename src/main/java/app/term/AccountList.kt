package app.term

import android.os.Parcel
import android.os.Parcelable
import app.account.Account2
import app.base.JsonPayload
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

/**
 * Response holding the accounts listed under "Accounts".
 */
class AccountList() : JsonPayload {

    var accounts: List<Account2> = ArrayList()

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        val accountsJsonArray = JsonParseHelper.getJsonArray(json, "Accounts")
        accounts = (0 until accountsJsonArray.length()).map {
            // optJSONObject gives null for an entry that is not an object, and that null goes
            // straight to Account2.
            val accountJson = accountsJsonArray.optJSONObject(it)
            Account2(accountJson)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A marker value, then the accounts, in the order the creator reads them.
        out.writeInt(1)
        out.writeTypedList(accounts)
    }

    class AccountListCreator : Parcelable.Creator<AccountList> {
        override fun createFromParcel(parcel: Parcel): AccountList {
            // Consumes the marker written by writeToParcel, then reads the accounts back.
            parcel.readInt()
            return AccountList().apply { accounts = parcel.createTypedArrayList(Account2.CREATOR) ?: ArrayList() }
        }

        override fun newArray(size: Int): Array<AccountList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AccountList> = AccountListCreator()
    }
}
