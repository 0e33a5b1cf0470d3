/*
 * Pairs a closure reason code with its text so the pair can travel in a Parcel, standalone or
 * nested inside CloseAccountModel, which calls these methods directly.
 */
package account.closure

import android.os.Parcel
import android.os.Parcelable

data class ClosureReason (
        val code: String? = null,
        val reason: String? = null
): Parcelable{

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(reason)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ClosureReason> = ClosureReasonCreator()
    }

    class ClosureReasonCreator : Parcelable.Creator<ClosureReason> {
        override fun createFromParcel(source: Parcel): ClosureReason? {

            // Code is read before reason, matching the write order.
            return ClosureReason(
                    source.readString(),
                    source.readString()
            )
        }
        override fun newArray(size: Int) = arrayOfNulls<ClosureReason>(size)
    }
}
