/*
 * Edits one of a customer profile's phone numbers (work, home or mobile), chosen by the
 * BUNDLE_PHONE_TYPE extra, and returns the server's updated profile to the caller. setupPhoneType
 * fills the screen and wires the controls. PhoneNumberTextWatcher writes each edit, as digits
 * only, back into the number object and decides whether submit is allowed. submitUpdate dispatches
 * an UpdatePhoneRequest built from contactDetails, and the receiver registered in onCreate
 * finishes the activity when a successful response arrives. The updateInProgress flag survives
 * recreation, and the error, step-up and cancel callbacks clear it.
 */
package au.com.brirenix.mobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.View
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import au.com.brirenix.mobile.receivers.NoOpRequestReceiver
import app.nav.ShowMenuAction
import app.contact.ContactDetailsNumber
import app.contact.CustomerProfile
import app.binding.ContactDetailsEditPhoneBinding
import payments.PhoneNumberField
import app.activity.ActivityFinisher
import app.activity.BaseNavigator
import app.base.RequestDispatcher
import app.base.ApiResponse
import app.base.InvalidTokenHandler
import app.base.NetworkRequestParams
import addressmanagement.UpdatePhoneRequest
import app.config.ToolbarAction
import app.util.SystemHelper

class ContactDetailsEditPhoneActivity : BaseActivity() {

    private lateinit var binding: ContactDetailsEditPhoneBinding

    private var authToken: String? = null
    private var contactDetails: CustomerProfile? = null
    private var phoneType: String? = null
    /**
     * The stored number before any editing; the watcher disables submit while the typed digits
     * equal it.
     */
    private var originalPhone: String? = null
    /**
     * Saved in onSaveInstanceState and reapplied after recreation and on every resume, so a
     * pending request keeps the progress UI showing.
     */
    private var updateInProgress = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An unknown or missing type tracks no screen.
        when (intent.getStringExtra("BUNDLE_PHONE_TYPE")) {
            "MOBILE" -> {
                trackScreen(getString(R.string.analytics_my_details_mobile_phone))
            }
            "HOME" -> {
                trackScreen(getString(R.string.analytics_my_details_home_phone))
            }
            "WORK" -> {
                trackScreen(getString(R.string.analytics_my_details_work_phone))
            }
        }
        setToolbarAction(ToolbarAction.UP)
        // The binding must exist before setupPhoneType, which reads and writes its views.
        binding = ContactDetailsEditPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        authToken = intent.getStringExtra("BUNDLE_AUTH_TOKEN")
        contactDetails = intent.getParcelableExtra("BUNDLE_CONTACT_DETAILS")

        setupPhoneType()

        registerUpdateReceiver()

        // Runs after setupPhoneType so the progress state overrides the input enabling done there.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        }
    }

    private fun restoreState(savedInstanceState: Bundle) {
        updateInProgress = savedInstanceState.getBoolean("BUNDLE_UPDATE_IN_PROGRESS", false)

        if (updateInProgress) {
            setUpdateInProgress(true)
        }
    }

    override fun onResume() {
        super.onResume()

        if (updateInProgress) {
            setUpdateInProgress(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("BUNDLE_UPDATE_IN_PROGRESS", updateInProgress)
    }

    /**
     * Falls back to ShowMenuAction when the "Ranch" extra is absent or is not an ActivityFinisher.
     */
    private fun getRanch() = intent?.getSerializableExtra("Ranch") as? ActivityFinisher<*> ?: ShowMenuAction()

    /**
     * Uses the existing errorDialogReceiver if there is one; otherwise builds a handler that also
     * clears the progress UI once its dialog is shown, so the user can retry.
     */
    override fun getErrorDialogReceiver() = errorDialogReceiver ?: object : InvalidTokenHandler(this, getRanch()) {
        override fun showErrorDialog() {
            super.showErrorDialog()

            setUpdateInProgress(false)
        }
    }

    /**
     * A dismissed step-up has no response to wait for, so the progress UI is cleared.
     */
    override fun getRollingKeyReceiver(params: NetworkRequestParams<*>) =
        rollingKeyReceiver ?: object : NoOpRequestReceiver(this@ContactDetailsEditPhoneActivity, params) {
            override fun onStepUpDismissed() {
                setUpdateInProgress(false)
            }
        }

    /**
     * The empty body replaces the parent behaviour, so the title set in setupPhoneType triggers
     * nothing further.
     */
    override fun onTitleChanged(title: String?) {
    }

    override fun onStepUpCancelled() {
        setUpdateInProgress(false)
    }

    private fun registerUpdateReceiver() {
        // The receiver is tied to the activity lifecycle, so there is no explicit unregister.
        LifecycleAwareBroadcastReceiver(lifecycle, this, "UpdatePhoneRequest") { _, intent ->
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("UpdatePhoneRequest")
            // Only a successful response is handled here; any other response leaves the screen
            // open.
            if (apiResponse != null && apiResponse.response?.isSuccess == true) {
                returnResult(apiResponse.payload as CustomerProfile?)
            }
        }
    }

    private fun setupPhoneType() {

        phoneType = intent.getStringExtra("BUNDLE_PHONE_TYPE")

        val contactDetailNumber = when (phoneType) {
            "WORK" -> {
                title = getString(R.string.contact_details_edit_phone_work)
                binding.phoneLabel.text = getString(R.string.contact_details_edit_phone_work)
                binding.phoneLayout.hint = getString(R.string.contact_details_edit_phone_work)

                // apply returns the number object itself, so contactDetailNumber becomes the
                // profile's work number, or null.
                contactDetails?.workNumber.apply {
                    binding.phoneInput.isEnabled = true
                    // The limit counts formatted characters, including the spaces and brackets
                    // from nationalFormat, not just digits.
                    binding.phoneInput.filters = arrayOf(InputFilter.LengthFilter(14))
                    binding.phoneInput.setText(PhoneNumberField(this?.phoneNumber).nationalFormat)
                }
            }
            "HOME" -> {
                title = getString(R.string.contact_details_edit_phone_home)
                binding.phoneLabel.text = getString(R.string.contact_details_edit_phone_home)
                binding.phoneLayout.hint = getString(R.string.contact_details_edit_phone_home)

                contactDetails?.homeNumber.apply {
                    binding.phoneInput.isEnabled = true
                    binding.phoneInput.filters = arrayOf(InputFilter.LengthFilter(14))
                    binding.phoneInput.setText(PhoneNumberField(this?.phoneNumber).nationalFormat)
                }
            }
            "MOBILE" -> {
                // Mobile gets no length filter and no formatting, and the input is shown only for
                // reading beside the Call us flow.
                contactDetails?.mobileNumber.apply {
                    title = getString(R.string.generic_label_mobile_number)
                    binding.phoneLabel.text = getString(R.string.generic_label_mobile_number)
                    binding.phoneLayout.hint = getString(R.string.generic_label_mobile_number)
                    binding.phoneInput.setText(this?.phoneNumber)

                    // Mobile shows the Call us flow instead of the submit controls
                    binding.callUsLayout.visibility = View.VISIBLE
                    binding.submitButton.visibility = View.GONE
                    binding.infoText.visibility = View.GONE
                    binding.clearImage.visibility = View.GONE
                }
            }
            else -> null
        }
        // Read before the text watcher is attached, so it holds the unedited value.
        originalPhone = contactDetailNumber?.phoneNumber

        binding.clearImage.setOnClickListener(DebouncedClickListener {
            binding.phoneInput.setText("")
        })

        // Attached after the prefill setText calls, so prefilling neither rewrites the number nor
        // changes the submit button.
        binding.phoneInput.addTextChangedListener(createPhoneTextWatcher(contactDetailNumber))

        binding.callUsButton.setOnClickListener(DebouncedClickListener {
            BaseNavigator.from(this).back()
        })

        // A blank field means the number is being deleted, so home and work ask for confirmation
        // first.
        binding.submitButton.setOnClickListener(DebouncedClickListener {
            if (binding.phoneInput.text.isNullOrBlank()) {
                val message = when (phoneType) {
                    "HOME" -> getString(R.string.contact_details_edit_phone_delete_home)
                    "WORK" -> getString(R.string.contact_details_edit_phone_delete_work)
                    else -> null
                }

                // Confirming the dialog runs the same submitUpdate as a non-blank submit.
                SystemHelper(this).showDialog(
                    getString(R.string.generic_exit_title),
                    message,
                    getString(R.string.generic_message_notext),
                    null,
                    getString(R.string.generic_message_im_sure),
                    { _, _ -> submitUpdate() }
                )
            } else {
                submitUpdate()
            }
        })
    }

    /**
     * The request carries the whole contactDetails, whose phone number the watcher has already
     * updated.
     */
    private fun submitUpdate() {
        setUpdateInProgress(true)
        RequestDispatcher.forTag("ContactDetailsEditPhoneActivity").execute(this, UpdatePhoneRequest(authToken = authToken, contactDetails = contactDetails))
    }

    private fun createPhoneTextWatcher(phoneContact: ContactDetailsNumber?): SimpleTextWatcher {
        return PhoneNumberTextWatcher(phoneContact, this)
    }

    /**
     * Hides submit and disables the input and clear button while a request runs; false makes
     * submit visible again.
     */
    private fun setUpdateInProgress(inProgress: Boolean) {
        updateInProgress = inProgress

        binding.submitButton.visibility = if (inProgress) View.GONE else View.VISIBLE
        binding.progressBar.visibility = if (inProgress) View.VISIBLE else View.GONE

        binding.clearImage.isEnabled = !inProgress
        binding.phoneInput.isEnabled = !inProgress
    }

    private fun returnResult(customerProfile: CustomerProfile?) {
        // Copies the original profile and replaces only the three numbers with the server's
        // values. If contactDetails is null, the result extra is null.
        val updatedDetails = contactDetails?.deepCopy(
            homeNumber = customerProfile?.homeNumber,
            mobileNumber = customerProfile?.mobileNumber,
            workNumber = customerProfile?.workNumber
        )

        // Uses the same extra key that the caller passed in.
        setResult(Activity.RESULT_OK, Intent().putExtra("BUNDLE_CONTACT_DETAILS", updatedDetails))
        finish()
    }

    /**
     * Validates on every text change. It strips non-digits, stores them in the number object,
     * reformats valid input and sets the submit state and info text. It holds the activity to
     * reach its binding and originalPhone.
     */
    class PhoneNumberTextWatcher(
        private val contactDetailsNumber: ContactDetailsNumber?,
        private val activity: ContactDetailsEditPhoneActivity
    ) : SimpleTextWatcher() {

        /**
         * Set while setPhoneText runs, because setText fires afterTextChanged again and would
         * otherwise recurse.
         */
        private var updatingText = false

        /**
         * Reused for each change; only rawInput is replaced.
         */
        private var phoneNumber = PhoneNumberField("")

        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)

            if (updatingText) {
                return
            }

            // For example, "(02) 9876 5432" becomes "0298765432".
            val rawPhone = Regex("[^0-9]").replace(s.toString(), "")
            // Writes into the profile's number object, which is what submitUpdate later sends.
            contactDetailsNumber?.phoneNumber = rawPhone
            phoneNumber.rawInput = rawPhone

            // Valid input is rewritten in national format. The checks below still use the rawPhone
            // computed above.
            if (phoneNumber.validity == PhoneNumberField.PhoneNumberValidity.VALID) {
                setPhoneText(phoneNumber.nationalFormat)
            }

            when {
                // This check comes first, so an unchanged number, including an originally empty
                // one cleared back to empty, can't be submitted.
                rawPhone == activity.originalPhone -> {
                    activity.binding.submitButton.isEnabled = false
                }
                // Empty input is allowed because it requests deletion after the confirmation
                // dialog.
                rawPhone.isEmpty() -> {
                    activity.binding.submitButton.isEnabled = true
                }
                // More than 10 digits, for example 11 pasted digits, blocks submit and shows the
                // length error.
                rawPhone.length > MAX_PHONE_LENGTH + 2 -> {
                    // Exceeding maximum characters so don't allow continue
                    activity.binding.submitButton.isEnabled = false
                    activity.binding.infoText.text = activity.getString(R.string.contact_details_edit_phone_error_length)
                    activity.binding.infoText.setTextColor(ContextCompat.getColor(activity, R.color.campfire_digital_red))
                }
                // Exactly 10 digits is the only length that can enable submit.
                rawPhone.length == MAX_PHONE_LENGTH + 2 -> {
                    // Full-length number, so check its area code
                    var result = true

                    // For example, "0298765432" gives "02", which is in VALID_AREA_CODES, so
                    // submit is enabled; "0412345678" gives "04" and shows the mobile error.
                    val phoneCode = rawPhone.substring(0, 2)
                    if (VALID_AREA_CODES.contains(phoneCode)) {
                        // Known area code
                        activity.binding.infoText.text = activity.getString(R.string.contact_details_edit_phone_requirements)
                        activity.binding.infoText.setTextColor(ContextCompat.getColor(activity, R.color.campfire_charcoal))
                    } else if (phoneCode == "04") {
                        // Mobile number added instead of the selected type
                        activity.binding.infoText.text = activity.getString(R.string.contact_details_edit_phone_error_mobile)
                        activity.binding.infoText.setTextColor(ContextCompat.getColor(activity, R.color.campfire_digital_red))
                        result = false
                    } else {
                        // Invalid code
                        activity.binding.infoText.text = activity.getString(R.string.contact_details_edit_phone_error_area_code)
                        activity.binding.infoText.setTextColor(ContextCompat.getColor(activity, R.color.campfire_digital_red))
                        result = false
                    }

                    activity.binding.submitButton.isEnabled = result
                }
                else -> {
                    // Covers 1 to 9 digits that differ from the original: partial numbers can't be
                    // submitted.
                    activity.binding.submitButton.isEnabled = false

                    // Reset if deleted or fixing digits
                    activity.binding.infoText.text = activity.getString(R.string.contact_details_edit_phone_requirements)
                    activity.binding.infoText.setTextColor(ContextCompat.getColor(activity, R.color.campfire_charcoal))
                }
            }
        }

        private fun setPhoneText(text: String) {
            updatingText = true

            activity.binding.phoneInput.setText(text)
            // Keeps the cursor at the end after the text is replaced.
            activity.binding.phoneInput.setSelection(text.length)

            updatingText = false
        }
    }

    companion object {
        /**
         * Digits after the two-digit area code, so a full number has 8 + 2 = 10 digits.
         */
        private const val MAX_PHONE_LENGTH = 8
        private val VALID_AREA_CODES = listOf("02", "03", "07", "08")
    }
}
