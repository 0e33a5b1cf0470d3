/*
 * Carries an account number, BSB, available balance and Brand, plus a mutable invest amount, and
 * passes them through a Parcel. writeToParcel and Creator.createFromParcel must agree on field
 * order: two strings, a serialized BigDecimal, the Brand name, then another serialized BigDecimal.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class QaoTdUserSelection(
    val accountNumber: String? = null,
    val bsb: String? = null,
    val availableBalance: BigDecimal? = null,
    val accountType: Brand = Brand.BRIRENIX,
    var investAmount: BigDecimal? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accountNumber)
        out.writeString(bsb)
        out.writeSerializable(availableBalance)
        // The Brand is stored by its enum name; reading calls valueOf on it, which throws if the
        // name is not a current Brand constant.
        out.writeString(accountType.name)
        out.writeSerializable(investAmount)
    }

    class Creator : Parcelable.Creator<QaoTdUserSelection> {
        override fun createFromParcel(parcel: Parcel) = QaoTdUserSelection(
            accountNumber = parcel.readString(),
            bsb = parcel.readString(),
            availableBalance = parcel.readSerializable() as BigDecimal?,
            accountType = Brand.valueOf(parcel.readString()!!),
            investAmount = parcel.readSerializable() as BigDecimal?
        )

        override fun newArray(size: Int): Array<QaoTdUserSelection?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QaoTdUserSelection> = Creator()
    }
}
