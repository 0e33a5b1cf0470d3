/*
 * Carries a saved payment recipient's details, such as alias, default amount, currency and
 * nickname, between Android components as a Parcelable. Every property is mutable, and all are
 * nullable except displaySequence and firstTimePayment. The creator rebuilds a record by reading
 * values in the same order that writeToParcel writes them.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class TransactionRecord(
    var recipientTypeCode: String? = null,
    var aliasIdentifier: String? = null,
    var defaultAmount: BigDecimal? = null,
    var currency: String? = null,
    var displaySequence: Int = 0,
    var aliasType: IdentifierType? = null,
    var nickname: String? = null,
    var defaultNarration: String? = null,
    var accountNumber: String? = null,
    var nominationNumber: String? = null,
    var recipientTypeDescription: String? = null,
    var firstTimePayment: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(recipientTypeCode)
        dest.writeString(aliasIdentifier)
        // BigDecimal is Serializable, so a null defaultAmount also travels through this call.
        dest.writeSerializable(defaultAmount)
        dest.writeString(currency)
        dest.writeInt(displaySequence)
        // aliasType is written as a 0/1 presence flag, followed by its constant name only when it
        // is present. The creator restores it with IdentifierType.valueOf, so the written name
        // must match a constant of IdentifierType at read time.
        if (aliasType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(aliasType!!.name)
        }
        dest.writeString(nickname)
        dest.writeString(defaultNarration)
        dest.writeString(accountNumber)
        dest.writeString(nominationNumber)
        dest.writeString(recipientTypeDescription)
        dest.writeInt(if (firstTimePayment) 1 else 0)
    }

    class TransactionRecordCreator : Parcelable.Creator<TransactionRecord> {
        override fun createFromParcel(parcel: Parcel): TransactionRecord {
            // Arguments follow writeToParcel's order exactly. The BigDecimal? cast accepts the
            // null that a missing defaultAmount produces. The final int becomes firstTimePayment,
            // which is true for any nonzero value.
            return TransactionRecord(
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as BigDecimal?,
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else IdentifierType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TransactionRecord?> {
            return arrayOfNulls<TransactionRecord>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionRecord> = TransactionRecordCreator()
    }
}
