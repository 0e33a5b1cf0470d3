package mandate.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * An account a mandate can be paid from (MandateLinkedAccounts): one of the customer's accounts,
 * reached by BSB and number (accountCategory set), or a PayID of theirs (payIdAlias holds its type,
 * e.g. EMAL or MOBL). id is what the change requests send: the account's key or the PayID's GUID.
 */
class LinkedAccount(
    val name: String? = null,
    val bsb: String? = null,
    val number: String? = null,
    val accountCategory: String? = null,
    val payIdAlias: String? = null,
    val availableBalance: BigDecimal? = null,
    val id: String? = null,
    val isCurrentlyLinked: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(name)
            writeString(bsb)
            writeString(number)
            writeString(accountCategory)
            writeString(payIdAlias)
            writeSerializable(availableBalance)
            writeString(id)
            writeInt(if (isCurrentlyLinked) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedAccount> = object : Parcelable.Creator<LinkedAccount> {
            override fun createFromParcel(parcel: Parcel): LinkedAccount = with(parcel) {
                LinkedAccount(readString(), readString(), readString(), readString(), readString(),
                    readSerializable() as BigDecimal?, readString(), readInt() != 0)
            }

            override fun newArray(size: Int): Array<LinkedAccount?> = arrayOfNulls(size)
        }
    }
}
