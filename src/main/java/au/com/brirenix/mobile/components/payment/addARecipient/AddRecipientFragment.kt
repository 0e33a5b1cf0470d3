package au.com.brirenix.mobile.components.payment.addARecipient

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.ClassificationResult
import accounts.PaymentClassificationRequest
import app.base.ApiResponse
import accounts.UserContext
import app.base.ErrorDialogHandler
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.util.DisplayFormatter
import app.binding.NewBsbAccountRecipientBinding
import app.ui.ReceiverProgressDialogBuilder
import app.namecheck.NameCheckResult
import app.response.NameCheckResponse
import app.activity.BaseNavigator
import app.payee2.NameCheckRequest
import app.util.FullName
import app.util.InputValidator
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import au.com.brirenix.mobile.components.SwipeSafeSwitch
import html.LeadingSpaceFilter
import html.StringUtils
import payments.BillerRecipientCache
import payments.ManualRecipient
import payments.Payment2
import java.util.Date

class AddRecipientFragment() : AppNavFragment() {
    private lateinit var binding: NewBsbAccountRecipientBinding
    private var listener: BaseNewRecipientFragment.ButtonStateListener? = null
    private var swipeSafeSwitch: SwipeSafeSwitch? = null
    /**
     * Read once when the fragment is constructed. False when no source account is set, so later
     * changes to the session's source account are not seen here.
     */
    private val isNonCreditCardAccount: Boolean =
            UserContext.getInstance().currentPayment.fromAccount.let { it != null && !it.isCreditCard }

    private var progressDialog: ReceiverProgressDialogBuilder? = null

    /**
     * The entered bsb in its formatted form
     */
    private val bsb: String
        get() {
            val dirtyBsb: String = binding.bsbField.text.toString()
            return DisplayFormatter.formatBsb(dirtyBsb)
        }

    private val bsbTextWatcher = object : SimpleTextWatcher() {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            val str = s.toString()

            // If we already have a valid textwatched bsb, we no longer need to monitor for an account number
            if (str.length == 7 && FullName.isBsb(str)) {
                return
            }

            // Check for a bsb and account number in the bsb field, we do this to support copy and paste
            if (str.length > 6) {
                // Grab the first 6 characters as the bsb, the rest is the account number
                val bsb = str.substring(0, 6)
                // setBsbText detaches this watcher while writing, so the write does not re-enter
                // onTextChanged.
                setBsbText(bsb)
                val accountNumber = str.substring(6, str.length)
                binding.accountNumberField.text = accountNumber
                binding.accountNumberField.requestFocus()
                // Puts the cursor after the pasted digits so typing continues at the end.
                binding.accountNumberField.setSelection(binding.accountNumberField.text.length)
            }
            updateBsbError(binding.bsbField.hasFocus())
            updateNextButton()
        }
    }

    /**
     * Hide the name check warning when a card number is entered.
     */
    private fun updateAccountHintVisibility(s: String) {
        binding.nameCheckWarning.visibility =
                if (FullName.matchesCardNumber(s)) View.GONE else View.VISIBLE
    }

    /**
     * Verify data capture is complete and we have a valid BSB.
     */
    private fun isBsbValid(): Boolean {
        val bsbText = bsb
        // && binds tighter than ||. A normal account number needs a valid BSB, while a card number
        // needs an empty BSB.
        return hasAccountNumber() && FullName.isBsb(bsbText) ||                                 // BSB and AccountNumber required
                !hasAccountNumber() && bsbText.isEmpty()                                        // Cleared BSB when no AccountNumber
    }

    /**
     * True for any text that is not a card number, including partial entries.
     */
    private fun hasAccountNumber(): Boolean = !FullName.matchesCardNumber(binding.accountNumberField.text.toString())

    /**
     * Verify data capture is complete and we have an account number
     */
    private fun isAccountNumberValid(): Boolean {
        val accountNumber = binding.accountNumberField.text.toString()
        // Valid when the text passes as a short account number or as a card number. The BSB is
        // checked separately in isBsbValid.
        return FullName.isShortNumber(accountNumber) || FullName.matchesCardNumber(accountNumber)
    }

    /**
     * Verify data capture is complete and we have a name buffer
     */
    private fun isNameEntered(): Boolean {
        val name = binding.nameField.text.toString()
        return name.isNotEmpty()
    }

    /**
     * Verify all data capture is complete before the user may continue
     */
    private fun isFormValid(): Boolean = isBsbValid() && isAccountNumberValid() && isNameEntered()

    /**
     * Check whether the entered account is the account being paid from
     */
    private fun isSourceAccount(): Boolean {
        val sourceAccount = UserContext.getInstance().currentPayment.fromAccount ?: return false
        val sourceAccountFullName = sourceAccount.accountNumber

        // Lead and trailing spaces screw up comparisons
        val accountNumber = binding.accountNumberField.text.toString().trim { it <= ' ' }

        if (FullName.matchesCardNumber(accountNumber)) {
            // Card numbers are compared without spaces
            return sourceAccountFullName?.replace(Regex(" "), "") == binding.accountNumberField.text.toString().trim { it <= ' ' }
        }

        val bsbText = bsb
        // Combines BSB and account number in the same full-name form the source account's
        // accountNumber is compared against.
        val recipientAccountFullName = FullName.of(bsbText, binding.accountNumberField.text.toString()).fullName
        return recipientAccountFullName == sourceAccountFullName
    }


    /**
     * Present to the user a short message of the fields entered
     */
    private fun updateBsbError(isFocused: Boolean) {

        if (hasAccountNumber()) {

            // No BSB error required if we are editing or we have a valid BSB
            if (isFocused || isBsbValid()) {
                binding.bsbField.errorText = ""
                return
            }

            if (binding.bsbField.text.isEmpty()) {
                // Field is empty and invalid
                binding.bsbField.errorText = getString(R.string.generic_message_required_sentenced)
            } else {
                // Field has data, but it is invalid
                binding.bsbField.errorText = getString(R.string.add_a_bsb_recipient_bsb_invalid)
            }

        } else {

            // If an account number is not entered the bsb can technically be empty. But if it isn't the error is this is invalid.
            if (binding.bsbField.text.isEmpty()) {
                binding.bsbField.errorText = ""
            } else {
                binding.bsbField.errorText = getString(R.string.add_a_bsb_recipient_bsb_invalid)
            }

        }
    }

    private fun updateAccountNumberError(isFocused: Boolean) {
        // No account number error required if we are editing or we have a valid accountNumber

        if (isFocused || isAccountNumberValid()) {
            binding.accountNumberField.errorText = ""
        } else {

            // Longer numbers show no error while the field is not focused
            if (binding.accountNumberField.text.length > 9) {
                binding.accountNumberField.errorText = ""
            } else {
                binding.accountNumberField.errorText = getString(R.string.generic_message_required_sentenced)
            }
        }
    }

    private fun updateNameError(isFocused: Boolean) {
        // No error required if we are editing or we have a name

        if (isFocused || isNameEntered()) {
            binding.nameField.errorText = ""
        } else {
            binding.nameField.errorText = getString(R.string.generic_message_required_sentenced)
        }
    }

    private fun setBsbText(bsb: String) {
        // The watcher is removed around the write so a programmatic change does not run the paste
        // split and error updates again.
        binding.bsbField.removeTextWatcher(bsbTextWatcher)
        binding.bsbField.text = bsb
        binding.bsbField.addTextWatcher(bsbTextWatcher)
    }

    /**
     * Create a request to classify what type of recipient the user is supplying
     * for further analysis.
     */
    private fun requestPaymentClassification() {

        val currentPayment = UserContext.getInstance().currentPayment
        val payment = Payment2()
        val recipientName = binding.nameField.text.toString()
        val bsbText = bsb
        val accountNumberText = binding.accountNumberField.text.toString()
        val accountFullName = FullName.of(bsbText, accountNumberText).fullName
        payment.toRecipient = ManualRecipient.create(recipientName, accountFullName, true)
        payment.guid = currentPayment.guid
        // The process date is the time the request is built.
        payment.transactionProcessDate = Date()
        payment.fromAccount = currentPayment.fromAccount
        payment.fromAccountTitle = currentPayment.fromAccountTitle
        val request = PaymentClassificationRequest(payment)

        // Without a context, no request is sent and no dialog is shown.
        val context = context
        if (context != null) {
            RequestDispatcher[AddRecipientFragment::class.simpleName].dispatch(context, request)
            val dialog = ReceiverProgressDialogBuilder(context)
            dialog.addAction(getString(R.string.dialog_message_classifying), request.deliverableIdentifier)
            // The dialog cannot be dismissed, which keeps the user from acting on the form while
            // the request is pending.
            dialog.setCancelableFlag(false)
            dialog.create()
            dialog.show()
            progressDialog = dialog
        }
    }

    /**
     * Create a request to validate the account and its name supplied by the user
     * for matching similarity is performed.
     */
    private fun requestNameCheck() {

        // NameCheck should only be called for non-creditcard payments.

        val accountName = binding.nameField.text.toString()
        val accountNumber = binding.accountNumberField.text.toString()
        // Name check receives the BSB with its dashes and spaces removed.
        val accountBsb = bsb.replace("-", "").replace(" ", "")
        val request = NameCheckRequest(accountName, accountNumber, accountBsb)
        val context = context

        if (context != null) {

            RequestDispatcher[AddRecipientFragment::class.simpleName].dispatch(context, request)
            val dialog = ReceiverProgressDialogBuilder(context)
            dialog.addAction(getString(R.string.dialog_message_classifying), request.actionName)
            dialog.setCancelableFlag(false)
            dialog.create()
            dialog.show()
            progressDialog = dialog
        }
    }



    /**
     * Handle taps on the parent's next button
     */
    private fun setUpNextButton() {

        listener?.setDoubleTapListener(DebouncedClickListener(action = fun(_: View) {

            // Paying into the source account is rejected before any request is sent or the
            // keyboard is hidden.
            if (isSourceAccount()) {
                val failHeader = getString(R.string.payment_fail_header)
                val message = getString(R.string.add_payanybody_recipient_invalid_source_account)
                val okText = getString(R.string.generic_message_oktext)
                CampfireDialogFragment(failHeader, message, okText)
                        .show(childFragmentManager, AddRecipientFragment::class.java.simpleName)
                return
            }

            // Hide the keyboard
            binding.bsbField.hideKeyboard()

            // Name check for non-card recipients paid from a non credit card account,
            // otherwise classify the payment
            if (!FullName.matchesCardNumber(binding.accountNumberField.text.toString()) && isNonCreditCardAccount) {
                requestNameCheck()

            } else {
                requestPaymentClassification()

            }

            // Leave the view with focus.
            binding.bsbField.requestFocus()
        }))
    }

    /**
     * Change the state of the next button based on the data entered
     */
    private fun updateNextButton() {
        listener?.setButtonEnabled(isFormValid())
    }


    /**
     * Build a recipient from the name check response and show its result
     */
    private fun onNameCheckResult(nameCheck: NameCheckResponse?) {

        val name = binding.nameField.text.toString()
        val bsbText = bsb
        val accountNumberText = binding.accountNumberField.text.toString()
        val accountFullName = FullName.of(bsbText, accountNumberText).fullName
        val jedha = swipeSafeSwitch?.isChecked
        // A missing response still builds a recipient, using an empty NameCheckResult.
        val nameCheckResult = nameCheck?.nameCheckResult ?: NameCheckResult()

        // Build with name check returned objects info
        val manualRecipient = ManualRecipient.createWithNameCheck(name, accountFullName, jedha, nameCheckResult)

        navigateToNameCheckResult(manualRecipient)
    }

    /**
     * Store the classification, then either finish with a card recipient or continue to the recipient details
     */
    private fun onPaymentClassificationResult(result: ClassificationResult?) {

        val expert = result?.guid
        // The session guid changes only when the response carries a non-empty one. The
        // classification below is always overwritten, even with null.
        val canUpdateGuid = !StringUtils.isEmpty(expert)
        if (canUpdateGuid) {
            UserContext.getInstance().currentPayment.guid = expert
        }
        val classification = result?.classification
        UserContext.getInstance().currentPayment.classification = classification

        // A card recipient is built from the number alone, with no BSB. It becomes the primary
        // recipient and the activity finishes with RESULT_OK.
        if (FullName.matchesCardNumber(binding.accountNumberField.text.toString())) {

            val name = binding.nameField.text.toString()
            val number = binding.accountNumberField.text.toString()
            val recipient = ManualRecipient.create(name, number, swipeSafeSwitch?.isChecked)

            BillerRecipientCache.getInstance().primaryRecipient = recipient
            UserContext.getInstance().currentPayment.changeRecipient(recipient)

            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()

        } else {
            navigateToRecipientDetails()
        }
    }

    // Pass the entered details on to the recipient details screen
    private fun navigateToRecipientDetails() {

        val extras = Bundle()
        extras.putString("accountBsb", bsb)
        extras.putString("accountNumber", binding.accountNumberField.text.toString())
        extras.putString("accountName", binding.nameField.text.toString())
        // Stored as false when no switch has been set.
        extras.putBoolean("Jedha", swipeSafeSwitch?.isChecked == true)

        val navigator = BaseNavigator.obtain(this, extras)
        navigator.navigateToAddPayAnybodyConfirm()
    }

    // Pass the recipient on to the name check result screen
    private fun navigateToNameCheckResult(recipient: ManualRecipient) {

        val intent = Intent(context, CampfireModalActivity::class.java)
        intent.putExtra("InjectYourNavGraphWithThisIntentExtra", R.navigation.navigation_make_a_payment)
        intent.putExtra("SetAnOptionalStartingScreenHere", R.id.nameCheckResultFragment)

        val extras = Bundle()
        extras.putParcelable("NarShaddaa", recipient)
        intent.putExtras(extras)

        val navigator = BaseNavigator.obtain(this, extras)
        navigator.navigateToNameCheckResult()
    }


    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver =
            ErrorDialogHandler(activity, childFragmentManager)


    /**
     * Instantiate the call back for the parent to be notified when this Fragment validates the supplied data
     */
    fun setListener(listener: BaseNewRecipientFragment.ButtonStateListener) {
        this.listener = listener
    }

    /**
     * Set the switch that decides whether the new recipient is saved
     */
    fun setSwipeSafeSwitch(swipeSafeSwitch: SwipeSafeSwitch?) {
        this.swipeSafeSwitch = swipeSafeSwitch
    }


    /**
     * These lambdas build lifecycle-aware receivers when invoked. onCreate calls them so the
     * receivers are in place before any request can be sent.
     */
    private val paymentClassificationReceiver: () -> FragmentLifecycleAwareBroadcastReceiver = {
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, "au.com.brirenix.mobile.actions.payment_classification") { _, intent ->
            if (intent != null) {
                val response = intent.getParcelableExtra<ApiResponse<*>?>("au.com.brirenix.mobile.actions.payment_classification")
                // Missing or unsuccessful responses are not acted on here, and the form stays as
                // entered.
                if (response != null && response.result.isSuccess) {
                    onPaymentClassificationResult(response.data as ClassificationResult?)
                }
            }
        }
    }


    private val nameCheckReceiver: () -> FragmentLifecycleAwareBroadcastReceiver = {
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, "NameCheckRequest") { _, intent ->
            if (intent != null) {
                val response = intent.getParcelableExtra<ApiResponse<*>?>("NameCheckRequest")
                // Missing or unsuccessful responses are not acted on here.
                if (response != null && response.result.isSuccess) {
                    onNameCheckResult(response.data as NameCheckResponse?)
                }
            }
        }
    }


    /**
     * Setup the listeners for each of our fields
     */
    private fun setUpViews() {

        setUpNextButton()

        setUpBsbField()

        setUpAccountNumberField()

        setUpNameField()
    }

    private fun setUpNameField() {

        // This characterFilter approach removes invalid characters found in copy and paste
        // It also prevents typing of these invalid characters
        val characterFilter = InputFilter { source, start, end, dest, dstart, dend ->
            InputValidator.invalidCharRegex.replace(source.subSequence(start, end).toString(), "")
        }

        // The character count shown and the LengthFilter both use 25 and must stay equal.
        binding.nameField.characterCount = 25
        binding.nameField.filters = arrayOf(
            LeadingSpaceFilter(),
            InputFilter.LengthFilter(25),
            characterFilter
        )

        binding.nameField.addTextWatcher(object : SimpleTextWatcher() {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateNameError(binding.nameField.hasFocus())
                updateNextButton()
            }
        })

        binding.nameField.focusChangeListener = View.OnFocusChangeListener { _, hasFocus ->

            // Trim leading and trailing whitespace and control characters
            val name = binding.nameField.text.toString().trim { it <= ' ' }

            binding.nameField.text = name

            updateNameError(hasFocus)
            updateNextButton()
        }
    }


    /**
     * Ensure this text field only accepts digit characters, also removing
     * any other characters from a copy and paste action
     */
    private fun setUpAccountNumberField() {
        binding.accountNumberField.fieldInputType = InputType.TYPE_CLASS_NUMBER

        binding.accountNumberField.addTextWatcher(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateBsbError(binding.bsbField.hasFocus())
                updateAccountNumberError(binding.accountNumberField.hasFocus())
                updateNextButton()
                // When paying from a credit card account, the warning stays hidden as set in
                // onViewCreated.
                if (isNonCreditCardAccount) updateAccountHintVisibility(s.toString())
            }
        })

        binding.accountNumberField.focusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            binding.accountNumberField.text = binding.accountNumberField.text
            updateBsbError(binding.bsbField.hasFocus())
            updateAccountNumberError(hasFocus)
            updateNextButton()
        }

        // Noise filter for copy and paste
        val characterFilter = InputFilter { source, start, end, dest, dstart, dend ->
            val digits = source.subSequence(start, end).toString()
            // For example, "12 34-56" is inserted as "123456".
            Regex("[^0-9]").replace(digits, "")
        }
        // The character filter runs first, so separators never count toward the 16-digit limit.
        binding.accountNumberField.filters = arrayOf<InputFilter>(
                characterFilter,
                InputFilter.LengthFilter(16))
    }

    /**
     * Configure the BSB field for numeric input and watch it for a pasted BSB and account number.
     */
    private fun setUpBsbField() {

        binding.bsbField.fieldInputType = InputType.TYPE_CLASS_NUMBER
        binding.bsbField.addTextWatcher(bsbTextWatcher)

        binding.bsbField.focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->

            // Remove the dash when editing
            binding.bsbField.text = if (hasFocus) bsb.replace("-", "") else bsb

            updateBsbError(hasFocus)
            updateNextButton()
        }

        // Start with an open keyboard
        binding.bsbField.showKeyboard()
    }

    /* Lifecycle */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Invoking the lambdas registers both receivers.
        paymentClassificationReceiver()
        nameCheckReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // binding is lateinit, so every helper that reads a field is only safe after this point.
        binding = NewBsbAccountRecipientBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the dialog reference so it does not outlive the fragment.
        progressDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ModalHeader.getOrCreate(activity).setupModalToolbar(getString(R.string.title_activity_add_recipient))

        // Show the name check warning when paying from a non credit card account
        binding.nameCheckWarning.visibility = if (isNonCreditCardAccount) View.VISIBLE else View.GONE
        // Views are set up after the warning's initial visibility, so the account number watcher
        // can override it.
        setUpViews()
    }

    /* Support */

    companion object

}
