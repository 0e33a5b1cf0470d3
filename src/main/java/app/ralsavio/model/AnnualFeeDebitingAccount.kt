package app.ralsavio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Package wrapper containing annual fee debiting account information.
 * @param bsb A unique number used to identify branches of Australian Authorized Deposit-taking institutions
 * @param accountNumber A numeric formatted string containing the account number information
 * @param displayName Account nick name information
 */
data class AnnualFeeDebitingAccount (

  val bsb: String, val accountNumber: String, val displayName: String

): Parcelable {


  override fun describeContents(): Int {

    return 0

  }

  /**
   * Fields are written in the order bsb, accountNumber, displayName, and createFromParcel reads
   * them back in that same order. Reordering either side swaps values between fields.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {

    out.writeString(bsb)

    out.writeString(accountNumber)

    out.writeString(displayName)

  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<AnnualFeeDebitingAccount> = AnnualFeeDebitingAccountCreator()

  }

  class AnnualFeeDebitingAccountCreator: Parcelable.Creator<AnnualFeeDebitingAccount> {

    override fun createFromParcel(parcel: Parcel): AnnualFeeDebitingAccount {

      // Each read uses !!, so a null string in the parcel throws NullPointerException instead of
      // building an account.
      return AnnualFeeDebitingAccount(

        bsb = parcel.readString()!!,

        accountNumber = parcel.readString()!!,

        displayName = parcel.readString()!!

      )

    }

    override fun newArray(size: Int): Array<AnnualFeeDebitingAccount?> = arrayOfNulls(size)

  }

}
