package app.account

import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of a product's benefits, eligibility, fees, how-it-works, rates or FAQs list. As
 * ProductAccount.parseRequirementList fills it, id holds the key and line1 to country hold title,
 * description, additionalHeaderText, additionalText, icon and iconName. Every field has a default,
 * so ProductDetailItem() gives id 0 and all strings null.
 */
class ProductDetailItem(val id: Int = 0, val line1: String? = null, val line2: String? = null, val suburb: String? = null, val state: String? = null, val postcode: String? = null, val country: String? = null): Parcelable {
    override fun describeContents(): Int { return 0 }

    /**
     * Writes id then six strings, any of which may be null. createFromParcel must read them in
     * this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(line1)
        dest.writeString(line2)
        dest.writeString(suburb)
        dest.writeString(state)
        dest.writeString(postcode)
        dest.writeString(country)
    }

    class ProductDetailItemCreator: Parcelable.Creator<ProductDetailItem> {
        override fun createFromParcel(source: Parcel): ProductDetailItem =
            ProductDetailItem(
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<ProductDetailItem>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ProductDetailItem> = ProductDetailItemCreator()
    }
}
