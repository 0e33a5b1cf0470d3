/*
 * Carries the details of a payment and makes them Parcelable. writeToParcel and PaymentCreator
 * share a fixed field order. amount is written as a Serializable, so its value and scale survive
 * the trip.
 */
package transfer

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

open class LinkedAccount(val reference: String? = null,
                    val payeeName: String? = null,
                    val accountNumber: String? = null,
                    val bsb: String? = null,
                    val amount: BigDecimal? = BigDecimal.ZERO,
                    val description: String? = null,
                    val memo: String? = null,
                    val recurring: Boolean? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(reference)
            writeString(payeeName)
            writeString(accountNumber)
            writeString(bsb)
            writeSerializable(amount)
            writeString(description)
            writeString(memo)
            // The nullable Boolean is written as a presence flag followed by the value. null is
            // written as 0; true as 1, 1; false as 1, 0.
            if (recurring == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (recurring == true) 1 else 0)
            }
        }
    }

    class PaymentCreator : Parcelable.Creator<LinkedAccount> {
        override fun createFromParcel(parcel: Parcel): LinkedAccount = LinkedAccount(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as BigDecimal?,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<LinkedAccount?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedAccount> = PaymentCreator()
    }

}
