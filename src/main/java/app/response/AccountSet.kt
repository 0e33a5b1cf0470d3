/*
 * Groups four optional account strings with a list of ProductAccount items and moves them through
 * a Parcel by hand. writeToParcel writes the strings, then the list size, then each item, and
 * CREATOR reads them back in that same order.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.account.ProductAccount

class AccountSet(val accountNumber: String?,
                 val accountName: String?,
                 val accountType: String?,
                 val accountStatus: String?,
                 val accounts: ArrayList<ProductAccount>) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountNumber)
        dest.writeString(accountName)
        dest.writeString(accountType)
        dest.writeString(accountStatus)
        dest.writeInt(accounts.size)
        accounts.forEach { dest.writeParcelable(it, flags) }
    }

    companion object CREATOR : Parcelable.Creator<AccountSet> {
        override fun createFromParcel(parcel: Parcel): AccountSet {
            // The locals are passed to the constructor by position, so they land in accountNumber,
            // accountName, accountType and accountStatus in the order they were written.
            val accountId = parcel.readString()
            val maskedPan = parcel.readString()
            val pan = parcel.readString()
            val accountStatus = parcel.readString()
            val accounts = mutableListOf<ProductAccount>()

            val count = parcel.readInt()
            for (i in 0 until count) {
                // Each item is asserted non-null, so a null entry in the written list makes
                // reading throw NullPointerException.
                accounts.add(parcel.readParcelable<ProductAccount>(AccountSet::class.java.classLoader)!!)
            }

            return AccountSet(accountId, maskedPan, pan, accountStatus, ArrayList(accounts))
        }

        override fun newArray(size: Int): Array<AccountSet?> {
            return arrayOfNulls(size)
        }
    }
}
