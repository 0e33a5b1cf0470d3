/*
 * Shows the confirmation screen once a card replacement is done. It reads the chosen card and the
 * replacement reason from the launching intent and reports a page view and a completed card task
 * to analytics. It then fills the layout with an info banner whose Done button picks the next
 * screen from the reason.
 */
package au.com.brirenix.mobile.activity.cardReplacement

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import analytics.AnalyticsScreen
import app.activity.BaseNavigator
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.InfoBannerFragment
import payments.CardIssueReason
import payments.DigitalCard

class CardReplacementDoneActivity : BaseActivity(), AnalyticsScreen {

    private var selectedCard: DigitalCard? = null
    private var replacementReason: CardIssueReason? = null

    /**
     * Only a DAMAGED reason goes back to ManageCardActivity with the card; any other reason,
     * including null, goes home.
     */
    private fun goToManageCardsOrHome() {
        if (replacementReason == CardIssueReason.DAMAGED) {
            // CLEAR_TOP with SINGLE_TOP brings back an existing ManageCardActivity and drops the
            // screens above it, and finish() also removes this one.
            startActivity(
                Intent(this@CardReplacementDoneActivity, ManageCardActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(DigitalCard::class.java.canonicalName, selectedCard)
            )
            finish()
        }

        else {
            BaseNavigator.from(this).goHome()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // With restored state the method returns before extras, analytics or the layout, so
        // nothing below runs on that path.
        if (isStateRestored) return

        selectedCard = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        // An absent extra, or one that is not a CardIssueReason, leaves the reason null.
        replacementReason = intent.getParcelableExtra<Parcelable>(ManageCardActivity.KEY_CARD_REPLACEMENT_OPTION) as? CardIssueReason

        analyticsTracker.trackPageView(
            getString(R.string.analytics_card_replacement_completed, replacementReason?.toString()),
            selectedCard?.let {
                // The card-type map is sent only when a card was passed; otherwise the argument is
                // null.
                mapOf(getString(R.string.analytics_card_replacement_card_type) to it.cardType)
            }
        )

        analyticsTracker.trackCardTask(
            selectedCard?.cardType ?: "",
            getString(R.string.analytics_card_replacement_feature_name, replacementReason?.toString()?.capitalize()),
            getString(R.string.site_cat_custom_task_completed)
        )

        setContentView(R.layout.activity_card_replacement_damaged_done)

        supportFragmentManager.beginTransaction()
            .replace(
                R.id.damagedCardReplacementDoneLayout,
                InfoBannerFragment.newInstance(
                    title = getString(R.string.card_replacement_done_title),
                    message = when {
                        // Credit plus ACH takes the first text and credit alone the second; a
                        // debit card, a missing card or a null flag gets the debit text.
                        selectedCard?.isCredit == true && selectedCard?.isAch == true -> getString(R.string.card_replacement_done_body_credit_ach)
                        selectedCard?.isCredit == true -> getString(R.string.card_replacement_done_body_credit)
                        else -> getString(R.string.card_replacement_done_body_debit)
                    },
                    buttonName = getString(R.string.generic_message_done_text),
                    onContinue = DebouncedClickListener { goToManageCardsOrHome() }
                )
            )
            .commit()
    }
}
