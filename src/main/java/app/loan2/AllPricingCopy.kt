/*
 * Holds ten nullable strings and copies them through Android Parcels. writeToParcel writes every
 * field as a string in declaration order, and the nested creator reads them back in that same
 * order. A parcel carries no field names, so reordering or adding a field on one side only would
 * hand values to the wrong properties. equals, hashCode and toString all cover the same ten
 * fields.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable

class AllPricingCopy(
    var pageTitle: String? = null,

    var pageHeader: String? = null,

    var intro: String? = null,

    var currentRateDisclaimer: String? = null,

    var variableTitle: String? = null,

    var variableDescription: String? = null,

    var variableRateDisclaimer: String? = null,

    var fixedTitle: String? = null,

    var fixedDescription: String? = null,

    var fixedRateDisclaimer: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AllPricingCopy> = AllPricingCopyCreator()
    }

    override fun describeContents(): Int {
        // Zero means no special contents such as file descriptors are flagged.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null, so every field can be written without a presence flag.
        parcel.writeString(pageTitle)
        parcel.writeString(pageHeader)
        parcel.writeString(intro)
        parcel.writeString(currentRateDisclaimer)
        parcel.writeString(variableTitle)
        parcel.writeString(variableDescription)
        parcel.writeString(variableRateDisclaimer)
        parcel.writeString(fixedTitle)
        parcel.writeString(fixedDescription)
        parcel.writeString(fixedRateDisclaimer)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AllPricingCopy) return false
        // The fields are compared one by one, and the method returns false on the first
        // difference.
        if (pageTitle != other.pageTitle) return false
        if (pageHeader != other.pageHeader) return false
        if (intro != other.intro) return false
        if (currentRateDisclaimer != other.currentRateDisclaimer) return false
        if (variableTitle != other.variableTitle) return false
        if (variableDescription != other.variableDescription) return false
        if (variableRateDisclaimer != other.variableRateDisclaimer) return false
        if (fixedTitle != other.fixedTitle) return false
        if (fixedDescription != other.fixedDescription) return false
        if (fixedRateDisclaimer != other.fixedRateDisclaimer) return false

        return true
    }

    override fun hashCode(): Int {
        // A null string adds 0 through Kotlin's nullable hashCode. For example, an object with
        // every field null hashes to 0.
        var result = pageTitle.hashCode()
        result = 31 * result + pageHeader.hashCode()
        result = 31 * result + intro.hashCode()
        result = 31 * result + currentRateDisclaimer.hashCode()
        result = 31 * result + variableTitle.hashCode()
        result = 31 * result + variableDescription.hashCode()
        result = 31 * result + variableRateDisclaimer.hashCode()
        result = 31 * result + fixedTitle.hashCode()
        result = 31 * result + fixedDescription.hashCode()
        result = 31 * result + fixedRateDisclaimer.hashCode()
        return result
    }

    override fun toString(): String {
        return "AllPricingCopy(pageTitle=$pageTitle, pageHeader=$pageHeader, intro=$intro, currentRateDisclaimer=$currentRateDisclaimer, " +
            "variableTitle=$variableTitle, variableDescription=$variableDescription, variableRateDisclaimer=$variableRateDisclaimer, " +
            "fixedTitle=$fixedTitle, fixedDescription=$fixedDescription, fixedRateDisclaimer=$fixedRateDisclaimer)" 
    }

    class AllPricingCopyCreator : Parcelable.Creator<AllPricingCopy> {
        override fun createFromParcel(parcel: Parcel): AllPricingCopy {
            // The reads mirror writeToParcel one for one. Reading in any other order would swap
            // values between fields.
            val pageTitle = parcel.readString()
            val pageHeader = parcel.readString()
            val intro = parcel.readString()
            val currentRateDisclaimer = parcel.readString()
            val variableTitle = parcel.readString()
            val variableDescription = parcel.readString()
            val variableRateDisclaimer = parcel.readString()
            val fixedTitle = parcel.readString()
            val fixedDescription = parcel.readString()
            val fixedRateDisclaimer = parcel.readString()
            // The arguments are passed positionally, so they must stay in the constructor's
            // parameter order.
            return AllPricingCopy(
                pageTitle, pageHeader, intro, currentRateDisclaimer, variableTitle,
                variableDescription, variableRateDisclaimer, fixedTitle,
                fixedDescription, fixedRateDisclaimer)
        }

        override fun newArray(size: Int): Array<AllPricingCopy?> {
            // The returned array has the requested size, with every slot null.
            return arrayOfNulls(size)
        }
    }
}
