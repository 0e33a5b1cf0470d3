package app.ralsavio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Package wrapper containing complete package content items.
 * @param completePackageDialogContent Dialog (pop-up) message for complete package tooltip
 * @param completePackageDialogHeader Dialog (pop-up) header description for complete package tooltip
 * @param completePackageTileHeaderTitle Complete package tile header description
 * @param completePackageTileRow1Title Complete package tile row 1 description
 * @param completePackageTileRow1Subtitle Complete package tile row 1 subtitle
 * @param completePackageTileRow2Title Complete package tile row 2 description
 * @param completePackageMoreAboutLinkText 'More about' complete package link label
 * @param completePackageMoreAboutLinkUrl 'More about' complete package link URL
 */
data class CompletePackageTileTextContent(

  val completePackageDialogContent: String, val completePackageDialogHeader: String,

  val completePackageTileHeaderTitle: String, val completePackageTileRow1Title: String,

  val completePackageTileRow1Subtitle: String, val completePackageTileRow2Title: String,

  val completePackageMoreAboutLinkText: String, val completePackageMoreAboutLinkUrl: String

): Parcelable {


  override fun describeContents(): Int {

    return 0

  }

  /**
   * All eight strings are written in declaration order, and createFromParcel reads them back in
   * that order. Every field is a String, so swapping two writes or two reads still compiles but
   * silently puts text in the wrong field.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {

    out.writeString(completePackageDialogContent)

    out.writeString(completePackageDialogHeader)

    out.writeString(completePackageTileHeaderTitle)

    out.writeString(completePackageTileRow1Title)

    out.writeString(completePackageTileRow1Subtitle)

    out.writeString(completePackageTileRow2Title)

    out.writeString(completePackageMoreAboutLinkText)

    out.writeString(completePackageMoreAboutLinkUrl)

  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<CompletePackageTileTextContent> = CompletePackageTileTextContentCreator()

  }

  class CompletePackageTileTextContentCreator: Parcelable.Creator<CompletePackageTileTextContent> {

    override fun createFromParcel(parcel: Parcel): CompletePackageTileTextContent {

      // Every read is forced with !!, so a null in any slot throws NullPointerException.
      // writeToParcel never writes null here, because all eight properties are non-null types.
      return CompletePackageTileTextContent(

        completePackageDialogContent = parcel.readString()!!,

        completePackageDialogHeader = parcel.readString()!!,

        completePackageTileHeaderTitle = parcel.readString()!!,

        completePackageTileRow1Title = parcel.readString()!!,

        completePackageTileRow1Subtitle = parcel.readString()!!,

        completePackageTileRow2Title = parcel.readString()!!,

        completePackageMoreAboutLinkText = parcel.readString()!!,

        completePackageMoreAboutLinkUrl = parcel.readString()!!

      )

    }

    override fun newArray(size: Int): Array<CompletePackageTileTextContent?> = arrayOfNulls(size)

  }

}
