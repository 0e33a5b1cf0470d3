/*
 * Parses the accounts a mandate can be linked to into two separate lists, BSB accounts and PayID
 * accounts, taken from two arrays in the response. Both loops build LinkedAccount from the same
 * name, BSB, number, balance, id and linked-flag keys. They differ in one field: BSB entries set
 * accountCategory and PayID entries set payIdAlias. The Parcel form is the BSB count and its
 * items, then the PayID count and its items, and the creator reads them back in that order.
 */
package mandate.payments

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import mandate.model.LinkedAccount
import org.json.JSONObject
import payments.ApiResponse

class MandateLinkedAccounts(
    val bsbAccounts: MutableList<LinkedAccount> = mutableListOf(),
    val payIdAccounts: MutableList<LinkedAccount> = mutableListOf()
) : Result(), Parcelable {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        // Both arrays are read from the top level of the response.
        val linkedBsbAccounts = JsonParseHelper.getJsonArray(jsonObject, "MandateLinkedBsbAccounts")
        val linkedPayIdAccounts = JsonParseHelper.getJsonArray(jsonObject, "MandateLinkedPayIdAccounts")

        for (i in 0 until linkedBsbAccounts.length()) {
            val obj = linkedBsbAccounts.optJSONObject(i)
            // BSB entries fill accountCategory and leave payIdAlias at its default.
            // "IsCurrentlyLinked" goes through optBoolean, so an absent flag reads as false.
            val linkedAccount = LinkedAccount(
                    JsonParseHelper.getStringOrEmpty(obj, "AccountName"),
                    JsonParseHelper.getStringOrEmpty(obj, "AccountBsb"),
                    JsonParseHelper.getStringOrEmpty(obj, "AccountNumber"),
                    accountCategory = JsonParseHelper.getStringOrEmpty(obj, "AccountCategory"),
                    availableBalance = JsonParseHelper.getBigDecimal(obj, "AvailableBalance"),
                    id = JsonParseHelper.getStringOrEmpty(obj, "Id"),
                    isCurrentlyLinked = obj.optBoolean("IsCurrentlyLinked"))
            // Items are appended, so a second populateFromJson call adds to the existing BSB list
            // rather than replacing it.
            bsbAccounts.add(linkedAccount)
        }

        for (i in 0 until linkedPayIdAccounts.length()) {
            val obj = linkedPayIdAccounts.optJSONObject(i)
            // PayID entries fill payIdAlias from the "PayIdType" key instead of accountCategory.
            // Name, BSB and number are read the same way as for BSB accounts.
            val linkedAccount = LinkedAccount(
                    JsonParseHelper.getStringOrEmpty(obj, "AccountName"),
                    JsonParseHelper.getStringOrEmpty(obj, "AccountBsb"),
                    JsonParseHelper.getStringOrEmpty(obj, "AccountNumber"),
                    payIdAlias = JsonParseHelper.getStringOrEmpty(obj, "PayIdType"),
                    availableBalance = JsonParseHelper.getBigDecimal(obj, "AvailableBalance"),
                    id = JsonParseHelper.getStringOrEmpty(obj, "Id"),
                    isCurrentlyLinked = obj.optBoolean("IsCurrentlyLinked"))
            payIdAccounts.add(linkedAccount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is preceded by its own size, so the reader knows where the BSB items end and the
     * PayID items start. For example, two BSB accounts and one PayID account are written as 2, a,
     * b, 1, c.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(bsbAccounts.size)
        bsbAccounts.forEach { writeParcelable(it, flags) }
        writeInt(payIdAccounts.size)
        payIdAccounts.forEach { writeParcelable(it, flags) }
    }

    class LinkedAccountsCreator : Parcelable.Creator<MandateLinkedAccounts> {
        override fun createFromParcel(parcel: Parcel): MandateLinkedAccounts {
            val arrayListBsbAccounts = mutableListOf<LinkedAccount>()
            val arrayListPayIdAccounts = mutableListOf<LinkedAccount>()
            parcel.run {
                // The first count bounds the BSB reads. The second count is read only after them,
                // which keeps the Parcel position in step with writeToParcel.
                val flagSize = readInt()
                for (i in 0 until flagSize) arrayListBsbAccounts.add(readParcelable(MandateLinkedAccounts::class.java.classLoader))
                val flagSizePayIdAccounts = readInt()
                for (i in 0 until flagSizePayIdAccounts) arrayListPayIdAccounts.add(readParcelable(MandateLinkedAccounts::class.java.classLoader))
            }
            // The lists go into the constructor by position: BSB first, PayID second.
            return MandateLinkedAccounts(arrayListBsbAccounts, arrayListPayIdAccounts)
        }

        override fun newArray(size: Int): Array<MandateLinkedAccounts?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MandateLinkedAccounts> = LinkedAccountsCreator()
    }
}
