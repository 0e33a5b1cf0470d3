/*
 * Builds a new payment recipient from an identifier value and a nickname, checks both fields,
 * confirms the identifier with a server request and passes the confirmed recipient to a subclass.
 * Each onResume wires the contacts row, name field, submit button and subclass fields. Every edit
 * calls updateValidity, which enables or disables the host's button through the listener. Tapping
 * submit stores a fresh ManualRecipient, dispatches a resolution request behind a non-cancelable
 * progress dialog, and the receiver registered in onCreate finishes the recipient and calls
 * deliverResult. The host must call setListener before onResume, or no submit action is wired.
 */
package au.com.brirenix.mobile.components.payment.addARecipient

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import accounts.UserContext
import analytics.AnalyticsTracker
import app.base.ApiResponse
import app.base.ErrorDialogHandler
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.NewPayIdRecipientBinding
import app.request.PayIdResolutionRequest
import app.response.PayIdResolutionResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.InputValidator
import app.util.ModalHeader
import app.util.PermissionHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import au.com.brirenix.mobile.components.SwipeSafeSwitch
import com.google.android.material.snackbar.Snackbar
import html.LeadingSpaceFilter
import payments.IdentifierType
import payments.ManualRecipient

/** Provides functionality required for creating a new recipient.  */
abstract class AbstractAddRecipientFragment(

) : AppNavFragment() {

    /**
     * Assigned in onCreateView, so reading it earlier throws because it is lateinit.
     */
    protected lateinit var binding: NewPayIdRecipientBinding
    /**
     * Kept after the request is dispatched and only released in onDestroy.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Host-side button hook; while null, updateValidity and setupSubmitButton do nothing.
     */
    private var listener: BaseNewRecipientFragment.ButtonStateListener? = null
    /**
     * Its checked state becomes the recipient's enabled flag in submitContact, and a null switch
     * gives false.
     */
    private var swipeSafeSwitch: SwipeSafeSwitch? = null
    internal val permissionHelper = PermissionHelper()
    /**
     * Set true by prefillRecipient and cleared again by the next onInputChanged call.
     */
    private var hasPrefilledRecipient = false
    /**
     * Recipient last sent for resolution, so the asynchronous response can be attached to it; it
     * is also carried across saved state.
     */
    private var recipient: ManualRecipient? = null
    private val analytics = AnalyticsTracker.getInstance()

    /**
     * Read at submit time and when deciding whether the contacts row is shown.
     */
    protected abstract fun getPayIdValue(): String

    protected abstract fun getPayIdType(): IdentifierType

    /**
     * Registered as a field initializer so registration happens while the fragment is being
     * constructed, before it starts.
     */
    private val contactPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK result that carries a URI is queried, and only the first row of the
            // cursor is read.
            result.data?.data?.let { uri ->
                context?.contentResolver?.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        val nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                        // The display name is cut to MAX_CHAR_NAME_LENGTH, so a 30-character
                        // contact name keeps its first 25 characters.
                        prefillRecipient(
                            cursor.getString(numberIndex),
                            cursor.getString(nameIndex)?.take(MAX_CHAR_NAME_LENGTH).toString()
                        )
                    }
                }
            }
        }
    }

    /**
     * Exposed for subclasses to attach to their identifier fields; each change clears the
     * prefilled flag and re-checks the form.
     */
    protected val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            onInputChanged()
        }
    }

    /**
     * Exposed for subclasses to attach to the identifier field.
     */
    protected val payIdFocusListener = View.OnFocusChangeListener { v, hasFocus ->
        onPayIdFocusChanged(v, hasFocus)
    }

    /**
     * Both the nickname and the subclass's identifier check must pass before the host button is
     * enabled.
     */
    private val isFormValid: Boolean
        get() = isNameValid() && hasValidPayId()

    /**
     * Receives the bundle built in submitContact after a successful resolution.
     */
    protected abstract fun deliverResult(result: Bundle)

    protected abstract fun setupFields()

    protected abstract fun hasValidPayId(): Boolean

    protected fun onInputChanged() {
        hasPrefilledRecipient = false
        updateValidity()
    }

    /**
     * The recipient is stored before the activity check, so it is kept even when no activity is
     * attached and nothing is sent.
     */
    private fun resolvePayId(recipient: ManualRecipient) {
        this.recipient = recipient

        val currentPayment = UserContext.getInstance().currentPayment
        val fromAccount = currentPayment.fromAccount
        // Payment guid, source account key and account title come from the current payment in
        // UserContext.
        val body = PayIdResolutionRequest(
            paymentGuid = currentPayment.guid,
            payid = this.recipient?.identifierValue,
            payidType = this.recipient?.identifierType,
            accountKey = fromAccount?.accountKey,
            accountTitle = fromAccount?.displayName
        )

        activity?.let {
            val viewBuilder = ReceiverProgressDialogBuilder(it)
            viewBuilder.addAction(getString(R.string.add_npp_recipient_confirming),
                PAY_ID_RESOLUTION_REQ)
            // The user cannot dismiss the dialog while the resolution request is pending.
            viewBuilder.setCancelableFlag(false)
            viewBuilder.create()
            viewBuilder.show()
            this.progressDialog = viewBuilder
            // The request is tagged with this class's simple name.
            RequestDispatcher.forTag(this::class.simpleName).dispatch(it, body)
        }
    }

    /**
     * The name is valid only when the invalid-character pattern finds no match anywhere in the
     * text.
     */
    private fun isNameValid(): Boolean = !InputValidator.invalidCharPattern
        .matcher(binding.newRecipientNameText.text.toString())
        .find()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ModalHeader.getOrCreate(activity).setupModalToolbar(getString(R.string.add_npp_payee_title))

        // Tied to the fragment lifecycle and listens for PAY_ID_RESOLUTION_REQ, which is both the
        // broadcast action and the key of the response extra.
        LifecycleAwareBroadcastReceiver(lifecycle, context, PAY_ID_RESOLUTION_REQ) { _: Context?, intent: Intent? ->
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>(PAY_ID_RESOLUTION_REQ)
            val currentPayment = UserContext.getInstance().currentPayment
            // Only a successful response completes the recipient; a failed one leaves the form
            // open.
            if (apiResponse?.response?.isSuccess == true) {
                submitContact(
                    (apiResponse.data as PayIdResolutionResponse?)?.name,
                    (apiResponse.data as PayIdResolutionResponse?)?.aliasResolutionId
                )
            }

            // Runs whether or not the call succeeded: if the payment has no guid yet, it takes the
            // one the response returns, so later requests send it.
            if (currentPayment.guid.isNullOrBlank()) {
                currentPayment.guid = (apiResponse?.data as PayIdResolutionResponse?)?.paymentGuid
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            CONTACTS_PERMISSION_REQUESTS -> {
                // An empty grant array gives null from getOrNull, so the picker is not launched.
                if (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
                    launchContactPicker()
                }
            }
        }
    }

    private fun onPayIdFocusChanged(view: View, hasFocus: Boolean) {
        // Re-assigns the current text to refresh the field
        binding.newPayIdRecipientText.text = binding.newPayIdRecipientText.text
        // The required-field error is only shown when the field loses focus while empty.
        if (!hasFocus) {
            binding.newPayIdRecipientText.clearFocus()

            if (binding.newPayIdRecipientText.text.isEmpty()) {
                binding.newPayIdRecipientText.errorText = getString(R.string.generic_message_required_sentenced)
            }
        }

        // Runs on both focus gain and focus loss.
        updateValidity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = NewPayIdRecipientBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog = null
        recipient = null
    }

    /**
     * Every setup step runs again on each resume, so the listeners are set again each time the
     * fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        setupContactsButton()
        setupNameField()
        setupSubmitButton()
        setupFields()
        updateValidity()
        // The keyboard is opened for the identifier field each time the fragment resumes.
        binding.newPayIdRecipientText.showKeyboard()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the pending recipient so a response that arrives after recreation can still be
        // attached to it.
        outState.putParcelable("Sweater", recipient)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null state bundle sets recipient back to null.
        recipient = savedInstanceState?.let { restoreRecord ->
            restoreRecord.getParcelable<ManualRecipient>("Sweater")
        }
    }

    private fun setupContactsButton() {
        // The contacts shortcut is only offered for the LALI and MOBL identifier types.
        if (getPayIdType() == IdentifierType.LALI || getPayIdType() == IdentifierType.MOBL) {
            binding.addFromContactsRow.visibility = View.VISIBLE
            binding.addFromContactsRow.setOnClickListener(
                DebouncedClickListener {
                    when (getPayIdType()) {
                        IdentifierType.MOBL -> analytics.trackTaskCommenced(getString(R.string.analytics_add_from_contacts_mobile))
                        IdentifierType.LALI -> analytics.trackTaskCommenced(getString(R.string.analytics_add_from_contacts_landline))
                        else -> {}
                    }
                    activity?.let {
                        // Receives launchContactPicker as its callback; a grant made through the
                        // system dialog comes back through onRequestPermissionsResult with
                        // CONTACTS_PERMISSION_REQUESTS.
                        permissionHelper.requestPermission(
                            it, Manifest.permission.READ_CONTACTS, CONTACTS_PERMISSION_REQUESTS,
                            getString(R.string.contacts_permission_rationale_title),
                            getString(R.string.contacts_permission_rationale_msg),
                            getString(R.string.contacts_permission_go_to_settings_title),
                            getString(R.string.contacts_permission_go_to_settings_msg)
                        ) { launchContactPicker() }
                    }
                }
            )
        } else {
            binding.addFromContactsRow.visibility = View.GONE
        }
    }

    private fun launchContactPicker() {
        val intent = Intent(Intent.ACTION_PICK)
            .setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE)

        // If no installed app can handle the phone pick intent, a snackbar is shown instead of
        // launching.
        if (context?.packageManager?.let { pm -> intent.resolveActivity(pm) } != null) {
            contactPickerLauncher.launch(intent)
        } else {
            view?.let {
                Snackbar.make(it,
                    R.string.contacts_permission_cant_find_contacts_app,
                    Snackbar.LENGTH_LONG)
                    .show()
            }
        }
    }

    fun setListener(listener: BaseNewRecipientFragment.ButtonStateListener) {
        this.listener = listener
    }

    fun setSwipeSafeSwitch(swipeSafeSwitch: SwipeSafeSwitch?) {
        this.swipeSafeSwitch = swipeSafeSwitch
    }

    private fun setupNameField() {
        // Removes every match of the invalid-character regex from the inserted text; the returned
        // string replaces what was typed or pasted.
        val inputFilter = InputFilter { source, start, end, _, _, _ ->
            source
                .subSequence(start, end)
                .toString()
                .replace(InputValidator.invalidCharRegex, "")
        }

        binding.newRecipientNameText.characterCount = MAX_CHAR_NAME_LENGTH
        binding.newRecipientNameText.setCounterEnabled(true)

        // Filters run in order: leading-space removal, the 25-character limit, then
        // invalid-character removal.
        binding.newRecipientNameText.filters = arrayOf<InputFilter>(
                LeadingSpaceFilter(),
                InputFilter.LengthFilter(MAX_CHAR_NAME_LENGTH),
                inputFilter)
        binding.newRecipientNameText.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                updateValidity()
            }
        })
        binding.newRecipientNameText.focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onNameFocusChanged(v, hasFocus)
        }
    }

    private fun onNameFocusChanged(view: View, hasFocus: Boolean) {
        // Trims on any focus change, so " Bob " becomes "Bob" before validity is checked again.
        binding.newRecipientNameText.text = binding
            .newRecipientNameText
            .text
            .toString()
            .trim()
        updateValidity()
    }

    private fun setupSubmitButton() {
        // Each tap builds a new ManualRecipient from the current field values.
        listener?.setDoubleTapListener(DebouncedClickListener {
            binding.newPayIdRecipientText.hideKeyboard()
            resolvePayId(
                ManualRecipient().apply {
                    identifierValue = getPayIdValue()
                    nickname = binding.newRecipientNameText.text.toString()
                    identifierType = getPayIdType()
                }
            )
        })
    }

    /**
     * Fill the contact form with the given information. Potentially, this will be the values
     * selected from the user's device contacts database.
     *
     * @param payId identifier
     * @param name aka: 'nickname'
     */
    fun prefillRecipient(payId: CharSequence, name: CharSequence) {
        // Setting these texts can fire the field watchers, so the flag is set only after both
        // fields are filled.
        binding.newPayIdRecipientText.text = payId
        binding.newRecipientNameText.text = name
        hasPrefilledRecipient = true
    }

    protected fun updateValidity() {
        // Recomputed on each call from the current field contents.
        listener?.setButtonEnabled(isFormValid)
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return ErrorDialogHandler(activity, childFragmentManager)
    }

    private fun submitContact(nickName: String?, aliasResolutionId: String?) {
        // When recipient is null, the field updates are skipped but a bundle holding null is still
        // built and delivered.
        with (recipient) {
            this?.alias = nickName

            // Stores the resolution id from the server as the recipient's reference.
            this?.reference = aliasResolutionId

            this?.enabled = swipeSafeSwitch?.isChecked ?: false

            val result = Bundle().apply {
                putParcelable("yellow #5", this@with)
                // The bundle carries the recipient together with a true flag, for the subclass to
                // use in deliverResult.
                putBoolean("red #40", true)
            }

            deliverResult(result)
        }
    }

    companion object {
        /**
         * Must match the code handled in onRequestPermissionsResult.
         */
        private const val CONTACTS_PERMISSION_REQUESTS = 2873
        /**
         * One limit is shared by the counter, the length filter and the truncation of names picked
         * from contacts.
         */
        private const val MAX_CHAR_NAME_LENGTH = 25
        /**
         * Used as the broadcast action, the progress dialog action and the response extra key.
         */
        private const val PAY_ID_RESOLUTION_REQ = "au.com.brirenix.mobile.actions.pay_id_resolution"
    }

}
