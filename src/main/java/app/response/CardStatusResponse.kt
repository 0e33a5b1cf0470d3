/*
 * Maps a card-status JSON object onto eight fields, seven boolean flags and one optional hold
 * text, and moves them between Android components as a Parcel. populateFromJson runs the base
 * parse, reads each field, then hands the nested "Result" object to the ApiResponse. writeToParcel
 * and the nested creator must use the same field order, because a parcel is read back by position
 * alone. equals, hashCode and toString all work over those same eight fields.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper.getStringOrDefault
import org.json.JSONObject
import payments.ApiResponse

@Suppress("UNUSED")
class CardStatusResponse(
        var canSetPin: Boolean = false,
        var canActivateCardPhysically: Boolean = false,
        var hasHold: Boolean = false,
        var canModifyHold: Boolean = false,
        var holdBlurb: String? = null,
        var isCardConnectionEligible: Boolean = false,
        var canCancelCard: Boolean = false,
        var isConsolidated: Boolean = false,
) : BaseResponse(), Parcelable {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        // optBoolean gives false when a key is absent or not a boolean, so a missing flag reads as
        // not permitted.
        canSetPin = jsonObject.optBoolean("CanSetPin")
        canActivateCardPhysically = jsonObject.optBoolean("CanActivateCardPhysically")
        hasHold = jsonObject.optBoolean("HasHold")
        canModifyHold = jsonObject.optBoolean("CanModifyHold")
        // Null is passed as the default, so holdBlurb may remain null after parsing; equals,
        // hashCode and the parcel code all allow for that.
        holdBlurb = getStringOrDefault(jsonObject, "HoldBlurb", null)
        isCardConnectionEligible = jsonObject.optBoolean("IsCardConnectionEligible")
        canCancelCard = jsonObject.optBoolean("CanCancelCard")
        isConsolidated = jsonObject.optBoolean("IsConsolidated")

        // optJSONObject yields null when "Result" is missing or not an object, and that null is
        // what populate receives.
        result.populate(jsonObject.optJSONObject("Result"))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares only the fields declared in this class, one by one, and returns false at the first
     * difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is CardStatusResponse) {
            return false
        }

        if (canSetPin != other.canSetPin) {
            return false
        }
        if (canActivateCardPhysically != other.canActivateCardPhysically) {
            return false
        }
        if (hasHold != other.hasHold) {
            return false
        }
        if (canModifyHold != other.canModifyHold) {
            return false
        }
        if (holdBlurb != other.holdBlurb) {
            return false
        }
        if (isCardConnectionEligible != other.isCardConnectionEligible) {
            return false
        }
        if (canCancelCard != other.canCancelCard) {
            return false
        }
        if (isConsolidated != other.isConsolidated) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order with factor 31, booleans counting as 1 or 0; for
        // example, only canCancelCard true gives 31, and only isConsolidated true gives 1.
        var result = if (canSetPin) 1 else 0
        result = 31 * result + (if (canActivateCardPhysically) 1 else 0)
        result = 31 * result + (if (hasHold) 1 else 0)
        result = 31 * result + (if (canModifyHold) 1 else 0)
        result = 31 * result + (holdBlurb?.hashCode() ?: 0)
        result = 31 * result + (if (isCardConnectionEligible) 1 else 0)
        result = 31 * result + (if (canCancelCard) 1 else 0)
        result = 31 * result + (if (isConsolidated) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CardStatusResponse(canSetPin=$canSetPin, canActivateCardPhysically=$canActivateCardPhysically, hasHold=$hasHold, canModifyHold=$canModifyHold, holdBlurb=$holdBlurb, isCardConnectionEligible=$isCardConnectionEligible, canCancelCard=$canCancelCard, isConsolidated=$isConsolidated)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans are written as the ints 1 or 0; createFromParcel treats any non-zero int as
        // true.
        out.writeInt(if (canSetPin) 1 else 0)
        out.writeInt(if (canActivateCardPhysically) 1 else 0)
        out.writeInt(if (hasHold) 1 else 0)
        out.writeInt(if (canModifyHold) 1 else 0)
        out.writeString(holdBlurb)
        out.writeInt(if (isCardConnectionEligible) 1 else 0)
        out.writeInt(if (canCancelCard) 1 else 0)
        out.writeInt(if (isConsolidated) 1 else 0)
    }

    class CardStatusResponseCreator : Parcelable.Creator<CardStatusResponse> {

        override fun createFromParcel(parcel: Parcel): CardStatusResponse {
            // Arguments follow writeToParcel's order exactly: four flags, the hold text, then
            // three flags. Reordering either side shifts every later value.
            return CardStatusResponse(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<CardStatusResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CardStatusResponse> = CardStatusResponseCreator()
    }
}
