/*
 * Carries a linked account's nickname and number and writes them to a Parcel as two strings;
 * createFromParcel reads them back in the same order, nickname first, and newArray supplies
 * null-filled arrays.
 */
package app.termdeposit.model

import android.os.Parcel
import android.os.Parcelable

data class LinkedAccount(var linkedAccountNickname: String? = null, var linkedAccountNumber: String? = null) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.linkedAccountNickname)
        out.writeString(this.linkedAccountNumber)
    }

    companion object CREATOR : Parcelable.Creator<LinkedAccount> {
        override fun createFromParcel(parcel: Parcel): LinkedAccount {
            return LinkedAccount(
                    linkedAccountNickname = parcel.readString(),
                    linkedAccountNumber = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LinkedAccount?> {
            return arrayOfNulls(size)
        }
    }
}
