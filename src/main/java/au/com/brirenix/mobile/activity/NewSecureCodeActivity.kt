/*
 * Lets the user choose a new secure code, checks it live against six guideline rows, and sends it
 * as an update request whose result comes back as a broadcast. onCreate reads pan and
 * transactionData from the saved state or the launch intent, sets up the listeners, and registers
 * a lifecycle-bound receiver on getReceiverAction(). Pressing save shows a non-cancelable progress
 * dialog, sets allowExit and dispatches the request from buildUpdateRequest. The broadcast then
 * dismisses the dialog, clears allowExit and calls handleUpdateResult. The save click, onResume
 * and onBackPressed all share allowExit, and the open methods let subclasses change the request,
 * the action, the result handling and the exit paths.
 */
package au.com.brirenix.mobile.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import analytics.AnalyticsScreen
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.NewSecureCodeBinding
import app.config.ToolbarAction
import app.request.BankRequest
import app.request.ResetSecureCodeUpdateRequest
import app.response.ResultWrapper
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.setTitles
import app.util.SystemHelper
import app.util.InputValidator
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher

open class NewSecureCodeActivity : BaseAuthenticateActivity(), AnalyticsScreen {
    /**
     * Read once in onCreate and used only by the doesNotContain guideline check; it stays null if
     * neither saved state nor intent carries it.
     */
    private var pan: String? = null
    /**
     * Passed unchanged into the update request; others can read it, but only this class can set
     * it.
     */
    var transactionData: String? = null
        private set
    /**
     * True from a save click until the result broadcast arrives. While it is true, onResume
     * rebuilds the progress dialog and a back press skips the exit warning.
     */
    private var allowExit = false
    /**
     * Holds the dialog now on screen so onPause or the broadcast can dismiss it; null when none is
     * shown.
     */
    private var updatingDialog: ReceiverProgressDialogBuilder? = null
    protected lateinit var binding: NewSecureCodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NewSecureCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        findViewById<Toolbar>(R.id.toolbar_parent).setTitles(
                this,
                resources.getString(R.string.reset_secure_code_title),
                null,
                ToolbarAction.CLOSE
        )
        // Saved state takes priority over the intent so values survive recreation. Both use the
        // same keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            pan = savedInstanceState.getString("BUNDLE_KEY_PAN")
            transactionData = savedInstanceState.getString("BUNDLE_KEY_TRANSACTION_DATA")
        } else {
            pan = intent.getStringExtra("BUNDLE_KEY_PAN")
            transactionData = intent.getStringExtra("BUNDLE_KEY_TRANSACTION_DATA")
        }
        // Without a pan the screen still loads, but a dialog opens whose OK button leads to
        // onErrorExit.
        if (pan == null) {
            SystemHelper(this).showDialog(
                    getString(R.string.generic_message_oops),
                    getString(R.string.generic_message_unsuccessfulhttpstatuscode),
                    getString(R.string.generic_button_ok),
                    { _, _ -> onErrorExit() },
                    null,
                    null)
        }
        setUpListeners()

        // The update result arrives as a broadcast with the receiver action
        LifecycleAwareBroadcastReceiver(lifecycle, this, getReceiverAction()) { _, intent ->
            dismissUpdatingDialog()
            // Reset before handling the result, so after a failed update the exit warning applies
            // again to a back press.
            allowExit = false
            handleUpdateResult(intent)
        }
    }

    private fun setUpListeners() {
        binding.btnNewSecureCodeSave.setOnClickListener(DebouncedClickListener {
            // The dialog goes up first, then allowExit is set, so a back press during the request
            // goes straight to super.onBackPressed instead of the warning.
            showUpdatingDialog()
            allowExit = true
            val dispatcher = RequestDispatcher.forTag(TAG)
            // Only the new-code field is sent; guideline six has already required the confirm
            // field to equal it.
            val bankRequest = buildUpdateRequest(binding.txtResetSecureCodeNewSecureCode.text.toString())
            dispatcher.dispatch(this, bankRequest)
        })

        val newSecureCodeWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Every check runs so that each guideline row is refreshed
                val guidelineFourMet = isGuidelineFourMet()
                val guidelineOneMet = isGuidelineOneMet()
                val guidelineTwoMet = isGuidelineTwoMet()
                val guidelineThreeMet = isGuidelineThreeMet()
                val guidelineFiveMet = isGuidelineFiveMet()
                val guidelineSixMet = isGuidelineSixMet()
                // The results are collected into values first because && stops at the first false
                // and would skip refreshing the later rows. For example, an empty field fails the
                // length, letter and digit checks, so save stays disabled.
                binding.btnNewSecureCodeSave.isEnabled =
                        guidelineFourMet && guidelineOneMet && guidelineTwoMet
                    && guidelineThreeMet && guidelineFiveMet && guidelineSixMet
            }
        }

        // The same watcher sits on both fields, so typing in the confirm field also reruns every
        // check, which guideline six depends on.
        binding.txtResetSecureCodeNewSecureCode.addTextChangedListener(newSecureCodeWatcher)
        binding.txtResetSecureCodeConfirmCode.addTextChangedListener(newSecureCodeWatcher)
    }

    private fun updateGuidelineRow(
            isMet: Boolean,
            textView: View,
            checkImage: View,
            disabledImage: View,
    ) {
        // A met row shows at full opacity with the check image. An unmet row drops to half opacity
        // and shows the disabled image instead.
        textView.alpha = if (isMet) 1.0f else 0.5f
        checkImage.visibility = if (isMet) View.VISIBLE else View.GONE
        disabledImage.visibility = if (isMet) View.GONE else View.VISIBLE
    }

    private fun isGuidelineFourMet(): Boolean {
        val isMet = InputValidator.instance.isValidPasswordLength(getNewSecureCode())
        updateGuidelineRow(isMet, binding.newSecureCodeGuideline1, binding.imgNewSecureCodeGuidelineGood1, binding.imgNewSecureCodeGuidelineBad1)
        return isMet
    }

    private fun isGuidelineOneMet(): Boolean {
        val isMet = InputValidator.instance.containsLetter(getNewSecureCode())
        updateGuidelineRow(isMet, binding.newSecureCodeGuideline2, binding.imgNewSecureCodeGuidelineGood2, binding.imgNewSecureCodeGuidelineBad2)
        return isMet
    }

    private fun isGuidelineTwoMet(): Boolean {
        val isMet = InputValidator.instance.containsDigit(getNewSecureCode())
        updateGuidelineRow(isMet, binding.newSecureCodeGuideline3, binding.imgNewSecureCodeGuidelineGood3, binding.imgNewSecureCodeGuidelineBad3)
        return isMet
    }

    private fun isGuidelineThreeMet(): Boolean {
        val isMet = InputValidator.instance.doesNotContain(getNewSecureCode(), pan)
        updateGuidelineRow(isMet, binding.newSecureCodeGuideline4, binding.imgNewSecureCodeGuidelineGood4, binding.imgNewSecureCodeGuidelineBad4)
        return isMet
    }

    private fun isGuidelineFiveMet(): Boolean {
        val isMet = InputValidator.instance.isValidCharacters(getNewSecureCode())
        updateGuidelineRow(isMet, binding.newSecureCodeGuideline5, binding.imgNewSecureCodeGuidelineGood5, binding.imgNewSecureCodeGuidelineBad5)
        return isMet
    }

    private fun isGuidelineSixMet(): Boolean {
        // Plain string equality, so two empty fields count as matching here.
        val isMet = getNewSecureCode() == getConfirmSecureCode()
        updateGuidelineRow(isMet, binding.newSecureCodeGuideline6, binding.imgNewSecureCodeGuidelineGood6, binding.imgNewSecureCodeGuidelineBad6)
        return isMet
    }

    private fun getNewSecureCode(): String {
        return binding.txtResetSecureCodeNewSecureCode.text.toString()
    }

    private fun getConfirmSecureCode(): String {
        return binding.txtResetSecureCodeConfirmCode.text.toString()
    }

    override fun onResume() {
        super.onResume()
        // A save is still waiting for its broadcast, so the dialog that onPause dismissed is shown
        // again.
        if (allowExit) {
            showUpdatingDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        dismissUpdatingDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }

    /**
     * The builder also listens on getReceiverAction(), and the user cannot cancel it.
     */
    private fun showUpdatingDialog() {
        val dialogBuilder = ReceiverProgressDialogBuilder(this)
        dialogBuilder.apply {
            addAction(
                    getString(R.string.new_reset_secure_code_updating),
                    getReceiverAction()
            )
            setCancelableFlag(false)
            create()
            show()
        }
        updatingDialog = dialogBuilder
    }

    private fun dismissUpdatingDialog() {
        updatingDialog?.dismiss()
        updatingDialog = null
    }

    private fun navigateToLaunch() {
        // NEW_TASK combined with CLEAR_TASK empties the task, so the launch screen becomes its
        // only activity.
        startActivity(Intent(this, AppLaunchActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    override fun onBackPressed() {
        // With no save in flight, the user must confirm leaving: Cancel does nothing and OK runs
        // onExitWarningConfirmed.
        if (!allowExit) {
            SystemHelper(this).showDialog(
                getString(R.string.login_message_logout_confirmation_title),
                getExitWarningMessage(),
                getString(R.string.generic_message_canceltext),
                null,
                getString(R.string.generic_message_oktext),
                { _, _ -> onExitWarningConfirmed() }
            )
        } else {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("BUNDLE_KEY_PAN", pan)
        outState.putString("BUNDLE_KEY_TRANSACTION_DATA", transactionData)
    }

    protected open fun handleUpdateResult(intent: Intent?) {
        // Looks up the response under a fixed key. A missing intent, extra or data simply ends the
        // method.
        val apiResponse = intent?.getParcelableExtra<ApiResponse<ResultWrapper>>("ResetSecureCodeUpdateRequest")
        apiResponse?.data?.let { response ->
            if (response.result.isSuccess) {
                startActivity(Intent(this, ResetSecureCodeSuccessActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Subclass hooks. By default both exits go to the launch screen with the task cleared.
     */
    protected open fun onExitWarningConfirmed() =
            navigateToLaunch()

    protected open fun onErrorExit() =
            navigateToLaunch()

    /**
     * The new code travels together with transactionData; a null transactionData is passed through
     * as it is.
     */
    protected open fun buildUpdateRequest(newSecureCode: String): BankRequest {
        return ResetSecureCodeUpdateRequest(newSecureCode, transactionData)
    }

    /**
     * This action must match the one the result is broadcast on, because both the receiver and the
     * progress dialog use it.
     */
    open fun getReceiverAction() = "ResetSecureCodeUpdateRequest"

    open fun getExitWarningMessage() = getString(R.string.new_secure_code_exit_warning)

    companion object {
        private const val TAG = "NewSecureCodeActivity"
    }
}
