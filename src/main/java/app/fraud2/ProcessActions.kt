/*
 * Holds a process id, name and ActionCategory as a Parcelable. It is parceled like FraudActions
 * but has no nested confirmation. The write order is the id flag and then the id, the name, then
 * the category name, and createFromParcel reads in the same order.
 */
package app.fraud2

import android.os.Parcel
import android.os.Parcelable

open class ProcessActions(
    var processId: Int? = null,
    var processName: String? = null,
    var actionCategory: ActionCategory = ActionCategory.NULL
) : Parcelable {

    class ProcessActionsCreator : Parcelable.Creator<ProcessActions> {
        override fun createFromParcel(parcel: Parcel): ProcessActions {
            return ProcessActions(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                ActionCategory.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ProcessActions?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProcessActions> = ProcessActionsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProcessActions) return false

        if (processId != other.processId) return false
        if (processName != other.processName) return false
        if (actionCategory != other.actionCategory) return false

        return true
    }

    override fun hashCode(): Int {
        var result = processId?.hashCode() ?: 0
        result = 31 * result + (processName?.hashCode() ?: 0)
        // Enum hashCode is identity-based, so this hash can differ between process runs for equal
        // values.
        result = 31 * result + actionCategory.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProcessActions(id=$processId, name=$processName, actionCategory=$actionCategory)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 1 marks a present id, a lone 0 a missing one
        val id = processId
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(processName)
        out.writeString(actionCategory.name)
    }

}
