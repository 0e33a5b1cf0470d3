/*
 * Lets the user choose which related cards to replace. It reads the selected card, the replacement
 * reason and a list of related cards from the intent, then builds one checkbox row per card. Each
 * checkbox change adds the card to a separate checked list or removes it, and Continue is enabled
 * only while that list is non-empty. Continue passes the checked cards, wrapped in a
 * CardRelatedPartyListResponse, to CardReplacementWhatYouNeedToKnowActivity with the all-cards
 * flag false. onCreate reads the extras before populateCards, which depends on them.
 */
package au.com.brirenix.mobile.activity.cardReplacement

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.activity.BaseNavigator
import app.binding.ActivityCardReplacementDamagedSelectCardBinding
import app.response.CardRelatedPartyListResponse
import app.terms.RelatedCard
import app.ui.ext.setNavigateButton
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import payments.CardIssueReason
import payments.DigitalCard

class CardReplacementSelectCardActivity : BaseActivity() {

    /**
     * CARD_REPLACEMENT_CARD_LIST is read from this screen's intent; the other three keys label
     * extras sent to the next screen.
     */
    companion object {
        const val CARD_REPLACEMENT_CARD_LIST = "cardReplacementCardList"
        const val REPLACEMENT_REQUEST_OPTION_KEY = "cardReplacementRequestOption"
        const val CARD_REPLACEMENT_RELATED_PARTY_INFO = "cardReplacementRelatedParty"
        const val REPLACING_ALL_CARDS = "isReplacingAllCards"
    }

    private var selectedCard: DigitalCard? = null
    private var replacementReason: CardIssueReason? = null
    /**
     * Becomes null when the intent has no card list; then no rows are built and the halo-ring
     * check gives false.
     */
    private var cards: ArrayList<RelatedCard>? = ArrayList()
    private val cardsToBeReplaced = ArrayList<RelatedCard>()
    private lateinit var binding: ActivityCardReplacementDamagedSelectCardBinding

    private fun hasHaloRingCard(): Boolean {
        return cards?.any { it.hasRing } ?: false
    }

    /**
     * The position is a row index in cards. With cards [A, B], checking row 1 makes the list [B]
     * and enables Continue; unchecking it empties the list and disables Continue.
     */
    private fun onCardCheckedChanged(position: Int, isChecked: Boolean) {
        cards?.get(position)?.let { card ->
            when {
                isChecked -> cardsToBeReplaced.add(card)
                else -> cardsToBeReplaced.remove(card)
            }
        }
        binding.continueButton.isEnabled = cardsToBeReplaced.isNotEmpty()
    }

    private fun populateCards() {

        if (hasHaloRingCard()) {
            // When any card has a ring, the halo-ring note is appended to the standard note after
            // a space.
            binding.titleHeader.pageSubheaderText = 
                getString(R.string.card_replacement_damaged_select_card_note) + " " +
                        getString(R.string.card_replacement_damaged_select_card_halo_ring_note)
            
        }

        binding.continueButton.setOnClickListener(DebouncedClickListener {
            startActivity(
                Intent(this@CardReplacementSelectCardActivity, CardReplacementWhatYouNeedToKnowActivity::class.java)
                    .putExtra(DigitalCard::class.java.canonicalName, selectedCard)
                    .putExtra(REPLACEMENT_REQUEST_OPTION_KEY, replacementReason as? Parcelable)
                    .putExtra(CARD_REPLACEMENT_RELATED_PARTY_INFO, CardRelatedPartyListResponse().apply {
                        // The checked list is read when Continue is tapped, so it holds whatever
                        // is checked at that moment.
                        this.relatedCards = cardsToBeReplaced
                    })
                    .putExtra(REPLACING_ALL_CARDS, false)
            )
        })

        binding.needHelpButton.setOnClickListener(DebouncedClickListener {
            BaseNavigator.from(this).goToNeedHelp()
        })

        // Each row captures its own index, which is how a checkbox change finds its card in cards.
        cards?.forEachIndexed { index, card ->

            binding.cardSelectList.addChildRow(
                CampfireTileRow(this).apply {
                    accessory = CampfireTileAccessoryType.CHECKBOX
                    title = card.nameOnCard
                    checkBoxAccessory?.visibility = View.VISIBLE
                    checkBoxAccessory?.setOnCheckedChangeListener { _, isChecked ->
                        onCardCheckedChanged(index, isChecked)
                    }
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With restored state none of the setup runs, so no binding is inflated and no rows are
        // built here.
        if (isStateRestored) return

        binding = ActivityCardReplacementDamagedSelectCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.card_replacement_whats_next_damaged_activity_title)

        toolbar.setNavigateButton(iconId = R.drawable.action_ui_backchevron_24, leftButtonAction = ::onBackPressed)

        selectedCard = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        replacementReason = intent.getParcelableExtra<Parcelable>(ManageCardActivity.KEY_CARD_REPLACEMENT_OPTION) as? CardIssueReason
        cards = intent.getParcelableArrayListExtra<RelatedCard>(CARD_REPLACEMENT_CARD_LIST)

        // Runs last because it uses the binding and the extras set above.
        populateCards()
    }
}
