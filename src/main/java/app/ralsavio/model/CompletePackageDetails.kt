package app.ralsavio.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Package wrapper containing complete package information.
 * @param annualFeeAmount The amount of the annual fee
 * @param annualFeeDebitingAccount The account to be debited for Annual Fee
 * @param nextFeeRaisingDate The date of the next time the package fee will be raised on
 * @param completePackageTileTextContent Text content of the complete package tile
 */
data class CompletePackageDetails (

  val annualFeeAmount: String? = null,

  val annualFeeDebitingAccount: AnnualFeeDebitingAccount? = null,

  val nextFeeRaisingDate: Date? = null,

  val completePackageTileTextContent: CompletePackageTileTextContent? = null

): Parcelable {

  override fun describeContents(): Int {

    return 0

  }

  override fun writeToParcel(out: Parcel, flags: Int) {

    out.writeString(annualFeeAmount)

    // A nullable nested object is preceded by an int marker: 0 for null, or 1 followed by its own
    // fields. createFromParcel reads this marker before deciding whether to read the nested
    // object.
    if (annualFeeDebitingAccount == null) {

      out.writeInt(0)

    }
    else {

      out.writeInt(1)

      annualFeeDebitingAccount.writeToParcel(out, flags)

    }

    // The Date goes through Java serialization, which also records null, so it needs no marker.
    out.writeSerializable(nextFeeRaisingDate)

    if (completePackageTileTextContent == null) {

      out.writeInt(0)

    }
    else {

      out.writeInt(1)

      completePackageTileTextContent.writeToParcel(out, flags)

    }

  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<CompletePackageDetails> = CompletePackageDetailsCreator()

  }

  class CompletePackageDetailsCreator: Parcelable.Creator<CompletePackageDetails> {

    /**
     * Reads must follow the write order exactly: amount, account marker and fields, date, then
     * tile marker and fields.
     */
    override fun createFromParcel(parcel: Parcel): CompletePackageDetails {

      return CompletePackageDetails(

        annualFeeAmount = parcel.readString(),

        annualFeeDebitingAccount = if (parcel.readInt() == 0) null else AnnualFeeDebitingAccount

          .CREATOR.createFromParcel(parcel),

        nextFeeRaisingDate = parcel.readSerializable() as Date?,

        completePackageTileTextContent = if (parcel.readInt() == 0) null else CompletePackageTileTextContent

          .CREATOR.createFromParcel(parcel)

      )

    }

    override fun newArray(size: Int): Array<CompletePackageDetails?> = arrayOfNulls(size)

  }

}
