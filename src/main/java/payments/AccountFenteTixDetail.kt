/*
 * Carries an optional account plus opt-in, closed, unread-count and business-product state, and
 * makes it Parcelable. Booleans are written as ints, 1 or 0, and any nonzero int reads back as
 * true. createFromParcel must read the fields in exactly the order writeToParcel writes them.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import au.com.brirenix.mobile.domain.objects.Account

data class AccountFenteTixDetail(val account: Account? = null,
                                    var isOptedIn: Boolean = false,
                                    val isClosed: Boolean = false,
                                    var unreadCount: Int = 0,
                                    val isBusinessProduct: Boolean = false) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(account, flags)
        out.writeInt(if (isOptedIn) 1 else 0)
        out.writeInt(if (isClosed) 1 else 0)
        out.writeInt(unreadCount)
        out.writeInt(if (isBusinessProduct) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountFenteTixDetail> {
        override fun createFromParcel(parcel: Parcel): AccountFenteTixDetail {
            // The account is loaded with this class's class loader. For example, the fields true,
            // false, 3, true are written as 1, 0, 3, 1 and read back as true, false, 3, true.
            return AccountFenteTixDetail(
                    parcel.readParcelable(AccountFenteTixDetail::class.java.classLoader),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<AccountFenteTixDetail?> {
            return arrayOfNulls(size)
        }
    }
}
