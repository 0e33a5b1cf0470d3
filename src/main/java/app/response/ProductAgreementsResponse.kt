/*
 * Parses product agreements from JSON and parcels them behind a 1 or 0 marker that says whether
 * the list exists. After a 1 marker come the size and each agreement written with writeParcelable.
 * AgreementsCreator reads the same layout and gives null for a 0 marker.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.account.QaoProductAgreement
import app.base.JsonPayload
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

open class ProductAgreementsResponse(var agreements: List<QaoProductAgreement>? = null): JsonPayload {

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        // The list is replaced on each call and has one agreement per array index, e.g. three
        // entries give three agreements. The ApiResponse is not touched here.
        agreements = JsonParseHelper.getJsonArray(json, "Agreements").let { jsonArray ->
            (0 until jsonArray.length()).map { QaoProductAgreement(jsonArray.optJSONObject(it)) }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        agreements?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { out.writeParcelable(it, flags) }
        } ?: run { out.writeInt(0) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductAgreementsResponse> = AgreementsCreator()
    }

    class AgreementsCreator: Parcelable.Creator<ProductAgreementsResponse> {

        override fun createFromParcel(parcel: Parcel): ProductAgreementsResponse {
            return ProductAgreementsResponse(
                    if (parcel.readInt() == 0) null  else {
                        val totalItems = parcel.readInt()
                        ArrayList<QaoProductAgreement>(totalItems).apply {
                            (0 until totalItems).forEach {
                                // The !! throws on a null entry. The writer only writes items from
                                // a list whose elements are non-null.
                                add(parcel.readParcelable(ProductAgreementsResponse::class.java.classLoader)!!)
                            }
                        }
                    })
        }

        override fun newArray(size: Int): Array<ProductAgreementsResponse?> {
            return arrayOfNulls(size)
        }
    }


}
