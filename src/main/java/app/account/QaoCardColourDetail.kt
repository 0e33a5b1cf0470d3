/*
 * Carries one card's display details and its list of CardColour entries between Android components
 * by flattening them into a Parcel and rebuilding them through CREATOR. writeToParcel and
 * createFromParcel must handle the fields in the same order, because a Parcel holds no field
 * names. Adding or reordering a property means changing both methods together.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable

data class QaoCardColourDetail(
        var key: Int = 0,
        var cardAccessType: String? = null,
        var cardDescription: String? = null,
        var cardSubtitle: String? = null,
        var defaultCard: Boolean = false,
        var additionalText: String? = null,
        var cardColors: ArrayList<CardColour> = ArrayList()
) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android runtime looks up by name
         * when unparcelling.
         */
        @JvmField
        val CREATOR = CardColourDetailCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(key)
            writeString(cardAccessType)
            writeString(cardDescription)
            writeString(cardSubtitle)
            // Booleans travel as an int, 1 for true and 0 for false, and the reader treats any
            // non-zero value as true.
            writeInt(if (defaultCard) 1 else 0)
            writeString(additionalText)
            // The count prefix tells the reader how many nested entries follow, for example 2 and
            // then two CardColour records.
            writeInt(cardColors.size)
            for (cardColour in cardColors) {
                cardColour.writeToParcel(out, flags)
            }
        }
    }

    class CardColourDetailCreator : Parcelable.Creator<QaoCardColourDetail> {
        override fun createFromParcel(parcel: Parcel): QaoCardColourDetail {
            val key = parcel.readInt()
            val cardAccessType = parcel.readString()
            val cardDescription = parcel.readString()
            val cardSubtitle = parcel.readString()
            val defaultCard = parcel.readInt() != 0
            val additionalText = parcel.readString()
            val cardColoursSize = parcel.readInt()
            val cardColours = ArrayList<CardColour>(cardColoursSize)
            repeat(cardColoursSize) {
                cardColours.add(CardColour.CREATOR.createFromParcel(parcel))
            }
            val qaoCardColourDetail = QaoCardColourDetail(key, cardAccessType, cardDescription,
                cardSubtitle, defaultCard, additionalText, cardColours)
            return qaoCardColourDetail
        }

        override fun newArray(size: Int): Array<QaoCardColourDetail?> = arrayOfNulls(size)
    }
}
