/*
 * Shows the review step of the easy instalment flow, where the user checks the selected offer and
 * purchase and may rename the plan before moving to terms and conditions. onCreate reads the
 * offer, the purchase and a standard interest rate from intent extras. populateConfirmation then
 * fills the payment note, the plan-name field and a tile of label rows. The confirm button writes
 * the typed or default name into the purchase's tranNarrative and forwards both objects to
 * EIAOOfferTermsAndConditionActivity. The toolbar's up item behaves like back, while the close
 * item jumps straight to OffersActivity.
 */
package au.com.brirenix.mobile.activity.offers.easyInstalmentAlwaysOnOffer

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import accounts.InstalmentLoanPurchase
import accounts.Offer
import app.binding.EasyInstalmentOfferConfirmBinding
import app.config.ToolbarAction
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.offers.OffersActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import html.AllowedCharsFilter
import java.math.BigDecimal

class EIAOOfferConfirmActivity : BaseActivity() {

    /**
     * Default plan name, taken from the purchase narrative in populateConfirmation. It stays empty
     * when the purchase or its narrative is null, and it is used when the user leaves the name
     * field blank.
     */
    private var planName = ""
    private var selectedOffer: Offer? = null
    private var selectedPurchase: InstalmentLoanPurchase? = null
    /**
     * Comes from the standardInterestRate extra and is 0.0 when that extra is absent; it is only
     * shown in the interest-saving subtitle.
     */
    private var standardInterestRate: Double = 0.0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either the inherited abortOnCreate flag or shouldFinishOnCreate() skips all setup.
        if (abortOnCreate || shouldFinishOnCreate()) {
            return
        }

        trackScreen(getString(R.string.analytics_easy_instalments_always_on_confirmation))
        analytics.trackTaskConfirmed(getString(R.string.analytics_easy_instalment_always_on_feature_name))
        selectedOffer = intent.extras?.getParcelable<Parcelable>("selectedOffer") as? Offer
        selectedPurchase = intent.getParcelableExtra<Parcelable>("selectedPurchase") as? InstalmentLoanPurchase
        standardInterestRate = intent.getDoubleExtra("standardInterestRate", 0.0)
        setToolbarAction(ToolbarAction.UP)
        binding = EasyInstalmentOfferConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_parent))

        binding.confirmButton.setOnClickListener(DebouncedClickListener {
            val selection = binding.appOfferNameField.text
            // Blank or whitespace-only input falls back to planName; otherwise the trimmed text is
            // used, e.g. "  Laptop  " becomes "Laptop". The purchase is changed in place before it
            // is sent on, so the next screen receives the new narrative.
            if (TextUtils.getTrimmedLength(selection) == 0) {
                selectedPurchase?.tranNarrative = planName
            } else {
                selectedPurchase?.tranNarrative = selection.trim().toString()
            }
            val intent = Intent(this, EIAOOfferTermsAndConditionActivity::class.java)
                .putExtra("selectedOffer", selectedOffer)
                .putExtra("selectedPurchase", selectedPurchase)
            startActivity(intent)
        })

        populateConfirmation()
    }

    private fun populateConfirmation() {

        val formatter = FormatUtils

        // Payment note for the selected plan.
        val note = String.format(
            getString(R.string.EIAO_confirm_plan_payment_note),
            selectedOffer?.termInMonths,
            formatter.formatOffsetRate(selectedOffer?.promoRate ?: BigDecimal.ZERO)
        )

        binding.offerNote.text = note

        // Default plan name is the first 18 chars of the purchase narrative.
        selectedPurchase?.tranNarrative?.let {
            // coerceAtMost keeps substring in range: an 11-character narrative is kept whole,
            // while a 30-character one is cut to its first 18, matching the field's 18-character
            // limit.
            planName = it.substring(0, it.length.coerceAtMost(18))
        }
        // Only letters, digits, space and ( ) ' , . - can be typed, and the length filter below
        // caps input at 18 characters.
        val appAllowedCharArray =
            AllowedCharsFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890 ()',.-")

        binding.appOfferNameField.let {
            it.text = planName
            it.filters = arrayOf(
                InputFilter.LengthFilter(18),
                appAllowedCharArray
            )
            it.helperText = getString(R.string.EIAO_confirm_plan_name_edit_helper_text)
            it.characterCount = 18
            it.placeholder = planName
            it.setEndIconOnClickListener { clearPlanName() }
            it.clearFocus()
        }

        // The summary tile is filled only when an offer is present; with no purchase, its rows
        // read from null values.
        selectedOffer?.let { offer ->
            val purchase = selectedPurchase

            binding.selectedTranTile.apply {
                addChildRow(
                    CampfireTileLabelRow(this@EIAOOfferConfirmActivity).apply {
                        label = getString(R.string.EIAO_confirm_credit_card_label)
                        title = offer.account?.accountNickName
                        subtitle = formatter.maskCardNumberGrouped(offer.account?.accountNumber)
                    }
                )
                addChildRow(
                    CampfireTileLabelRow(this@EIAOOfferConfirmActivity).apply {
                        label = getString(R.string.EIAO_confirm_amount_label)
                        // The amount is turned into text, its minus sign removed and parsed back,
                        // so a purchase stored as -125.50 is shown as 125.50.
                        title = formatter.formatMoneyPlain("${purchase?.tranAmount}"
                            .replace("-", "").toBigDecimal())
                    }
                )
                addChildRow(
                    CampfireTileLabelRow(this@EIAOOfferConfirmActivity).apply {
                        label = getString(R.string.EIAO_confirm_interest_label)
                        title = String.format(
                            getString(R.string.EIAO_confirm_interest_rate),
                            formatter.formatOffsetRate(
                                offer.promoRate ?: BigDecimal.ZERO
                            )
                        )
                    }
                )

                addChildRow(
                    CampfireTileLabelRow(this@EIAOOfferConfirmActivity).apply {
                        label = getString(R.string.EIAO_confirm_term_label)
                        title = offer.termInMonths.toString()
                    }
                )

                addChildRow(
                    CampfireTileLabelRow(this@EIAOOfferConfirmActivity).apply {
                        label = getString(R.string.EIAO_confirm_instalment_label)
                        title = formatter.formatMoneyPlain(purchase?.instalmentRepaymentAmount)
                    }
                )

                addChildRow(
                    CampfireTileLabelRow(this@EIAOOfferConfirmActivity).apply {
                        label = getString(R.string.EIAO_confirm_interest_saving_label)
                        title = formatter.formatMoneyPlain(purchase?.estimatedInterestSaving)
                        subtitle = String.format(
                            getString(R.string.EIAO_confirm_interest_saved_comparision_subtitle),
                            formatter.formatPercent(standardInterestRate.toString().toBigDecimal()),
                            offer.termInMonths - 1
                        )
                    }
                )
            }
        }
    }

    /**
     * Wired to the name field's end icon. After clearing, a confirm with the field still empty
     * falls back to planName.
     */
    fun clearPlanName() {
        binding.appOfferNameField.text = ""
        binding.appOfferNameField.requestFocus()
    }

    private lateinit var binding: EasyInstalmentOfferConfirmBinding

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done_button, menu)
        // The shared done-button menu is reused, with its icon swapped for a close icon.
        menu.findItem(R.id.menuDoneButton).setIcon(R.drawable.ic_toolbar_close)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow runs the same back handling as the system back button.
                onBackPressed()
                true
            }
            R.id.menuDoneButton -> {
                // CLEAR_TOP returns to an existing OffersActivity in the task and drops the
                // screens above it, leaving the flow without confirming.
                val intent = Intent(this, OffersActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
