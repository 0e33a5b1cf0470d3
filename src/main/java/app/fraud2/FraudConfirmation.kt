/*
 * Holds a subject, some content text and an optional FraudActions as a Parcelable, and that
 * FraudActions may in turn hold a FraudConfirmation. Fields are written and read as subject,
 * content, then the nested FraudActions, and both sides must keep that order.
 */
package app.fraud2

import android.os.Parcel
import android.os.Parcelable

open class FraudConfirmation(
    var subject: String? = null,
    var content: String? = null,
    var fraudConfirmationActions: FraudActions? = null,
): Parcelable {

    class FraudConfirmationCreator : Parcelable.Creator<FraudConfirmation> {
        override fun createFromParcel(parcel: Parcel): FraudConfirmation {
            return FraudConfirmation(
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(FraudConfirmation::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<FraudConfirmation?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FraudConfirmation> = FraudConfirmationCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FraudConfirmation) return false

        if (subject != other.subject) return false
        if (content != other.content) return false
        if (fraudConfirmationActions != other.fraudConfirmationActions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = subject?.hashCode() ?: 0
        result = 31 * result + (content?.hashCode() ?: 0)
        // A null field adds 0. For example, subject "a" (hash 97) with the other fields null gives
        // 97*31*31 = 93217.
        result = 31 * result + (fraudConfirmationActions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FraudConfirmation(subject=$subject, content=$content, fraudConfirmationActions=$fraudConfirmationActions)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(subject)
        out.writeString(content)
        // The nested FraudActions is written with the same flags, so it parcels its own
        // confirmation in turn.
        out.writeParcelable(fraudConfirmationActions, flags)
    }

}
