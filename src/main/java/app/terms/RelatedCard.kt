/*
 * Describes a related card holder (customer GUID, name on card, relationship type and three flags)
 * that can be built from a server JSON object or restored from a Parcel. The JSON constructor maps
 * each key onto the primary constructor, passing false as the default for flags and null for
 * strings. writeToParcel and the nested creator must agree on field order and on encoding the
 * booleans as ints. The properties are open, so equals, hashCode and toString read whatever values
 * a subclass supplies.
 */
package app.terms

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

/**
 * A Card.
 * @property customerGuid The customer guid.
 * @property nameOnCard The name on card.
 * @property hasRing Whether this card has ring.
 * @property isWithinOffCyclePeriod Whether the card is within the off-cycle period.
 */
open class RelatedCard(open val customerGuid: String? = null, open val nameOnCard: String? = null, open val hasRing: Boolean = false,
            open val isWithinOffCyclePeriod: Boolean = false,
                open val isAch: Boolean = false, open val relationshipType: String? = null) : Parcelable {
    /**
     * No file descriptors are in the contents, hence 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is RelatedCard) return false
        val that: RelatedCard = o
        // Strings compare with two nulls counted as equal, and the three flags compare directly.
        if (if (customerGuid != null) !(customerGuid == that.customerGuid) else that.customerGuid != null) return false
        if (if (nameOnCard != null) !(nameOnCard == that.nameOnCard) else that.nameOnCard != null) return false
        if (hasRing != that.hasRing) return false
        if (isWithinOffCyclePeriod != that.isWithinOffCyclePeriod) return false
        if (isAch != that.isAch) return false
        if (if (relationshipType != null) !(relationshipType == that.relationshipType) else that.relationshipType != null) return false
        return true
    }

    override fun hashCode(): Int {
        var result: Int = if (null != customerGuid) customerGuid.hashCode() else 0
        result = 31 * result + if (null != nameOnCard) nameOnCard.hashCode() else 0
        // Each flag adds 1 or 0. With only hasRing true and everything else null or false, result
        // runs 1, 31, 961, 29791.
        result = 31 * result + if (hasRing) 1 else 0
        result = 31 * result + if (isWithinOffCyclePeriod) 1 else 0
        result = 31 * result + if (isAch) 1 else 0
        result = 31 * result + if (null != relationshipType) relationshipType.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "RelatedCard(" +
                "customerGuid=" + customerGuid +
                ", nameOnCard=" + nameOnCard +
                ", hasRing=" + hasRing +
                ", isWithinOffCyclePeriod=" + isWithinOffCyclePeriod +
                ", isAch=" + isAch +
                ", relationshipType=" + relationshipType +
                ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(customerGuid)
        dest.writeString(nameOnCard)
        // Booleans go out as 1 or 0 ints, and the creator maps any non-zero int back to true.
        dest.writeInt(if (hasRing) 1 else 0)
        dest.writeInt(if (isWithinOffCyclePeriod) 1 else 0)
        dest.writeInt(if (isAch) 1 else 0)
        dest.writeString(relationshipType)
    }

    class RelatedCardCreator : Parcelable.Creator<RelatedCard> {
        override fun createFromParcel(source: Parcel): RelatedCard {
            // Reads two strings, then three ints, then a string, in the order writeToParcel wrote
            // them.
            return RelatedCard(source.readString(), source.readString(), 0 != source.readInt(), 0 != source.readInt(), 0 != source.readInt(), source.readString())
        }

        override fun newArray(size: Int): Array<RelatedCard?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Creates a new instance.
     * @param jsonObject The json object to pull data from.
     */
    constructor(jsonObject: JSONObject) : this(JsonParseHelper.getStringOrDefault(jsonObject, "CustomerGuid", null),
            JsonParseHelper.getStringOrDefault(jsonObject, "NameOnCard", null),
            jsonObject.optBoolean("HasRing", false),
            jsonObject.optBoolean("IsWithinOffCyclePeriod", false),
            jsonObject.optBoolean("IsAch", false),
            JsonParseHelper.getStringOrDefault(jsonObject, "RelationshipType", null)) {
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelatedCard> = RelatedCardCreator()
    }
}
