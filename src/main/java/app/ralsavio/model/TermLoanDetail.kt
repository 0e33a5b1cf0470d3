/*
 * Holds the details of a term loan and moves them across Android Parcels. writeToParcel writes
 * each field in declaration order, and CREATOR.createFromParcel reads them back in exactly the
 * same order, so both sides must be changed together. Nullable nested objects, the enum and the
 * offset list are preceded by an int flag: 0 for null, 1 for present. Dates and decimals go
 * through Java serialization, which carries null itself.
 */
package app.ralsavio.model

import android.os.Parcel
import android.os.Parcelable
import payments.AmountType
import java.math.BigDecimal
import java.util.Date

data class TermLoanDetail(
    val accountOpenDate: Date?,
    val cappedInterestRate: BigDecimal?,
    val cappedExpiryDate: Date?,
    val completePackageDetails: CompletePackageDetails?,
    val interestAndTaxRaised: InterestAndTaxRaised?,
    val interestRate: BigDecimal?,
    val interestRateType: AmountType?,
    val limit: BigDecimal?,
    val linkedAccountNumber: String?,
    val nextRepaymentDate: Date?,
    val numberOfSignaturesRequired: Int,
    val offsetAccounts: ArrayList<LinkedOffsetAccount>?,
    val offsetTileTextContent: OffsetTileTextContent?,
    val repaymentAmount: BigDecimal?,
    val term: Int,
    val termName: String
) : Parcelable {
    /**
     * Reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(accountOpenDate)
        dest.writeSerializable(cappedInterestRate)
        dest.writeSerializable(cappedExpiryDate)

        // Copying the property into a local lets Kotlin smart-cast it to non-null in the else
        // branch.
        val completePackageDetails = completePackageDetails
        if (completePackageDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            completePackageDetails.writeToParcel(dest, flags)
        }

        val interestAndTaxRaised = interestAndTaxRaised
        if (interestAndTaxRaised == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            interestAndTaxRaised.writeToParcel(dest, flags)
        }

        dest.writeSerializable(interestRate)

        val interestRateType = interestRateType
        if (interestRateType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The enum is stored by name, so renaming an AmountType constant makes valueOf throw
            // IllegalArgumentException for data written before the rename.
            dest.writeString(interestRateType.name)
        }

        dest.writeSerializable(limit)
        // writeString accepts null, so linkedAccountNumber needs no presence flag.
        dest.writeString(linkedAccountNumber)
        dest.writeSerializable(nextRepaymentDate)
        dest.writeInt(numberOfSignaturesRequired)

        val offsetAccounts = offsetAccounts
        if (offsetAccounts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size follows the presence flag so the reader knows how many LinkedOffsetAccount
            // entries come next; for example, a list of 2 writes 1, then 2, then the two entries.
            dest.writeInt(offsetAccounts.size)
            offsetAccounts.forEach { it.writeToParcel(dest, flags) }
        }

        val offsetTileTextContent = offsetTileTextContent
        if (offsetTileTextContent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            offsetTileTextContent.writeToParcel(dest, flags)
        }

        dest.writeSerializable(repaymentAmount)
        dest.writeInt(term)
        // termName is non-null, and the reader's !! relies on a string always being written here.
        dest.writeString(termName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TermLoanDetail> = object : Parcelable.Creator<TermLoanDetail> {
            override fun createFromParcel(source: Parcel): TermLoanDetail {
                return TermLoanDetail(
                    accountOpenDate = source.readSerializable() as Date?,
                    cappedInterestRate = source.readSerializable() as BigDecimal?,
                    cappedExpiryDate = source.readSerializable() as Date?,
                    completePackageDetails = if (source.readInt() == 0) null else CompletePackageDetails.CREATOR.createFromParcel(source),
                    interestAndTaxRaised = if (source.readInt() == 0) null else InterestAndTaxRaised.CREATOR.createFromParcel(source),
                    interestRate = source.readSerializable() as BigDecimal?,
                    interestRateType = if (source.readInt() == 0) null else AmountType.valueOf(source.readString()!!),
                    limit = source.readSerializable() as BigDecimal?,
                    linkedAccountNumber = source.readString(),
                    nextRepaymentDate = source.readSerializable() as Date?,
                    numberOfSignaturesRequired = source.readInt(),
                    offsetAccounts = if (source.readInt() == 0) null else {
                        ArrayList<LinkedOffsetAccount>().apply {
                            // repeat uses the count read just before it, consuming exactly that
                            // many nested records before the next flag is read.
                            repeat(source.readInt()) { add(LinkedOffsetAccount.CREATOR.createFromParcel(source)) }
                        }
                    },
                    offsetTileTextContent = if (source.readInt() == 0) null else OffsetTileTextContent.CREATOR.createFromParcel(source),
                    repaymentAmount = source.readSerializable() as BigDecimal?,
                    term = source.readInt(),
                    termName = source.readString()!!
                )
            }

            // Creates an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<TermLoanDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
