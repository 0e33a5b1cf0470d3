/*
 * A forced variant of NewSecureCodeActivity that swaps the heading and analytics, builds a
 * ForcedResetSecureCodeRequest and turns the outcome into an activity result for its caller. Every
 * exit goes through finishWithResult. It gives RESULT_OK only after the success screen returns OK,
 * and it flags a session timeout found on resume. handleUpdateResult reads the ApiResponse
 * parcelled under the same string that getReceiverAction returns. It then either opens the success
 * screen or shows a dialog, and most of those dialogs end the activity when dismissed.
 */
package au.com.brirenix.mobile.activity

import accounts.UserContext
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import app.auth.AuthenticationResponse
import app.auth.AuthenticationResult
import app.auth.CustomMessage
import app.base.ApiResponse
import app.request.BankRequest
import app.request.ForcedResetSecureCodeRequest
import app.util.SystemHelper
import au.com.brirenix.mobile.R

class ForcedNewSecureCodeActivity : NewSecureCodeActivity() {

    /**
     * Callers read "HasTimedOutFromReset" to tell a timeout from an ordinary cancel; for example,
     * (false, true) from onResume gives RESULT_CANCELED with that extra set to true.
     */
    private fun finishWithResult(success: Boolean, timedOut: Boolean) {
        val data = Intent()
        data.putExtra("HasTimedOutFromReset", timedOut)
        setResult(
                if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                data
        )

        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK return from ResetSecureCodeSuccessActivity finishes with success; any other
        // result keeps this screen open.
        if (requestCode == REQUEST_CODE_PASSWORD_RESET_SUCCESS && resultCode == Activity.RESULT_OK) {
            finishWithResult(true, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.txtNewSecureCodeHeading.setText(R.string.new_secure_enter_heading_forced)
        analyticsTracker.trackTaskCommenced(getString(R.string.analytics_forced_password_reset_task))
        analyticsTracker.trackPage(getString(R.string.analytics_forced_password_reset_page))
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so coming back after the timeout has expired finishes as
        // cancelled with the timeout flag set.
        if (UserContext.instance.isTimeoutExpired) {
            finishWithResult(false, true)
        }
    }

    override fun onErrorExit() {
        finishWithResult(false, false)
    }

    override fun onExitWarningConfirmed() {
        finishWithResult(false, false)
    }

    override fun getExitWarningMessage(): String {
        return getString(R.string.login_message_exit_forced_password_reset_confirmation)
    }

    /**
     * The same string is used as the extra key read in handleUpdateResult.
     */
    override fun getReceiverAction(): String {
        return "ForcedResetSecureCodeRequest"
    }

    override fun handleUpdateResult(data: Intent?) {
        // Null data, a missing extra or a response that is not successful all make success false,
        // and the method then takes no further action.
        val response : ApiResponse<AuthenticationResponse>? = data?.getParcelableExtra("ForcedResetSecureCodeRequest")
        val success = response?.response?.isSuccess ?: false
        if (success) {
            when (response?.payload?.resultCode) {
                AuthenticationResult.OK -> {
                    // The update was successful, show the success screen.
                    startActivityForResult(Intent(this, ResetSecureCodeSuccessActivity::class.java),
                            REQUEST_CODE_PASSWORD_RESET_SUCCESS)
                }
                // A reused code keeps the screen open, and tapping OK clears both entry fields so
                // another code can be entered.
                AuthenticationResult.PasswordReuse -> {
                    SystemHelper(this).showDialog(
                            getString(R.string.generic_message_oops),
                            getString(R.string.new_reset_secure_code_password_reuse),
                            getString(R.string.generic_button_ok),
                            DialogInterface.OnClickListener { _, _ ->
                                binding.txtResetSecureCodeNewSecureCode.text = null
                                binding.txtResetSecureCodeConfirmCode.text = null
                            },
                            null,
                            null
                    )
                }
                else -> {
                    // Server-supplied title and message take priority, but only when both are
                    // present; tapping OK finishes as cancelled.
                    if (response?.payload?.overrideLogonFailTitle != null &&
                            response.payload?.overrideLogonFailMessage != null) {
                        val dialog = SystemHelper(this)
                        dialog.showDialog(
                                response.payload?.overrideLogonFailTitle,
                                response.payload?.overrideLogonFailMessage,
                                getString(R.string.generic_button_ok),
                                DialogInterface.OnClickListener { _: DialogInterface, _: Int -> finishWithResult(false, false) },
                                null,
                                null
                        )
                    } else {
                        var title: String? = null
                        var message: String? = null
                        val customMessage = response?.payload?.customMessage
                        // Custom text is used only for the ResetSecureCodeTimeOut action;
                        // otherwise the title and the message each fall back to generic strings on
                        // their own.
                        if (customMessage?.action == CustomMessage.CustomMessageAction.ResetSecureCodeTimeOut) {
                            title = customMessage.title
                            message = customMessage.message
                        }
                        SystemHelper(this).showDialog(
                                title ?: getString(R.string.generic_message_oops),
                                message ?: getString(R.string.generic_message_unsuccessfulhttpstatuscode),
                                getString(R.string.generic_button_ok),
                                DialogInterface.OnClickListener { _: DialogInterface, _: Int -> finishWithResult(false, false) },
                                null,
                                null
                        )
                    }
                }
            }
        }
    }

    override fun buildUpdateRequest(newSecureCode: String): BankRequest {
        // transactionData is inherited from NewSecureCodeActivity.
        return ForcedResetSecureCodeRequest(transactionData, newSecureCode)
    }

    companion object {
        /**
         * Identifies the success screen's result in onActivityResult.
         */
        private const val REQUEST_CODE_PASSWORD_RESET_SUCCESS = 72
    }
}
