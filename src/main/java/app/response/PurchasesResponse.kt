/*
 * Reads a standard purchase interest rate, a page of InstalmentLoanPurchase items from
 * "Purchases", and paging info from "PagingData", after the parent Result parsing has run.
 * Parcelling writes them in a fixed order: the rate, the purchase count, each purchase, then the
 * paging data. createFromParcel reads them back in that same order, so any new field must be added
 * at the same position in both methods.
 */
package app.response

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import accounts.InstalmentLoanPurchase
import app.util.JsonParseHelper.getBigDecimal
import app.util.JsonParseHelper.getJSONArray
import org.json.JSONObject
import payments.ApiResponse
import payments.PagingInfo
import java.math.BigDecimal

/**
 * The JSON payload holding a page of purchases and the standard purchase interest rate.
 */
@SuppressLint("ParcelCreator")
class PurchasesResponse(
    var standardPurchaseInterestRate: BigDecimal? = null,
    var purchases: MutableList<InstalmentLoanPurchase> = mutableListOf(),
    var pagingData: PagingInfo = PagingInfo()
) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        standardPurchaseInterestRate = getBigDecimal(jsonObject, "StandardPurchaseInterestRate")

        val purchasesArr = getJSONArray(jsonObject, "Purchases")
        // Entries that are not JSON objects are dropped before conversion, and the remaining
        // purchases are appended to any already held.
        val purchaseObjects = (0 until purchasesArr.length()).mapNotNull { purchasesArr.optJSONObject(it) }
        purchaseObjects.forEach { purchases.add(InstalmentLoanPurchase(it)) }

        // Replaces the default PagingInfo from the constructor on every parse.
        pagingData = PagingInfo(jsonObject.optJSONObject("PagingData"))
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The rate travels as a Serializable, so a null rate is written as null and the nullable
        // cast on the read side accepts it.
        dest.writeSerializable(standardPurchaseInterestRate)
        // With three purchases, the parcel holds the rate, the int 3, three purchases and then the
        // paging data.
        dest.writeInt(purchases.size)
        purchases.forEach { dest.writeParcelable(it, flags) }
        dest.writeParcelable(pagingData, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchasesResponse> = object : Parcelable.Creator<PurchasesResponse> {
            override fun createFromParcel(source: Parcel): PurchasesResponse = PurchasesResponse().apply {
                standardPurchaseInterestRate = source.readSerializable() as BigDecimal?

                val purchasesSize = source.readInt()
                for (i in 0 until purchasesSize) {
                    purchases.add(source.readParcelable(PurchasesResponse::class.java.classLoader))
                }

                pagingData = source.readParcelable(PurchasesResponse::class.java.classLoader)
            }

            override fun newArray(size: Int): Array<PurchasesResponse?> = arrayOfNulls(size)
        }
    }
}
