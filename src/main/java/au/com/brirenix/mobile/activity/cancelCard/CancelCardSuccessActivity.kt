/*
 * Shows the confirmation after a card is cancelled, as an info-banner fragment whose message names
 * the card and gives its last four digits. The banner's button and the back key both call
 * navigateToManageCard, which returns to the card management screen with the cancelled card's id.
 */
package au.com.brirenix.mobile.activity.cancelCard

import android.content.Intent
import android.os.Bundle
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.InfoBannerFragment
import payments.DigitalCard

class CancelCardSuccessActivity : BaseActivity() {
    private var selectedCard: DigitalCard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This early return leaves the screen without content when the session is invalid.
        if (isSessionInvalid) return
        selectedCard = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        screenName = getString(R.string.analytics_cancel_card_success_page)
        analytics.completeTask(getString(R.string.analytics_cancel_card_cancel_feature))
        setContentView(R.layout.activity_cancel_card_success)
        // takeLast(4) keeps the whole number when it has fewer than four characters, so "123"
        // stays "123". A missing card passes null for both placeholders.
        val message = String.format(getString(R.string.cancel_card_success_text), selectedCard?.displayName, selectedCard?.cardNumber?.takeLast(4))
        val infoBannerFragment = InfoBannerFragment.newInstance(
            title = getString(R.string.generic_message_done_text),
            message = message,
            buttonName = getString(R.string.generic_button_ok_got_it),
            onContinue = DebouncedClickListener(
                action = {
                    navigateToManageCard()
                }
            ),
            detail = getString(R.string.cancel_card_success_blurb_header),
            note = getString(R.string.cancel_card_success_blurb_body)
        )

        // Fills the layout container with the banner. Because it uses replace, a recreated
        // activity puts a new banner in place of any restored one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.cancelCardSuccessLayout, infoBannerFragment)
            .commit()

    }

    /**
     * Back never returns to the splash screen and does not call super. It always opens the
     * management screen.
     */
    override fun onBackPressed() {
        navigateToManageCard()
    }

    private fun navigateToManageCard() {
        // If a ManageCardActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
        // activities above it, which removes the splash and this screen from the back stack. The
        // card id, which may be null, goes under CARD_CANCELLED_KEY.
        val intent = Intent(this, ManageCardActivity::class.java)
            .putExtra(CARD_CANCELLED_KEY, selectedCard?.cardId)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(intent)
    }

    companion object {
        @JvmField
        var CARD_CANCELLED_KEY: String = "cardCancelled"
    }
}
