/*
 * Shows the management screen for one card. It takes the card from the launching intent or from
 * saved state and sends status, insurance-eligibility and other requests through
 * RequestDispatcher. When replies arrive it rebuilds the rows and child fragments. Replies come
 * back as broadcasts caught by LifecycleAwareBroadcastReceiver instances registered in onCreate,
 * and each reads an ApiResponse extra stored under its own action name. Boolean in-progress flags
 * are set when a request is sent and cleared in the matching receiver; they are saved across
 * recreation and used by onResume to show the progress dialog again. Card replacement chains a
 * bottom sheet choice, an eligibility request and, for some damaged credit cards, a related-party
 * request before opening the next screen.
 */
package au.com.brirenix.mobile.activity.digitalCards

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.cancelCard.CancelCardSplashActivity
import au.com.brirenix.mobile.activity.cancelCard.CancelCardSuccessActivity
import au.com.brirenix.mobile.activity.jalroTix.JalroTixListActivity
import au.com.brirenix.mobile.activity.cardReplacement.CardReplacementContactUsActivity
import au.com.brirenix.mobile.activity.cardReplacement.CardReplacementSelectCardActivity
import au.com.brirenix.mobile.activity.cardReplacement.CardReplacementSuspiciousTransactionsActivity
import au.com.brirenix.mobile.activity.cardReplacement.CardReplacementWhatYouNeedToKnowActivity
import au.com.brirenix.mobile.activity.creditCardTravelInsurance.CreditCardTravelInsuranceOverseasActivity
import au.com.brirenix.mobile.activity.setPinAndActivate.ChangeCardPinActivity
import au.com.brirenix.mobile.activity.setPinAndActivate.ConfirmCardExpiryActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.DigitalCardManageFragment
import au.com.brirenix.mobile.components.DigitalCardTempLockFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.LinkedAccountFragment
import au.com.brirenix.mobile.components.dialogues.CardReplacementModalBottomSheet
import au.com.brirenix.mobile.domain.BrirenixApplication
import app.terms.ActivateCardChangePinOptions
import app.terms.RelatedCard
import app.binding.ActivityManageCardBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.createParcelableBundle
import app.ui.ext.getOrCreateFragment
import app.ui.ext.saveFragmentState
import app.ui.ext.setClickAction
import app.features.FeatureFlag
import payments.CardIssueReason
import payments.DigitalCard
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.request.JalroTixListRequest
import app.request.CardRelatedPartyListRequest
import app.request.CardReplacementEligibilityRequest
import app.request.CardStatusRequest
import app.request.CreditCardTravelInsuranceEligibilityRequest
import app.request.CreditCardTravelInsurancePolicyDetailRequest
import app.response.JalroTixListResponse
import app.response.CardRelatedPartyListResponse
import app.response.CardReplacementEligibilityResponse
import app.response.CardStatusResponse
import app.response.CreditCardTravelInsuranceEligibilityResponse
import app.response.CreditCardTravelInsuranceOverseasResponse
import app.config.ToolbarAction
import app.util.SystemHelper
import app.util.FeatureToggles

class ManageCardActivity :
    BaseActivity() {
    //region view binding and analytics
    private lateinit var binding: ActivityManageCardBinding

    /**
     * The card being managed, read from saved state or the launching intent. onNewIntent may
     * replace it, and status results update it in place. Every row, predicate and outgoing request
     * reads it, and most of them handle null by treating each card flag as false.
     */
    private var card: DigitalCard? = null

    /**
     * True while the travel insurance policy detail request is outstanding. The policy receiver
     * and the dialog's cancel listener clear it, and onResume uses it to show the insurance
     * progress dialog again.
     */
    private var creditCardInsuranceInProgress: Boolean = false

    /**
     * Eligibility taken from the last successful insurance-eligibility response. It decides
     * whether updateCardReplacementState shows the insurance tile.
     */
    private var cardInsuranceEligible: Boolean = false

    /**
     * Saved and restored with the instance state. When it is true, loadCardDetails skips sending
     * the eligibility request.
     */
    private var hasCardInsuranceEligibility: Boolean = false

    /**
     * Set by requestCardStatus and cleared by handleCardStatusResult whether or not the call
     * succeeded. It is not saved, because onCreate always sends a fresh status request, which sets
     * it again.
     */
    private var cardStatusRequestPending = false

    /**
     * Set by openJalroTix and cleared by handleJalroTixResult, so that onResume can show the
     * loading dialog again while the list request is open.
     */
    private var jalroTixInProgress: Boolean = false

    /**
     * Set when a replacement eligibility or related-party request is sent. Both replacement
     * receivers clear it before they look at the response.
     */
    private var cardReplacementInProgress = false

    /**
     * The lost, stolen or damaged choice from the bottom sheet. The eligibility receiver,
     * isReplacementEligible and getReplacementReason all branch on it, so it must be set before
     * the request is sent.
     */
    private var cardReplacementOption: CardIssueReason? = null

    private var tempLockFragment: DigitalCardTempLockFragment? = null

    private var linkedAccountFragment: LinkedAccountFragment? = null

    /**
     * The most recently shown progress dialog. dismissLoadingDialog dismisses it and drops the
     * reference, so repeated calls do nothing more.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    private val featureToggles: FeatureToggles = FeatureToggles.getInstance()

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    companion object {
        /**
         * Used both as the saved-state key for the card and as the RequestDispatcher instance name
         * for most requests sent from this screen.
         */
        private var TAG = ManageCardActivity::class.java.canonicalName

        // Card Insurance keys
        private var KEY_CREDIT_CARD_INSURANCE_IN_PROGRESS = "creditCardTravelInsuranceOverseasInProgress"
        private var KEY_IS_CARD_INSURANCE_ELIGIBLE = "isCardInsuranceEligible"
        private var KEY_HAS_CARD_INSURANCE_ELIGIBILITY = "hasCardInsuranceEligibility"
        /**
         * Extra key for the policy response passed to the overseas insurance screen. The getter is
         * public and the setter private, so other classes can read the key but not change it.
         */
        var KEY_CREDIT_CARD_INSURANCE_RESPONSE = "creditCardTravelInsuranceOverseasResponse"
            private set

        // Card Replacement keys
        private var KEY_CARD_REPLACEMENT_IN_PROGRESS = "cardReplacementInProgress"
        /**
         * Extra key under which the chosen CardIssueReason travels to each replacement screen, and
         * also the saved-state key for cardReplacementOption.
         */
        var KEY_CARD_REPLACEMENT_OPTION = "cardReplacementRequestOption"
            private set
        /**
         * The address-update and contact-permission flags from an ineligible eligibility response
         * are passed under these two keys to the contact-us screen.
         */
        var KEY_CARD_REPLACEMENT_ADDRESS_UPDATE_REQUIRED = "cardReplacementAddressUpdateRequired"
            private set
        var KEY_CARD_REPLACEMENT_IS_ACH_CONTACT_PERMITTED = "cardReplacementIsAchContactPermitted"
            private set

        /**
         * Result extra keys set by finishWithResult, each carrying the card id when the card is
         * digitally or physically active.
         */
        @JvmField
        var DIGITALLY_CARD_UPDATED_ACCESS_KEY = "digitallyCardUpdatedAccessKey"

        @JvmField
        var PHYSICALLY_CARD_UPDATED_ACCESS_KEY = "physicallyCardUpdatedAccessKey"

        /**
         * Extra key for the card handed to the overseas insurance screen along with the policy
         * response.
         */
        var KEY_SELECTED_CARD = "selectedCard"
            private set
    }
    //endregion

    //region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAnalyticsPageName(getString(R.string.site_cat_digital_cards_manage))
        setNavigationType(ToolbarAction.UP)
        binding = ActivityManageCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.manage_card_title)

        // restoreState must run first, because loadCardDetails, requestCardStatus and the
        // linked-account fragment factory all read card.
        restoreState(savedInstanceState)
        loadCardDetails()
        requestCardStatus()
        // Child fragments are attached after card is known, so the linked-account factory gets the
        // restored or incoming account id.
        setUpTempLockFragment(savedInstanceState)
        setUpLinkedAccountFragment(savedInstanceState)
        // Registers every response receiver against the activity lifecycle, which covers card
        // status, temp lock, jalroTix, insurance and replacement replies.
        registerEligibilityReceivers()

        setProgressMessage(getString(R.string.manage_card_temporary_lock_removing_progress))

        setProgressMessage(getString(R.string.manage_card_temporary_lock_removing_progress))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog still tracked so it does not outlive the activity.
        dismissLoadingDialog()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A cancel-card success is passed straight back to the caller as RESULT_OK, and the screen
        // closes without refreshing.
        if (intent.hasExtra(CancelCardSuccessActivity.CARD_CANCELLED_KEY)) {
            intent.putExtra(
                CancelCardSuccessActivity.CARD_CANCELLED_KEY,
                intent.getStringExtra(CancelCardSuccessActivity.CARD_CANCELLED_KEY)
            )
            setResult(RESULT_OK, intent)
            finish()
            return
        }
        // Returning from contact-us after an address update re-runs the eligibility check, using
        // the option that is still stored.
        if (intent.getBooleanExtra(CardReplacementContactUsActivity.addressUpdatedKey, false)) {
            requestCardReplacementEligibility()
            return
        }
        // Otherwise the new intent's card replaces the current one, which becomes null if the
        // extra is absent, and the screen fetches its status and rebinds.
        card = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        requestCardStatus()
        refreshCardDetails()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar home item is handled, and it closes the screen through
        // finishWithResult. The method returns true for every item, so the base class never sees
        // any menu selection.
        when (item.itemId) {
            android.R.id.home -> {
                finishWithResult()
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Dialogs are dropped on pause; the in-progress flags remain, and onResume uses them to
        // show the dialogs again.
        dismissLoadingDialog()
    }

    override fun onResume() {
        super.onResume()
        // Skips rebinding when the base activity is redirecting, the session has expired or the
        // activity is already closing.
        if (isRedirecting || isSessionExpired() || isFinishing) {
            return
        }
        refreshCardDetails()
        // Shows a progress dialog again for each request still marked outstanding, because onPause
        // dismissed the earlier one.
        if (cardStatusRequestPending) showCardStatusLoading()
        if (creditCardInsuranceInProgress) showInsuranceLoading()
        if (cardReplacementInProgress) showCardReplacementLoading()
        if (jalroTixInProgress) showJalroTixLoading()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the card and every in-progress flag, plus the temp lock fragment's state, so a
        // recreated activity resumes the same requests and dialogs.
        outState.putParcelable(TAG, card)
        outState.putBoolean("jalroTixInProgress", jalroTixInProgress)
        outState.putBoolean(KEY_CREDIT_CARD_INSURANCE_IN_PROGRESS, creditCardInsuranceInProgress)
        outState.putBoolean(KEY_IS_CARD_INSURANCE_ELIGIBLE, cardInsuranceEligible)
        outState.putBoolean(KEY_HAS_CARD_INSURANCE_ELIGIBILITY, hasCardInsuranceEligibility)
        outState.putBoolean(KEY_CARD_REPLACEMENT_IN_PROGRESS, cardReplacementInProgress)
        outState.putParcelable(KEY_CARD_REPLACEMENT_OPTION, cardReplacementOption)
        saveFragmentState(outState, tempLockFragment, DigitalCardTempLockFragment::class.java.name)
    }

    private fun setUpTempLockFragment(savedInstanceState: Bundle?) {
        val name = DigitalCardTempLockFragment::class.java.name
        // Reuses the saved fragment registered under its class name if one exists, and otherwise
        // builds one with TempLockFragmentFactory.
        tempLockFragment = getOrCreateFragment(
            savedInstanceState,
            name,
            R.id.manageCardTempLockContainer,
            TempLockFragmentFactory
        )
    }

    private fun setUpLinkedAccountFragment(savedInstanceState: Bundle?) {
        val name = LinkedAccountFragment::class.java.name
        // The factory lambda reads getCard(), so the fragment is created with the account id of
        // the card restored just before.
        this.linkedAccountFragment = getOrCreateFragment(
            savedInstanceState,
            name,
            R.id.manageCardLinkedAccountContainer
        ) {
            LinkedAccountFragment.newInstance(getCard()?.accountGuid)
        }
        // The linked account container is made visible every time, whether or not the fragment was
        // newly created.
        binding.linkedAccountContainer.visibility = View.VISIBLE
    }

    private fun registerCardStatusReceivers() {
        // Both card-status and temp-lock replies go to handleCardStatusResult. Each passes its own
        // action, because the ApiResponse extra is stored under the action name.
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            "au.com.brirenix.mobile.actions.card_status_request"
        ) { _, intent ->
            handleCardStatusResult(
                intent,
                "au.com.brirenix.mobile.actions.card_status_request"
            )
        }

        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            "au.com.brirenix.mobile.actions.temp_lock"
        ) { _, intent ->
            handleCardStatusResult(
                intent,
                "au.com.brirenix.mobile.actions.temp_lock"
            )
        }
    }

    private fun registerEligibilityReceivers() {
        // Card status and jalroTix receivers are registered here too, so onCreate needs only this
        // one call to listen for every reply.
        registerCardStatusReceivers()
        registerJalroTixReceiver()
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            "CreditCardTravelInsuranceEligibilityRequest"
        ) { _, intent ->
            val responseWrapper =
                intent?.getParcelableExtra<ApiResponse<*>>("CreditCardTravelInsuranceEligibilityRequest")
            val result =
                responseWrapper?.result

            // Only a successful reply changes eligibility, so a failure leaves the earlier value
            // and the tile as they were. updateCardReplacementState then shows or hides the
            // insurance tile at once.
            if (result?.isSuccess == true) {
                val eligibility = responseWrapper.body as CreditCardTravelInsuranceEligibilityResponse?
                setCardInsuranceEligible(eligibility?.isEligible == true)
                updateCardReplacementState()
            }
        }
        LifecycleAwareBroadcastReceiver(
            lifecycle, this,
            CreditCardTravelInsurancePolicyDetailRequest.actionName
        ) { _, intent ->
            val responseWrapper =
                intent?.getParcelableExtra<ApiResponse<*>>(CreditCardTravelInsurancePolicyDetailRequest.actionName)
            val result =
                responseWrapper?.result
            val response =
                responseWrapper?.body as CreditCardTravelInsuranceOverseasResponse?

            dismissLoadingDialog()
            // The dialog and the flag are cleared before the result is checked, so a failed or
            // empty reply simply ends the loading state.
            setCreditCardInsuranceInProgress(false)

            // The insurance screen opens only when the call succeeded and returned a body; it
            // receives both the policy response and the current card.
            if (result?.isSuccess == true && response != null) {
                val insuranceIntent =
                    Intent(this@ManageCardActivity, CreditCardTravelInsuranceOverseasActivity::class.java)
                insuranceIntent.putExtra(KEY_CREDIT_CARD_INSURANCE_RESPONSE, response)
                insuranceIntent.putExtra(KEY_SELECTED_CARD, getCard())
                startActivity(insuranceIntent)
            }
        }
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            "CardReplacementEligibilityRequest"
        ) { _, intent ->
            val responseWrapper =
                intent?.getParcelableExtra<ApiResponse<*>>("CardReplacementEligibilityRequest")
            // The loading state ends first, so every outcome, including a failure that opens
            // nothing, closes the dialog.
            dismissLoadingDialog()
            setCardReplacementInProgress(false)
            val apiResult = responseWrapper?.result
            if (apiResult?.isSuccess == true && responseWrapper.body != null) {
                val eligibility =
                    responseWrapper.body as CardReplacementEligibilityResponse?
                if (isReplacementEligible(getCardReplacementOption(), eligibility)) {
                    when (getCardReplacementOption()) {
                        CardIssueReason.LOST -> openSuspiciousTransactions(CardIssueReason.LOST)
                        CardIssueReason.STOLEN -> openSuspiciousTransactions(CardIssueReason.STOLEN)
                        CardIssueReason.DAMAGED -> startDamagedCardReplacement()
                        else  -> {}
                    }
                } else {
                    // When the card is ineligible, the reason that matches the chosen option,
                    // along with the address and contact flags, is sent to the contact-us screen.
                    val reason: String? =
                        getReplacementReason(getCardReplacementOption(), eligibility)
                    val isAddressUpdateRequired = eligibility?.addressUpdateRequired
                    val isAchContactPermitted = eligibility?.isAchContactPermitted
                    val contactUsIntent = Intent(this, CardReplacementContactUsActivity::class.java)
                        .putExtra(DigitalCard::class.java.canonicalName, getCard())
                        .putExtra(CardReplacementContactUsActivity.ineligibleReasonKey, reason)
                        .putExtra(KEY_CARD_REPLACEMENT_OPTION, getCardReplacementOption() as? Parcelable)
                        .putExtra(KEY_CARD_REPLACEMENT_ADDRESS_UPDATE_REQUIRED, isAddressUpdateRequired)
                        .putExtra(KEY_CARD_REPLACEMENT_IS_ACH_CONTACT_PERMITTED, isAchContactPermitted)
                    // Request code 811 is the one onActivityResult compares against to detect a
                    // change in lock state when the screen returns.
                    startActivityForResult(contactUsIntent, 811)
                }
            }
        }
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            "CardRelatedPartyListRequest"
        ) { _, intent ->
            val responseWrapper =
                intent?.getParcelableExtra<ApiResponse<*>>("CardRelatedPartyListRequest")
            // The dialog and the in-progress flag are cleared first, and a failed reply opens
            // nothing.
            dismissLoadingDialog()
            setCardReplacementInProgress(false)
            if (responseWrapper?.result?.isSuccess == true) {
                val relatedPartyResponse = responseWrapper.body as CardRelatedPartyListResponse?
                relatedPartyResponse?.let { response: CardRelatedPartyListResponse ->
                    val cards = response.relatedCards
                    // An expiring card or an empty related-card list goes straight to the summary
                    // with the whole response. For example, 0 related cards opens the
                    // what-you-need-to-know screen, and 2 cards open card selection.
                    if (response.isExpiringSoon || cards.size == 0) {
                        openReplacementWhatYouNeedToKnow(CardIssueReason.DAMAGED, response)
                    } else {
                        openCardSelection(cards)
                    }
                }
            }
        }
    }

    private fun handleReplacementOptionSelected(cardIssueReason: CardIssueReason) {
        // The option is stored before trackReplacementOption sends the eligibility request, so the
        // receiver reads the current choice.
        this.cardReplacementOption = cardIssueReason
        trackReplacementOption(cardIssueReason)
    }

    private fun trackReplacementOption(cardIssueReason: CardIssueReason) {
        // Besides tracking, this sends the eligibility request and shows its loading dialog. The
        // card type property falls back to an empty string when card is null.
        requestCardReplacementEligibility()
        val analyticsProperties = mutableMapOf(
            getString(R.string.analytics_card_replacement_card_type) to (card?.cardType ?: "")
        )
        analyticsTracker.trackAction(
            getString(
                R.string.analytics_modal_lost_stolen_damaged_interaction,
                cardIssueReason.toString()
            ), analyticsProperties
        )
    }
    //endregion

    //region UI
    private fun refreshCardDetails() {
        // The card fragment is replaced only when a card exists; with a null card the earlier
        // fragment stays.
        card?.let { card ->
            val cardFragment = DigitalCardManageFragment.newInstance(card)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(binding.cardContainer.id, cardFragment, "FragmentCard")
            transaction.commit()
        }

        // --------------------------------
        // Show Warnings
        // --------------------------------
        val warningMessage: String = when {
            // Only the first matching case sets the warning, in this order: frozen, then 2FA
            // exempt, then no secure login. For example, a frozen user without secure login sees
            // only the frozen message.
            userContext.isFrozen -> {
                getString(R.string.manage_card_frozen_message)
            }
            (userContext.isTwoFaExempt) -> {
                getString(R.string.manage_card_two_fa_exempt)
            }
            (!userContext.hasSecureLogin()) -> {
                val primaryMessage = getString(R.string.manage_card_upgrade_security)
                // Show secondary button
                binding.btnFindOutHow.visibility = View.VISIBLE
                binding.btnFindOutHow.setClickAction {
                    analyticsTracker.trackAction(getString(R.string.analytics_update_my_security_from_manage_my_cards))
                    val args: Bundle = Bundle().apply { putBoolean("Duplo", true) }
                    val navigator =
                        BaseNavigator.obtain(this@ManageCardActivity, args)
                    navigator.openUpgradeSecurity()
                }
                primaryMessage
            }
            else -> {
                val primaryMessage: String = ""
                primaryMessage
            }
        }

        // General warning
        if (!warningMessage.isBlank()) {
            binding.cardWarningGeneralTextTile.visibility = View.VISIBLE
            binding.cardWarningGeneralText.content = warningMessage
            binding.cardWarningGeneralText.title = getString(R.string.manage_card_sms_unavailable)
        } else {
            binding.cardWarningGeneralTextTile.visibility = View.GONE
        }

        // The user's digital-cards flag is used as the temporary-lock switch that the SMS, card
        // action and temp lock sections all depend on.
        val isTemporaryLockEnabled = userContext.isDigitalCardsEnabled
        bindSmsSection(isTemporaryLockEnabled)
        updateCardReplacementState()
        bindCardActions(isTemporaryLockEnabled)
        bindLinkedCardSection(isTemporaryLockEnabled)
    }

    /**
     * Shows the travel insurance row when the card is eligible for insurance.
     */
    private fun updateCardReplacementState() {
        // The row is enabled only when the card is eligible and also active digitally or
        // physically. The click listener is attached only in that case, and otherwise the row
        // stays disabled.
        if (cardInsuranceEligible) {
            binding.overseasTravelInsuranceTile.visibility = View.VISIBLE
            binding.overseasTravelInsuranceRow.isEnabled = isCardInsuranceActionable
            if (isCardInsuranceActionable) {
                binding.overseasTravelInsuranceRow.setOnClickListener(
                    DebouncedClickListener {
                        openTravelInsurance()
                    }
                )
            }
        } else {
            binding.overseasTravelInsuranceTile.visibility = View.GONE
        }
    }

    private fun bindLinkedCardSection(isTemporaryLockEnabled: Boolean) {
        // The temp lock area shows only for a digitally or physically active card. When the card
        // is not active it hides and returns before binding the fragment.
        val shouldShowAccount = isLinkedAccountVisible
        if (!shouldShowAccount) {
            binding.tempLockContainer.visibility = View.GONE
            return
        } else {
            binding.tempLockContainer.visibility = View.VISIBLE
        }
        card?.let { tempLockFragment?.bindCard(it, isTemporaryLockEnabled) }
    }

    private fun bindSmsSection(isTemporaryLockEnabled: Boolean) {
        // The details row works only when the card exists, the card has digital cards enabled and
        // the user flag is on; all three must hold.
        val digitalCardsEnabled: Boolean =
            card != null && card!!.isDigitalCardsEnabled && isTemporaryLockEnabled
        val mobileNumber: String? =
            card?.mobileNumber
        binding.viewCardDetailsRow.isEnabled = digitalCardsEnabled
        // A null or blank mobile number clears the row content, so a number from an earlier card
        // is not left on screen.
        if (mobileNumber != null && !mobileNumber.isBlank()) {
            binding.viewCardDetailsRow.content = mobileNumber
        } else {
            binding.viewCardDetailsRow.content = null
        }
        if (digitalCardsEnabled) {
            binding.viewCardDetailsRow.setOnClickListener(
                DebouncedClickListener {
                    openViewCardDetails()
                }
            )
        }
    }

    private fun openCardSelection(relatedCards: List<RelatedCard>) {
        // The cast assumes the incoming list is an ArrayList, because putParcelableArrayListExtra
        // needs that type.
        startActivity(
            Intent(this, CardReplacementSelectCardActivity::class.java)
                .putExtra(DigitalCard::class.java.canonicalName, card)
                .putExtra(KEY_CARD_REPLACEMENT_OPTION, cardReplacementOption as? Parcelable)
                .putParcelableArrayListExtra(
                    "cardReplacementCardList",
                    relatedCards as ArrayList<RelatedCard>
                )
        )
    }

    private fun bindCardActions(isTemporaryLockEnabled: Boolean) {
        // Each row's visibility depends on its own card predicate or feature flag. All of them are
        // evaluated again on every refresh.
        binding.changePinRow.visibility =
            if (canShowCardActions()) View.VISIBLE else View.GONE
        binding.manageCardSwitchCreditCardParentLayout.visibility =
            if (canShowContractVariation()) View.VISIBLE else View.GONE
        binding.activateCardRow.visibility =
            if (canActivateCard()) View.VISIBLE else View.GONE
        binding.jalroTixRow.visibility =
            if (card?.isCardConnectionEligible == true) View.VISIBLE else View.GONE
        binding.cancelCardRow.visibility =
            if (card?.isCancellable == true) View.VISIBLE else View.GONE
        binding.addToGooglePayRow.visibility =
            if (canUseGooglePay()) View.VISIBLE else View.GONE
        // The activate and change-PIN listeners are attached only when the flag is on, and the
        // rows are disabled to match a few lines below.
        if (isTemporaryLockEnabled) {
            binding.activateCardRow.setOnClickListener(
                DebouncedClickListener {
                    showActivateCardDialog()
                }
            )
            binding.changePinRow.setOnClickListener(
                DebouncedClickListener {
                    openChangePin()
                }
            )
        }

        binding.debitReplacementRow.setOnClickListener(
            DebouncedClickListener {
                showReplacementOptions()
            }
        )
        binding.manageCardSwitchCreditCardParentLayout.setClickAction {
            val args = Bundle()
            // An empty string is passed when there is no card account id.
            args.putString("accountGuid", getCard()?.accountGuid ?: "")
            val navigator = BaseNavigator.obtain(this, args)
            navigator.openSwitchCard()
        }
        binding.changePinRow.isEnabled = isTemporaryLockEnabled
        binding.activateCardRow.isEnabled = isTemporaryLockEnabled
        // The jalroTix row is enabled only for a card that is active digitally or physically. Its
        // listener is attached only when it is enabled.
        val isCardUpdateEnabled: Boolean = card?.isDigitallyActive == true
                || card?.isPhysicallyActive == true
        binding.jalroTixRow.isEnabled = isCardUpdateEnabled
        if (isCardUpdateEnabled) {
            binding.jalroTixRow.setOnClickListener(
                DebouncedClickListener {
                    openJalroTix()
                }
            )
        }
        if (card?.isCancellable == true) {
            binding.cancelCardRow.setOnClickListener(
                DebouncedClickListener {
                    openCancelCard()
                }
            )
        }
    }

    private fun canUseGooglePay(): Boolean {
        // Depends only on the feature flag, not on the card.
        return featureToggles.isEnabled(FeatureFlag.feature_card_connections_google_pay)
    }

    private fun canShowCardActions(): Boolean {
        // Card actions and activation are exclusive whenever actions are available. For example,
        // if activation is required, change PIN is hidden and activate card is shown.
        return card != null && card!!.isCardActionsAvailable && !card!!.isActivationRequired
    }

    private fun canActivateCard(): Boolean {
        return card?.isActivationRequired == true
    }

    private fun canShowContractVariation(): Boolean {
        // All four conditions are required. The blocked check compares with false, so a null card
        // or a null flag keeps the row hidden.
        return (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_credit_card_contract_variation)
                && card?.isCreditCard == true
                && canShowTravelInsurance()
                && card?.isContractVariationBlocked == false)
    }

    private fun canShowTravelInsurance(): Boolean {
        // All three travel insurance flags on the card must be true, and a null card gives false.
        return card != null
                && card!!.isTravelInsuranceAvailable
                && card!!.isTravelInsuranceEligible
                && card!!.isOverseasTravelEnabled
    }

    private val isLinkedAccountVisible: Boolean
        get() = card?.isDigitallyActive == true || card?.isPhysicallyActive == true
    //endregion

    //region data
    private fun loadCardDetails() {
        val accountGuid = card?.accountGuid
        // No request is sent when there is no account id or eligibility is already known; the tile
        // then depends only on restored state.
        if (!accountGuid.isNullOrEmpty() && !hasCardInsuranceEligibility) {
            val request = CreditCardTravelInsuranceEligibilityRequest(userContext.userSummary.customerGuid, accountGuid)
            RequestDispatcher.getInstance(TAG).send(BrirenixApplication.getAppContext(), request)
        }
    }
    //endregion

    private fun restoreState(savedInstanceState: Bundle?) {
        // Restore state.
        if (savedInstanceState != null) {
            // Saved state wins over the intent: on recreation every flag and the option come from
            // the bundle. On a fresh start, card is read from the intent and the flags keep their
            // false defaults.
            card = savedInstanceState.getParcelable(TAG)
            jalroTixInProgress =
                savedInstanceState.getBoolean("jalroTixInProgress")
            creditCardInsuranceInProgress =
                savedInstanceState.getBoolean(KEY_CREDIT_CARD_INSURANCE_IN_PROGRESS)
            cardInsuranceEligible = savedInstanceState.getBoolean(KEY_IS_CARD_INSURANCE_ELIGIBLE)
            hasCardInsuranceEligibility =
                savedInstanceState.getBoolean(KEY_HAS_CARD_INSURANCE_ELIGIBILITY)
            cardReplacementInProgress =
                savedInstanceState.getBoolean(KEY_CARD_REPLACEMENT_IN_PROGRESS)
            cardReplacementOption = savedInstanceState.getParcelable(KEY_CARD_REPLACEMENT_OPTION)
        } else {
            card = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        }
    }

    //region navigation
    private fun openViewCardDetails() {
        analyticsTracker.trackAction(getString(R.string.analytics_manage_card_view_details))
        // A card that still needs digital activation is sent to the activation splash instead of
        // the details view.
        if (card?.isDigitalActivationRequired == true) {
            startCardActivity(DigitalActivationSplashActivity::class.java)
        } else {
            startCardActivity(ViewCardDetailsActivity::class.java)
        }
    }

    private fun openChangePin() {
        analyticsTracker.trackFeature(getString(R.string.analytics_change_pin_feature_name))
        analyticsTracker.trackAction(getString(R.string.analytics_manage_card_set_pin))
        val intent = Intent(this, ChangeCardPinActivity::class.java)
        // The change-PIN screen gets the card and options whose access key is the card id, or an
        // empty string when there is none.
        startActivity(
            intent.putExtra(DigitalCard::class.java.canonicalName, card)
                .putExtra(
                    "cardActivateChangePinOptions",
                    ActivateCardChangePinOptions(accessKey = card?.cardId ?: "")
                )
        )
    }

    private fun openCancelCard() {
        analyticsTracker.trackAction(getString(R.string.analytics_manage_card_cancel_card_interaction))
        startCardActivity(CancelCardSplashActivity::class.java)
    }

    private fun openSuspiciousTransactions(option: CardIssueReason?) {
        // Started for a result with code 811 so that onActivityResult can check lock state on
        // return.
        startActivityForResult(
            Intent(this, CardReplacementSuspiciousTransactionsActivity::class.java)
                .putExtra(KEY_CARD_REPLACEMENT_OPTION, option as? Parcelable)
                .putExtra(DigitalCard::class.java.canonicalName, card),
            811
        )
    }

    private fun requestCardReplacementEligibility() {
        // Sends an empty id when there is no card. The dialog is shown and the flag set so that
        // onResume can show the dialog again until the receiver clears it.
        val cardId = card?.cardId ?: ""
        val request = CardReplacementEligibilityRequest(cardId)
        RequestDispatcher.getInstance(TAG).send(BrirenixApplication.getAppContext(), request)
        showCardReplacementLoading()
        cardReplacementInProgress = true
    }

    /**
     * Non-credit cards and credit cards flagged as sole cards go straight to the replacement
     * summary; otherwise the related cards of the account are requested first.
     */
    private fun startDamagedCardReplacement() {
        // A null card fails both checks and then returns at the account id line, so nothing opens.
        // A debit card, or a credit card with a sole cardholder, skips the related-party request.
        if (card?.isCreditCard == false) {
            openReplacementWhatYouNeedToKnow(CardIssueReason.DAMAGED)
            return
        }
        if (card?.isCreditCard == true && card?.isSoleCardholder == true) {
            openReplacementWhatYouNeedToKnow(CardIssueReason.DAMAGED)
            return
        }
        val accountGuid = card?.accountGuid ?: return
        // The flag is set without a loading dialog, because the eligibility receiver has just
        // dismissed the earlier one.
        cardReplacementInProgress = true
        // Sent under a separate dispatcher instance name and with the activity as context. The
        // reply arrives at the CardRelatedPartyListRequest receiver.
        RequestDispatcher.getInstance("CardReplacementSelectCardActivity")
            .send(this, CardRelatedPartyListRequest(accountGuid))
    }

    private fun openTravelInsurance() {
        // The actual navigation happens later in the policy detail receiver, once the response
        // arrives.
        requestTravelInsurance()
        analyticsTracker.trackAction(getString(R.string.analytics_manage_my_card_overseas_travel_insurance_interaction))
    }

    private fun openJalroTix() {
        analyticsTracker.trackAction(getString(R.string.analytics_manage_card_card_connections_interaction))
        // The request is sent even when card is null, with a null id. handleJalroTixResult opens
        // the list screen on success.
        val request = JalroTixListRequest(card?.cardId)
        RequestDispatcher.getInstance(TAG)
            .send(BrirenixApplication.getAppContext(), request)
        jalroTixInProgress = true
        showJalroTixLoading()
    }
    //endregion

    //region progress dialog
    private fun showActivateCardDialog() {
        analyticsTracker.trackAction(getString(R.string.analytics_manage_card_activate_card))
        setAnalyticsPageName(getString(R.string.analytics_manage_card_activate_card_modal_page_name))
        analyticsTracker.trackPage(getString(R.string.analytics_manage_card_activate_card_modal_page_name))
        SystemHelper(this)
            .showDialog(
                getString(R.string.manage_card_activate_dialog_title),
                getString(R.string.manage_card_activate_dialog_message),
                getString(R.string.manage_card_activate_dialog_decline),
                { _: DialogInterface?, _: Int ->
                    analyticsTracker.trackAction(getString(R.string.analytics_manage_card_activate_card_modal_not_yet))
                    // Offer digital activation if eligible
                    if (card?.isDigitalCardsEnabled == true && userContext.isDigitalCardsEnabled && card?.isDigitalActivationRequired == true) {
                        showDigitalActivationDialog()
                    }
                },
                getString(R.string.manage_card_activate_dialog_accept),
                { _: DialogInterface?, _: Int ->
                    analyticsTracker.trackAction(getString(R.string.analytics_manage_card_activate_card_modal_yes))
                    // Accepting opens expiry confirmation with the card and an access key taken
                    // from the card id.
                    val intent =
                        Intent(this, ConfirmCardExpiryActivity::class.java)
                    intent.putExtra(
                        DigitalCard::class.java.canonicalName,
                        card
                    )
                        .putExtra(
                            "cardActivateChangePinOptions",
                            ActivateCardChangePinOptions(accessKey = card?.cardId ?: "")
                        )
                    startActivity(intent)
                })
    }

    private fun showDigitalActivationDialog() {
        SystemHelper(this)
            .showDialog(
                getString(R.string.manage_card_activate_digital_card_dialog_title),
                getString(R.string.manage_card_activate_digital_card_dialog_message),
                getString(R.string.generic_message_notext),
                null,
                getString(R.string.generic_message_yestext),
                { _: DialogInterface?, _: Int ->
                    analyticsTracker.trackAction(getString(R.string.analytics_manage_card_view_details))
                    // Only the yes button has an action; no does nothing beyond closing the
                    // dialog.
                    startCardActivity(DigitalActivationSplashActivity::class.java)
                })
    }

    private fun showReplacementOptions() {
        val target =
            CardReplacementModalBottomSheet()
        // Each bottom sheet choice goes through handleReplacementOptionSelected, which stores the
        // reason and starts the eligibility check.
        target.lostAction = {
            handleReplacementOptionSelected(CardIssueReason.LOST)
        }
        target.stolenAction = {
            handleReplacementOptionSelected(CardIssueReason.STOLEN)
        }
        target.damagedAction = {
            handleReplacementOptionSelected(CardIssueReason.DAMAGED)
        }
        target.show(
            supportFragmentManager,
            "card_replacement_modal_bottom_sheet"
        )
        analyticsTracker.trackAction(getString(R.string.analytics_lost_stolen_damaged_interaction))
    }

    private fun showCardStatusLoading() {
        val message = getString(R.string.generic_message_loading)
        val filter = "au.com.brirenix.mobile.actions.card_status_request"
        val builder = ReceiverProgressDialogBuilder(
            this
        )
        builder.addAction(message, filter)
        // Cannot be cancelled, so it stays until dismissed or until the activity pauses.
        builder.setCancelableFlag(false)
        builder.create()
        builder.show()
        loadingDialog = builder
    }

    private fun showInsuranceLoading() {
        val message = getString(R.string.credit_card_travel_insurance_overseas_loading)
        val filter = CreditCardTravelInsurancePolicyDetailRequest.actionName
        val builder = ReceiverProgressDialogBuilder(
            this
        )
        builder.addAction(message, filter)
        // This is the only cancelable loading dialog. Cancelling clears the flag so onResume does
        // not show the dialog again, and it asks the dispatcher to cancel.
        builder.setCancelableFlag(true)
        builder.setOnCancelListener { _ ->
            creditCardInsuranceInProgress = false
            RequestDispatcher.getInstance(TAG).cancel(this)
        }
        builder.create()
        builder.show()
        loadingDialog = builder
    }

    private fun requestTravelInsurance() {
        // The flag is set before the dialog is shown and the request sent, so a pause in between
        // still leads to the dialog being shown again.
        setCreditCardInsuranceInProgress(true)
        showInsuranceLoading()
        RequestDispatcher.getInstance(TAG).send(
            BrirenixApplication.getAppContext(),
            CreditCardTravelInsurancePolicyDetailRequest(userContext.userSummary.customerGuid)
        )
    }

    private fun showCardReplacementLoading() {
        // Dismisses any existing dialog first, since the reference is about to be overwritten.
        dismissLoadingDialog()
        val message = getString(R.string.generic_message_loading)
        val filter = "CardReplacementEligibilityRequest"
        val builder = ReceiverProgressDialogBuilder(
            this
        )
        builder.addAction(message, filter)
        builder.setCancelableFlag(false)
        builder.create()
        builder.show()
        loadingDialog = builder
    }

    private fun showJalroTixLoading() {
        val message = getString(R.string.generic_message_loading)
        val filter = "au.com.brirenix.mobile.actions.card_connections_list_request"
        val builder = ReceiverProgressDialogBuilder(
            this
        )
        // Bound to the same action string that registerJalroTixReceiver listens for.
        builder.addAction(message, filter)
        builder.setCancelableFlag(false)
        builder.create()
        builder.show()
        loadingDialog = builder
    }
    //endregion
    private fun openReplacementWhatYouNeedToKnow(
        reason: CardIssueReason,
        relatedParty: CardRelatedPartyListResponse = CardRelatedPartyListResponse()
    ) {
        // Every caller marks the replacement as covering all cards. The related-party response
        // defaults to an empty one when the caller has none.
        startActivity(Intent(this, CardReplacementWhatYouNeedToKnowActivity::class.java)
            .putExtra(DigitalCard::class.java.canonicalName, card)
            .putExtra(KEY_CARD_REPLACEMENT_OPTION, reason as? Parcelable)
            .putExtra("isReplacingAllCards", true)
            .putExtra("cardReplacementRelatedParty", relatedParty))
    }

    private fun requestCardStatus() {
        // Sends a null id when there is no card, and marks the status as pending for onResume.
        val request = CardStatusRequest(card?.cardId)
        RequestDispatcher.getInstance(TAG)
            .send(BrirenixApplication.getAppContext(), request)
        cardStatusRequestPending = true
    }

    private fun startCardActivity(cls: Class<*>) {
        val intent = Intent(this, cls)
        // Every screen opened this way receives the current card under its canonical class name
        // key.
        intent.putExtra(DigitalCard::class.java.canonicalName, card)
        startActivity(intent)
    }

    fun finishWithResult() {
        // Guards against setting the result and finishing twice.
        if (isFinishing) {
            return
        }
        val intent = Intent()
        // Both checks can add to the same intent; for example, a card active both ways returns
        // both keys. If neither holds, setResult is never called here.
        if (card?.isDigitallyActive == true) {
            intent.putExtra(DIGITALLY_CARD_UPDATED_ACCESS_KEY, card?.cardId)
            setResult(RESULT_OK, intent)
        }

        if (card?.isPhysicallyActive == true) {
            intent.putExtra(PHYSICALLY_CARD_UPDATED_ACCESS_KEY, card?.cardId)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    private fun registerJalroTixReceiver() {
        // Registered from registerEligibilityReceivers and released together with the activity
        // lifecycle.
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            "au.com.brirenix.mobile.actions.card_connections_list_request"
        ) { _, intent ->
            handleJalroTixResult(intent)
        }
    }

    private fun handleCardStatusResult(intent: Intent?, action: String) {
        val response = intent?.getParcelableExtra<ApiResponse<*>>(action)
        // The pending flag clears on any reply. On success the card is updated when a body exists,
        // and the screen is rebuilt even if the body was null.
        cardStatusRequestPending = false
        if (response?.result?.isSuccess == true) {
            val cardStatus = response.body as CardStatusResponse?
            if (cardStatus != null) {
                card?.updateStatus(cardStatus)
            }
            refreshCardDetails()
        }
    }

    private fun handleJalroTixResult(intent: Intent?) {
        val responseWrapper = intent?.getParcelableExtra<ApiResponse<*>>(
            "au.com.brirenix.mobile.actions.card_connections_list_request"
        )
        // Clears the flag on any reply; the list screen opens only on success, with the card and
        // the response body.
        jalroTixInProgress = false
        if (responseWrapper?.result?.isSuccess == true) {
            startActivity(Intent(this, JalroTixListActivity::class.java)
                .putExtra(DigitalCard::class.java.canonicalName, card)
                .putExtra(
                    JalroTixListResponse::class.java.canonicalName,
                    responseWrapper.body as JalroTixListResponse?
                )
            )
        }
    }

    /**
     * Insurance can be acted on only when the card is eligible and active digitally or physically.
     */
    val isCardInsuranceActionable: Boolean
        get() = cardInsuranceEligible && (card?.isDigitallyActive == true || card?.isPhysicallyActive == true)

    fun isReplacementEligible(
        replacementOption: CardIssueReason?,
        eligibilityResponse: CardReplacementEligibilityResponse?
    ): Boolean =
        when (replacementOption) {
            // Lost and stolen share one eligibility flag. A null response or an unhandled option
            // gives false, which routes the flow to contact-us.
            CardIssueReason.LOST -> eligibilityResponse?.isEligibleLostStolen
                ?: false

            CardIssueReason.STOLEN -> eligibilityResponse?.isEligibleLostStolen
                ?: false

            CardIssueReason.DAMAGED -> eligibilityResponse?.isEligibleDamaged
                ?: false

            else -> false
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result from any request code, or an OK result carrying the SMS exit extra,
        // rebinds the screen and clears the temp lock removing state.
        if (resultCode == RESULT_CANCELED
            || (resultCode == RESULT_OK && data != null && data.hasExtra("PROPERTY_SMS_EXIT"))
        ) {
            refreshCardDetails()
            tempLockFragment?.setRemovingTempLock(false)
        } else if (requestCode == 811 && resultCode == RESULT_OK) {
            // A missing extra reads as false. For example, lockStatus true against a card with
            // isLocked false differs, so the screen refreshes and fetches the card status again.
            val currentCardLockStateIsLocked =
                data?.getBooleanExtra("lockStatus", false)
            if (currentCardLockStateIsLocked != card?.isLocked) {
                refreshCardDetails()
                requestCardStatus()
            }
        }
    }

    fun setCardInsuranceEligible(cardInsuranceEligible: Boolean) {
        this.cardInsuranceEligible = cardInsuranceEligible
    }

    fun setCardReplacementInProgress(cardReplacementInProgress: Boolean) {
        this.cardReplacementInProgress = cardReplacementInProgress
    }

    fun setCreditCardInsuranceInProgress(creditCardInsuranceInProgress: Boolean) {
        this.creditCardInsuranceInProgress = creditCardInsuranceInProgress
    }

    override fun onBackPressed() {
        // Back follows the same result path as the toolbar home button.
        finishWithResult()
    }

    fun getReplacementReason(
        replacementOption: CardIssueReason?,
        response: CardReplacementEligibilityResponse?
    ): String? {
        var responseReason: String? = null
        // Mirrors isReplacementEligible: lost and stolen read the same reason field, and any other
        // option returns null.
        when (replacementOption) {
            CardIssueReason.LOST -> {
                responseReason = response?.ineligibleLostStolenReason
            }

            CardIssueReason.STOLEN -> {
                responseReason = response?.ineligibleLostStolenReason
            }

            CardIssueReason.DAMAGED -> {
                responseReason = response?.ineligibleDamagedReason
            }

            else -> {}
        }
        return responseReason
    }

    fun getCardReplacementOption(): CardIssueReason? {
        return cardReplacementOption
    }

    /**
     * Public accessor used by the fragment factory lambda, the insurance and replacement flows,
     * and the switch-card action.
     */
    fun getCard(): DigitalCard? {
        return card
    }

}
