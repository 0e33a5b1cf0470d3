package payments

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class TransactionRecord(
    var referenceNumber: String? = null,
    var title: String? = null,
    var amount: BigDecimal? = null,
    var currency: String? = null,
    var quantity: Int = 0,
    var type: IdentifierType? = null,
    var category: String? = null,
    var note: String? = null,
    var memo: String? = null,
    var reason: String? = null,
    var extra: String? = null,
    var pending: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(referenceNumber)
        dest.writeString(title)
        // BigDecimal is Serializable, so a null amount also travels through this call.
        dest.writeSerializable(amount)
        dest.writeString(currency)
        dest.writeInt(quantity)
        // A flag comes first, then the enum constant's name. The reader calls valueOf, which
        // throws on a name it does not know, so renaming a constant breaks reading parcels written
        // under the old name.
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(type!!.name)
        }
        dest.writeString(category)
        dest.writeString(note)
        dest.writeString(memo)
        dest.writeString(reason)
        dest.writeString(extra)
        dest.writeInt(if (pending) 1 else 0)
    }

    class TransactionRecordCreator : Parcelable.Creator<TransactionRecord> {
        override fun createFromParcel(parcel: Parcel): TransactionRecord {
            // Every read matches a write in writeToParcel, in the same order; the type is read
            // only when its flag is non-zero.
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
