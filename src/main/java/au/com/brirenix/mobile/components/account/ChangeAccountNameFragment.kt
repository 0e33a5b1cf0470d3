/*
 * Lets the user rename an account: it reads the current name and account number from its
 * arguments, checks typed input against a length limit and an allowed-character pattern, and sends
 * a nickname-change request. Clicking save puts the button into a waiting state and dispatches the
 * request. A broadcast receiver bound to the fragment's lifecycle picks up the result. On success
 * the in-memory profile's nickname is updated and the hosting activity finishes after a delay;
 * otherwise the button returns to its initial state. Missing or blank arguments show an error
 * dialog that also finishes the activity.
 */
package au.com.brirenix.mobile.components.account

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.UserContext
import analytics.AnalyticsTracker
import app.activity.ActivityFinisher
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.ChangeAccountNameBinding
import app.nav.FinishActivityAction
import app.request.ChangeNicknameRequest
import app.response.CustomerProfile
import app.ui.ext.setClickAction
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import java.util.regex.Pattern

/**
 * renameDelayMillis is how long the success state stays on screen before the activity finishes; it
 * defaults to 1000 ms.
 */
class ChangeAccountNameFragment(
    private val renameDelayMillis: Long = DEFAULT_DELAY_MILLIS
) : AppNavFragment() {

    private lateinit var binding: ChangeAccountNameBinding

    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()

    /**
     * Set only when both the name and number arguments are non-blank; otherwise it stays null, and
     * that null is what the request and account lookup receive.
     */
    private var accountNumber: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ChangeAccountNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * On every resume the field takes focus and the cursor moves to the end of the existing text,
     * so typing appends to the current name.
     */
    override fun onResume() {
        super.onResume()
        requestFocusAndValidate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.trackPage(getString(R.string.change_account_name_page_name))

        analytics.trackTaskStageDefault(
            getString(R.string.change_account_name_task_type),
            getString(R.string.site_cat_custom_task_commenced)
        )

        ModalHeader.forActivity(activity).setTitle(getString(R.string.change_account_name_title))

        // Runs before the text watcher is attached in setupInputField, so the initial name is not
        // checked by that watcher.
        initArguments(arguments)

        setupInputField()

        registerNicknameReceiver()

        binding.saveButton.setStateInitial(getString(R.string.change_account_name_save))
    }

    private fun initArguments(args: Bundle?) {
        args?.apply {
            // `?.isBlank() == false` is false for both null and blank values, so name "Savings"
            // with number "" falls through to the error dialog.
            if (getString(ARG_ACCOUNT_NAME)?.isBlank() == false && getString(ARG_ACCOUNT_NUMBER)?.isBlank() == false) {
                binding.accountNameField.text = getString(ARG_ACCOUNT_NAME, "")
                accountNumber = getString(ARG_ACCOUNT_NUMBER, "")
                return
            }
        }

        // Pressing the dialog's positive button finishes the activity through the same finisher
        // used after a successful rename.
        CampfireDialogFragment(
            title = getString(R.string.generic_message_oops),
            contentText = getString(R.string.generic_message_unsuccessfulhttpstatuscode),
            positiveText = getString(R.string.generic_message_oktext),
            positiveListener = DialogInterface.OnClickListener { _, _ -> onErrorDialogDismissed() },
        ).show(childFragmentManager, ChangeAccountNameFragment::class.java.simpleName)
    }

    private fun requestFocusAndValidate() {
        binding.accountNameField.requestFocus()
        binding.accountNameField.moveCursorToEnd()
    }

    private fun setupInputField() {
        binding.accountNameField.apply {
            setCounterEnabled(true)
            characterCount = MAX_NAME_LENGTH
            filters = createNameFilters()
            focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                onNameFocusChanged(v, hasFocus)
            }
            addTextWatcher(object : SimpleTextWatcher() {
                override fun onTextChanged(inputCharSequence: CharSequence, start: Int, before: Int, count: Int) {
                    binding.accountNameField.run {
                        // Empty text also gets this error, because the pattern requires 1 to 30
                        // characters.
                        errorText =
                            if (NAME_PATTERN.matcher(text).matches()) "" else getString(R.string.change_account_name_invalid_char_error)
                        // The helper message appears once the length reaches 30, which is the most
                        // the length filter allows.
                        helperText = if (inputCharSequence.length >= MAX_NAME_LENGTH) getString(R.string.change_account_name_max_char_reached) else ""
                    }
                    binding.saveButton.apply {
                        // The button is enabled only for non-blank text with no error. "Trip@2" is
                        // disabled because of the error. "   " matches the pattern but is blank,
                        // so it is also disabled.
                        isEnabled = !binding.accountNameField.text.isBlank() &&
                                (binding.accountNameField.errorText.isNullOrBlank())
                    }
                }
            })
        }
        // The keyboard is hidden before the request goes out.
        binding.saveButton.setClickAction {
            binding.accountNameField.hideKeyboard()
            submitRename()
        }
    }


    private fun onNameFocusChanged(view: View, hasFocus: Boolean) {
        // Re-apply the current text to the field
        binding.accountNameField.text = binding.accountNameField.text

        // The required-field error is shown only when the field gains focus while blank. Losing
        // focus clears any error, including the invalid-character one.
        binding.accountNameField.errorText =
            if (hasFocus) {
                if (binding.accountNameField.text.isBlank()) getString(R.string.change_account_name_field_required)
                else ""
            } else ""
    }

    /**
     * Stops input beyond 30 characters, matching the upper bound in NAME_PATTERN.
     */
    private fun createNameFilters() = arrayOf<InputFilter>(
        InputFilter.LengthFilter(MAX_NAME_LENGTH),
    )

    private fun submitRename() {
        // This waiting state is left only when the receiver below handles a broadcast.
        binding.saveButton.setStateWaiting(getString(R.string.change_account_name_renaming_progress_message))
        val newName = binding.accountNameField.text.toString()
        val request = ChangeNicknameRequest(accountNumber, newName)

        // No request is sent while the fragment has no context.
        context?.let { ctx ->
            RequestDispatcher.forTag(ChangeAccountNameFragment::class.java.name).dispatch(
                context = ctx,
                request = request
            )
        }
    }

    private fun registerNicknameReceiver() {
        // The same action string is used both as the broadcast action and as the key of the
        // response extra.
        LifecycleAwareBroadcastReceiver(
            lifecycle = lifecycle,
            context = context,
            action = "au.com.brirenix.mobile.actions.ChangeAccountNicknameRequest"
        ) { _, intent ->
            val response =
                intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.ChangeAccountNicknameRequest")
            // The account is looked up in the profile held by UserContext, using the number taken
            // from the arguments.
            val changedAccount = getUserSummary().findAccountByNumber(accountNumber)

            // Success needs a non-null response and a matching account; the response's contents
            // are not examined here.
            if (response != null && changedAccount != null) {
                binding.saveButton.setStateSuccess(getString(R.string.change_account_name_success_done))
                // Only the in-memory account object is updated, using the field's current text.
                changedAccount.accountNickName = binding.accountNameField.text.toString()
                // Posting on the field keeps the success state visible for renameDelayMillis
                // before the activity finishes.
                binding.accountNameField.postDelayed(
                    { onRenameSubmitted() },
                    renameDelayMillis
                )
            } else {
                binding.saveButton.setStateInitial(getString(R.string.change_account_name_save))
            }
        }
    }

    private fun onRenameSubmitted() {
        activity?.apply {
            ActivityFinisher.finish(getRanchDialogArgument(), this)
        }
    }

    private fun onErrorDialogDismissed() {
        activity?.apply {
            ActivityFinisher.finish(getRanchDialogArgument(), this)
        }
    }

    /**
     * Uses the ARG_RANCH argument if it is an ActivityFinisher; a missing value or one of another
     * type falls back to FinishActivityAction.
     */
    private fun getRanchDialogArgument(): ActivityFinisher<*> {
        return arguments
            ?.getSerializable(ARG_RANCH)
            ?.let { it as? ActivityFinisher<*> }
            ?: FinishActivityAction()
    }

    private fun getUserSummary(): CustomerProfile {
        return UserContext.getInstance().userSummary
    }

    companion object {

        private const val DEFAULT_DELAY_MILLIS = 1000L

        private const val MAX_NAME_LENGTH = 30

        private const val ARG_ACCOUNT_NAME = "accountName"

        private const val ARG_ACCOUNT_NUMBER = "accountNumber"

        private const val ARG_RANCH = "Ranch"

        /**
         * Allows letters, digits, spaces and # & ( ) - , . / ! $ ?, from 1 to 30 characters in
         * total.
         */
        private val NAME_PATTERN = Pattern.compile("^[a-zA-Z0-9 #&()\\-,./!\$?]{1,30}\$")
    }
}
