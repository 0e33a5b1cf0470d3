/*
 * Groups a title with lists of QaoFeaturedRate and QaoExternalLink items and parcels them by
 * handing each element to its own writeToParcel and CREATOR. Each list is written as a count
 * followed by its elements, so the reader can size each list before filling it. The featured rates
 * must be read in full before the links count, because the two blocks sit back to back in the
 * Parcel.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable

class QaoFeaturedRatesAndLinks(
        var groupTitle: String? = null,
        var featuredRates: ArrayList<QaoFeaturedRate> = ArrayList(),
        var links: ArrayList<QaoExternalLink> = ArrayList()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = FeaturedRatesAndLinksCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(groupTitle)
            writeInt(featuredRates.size)
            for (featuredRate in featuredRates) {
                featuredRate.writeToParcel(out, flags)
            }
            writeInt(links.size)
            for (link in links) {
                link.writeToParcel(out, flags)
            }
        }
    }

    class FeaturedRatesAndLinksCreator : Parcelable.Creator<QaoFeaturedRatesAndLinks> {
        override fun createFromParcel(parcel: Parcel): QaoFeaturedRatesAndLinks {
            val groupTitle = parcel.readString()
            // This count sets the list's initial capacity, and with 0 the loop does nothing and an
            // empty list results.
            val featuredRatesSize = parcel.readInt()
            val featuredRates = ArrayList<QaoFeaturedRate>(featuredRatesSize)
            repeat(featuredRatesSize) {
                featuredRates.add(QaoFeaturedRate.CREATOR.createFromParcel(parcel))
            }
            val linksSize = parcel.readInt()
            val links = ArrayList<QaoExternalLink>(linksSize)
            repeat(linksSize) {
                links.add(QaoExternalLink.CREATOR.createFromParcel(parcel))
            }
            val featuredRatesAndLinks = QaoFeaturedRatesAndLinks(
                    groupTitle, featuredRates, links
            )
            return featuredRatesAndLinks
        }

        override fun newArray(size: Int): Array<QaoFeaturedRatesAndLinks?> = arrayOfNulls(size)
    }
}
