/*
 * Holds a reason code and its description and carries them through an Android Parcel.
 * writeToParcel writes both strings, and the creator exposed as CREATOR reads them back in the
 * same order.
 */
package au.com.brirenix.mobile.domain.objects.mandatepayments

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MandateActionReason(
    var reasonCode: String? = null,
    var reasonDescription: String? = null
) : Parcelable {

    class MandateActionReasonCreator : Parcelable.Creator<MandateActionReason> {
        /**
         * Reads must follow the order writeToParcel uses, code first and then description, or the
         * two values swap.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            MandateActionReason(
                readString(),
                readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<MandateActionReason>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MandateActionReason> = MandateActionReasonCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(this@MandateActionReason.reasonCode)
        writeString(this@MandateActionReason.reasonDescription)
    }
}
