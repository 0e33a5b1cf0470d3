package app.ralsavio.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * Package wrapper containing Linked Offset Account information.
 * @param accountNumber A numeric formatted string containing the account number information
 * @param availableBalance The available balance of the offset account
 * @param bsb A unique number used to identify branches of Australian Authorized Deposit-taking institutions
 * @param displayName Account nick name information
 */
data class LinkedOffsetAccount (

  val accountNumber: String?,
  val availableBalance: BigDecimal?,
  val bsb: String?,
  val displayName: String?

): Parcelable {


  override fun describeContents(): Int {

    return 0

  }

  /**
   * Every field is nullable and read without !!, so any of them may be null after unparcelling.
   * The balance is serialized between two strings, so reads must keep the order accountNumber,
   * balance, bsb, displayName.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {

    out.writeString(accountNumber)

    out.writeSerializable(availableBalance)

    out.writeString(bsb)

    out.writeString(displayName)

  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<LinkedOffsetAccount> = LinkedOffsetAccountCreator()

  }

  class LinkedOffsetAccountCreator: Parcelable.Creator<LinkedOffsetAccount> {

    override fun createFromParcel(parcel: Parcel): LinkedOffsetAccount {

      return LinkedOffsetAccount(

        accountNumber = parcel.readString(),

        availableBalance = parcel.readSerializable() as BigDecimal?,

        bsb = parcel.readString(),

        displayName = parcel.readString()

      )

    }

    override fun newArray(size: Int): Array<LinkedOffsetAccount?> = arrayOfNulls(size)

  }

}
