/*
 * Asks whether the user has seen suspicious transactions on the card being replaced, then sends
 * them to the next screen. onCreate reads the card and replacement reason from intent extras, and
 * they are passed on unchanged under the same keys. Answering no opens the what-you-need-to-know
 * screen. Answering yes opens contact-us at once, unless the card is present and unlocked; in that
 * case a heads-up dialog first offers a temporary lock. Confirming sends an AddTempLockRequest and
 * shows a progress dialog, and the receiver registered in onCreate closes that dialog, updates the
 * card on success and then opens contact-us.
 */
package au.com.brirenix.mobile.activity.cardReplacement

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import app.base.ApiResponse
import app.base.RequestDispatcher
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.binding.CardReplacementSuspiciousTransactionsBinding
import app.ui.ReceiverProgressDialogBuilder
import payments.CardIssueReason
import payments.DigitalCard
import app.request.AddTempLockRequest
import app.response.CardStatusResponse
import analytics.AnalyticsScreen
import app.ui.ext.setNavigateButton
import app.util.SystemHelper

class CardReplacementSuspiciousTransactionsActivity : BaseActivity(), AnalyticsScreen {
    companion object {
        /**
         * Scopes the RequestDispatcher that sends the temp-lock request.
         */
        private var TAG: String? = CardReplacementSuspiciousTransactionsActivity::class.java.canonicalName
    }

    private lateinit var binding: CardReplacementSuspiciousTransactionsBinding
    /**
     * Null when the intent carries no card. In that case card-task tracking is skipped, no lock
     * request can be sent, and the Yes path always goes to contact-us.
     */
    private var selectedCard: DigitalCard? = null
    private var replacementReason: CardIssueReason? = null
    /**
     * Non-null only while a progress dialog is held. The lock receiver, onDestroy and
     * showProgressDialog all close it through this field.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Nulling the field makes later calls do nothing, so the receiver and onDestroy can both call
     * this without dismissing twice.
     */
    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun navigateToContactUs() {
        // Uses the same extra keys onCreate reads, so contact-us receives the same reason and
        // card, including any status the lock receiver applied.
        val intent = Intent(this, CardReplacementSuspiciousContactUsActivity::class.java).putExtra(
                ManageCardActivity.KEY_CARD_REPLACEMENT_OPTION, replacementReason as? Parcelable
        ).putExtra(
                DigitalCard::class.java.canonicalName, selectedCard
        )
        startActivity(intent)
    }

    private fun showSuspiciousTransactionsDialog() {
        // The empty string keeps the attributes a Map<String, String>, which showHeadsUpDialog and
        // its listeners take.
        val cardType = selectedCard?.cardType ?: ""
        val attributes = mapOf(
                getString(R.string.analytics_card_replacement_card_type) to cardType
        )
        analytics.trackInteractionWithParams(
                getString(R.string.analytics_card_replacement_suspicious_trans_yes),
                attributes
        )

        // A null reason passes null as the format argument instead of a capitalised name.
        val tempLockText = getString(
                R.string.analytics_card_replacement_temp_lock_feature_on,
                replacementReason?.toString()?.capitalize()
        )
        selectedCard?.let {
            analytics.trackCardTask(
                    it.cardType,
                    tempLockText,
                    getString(R.string.site_cat_custom_task_commenced)
            )
        }

        // True only for a non-null card that is not locked. A locked card, or no card at all,
        // skips the lock offer and goes straight to contact-us.
        if (selectedCard?.isLocked == false) {
            analytics.trackPageView(
                    getString(R.string.analytics_card_replacement_suspicious_trans_headups_page),
                    attributes
            )

            // Only the dialog message differs between credit cards that are not consolidated and
            // all other cards; buttons and tracking are the same.
            val isNonConsolidatedCreditCard =
                    selectedCard?.isCredit == true && selectedCard?.isConsolidated == false

            if (isNonConsolidatedCreditCard) {
                showHeadsUpDialog(
                        attributes,
                        getString(R.string.non_consolidated_credit_replacement_suspicious_transactions_lock_card_text)
                )
            } else {
                showHeadsUpDialog(
                        attributes,
                        getString(R.string.debit_and_consolidated_replacement_suspicious_transactions_lock_card_text)
                )
            }
        } else {
            navigateToContactUs()
        }
    }

    /**
     * Dismissing first keeps at most one dialog. The action string matches the one
     * registerLockReceiver listens on, and the dialog cannot be cancelled, so it stays until the
     * receiver closes it or the activity is destroyed.
     */
    private fun showProgressDialog(title: String) {
        progressDialog?.dismiss()
        progressDialog = ReceiverProgressDialogBuilder(this).apply {
            addAction(title, "au.com.brirenix.mobile.actions.temp_lock")
            setCancelableFlag(false)
            create()
            show()
        }
    }

    private fun showHeadsUpDialog(data: Map<String, String>, message: String) {
        // Both listeners receive the same card-type attributes, so lock and cancel events are
        // tracked with the card type.
        SystemHelper(this).showDialog(
                positiveText = getString(
                        R.string.card_replacement_suspicious_transactions_lock_card_button_text
                ),
                positiveListener = { dialog, which -> onLockConfirmed(data, dialog, which) },
                negativeText = getString(R.string.generic_message_canceltext),
                negativeListener = { dialog, which -> onLockCancelled(data, dialog, which) },
                title = getString(R.string.generic_message_heads_up),
                message = message
        )
    }

    private fun onLockConfirmed(data: Map<String, String>, dialogInterface: DialogInterface, which: Int) {
        analytics.trackInteractionWithParams(
                getString(R.string.analytics_card_replacement_suspicious_trans_headups_lock),
                data
        )
        val tempLockText = getString(
                R.string.analytics_card_replacement_temp_lock_feature_on,
                replacementReason?.toString()?.capitalize()
        )
        selectedCard?.let {
            analytics.trackCardTask(
                    it.cardType,
                    tempLockText,
                    getString(R.string.site_cat_custom_task_confirmed)
            )
        }
        // The request is sent and the progress dialog shown only when the card has an id.
        // Otherwise the confirmed dialog closes and the user stays on this screen.
        selectedCard?.cardId?.let {
            RequestDispatcher.forTag(TAG).send(this, AddTempLockRequest(it))
            showProgressDialog(getString(R.string.manage_card_temporary_lock_adding_progress))
        }
    }

    private fun onLockCancelled(data: Map<String, String>, dialogInterface: DialogInterface, which: Int) {
        analytics.trackInteractionWithParams(
                getString(R.string.analytics_card_replacement_suspicious_trans_headups_lock_cancel),
                data
        )
    }

    /**
     * Runs on every temp-lock broadcast while the lifecycle allows. The progress dialog is closed
     * first whatever the outcome. On failure, or when no response is attached, the user stays here
     * with no further action.
     */
    private fun registerLockReceiver() = LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            "au.com.brirenix.mobile.actions.temp_lock"
    ) { context, intent ->
        dismissProgressDialog()
        val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>(
                "au.com.brirenix.mobile.actions.temp_lock"
        )

        val success = apiResponse?.status?.isSuccess() == true
        if (success) {

            (apiResponse?.data as CardStatusResponse?)?.let {
                selectedCard?.updateStatus(it)
            }
            navigateToContactUs()
        }
    }

    /**
     * Returns the card's lock status to the caller under "lockStatus"; it is null when there is no
     * card.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("lockStatus", selectedCard?.isLocked)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored is true, nothing below runs: no extras are read, no layout is set and no
        // receiver is registered.
        if (isRestored) {
            return
        }
        // If the extra is any other Parcelable type, replacementReason is null.
        replacementReason = intent.getParcelableExtra<Parcelable>(ManageCardActivity.KEY_CARD_REPLACEMENT_OPTION) as? CardIssueReason
        selectedCard = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)

        // With no card the page view is tracked with null attributes.
        analytics.trackPageView(
                getString(R.string.analytics_card_replacement_suspicious_trans_page),
                selectedCard?.let {
                    mapOf(
                            getString(R.string.analytics_card_replacement_card_type) to it.cardType
                    )
                }
        )
        binding = CardReplacementSuspiciousTransactionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.card_replacement_suspicious_transactions_activity_title)

        // The toolbar chevron and the home menu item both go through onBackPressed, so the lock
        // status is returned whichever way the user leaves.
        getToolbar().let {
            it.setNavigateButton(iconId = R.drawable.action_ui_backchevron_24) { onBackPressed() }
        }

        // Yes starts the lock-or-contact-us flow described in showSuspiciousTransactionsDialog.
        binding.seenYesButton.setOnClickListener(
                DebouncedClickListener {
                    showSuspiciousTransactionsDialog()
                }
        )

        binding.seenNoButton.setOnClickListener(
                DebouncedClickListener {
                    analytics.trackInteractionWithParams(
                            getString(R.string.analytics_card_replacement_suspicious_trans_no),
                            selectedCard?.let {
                                mapOf(
                                        getString(R.string.analytics_card_replacement_card_type) to it.cardType
                                )
                            }
                    )

                    // No skips any lock offer and forwards the same reason and card to the
                    // what-you-need-to-know screen.
                    val intent = Intent(
                            this,
                            CardReplacementWhatYouNeedToKnowActivity::class.java
                    ).putExtra(
                            ManageCardActivity.KEY_CARD_REPLACEMENT_OPTION, replacementReason as? Parcelable
                    ).putExtra(
                            DigitalCard::class.java.canonicalName, selectedCard
                    )
                    startActivity(intent)
                }
        )

        // Registered during onCreate, so it is listening before either button can trigger a lock
        // request.
        registerLockReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a progress dialog still open when the activity goes away, such as when the lock
        // response never arrived.
        dismissProgressDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
