/*
 * Bundles the all-options copy and the selected-option copy so they can travel together in a
 * Parcel. Each nested object is written after a 1 flag, or replaced by a lone 0 when null. The
 * creator reads the flags in the same order to decide whether to call the nested type's CREATOR.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable
import app.loan2.SelectedFixedOptionCopy as SelectedFixedOption
import android.os.Parcelable.Creator

data class FixedPricingCopy(
    var allFixedOptions: AllFixedOptionsCopy? = null,
    var selectedFixedOption: SelectedFixedOption? = null,
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FixedPricingCopy> = FixedPricingCopyCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Serialise the allFixedOptions
        allFixedOptions?.also {
            out.writeInt(1)
            allFixedOptions!!.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        // Serialise the selectedFixedOption
        selectedFixedOption?.also {
            out.writeInt(1)
            selectedFixedOption!!.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    class FixedPricingCopyCreator : Creator<FixedPricingCopy> {
        /**
         * Kotlin evaluates the named arguments in the order written, so the allFixedOptions flag
         * and body are consumed before those of selectedFixedOption, matching writeToParcel.
         */
        override fun createFromParcel(source: Parcel): FixedPricingCopy =
            FixedPricingCopy(
                allFixedOptions = if (source.readInt() == 0) null else AllFixedOptionsCopy.CREATOR.createFromParcel(source),
                selectedFixedOption = if (source.readInt() == 0) null else SelectedFixedOption.CREATOR.createFromParcel(source),
            )

        override fun newArray(size: Int): Array<out FixedPricingCopy?> = arrayOfNulls(size)
    }
}
