/*
 * Holds a titled rate with a description as three nullable strings, written and read in the order
 * title, rate, description. As a plain class it gets no generated equals, hashCode or copy.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable

class QaoFeaturedRate(
        var title: String? = null,
        var rate: String? = null,
        var description: String? = null
) : Parcelable {

        companion object {
                @JvmField
                val CREATOR = FeaturedRateCreator()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
                with(out) {
                        writeString(title)
                        writeString(rate)
                        writeString(description)
                }
        }

        class FeaturedRateCreator : Parcelable.Creator<QaoFeaturedRate> {
                override fun createFromParcel(parcel: Parcel): QaoFeaturedRate {
                        // Constructor arguments evaluate left to right, so each readString call
                        // matches the write in the same position.
                        return QaoFeaturedRate(
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString()
                        )
                }

                override fun newArray(size: Int): Array<QaoFeaturedRate?> = arrayOfNulls(size)
        }
}
