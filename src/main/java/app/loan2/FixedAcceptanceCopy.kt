/*
 * Carries four nullable strings (page title, header, intro and next steps) through a Parcel. It
 * has no JSON constructor, so values are set directly on the properties or through the primary
 * constructor.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class FixedAcceptanceCopy(
    var pageTitle: String? = null,
    var pageHeader: String? = null,
    var intro: String? = null,
    var nextSteps: String? = null,
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FixedAcceptanceCopy> = FixedAcceptanceCopyCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The strings are written in a fixed order that createFromParcel reads back one for one, so
     * adding a field means adding it at the same position on both sides.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pageTitle)
        out.writeString(pageHeader)
        out.writeString(intro)
        out.writeString(nextSteps)
    }

    class FixedAcceptanceCopyCreator : Creator<FixedAcceptanceCopy> {
        override fun createFromParcel(source: Parcel): FixedAcceptanceCopy =
            FixedAcceptanceCopy().apply {
                pageTitle = source.readString()
                pageHeader = source.readString()
                intro = source.readString()
                nextSteps = source.readString()
            }

        override fun newArray(size: Int): Array<out FixedAcceptanceCopy?> = arrayOfNulls(size)
    }
}
