/*
 * PayIdRegistrationInfo holds the PayIDs a user may register, together with the chosen PayID,
 * account and name. It implements Parcelable by hand. writeToParcel writes a count, then each
 * eligible PayId, then the chosen PayId, the chosen account and the chosen name. createFromParcel
 * must read these values back in exactly that order, because parcels have no field names.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import au.com.brirenix.mobile.domain.objects.Account

data class PayIdRegistrationInfo(
        val eligiblePayIds: List<PayId> = mutableListOf(),
        var chosenPayId: PayId? = null,
        var chosenAccount: Account? = null,
        var chosenName: String? = null) : Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<PayIdRegistrationInfo> = object : Parcelable.Creator<PayIdRegistrationInfo> {
            override fun createFromParcel(parcel: Parcel): PayIdRegistrationInfo {
                // The leading count tells the reader how many PayId entries follow before the
                // chosen fields start.
                val count: Int = parcel.readInt()
                val list = mutableListOf<PayId>().let { payIds ->
                    repeat((0 until count).count()) {
                        // A null entry throws here, because the non-null list cannot hold it.
                        payIds += parcel.readParcelable<PayId>(PayIdRegistrationInfo::class.java.classLoader)!!
                    }
                    payIds
                }
                // Positional arguments match the write order: the list, chosenPayId,
                // chosenAccount, then chosenName.
                return PayIdRegistrationInfo(
                        list,
                        parcel.readParcelable(PayIdRegistrationInfo::class.java.classLoader),
                        parcel.readParcelable(PayIdRegistrationInfo::class.java.classLoader),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PayIdRegistrationInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(eligiblePayIds.size)
        for (payId in eligiblePayIds) {
            parcel.writeParcelable(payId, flags)
        }
        parcel.writeParcelable(chosenPayId, flags)
        parcel.writeParcelable(chosenAccount, flags)
        // A null chosenName is written as a null string and read back as null.
        parcel.writeString(chosenName)
    }

    override fun describeContents(): Int {
        return 0
    }

}
