/*
 * Parses three card flags and a list of RelatedCard objects from a response JSON, after the base
 * Result parsing has run. It parcels them by hand as three ints followed by a count-prefixed list
 * of cards, and CREATOR rebuilds the data class from exactly those four values.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.terms.RelatedCard
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

data class CardRelatedPartyListResponse(
        var hasAdditionalCardHolders: Boolean = false,
        var hasRings: Boolean = false,
        var isExpiringSoon: Boolean = false,
        var relatedCards: MutableList<RelatedCard> = mutableListOf()
) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        // Without a default, optBoolean gives false for a missing key, and it also accepts the
        // string "true" in any letter case.
        hasAdditionalCardHolders = jsonObject.optBoolean("HasAdditionalCardHolders")
        hasRings = jsonObject.optBoolean("HasRings")
        isExpiringSoon = jsonObject.optBoolean("IsExpiringSoon")

        val jsonArray = JsonParseHelper.getJSONArray(jsonObject, "RelatedCards")
        val count = jsonArray.length()
        // Entries that are not JSON objects are skipped. For example, [ {..}, null, {..} ] yields
        // two cards. Cards are appended, so parsing twice into the same instance duplicates them.
        for (i in 0 until count) {
            val jsonObj = jsonArray.optJSONObject(i)
            if (jsonObj != null) {
                relatedCards.add(RelatedCard(jsonObj))
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans travel as 1 or 0, and createFromParcel treats any non-zero int as true.
        dest.writeInt((if (hasAdditionalCardHolders) 1 else 0))
        dest.writeInt((if (hasRings) 1 else 0))
        dest.writeInt((if (isExpiringSoon) 1 else 0))
        dest.writeInt(relatedCards.size)
        relatedCards.forEach { dest.writeParcelable(it, flags) }
    }

    companion object CREATOR : Parcelable.Creator<CardRelatedPartyListResponse> {
        override fun createFromParcel(parcel: Parcel): CardRelatedPartyListResponse {
            val hasAdditionalCardHolders = parcel.readInt() != 0
            val hasRings = parcel.readInt() != 0
            val isExpiringSoon = parcel.readInt() != 0

            // The stored count drives the read loop, so a zero count gives an empty list.
            val count = parcel.readInt()
            val relatedCards = mutableListOf<RelatedCard>()
            for (i in 0 until count) {
                relatedCards.add(
                        parcel.readParcelable<RelatedCard>(CardRelatedPartyListResponse::class.java.classLoader)!!
                )
            }

            return CardRelatedPartyListResponse(hasAdditionalCardHolders, hasRings, isExpiringSoon, relatedCards)
        }

        override fun newArray(length: Int): Array<CardRelatedPartyListResponse?> {
            return arrayOfNulls(length)
        }
    }

}
