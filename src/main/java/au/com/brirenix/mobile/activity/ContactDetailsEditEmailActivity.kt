/*
 * Lets the user edit the email of a CustomerProfile passed in through the launching intent, then
 * sends an UpdateEmailRequest and finishes with the changed profile once a successful response
 * arrives by broadcast. onCreate reads the token and profile, wires the views and registers the
 * receiver. The text watcher writes each edit into the shared contactDetails, so the submit click
 * sends the edited profile. The updateInProgress flag drives the progress views and is kept across
 * recreation through the saved bundle. The error-dialog handler, the step-up dismissal and
 * resetUpdateState clear it.
 */
package au.com.brirenix.mobile.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.View
import app.activity.ActivityFinisher
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.InvalidTokenHandler
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.binding.ActivityContactDetailsEditEmailBinding
import app.config.ToolbarAction
import app.contact.CustomerProfile
import app.nav.ShowMenuAction
import app.util.InputValidator
import addressmanagement.UpdateEmailRequest
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import au.com.brirenix.mobile.receivers.NoOpRequestReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import html.AllowedCharsFilter

/**
 * Activity to edit an email address.
 *
 * The activity dispatches an update request and listens for its result via a broadcast.
 * On success the updated details are returned to the calling activity via an activity result.
 */
class ContactDetailsEditEmailActivity : BaseActivity() {
    private lateinit var binding: ActivityContactDetailsEditEmailBinding

    private var authToken: String? = null
    /**
     * Changed only through setUpdateInProgress or restoreUpdateState, and saved in
     * onSaveInstanceState so a request sent before recreation still shows as pending afterwards.
     */
    private var updateInProgress = false
    private var contactDetails: CustomerProfile? = null
    /**
     * Email as first loaded; while the field equals it the watcher keeps submit disabled, so an
     * unchanged address cannot be sent.
     */
    private var originalEmail: String? = null

    companion object {
        /**
         * Both filters are shared by every instance: only the listed characters can be entered,
         * and the length filter keeps at most 100 characters.
         */
        private val emailCharFilter = AllowedCharsFilter("1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@*+#{}.!\$%&'/=?^_`|~-")
        private val maxLengthFilter = InputFilter.LengthFilter(100)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.analytics_my_details_email))
        setNavigationAction(ToolbarAction.UP)

        binding = ActivityContactDetailsEditEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        authToken = intent.getStringExtra("BUNDLE_AUTH_TOKEN")
        // Either extra may be absent; a null contactDetails is still handed to UpdateEmailRequest
        // on submit, and the watcher's write to it is skipped.
        contactDetails = intent.getParcelableExtra("BUNDLE_CONTACT_DETAILS")

        setupViews()
        registerUpdateReceiver()

        // Only a recreated activity gets a bundle; restoring the pending flag here hides submit
        // again and locks the field.
        savedInstanceState?.let {
            restoreUpdateState(it)
        }

    }

    override fun onResume() {
        super.onResume()
        // Reapplies the in-progress views on each resume while a request is still pending.
        if (updateInProgress) {
            setUpdateInProgress(true)
        }
    }

    /**
     * Returns to the calling activity with the current details, taking only the email from [newDetails].
     */
    private fun returnUpdatedDetails(newDetails: CustomerProfile?) {
        val updatedDetails = contactDetails?.deepCopy(email = newDetails?.email)            // NB: overwrite only email attribute.
        val backToParent = Intent().putExtra("BUNDLE_CONTACT_DETAILS", updatedDetails)
        setResult(RESULT_OK, backToParent)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_UPDATE_IN_PROGRESS", updateInProgress)
    }

    private fun restoreUpdateState(savedInstanceState: Bundle) {
        updateInProgress = savedInstanceState.getBoolean("BUNDLE_UPDATE_IN_PROGRESS", false)
        if (updateInProgress) {
            setUpdateInProgress(true)
        }
    }

    private fun setUpdateInProgress(inProgress: Boolean) {
        updateInProgress = inProgress
        // Submit and spinner swap visibility, and the clear button and field are disabled, so the
        // profile cannot change while the request is in flight.
        binding.btnEditEmailSubmit.visibility = if (inProgress) View.GONE else View.VISIBLE
        binding.editEmailProgress.visibility = if (inProgress) View.VISIBLE else View.GONE
        binding.btnEditEmailClear.isEnabled = !inProgress
        binding.txtContactDetailsEditEmail.isEnabled = !inProgress
    }

    private fun setupViews() {
        val email = contactDetails?.email
        // The text is set before the watcher is added on the filters line below, so this initial
        // value triggers no validation and submit keeps its layout state until the first edit.
        binding.txtContactDetailsEditEmail.setText(email)
        originalEmail = email

        // Clearing also passes through the watcher: the empty text differs from a non-empty
        // original and is then checked by isValidEmail.
        binding.btnEditEmailClear.setOnClickListener(DebouncedClickListener(action = {
            binding.txtContactDetailsEditEmail.setText("")
        }))

        binding.txtContactDetailsEditEmail.filters = arrayOf(emailCharFilter, maxLengthFilter)
        binding.txtContactDetailsEditEmail.addTextChangedListener(createEmailWatcher())

        // Sends contactDetails itself, whose email the watcher has already overwritten; the answer
        // comes back through the receiver from registerUpdateReceiver.
        binding.btnEditEmailSubmit.setOnClickListener(DebouncedClickListener(action = {
            setUpdateInProgress(true)
            RequestDispatcher.forTag("ContactDetailsEditEmailActivity").send(this, UpdateEmailRequest(authToken, contactDetails))
        }))
    }

    /**
     * Ranch passed in by the caller, used by the error dialog handler.
     * Falls back to [ShowMenuAction] when none was passed.
     */
    private val ranch get(): ActivityFinisher<*> = (intent?.getSerializableExtra("Ranch") as? ActivityFinisher<*>) ?: ShowMenuAction()

    /**
     * Creates an email [TextWatcher] which updates the [CustomerProfile] as well as enabling/disabling
     * the update button and showing the error text.
     */
    private fun createEmailWatcher(): SimpleTextWatcher {
        return object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                val email = s.toString()
                // After any edit, the shared profile holds the field's current text.
                contactDetails?.email = email
                when (email) {
                    originalEmail -> {
                        binding.btnEditEmailSubmit.isEnabled = false
                        binding.txtEditEmailError.visibility = View.GONE
                    }
                    else -> {
                        val isValidEmail = InputValidator.instance.isValidEmail(email)
                        binding.btnEditEmailSubmit.isEnabled = isValidEmail
                        binding.txtEditEmailError.visibility = if (isValidEmail) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }

    private fun registerUpdateReceiver() {
        // A response that is missing or not successful leaves the activity open, and this receiver
        // does not clear the pending flag.
        LifecycleAwareBroadcastReceiver(lifecycle, this, "UpdateEmailRequest") { _, intent: Intent? ->
            val apiResponse = intent?.getParcelableExtra<ApiResponse<CustomerProfile>?>("UpdateEmailRequest")
            // If the response is successful, return the updated details
            if (apiResponse?.response?.isSuccess == true) {
                returnUpdatedDetails(apiResponse.payload)
            }
        }
    }

    override fun getErrorDialogReceiver(): ErrorDialogReceiver? {
        // An errorDialogReceiver already held takes precedence; otherwise a new
        // InvalidTokenHandler is built on each call with the ranch fallback.
        return errorDialogReceiver ?: object : InvalidTokenHandler(this, ranch) {
            /**
             * Re-enables the submit button once the error dialog is shown.
             */
            override fun showErrorDialog() {
                super.showErrorDialog()
                setUpdateInProgress(false)
            }
        }
    }


    override fun getRollingKeyStepUpReceiver(params: NetworkRequestParams<*>?): RollingKeyStepUpReceiver? {
        // Same pattern as the error handler: a held receiver wins, and otherwise dismissing the
        // step-up only returns the views to the idle state.
        return rollingKeyStepUpReceiver ?: object : NoOpRequestReceiver(this@ContactDetailsEditEmailActivity, params) {
            override fun onStepUpDismissed() {
                setUpdateInProgress(false)
            }
        }
    }

    /**
     * Base-class hook; it returns the views to the idle state, with submit shown and the field
     * enabled.
     */
    override fun resetUpdateState() {
        setUpdateInProgress(false)
    }

    /**
     * Empty override, so setting the title in onCreate does nothing further here.
     */
    override fun onToolbarTitleSet(title: String?) {

    }
}
