package app.ralsavio.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * Package wrapper containing interest and tax raised information.
 * @param totalInterestAndTaxRaisedYtd The interest and tax combined total year to date amount raised till date
 */
data class InterestAndTaxRaised (

  val totalInterestAndTaxRaisedYtd: BigDecimal?

): Parcelable {


  override fun describeContents(): Int {

    return 0

  }

  /**
   * The BigDecimal is stored through Java serialization, so its value and scale survive the round
   * trip. A null total is written and read back as null.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {

    out.writeSerializable(totalInterestAndTaxRaisedYtd)

  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<InterestAndTaxRaised> = InterestAndTaxRaisedCreator()

  }

  class InterestAndTaxRaisedCreator: Parcelable.Creator<InterestAndTaxRaised> {

    override fun createFromParcel(parcel: Parcel): InterestAndTaxRaised {

      return InterestAndTaxRaised(

        totalInterestAndTaxRaisedYtd = parcel.readSerializable() as BigDecimal?

      )

    }

    override fun newArray(size: Int): Array<InterestAndTaxRaised?> = arrayOfNulls(size)

  }

}
