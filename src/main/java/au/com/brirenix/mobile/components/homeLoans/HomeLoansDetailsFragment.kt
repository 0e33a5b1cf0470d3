/*
 * Collects the deposit, property value and buying timing for a home loan enquiry, using the
 * activity-scoped ApplicationModel it shares with other screens. On creation it registers a
 * receiver for the form-data response, shows a loading dialog the user cannot cancel, and
 * dispatches the request. The response fills the model's options and the timing dropdown, or skips
 * forward when the model reports no options. Each amount edit recomputes the amount to borrow,
 * writes all three figures into the model's application request and sets field errors. Next moves
 * on only when all three fields have blank error text.
 */
package au.com.brirenix.mobile.components.homeLoans

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.campsite.CampfireSelect
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.adapters.LabelledStringAdapter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.AccessoryValueInfoBinding
import app.binding.HomeLoansDetailsBinding
import app.homeloan.HomeBuyingTimingOption
import app.homeloan.HomeLoanOptions
import app.homeloan.api.HomeLoanApplicationRequest
import app.homeloan.api.HomeLoanInitFormDataRequest
import app.ui.ReceiverProgressDialogBuilder
import app.util.FormatUtils
import app.util.ModalHeader
import viewmodel.ApplicationModel

class HomeLoansDetailsFragment : Fragment() {

    lateinit var binding: HomeLoansDetailsBinding

    // We use this view binding as it doesn't actually get included in our layout
    lateinit var amountBinding: AccessoryValueInfoBinding

    lateinit var applicationModel: ApplicationModel
    /**
     * Null whenever no dialog is on screen. onPause clears it so onResume can tell whether to
     * build a new one.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    /**
     * True from dispatch until the response arrives, so a dialog dismissed by onPause is shown
     * again on resume.
     */
    private var dialogPending = false

    private val depositField: CampfireOutlineTextField get() = binding.depositField
    /**
     * Parsed again from the field text on every read, so it always matches current input. Text
     * with no digits, or more digits than an Int holds, gives 0.
     */
    private val depositValue: Int get() = depositField.parseCurrencyText()
    private val propertyField: CampfireOutlineTextField get() = binding.propertyField
    private val propertyValue: Int get() = propertyField.parseCurrencyText()
    private val timingField: CampfireSelect get() = binding.timingField

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run first: the receiver, request, toolbar and timing code all read
        // applicationModel.
        initViewModel()
        // Registered before observeInitForm dispatches, so a listener is in place for the response
        // broadcast.
        setupReceiver()
        observeInitForm()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reads applicationModel, so it relies on onCreate having set it.
        setupToolbar()
        binding = HomeLoansDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dropped rather than kept across the pause, and dialogPending decides
        // whether it comes back.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()

        if (dialogPending && loadingDialog == null) showLoadingDialog()
        // Rebuilds the dropdown from whatever options the model holds now, which may still be
        // empty if the response has not arrived.
        populateTimingOptions(applicationModel.homeLoanOptions.homeBuyingTimingOptions)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The row is switched to a value accessory before the amount view is placed into its
        // accessoryView below.
        binding.borrowingAmountRow.accessory = CampfireTileAccessoryType.VALUE
        bindAmountSection()
        setupSubmitButton()
    }

    private fun bindAmountSection() {
        // Both fields share one watcher body, so editing either refreshes the amount and both
        // error texts.
        watchAmountField(depositField)
        watchAmountField(propertyField)
        // Using a view binding as amount view doesn't show up in xml layout
        amountBinding = AccessoryValueInfoBinding.inflate(layoutInflater).also { amountView ->
            amountView.imgValueInfoAccessory.setOnClickListener(DebouncedClickListener {
                // Opens an informational dialog about the borrowing amount from the info icon; the
                // debounced listener guards against double taps opening it twice.
                CampfireDialogFragment(
                    null,
                    getString(R.string.home_loan_details_borrowing_amount_dialog),
                    getString(R.string.generic_button_ok)
                ).show(childFragmentManager, DIALOG_TAG)
            })
            // The initial text also writes the current deposit and property values into the
            // application request.
            amountView.txtValueInfoAccessory.text = formatDepositAmount(depositValue, propertyValue)
        }
        binding.borrowingAmountRow.accessoryView.setView(amountBinding.root)
    }

    private fun setupToolbar() {
        ModalHeader.getInstance(activity).setupModalToolbar(applicationModel.toolbarTitle.value)
    }

    private fun initViewModel() {
        // Scoped to the activity, so every fragment of that activity sees the same model; with no
        // activity the field stays unset.
        activity?.let { applicationModel = ViewModelProvider(it).get(ApplicationModel::class.java) }
    }

    private fun trackAnalytics() {
        AnalyticsTracker.getInstance()
            .trackPage(String.format(getString(R.string.analytics_home_loan_commenced), applicationModel.productName))
        AnalyticsTracker.getInstance().trackTaskStage(
            stage = getString(R.string.analytics_home_loan_enquiry_start),
            params = mapOf(
                getString(R.string.analytics_home_loan_enquiry_lead_form_key) to getString(R.string.analytics_home_loan_form_lead),
                getString(R.string.analytics_home_loan_enquiry_hl_enquiry_type) to applicationModel.enquiryType
            )
        )
    }

    private fun setupReceiver() {
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "HomeLoanInitFormDataRequest"
        ) { _, intent ->
            dialogPending = false
            // The dialog is cleared on every response, success or not. On failure nothing else
            // changes.
            loadingDialog?.dismiss()
            loadingDialog = null
            // The payload travels under an extra key equal to the action name.
            val response = intent?.getParcelableExtra<ApiResponse<*>>("HomeLoanInitFormDataRequest")
            if (response?.status?.isSuccess == true) {
                (response?.data as HomeLoanOptions?)?.let {
                    applicationModel.homeLoanOptions = it
                    if (applicationModel.hasHomeLoanOptions()) {
                        populateTimingOptions(it.homeBuyingTimingOptions)
                        trackAnalytics()
                    } else {
                        // When the model has no options, this screen is skipped by moving forward.
                        BaseNavigator.forFragment(this).navigateForward()
                    }
                }
            }
            // failed silently
        }
    }

    private fun observeInitForm() {
        // Set before the dialog appears so a pause before the response still leads to the dialog
        // being restored.
        dialogPending = true
        showLoadingDialog()
        context?.let {
            RequestDispatcher.forClass(
                HomeLoansDetailsFragment::class.simpleName
            ).dispatch(it, HomeLoanInitFormDataRequest())
        }
    }

    private fun showLoadingDialog() {
        context?.let {
            loadingDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(
                    getString(R.string.generic_message_loading),
                    "HomeLoanInitFormDataRequest"
                )
                // The user cannot cancel the dialog; only the receiver or onPause removes it.
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    private fun populateTimingOptions(timingOptions: List<HomeBuyingTimingOption>) {
        context?.let {
            // Options without a description are dropped from the list shown.
            val options = timingOptions.mapNotNull { option -> option.description }
            val adapter = LabelledStringAdapter(it, android.R.layout.simple_list_item_1, options)
            timingField.setAdapter(adapter)
            // A selection stores the model's timing id for that position on the request, if the
            // request is a HomeLoanApplicationRequest.
            timingField.setOnItemClickListener { _, _, position, _ ->
                (applicationModel.applicationRequest.value as HomeLoanApplicationRequest?)?.whenToBuy =
                    applicationModel.timingIdAt(position)
            }
        }
    }

    private fun watchAmountField(field: CampfireOutlineTextField) {
        field.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val deposit = depositValue
                val property = propertyValue
                amountBinding.txtValueInfoAccessory.text = formatDepositAmount(deposit, property)
                // For example, a deposit of 100000 against a property of 80000 sets the deposit
                // error; an empty string clears it.
                depositField.errorText = (if (property < deposit) getString(R.string.home_loan_details_deposit_field_error) else "")
                // A property value of 0, including an empty field, sets the property error.
                propertyField.errorText = (if (propertyValue < 1) getString(R.string.home_loan_details_property_field_error) else "")
            }
        })
    }

    // Reads the digits of the field's text as a whole number, 0 when there are none
    private fun CampfireOutlineTextField.parseCurrencyText(): Int =
        text.filter { it.isDigit() }.toString().toIntOrNull() ?: 0

    private fun formatDepositAmount(deposit: Int, property: Int): String {
        // For example, property 600000 and deposit 150000 give 450000; a deposit above the
        // property value gives 0, not a negative amount.
        val amountRemaining = maxOf(property - deposit, 0)
        (applicationModel.applicationRequest.value as HomeLoanApplicationRequest?)?.let { request ->
            request.amountToBorrow = amountRemaining
            request.depositAmount = deposit
            request.propertyValue = property
        }
        return FormatUtils.formatter.formatWholeDollars(amountRemaining.toBigDecimal())
    }

    private fun setupSubmitButton() {
        binding.nextButton.setOnClickListener(DebouncedClickListener {
            // Validation runs first, so an untouched field shows its required error before
            // validity is checked.
            validateFields()
            if (isFormValid()) BaseNavigator.forFragment(this).navigateToSubmit()
        })
    }

    private fun validateFields() {
        validateField(propertyField)
        validateField(depositField)
        timingField.refreshErrorText()
    }

    private fun validateField(field: CampfireOutlineTextField) {
        when {
            // A field that already has an error keeps it; only fields without one go to
            // updateRequiredError.
            field.errorText.isNullOrBlank() -> field.updateRequiredError()
        }
    }

    /**
     * All three error texts must be blank.
     */
    private fun isFormValid() =
        (timingField.errorText.isNullOrBlank() && propertyField.errorText.isNullOrBlank() && depositField.errorText.isNullOrBlank())

    companion object {
        // Fragment tag for the borrowing-amount info dialog.
        private const val DIALOG_TAG = "loan_details_dialog"
    }
}
