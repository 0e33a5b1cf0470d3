package payments

import app.util.ScheduleFrequency.PaymentFrequency
import au.com.brirenix.mobile.domain.objects.Account
import java.math.BigDecimal
import java.util.Date

/**
 * Class representing a payment.
 */
data class Payment2(

        var fromAccountTitle: String? = null,
        var fromAccount: Account? = null,
        var fromPaymentDescription: String? = null,
        var transactionProcessDate: Date? = null,
        val confirmedTransactionProcessDate: String? = null,
        var toPaymentDescription: String? = null,

        var toRecipient: Payee? = null,

        // a payment identifier is present if this is a saved payment
        var paymentIdentifier: String? = null,

        var paymentMethod: BankTransferType = BankTransferType.NULL,
        var guid: String? = null,
        var amount: BigDecimal? = null,

        var frequencyCode: Int? = null,

        var numberOfRepeats: Int? = null,
        var until: Date? = null,
        var isUntilFurtherNotice: Boolean = false,

        var isMultipleRecipients: Boolean = false,
        val sessionId: String? = null,
        var classification: LimitSettings? = null,
        var endToEndId: String? = null

) {

    /**
     * Returns a list of possible frequencies given the saved status and current frequency setting of the payment
     */
    val frequencies: List<PaymentFrequency> by lazy {
        // Lazy, so the list is built once, on first read. Later changes to paymentIdentifier or
        // frequencyCode do not rebuild it. A null frequencyCode counts as not NEVER here.
        if (hasPaymentIdentifier() && frequencyCode != PaymentFrequency.NEVER.value) {
            // for saved payments, the user may not change it to be one time only
            PaymentFrequency.values().toList().filter { it != PaymentFrequency.NEVER }
        } else {
            PaymentFrequency.values().toList()
        }
    }

    /**
     * Returns true if this payment has an identifier, which indicates it is a saved payment
     */
    fun hasPaymentIdentifier(): Boolean = !paymentIdentifier.isNullOrEmpty()

    /**
     * Returns a display identifier for the selected destination payee, or null if there is no payee selected
     */
    val recipientDisplayIdentifier: String?
        get() = toRecipient?.displayIdentifier


    /**
     * Returns the accountKey of the selected "from" account
     */
    val fromAccountKey: String?
        get() = fromAccount?.accountKey


    /**
     * Returns the "account number" as displayable in the form from portion of the payment UI.
     * Includes the account number and any from portion reference.
     */
    val fromAccountDisplay: String?
        get() {
            val accountNumber: String? = fromAccount?.accountNumber
            var display: String? = null
            // Both parts present gives two lines, for example "123" and "rent" give "123\nrent".
            // Only one present gives that one alone. Both null or empty gives null.
            if (accountNumber != null && !accountNumber.isEmpty()
                    && (fromPaymentDescription == null || fromPaymentDescription!!.isEmpty())) {
                display = accountNumber
            } else if ((accountNumber == null || accountNumber.isEmpty())
                    && (fromPaymentDescription != null && !fromPaymentDescription!!.isEmpty())) {
                display = fromPaymentDescription
            } else if (accountNumber != null && !accountNumber.isEmpty()
                    && fromPaymentDescription != null && !fromPaymentDescription!!.isEmpty())
                display = String.format("%s\n%s", accountNumber, fromPaymentDescription)

            return display
        }


    /**
     * Returns a [PaymentType] to identify what kind of payment this is.
     */
    val transferType: PaymentType?
        get() {
            // The first matching branch wins, so branch order matters if a recipient matches more
            // than one type.
            when (toRecipient) {
                is NominatedBiller -> return PaymentType.BPAY
                is Recipient -> return PaymentType.PAY_ANYBODY
                is Account -> {
                    // A missing from account or a null list falls through to INTERNAL_TRANSFER.
                    val linkedAccountList: List<String>? = fromAccount?.linkedAccountNumbers
                    // An explicit cast is needed because toRecipient is a mutable property and
                    // cannot be smart cast.
                    val toAccount: Account = toRecipient as Account

                    return if (linkedAccountList != null
                            && linkedAccountList.contains(toAccount.accountNumber))
                        PaymentType.LINKED_ACCOUNT_TRANSFER
                    else
                        PaymentType.INTERNAL_TRANSFER
                }
                else -> return PaymentType.UNKNOWN
            }
        }

    /**
     * Sets a new destination recipient, removing any entered payment info (amount, from description,
     * to narrative, end to end id, frequency and schedule) unless this payment is a saved payment.
     */
    fun changeRecipient(recipient: Payee?) {
        // other payment data is kept for a saved payment
        if (!hasPaymentIdentifier()) {
            // The frequency goes back to NEVER rather than null, so an unsaved payment reverts to
            // one time only.
            this.amount = null
            this.fromPaymentDescription = null
            this.toPaymentDescription = null
            this.endToEndId = null
            this.frequencyCode = PaymentFrequency.NEVER.value
            this.isUntilFurtherNotice = false
            this.numberOfRepeats = null
            this.until = null
            this.transactionProcessDate = null
        }

        // The recipient is replaced in both cases. Only the other fields are kept for a saved
        // payment.
        this.toRecipient = recipient
    }

    /**
     * For the supplied payee, apply default amount and/or narration where applicable.
     */
    fun applyRecipientDefaults() {
        if (toRecipient != null) {

            val defaultAmount: BigDecimal? = toRecipient?.defaultAmount
            // compareTo ignores scale, so a default of 0.00 counts as zero and leaves the amount
            // unchanged. equals would treat 0.00 and 0 as different.
            if (defaultAmount != null && defaultAmount.compareTo(BigDecimal.ZERO) != 0) {
                this.amount = toRecipient?.defaultAmount
            }

            val defaultNarration: String? = toRecipient?.defaultNarration
            if (defaultNarration != null && defaultNarration.length > 0) {
                this.toPaymentDescription = toRecipient?.defaultNarration
            }
        }
    }

}
