/*
 * Collects the details of the payment held in UserContext's currentPayment: the paying account,
 * the recipient, amount, descriptions, reference, process date and repeat frequency. Fields are
 * filled from the payment when the view is created, and the from, to, when and repeat rows are
 * rebound in onResume so that changes made on other steps show when the customer returns.
 * storeEntries writes the typed entries back to the payment before the repeat screen opens or
 * Continue runs. Continue checks the amount and sends a payment without a recipient to choose one.
 * A Recipient with no payment identifier is classified through a broadcast round trip, and any
 * other payment opens the confirmation directly.
 */
package au.com.brirenix.mobile.components.payment

import accounts.ClassificationResult
import accounts.PaymentClassificationRequest
import accounts.UserContext
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogHandler
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.MakeAPaymentDetailsBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import app.util.DateUtils
import app.util.ScheduleFrequency
import app.util.formatCurrency
import app.util.formatLongDate
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.AmountInputConfigurer
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import com.google.android.material.tabs.TabLayout
import payments.Payment2
import payments.Recipient
import java.math.BigDecimal
import java.util.Calendar

/**
 * The details step of making a payment: who pays whom, how much, with which descriptions, when and
 * how often. Continue checks the amount and goes on to the confirmation.
 */
class MakeAPaymentDetailsFragment : AppNavFragment() {

    private lateinit var binding: MakeAPaymentDetailsBinding

    /**
     * Read from the UserContext singleton on every access, so this screen and the other payment
     * steps read and write one shared payment object.
     */
    private val payment: Payment2
        get() = UserContext.getInstance().currentPayment

    /**
     * Built in requestClassification while a classification request is in flight; only the most
     * recent dialog is kept.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The classification of a Pay Anyone or PayID payment gives it the GUID the confirmation
        // sends.
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, CLASSIFICATION) { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>(CLASSIFICATION)
            // Only a successful response acts here; any other response leaves the payment
            // unchanged and does not navigate.
            if (response != null && response.result.isSuccess) {
                // The cast is to a nullable type, so a success with no data sets guid and
                // classification to null and still opens the confirmation.
                val result = response.data as ClassificationResult?
                payment.guid = result?.guid
                payment.classification = result?.classification
                openConfirmation()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MakeAPaymentDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.scrollView.applyPadding(getFragmentPadding())
        activity?.title = getString(R.string.make_a_payment_details_activity_title)
        binding.detailsHeader.modalHeaderText = getString(R.string.make_a_payment_details_header)
        AnalyticsTracker.getInstance().trackPaymentStep(getString(R.string.analytics_make_a_payment_details))

        binding.fromRow.setOnClickListener(DebouncedClickListener {
            BaseNavigator.obtainFromFragment(this).navigateToMakeAPaymentPayFromFromDetails()
        })
        binding.toRow.setOnClickListener(DebouncedClickListener {
            // Unlike the from row, the to row passes this fragment's arguments on to the recipient
            // step.
            BaseNavigator.obtainFromFragment(this, arguments).navigateFromPaymentRecipientOrDetails()
        })
        binding.repeatRow.setOnClickListener(DebouncedClickListener { openRepeatFrequency() })
        // The when row toggles the inline calendar between shown and gone. Choosing a date in
        // setUpCalendar also hides it.
        binding.whenRow.setOnClickListener(DebouncedClickListener {
            binding.whenCalendarLayout.visibility =
                if (binding.whenCalendarLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        })

        binding.amountField.formatType = AmountInputConfigurer.InputMode.MONEY_CENTS
        // storeEntries strips commas and dollar signs from whatever text the field holds before it
        // parses the amount.
        binding.amountField.fieldInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        binding.amountField.hint = getString(R.string.make_a_payment_details_amount_hint)
        binding.amountField.requiredField = true
        // Prefills from the payment so entries kept by storeEntries reappear when the view is
        // recreated. toPlainString avoids exponent notation, so 1E+2 is shown as 100.
        payment.amount?.let { binding.amountField.text = it.toPlainString() }
        payment.fromPaymentDescription?.let { binding.fromDescriptionField.text = it }
        payment.toPaymentDescription?.let { binding.toDescriptionField.text = it }
        payment.endToEndId?.let { binding.referenceField.text = it }

        // Both setups run after the fields are filled. setUpCalendar reads the payment's process
        // date to position the calendar.
        setUpDescriptionTabs()
        setUpCalendar()
        binding.continueButton.setOnClickListener(DebouncedClickListener { onContinue() })
    }

    override fun onResume() {
        super.onResume()
        // Rebinding on each resume picks up what the pay-from, recipient and repeat frequency
        // screens wrote to the shared payment in the meantime.
        bindPayment()
    }

    /**
     * Shows who pays and who is paid, and the schedule, as the payment now holds them.
     */
    private fun bindPayment() {
        // Holds the reference in a local, so every line below reads the same payment object
        // instead of calling the getter each time.
        val payment = payment
        binding.fromRow.label = getString(R.string.make_a_payment_details_from_label)
        binding.fromRow.title = payment.fromAccount?.accountNickName
        binding.fromRow.subtitle = payment.fromAccount?.accountNumber
        binding.toRow.label = getString(R.string.make_a_payment_details_to_label)
        binding.toRow.title = payment.toRecipient?.displayName
        binding.toRow.subtitle = payment.recipientDisplayIdentifier
        // The result is null when no from-account is chosen, and that clears the balance note.
        binding.amountNote.text = payment.fromAccount?.let {
            getString(R.string.make_a_payment_details_available_balance, formatCurrency(it.accountAvailableBalance))
        }

        // A reference travels only with a payment to a PayID.
        binding.referenceField.visibility =
            if ((payment.toRecipient as? Recipient)?.hasIdentifierValue() == true) View.VISIBLE else View.GONE
        // A transfer between own accounts has one description for each side.
        binding.descriptionTabToggle.visibility = if (payment.toRecipient is Account) View.VISIBLE else View.GONE

        binding.whenRow.title = getString(R.string.make_a_payment_details_when_label)
        // A payment with no process date yet shows the today label.
        binding.whenRow.subtitle = payment.transactionProcessDate?.let { formatLongDate(it) }
            ?: getString(R.string.make_a_payment_details_when_today)
        binding.repeatRow.title = getString(R.string.make_a_payment_details_repeat_title)
        binding.repeatRow.subtitle = ScheduleFrequency.getLabel(payment.frequencyCode)
    }

    private fun setUpDescriptionTabs() {
        binding.descriptionTabToggle.addTab(getString(R.string.make_a_payment_details_description_from_tab))
        binding.descriptionTabToggle.addTab(getString(R.string.make_a_payment_details_description_to_tab))
        // Tab 0 is selected before the listener is added, so onTabSelected does not run for it.
        // That is why the to field is hidden by hand, to match the from tab.
        binding.descriptionTabToggle.tabLayout.getTabAt(0)?.select()
        binding.toDescriptionField.visibility = View.GONE
        binding.descriptionTabToggle.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 is the from description and any other position is the to description.
                // A null tab counts as the to side.
                val showFrom = tab?.position == 0
                binding.fromDescriptionField.visibility = if (showFrom) View.VISIBLE else View.GONE
                binding.toDescriptionField.visibility = if (showFrom) View.GONE else View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun setUpCalendar() {
        val today = UserContext.getInstance().serverDate
        // The server's date, not the device's, is the earliest day that can be chosen.
        binding.whenCalendarView.minDate = today.timeInMillis
        // Opens the calendar on a date that was already chosen.
        payment.transactionProcessDate?.let { binding.whenCalendarView.date = it.time }
        binding.whenCalendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
            val chosen = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
            payment.transactionProcessDate = chosen.time
            binding.whenCalendarLayout.visibility = View.GONE
            // Rebinds so the when row's subtitle shows the newly chosen date.
            bindPayment()
        }
    }

    private fun openRepeatFrequency() {
        // Saves the typed entries to the payment before the modal activity opens the repeat
        // frequency screen of the payment nav graph.
        storeEntries()
        startActivity(
            Intent(context, CampfireModalActivity::class.java)
                .putExtra("InjectYourNavGraphWithThisIntentExtra", R.navigation.navigation_make_a_payment)
                .putExtra("SetAnOptionalStartingScreenHere", R.id.makeAPaymentRepeatFrequencyFragment)
        )
    }

    /**
     * Keeps what was typed on the payment, so it survives the other steps.
     */
    private fun storeEntries() {
        // Commas and dollar signs are removed and the rest is parsed, so "$1,234.50" becomes
        // 1234.50. Empty text, or text that is still not a number, gives null, which onContinue
        // rejects.
        payment.amount = binding.amountField.text.toString().replace(",", "").replace("$", "").trim()
            .toBigDecimalOrNull()
        // Blank descriptions and a blank reference are stored as null rather than as empty
        // strings.
        payment.fromPaymentDescription = binding.fromDescriptionField.text.toString().ifBlank { null }
        payment.toPaymentDescription = binding.toDescriptionField.text.toString().ifBlank { null }
        payment.endToEndId = binding.referenceField.text.toString().ifBlank { null }
        // No date chosen on the calendar means today, the date the requests send.
        if (payment.transactionProcessDate == null) {
            payment.transactionProcessDate = DateUtils.getCurrentDate()
        }
    }

    /**
     * An empty amount, or one of $0.00, stays on this screen with the field's error. A payment
     * without a recipient goes to choose one.
     */
    private fun onContinue() {
        // Storing first means a rejected amount is still written to the payment, possibly as null.
        storeEntries()
        val amount = payment.amount
        // compareTo is used because BigDecimal.equals also compares scale: 0.00 equals ZERO by
        // compareTo but not by equals. Negative amounts are rejected here too.
        if (amount == null || amount.compareTo(BigDecimal.ZERO) <= 0) {
            // The field is emptied before updateRequiredError, so a zero or unparseable amount is
            // reset to blank.
            binding.amountField.text = ""
            binding.amountField.updateRequiredError()
            return
        }
        // Clears any error left by an earlier rejected attempt.
        binding.amountField.errorText = ""
        if (payment.toRecipient == null) {
            BaseNavigator.obtainFromFragment(this, arguments).navigateFromPaymentRecipientOrDetails()
            return
        }
        // Only a Recipient without a payment identifier is classified first. Accounts and all
        // other payees go straight to the confirmation.
        if (payment.toRecipient is Recipient && !payment.hasPaymentIdentifier()) {
            requestClassification()
        } else {
            openConfirmation()
        }
    }

    private fun requestClassification() {
        // Without a context, nothing is dispatched and no dialog is shown.
        val context = context ?: return
        val request = PaymentClassificationRequest(payment)
        // The receiver set up in onCreate listens for the CLASSIFICATION action and opens the
        // confirmation on success.
        RequestDispatcher.forTag(MakeAPaymentDetailsFragment::class.simpleName).dispatch(context, request)
        progressDialog = ReceiverProgressDialogBuilder(context).apply {
            // The dialog's message is tied to the request's deliverableIdentifier, and the
            // customer cannot cancel the dialog.
            addAction(getString(R.string.dialog_message_classifying), request.deliverableIdentifier)
            setCancelableFlag(false)
            create()
        }
        progressDialog?.show()
    }

    private fun openConfirmation() {
        BaseNavigator.obtainFromFragment(this, arguments).navigateToMakeAPaymentConfirm()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog = null
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver =
        ErrorDialogHandler(activity, childFragmentManager)

    companion object {
        // The action name of the classification broadcast, which is also the key of the response
        // extra.
        private const val CLASSIFICATION = "au.com.brirenix.mobile.actions.payment_classification"
    }
}
