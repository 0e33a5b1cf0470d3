package app.account

import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of a product's benefits, eligibility, fees, how-it-works, rates or FAQs list. As
 * ProductAccount.parseRequirementList fills it, id holds the key. Every field has a default,
 * so ProductDetailItem() gives id 0 and all strings null.
 */
class ProductDetailItem(val id: Int = 0, val title: String? = null, val description: String? = null, val additionalHeaderText: String? = null, val additionalText: String? = null, val icon: String? = null, val iconName: String? = null): Parcelable {
    override fun describeContents(): Int { return 0 }

    /**
     * Writes id then six strings, any of which may be null. createFromParcel must read them in
     * this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(additionalHeaderText)
        dest.writeString(additionalText)
        dest.writeString(icon)
        dest.writeString(iconName)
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
