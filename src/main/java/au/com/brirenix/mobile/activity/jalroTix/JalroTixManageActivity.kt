/*
 * Shows one token linked to a digital card, with its transaction list and a lock switch that
 * suspends or resumes the token. The token and card come from the launching intent, or from saved
 * state after recreation. Transaction, suspend and resume requests go out through
 * RequestDispatcher. Their replies arrive through broadcast receivers, which write into mdesToken
 * and then refresh the views from it. Flags for in-flight requests are saved with the instance
 * state so that onResume can restore the progress row and dialog. When transactions are known,
 * going back returns the updated token to the caller.
 */
package au.com.brirenix.mobile.activity.jalroTix

import app.adapters.CampfireRowListAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.binding.JalroTixManageBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.imageProvider
import app.features.FeatureFlag
import jalrotix.JalroTixFragment
import app.base.ApiResponse
import app.base.RequestDispatcher
import payments.DigitalCard
import app.request.JalroTixTransactionsRequest
import app.request.SuspendTokenRequest
import app.request.UnsuspendTokenRequest
import app.response.JalroTixTokenSuspendResponse
import app.response.JalroTixTransactionsResponse
import app.transaction.MdesToken
import app.config.ToolbarAction
import app.util.FeatureToggles
import app.util.SystemHelper

class JalroTixManageActivity : BaseActivity() {

    //region PROPERTIES

    private var digitalCard: DigitalCard? = null
    /**
     * Working copy of the token: replies overwrite its statusSummary and transactions, it is saved
     * across recreation, and onBackPressed hands it back to the caller.
     */
    private var mdesToken: MdesToken? = null

    /**
     * Stays null until transactions are known; while null, the itemCount check in
     * updateTransactionsSection is not 0, so the empty row stays hidden.
     */
    private var transactionsAdapter: CampfireRowListAdapter? = null
    /**
     * True from the transactions dispatch until its reply, and saved in the instance state, so
     * onResume can show the progress row again after recreation.
     */
    private var transactionsCallInProgress = false
    private var transactionsFragment: JalroTixFragment? = null

    private val featureToggles = FeatureToggles.getInstance()

    private lateinit var binding: JalroTixManageBinding
    /**
     * Together with isResumingToken, records which switch operation is in flight;
     * handleSuspendResponse reads both for analytics and clears them unless a step-up is required.
     */
    private var isSuspendingToken = false
    private var isResumingToken = false

    /**
     * Kept so that onPause and onDestroy can dismiss the dialog shown by showProgressDialog.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    //endregion PROPERTIES

    //region OVERRIDES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup runs only if neither base-class check took over the screen; otherwise binding is
        // never assigned and nothing below runs.
        if (!hasHandledLoginState && !handleLockdownState()) {

            // Must run first, because every step below reads mdesToken or digitalCard.
            readArguments(savedInstanceState)

            setScreenName(if (mdesToken?.isServiceToken == true)
                getString(R.string.analytics_card_connections_manage_service_page)
            else
                getString(R.string.analytics_card_connections_manage_wallet_page))

            setupToolbar(ToolbarAction.UP)

            // Inflate the layout
            binding = JalroTixManageBinding.inflate(layoutInflater)
            // binding has to exist before any helper below touches a view.
            setContentView(binding.root)

            // Transactions passed in the intent or restored from state are shown at once, and
            // loadTransactions then skips the request.
            if (hasTransactions()) {
                showTransactions()
            }

            addTransactionsFragment()

            updateTransactionsSection()

            // The listener is installed first; updateTokenControls then sets the switch through
            // setLockChecked, which bypasses that listener, so restoring the state sends no
            // request.
            setupLockSwitch()
            updateTokenControls()

            // Receivers are registered before loadTransactions dispatches, so the reply has a
            // handler when it arrives.
            registerReceivers()
            loadTransactions()

            setProgressMessage(getString(R.string.card_connections_manage_unsuspend_token_progress))
            setProgressMessage(getString(R.string.card_connections_manage_unsuspend_token_progress))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_TRANSACTION_CALL, transactionsCallInProgress)
        // Saves the possibly updated token, which readArguments prefers over the intent copy.
        outState.putParcelable(KEY_UPDATED_TOKEN, mdesToken)
        outState.putBoolean(KEY_SUSPENDING_TOKEN, isSuspendingToken)
        outState.putBoolean(KEY_RESUMING_TOKEN, isResumingToken)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled result, or an OK result that carries the PROPERTY_SMS_EXIT extra, means the
        // change did not go ahead. The switch is flipped back and then re-derived from the token
        // status.
        if (resultCode == Activity.RESULT_CANCELED || (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("PROPERTY_SMS_EXIT"))) {
            // Revert the toggle and refresh the controls
            resetLockSwitch()
            updateTokenControls()
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Returns false in every case, including after handling home.
        return false
    }

    override fun onBackPressed() {
        // The key is the canonical class name, which is the same key readArguments reads, so the
        // caller gets the token with its loaded transactions and latest status.
        if (hasTransactions()) {
            val intent = Intent()
            intent.putExtra(MdesToken::class.java.canonicalName, mdesToken)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // The dialog belongs to this activity instance and is dropped here; onResume shows it
        // again while a suspend or resume flag is still set.
        dismissProgressDialog()
    }

    override fun onResume() {
        super.onResume()

        setTransactionsProgressVisible(transactionsCallInProgress)

        // Put the progress dialog back up while a suspend or resume is still in progress,
        // as it is lost when the activity is recreated.
        if (isSuspendingToken) showProgressDialog(getString(R.string.card_connections_manage_suspend_token_progress))
        if (isResumingToken) showProgressDialog(getString(R.string.card_connections_manage_unsuspend_token_progress))
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissProgressDialog()
    }

    //endregion OVERRIDES

    //region PRIVATE METHODS

    private fun readArguments(savedInstanceState: Bundle?) {
        // The card is always read from the intent, because it is never written to saved state.
        digitalCard = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)

        if (savedInstanceState != null) {
            // Saved state wins over the intent, since replies may have changed the token since
            // launch.
            mdesToken = savedInstanceState.getParcelable(KEY_UPDATED_TOKEN)
            transactionsCallInProgress = savedInstanceState.getBoolean(KEY_TRANSACTION_CALL)
            isSuspendingToken = savedInstanceState.getBoolean(KEY_SUSPENDING_TOKEN)
            isResumingToken = savedInstanceState.getBoolean(KEY_RESUMING_TOKEN)
        } else {
            mdesToken = intent.getParcelableExtra(MdesToken::class.java.canonicalName)
        }
    }

    private fun addTransactionsFragment() {
        val transactionsFragment = JalroTixFragment.newInstance(digitalCard)
        // replace keeps a single fragment in the container, even when the activity is recreated.
        supportFragmentManager.beginTransaction()
            .replace(R.id.jalroTixManageLinkedCardContainer, transactionsFragment)
            .commit()

        this.transactionsFragment = transactionsFragment
    }

    private fun loadTransactions() {
        if (!hasTransactions()) {
            // Either argument may be null if the token or card is missing.
            val request = JalroTixTransactionsRequest(mdesToken?.reference, digitalCard?.cardId)
            RequestDispatcher.getInstance("JalroTixManageActivity").dispatch(this, request)
            // Cleared in handleTransactionsResponse whether or not the call succeeded.
            transactionsCallInProgress = true
            setTransactionsProgressVisible(true)
        }
    }

    private fun registerReceivers() {
        // Both receivers take the activity lifecycle and listen on fixed action strings; each
        // reply is read from an extra with the same name as its action.
        LifecycleAwareBroadcastReceiver(lifecycle, this, "au.com.brirenix.mobile.actions.card_connections_transactions_request") { _, intent ->
            handleTransactionsResponse(intent)
        }

        LifecycleAwareBroadcastReceiver(lifecycle, this, "au.com.brirenix.mobile.actions.token_suspend") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<JalroTixTokenSuspendResponse>>("au.com.brirenix.mobile.actions.token_suspend")
            // One handler serves both suspend and resume; it uses the two in-flight flags to tell
            // which one it is.
            handleSuspendResponse(response)
        }
    }

    private fun handleSuspendResponse(response: ApiResponse<JalroTixTokenSuspendResponse>?) {
        // Only an explicit failure without step-up reverts the switch. Three cases: failure with
        // step-up keeps both the switch and the flags; failure without step-up reverts the switch
        // and clears the flags; a null reply leaves the switch alone but clears the flags.
        if (response?.status?.isSuccess == false && response.status?.isStepUpRequired != true) resetLockSwitch()
        if (response?.status?.isSuccess == true) {
            // The stored status is replaced only when the reply carries a summary.
            response.data?.statusSummary?.let{
                mdesToken?.statusSummary = it
            }

            // Re-derives the enabled state, checked state and warnings from the new status.
            updateTokenControls()

            if (isSuspendingToken) {
                analytics.completeTask(getString(R.string.analytics_card_connections_manage_service_pause_commenced))
            }
            if (isResumingToken) {
                analytics.completeTask(getString(R.string.analytics_card_connections_manage_service_unpause_commenced))
            }
        }
        if (response?.status?.isStepUpRequired != true) {
            isSuspendingToken = false
            isResumingToken = false
        }
    }

    private fun handleTransactionsResponse(intent: Intent?) {
        val transactionsResponse = intent?.getParcelableExtra<ApiResponse<JalroTixTransactionsResponse>>("au.com.brirenix.mobile.actions.card_connections_transactions_request")
        // On failure the list stays as it was, and no retry is made here.
        transactionsCallInProgress = false
        setTransactionsProgressVisible(false)
        if (transactionsResponse?.status?.isSuccess == true) {
            transactionsResponse.data?.transactions?.let { mdesToken?.transactions = it }
            showTransactions()
            updateTransactionsSection()
        }
    }

    private fun setTransactionsProgressVisible(visible: Boolean) =
        binding.transactionsProgressRow.setVisibility(if (visible) View.VISIBLE else View.GONE)

    /**
     * A null list means not loaded yet; an empty list still counts as loaded.
     */
    private fun hasTransactions(): Boolean = mdesToken?.transactions != null

    /**
     * Builds a new adapter on each call instead of updating the old one.
     */
    private fun showTransactions() {
        mdesToken?.transactions?.let { transactions ->
            transactionsAdapter = CampfireRowListAdapter(transactions)
            binding.transactionsList.setAdapter(transactionsAdapter)
            binding.transactionsList.setLayoutManager(LinearLayoutManager(this))
        }
    }

    private fun updateTransactionsSection() {
        // The options table holding the lock switch is shown only for service tokens with pause
        // enabled.
        if (mdesToken?.isServiceToken == true && isPauseFeatureEnabled()) {
            binding.optionsTable.visibility = View.VISIBLE
        } else {
            binding.optionsTable.visibility = View.GONE
        }

        // The empty row needs an adapter with zero items and no call in flight. With a null
        // adapter, or while loading, the blurb and button show instead.
        if (transactionsAdapter?.itemCount == 0 && !transactionsCallInProgress) {
            binding.transactionsEmptyRow.visibility = View.VISIBLE
            binding.manageTransactionsBlurb.visibility = View.GONE
            binding.transactionsFindOutMoreButton.visibility = View.GONE
        } else {
            binding.transactionsEmptyRow.visibility = View.GONE
            binding.manageTransactionsBlurb.visibility = View.VISIBLE
            binding.transactionsFindOutMoreButton.visibility = View.VISIBLE
        }
        // The listener is attached again on every refresh; it opens the find-out-more URL through
        // SystemHelper.
        binding.transactionsFindOutMoreButton.setOnClickListener(DebouncedClickListener(action = {
            val helper = SystemHelper(this)
            helper.openUrl(getString(R.string.card_connection_list_find_out_more_url))
        }))

        binding.manageTitle.text = mdesToken?.name
        // Only wallet tokens get the tinted type icon; for service tokens the icon keeps its
        // layout visibility.
        mdesToken?.let { mdesToken ->
            if (!mdesToken.isServiceToken) {
                val imageProvider = app.ui.ext.imageProvider

                imageProvider.setImage(binding.imgJalroTixManageTitleIcon, mdesToken.walletTypeIcon)
                binding.imgJalroTixManageTitleIcon.setImageTintList(ContextCompat.getColorStateList(this, mdesToken.walletTypeColor))
                binding.imgJalroTixManageTitleIcon.contentDescription = mdesToken.walletTypeName

                binding.imgJalroTixManageTitleIcon.visibility = View.VISIBLE
            }
        }
        // A blank short message leaves the subtitle in whatever state it already had.
        if (!isPauseFeatureEnabled()) {
            // Only show this message when the pause UI is not shown
            mdesToken?.statusSummary?.getStatusMessageShort()?.let { message ->
                if (!message.isBlank()) {
                    binding.manageSubtitle.visibility = View.VISIBLE
                    binding.manageSubtitle.text = mdesToken?.statusSummary?.getStatusMessageShort()
                }
            }
        }
    }

    private fun resetLockSwitch() {
        val switchWrapper = binding.optionsLockRow.switchAccessory
        // Reverts the last toggle. A checked switch gives false and an unchecked one gives true. A
        // missing switch gives true, but setLockChecked then does nothing.
        val newState =  !(switchWrapper != null && switchWrapper.isChecked());
        setLockChecked(newState)
    }

    private fun isPauseFeatureEnabled(): Boolean {
        // Both the token's own flag and the feature toggle must be on.
        return mdesToken?.statusSummary?.suspendInAppEnabled == true && featureToggles.isEnabled(
            FeatureFlag.feature_card_connections_pause
        )
    }

    private fun setupLockSwitch() {
        // Turning the switch on asks for confirmation before suspending. Turning it off resumes
        // straight away, with no dialog.
        binding.optionsLockRow.switchAccessory?.setOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked)
                    showSuspendConfirmation()
                else
                    unsuspendToken()

            })

        binding.optionsLockRow.switchAccessory?.contentDescription = getString(R.string.card_connections_manage_options_lock_title)
    }

    private fun showSuspendConfirmation() {
        analytics.trackInteraction(getString(R.string.analytics_card_connections_manage_service_pause_interaction))
        analytics.trackTaskCommenced(getString(R.string.analytics_card_connections_manage_service_pause_commenced))
        analytics.trackPage(getString(R.string.analytics_card_connections_manage_are_you_sure_page))

        // Cancel reverts the switch. OK sends the suspend request only when both the token and the
        // card are present; otherwise nothing is sent and the switch stays on.
        SystemHelper(this).showDialog(
            title = getString(R.string.card_connections_manage_suspend_token_title),
            message = getString(R.string.card_connections_manage_suspend_token_message),
            negativeText = getString(R.string.generic_message_canceltext),
            negativeListener = DialogInterface.OnClickListener { _, _ ->
                analytics.trackInteraction(getString(R.string.analytics_card_connections_manage_service_pause_modal_cancel_interaction))
                resetLockSwitch()
            },
            positiveText = getString(R.string.generic_button_ok),
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                if (mdesToken != null && digitalCard != null) {
                    analytics.trackInteraction(getString(R.string.analytics_card_connections_manage_service_pause_modal_ok_interaction))
                    analytics.trackTaskConfirmed(getString(R.string.analytics_card_connections_manage_service_pause_commenced))
                    RequestDispatcher.getInstance("JalroTixManageActivity").dispatch(this, SuspendTokenRequest(digitalCard?.cardId, mdesToken?.reference))
                    // Set after dispatch; read by onResume and handleSuspendResponse.
                    isSuspendingToken = true
                    showProgressDialog(getString(R.string.card_connections_manage_suspend_token_progress))
                }
            })
    }

    private fun unsuspendToken() {
        if (mdesToken != null && digitalCard != null) {

            analytics.trackInteraction(getString(R.string.analytics_card_connections_manage_service_unpause_interaction))
            analytics.trackTaskCommenced(getString(R.string.analytics_card_connections_manage_service_unpause_commenced))

            RequestDispatcher.getInstance("JalroTixManageActivity").dispatch(this, UnsuspendTokenRequest(digitalCard?.cardId, mdesToken?.reference))
            isResumingToken = true
            showProgressDialog(getString(R.string.card_connections_manage_unsuspend_token_progress))
        }
    }

    private fun updateTokenControls() {

        // Unless a hard step-up is required, an inactive token counts as locked
        val isHardStepUp = userContext.hasSecureLogin()

        // Disable the token change unless "CanToggleStatus" is active
        val isLocked = !isHardStepUp && mdesToken?.statusSummary?.isInactive == true
        val enableLockSwitch = mdesToken?.statusSummary?.canToggleStatus == true && !isLocked;

        binding.optionsLockRow.isEnabled = enableLockSwitch
        binding.optionsLockRow.switchAccessory?.isEnabled = enableLockSwitch

        // The switch shows on for an inactive token, and is set without firing the listener.
        val newLockSwitchState = mdesToken?.statusSummary?.isInactive == true
        setLockChecked(newLockSwitchState)
        // The description row is visible only for a non-empty status message, and its text is set
        // from that same message.
        binding.optionsLockDescription?.visibility = if (mdesToken?.statusSummary?.getStatusMessage().isNullOrEmpty() == false) View.VISIBLE else View.GONE
        binding.optionsLockDescription?.text = mdesToken?.statusSummary?.getStatusMessage()

        // The warning needs pause enabled and isLocked. Since isLocked requires no secure login,
        // getCardStatusMessage called from here never reaches its null branch.
        if (isPauseFeatureEnabled() && isLocked) {
            binding.smsWarningTable.visibility = View.VISIBLE
            binding.warningContent.content = getCardStatusMessage()
        } else {
            binding.smsWarningTable.visibility = View.GONE
        }
    }

    private fun getCardStatusMessage(): String? {
        return when {
            // Checks run in order and the first match wins. A frozen user gets the frozen message
            // even if also exempt or lacking secure login.
            userContext.isFrozen() -> {
                getString(R.string.card_connections_manage_frozen_message)
            }
            userContext.isTwoFaExempt() -> {
                getString(R.string.card_connections_manage_two_fa_exempt)
            }
            !userContext.hasSecureLogin() -> {
                getString(R.string.card_connections_manage_upgrade_security)
            }
            else -> {
                null
            }
        }
    }

    private fun setLockChecked(checked: Boolean) {
        // Every change the code makes to the switch goes through here; a missing switch makes this
        // a no-op.
        binding.optionsLockRow.switchAccessory?.setCheckedIgnoringListener(checked)
    }

    private fun showProgressDialog(message: String) {
        val builder = ReceiverProgressDialogBuilder(this)
        // The dialog is tied to the token_suspend action, the same one the suspend receiver
        // listens on, and it serves both the suspend and the resume messages.
        builder.addAction(message, "au.com.brirenix.mobile.actions.token_suspend")
        // Not cancelable, so the user cannot dismiss it while a request is in flight.
        builder.setCancelableFlag(false)
        builder.create()
        builder.show()
        progressDialog = builder
    }

    private fun dismissProgressDialog() {
        // Does nothing when no dialog is held; clearing the field stops a later call from
        // dismissing it twice.
        progressDialog?.dismiss()
        progressDialog = null
    }

    //endregion PRIVATE METHODS

    companion object {
        /**
         * Saved-state keys, written in onSaveInstanceState and read in readArguments.
         */
        private const val KEY_TRANSACTION_CALL = "transactionsCallInProgress"
        private const val KEY_UPDATED_TOKEN = "UpdatedMdesToken"
        private const val KEY_SUSPENDING_TOKEN = "IsSuspendingToken"
        private const val KEY_RESUMING_TOKEN = "IsResumingToken"
    }
}
