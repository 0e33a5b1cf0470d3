/*
 * Pairs an Account with an optional QaoUserSelection so both can pass together through a Parcel.
 * The account goes through writeParcelable, which carries its own class information, while the
 * selection is written inline behind a presence flag.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable
import au.com.brirenix.mobile.domain.objects.Account

/**
 * Data class for a convenient representation of
 * the Account and current QaoUserSelection
 */
data class QaoLinkedAccount(
        val account: Account? = null,
        val qaoUserSelection: QaoUserSelection? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = LinkedAccountCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeParcelable(account, flags)
            // A 0 flag marks a missing selection, and any other value tells the creator a
            // QaoUserSelection record follows, so null survives the round trip.
            if (qaoUserSelection == null) {
                writeInt(0)
            } else {
                writeInt(1)
                qaoUserSelection.writeToParcel(out, flags)
            }
        }
    }

    class LinkedAccountCreator : Parcelable.Creator<QaoLinkedAccount> {
        override fun createFromParcel(parcel: Parcel): QaoLinkedAccount {
            return QaoLinkedAccount(
                parcel.readParcelable(QaoLinkedAccount::class.java.classLoader),
                when (parcel.readInt()) {
                    0 -> null
                    else -> QaoUserSelection.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<QaoLinkedAccount?> = arrayOfNulls(size)
    }
}
