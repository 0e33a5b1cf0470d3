/*
 * Holds an alert's message, priority, type and analytics id, and makes it Parcelable so Android
 * can pass it between components. writeToParcel writes the four values in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so any change
 * to one side must be matched on the other.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import au.com.brirenix.mobile.domain.objects.AlertPriority
import au.com.brirenix.mobile.domain.objects.AlertType

class AccountAlert : Parcelable {
    val message: String
    val priority: AlertPriority
    val type: AlertType
    val analyticsId: String

    constructor(message: String, priority: AlertPriority, type: AlertType, anayticsId: String) {
        this.message = message
        this.priority = priority
        this.type = type
        this.analyticsId = anayticsId
    }

    /**
     * A null string read back becomes an empty string. The two enums come back from serialized
     * form, so a null or differently typed value makes the cast throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString().orEmpty(),
            parcel.readSerializable() as AlertPriority,
            parcel.readSerializable() as AlertType,
            parcel.readString().orEmpty())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeSerializable(priority)
        dest.writeSerializable(type)
        dest.writeString(analyticsId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountAlert> {
        override fun createFromParcel(parcel: Parcel): AccountAlert {
            return AccountAlert(parcel)
        }

        override fun newArray(size: Int): Array<AccountAlert?> {
            return arrayOfNulls(size)
        }
    }
}
