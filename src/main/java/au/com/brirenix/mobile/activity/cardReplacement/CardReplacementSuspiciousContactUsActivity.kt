/*
 * Shows the contact step of the card replacement flow for suspicious transactions. It reads the
 * card and issue reason from the launching intent, logs analytics, inflates the layout with a
 * modal toolbar, then picks a content fragment and the footer actions. onCreate runs setupViews,
 * addContactFragment and updateViews in that order, because the later two read the request and
 * cardDetails fields and the binding that setupViews fills. When the card is eligible and a
 * replacement is already ordered, only a "got it" close button is shown; otherwise the message-us
 * button and contact-us link are wired up.
 */
package au.com.brirenix.mobile.activity.cardReplacement

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import analytics.AnalyticsScreen
import app.activity.BaseNavigator
import app.binding.CardReplacementContactUsBinding
import app.ui.ext.applyModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.ChatActivity
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.components.CardReplacementLostStolenFragment
import au.com.brirenix.mobile.components.CardReplacementNextStepsFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import payments.CardIssueReason
import payments.DigitalCard

class CardReplacementSuspiciousContactUsActivity : BaseActivity(), AnalyticsScreen {

    private var request: DigitalCard? = null
    private var cardDetails: CardIssueReason? = null
    private lateinit var binding: CardReplacementContactUsBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base activity has aborted creation, all setup is skipped, so the binding is
        // never inflated.
        if (isCreationAborted) {
            return
        }
        setupViews()
        addContactFragment()
        updateViews()
    }


    private fun setupViews() {
        request = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        // The safe cast leaves cardDetails null if the extra is missing or not a CardIssueReason,
        // and later format calls then receive null in its place.
        cardDetails = intent.getParcelableExtra<Parcelable>(ManageCardActivity.KEY_CARD_REPLACEMENT_OPTION) as? CardIssueReason
        analyticsTracker.trackPageView(
            getString(R.string.analytics_card_replacement_suspicious_trans_next_page),
            request?.let {
                // Page-view attributes are sent only when a card was passed; with no card a null
                // map is given instead.
                mapOf(
                    getString(R.string.analytics_card_replacement_card_type) to it.getCardType(),
                )
            },
        )
        val feature = getString(
            R.string.analytics_card_replacement_temp_lock_feature_on,
            cardDetails?.toString()?.capitalize(),
        )
        // The card task event is only tracked when a card is present, since it needs the card
        // type.
        request?.let {
            analyticsTracker.trackCardTask(
                it.getCardType(),
                feature,
                getString(R.string.site_cat_custom_task_completed),
            )
        }
        binding = CardReplacementContactUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        findToolbar()?.applyModalHeader(
            text = getString(R.string.card_replacement_whats_next_error_header),
            navigateIconId = R.drawable.action_ui_backchevron_24,
            leftButtonAction = { onBackPressed() },
            confirmIconId = R.drawable.action_ui_close_24,
            rightButtonAction = { onClosePressed() },
        )
        // The temp lock tile is always hidden on this screen.
        binding.cardReplacementTempLockContainerTile.visibility = View.GONE
    }

    private fun addContactFragment() {
        // A card that is eligible for replacement gets the next-steps fragment with both values; a
        // null request or an ineligible card falls to the lost/stolen fragment.
        val fragment: Fragment =
            if (request?.isEligibleForReplacement() == true) {
                CardReplacementNextStepsFragment.newInstance(cardDetails, request)
            } else {
                CardReplacementLostStolenFragment.newInstance(cardDetails)
            }
        // replace swaps out whatever fragment is already in the container, rather than stacking
        // another one on top of it.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.card_replacement_contact_us_fragment_parent, fragment)
            .commit()
    }

    private fun updateViews() {
        // Both checks must be true; if either is false, or the request is null, the contact
        // options are shown instead.
        if (isSuspiciousContactAllowed()) {
            binding.btnCardReplacementMessageUs.visibility = View.GONE
            binding.txtCardReplacementContactUs.visibility = View.GONE
            binding.btnCardReplacementGotIt.visibility = View.VISIBLE
            setupCloseListener()
        } else {
            setupContactOptions()
        }
    }

    private fun setupContactOptions() {
        setupMessageUsButton()
        setupContactUsLink()
    }

    private fun setupContactUsLink() {
        // LinkMovementMethod lets any links in the text take taps, while the click listener below
        // opens the contact-us screen for taps elsewhere on the text.
        binding.txtCardReplacementContactUs.movementMethod = LinkMovementMethod.getInstance()
        binding.txtCardReplacementContactUs.text = getString(R.string.card_replacement_whats_next_error_contact_us)
        binding.txtCardReplacementContactUs.setOnClickListener(
            DebouncedClickListener {
                BaseNavigator.obtain(this).openContactUs()
                analyticsTracker.trackInteractionOnly(
                    getString(
                        R.string.analytics_card_replacement_contact_us_interaction,
                        cardDetails?.toString(),
                    ),
                )
            },
        )
    }

    private fun setupCloseListener() {
        binding.btnCardReplacementGotIt.setOnClickListener(
            DebouncedClickListener {
                this.onClosePressed()
            },
        )
    }

    private fun setupMessageUsButton() {
        binding.btnCardReplacementMessageUs.setOnClickListener(
            DebouncedClickListener {
                // When the primary PAN does not match, the contact-us screen is opened instead of
                // chat; the interaction is tracked in both cases.
                if (!chatService.isPrimaryPanMatched()) {
                    BaseNavigator.obtain(this).openContactUs()
                } else {
                    val intent = Intent(this, ChatActivity::class.java)
                    startActivity(intent)
                }
                analyticsTracker.trackInteractionOnly(getString(R.string.analytics_card_replacement_suspicious_trans_message_us))
            },
        )
    }

    /**
     * Safe calls compared to true make this false whenever request is null.
     */
    private fun isSuspiciousContactAllowed(): Boolean =
        request?.isEligibleForReplacement() == true && request?.isReplacementOrdered() == true

    private fun onClosePressed() {
        // Exits the flow with the current card; when no card was passed, closing does nothing.
        request?.let { BaseNavigator.obtain(this).exitCardReplacement(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home item behaves like the back button and reports the event as handled.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }
}
