/*
 * Builds the list of typed offers that belong to the current user's accounts, taken from a
 * response's "AccountOffers" array, and carries it through a Parcel. Matching reads the account
 * list from the UserContext singleton, so the user summary must already be loaded when
 * populateFromJson runs. Parcelling writes a count and then each offer, and Creator reads them
 * back in that order.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import accounts.AccountOffer
import accounts.Offer
import accounts.UserContext
import app.util.JsonParseHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse
import payments.LoanFeatureType

data class OffersListResponse(val offers: MutableList<Offer> = mutableListOf()) :
    BaseResponse() {

    /**
     * Output order follows the user's account order first, then the array order. Offers whose type
     * is NONE are skipped, and entries whose GUID matches no account are dropped. Matches are
     * appended without clearing, so repeated calls add duplicates.
     */
    private fun parseOffers(jsonArray: JSONArray) {
        val accountOffers =
            (0 until jsonArray.length()).map { AccountOffer(jsonArray.optJSONObject(it)) }
        // Collect the typed offers that belong to the user's accounts
        for (account in ArrayList(UserContext.getInstance().userSummary.accounts)) {
            for (accountOffer in accountOffers) {
                if (accountOffer.accountGuid == account.accountGUID) {
                    for (offer in accountOffer.offers) {
                        if (offer.type != LoanFeatureType.NONE) {
                            // Mutates the parsed Offer by attaching the matched account, so later
                            // code can reach the account from the offer.
                            offer.account = account
                            offers.add(offer)
                        }
                    }
                }
            }
        }
    }

    @Throws(JSONException::class)
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        parseOffers(JsonParseHelper.getJSONArray(jsonObject, "AccountOffers"))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // The count must come first; createFromParcel uses it to know how many offers to read.
            writeInt(offers.size)
            offers.forEach {
                writeParcelable(it, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<OffersListResponse> {
        override fun createFromParcel(parcel: Parcel): OffersListResponse {
            return parcel.run {
                val offerList = mutableListOf<Offer>()
                val size = readInt()
                repeat(size) {
                    // !! throws if the parcel yields null where the writer stored an offer.
                    offerList.add(parcel.readParcelable(OffersListResponse::class.java.classLoader)!!)
                }
                OffersListResponse(offers = offerList)
            }
        }

        override fun newArray(size: Int): Array<OffersListResponse?>? {
            return arrayOfNulls(size)
        }
    }
}
