/*
 * Builds the screen that tells the user what to do next after a card replacement request: how to
 * get in touch, whether they may update their postal address, and whether the card can be
 * temporarily locked. The card and issue reason come from the launching intent, and they pick
 * which replacement fragment goes into the main container. The temp lock section is drawn by a
 * separate fragment. `refreshUi` recomputes button visibility, the address section and the lock
 * section from the card, the intent flags and the user session. It runs on resume, on a new
 * intent, after a returned activity result and after a successful temp lock broadcast.
 */
package au.com.brirenix.mobile.activity.cardReplacement

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.ChatActivity
import au.com.brirenix.mobile.activity.ContactDetailsActivity
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.components.CardReplacementErrorFragment
import au.com.brirenix.mobile.components.CardReplacementOptionFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.DigitalCardTempLockFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.ReplacementOptionFragment
import app.activity.BaseNavigator
import analytics.AnalyticsScreen
import app.base.ApiResponse
import app.binding.CardReplacementContactUsBinding
import app.features.FeatureFlag
import app.response.CardStatusResponse
import app.ui.ext.getOrCreateFragment
import app.ui.ext.saveFragmentState
import app.ui.ext.setNavigateButton
import app.util.FeatureToggles
import payments.CardIssueReason
import payments.DigitalCard

/**
 * Needs `readIntentAndSetupToolbar` to run before anything touches `binding`, because `binding` is
 * lateinit and only inflated there.
 */
class CardReplacementContactUsActivity : BaseActivity(), AnalyticsScreen {

    private lateinit var binding: CardReplacementContactUsBinding

    /**
     * Null when the intent carries no card; most branches below then fall back to the non-credit,
     * lock-hidden paths.
     */
    private var digitalCard: DigitalCard? = null
    private var issueReason: CardIssueReason? = null
    private var tempLockFragment: DigitalCardTempLockFragment? = null

    private var replacementOptionFragment: ReplacementOptionFragment? = null
    private var errorFragment: CardReplacementErrorFragment? = null
    private var debitReplacementFragment: CardReplacementOptionFragment? = null

    private var tempLockPending: Boolean = false
    /**
     * Stays true once the lock tile has been bound, so a later loss of eligibility shows the
     * fragment's disabled state instead of removing the tile.
     */
    private var lockFragmentShown: Boolean = false
    private val featureToggles = FeatureToggles.getInstance()

    private fun refreshUi() {
        // `isAch() != false` is true for an ACH card and also when `digitalCard` is null, since
        // `null != false`. A null card with no ACH contact permission therefore gets only the Got
        // it button. Setting the visibilities only happens in the first branch, and
        // `showContactOptions` only attaches click listeners.
        if (digitalCard?.isAch() != false && !isAchContactPermitted()) {
            binding.btnCardReplacementMessageUs.visibility = View.GONE
            binding.txtCardReplacementContactUs.visibility = View.GONE
            binding.btnCardReplacementGotIt.visibility = View.VISIBLE
            bindGotItButton()
        } else {
            showContactOptions()
        }

        configureAddressSection()

        // Locking is enabled only when every check passes: the service refresh has finished, the
        // user is not marked SMS-code exempt, and two-factor verification is still needed. A null
        // 2FA details object counts as not exempt.
        val serverSyncComplete = !userContext.isServiceRefreshing()
        val canLockCard = serverSyncComplete &&
            userContext.getUserSummary().getTwoFaDetails()?.isSmsCodeExempt() != true &&
            userContext.getUserSummary().needsTwoFaVerification()

        setLockSection(canLockCard)
    }

    /**
     * Picks one of three states for the lock tile: bound and visible, shown but disabled, or gone.
     */
    private fun setLockSection(canLockCard: Boolean) {
        if (isLockAllowed()) {
            binding.cardReplacementTempLockContainerTile.visibility = View.VISIBLE
            digitalCard?.let { card ->
                val lockMessage = when {
                    card.isCredit() && card.isConsolidated().not() && card.isAch() -> {
                        getString(R.string.non_consolidated_credit_ach_replacement_lock_text)
                    }
                    card.isCredit() && card.isConsolidated().not() && card.isAch().not() -> {
                        getString(
                            R.string.non_consolidated_credit_replacement_suspicious_transactions_lock_card_text
                        )
                    }
                    else -> {
                        getString(R.string.debit_and_consolidated_replacement_suspicious_transactions_lock_card_text)
                    }
                }
                // Uses a safe call because the fragment is only attached in `onCreate` after the
                // receiver is registered; until then, binding is skipped.
                tempLockFragment?.bindCard(
                    selectedCard = card,
                    enabled = canLockCard,
                    showContactText = true,
                    cardIssueReason = issueReason,
                    message = lockMessage
                )
            }
            lockFragmentShown = true
        } else {
            if (lockFragmentShown) {
                tempLockFragment?.showTempLockDisabled()
            } else {
                binding.cardReplacementTempLockContainerTile.visibility = View.GONE
            }
        }
    }

    private fun configureAddressSection() {
        // Both the feature flag and the intent extra must be true; a missing extra defaults to
        // false and hides the button.
        val showUpdateAddressButton = featureToggles.isEnabled(FeatureFlag.feature_card_management_lsd_update_irregular_address) &&
            intent.getBooleanExtra(ManageCardActivity.KEY_CARD_REPLACEMENT_ADDRESS_UPDATE_REQUIRED, false)
        if (showUpdateAddressButton) {
            binding.btnCardReplacementUpdatePostalAddress.visibility = View.VISIBLE
            binding.btnCardReplacementUpdatePostalAddress.setOnClickListener(
                DebouncedClickListener {
                    analyticsTracker.trackInteractionWithParams(
                        getString(
                            R.string.analytics_card_replacement_update_postal_address_interaction,
                            issueReason.toString()
                        ),
                        digitalCard?.let {
                            mapOf(
                                getString(R.string.analytics_card_replacement_card_type) to it.getCardType()
                            )
                        }
                    )
                    // Request code 812 is matched again in `onActivityResult` to detect the return
                    // from contact details.
                    startActivityForResult(
                        Intent(
                            this,
                            ContactDetailsActivity::class.java
                        ).putExtra("BUNDLE_SELECTED_CARD_ACCOUNT_KEY", digitalCard?.getAccountKey()),
                        812
                    )
                }
            )
        } else {
            binding.btnCardReplacementUpdatePostalAddress.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The combined `CLEAR_TOP` and `SINGLE_TOP` flags bring an existing `ManageCardActivity`
        // to the front and clear the activities above it, delivering `addressUpdated=true` through
        // its `onNewIntent`.
        if (requestCode == 812 && resultCode == Activity.RESULT_OK) {
            val intent = Intent(this, ManageCardActivity::class.java)
                .putExtra(addressUpdatedKey, true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
        // Runs for every result code, including cancelled ones, so the screen reflects any state
        // that changed while the other activity was open.
        refreshUi()
    }

    private fun readIntentAndSetupToolbar() {
        // The safe cast leaves `issueReason` null when the extra is missing or of another
        // Parcelable type. `issueReason.toString()` then yields the text "null" in the analytics
        // page name.
        issueReason = intent.getParcelableExtra<Parcelable>(REQUEST_OPTION_KEY) as? CardIssueReason

        digitalCard = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        analyticsTracker.trackPageView(
            getString(
                R.string.analytics_card_replacement_whats_next_page_name,
                issueReason.toString()
            ),
            digitalCard?.let {
                mapOf(
                    getString(R.string.analytics_card_replacement_card_type) to it.getCardType()
                )
            }
        )

        // Must come before the fragment setup in `onCreate`, because the fragment container ids
        // live in this layout.
        binding = CardReplacementContactUsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbar.setNavigateButton(iconId = R.drawable.action_ui_backchevron_24) { onBackPressed() }
        // The "what's next" header is the default; an ineligible reason in the intent switches to
        // the error header.
        setTitle(getString(R.string.card_replacement_whats_next_header))
        if (intent.getStringExtra(ineligibleReasonKey) != null) {
            setTitle(getString(R.string.card_replacement_whats_next_error_header))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When `isRecreating` is true, all the setup below is skipped, including inflating
        // `binding`.
        if (isRecreating) {
            return
        }

        // Order matters: the intent must be read first, because `setupFragment` branches on
        // `digitalCard`. The receiver is registered before `addTempLockFragment`.
        readIntentAndSetupToolbar()
        setupFragment(savedInstanceState)

        registerTempLockReceiver()

        addTempLockFragment(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the card is taken from the new intent. `issueReason`, the ACH permission and the
        // address flag are still read through `getIntent()`, which is not replaced here.
        digitalCard = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        refreshUi()
    }

    override fun onResume() {
        super.onResume()
        refreshUi()
    }

    /**
     * The card is stored under the `ManageCardActivity` canonical name and the reason under
     * `REQUEST_OPTION_KEY`. The temp lock fragment is saved under its class name, the same key
     * `addTempLockFragment` passes to `getOrCreateFragment`.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(MANAGE_CARD_CLASS_NAME, digitalCard)
        outState.putParcelable(REQUEST_OPTION_KEY, issueReason)
        saveFragmentState(outState, tempLockFragment, DigitalCardTempLockFragment::class.java.name)
    }

    /**
     * Example: an ACH credit card with no contact permission gets the replacement option fragment.
     * A credit card that is non-ACH, or ACH with permission, gets the error fragment. A debit
     * card, or a null card, gets the debit fragment. All three share one container.
     */
    private fun setupFragment(bundle: Bundle?) {
        if (digitalCard?.isCredit() == true) {
            if (digitalCard?.isAch() == true && !isAchContactPermitted()) {
                addReplacementOptionFragment(bundle)
            } else {
                addErrorFragment(bundle)
            }
        } else {
            addDebitFragment(bundle)
        }
    }

    /******************************* CONTACT US *****************************/
    private fun showContactOptions() {
        bindMessageUsButton()
        bindContactUsButton()
    }

    private fun bindContactUsButton() {
        with(binding.txtCardReplacementContactUs) {
            setOnClickListener(
                DebouncedClickListener {
                    // Opens support before logging the interaction. A null `issueReason` is passed
                    // to `getString` as a format argument and is formatted as "null".
                    BaseNavigator.obtain(this@CardReplacementContactUsActivity).openSupport()
                    analyticsTracker.trackInteractionWithParams(
                        getString(
                            R.string.analytics_card_replacement_contact_us_interaction,
                            issueReason?.toString()
                        ),
                        digitalCard?.let {
                            mapOf(
                                getString(R.string.analytics_card_replacement_card_type) to it.getCardType()
                            )
                        }
                    )
                }
            )
        }
    }

    private fun addReplacementOptionFragment(savedInstanceState: Bundle?) {
        replacementOptionFragment = getOrCreateFragment(
            savedState = savedInstanceState,
            fragmentKey = ReplacementOptionFragment::class.java.name,
            containerId = R.id.card_replacement_contact_us_fragment_parent,
            createNewInstance = {
                ReplacementOptionFragment.newInstance(issueReason)
            }
        )
    }

    private fun addErrorFragment(savedInstanceState: Bundle?) {
        errorFragment = getOrCreateFragment(
            savedState = savedInstanceState,
            fragmentKey = CardReplacementErrorFragment::class.java.name,
            containerId = R.id.card_replacement_contact_us_fragment_parent,
            createNewInstance = {
                CardReplacementErrorFragment.newInstance(
                    replacementOption = issueReason,
                    errorMessage = intent.getStringExtra(ineligibleReasonKey)
                )
            }
        )
    }

    private fun addDebitFragment(savedInstanceState: Bundle?) {
        debitReplacementFragment = getOrCreateFragment(
            savedState = savedInstanceState,
            fragmentKey = CardReplacementOptionFragment::class.java.name,
            containerId = R.id.card_replacement_contact_us_fragment_parent,
            createNewInstance = {
                CardReplacementOptionFragment.newInstance(
                    replacementOption = issueReason,
                    errorMessage = intent.getStringExtra(ineligibleReasonKey)
                )
            }
        )
    }

    private fun addTempLockFragment(savedInstanceState: Bundle?) {
        tempLockFragment = getOrCreateFragment(
            savedState = savedInstanceState,
            fragmentKey = DigitalCardTempLockFragment::class.java.name,
            containerId = R.id.cardReplacementTempLockContainer,
            createNewInstance = {
                DigitalCardTempLockFragment.newInstance()
            }
        )
    }

    /**
     * The receiver is bound to the activity lifecycle, so registration and removal follow it
     * without a manual unregister. The same action string is used both as the broadcast action and
     * as the extra key for the response.
     */
    private fun registerTempLockReceiver() {
        // Register callback for Temp Lock
        LifecycleAwareBroadcastReceiver(
            lifecycle = lifecycle,
            context = this,
            action = "au.com.brirenix.mobile.actions.temp_lock"
        ) { _, intent ->
            val lockCardResponse: ApiResponse<*>? = intent?.getParcelableExtra(
                "au.com.brirenix.mobile.actions.temp_lock"
            )
            tempLockPending = false
            // A missing response or missing status counts as failure. On failure, only
            // `tempLockPending` changes and the UI is left as it was.
            val success = lockCardResponse?.status?.isSuccess() ?: false
            if (success) {
                (lockCardResponse?.body as CardStatusResponse?)?.let { cardStatusResponse ->
                    digitalCard?.updateStatus(cardStatusResponse)
                }
                // Runs after the card status update, so the locked card now fails `isLockAllowed`
                // and the tile switches to its disabled state.
                refreshUi()
            }
        }
    }

    /**
     * Returns false for a DAMAGED issue reason, a null card or an already locked card. Otherwise
     * it returns true only for a debit card that allows either a temp lock or a suspicious lock.
     */
    private fun isLockAllowed(): Boolean {
        val card = digitalCard
        val isLockAllowed: Boolean
        // temp lock cant be applied for DAMAGED cards

        if (issueReason == CardIssueReason.DAMAGED ||
            card == null ||
            card.isLocked()
        ) {
            isLockAllowed = false
        } else {
            isLockAllowed = when {
                card.isDebit() && card.isTempLockAllowed() -> true
                card.isDebit() && card.isSuspiciousAllowed() -> true
                else -> false
            }
        }
        return isLockAllowed
    }

    private fun isAchContactPermitted(): Boolean {
        // Defaults to false when the launcher did not set the extra.
        return intent.getBooleanExtra(ManageCardActivity.KEY_CARD_REPLACEMENT_IS_ACH_CONTACT_PERMITTED, false)
    }

    private fun bindMessageUsButton() {
        with(binding.btnCardReplacementMessageUs) {
            setOnClickListener(
                DebouncedClickListener {
                    // Users whose primary PAN is not matched are sent to general support instead
                    // of chat.
                    if (!userContext.isPrimaryPanMatched()) {
                        BaseNavigator.obtain(this@CardReplacementContactUsActivity).openSupport()
                    } else {
                        val intent = Intent(this@CardReplacementContactUsActivity, ChatActivity::class.java)
                        startActivity(intent)
                    }

                    analyticsTracker.trackInteractionWithParams(
                        getString(
                            R.string.analytics_card_replacement_message_us_interaction,
                            issueReason?.toString()
                        ),
                        digitalCard?.let {
                            mapOf(
                                getString(R.string.analytics_card_replacement_card_type) to it.getCardType()
                            )
                        }
                    )
                }
            )
        }
    }

    private fun bindGotItButton() {
        with(binding.btnCardReplacementGotIt) {
            setOnClickListener(
                DebouncedClickListener {
                    // Routes through `onBackPressed` so the lock status result is set before the
                    // screen closes.
                    onBackPressed()
                }
            )
        }
    }

    override fun onBackPressed() {
        val data = Intent()
        // Reports the card's current lock state, which may have changed after a lock broadcast in
        // this screen. It is null when there is no card.
        data.putExtra("lockStatus", digitalCard?.isLocked())
        setResult(Activity.RESULT_OK, data)
        finish()
        super.onBackPressed()
    }

    companion object {
        private val MANAGE_CARD_CLASS_NAME = ManageCardActivity::class.java.canonicalName
        private const val INELIGIBLE_REASON_KEY = "CardReplacementIneligibleReason"
        private const val REQUEST_OPTION_KEY = "cardReplacementRequestOption"
        private const val ADDRESS_UPDATED_KEY = "addressUpdated"
        /**
         * Exposed so other screens can use the same extra keys when building the intent for this
         * activity or reading the result from it.
         */
        val ineligibleReasonKey: String
            get() = INELIGIBLE_REASON_KEY
        val addressUpdatedKey: String
            get() = ADDRESS_UPDATED_KEY
    }
}
