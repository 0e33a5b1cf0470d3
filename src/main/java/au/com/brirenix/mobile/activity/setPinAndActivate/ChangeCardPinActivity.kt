package au.com.brirenix.mobile.activity.setPinAndActivate

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.PinSetupFragment
import app.terms.ActivateCardChangePinOptions
import payments.DigitalCard
import accounts.ErrorCode
import app.util.PinBlockEncryptor
import app.util.SystemHelper
import app.ui.ReceiverProgressDialogBuilder
import app.request.RsaPublicKeyRequest
import app.response.JalroTixPinKeyResponse
import app.response.Result
import app.config.ToolbarAction

class ChangeCardPinActivity : BaseActivity() {


    private lateinit var pinSetFragment: PinSetupFragment

    private var publicKey: JalroTixPinKeyResponse? = null

    private var selectedCard: DigitalCard? = null

    private var progressDialog: ReceiverProgressDialogBuilder? = null

    private var activateOptions: ActivateCardChangePinOptions? = null

    /**
     * Whether we're waiting for the server to send us an activate response. Used to determine
     * whether to display a progress dialog when resuming from the background.
     */
    private var expectingActivateResponse: Boolean = false


    /**
     * Send an encryption request to the server, to obtain the encryption keys needed to encrypt a
     * new PIN prior to submitting.
     */
    private fun requestRsaPublicKey() {
        // The key is fetched at most once; a key restored from saved state is reused, not
        // requested again.
        if (publicKey == null) {
            RequestDispatcher.withTag("ChangeCardPinActivity").send(this, RsaPublicKeyRequest())
        }
    }

    private fun openManageCards() {
        // Without a card there is nothing to open, and a finishing activity must not start another
        // screen.
        if (!isFinishing && selectedCard != null) {
            val intent = Intent(this, ManageCardActivity::class.java)
            intent.putExtra(DigitalCard::class.java.canonicalName, selectedCard)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    /**
     * Display an AlertDialog when a user enters a PIN that's too weak.
     */
    private fun showPinStrengthDialog() {
        val systemHelper = SystemHelper(this)
        systemHelper.showDialog(
            getString(R.string.change_card_pin_strength_check_title),
            getString(R.string.change_card_pin_strength_check_message),
            null,
            null,
            getString(R.string.generic_message_oktext),
            null
        )
    }

    /**
     * Display an AlertDialog to the user, that will alert them that the entered PIN and confirmed
     * PIN are different
     */
    private fun showPinMismatchDialog() {
        val systemHelper = SystemHelper(this)
        systemHelper.showDialog(null,
            getString(R.string.change_card_pin_mismatch_dialog_text),
            null,
            null,
            getString(R.string.generic_message_oktext),
            DialogInterface.OnClickListener { _, _ -> pinSetFragment.resetPinSetup() })
    }

     /**
     * Set up the receivers for the async actions that will occur on this view. This includes
     * retrieving the RSA public key necessary for encrypting the PIN before submission to the
     * server, and receiving the server response for the result of activation request.
     */
    private fun registerResultReceivers() {
        setProgressMessage(getString(R.string.change_card_pin_card_progress))
        setProgressMessage(getString(R.string.change_card_pin_card_progress))

        /* Receives result of RSA Action */
        LifecycleAwareBroadcastReceiver(
            this.lifecycle,
            this,
            "RsaPublicKeyRequest"
        ) { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("RsaPublicKeyRequest")

            // Responses without a payload are ignored here. A failed key fetch with a payload
            // closes the screen, since no PIN can be encrypted.
            (response?.payload as JalroTixPinKeyResponse?)?.let {

                if (response?.getStatus()?.isSuccess() == true) {
                    setPublicKey(it)
                } else {
                    this.finish()
                }
            }
        }

        /* Receives result of CardPinBlockRequest */
        LifecycleAwareBroadcastReceiver(
            this.lifecycle,
            this,
            "CardPinBlockRequest"
        ) { _, intent ->

            val response = intent?.getParcelableExtra<ApiResponse<*>>(
                "CardPinBlockRequest"
            )

            // Cleared before the response is inspected, so even an empty response stops onResume
            // from showing the submit dialog again.
            setExpectingActivateResponse(false)
            (response?.payload as Result?)?.let {
                if (response?.getStatus()?.isSuccess() == true) {
                    // The card is marked before it is handed to the success screen and card
                    // management.
                    selectedCard?.markPinUpdated()
                    val intent = Intent(this, ActivateCardChangePinSuccessActivity::class.java)
                    intent.putExtra("cardActivateChangePinOptions", activateOptions)
                        .putExtra(DigitalCard::class.java.canonicalName, selectedCard)
                    startActivity(intent)
                } else {
                    // A failed submit sends the user back to the first PIN entry step.
                    pinSetFragment.resetPinSetup()
                }
            }
        }
    }


    /**
     * Encrypt the selected PIN entered by the using and then submit to the server to update the PIN.
     */
    private fun encryptAndSubmitPin(pin: String) {
        // With no options nothing is sent and the entered PIN is dropped.
        val options = activateOptions ?: return
        val pinBlock = PinBlockEncryptor().buildPinBlock(pin, PinBlockEncryptor().generateRandomString())

        val modulus = publicKey?.pinEncryptKeyMod ?: ""
        val exponent = publicKey?.pinEncryptKeyExp ?: ""

        val encryptedPinBlock = PinBlockEncryptor().encryptPinBlock(pinBlock, modulus, exponent)

        val encryptedString = encryptedPinBlock.first

        val dateTimestamp = encryptedPinBlock.second

        // Both values are stored on the options before either request is built from them.
        options.encryptedString = encryptedString
        options.dateTimeStamp = dateTimestamp
        val progressMessage = getString(R.string.change_card_pin_card_progress)
        this.showProgressDialog(progressMessage, "CardPinBlockRequest")

        // A blank card expiry selects the simple request; the success screen uses the same test to
        // choose its text.
        val request = if (options.isCardExpiryBlank)
            options.toSimpleRequest()
        else
            options.toEncryptedRequest()

        // Set before sending and kept in saved state, so a resumed or recreated screen shows the
        // progress dialog again.
        expectingActivateResponse = true
        RequestDispatcher.withTag("ChangeCardPinActivity").send(this, request)
    }

    /**
     * Saved state takes precedence over the intent, so values written to the options before
     * recreation are kept.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            expectingActivateResponse =
                savedInstanceState.getBoolean("expectingActivateChangePinResponse")
            selectedCard = savedInstanceState.getParcelable("selectedCard")
            publicKey = savedInstanceState.getParcelable("publicKey")
            activateOptions = savedInstanceState.getParcelable("activateCardChangePinOptions")
        } else {
            selectedCard = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
            activateOptions = intent.getParcelableExtra("cardActivateChangePinOptions")
        }
    }

    /**
     * Set up the callbacks and properties of the PIN setup fragment. This fragment controls the PIN
     * entry screens, digits entered, validation and confirmation screens.
     * @see PinSetupFragment
     */
    private fun setUpPinFragment() {
        val pinSetupCallback = PinSetupCallbacks(this)

        pinSetFragment =
            supportFragmentManager.findFragmentById(R.id.pinSetup) as PinSetupFragment
        // With confirmation skipped, the PIN is submitted after a single entry.
        pinSetFragment.setConfirmationSkipped(true)
        pinSetFragment.setTitleRes(R.string.change_card_pin_choose_pin)
        pinSetFragment.setConfirmTitleRes(R.string.change_card_pin_confirm_pin)
        pinSetFragment.setCallback(pinSetupCallback)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isRedirecting || needsRedirect()) {
            return
        }

        // Order matters: state is restored before the key request so a saved key is not fetched
        // again. The layout is set before the fragment is looked up by id. Receivers are
        // registered before the key request goes out.
        restoreState(savedInstanceState)
        setCurrentPageName(getString(R.string.analytics_change_card_pin_choose_page_name))
        setToolbarActions(ToolbarAction.UP)
        setContentView(R.layout.change_card_pin_activity)
        setTitle(R.string.change_card_pin_title)
        setUpPinFragment()
        registerResultReceivers()
        requestRsaPublicKey()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back leaves the screen only from the first step; from later steps it restarts PIN entry.
        if (pinSetFragment.step == PinSetupFragment.PinSetupStep.SETUP) {
            finish()
        } else {
            pinSetFragment.resetPinSetup()
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dropped on pause; onResume rebuilds it from publicKey and
        // expectingActivateResponse.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()

        // Both dialogs can be shown on one resume, but the field then holds only the second.
        if (publicKey == null) {
            val progressMessage = getString(R.string.change_card_pin_key_progress)
            this.showProgressDialog(progressMessage, "RsaPublicKeyRequest")
        }

        if (expectingActivateResponse) {
            val progressMessage = getString(R.string.change_card_pin_card_progress)
            this.showProgressDialog(progressMessage, "CardPinBlockRequest")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("expectingActivateChangePinResponse", expectingActivateResponse)
        outState.putParcelable("selectedCard", selectedCard)
        outState.putParcelable("publicKey", publicKey)
        outState.putParcelable("activateCardChangePinOptions", activateOptions)
    }


    override fun createBroadcastReceiver(): ErrorDialogReceiver {
        return object : ErrorDialogReceiver(this) {
            override fun getPositiveListener(): DialogInterface.OnClickListener {
                // The default error dialog's positive button returns to card management.
                return DialogInterface.OnClickListener { _, _ -> openManageCards() }
            }

            override fun onReceive(context: Context, intent: Intent) {
                if ("CardPinBlockRequest" == intent.action) {
                    val response = intent.getParcelableExtra<ApiResponse<*>>(intent.action)
                    response?.let {
                        // An incorrect expiry date shows the server's own title and message and
                        // closes this screen on OK. All other errors use the default dialog.
                        if (ErrorCode.EXPIRY_DATE_INCORRECT.code == response.getStatus().getCode() && !response.getStatus().isSuccess()) {
                            SystemHelper(this@ChangeCardPinActivity).showDialog(
                                response.getStatus().getTitle(),
                                response.getStatus().getMessage(),
                                getString(R.string.generic_button_ok),
                                DialogInterface.OnClickListener { _, _ -> finish() },
                                null as String?, null as DialogInterface.OnClickListener?
                            )
                        } else {
                            super.onReceive(context, intent)
                        }
                    }
                } else {
                    super.onReceive(context, intent)
                }
            }
        }
    }

    /**
     * Leaving the flow returns to the card management screen.
     */
    override fun onExitFlow() {
        openManageCards()
    }

    /**
     * Setup callbacks to advance activity state as the PIN setup fragment progresses.
     * Call view methods in an activity that performs the implementation of the callbacks and logic.
     */
    class PinSetupCallbacks(private val activity: ChangeCardPinActivity) : PinSetupFragment.PinSetupCallback {

        override fun onWeakPin() {
            activity.showPinStrengthDialog()
        }

        /**
         * A cancelled confirmation is reported as a PIN mismatch.
         */
        override fun onCancel() {
            activity.showPinMismatchDialog()
        }

        override fun onStepChanged(pinSetupStage: PinSetupFragment.PinSetupStep) {
            activity.onPinStageChanged(pinSetupStage)
        }

        override fun onPinSet(pin: String) {
            activity.encryptAndSubmitPin(pin)
        }
    }

    /**
     * Callback from the PinSetupFragment indicating that the PIN setup stage has changed.
     * Updates any view states regarding pin entry stages
     * @param pinSetupStage enum indicating whether PIN is in setup or confirm stage
     */
    fun onPinStageChanged(pinSetupStage: PinSetupFragment.PinSetupStep) {
        when (pinSetupStage) {
            PinSetupFragment.PinSetupStep.SETUP -> {
                // Focus moves to the PIN field on every step change so screen readers announce the
                // new step.
                setAccessibilityFocus(pinSetFragment.pinTextView, pinSetFragment.pinTextView?.text)
                val pageName = getString(R.string.analytics_change_card_pin_choose_page_name)
                // Tracks the page only when it actually changes, so repeated step callbacks are
                // not counted twice.
                if (getCurrentPageName() != pageName) {
                    setCurrentPageName(pageName)
                    analytics.trackPage(pageName)
                }
            }
            PinSetupFragment.PinSetupStep.CONFIRM -> {
                setAccessibilityFocus(pinSetFragment.pinTextView, pinSetFragment.pinTextView?.text)
                val pageName = getString(R.string.analytics_change_card_pin_confirm_page_name)
                if (getCurrentPageName() != pageName) {
                    setCurrentPageName(pageName)
                    analytics.trackPage(pageName)
                }
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog for the given message and request key.
     */
    private fun showProgressDialog(message: String, key: String) {
        progressDialog = ReceiverProgressDialogBuilder(this)
        progressDialog?.run {
            addAction(message, key)
            // Not cancelable, so the user cannot dismiss it while a request is in flight.
            setCancelableFlag(false)
            create()
            show()
        }
    }

    /* Setters and getters for an instantiated ChangeCardPinActivity */

    fun getActivateOptions(): ActivateCardChangePinOptions? {
        return this.activateOptions
    }

    fun getSelectedCard(): DigitalCard? {
        return this.selectedCard
    }

    fun setExpectingActivateResponse(option: Boolean) {
        this.expectingActivateResponse = option
    }

    fun setPublicKey(rsaResponse: JalroTixPinKeyResponse) {
        this.publicKey = rsaResponse
    }

    companion object
}
