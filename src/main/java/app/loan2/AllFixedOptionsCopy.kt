/*
 * Holds nine fields (seven nullable strings and two nullable lists) and moves them across Android
 * Parcels. writeToParcel and the nested creator must handle fields in exactly the same order: four
 * strings, the info list, two strings, the FAQ list, then the disclaimer. Each list goes out as a
 * presence flag, then a count, then each item's own parcel data. This means InfoContent and
 * FaqContent must read back exactly what they write. equals, hashCode and toString all cover all
 * nine fields.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable

class AllFixedOptionsCopy(
    var pageTitle: String? = null,

    var pageHeader: String? = null,

    var intro: String? = null,

    var infoHeader: String? = null,

    var infoContent: List<InfoContent>? = null,

    var infoLinkTitle: String? = null,

    var infoLinkUrl: String? = null,

    var faqs: List<FaqContent>? = null,

    var fixedRateDisclaimer: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AllFixedOptionsCopy> = AllFixedOptionsCopyCreator()
    }

    override fun describeContents(): Int {
        // Zero means this object flags no special contents, such as file descriptors, in its
        // parcelled data.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pageTitle)
        parcel.writeString(pageHeader)
        parcel.writeString(intro)
        parcel.writeString(infoHeader)
        // The value is copied into a local because the null check can only smart-cast a local, not
        // the mutable property.
        val infoContent = infoContent
        if (infoContent == null) {
            // A flag of 0 marks a null list. A flag of 1 is followed by the size, so an empty list
            // writes 1 then 0 and reads back as an empty list, not null.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(infoContent.size)
            for (item in infoContent) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(infoLinkTitle)
        parcel.writeString(infoLinkUrl)
        val faqs = faqs
        if (faqs == null) {
            parcel.writeInt(0)
        } else {
            // The FAQ list uses the same flag, count and items layout as the info list.
            parcel.writeInt(1)
            parcel.writeInt(faqs.size)
            for (item in faqs) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(fixedRateDisclaimer)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AllFixedOptionsCopy) return false

        if (pageTitle != other.pageTitle) return false
        if (pageHeader != other.pageHeader) return false
        if (intro != other.intro) return false
        if (infoHeader != other.infoHeader) return false
        // Lists are compared with their own equals, so the result also depends on how InfoContent
        // and FaqContent define equality.
        if (infoContent != other.infoContent) return false
        if (infoLinkTitle != other.infoLinkTitle) return false
        if (infoLinkUrl != other.infoLinkUrl) return false
        if (faqs != other.faqs) return false
        if (fixedRateDisclaimer != other.fixedRateDisclaimer) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0 through Kotlin's nullable hashCode, and the lists hash from their
        // elements. Every field is a var, so the hash changes whenever any field is reassigned.
        var result = pageTitle.hashCode()
        result = 31 * result + pageHeader.hashCode()
        result = 31 * result + intro.hashCode()
        result = 31 * result + infoHeader.hashCode()
        result = 31 * result + infoContent.hashCode()
        result = 31 * result + infoLinkTitle.hashCode()
        result = 31 * result + infoLinkUrl.hashCode()
        result = 31 * result + faqs.hashCode()
        result = 31 * result + fixedRateDisclaimer.hashCode()
        return result
    }

    override fun toString(): String {
        return "AllFixedOptionsCopy(pageTitle=$pageTitle, pageHeader=$pageHeader, intro=$intro, infoHeader=$infoHeader, infoContent=$infoContent, " +
            "infoLinkTitle=$infoLinkTitle, infoLinkUrl=$infoLinkUrl, faqs=$faqs, fixedRateDisclaimer=$fixedRateDisclaimer)" 
    }

    class AllFixedOptionsCopyCreator : Parcelable.Creator<AllFixedOptionsCopy> {
        override fun createFromParcel(parcel: Parcel): AllFixedOptionsCopy {
            val pageTitle = parcel.readString()
            val pageHeader = parcel.readString()
            val intro = parcel.readString()
            val infoHeader = parcel.readString()
            var infoContent: MutableList<InfoContent>? = null
            val infoContentSize = parcel.readInt()
            // This value is the presence flag written by writeToParcel, not a size. A 0 leaves the
            // list null, and any other value is followed by the real item count.
            if (infoContentSize != 0) {
                val count = parcel.readInt()
                val items = ArrayList<InfoContent>(count)
                for (i in 0 until count) {
                    // Each item reads its own bytes from the parcel. If InfoContent's read and
                    // write formats differ, every later field is read from the wrong position.
                    items.add(InfoContent.CREATOR.createFromParcel(parcel))
                }
                infoContent = items
            }
            val infoLinkTitle = parcel.readString()
            val infoLinkUrl = parcel.readString()
            var faqs: MutableList<FaqContent>? = null
            val faqsSize = parcel.readInt()
            if (faqsSize != 0) {
                val count = parcel.readInt()
                val items = ArrayList<FaqContent>(count)
                for (i in 0 until count) {
                    items.add(FaqContent.CREATOR.createFromParcel(parcel))
                }
                faqs = items
            }
            val fixedRateDisclaimer = parcel.readString()
            // The arguments follow the constructor's parameter order, which is also the order used
            // by writeToParcel.
            return AllFixedOptionsCopy(
                pageTitle, pageHeader, intro, infoHeader, infoContent, infoLinkTitle,
                infoLinkUrl, faqs, fixedRateDisclaimer)
        }

        override fun newArray(size: Int): Array<AllFixedOptionsCopy?> {
            // Slots start as null and are filled by the caller that asked for the array.
            return arrayOfNulls(size)
        }
    }
}
