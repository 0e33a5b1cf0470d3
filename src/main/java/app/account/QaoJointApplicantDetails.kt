/*
 * Holds a name and a mobile number for a joint application, parcelled as two nullable strings in
 * declaration order.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable

data class QaoJointApplicantDetails(
    val partyOneName: String? = null,
    val partyTwoMobileNumber: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = JointApplicantDetailsCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * The expression body returns the Unit from run, so it still satisfies the interface's
     * void-returning method.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(partyOneName)
        writeString(partyTwoMobileNumber)
    }

    class JointApplicantDetailsCreator : Parcelable.Creator<QaoJointApplicantDetails> {
        override fun createFromParcel(parcel: Parcel): QaoJointApplicantDetails =
                QaoJointApplicantDetails(parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<QaoJointApplicantDetails?> = arrayOfNulls(size)
    }
}
