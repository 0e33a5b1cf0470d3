/*
 * Describes one mandate action with text fields, an action category and two optional flags, and
 * serialises it for passing between Android components. writeToParcel writes eight strings, then
 * the category name, then each Boolean as a presence int and a value int. The creator behind
 * CREATOR reads them in that exact order, so adding or moving a field means editing both sides.
 */
package au.com.brirenix.mobile.domain.objects.mandatepayments

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import transfer.MandateActionCategory

@Keep
data class MandatePayment(
    var actionGuid: String? = null,
    var actionBy: String? = null,
    var archiveDate: String? = null,
    var creditorLabel: String? = null,
    var creditorName: String? = null,
    var mandateGuid: String? = null,
    var mandateDescription: String? = null,
    var paymentFrequency: String? = null,
    var mandateActionCategory: MandateActionCategory = MandateActionCategory.NULL,
    var isActionRequired: Boolean? = null,
    var canViewDetail: Boolean? = null
) : Parcelable {

    class MandatePaymentCreator : Parcelable.Creator<MandatePayment> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Arguments follow constructor order, which matches write order; the category string
            // is present because the writer always stores the non-null category's name.
            MandatePayment(
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                MandateActionCategory.valueOf(readString()!!),
                when (readInt()) {
                    // A presence int of 0 means the flag was null; otherwise a second int follows,
                    // and any non-zero value gives true.
                    0 -> null
                    else -> readInt() != 0
                },
                when (readInt()) {
                    0 -> null
                    else -> readInt() != 0
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<MandatePayment>(size)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MandatePayment> = MandatePaymentCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(this@MandatePayment.actionGuid)
        writeString(this@MandatePayment.actionBy)
        writeString(this@MandatePayment.archiveDate)
        writeString(this@MandatePayment.creditorLabel)
        writeString(this@MandatePayment.creditorName)
        writeString(this@MandatePayment.mandateGuid)
        writeString(this@MandatePayment.mandateDescription)
        writeString(this@MandatePayment.paymentFrequency)
        // Stored by enum name, so the reader's valueOf depends on the constant names staying the
        // same.
        writeString(this@MandatePayment.mandateActionCategory.name)
        this@MandatePayment.isActionRequired.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                // For example, true writes 1 then 1, false writes 1 then 0, and null writes only
                // 0.
                writeInt(if (it) 1 else 0)
            }
        }

        this@MandatePayment.canViewDetail.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            }
        }
    }
}
