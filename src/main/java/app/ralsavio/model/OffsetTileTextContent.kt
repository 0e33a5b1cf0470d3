package app.ralsavio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Package wrapper containing offset account tile text content items.
 * @param howDoWeCalculateSubtitle 'How do we calculate?' savings break-down row button tooltip subtitle
 * @param howDoWeCalculateTitle 'How do we calculate?' savings break-down row button tooltip title
 * @param linkedOffsetTileHeaderSubtitle Linked offset tile header subtitle
 * @param linkedOffsetTileHeaderTitle Linked offset tile header title
 * @param linkedOffsetTileHeaderTooltip Linked offset tooltip message
 * @param offsetInterestSavingsDialogContent Dialog (pop-up) description for offset savings tooltip
 * @param offsetInterestSavingsDialogHeader Dialog (pop-up) header description for offset savings tooltip
 * @param offsetSavingsTileHeaderTitle Offset savings tile header title
 * @param offsetSavingsTileRowSubtitle Offset savings tile row subtitle
 * @param offsetSavingsTileRowTitle Offset savings tile row title
 * @param whatDoesSavingsFigureShowSubtitle 'What does this $ savings figure show?' savings break-down row tooltip subtitle
 * @param whatDoesSavingsFigureShowTitle 'What does this $ savings figure show?' savings break-down row tooltip title
 * @param whereCanISeeSavingsBreakDownSubtitle 'Where can i see the savings breakdown?' savings break-down row tooltip subtitle
 * @param whereCanISeeSavingsBreakDownTitle 'Where can i see the savings breakdown?' savings break-down row tooltip title
 * @param offsetAccountInformationUrl Offset account information web page
 * @param linkedOffsetLearnMoreLinkText Learn more information on offset account link label
 * @param offsetSavingsMoreInformationRowContent Offset savings more information row content text
 */
data class OffsetTileTextContent(

  val howDoWeCalculateSubtitle: String, val howDoWeCalculateTitle: String,

  val linkedOffsetTileHeaderSubtitle: String, val linkedOffsetTileHeaderTitle: String,

  val linkedOffsetTileHeaderTooltip: String, val offsetInterestSavingsDialogContent: String,

  val offsetInterestSavingsDialogHeader: String, val offsetSavingsTileHeaderTitle: String,

  val offsetSavingsTileRowSubtitle: String, val offsetSavingsTileRowTitle: String,

  val whatDoesSavingsFigureShowSubtitle: String, val whatDoesSavingsFigureShowTitle: String,

  val whereCanISeeSavingsBreakDownSubtitle: String, val whereCanISeeSavingsBreakDownTitle: String,

  val offsetAccountInformationUrl: String, val linkedOffsetLearnMoreLinkText: String,

  val offsetSavingsMoreInformationRowContent: String

): Parcelable {


  /**
   * Returns 0 because only strings are written and no file descriptors travel in the parcel.
   */
  override fun describeContents(): Int {

    return 0

  }

  /**
   * The seventeen strings are written in declaration order and must be read back in exactly that
   * order by createFromParcel. Every field is a String, so an insertion or swap on only one side
   * compiles and shifts later text into the wrong fields.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {

    out.writeString(howDoWeCalculateSubtitle)

    out.writeString(howDoWeCalculateTitle)

    out.writeString(linkedOffsetTileHeaderSubtitle)

    out.writeString(linkedOffsetTileHeaderTitle)

    out.writeString(linkedOffsetTileHeaderTooltip)

    out.writeString(offsetInterestSavingsDialogContent)

    out.writeString(offsetInterestSavingsDialogHeader)

    out.writeString(offsetSavingsTileHeaderTitle)

    out.writeString(offsetSavingsTileRowSubtitle)

    out.writeString(offsetSavingsTileRowTitle)

    out.writeString(whatDoesSavingsFigureShowSubtitle)

    out.writeString(whatDoesSavingsFigureShowTitle)

    out.writeString(whereCanISeeSavingsBreakDownSubtitle)

    out.writeString(whereCanISeeSavingsBreakDownTitle)

    out.writeString(offsetAccountInformationUrl)

    out.writeString(linkedOffsetLearnMoreLinkText)

    out.writeString(offsetSavingsMoreInformationRowContent)

  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<OffsetTileTextContent> = OffsetTileTextContentCreator()

  }

  class OffsetTileTextContentCreator: Parcelable.Creator<OffsetTileTextContent> {

    /**
     * Each read is forced with !!, so a null string from the parcel throws NullPointerException.
     * writeToParcel never writes null, because every property is a non-null type.
     */
    override fun createFromParcel(parcel: Parcel): OffsetTileTextContent {

      return OffsetTileTextContent(

        howDoWeCalculateSubtitle = parcel.readString()!!,

        howDoWeCalculateTitle = parcel.readString()!!,

        linkedOffsetTileHeaderSubtitle = parcel.readString()!!,

        linkedOffsetTileHeaderTitle = parcel.readString()!!,

        linkedOffsetTileHeaderTooltip = parcel.readString()!!,

        offsetInterestSavingsDialogContent = parcel.readString()!!,

        offsetInterestSavingsDialogHeader = parcel.readString()!!,

        offsetSavingsTileHeaderTitle = parcel.readString()!!,

        offsetSavingsTileRowSubtitle = parcel.readString()!!,

        offsetSavingsTileRowTitle = parcel.readString()!!,

        whatDoesSavingsFigureShowSubtitle = parcel.readString()!!,

        whatDoesSavingsFigureShowTitle = parcel.readString()!!,

        whereCanISeeSavingsBreakDownSubtitle = parcel.readString()!!,

        whereCanISeeSavingsBreakDownTitle = parcel.readString()!!,

        offsetAccountInformationUrl = parcel.readString()!!,

        linkedOffsetLearnMoreLinkText = parcel.readString()!!,

        offsetSavingsMoreInformationRowContent = parcel.readString()!!

      )

    }

    override fun newArray(size: Int): Array<OffsetTileTextContent?> = arrayOfNulls(size)

  }

}
