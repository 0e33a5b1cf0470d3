/*
 * Holds a notification's title, label and content strings as a Parcelable, written and read in
 * that order. Equality and hashing compare all three fields and treat null as equal to null.
 */
package app.fraud2

import android.os.Parcel
import android.os.Parcelable

open class FraudNotificationParameters(
    var title: String? = null,
    var label: String? = null,
    var content: String? = null
) : Parcelable {

    class FraudNotificationParametersCreator : Parcelable.Creator<FraudNotificationParameters> {
        override fun createFromParcel(parcel: Parcel): FraudNotificationParameters {
            return FraudNotificationParameters(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        /**
         * Returns size null slots, which Parcel fills when it reads arrays of these objects.
         */
        override fun newArray(size: Int): Array<FraudNotificationParameters?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FraudNotificationParameters> =
            FraudNotificationParametersCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FraudNotificationParameters) return false

        if (title != other.title) return false
        if (label != other.label) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, so all-null parameters hash to 0. Title "a" (hash 97) with the
        // other fields null gives 97*31*31 = 93217.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FraudNotificationParameters(title=$title, label=$label, content=$content)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(label)
        out.writeString(content)
    }

}
