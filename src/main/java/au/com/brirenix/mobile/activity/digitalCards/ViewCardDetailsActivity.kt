/*
 * Fetches and shows a digital card's name, number, CVV and expiry, and first activates the card
 * when it still needs activation. onCreate restores the card and state, masks the sensitive rows
 * and registers two broadcast receivers. onResume decides whether to send an activation or a
 * details request, and the receivers pass the results to handleActivationResult and
 * handleDetailsResult. A successful activation leads to a details request; successful details fill
 * the rows and start a two-minute inactivity timer that user interaction restarts. Timeout, back,
 * home and error dialogs all leave through returnToManageCard, which waits for onResume if the
 * activity is paused.
 */
package au.com.brirenix.mobile.activity.digitalCards

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.PasswordTransformationMethod
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.config.ToolbarAction
import app.request.CardDetailRequest
import app.request.DigitalCardActivationRequest
import app.response.CardDetails
import app.response.SuccessResult
import app.ui.ReceiverProgressDialogBuilder
import com.google.android.material.snackbar.Snackbar
import app.util.BuildFlags
import app.util.FormatUtils
import html.StringUtils
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import payments.DigitalCard
import java.util.concurrent.TimeUnit

class ViewCardDetailsActivity : BaseActivity() {

    /**
     * The card being viewed, taken from the launching intent or from saved state; its cardId goes
     * into both requests, and while it is null returnToManageCard does not navigate.
     */
    private var card: DigitalCard? = null
    private var cardDetails: CardDetails? = null
    /**
     * Set when a details request is sent and cleared only by a response that does not require
     * step-up; while it is true, onResume shows the loading dialog instead of sending again.
     */
    private var expectingDetails: Boolean = false
    /**
     * Same role as expectingDetails, but for the activation request.
     */
    private var expectingActivation: Boolean = false
    /**
     * Set after a successful activation so that onResume does not send a second activation request
     * for this card.
     */
    private var hasActivated: Boolean = false
    /**
     * Inactivity countdown, created by restartTimeout and cancelled in onDestroy.
     */
    private var timer: CountDownTimer? = null
    /**
     * True between onPause and onResume; returnToManageCard reads it to defer navigation.
     */
    private var paused: Boolean = false
    /**
     * Set when navigation was asked for while paused; onResume acts on it once paused is cleared.
     */
    private var finishOnResume: Boolean = false
    var loadingDialog: ReceiverProgressDialogBuilder? = null
        private set
    private var clipboardManager: ClipboardManager? = null

    /**
     * Zero means no timeout has started yet, and onResume skips its elapsed-time check in that
     * case.
     */
    private var startTime: Long = 0 // For calculating if timeout has occurred

    /**
     * Each row getter calls findViewById on every access, so it returns null until setContentView
     * has run.
     */
    private val cvvRow: CampfireTileLabelRow?
        get() = findViewById(R.id.cardDetailsCvvRow) as CampfireTileLabelRow?

    private val expiryRow: CampfireTileLabelRow?
        get() = findViewById(R.id.cardDetailsExpiryRow) as CampfireTileLabelRow?

    private val nameRow: CampfireTileLabelRow?
        get() = findViewById(R.id.cardDetailsNameRow) as CampfireTileLabelRow?

    private val numberRow: CampfireTileLabelRow?
        get() = findViewById(R.id.cardDetailsNumberRow) as CampfireTileLabelRow?

    private val cardDetailsTile: CampfireTile?
        get() = findViewById(R.id.cardDetailsTile) as CampfireTile?

    private val rootView: ScrollViewRootView?
        get() = findViewById(R.id.viewCardDetails) as ScrollViewRootView?

    private val hasCardDetails: Boolean
        get() = cardDetails != null

    /**
     * Reuses serviceErrorBroadcastReceiver when one exists; otherwise it builds a receiver with
     * fixed title and message whose positive and negative buttons both dismiss the loading dialog
     * and leave for the manage screen.
     */
    override fun getServiceErrorReceiver(): ErrorDialogReceiver {
        return serviceErrorBroadcastReceiver ?: object : ErrorDialogReceiver(this) {
            private val listener = DialogInterface.OnClickListener { _, _ ->
                loadingDialog?.dismiss()
                returnToManageCard()
            }

            override fun getErrorTitle(delivery: ApiResponse<*>): String {
                return this@ViewCardDetailsActivity.getString(R.string.cards_message_details_failed_title)
            }

            override fun getErrorMessage(delivery: ApiResponse<*>): String {
                return this@ViewCardDetailsActivity.getString(R.string.cards_message_details_failed_message)
            }

            override fun getPositiveListener(): DialogInterface.OnClickListener? {
                return listener
            }

            override fun getNegativeListener(): DialogInterface.OnClickListener? {
                return listener
            }
        }
    }

    /**
     * Cancelling the timer here keeps onFinish from trying to navigate after the activity is
     * destroyed.
     */
    public override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        timer?.cancel()
        timer = null
        card = null
        cardDetails = null
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getString(R.string.site_cat_digital_cards_details))
        // Builds flagged for Appium skip the secure flag, so their screens can be captured.
        if (!BuildFlags.getInstance().isAppiumBuild()) {
            // Set secure flag on window to disallow screen capture
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        setToolbarAction(ToolbarAction.CLOSE)
        setContentView(R.layout.activity_view_card_details)
        // Must run before the hasCardDetails check below, because restored details are shown
        // straight away without a new request.
        restoreState(savedInstanceState)
        clipboardManager = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Masks the rows before any data is filled in; populateCardDetails also writes the expiry
        // as masked.
        maskCardDetails()
        registerReceivers()
        if (hasCardDetails) {
            populateCardDetails()
            cardDetailsTile?.visibility = View.VISIBLE
        }
        // The listeners return false, so touches are not consumed, and they run for every touch
        // event, not only for taps.
        cvvRow?.buttonAccessory?.setOnTouchListener { _, event -> toggleCvvVisibility(event) }
        expiryRow?.buttonAccessory?.setOnTouchListener { _, event -> toggleExpiryVisibility(event) }
        numberRow?.buttonAccessory?.setOnTouchListener { _, event -> copyCardNumber(event) }
        nameRow?.buttonAccessory?.setOnTouchListener { _, event -> copyCardName(event) }

        paused = false
        finishOnResume = false
        setProgressMessage(getString(R.string.cards_loading_message))
        setProgressMessage(getString(R.string.cards_loading_message))
    }

    /**
     * Sends an empty card id when card is null; the reply arrives through the details receiver.
     */
    private fun requestCardDetails() {
        expectingDetails = true
        val guid = userContext.userSummary.customerGuid
        val detailRequest = CardDetailRequest(guid, card?.cardId ?: "")
        RequestDispatcher.forTag("ViewCardDetailsActivity").send(this, detailRequest)
    }

    /**
     * A missing card is sent as a non-credit card with an empty id; the reply arrives through the
     * activation receiver.
     */
    private fun requestActivation() {
        expectingActivation = true
        val guid = userContext.userSummary.customerGuid
        val isCreditCard = card?.isCreditCard ?: false
        val activationRequest =
            DigitalCardActivationRequest(guid, card?.cardId ?: "", isCreditCard)
        RequestDispatcher.forTag("ViewCardDetailsActivity").send(this, activationRequest)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Because && binds tighter than ||, this leaves on any cancel, or on OK only when data
        // carries PROPERTY_SMS_EXIT.
        if (resultCode == RESULT_CANCELED || resultCode == RESULT_OK && data != null && data.hasExtra("PROPERTY_SMS_EXIT")) {
            returnToManageCard()
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing ManageCardActivity in the task and closes the
     * activities above it, this one included, while handing back the card with any activation
     * mark.
     */
    private fun returnToManageCard() {
        if (!paused) {
            if (!isFinishing && card != null) {
                val intent =
                    Intent(this@ViewCardDetailsActivity, ManageCardActivity::class.java)
                intent.putExtra(DigitalCard::class.java.canonicalName, card)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        } else {
            // Navigate once the activity has resumed
            finishOnResume = true
        }
    }

    /**
     * Records the task as completed each time details are shown, including after restoring state.
     */
    private fun populateCardDetails() {
        analytics.trackTaskCompleted(getString(R.string.site_cat_digital_cards_manage_task), null)

        nameRow?.title = cardDetails?.embossingName
        numberRow?.title = FormatUtils.formatter.formatCardNumberGrouped(cardDetails?.cardNumber)
        // An empty cvc2 hides the CVV row rather than showing a blank.
        if (StringUtils.isEmpty(cardDetails?.cvc2)) {
            cvvRow?.visibility = View.GONE
        } else {
            cvvRow?.title = cardDetails?.cvc2
        }

        val rawExpiry = cardDetails?.expiryDate
        // An empty expiry hides the row; otherwise it starts out masked.
        if (StringUtils.isEmpty(rawExpiry)) {
            expiryRow?.visibility = View.GONE
        } else {
            setExpiryDisplay(rawExpiry, true)
        }
    }

    /**
     * Requires an expiry of at least four characters, with month first: "0327" becomes "03/27".
     * When masked is true, the placeholder overwrites that text, so the real date shows only when
     * masked is false.
     */
    private fun setExpiryDisplay(expiry: String?, masked: Boolean) {
        if (expiry != null) {
            expiryRow?.title = "${expiry.substring(0, 2)}/${expiry.substring(2, 4)}"
        }
        if (masked) {
            expiryRow?.title = getString(R.string.view_card_details_expiry_masked)
        }
    }

    /**
     * The CVV keeps its real text but displays as dots, so toggling the transformation reveals it
     * without fetching again.
     */
    private fun maskCardDetails() {
        setExpiryDisplay(null, true)
        cvvRow?.titleTextView?.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    /**
     * A null response or null data is ignored and leaves expectingDetails set. A step-up response
     * also keeps the flag, so onResume shows the loading dialog rather than sending a duplicate
     * request.
     */
    private fun handleDetailsResult(result: ApiResponse<CardDetails>?) {
        val deliverable = result?.data
        if (result != null && deliverable != null) {
            if (!result.status.isStepUpRequired) {
                expectingDetails = false
            }
            // Success reveals the tile and starts the inactivity timeout; any other status shows a
            // dialog whose OK button leaves the screen.
            if (result.status.isSuccess) {
                cardDetails = deliverable
                populateCardDetails()
                cardDetailsTile?.visibility = View.VISIBLE
                restartTimeout()
            } else {
                SystemHelper(this).showDialog(
                    getString(R.string.cards_message_details_failed_title),
                    getString(R.string.cards_message_details_failed_message),
                    getString(R.string.generic_message_oktext),
                    DialogInterface.OnClickListener { _, _ -> returnToManageCard() },
                    null,
                    null
                )
            }
        }
    }

    /**
     * Null results are ignored, and a step-up response keeps expectingActivation set, as with the
     * details handler.
     */
    private fun handleActivationResult(result: ApiResponse<SuccessResult>?) {
        val deliverable = result?.data
        if (result != null && deliverable != null) {
            if (!result.status.isStepUpRequired) {
                expectingActivation = false
            }
            // Both the payload flag and the status must report success. Details are requested
            // next, and the card is marked so that the manage screen gets the activated card.
            if (deliverable.success && result.status.isSuccess) {
                requestCardDetails()
                hasActivated = true
                card?.markActivated()
            } else {
                SystemHelper(this).showDialog(
                    getString(R.string.cards_message_details_failed_title),
                    getString(R.string.cards_message_activation_failed_message),
                    getString(R.string.generic_message_oktext),
                    DialogInterface.OnClickListener { _, _ -> returnToManageCard() },
                    null,
                    null
                )
            }
        }
    }

    // Copy card number to the clipboard
    private fun copyCardNumber(event: MotionEvent): Boolean {
        // Strips whitespace from the grouped display text, so "1234 5678" is copied as "12345678".
        // The copy and the snackbar run on every touch event, while analytics is recorded only on
        // ACTION_DOWN.
        clipboardManager?.let {
            val cardNumber = numberRow?.title
            val stripped = cardNumber?.let { Regex("\\s").replace(it, "") }
            it.setPrimaryClip(ClipData.newPlainText("cardNumber", stripped))
        }
        rootView?.let { Snackbar.make(it, getString(R.string.site_cat_digital_cards_view_details_number_copy_toast), Snackbar.LENGTH_SHORT).show() }
        if (event.action == MotionEvent.ACTION_DOWN) {
            analytics.trackTaskCommenced(getString(R.string.site_cat_digital_cards_view_details_number_copy))
        }
        return false
    }

    // Copy card name to the clipboard
    private fun copyCardName(event: MotionEvent): Boolean {
        // Copies the name exactly as shown in the row title.
        clipboardManager?.let {
            val cardName = nameRow
            it.setPrimaryClip(ClipData.newPlainText("cardName", cardName?.title))
        }
        rootView?.let { Snackbar.make(it, getString(R.string.site_cat_digital_cards_view_details_name_copy_toast), Snackbar.LENGTH_SHORT).show() }
        if (event.action == MotionEvent.ACTION_DOWN) {
            analytics.trackTaskCommenced(getString(R.string.site_cat_digital_cards_view_details_name_copy))
        }
        return false
    }

    // Toggle the CVV display
    private fun toggleCvvVisibility(event: MotionEvent): Boolean {
        // Any action other than ACTION_UP or ACTION_CANCEL clears the mask, so the CVV shows while
        // the finger is down and is masked again on release.
        val maskCvv = event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
        // A null transformation shows the plain CVV text.
        cvvRow?.titleTextView?.transformationMethod =
            if (maskCvv) PasswordTransformationMethod.getInstance() else null
        if (event.action == MotionEvent.ACTION_DOWN) {
            analytics.trackTaskCommenced(getString(R.string.site_cat_digital_cards_view_details_cvv_show))
        }
        return false
    }

    // Toggle the expiry display
    private fun toggleExpiryVisibility(event: MotionEvent): Boolean {
        // As with the CVV, the expiry is unmasked for any action except ACTION_UP or ACTION_CANCEL.
        val maskExpiry = event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
        // Passes the raw expiry. If details are missing while unmasked, the title is left as it
        // was.
        setExpiryDisplay(cardDetails?.expiryDate, maskExpiry)
        if (event.action == MotionEvent.ACTION_DOWN) {
            analytics.trackTaskCommenced(getString(R.string.site_cat_digital_cards_view_details_expiry_show))
        }
        return false
    }

    /**
     * Each receiver is bound to the activity lifecycle and uses its action string as the extra key
     * for the parcelled response.
     */
    private fun registerReceivers() {
        LifecycleAwareBroadcastReceiver(lifecycle, this, "au.com.brirenix.mobile.actions.digital_card_detail") { _, intent ->
            val result = intent?.getParcelableExtra<ApiResponse<CardDetails>>(
                "au.com.brirenix.mobile.actions.digital_card_detail"
            )
            handleDetailsResult(result)
        }
        LifecycleAwareBroadcastReceiver(lifecycle, this, "au.com.brirenix.mobile.actions.digital_card_activation") { _, intent ->
            val result = intent?.getParcelableExtra<ApiResponse<SuccessResult>>(
                "au.com.brirenix.mobile.actions.digital_card_activation"
            )
            handleActivationResult(result)
        }
    }

    /**
     * Two-minute countdown with an unused one-second tick. startTime lets onResume detect a
     * timeout when the timer itself did not survive, for example after recreation.
     */
    private fun restartTimeout() {
        timer?.cancel()
        timer = object : CountDownTimer(TimeUnit.MINUTES.toMillis(2), TimeUnit.SECONDS.toMillis(1)) {
            override fun onTick(millisUntilFinished: Long) {
                // Intentionally blank
            }

            override fun onFinish() {
                returnToManageCard()
            }
        }
        timer?.start()
        startTime = System.currentTimeMillis()
    }

    /**
     * Consumes every menu item; only home navigates.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> returnToManageCard()
        }
        return true
    }

    /**
     * Any touch or key restarts the countdown, but only once details are on screen.
     */
    public override fun onUserInteraction() {
        if (hasCardDetails) {
            restartTimeout()
        }
    }

    /**
     * The loading dialog is dropped here and rebuilt in onResume if a request is still pending.
     * Details are re-masked so that a reveal held during pause does not persist.
     */
    public override fun onPause() {
        super.onPause()
        loadingDialog?.dismiss()
        loadingDialog = null
        maskCardDetails()
        paused = true
    }

    public override fun onResume() {
        super.onResume()
        // Activation takes priority when the card needs it and has not been activated; otherwise
        // details are requested only if none are held.
        if (!suppressRequests) {
            if (!expectingDetails && !expectingActivation) {
                if (card != null && card!!.isActivationRequired && !expectingActivation && !hasActivated) {
                    requestActivation()
                } else if (!expectingDetails && !hasCardDetails) {
                    requestCardDetails()
                }
            }
            if (expectingDetails) {
                showLoadingDialog("au.com.brirenix.mobile.actions.digital_card_detail")
            }
            if (expectingActivation) {
                showLoadingDialog("au.com.brirenix.mobile.actions.digital_card_activation")
            }
        }
        maskCardDetails()
        // For example, if the timeout started at startTime and the activity resumes 125000 ms
        // later, 125000 ≥ 120000, so it leaves.
        if (startTime != 0L && System.currentTimeMillis() - startTime >= TimeUnit.MINUTES.toMillis(2)) {
            returnToManageCard()
        }
        paused = false
        // Handled after paused is cleared, so that returnToManageCard navigates instead of
        // deferring again.
        if (finishOnResume) {
            finishOnResume = false
            returnToManageCard()
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves both parcels, the pending flags and startTime, so a recreated activity resumes the
        // same request state and timeout.
        outState.putParcelable("ViewCardDetailsActivityselection", card)
        outState.putParcelable("ViewCardDetailsActivitydigitalCard", cardDetails)
        outState.putBoolean("ViewCardDetailsActivityexpectingDetails", expectingDetails)
        outState.putBoolean(
            "ViewCardDetailsActivityexpectingActivation",
            expectingActivation
        )
        outState.putBoolean("ViewCardDetailsActivityhasActivated", hasActivated)
        outState.putLong("ViewCardDetailsActivitystartTime", startTime)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            card = savedInstanceState.getParcelable("ViewCardDetailsActivityselection")
            cardDetails = savedInstanceState.getParcelable("ViewCardDetailsActivitydigitalCard")
            expectingDetails = savedInstanceState.getBoolean("ViewCardDetailsActivityexpectingDetails")
            expectingActivation =
                savedInstanceState.getBoolean("ViewCardDetailsActivityexpectingActivation")
            hasActivated = savedInstanceState.getBoolean("ViewCardDetailsActivityhasActivated")
            startTime = savedInstanceState.getLong("ViewCardDetailsActivitystartTime")
        } else {
            // On a fresh start, the card comes from the intent extra keyed by DigitalCard's
            // canonical name, the same key that returnToManageCard uses.
            card = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        }
    }

    /**
     * Picks the message from the request key; an unknown key gives an empty message.
     */
    private fun showLoadingDialog(requestKey: String) {
        val message: String
        when {
            "au.com.brirenix.mobile.actions.digital_card_activation" == requestKey -> message =
                getString(R.string.cards_activating_message)
            "au.com.brirenix.mobile.actions.digital_card_detail" == requestKey -> message =
                getString(R.string.cards_loading_message)
            else -> message = ""
        }
        // Dismisses any earlier dialog first, so that at most one is shown.
        loadingDialog?.dismiss()
        loadingDialog = ReceiverProgressDialogBuilder(this)
        loadingDialog?.addAction(message, requestKey)
        loadingDialog?.setCancelableFlag(true)
        // Cancelling stops this activity's dispatched requests; for the two known keys it also
        // finishes the activity, since there is nothing to show.
        loadingDialog?.setOnCancelListener {
            RequestDispatcher.forTag("ViewCardDetailsActivity").cancel(this)
            if ("au.com.brirenix.mobile.actions.digital_card_activation" == requestKey || "au.com.brirenix.mobile.actions.digital_card_detail" == requestKey) {
                finish()
            }
        }
        loadingDialog?.show()
    }

    /**
     * Back goes through returnToManageCard instead of the default; while paused or with no card,
     * it does not navigate straight away.
     */
    override fun onBackPressed() {
        returnToManageCard()
    }

    companion object
}
