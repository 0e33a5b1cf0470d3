/*
 * Holds the OffsetEligibleAccount objects parsed from a JSON response and moves them through a
 * Parcel as a count followed by each element. populateFromJson starts from a new list, so repeated
 * calls replace the accounts rather than accumulate them. Creator reads the count first and then
 * that many parcelables.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.account.OffsetEligibleAccount
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

open class OffsetEligibleAccounts(open var offsetEligibleAccounts: MutableList<OffsetEligibleAccount> = mutableListOf()) : BaseResponse() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        offsetEligibleAccounts = mutableListOf()
        // Entries in the array that are not JSON objects are dropped by mapNotNull before
        // conversion.
        val jsonArray = JsonParseHelper.getJsonArray(jsonObject, "OffsetEligibleAccounts")
        (0 until jsonArray.length()).mapNotNull { index ->
            jsonArray.optJSONObject(index)
        }.forEach{ offsetEligibleAccount ->
            offsetEligibleAccounts.add(OffsetEligibleAccount(offsetEligibleAccount))
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The leading size tells createFromParcel how many elements to read back.
        out.writeInt(offsetEligibleAccounts.size)
        offsetEligibleAccounts.forEach { offsetEligibleAccount ->
            out.writeParcelable(offsetEligibleAccount, flags)
        }
    }

    class Creator : Parcelable.Creator<OffsetEligibleAccounts> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): OffsetEligibleAccounts {
            val accountsCount = source.readInt()
            val accounts = ArrayList<OffsetEligibleAccount?>(accountsCount)
            for (i in 0 until accountsCount) {
                // Element classes are resolved with this class's loader.
                accounts.add(source.readParcelable(OffsetEligibleAccounts::class.java.classLoader))
            }
            return OffsetEligibleAccounts(accounts as MutableList<OffsetEligibleAccount>)
        }

        override fun newArray(size: Int): Array<OffsetEligibleAccounts?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable machinery looks
         * up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OffsetEligibleAccounts> =
            Creator()
    }
}
