/*
 * Holds one mandate's details, every field nullable and defaulting to null. Getters named for a
 * details screen's labels expose the fields, and a hand-written Parcelable lets the object pass
 * between Android components. writeToParcel and CREATOR must stay in step. Values are read back in
 * the order they were written, and CREATOR passes them to the constructor by position. So the
 * write order, the read order and the constructor parameter order must all match. Amounts travel
 * as serialized BigDecimal values and all other fields as strings.
 */
package transfer

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * One mandate's details as the server sends them (ZalmeVioResponse, and the current and proposed
 * terms of MandateActionDetails). The get* functions are what the details screen (ZalmeVioFragment)
 * shows under each label.
 */
data class ArchiveDetails(
    val additionalInformation: String? = null,
    val automaticExtensionIndicator: String? = null,
    val creditorLabel: String? = null,
    val creditorName: String? = null,
    val debtorAccountAliasType: String? = null,
    val debtorAccountAvailableBalance: BigDecimal? = null,
    val debtorAccountBsb: String? = null,
    val debtorAccountDisplayName: String? = null,
    val debtorAccountId: String? = null,
    val debtorName: String? = null,
    val debtorReference: String? = null,
    val firstPaymentAmount: BigDecimal? = null,
    val firstPaymentAmountCopy: String? = null,
    val firstPaymentDate: String? = null,
    val lastPaymentAmount: BigDecimal? = null,
    val lastPaymentAmountCopy: String? = null,
    val lastPaymentDate: String? = null,
    val mandateArchivedDate: String? = null,
    val mandateDescription: String? = null,
    val mandateId: String? = null,
    val mandatePurpose: String? = null,
    val mandateShortDescription: String? = null,
    val mandateStatusCategory: String? = null,
    val mandateValidityEndDate: String? = null,
    val mandateValidityStartDate: String? = null,
    val maxPaymentAmount: BigDecimal? = null,
    val maxPaymentAmountCopy: String? = null,
    val paymentAmount: BigDecimal? = null,
    val paymentAmountCopy: String? = null,
    val paymentAmountType: String? = null,
    val paymentExecutionNotBeforeTime: String? = null,
    val paymentFrequency: String? = null,
    val transferArrangements: String? = null,
    val ultimateDebtorName: String? = null
) : Parcelable {

    // Each getter returns its field unchanged, renaming server fields to screen labels; for
    // example, the payee label comes from creditorLabel.
    fun getPayeeLabel() = creditorLabel
    fun getPayeeName() = creditorName
    fun getDescription() = mandateShortDescription
    fun getDetailedDescription() = mandateDescription
    fun getPurpose() = mandatePurpose
    fun getStatus() = mandateStatusCategory
    /** When the mandate was archived; shown when there is no status. */
    fun getStatusDetail() = mandateArchivedDate
    fun getAgreementType() = paymentAmountType
    fun getReference() = debtorReference
    fun getPaymentFor() = ultimateDebtorName
    // Returns the debtor's name, not a flag, despite the label it serves.
    fun getPreviouslyDirectDebit() = debtorName
    fun getTransferDetails() = transferArrangements
    fun getAutomaticRenewal() = automaticExtensionIndicator

    // Each amount comes as a BigDecimal plus a separate text form in its Copy field. The two are
    // returned independently, and neither is computed from the other.
    fun getAmount() = paymentAmount
    fun getAmountText() = paymentAmountCopy
    fun getMaximumAmount() = maxPaymentAmount
    fun getMaximumAmountText() = maxPaymentAmountCopy
    fun getFirstAmount() = firstPaymentAmount
    fun getFirstAmountText() = firstPaymentAmountCopy
    fun getLastAmount() = lastPaymentAmount
    fun getLastAmountText() = lastPaymentAmountCopy

    fun getFrequency() = paymentFrequency
    // The frequency detail is the not-before-time text of the payment, not a second frequency
    // value.
    fun getFrequencyDetail() = paymentExecutionNotBeforeTime
    fun getStartDate() = mandateValidityStartDate
    fun getEndDate() = mandateValidityEndDate
    fun getFirstPaymentDue() = firstPaymentDate
    fun getLastPaymentDue() = lastPaymentDate

    fun getLinkedAccountName() = debtorAccountDisplayName
    fun getLinkedAccountBsb() = debtorAccountBsb
    fun getLinkedAccountNumber() = debtorAccountId
    fun getLinkedAccountBalance() = debtorAccountAvailableBalance
    /** A PayID type (EMAL, MOBL ...) for a mandate paid through a PayID, else the account's category. */
    fun getLinkedAccountType() = debtorAccountAliasType

    // Zero, as nothing written to the parcel is a file descriptor.
    override fun describeContents(): Int = 0

    /** Strings are written as strings and amounts as serializables, in constructor order. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Adding a field means a write here and a read in CREATOR at the same position. One
        // missing or swapped call shifts every later value onto the wrong field.
        with(out) {
            writeString(additionalInformation)
            writeString(automaticExtensionIndicator)
            writeString(creditorLabel)
            writeString(creditorName)
            writeString(debtorAccountAliasType)
            // writeSerializable accepts null and readSerializable returns null for it, so an
            // absent balance stays null after the round trip.
            writeSerializable(debtorAccountAvailableBalance)
            writeString(debtorAccountBsb)
            writeString(debtorAccountDisplayName)
            writeString(debtorAccountId)
            writeString(debtorName)
            writeString(debtorReference)
            writeSerializable(firstPaymentAmount)
            writeString(firstPaymentAmountCopy)
            writeString(firstPaymentDate)
            writeSerializable(lastPaymentAmount)
            writeString(lastPaymentAmountCopy)
            writeString(lastPaymentDate)
            writeString(mandateArchivedDate)
            writeString(mandateDescription)
            writeString(mandateId)
            writeString(mandatePurpose)
            writeString(mandateShortDescription)
            writeString(mandateStatusCategory)
            writeString(mandateValidityEndDate)
            writeString(mandateValidityStartDate)
            writeSerializable(maxPaymentAmount)
            writeString(maxPaymentAmountCopy)
            writeSerializable(paymentAmount)
            writeString(paymentAmountCopy)
            writeString(paymentAmountType)
            writeString(paymentExecutionNotBeforeTime)
            writeString(paymentFrequency)
            writeString(transferArrangements)
            writeString(ultimateDebtorName)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArchiveDetails> = object : Parcelable.Creator<ArchiveDetails> {
            // There are 34 reads, 29 strings and 5 serializables, matching the 34 writes. For
            // example, the sixth read is the serializable balance, which becomes the sixth
            // constructor argument. A read out of order makes an "as BigDecimal?" cast meet a
            // String and throw a ClassCastException.
            override fun createFromParcel(parcel: Parcel): ArchiveDetails = with(parcel) {
                ArchiveDetails(
                    readString(), readString(), readString(), readString(), readString(),
                    readSerializable() as BigDecimal?, readString(), readString(), readString(), readString(),
                    readString(), readSerializable() as BigDecimal?, readString(), readString(),
                    readSerializable() as BigDecimal?, readString(), readString(), readString(), readString(),
                    readString(), readString(), readString(), readString(), readString(), readString(),
                    readSerializable() as BigDecimal?, readString(), readSerializable() as BigDecimal?,
                    readString(), readString(), readString(), readString(), readString(), readString()
                )
            }

            // Returns an array of nulls of the requested size, for the framework to fill.
            override fun newArray(size: Int): Array<ArchiveDetails?> = arrayOfNulls(size)
        }
    }
}
