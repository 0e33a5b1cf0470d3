/*
 * Fills a payment-information layout from the payment held in the shared UserContext singleton. An
 * optional payment number comes in through the fragment arguments. onCreateView inflates the
 * binding, then onViewCreated reads the argument and binds every row, so binding depends on the
 * view existing. Most rows pass through bindRow, which hides any row whose title is null or empty.
 * hideOptionalRows and restoreOptionalRows form a pair: hide saves the current state into fields
 * and restore writes it back, so restore is meant to follow a hide.
 */
package au.com.brirenix.mobile.components.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import app.binding.PaymentInformationBinding
import app.util.FormatUtils
import app.util.ScheduleFrequency
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import app.namecheck.NameCheckResultLevel
import accounts.UserContext
import payments.BankTransferType
import payments.Payment2
import java.util.Calendar
import java.util.Date

/**
 * Shows the receipt details of a payment.
 */
class PaymentReceiptFragment : Fragment() {
    companion object {
        /**
         * This is the argument key that newInstance writes and onViewCreated reads.
         */
        private const val EXTRA_PAYMENT_NUMBER: String = "Dagobah"

        /**
         * Create the fragment and optionally set the number of the payment to show.
         */
        fun newInstance(paymentNumber: String? = null) = PaymentReceiptFragment().apply {
            arguments = Bundle().apply {
                // A null number is still stored under the key, so the later read yields null.
                putString(EXTRA_PAYMENT_NUMBER, paymentNumber)
            }
        }
    }

    private lateinit var binding: PaymentInformationBinding

    /**
     * onViewCreated overwrites this with the argument, which may be null. hasPaymentNumber treats
     * null and blank values alike as absent.
     */
    private var paymentNumber: String? = ""
    /**
     * The initial 0 equals View.VISIBLE, so calling restore without a prior hide makes both rows
     * visible and sets a null subtitle.
     */
    private var savedRowVisibility: Int = 0
    private var savedRepeatVisibility: Int = 0
    private var savedSubtitle: CharSequence? = null
    /**
     * The payment data comes from this singleton's currentPayment, not from the arguments.
     */
    private val userContext = UserContext.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before bindPaymentDetails, because hasPaymentNumber reads the field.
        paymentNumber = arguments?.getString(EXTRA_PAYMENT_NUMBER)
        bindPaymentDetails()
    }

    private fun bindPaymentDetails() {
        // Inside run, the payment is the receiver, so bare names such as amount and frequencyCode
        // resolve to its properties.
        userContext.currentPayment.run {
            // With no number, this row keeps whatever visibility the layout gives it.
            if (hasPaymentNumber()) {
                bindRow(binding.paymentReceiptPaymentNumberRow, paymentNumber)
                @StringRes val labelResId =
                    if (this.paymentMethod == BankTransferType.FASTER_PAYMENT) {
                        R.string.transaction_details_label_payment_number
                    } else {
                        R.string.transaction_details_label_reference
                    }
                binding.paymentReceiptPaymentNumberRow.label = getString(labelResId)
            }

            binding.fromAccountRow.apply {
                title = fromAccount?.displayName
                subtitle = fromAccountDisplay
            }

            binding.toAccountRow.apply {
                title = toRecipient?.displayName
                subtitle = recipientDisplayIdentifier
            }

            toRecipient?.nameCheckDetails?.also { nameCheck ->
                if (!nameCheck.suggestedLastName.isNullOrEmpty() && !hasPaymentNumber()) {
                    binding.nameCheckPaymentInformationAlert.visibility = View.VISIBLE
                    // Set the alert level
                    NameCheckResultLevel.bindAlert(
                        binding.nameCheckPaymentInformationAlert,
                        nameCheck.nameCheckResultLevel
                    )
                    binding.nameCheckPaymentInformationAlert.apply {
                        title = nameCheck.suggestedLastName
                        content = nameCheck.suggestedSuffix
                    }
                }
            }

            binding.amountRow.title = FormatUtils.formatCurrency(amount)

            bindRow(binding.paymentInformationDescriptionRow, toPaymentDescription)
            bindRow(binding.paymentInformationReferenceRow, endToEndId)

            bindRow(
                binding.paymentInformationWhenRow,
                formatWhen(transactionProcessDate, frequencyCode)
            )

            // frequencyText returns null for a payment that never repeats, so that case hides the
            // whole row even if repeatText has a value.
            bindRow(
                binding.paymentInformationRepeatRow, frequencyText(this), repeatText(this)
            )

            /* there's a chance we won't have a classification, in which case the row is hidden. */
            bindRow(
                binding.paymentReceiptEstimatedArrivalRow,
                classification?.startLabel,
                classification?.endLabel
            )

            // Show the pay-via row for X2P payments.
            if (isX2pScheme(classification?.currency)) {
                binding.paymentViaRow.visibility = View.VISIBLE
            }
        }
    }

    /**
     * For example, a title of "" gives GONE, but the title and subtitle are still assigned.
     */
    private fun bindRow(row: CampfireTileLabelRow, title: String?, subtitle: String? = null) {
        row.visibility = if (title.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        row.title = title
        row.subtitle = subtitle
    }

    fun hideOptionalRows() {
        // Clears out the subtitle of the from-account row.
        savedSubtitle = binding.fromAccountRow.subtitle
        binding.fromAccountRow.subtitle = ""

        savedRowVisibility = binding.paymentReceiptEstimatedArrivalRow.visibility
        binding.paymentReceiptEstimatedArrivalRow.visibility = View.GONE

        savedRepeatVisibility = binding.paymentInformationRepeatRow.visibility
        binding.paymentInformationRepeatRow.visibility = View.GONE
    }

    fun restoreOptionalRows() {
        binding.fromAccountRow.subtitle = savedSubtitle
        binding.paymentReceiptEstimatedArrivalRow.visibility = savedRowVisibility
        binding.paymentInformationRepeatRow.visibility = savedRepeatVisibility
    }

    private fun formatWhen(processDateTime: Date?, frequencyCode: Int?): String? {
        if (processDateTime == null) {
            return null
        }

        // Today is taken from the server date, while the process date uses the device's default
        // Calendar.
        val today = userContext.serverDate
        val processDate: Calendar = Calendar.getInstance().apply {
            time = processDateTime
        }

        // If the payment is processed today with frequency NEVER, the result is null and the when
        // row is hidden. The same date with any other frequency gives the long date format.
        val whenDisplay: String? =
            when (
                // a payment processed today that never repeats shows no date
                today[Calendar.YEAR] == processDate[Calendar.YEAR] &&
                    today[Calendar.DAY_OF_YEAR] == processDate[Calendar.DAY_OF_YEAR] &&
                    frequencyCode == ScheduleFrequency.PaymentFrequency.NEVER.value
            ) {
                true -> null
                false -> FormatUtils.formatLongDate(processDateTime)
            }

        return whenDisplay
    }

    private fun frequencyText(payment: Payment2): String? {
        if (payment.frequencyCode == ScheduleFrequency.PaymentFrequency.NEVER.value) {
            return null
        }
        val label = ScheduleFrequency.getLabel(payment.frequencyCode)
        val forehead = payment.until
        // When the until date is present, the label and that date, formatted dd/MM/yyyy, are
        // inserted into the until-date string. Otherwise the bare label is returned.
        return when (forehead != null) {
            true -> String.format(
                getString(R.string.payment_scheduled_frequency_until_x_date),
                label,
                FormatUtils.formatDate(forehead, "dd/MM/yyyy")
            )
            false -> label
        }
    }

    /**
     * Describes how a repeating payment ends: after a number of payments, until further notice,
     * or with no payment on the end date. Returns null for a payment that doesn't repeat.
     */
    private fun repeatText(payment: Payment2): String? {
        // A null repeat count is treated as 0, which falls through to the until-further-notice and
        // end-date checks. For example, 3 repeats gives the count string. No repeats with an until
        // date gives the no-payment-on-end-date message, and with neither flag set the result is
        // null.
        val repeats = payment.numberOfRepeats ?: 0
        if (payment.frequencyCode == ScheduleFrequency.PaymentFrequency.NEVER.value) {
            return null
        } else {
            return if (repeats > 0) {
                String.format(getString(R.string.payment_scheduled_times_payments_are_made), repeats)
            } else {
                if (payment.isUntilFurtherNotice) {
                    getString(R.string.payment_scheduled_until_further_notice)
                } else {
                    if (payment.until != null) {
                        getString(R.string.payment_scheduled_no_payment_on_end_date)
                    } else {
                        null
                    }
                }
            }
        }
    }

    private fun isX2pScheme(scheme: String?): Boolean {
        // The match is a case-insensitive substring test, so any value containing x2p in any case
        // matches, and a null scheme gives false.
        return scheme?.lowercase()?.contains("x2p") ?: false
    }

    private fun hasPaymentNumber(): Boolean {
        // Null, empty and whitespace-only numbers all count as no payment number.
        return paymentNumber?.isNotBlank() ?: false
    }
}
