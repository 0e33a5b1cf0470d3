/*
 * Presents a cancel-card explanation screen for the card passed in the launching intent, asks the
 * user to confirm, then sends a cancel request and waits for its result as a broadcast. A confirm
 * tap calls sendCancelRequest, which raises isCancellingCard and shows a loading dialog the user
 * cannot dismiss. The receiver registered in onCreate passes each result to handleCancelResult,
 * which clears the flag and opens the success screen only when the response reports the card
 * cancelled. The flag survives recreation through the saved-instance bundle, and onResume uses it
 * to bring back the dialog that onPause removes.
 */
package au.com.brirenix.mobile.activity.cancelCard

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.base.ApiResponse
import app.base.ContactUsErrorHandler
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.CancelCardSplashBinding
import app.config.ToolbarAction
import app.request.CancelCreditCardAccessRequest
import app.response.CancelCardResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.SystemHelper
import accounts.UserContext
import payments.DigitalCard

class CancelCardSplashActivity : BaseActivity() {
    /**
     * Read from the launching intent on every creation, not from saved state. It is null when the
     * extra is absent, and then the request is sent with a null card id.
     */
    private var selectedCard: DigitalCard? = null
    /**
     * True from dispatch until a result broadcast arrives. It is saved and restored under
     * "IsCancellingCard", so a recreated screen keeps showing the loading dialog.
     */
    private var isCancellingCard: Boolean = false
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    private lateinit var binding: CancelCardSplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This early return skips binding, buttons and receiver registration, so nothing later may
        // assume the screen was set up in that case.
        if (isSessionInvalid || shouldStop()) return
        // Runs before the buttons exist, so selectedCard is already set when a confirm tap builds
        // the request.
        readSavedState(savedInstanceState)
        screenName = getString(R.string.analytics_cancel_card_splash_page)
        analytics.trackTaskCommenced(getString(R.string.analytics_cancel_card_cancel_feature))
        toolbarAction = ToolbarAction.UP
        binding = CancelCardSplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupButtons()
        // Registered after the view is in place. Its callback sends each broadcast with the cancel
        // action to handleCancelResult.
        registerCancelReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home item takes the same path as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dropped whenever the screen leaves the foreground, and onResume rebuilds
        // it from isCancellingCard.
        dismissLoadingDialog()
    }

    override fun onResume() {
        super.onResume()
        if (isCancellingCard) showLoadingDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("IsCancellingCard", isCancellingCard)
    }

    private fun readSavedState(savedInstanceState: Bundle?) {
        selectedCard = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        // On first launch the bundle is null, so isCancellingCard keeps its false default.
        savedInstanceState?.run {
            isCancellingCard = getBoolean("IsCancellingCard")
        }
    }

    private fun setupButtons() {
        binding.learnMoreRow.setOnClickListener(
            DebouncedClickListener(action = {
                SystemHelper(this).showDialog(null, getString(R.string.cancel_card_splash_modal_text), getString(R.string.generic_button_ok), null, null, null)
            })
        )

        // Analytics for the tap, the confirmation page and the confirmed task are recorded before
        // the modal shows. They fire even if the user then chooses to go back.
        binding.cancelButton.setOnClickListener(
            DebouncedClickListener(action = {
                analytics.trackInteractionOnly(getString(R.string.analytics_cancel_card_cancel_my_card_interaction))
                analytics.trackPage(getString(R.string.analytics_cancel_card_sure_you_sure_modal))
                analytics.trackTaskConfirmed(getString(R.string.analytics_cancel_card_cancel_feature))
                SystemHelper(this).showDialog(
                    getString(R.string.cancel_card_modal_title), getString(R.string.cancel_card_modal_description),
                    getString(R.string.cancel_card_modal_cancel), DialogInterface.OnClickListener { _, _ ->
                    trackGoBackInteraction()
                },
                    getString(R.string.cancel_card_modal_confirm), DialogInterface.OnClickListener { _, _ ->
                    sendCancelRequest()
                }
                )
            })
        )
    }

    private fun trackGoBackInteraction() {
        analytics.trackInteractionOnly(getString(R.string.analytics_cancel_card_go_back_modal_interaction))
    }

    private fun sendCancelRequest() {
        analytics.trackInteractionOnly(getString(R.string.analytics_cancel_card_cancel_my_card_modal_interaction))
        // Set before dispatch so that a state save between sending and the reply records the
        // pending request.
        isCancellingCard = true
        RequestDispatcher.withTag("CancelCardSplashActivity").send(
            this,
            CancelCreditCardAccessRequest(
                selectedCard?.cardId,
                UserContext.getInstance().userSummary.customerGuid
            )
        )
        // The dialog is given the same action string that the result receiver listens for.
        showLoadingDialog()
    }

    private fun registerCancelReceiver() {
        LifecycleAwareBroadcastReceiver(
            lifecycle = lifecycle,
            context = this,
            action = "au.com.brirenix.mobile.actions.cancel_card_request",
            callback = { _, intent ->
                handleCancelResult(intent)
            }
        )
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun handleCancelResult(intent: Intent?) {
        // Cleared for every result, success or not, so onResume does not show the dialog again
        // after a reply.
        isCancellingCard = false

        val response = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.cancel_card_request")
        // A missing intent, response, data or isCancelled value all become false. For example, a
        // reply without data leaves the user on this screen with no navigation.
        val cardIsCancelled = (response?.data as CancelCardResponse?)?.isCancelled ?: false

        // On success show success screen.
        if (cardIsCancelled) {
            val successActivityIntent = Intent(this, CancelCardSuccessActivity::class.java)
                .putExtra(DigitalCard::class.java.canonicalName, selectedCard)

            // The success screen gets the same card so it can build its message. This activity is
            // not finished here.
            startActivity(successActivityIntent)
        }
    }

    private fun showLoadingDialog() {
        loadingDialog = ReceiverProgressDialogBuilder(this).apply {
            addAction(getString(R.string.generic_message_loading), "au.com.brirenix.mobile.actions.cancel_card_request")
            // Set to non-cancelable so the user cannot dismiss the dialog while the request is
            // pending.
            setCancelableFlag(false)
            create()
            show()
        }
    }

    override fun getErrorReceiver(): ErrorDialogReceiver {
        // Uses errorDialogReceiver when it is set, and otherwise a new ContactUsErrorHandler built
        // on this activity.
        return errorDialogReceiver ?: ContactUsErrorHandler(this)
    }

    companion object
}
