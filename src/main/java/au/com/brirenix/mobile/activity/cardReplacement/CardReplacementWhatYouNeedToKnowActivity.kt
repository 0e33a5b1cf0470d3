/*
 * Shows the "what you need to know" screen before a damaged, lost or stolen card is replaced, then
 * hands off to the order screen. onCreate reads the card, reason, related-party data and
 * replace-all flag from the launching intent, logs a page view, inflates the layout and sets the
 * title. The helpers then fill in rows of the shared binding from those fields, branching on the
 * reason first and then on whether the card is consolidated, ACH or overseas. Later helper calls
 * can overwrite titles and visibility set by earlier ones. Continue opens
 * CardReplacementOrderActivity, and close returns to ManageCardActivity.
 */
package au.com.brirenix.mobile.activity.cardReplacement

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import analytics.ActionHandler
import app.activity.BaseNavigator
import app.binding.CardReplacementDamagedWhatYouNeedToKnowBinding
import app.response.CardRelatedPartyListResponse
import app.terms.RelatedCard
import app.ui.ext.applyModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import payments.CardIssueReason
import payments.CardIssueReason.DAMAGED
import payments.CardIssueReason.LOST
import payments.CardIssueReason.STOLEN
import payments.DigitalCard

class CardReplacementWhatYouNeedToKnowActivity : BaseActivity(), ActionHandler {

    /**
     * Set once in onCreate from intent extras and read by every helper below; they stay null when
     * the session has expired.
     */
    private var cardOrder: DigitalCard? = null
    private var replacementReason: CardIssueReason? = null
    private var relatedParty: CardRelatedPartyListResponse? = null
    private var replacingAllCards: Boolean? = null
    private lateinit var binding: CardReplacementDamagedWhatYouNeedToKnowBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips reading extras and inflating, so binding is never initialised and
        // no listeners are set.
        if (isSessionExpired) {
            return
        }
        cardOrder = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        replacementReason = intent.getParcelableExtra(ManageCardActivity.KEY_CARD_REPLACEMENT_OPTION)
        relatedParty = intent.getParcelableExtra("cardReplacementRelatedParty")
        // getBooleanExtra falls back to false, so after this line replacingAllCards is never null;
        // a missing extra reads as "not replacing all".
        replacingAllCards = intent.getBooleanExtra("isReplacingAllCards", false)
        // The page name embeds the reason's string form, and the card-type parameter map is only
        // built when a card was passed, otherwise null is sent.
        analytics.trackPageView(getString(R.string.analytics_card_replacement_commenced, replacementReason?.toString()), cardOrder?.let {
            mapOf(getString(R.string.analytics_card_replacement_card_type) to it.cardType,
            )
        })
        binding = CardReplacementDamagedWhatYouNeedToKnowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbar.applyModalHeader(
            navigateIconId = R.drawable.action_ui_backchevron_24,
            leftButtonAction = ::onBackPressed,
            confirmIconId = R.drawable.action_ui_close_24,
            rightButtonAction = ::goBackToManageCards,
        )

        // LOST and STOLEN get the action-sheet label plus " card"; DAMAGED, null or any other
        // reason gets the damaged title.
        title = when (replacementReason) {
            LOST -> "${getString(R.string.card_replacement_action_sheet_lost)} card"
            STOLEN -> "${getString(R.string.card_replacement_action_sheet_stolen)} card"
            else -> getString(R.string.card_replacement_whats_next_damaged_activity_title)
        }

        setupContinueButton()
        updateContentForReason()
        setupHelpClick()
    }

    private fun setupContinueButton() {
        binding.continueButton.setOnClickListener(
            DebouncedClickListener {
                analytics.trackInteractionWithParams(
                    getString(R.string.analytics_card_replacement_confirm_continue_button, replacementReason.toString()),
                    cardOrder?.let {
                        mapOf(
                            getString(R.string.analytics_card_replacement_card_type) to it.cardType,
                        )
                    },
                )
                // A missing card is reported with an empty card type rather than skipped.
                analytics.trackCardTask(
                    cardOrder?.cardType ?: "",
                    getString(R.string.analytics_card_replacement_feature_name, replacementReason?.toString()?.capitalize()),
                    getString(R.string.site_cat_custom_task_commenced),
                )
                val intent = Intent(this@CardReplacementWhatYouNeedToKnowActivity, CardReplacementOrderActivity::class.java)
                    .putExtra(DigitalCard::class.java.canonicalName, cardOrder)
                intent.putExtra(ManageCardActivity.KEY_CARD_REPLACEMENT_OPTION, replacementReason as? Parcelable)
                // Selected cards are forwarded only for a consolidated card, damaged reason, and
                // replacingAllCards false, which includes the case where the extra was absent.
                if (cardOrder?.isConsolidated() == true && replacementReason == DAMAGED && replacingAllCards == false) {
                    // putParcelableArrayListExtra takes an ArrayList, hence the cast of
                    // relatedCards.
                    relatedParty?.relatedCards?.let { intent.putParcelableArrayListExtra("SelectedCardList", it as ArrayList<RelatedCard>) }
                }
                startActivity(intent)
            },
        )
    }

    private fun updateContentForReason() {
        // Any reason other than DAMAGED, null included, takes the lost/stolen content.
        if (replacementReason === DAMAGED) {
            updateDamagedTitles()
        } else {
            updateLostStolenTitles()
        }
    }

    /**
     * Example: consolidated non-ACH card, replacing some, two related cards with one ring,
     * expiring soon: point one gets the replace-some text, point four the no-more-ring text, and
     * point three is shown.
     */
    private fun updateDamagedTitles() {
        if (cardOrder?.isConsolidated() == true) { // Check if card is consolidated
            if (cardOrder?.isAch() == true) {
                if (cardOrder?.isAchContactPermitted() == true) {
                    binding.damagedCardPointOneRow.title = getString(R.string.card_replacement_what_you_need_to_know_text_consolidated_ach_point_1)
                }
                updatePointThree()
            } else {
                if (replacingAllCards == true) {
                    if (relatedParty?.hasAdditionalCardHolders == true) {
                        binding.damagedCardPointOneRow.title = getString(R.string.card_replacement_what_you_need_to_know_text_point_1_replace_all)
                    }
                    if (relatedParty?.hasRings == true) {
                        updatePointFour()
                    }
                } else {
                    // One related card, an empty list or a null list all leave point one at its
                    // layout default.
                    if ((relatedParty?.relatedCards?.size ?: 0) > 1) { // Check if there is more than one related card in the list
                        binding.damagedCardPointOneRow.title = getString(R.string.card_replacement_what_you_need_to_know_text_point_1_replace_some)
                    }
                    if (relatedParty?.relatedCards?.any { it.hasRing == true } == true) { // Check if any card has ring
                        updatePointFour()
                    }
                }
            }
            // For consolidated ACH cards this can call updatePointThree a second time, which just
            // re-applies the same title and visibility.
            relatedParty?.let { remoteParty ->
                if (remoteParty.isExpiringSoon == true) {
                    updatePointThree()
                }
            }
        } else if (cardOrder?.isOverseas() == true) {
            binding.damagedCardPointTwoRow.visibility = View.GONE
            binding.damagedPropreitaryPointTwoRow.visibility = View.VISIBLE
            binding.damagedCardPointThreeRow.visibility = View.GONE
        } else {
            // Any other non-consolidated card shows point three.
            updatePointThree()
        }
    }

    private fun updateLostStolenTitles() {
        // Swaps the damaged list for the lost/stolen list; only point one's text and the overseas
        // rows are changed below, and the other rows keep their layout defaults.
        binding.damagedListToKnowTile.visibility = View.GONE
        binding.lostStolenListToKnowTile.visibility = View.VISIBLE
        if (cardOrder?.isConsolidated() == true) { // Check if card is consolidated
            if (cardOrder?.isAch() == true) {
                if (cardOrder?.isAchContactPermitted() == true) {
                    binding.lostStolenPointOneRow.title = getString(R.string.card_replacement_loststolen_what_you_need_to_know_consolidated_ach_text_point_1)
                }
            } else {
                // Consolidated non-ACH cards always get the credit-card wording for point one.
                binding.lostStolenPointOneRow.title = getString(R.string.credit_card_replacement_loststolen_what_you_need_to_know_text_point_1)
            }
        } else if (cardOrder?.isOverseas() == true) {
            binding.lostStolenPointTwoRow.visibility = View.GONE
            binding.lostStolenPointThreeRow.visibility = View.GONE
            binding.lostStolenPointFourRow.visibility = View.GONE
            binding.lostStolenPropreitaryPointTwoRow.visibility = View.VISIBLE
        }
    }

    private fun updatePointThree() {
        // ACH cards get the consolidated wording; the row is then made visible whatever its layout
        // default.
        binding.damagedCardPointThreeRow.title = if (cardOrder?.isAch() == true) getString(R.string.card_replacement_what_you_need_to_know_text_point_3_consolidated) else getString(R.string.card_replacement_what_you_need_to_know_text_point_3)
        binding.damagedCardPointThreeRow.visibility = View.VISIBLE
    }

    private fun updatePointFour() {
        // When isExpiringSoon is null neither branch runs, so point four keeps its layout title
        // and visibility.
        if (relatedParty?.isExpiringSoon == true) {
            binding.damagedCardPointFourRow.title = getString(R.string.card_replacement_what_you_need_to_know_text_point_4_replace_all_no_more_ring)
            binding.damagedCardPointFourRow.visibility = View.VISIBLE
        } else if (relatedParty?.isExpiringSoon == false) {
            binding.damagedCardPointFourRow.title = getString(R.string.card_replacement_what_you_need_to_know_text_point_4)
            binding.damagedCardPointFourRow.visibility = View.VISIBLE
        }
    }

    //region Listeners
    private fun setupHelpClick() {
        // Overseas cards hide the travelling tile entirely and get no help listener.
        if (cardOrder?.isOverseas() == true) {
            binding.overseasTravellingTile.visibility = View.GONE
        } else {
            binding.txtOverseasAddressCallLayout.setOnClickListener(
                DebouncedClickListener {
                    BaseNavigator.obtain(this).showHelp()
                },
            )
        }
    }
    //endregion

    private fun goBackToManageCards() {
        Intent(this, ManageCardActivity::class.java).apply {
            // CLEAR_TOP closes the activities above an existing ManageCardActivity in the back
            // stack, this screen included, instead of stacking a new copy on top.
            this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            this.putExtra(DigitalCard::class.java.canonicalName, cardOrder)
        }.let {
            startActivity(it)
        }
    }
}
