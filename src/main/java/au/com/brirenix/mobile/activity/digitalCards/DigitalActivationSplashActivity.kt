/*
 * Shows an introductory screen for a digital card and sends the user onward once they continue.
 * The card comes in as a parcelable intent extra on first launch and is restored from saved state
 * after recreation. It then drives the analytics page name, the texts and links that setupViews
 * shows, and the target screen that openNextScreen picks. The help and conditions links open fixed
 * URLs taken from string resources.
 */
package au.com.brirenix.mobile.activity.digitalCards

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.binding.DigitalActivationSplashBinding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import payments.DigitalCard

class DigitalActivationSplashActivity : BaseActivity() {

    companion object {
        /**
         * Saved-state key for the card. It differs from the intent extra key, which is
         * DigitalCard's canonical name, so readCardFromBundle chooses the key by where the card
         * comes from.
         */
        private val classNameKey = DigitalActivationSplashActivity::class.java.canonicalName
        const val spacingDp = 8
    }

    private lateinit var binding: DigitalActivationSplashBinding
    @JvmField
    var card: DigitalCard? = null

    /**
     *  Credit cards continue to the activation terms and conditions screen,
     *  all other cards continue to the card details screen.
     */
    private fun openNextScreen() = if (card?.isCredit() == true) {
        // CLEAR_TOP removes any activities above an existing instance of the target in the task.
        // The card is passed under the same key this screen reads from its own launch intent.
        startActivity(Intent(this, DigitalActivationTermsConditionsActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(DigitalCard::class.java.canonicalName, card)
        })
    } else {
        startActivity(Intent(this, ViewCardDetailsActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(DigitalCard::class.java.canonicalName, card)
        })
    }

    private fun setupViews() {
        binding.btnContinue.setOnClickListener(DebouncedClickListener(action = { openNextScreen() }))
        binding.btnFindOutMore.setOnClickListener(DebouncedClickListener(action = { openLearnMoreUrl() }))
        binding.linkCardConditionsOfUse.setOnClickListener(DebouncedClickListener(action = { openUseConditionsUrl() }))
        binding.linkCardConditionsOfAccess.setOnClickListener(DebouncedClickListener(action = { openAccessConditionsUrl() }))

        // The branches are checked in order. A credit card without a physical card therefore takes
        // the digital-only branch and keeps the default Continue label. A null card falls through
        // to the physical-card branch.
        when {
            // No physical card.
            card?.hasPhysicalCard() == false -> {
                // Show text for digital only.
                binding.txtWhileYouWait.text = getString(R.string.digital_cards_splash_body_2)
                binding.txtByContinuing.visibility = View.GONE
                binding.linkCardConditionsOfAccess.visibility = View.GONE
                binding.linkCardConditionsOfUse.visibility = View.GONE
            }

            // Credit card.
            card?.isCredit() == true -> {
                binding.txtByContinuing.visibility = View.VISIBLE
                binding.btnContinue.setText(R.string.digital_cards_splash_button_credit)
                binding.linkCardConditionsOfAccess.visibility = View.GONE
                binding.linkCardConditionsOfUse.visibility = View.GONE
            }

            // Physical card.
            else -> {
                binding.txtWhileYouWait.text = getString(R.string.digital_cards_splash_body_2)
                binding.txtByContinuing.visibility = View.GONE
                binding.txtWhenYourPhysicalCardArrives.text = getString(R.string.digital_cards_splash_blurb_2)
            }
        }
    }

    private fun readCardFromBundle(bundle: Bundle?) {
        // A non-null bundle means the activity is being recreated, so the card saved by
        // onSaveInstanceState wins over the launch intent. On a first launch the bundle is null
        // and the intent extra is used.
        card = if (bundle != null) {
            bundle.getParcelable(classNameKey)
        } else {
            this.intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (abortCreate) return
        if (shouldSkipCreate()) return

        binding = DigitalActivationSplashBinding.inflate(layoutInflater)
        setToolbarAction(app.config.ToolbarAction.UP)
        // Must run before the analytics name and setupViews, since both branch on the card.
        readCardFromBundle(bundle)
        setAnalyticsPageName(if (card?.isCredit() == true) getString(R.string.site_cat_digital_cards_splash_credit) else getString(R.string.site_cat_digital_cards_splash))
        setContentView(binding.root)
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        card = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // Every menu item is reported as handled, including items other than the Up button.
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(classNameKey, card)
    }

    private fun openAccessConditionsUrl() {
        app.util.SystemHelper(this).openUrl(getString(R.string.digital_card_activation_splash_conditions_access_url))
    }

    private fun openUseConditionsUrl() {
        app.util.SystemHelper(this).openUrl(getString(R.string.digital_card_activation_splash_conditions_use_url))
    }

    private fun openLearnMoreUrl() {
        app.util.SystemHelper(this).openUrl(getString(R.string.digital_card_activation_splash_button_learn_more_url))
    }

}
