/*
 * Collects a BPAY biller code and reference number, sends them for validation, and moves to the
 * biller confirm screen when the response succeeds. The broadcast receiver is registered in
 * onCreate, before any view exists, so it is already listening when submitForm dispatches the
 * request. Text watchers on both fields keep the continue button enabled only while neither field
 * is empty, and focus changes show or clear a required error. submitForm dispatches a
 * BPayValidateBillerRequest and shows a progress dialog that cannot be cancelled, and the receiver
 * turns a successful response into navigation arguments.
 */
package au.com.brirenix.mobile.components.payment.addARecipient

import analytics.AnalyticsTracker
import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogHandler
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.billers.BillerDetails
import app.binding.NewBillerRecipientBinding
import app.payment.request.BPayValidateBillerRequest
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher

class NewBillerRecipientFragment : AppNavFragment() {
    companion object {}

    private lateinit var binding: NewBillerRecipientBinding
    /**
     * Set when the validation dialog is shown in submitForm, and stays null if no context was
     * available.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBillerReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = NewBillerRecipientBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.applyPadding(binding.scrollView, getFragmentPadding())
        ModalHeader.getOrCreate(activity).setupModalToolbar(getString(R.string.add_bpay_biller_fragment_title))

        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_b_pay_details))
        // Fields are set up before the click listener, so updateSubmitButton can read their text
        // when setupClickListeners calls it.
        setupInputFields()
        setupClickListeners()
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return ErrorDialogHandler(activity, childFragmentManager)
    }

    private fun setupClickListeners() {
        // Taps go through DebouncedClickListener. The following updateSubmitButton call sets the
        // starting state, which is disabled while either field is empty.
        binding.newBillerRecipientContinueButton.setOnClickListener(DebouncedClickListener { submitForm() })
        updateSubmitButton()
    }

    private fun setupInputFields() {
        // The biller code is limited to 11 characters and the reference number to 20, and both
        // fields take numeric input.
        binding.newRecipientBillerCodeText.filters = arrayOf(InputFilter.LengthFilter(11))
        binding.newRecipientReferenceNumberText.filters = arrayOf(InputFilter.LengthFilter(20))
        binding.newRecipientBillerCodeText.fieldInputType = InputType.TYPE_CLASS_NUMBER
        binding.newRecipientBillerCodeText.addTextWatcher(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                updateSubmitButton()
            }
        })
        // On every focus change this reassigns the field's current text to itself, then validates.
        binding.newRecipientBillerCodeText.focusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            binding.newRecipientBillerCodeText.text = binding.newRecipientBillerCodeText.text
            validateBillerCode(hasFocus)
        }
        binding.newRecipientReferenceNumberText.fieldInputType = InputType.TYPE_CLASS_NUMBER
        binding.newRecipientReferenceNumberText.addTextWatcher(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                updateSubmitButton()
            }
        })
        binding.newRecipientReferenceNumberText.focusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            binding.newRecipientReferenceNumberText.text = binding.newRecipientReferenceNumberText.text
            validateReferenceNumber(hasFocus)
        }
        // The keyboard opens on the biller code field.
        binding.newRecipientBillerCodeText.showKeyboard()
    }

    /**
     * Gaining focus always clears the error. Losing focus sets the required message when the field
     * is empty and clears it otherwise, so an error shows only after the user leaves an empty
     * field.
     */
    private fun validateBillerCode(hasFocus: Boolean) {
        if (!hasFocus) {
            if (binding.newRecipientBillerCodeText.text.isEmpty()) {
                binding.newRecipientBillerCodeText.errorText =
                    getString(R.string.generic_message_required_sentenced)
            } else {
                binding.newRecipientBillerCodeText.errorText = ""
            }
        } else {
            binding.newRecipientBillerCodeText.errorText = ""
        }
    }

    /**
     * Applies the same rule as validateBillerCode to the reference number field.
     */
    private fun validateReferenceNumber(hasFocus: Boolean) {
        if (!hasFocus) {
            if (binding.newRecipientReferenceNumberText.text.isEmpty()) {
                binding.newRecipientReferenceNumberText.errorText =
                    getString(R.string.generic_message_required_sentenced)
            } else {
                binding.newRecipientReferenceNumberText.errorText = ""
            }
        } else {
            binding.newRecipientReferenceNumberText.errorText = ""
        }
    }

    private fun updateSubmitButton() {
        binding.newBillerRecipientContinueButton.isEnabled = isFormFilled()
    }

    private fun isFormFilled(): Boolean {
        // Only emptiness is checked here, so a one-digit code with a one-digit reference already
        // enables the button.
        return binding.newRecipientBillerCodeText.text.length > 0 &&
                binding.newRecipientReferenceNumberText.text.length > 0
    }

    private fun submitForm() {
        ViewUtils.hideKeyboard(binding.scrollView)
        val billerCode = binding.newRecipientBillerCodeText.text.toString()
        val referenceNumber = binding.newRecipientReferenceNumberText.text.toString()
        val request = BPayValidateBillerRequest(billerCode, referenceNumber)
        // With no context, for example after the fragment is detached, nothing is dispatched and
        // no dialog is shown.
        context?.let {
            // The dispatch is tagged with this class's simple name.
            RequestDispatcher.forTag(NewBillerRecipientFragment::class.simpleName)
                .dispatch(it, request)
            val dialog = ReceiverProgressDialogBuilder(it)
            // The dialog is tied to the request's action name and made non-cancelable, so the user
            // cannot dismiss it while it is shown.
            dialog.addAction(
                getString(R.string.add_bpay_biller_validating_dialog_message),
                request.actionName
            )
            dialog.setCancelableFlag(false)
            dialog.create()
            dialog.show()
            progressDialog = dialog
        }
    }

    private fun registerBillerReceiver() {
        // Listens for the "PaymentValidateBPayBillerRequest" action and reads the response extra
        // under the same key. The receiver is bound to this fragment's lifecycle.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle, context, "PaymentValidateBPayBillerRequest"
        ) { _, intent ->
            intent?.getParcelableExtra<ApiResponse<*>>("PaymentValidateBPayBillerRequest")
                ?.let {
                    // Only successful responses are handled, and other statuses cause no
                    // navigation from this receiver.
                    if (it.status.isSuccess) {
                        val data = Bundle().apply {
                            // A null data payload still navigates, with null strings and
                            // canBeSaved defaulting to false.
                            val template = it.data as BillerDetails?
                            putString("billerCode", template?.billerCode)
                            putString("referenceNumber", template?.customerReferenceNumber)
                            putString("billerName", template?.billerName)
                            putBoolean("canBeSaved", template?.canBeSaved ?: false)
                        }
                        BaseNavigator.obtainFromFragment(this, data)
                            .openBillerConfirm()
                    }
                }
        }
    }
}
