/*
 * Holds an action's id, name, category and an optional FraudConfirmation as a Parcelable. That
 * confirmation can hold another FraudActions, so parceling, equality, hashing and toString all
 * recurse into the nested object. writeToParcel and FraudActionsCreator.createFromParcel must keep
 * the same field order: the id flag and then the id, the name, the category name, and finally the
 * nested confirmation.
 */
package app.fraud2

import android.os.Parcel
import android.os.Parcelable

open class FraudActions(
    var actionId: Int? = null,
    var actionName: String? = null,
    var actionCategory: ActionCategory = ActionCategory.NULL,
    var fraudConfirmation: FraudConfirmation? = null
) : Parcelable {

    class FraudActionsCreator : Parcelable.Creator<FraudActions> {
        override fun createFromParcel(parcel: Parcel): FraudActions {
            return FraudActions(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                ActionCategory.valueOf(parcel.readString()!!),
                parcel.readParcelable(FraudActions::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<FraudActions?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FraudActions> = FraudActionsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FraudActions) return false

        if (actionId != other.actionId) return false
        if (actionName != other.actionName) return false
        if (actionCategory != other.actionCategory) return false
        if (fraudConfirmation != other.fraudConfirmation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = actionId?.hashCode() ?: 0
        result = 31 * result + (actionName?.hashCode() ?: 0)
        result = 31 * result + actionCategory.hashCode()
        result = 31 * result + (fraudConfirmation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FraudActions(id=$actionId, name=$actionName, actionCategory=$actionCategory, fraudConfirmation=$fraudConfirmation)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 1 marks a present id, a lone 0 a missing one
        val id = actionId
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(actionName)
        out.writeString(actionCategory.name)
        out.writeParcelable(fraudConfirmation, flags)
    }

}
