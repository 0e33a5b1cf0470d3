/*
 * Collects MdesTokenTransaction items from the "Transactions" array after the parent Result
 * parsing has run. They are parcelled as a count followed by each item, and createFromParcel reads
 * one int and then that many parcelables.
 */
package app.response

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import app.transaction.MdesTokenTransaction
import app.util.JsonParseHelper.getJSONArray
import org.json.JSONObject
import payments.ApiResponse

/**
 * The payload holding the transactions of a card connection token.
 */
@SuppressLint("ParcelCreator")
data class JalroTixTransactionsResponse(
    var transactions: MutableList<MdesTokenTransaction> = mutableListOf()
) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        val transactionsArr = getJSONArray(jsonObject, "Transactions")
        for (i in 0 until transactionsArr.length()) {
            // Entries that are not JSON objects are skipped. An array holding an object, a number
            // and an object therefore yields two transactions, appended to any already held.
            transactionsArr.optJSONObject(i)?.let { transactions.add(MdesTokenTransaction(it)) }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size goes first so the reader knows how many items follow, and any change to this
        // order must be made in the creator too.
        dest.writeInt(transactions.size)
        transactions.forEach { dest.writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JalroTixTransactionsResponse> =
            object : Parcelable.Creator<JalroTixTransactionsResponse> {
                override fun createFromParcel(source: Parcel): JalroTixTransactionsResponse =
                    JalroTixTransactionsResponse().apply {
                        val transactionsSize = source.readInt()
                        for (i in 0 until transactionsSize) {
                            // The !! makes a null item in the parcel throw instead of entering the
                            // list.
                            transactions.add(source.readParcelable<MdesTokenTransaction>(JalroTixTransactionsResponse::class.java.classLoader)!!)
                        }
                    }

                override fun newArray(size: Int): Array<JalroTixTransactionsResponse?> = arrayOfNulls(size)
            }
    }
}
