/*
 * Carries the details of an account being closed, with the chosen closure reason and its index,
 * across Android Parcel boundaries. writeToParcel and CloseAccountModelCreator.createFromParcel
 * must handle fields in the same order, and the optional ClosureReason is nested by delegating to
 * its own parcel methods.
 */
package account.closure

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class CloseAccountModel(
        val accountGuid: String? = null,
        val accountNickname: String? = null,
        val accountNumber: String? = null,
        val productDescription: String? = null,
        val availableBalance: BigDecimal = BigDecimal.ZERO,
        var closureReason: ClosureReason? = null,
        var closureReasonIndex: Int = 0
): Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(accountGuid)
                dest.writeString(accountNickname)
                dest.writeString(accountNumber)
                dest.writeString(productDescription)
                dest.writeSerializable(availableBalance)
                // A leading 0/1 flag marks whether a ClosureReason follows, so the reader knows
                // whether to parse its two strings or skip straight to the index.
                if(closureReason == null){
                        dest.writeInt(0)
                }else{
                        dest.writeInt(1)
                        closureReason?.writeToParcel(dest, flags)
                }
                dest.writeInt(closureReasonIndex)
        }

        override fun describeContents() = 0

        companion object {
                @JvmField val CREATOR: Parcelable.Creator<CloseAccountModel> = CloseAccountModelCreator()
        }

        class CloseAccountModelCreator : Parcelable.Creator<CloseAccountModel> {
                override fun createFromParcel(source: Parcel): CloseAccountModel? {

                        // Reads happen in write order: four strings, the balance, the reason flag
                        // and any reason, then the index.
                        return CloseAccountModel(
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readSerializable() as BigDecimal,
                                if(source.readInt() == 0) null else ClosureReason.CREATOR.createFromParcel(source),
                                source.readInt()
                        )
                }
                override fun newArray(size: Int) = arrayOfNulls<CloseAccountModel>(size)
        }
}
