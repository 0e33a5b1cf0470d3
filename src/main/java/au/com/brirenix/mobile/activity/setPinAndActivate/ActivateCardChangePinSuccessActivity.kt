/*
 * Shows the success screen after a card PIN change or card activation, choosing the analytics
 * page, task name and banner text from the options' isCardExpiryBlank flag. onCreate reads the
 * options and card from the intent extras, records analytics, sets the layout, then places an
 * InfoBannerFragment in its container. The banner button, the toolbar home item and back all lead
 * to ManageCardActivity with the same card.
 */
package au.com.brirenix.mobile.activity.setPinAndActivate

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.InfoBannerFragment
import app.terms.ActivateCardChangePinOptions
import payments.DigitalCard

class ActivateCardChangePinSuccessActivity : BaseActivity() {

    private var activateOptions: ActivateCardChangePinOptions? = null
    private var selectedCard: DigitalCard? = null

    /**
     * True selects the PIN-change body text and false the activation text; the title and button
     * text are the same in both cases.
     */
    private fun showResultScreen(isPinSetOnly: Boolean) {
        val bodyText: String =
            if (isPinSetOnly) getString(R.string.change_card_pin_success_text) else getString(R.string.card_activate_success_text)

        val transaction = supportFragmentManager.beginTransaction()

        val infoBanner = InfoBannerFragment.newInstance(
            getString(R.string.change_card_pin_success_title),
            bodyText,
            getString(R.string.change_card_pin_success_button),
            DebouncedClickListener { openManageCards() }
        )

        transaction.replace(R.id.cardActivateCardChangePinSuccessLayout, infoBanner).commit()
    }

    private fun openManageCards() {
        val intent = Intent(this, ManageCardActivity::class.java)
        intent.putExtra(DigitalCard::class.java.canonicalName, selectedCard)
        // With CLEAR_TOP, if ManageCardActivity is already in the task, the activities above it
        // are removed, so the flow's screens are dropped.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before reading extras or setting the layout, so nothing is shown while
        // redirecting.
        if (isRedirecting || needsRedirect()) {
            return
        }

        activateOptions = intent.getParcelableExtra("cardActivateChangePinOptions")
        selectedCard = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)

        //Set Analytics
        if (activateOptions?.isCardExpiryBlank == true) {
            setCurrentPageName(getString(R.string.analytics_change_pin_success_page_name))
            analytics.completeTask(
                getString(R.string.analytics_change_pin_feature_name)
            )
        } else {
            setCurrentPageName(getString(R.string.analytics_activate_card_success_page_name))
            analytics.completeTask(
                getString(R.string.analytics_activate_card_feature_name)
            )
        }

        setContentView(R.layout.activity_activate_card_change_pin_success)
        // Null options count as false here and in the analytics check, so both use the activation
        // case.
        showResultScreen(activateOptions?.isCardExpiryBlank == true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> openManageCards()
        }
        // Returns true for every item, so other menu items are also treated as handled.
        return true
    }

    override fun onBackPressed() {
        openManageCards()
    }
}
