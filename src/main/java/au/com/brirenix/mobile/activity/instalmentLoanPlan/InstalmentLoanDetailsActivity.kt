/*
 * Shows one instalment offer's promotional rate and term, a collapsible FAQ section and a button
 * that moves on to choosing a purchase. The offer arrives as the "selectedOffer" extra, is read
 * once in onCreate and is passed unchanged under the same key to
 * InstalmentLoanSelectAPurchaseActivity. Every view update happens in onCreate, and the two click
 * listeners capture the binding and the offer from there.
 */
package au.com.brirenix.mobile.activity.instalmentLoanPlan

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import app.binding.InstalmentLoanDetailsBinding
import app.config.ToolbarAction
import app.util.AppLogger
import app.util.FormatUtils
import accounts.Offer
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener

/**
 * Instalment loan details page.
 *
 */
class InstalmentLoanDetailsActivity : BaseActivity() {

    private lateinit var binding: InstalmentLoanDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the session check fails, onCreate stops before the layout is inflated, so binding
        // stays uninitialised and no listeners are attached.
        if (sessionInvalid || checkSessionState()) {
            return;
        }

        setSiteCategory(getString(R.string.site_cat_easy_instalments_commenced))
        setupNavigation(ToolbarAction.UP)

        binding = InstalmentLoanDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTitle(resources.getText(R.string.instalment_loans_info_title))

        // Get intent data
        val bundle = intent.extras
        // The safe cast gives null when the extra is missing or is not an Offer, and the later
        // lines allow for that null.
        val selectedOffer = bundle?.getParcelable<Parcelable>("selectedOffer") as? Offer

        // Show offer details
        selectedOffer?.promoRate?.run {
            binding.offerHeader.text = getString(
                R.string.instalment_loans_info_header,
                FormatUtils.formatRatePlain(this),
                selectedOffer.termInMonths.toString()
            )
        }

        // Show offer header description
        binding.offerHeaderDesc.text = getString(R.string.instalment_loans_info_header_description)

        binding.offerInfo2.text = getString(R.string.instalment_loans_info_2, selectedOffer?.termInMonths.toString())

        // Each tap flips the FAQ text between shown and gone, and the chevron follows that state:
        // down while collapsed, up while expanded.
        binding.faqLayout.setOnClickListener(DebouncedClickListener {
            if (binding.faqTextLayout.visibility == View.VISIBLE) {
                binding.faqTextLayout.visibility = View.GONE
                binding.arrowShowFaq.setImageResource(R.drawable.ic_chevron_down)
            } else {
                binding.faqTextLayout.visibility = View.VISIBLE
                binding.arrowShowFaq.setImageResource(R.drawable.ic_chevron_up)
            }
        })

        binding.easyInstalmentPlanDetailsButton.setOnClickListener(DebouncedClickListener {

            val nextActivityIntent = Intent(this, InstalmentLoanSelectAPurchaseActivity::class.java)
            // The same offer object, possibly null, is forwarded under the key it was read from.
            nextActivityIntent.putExtra("selectedOffer", selectedOffer)
            startActivity(nextActivityIntent)
        })
    }

    /**
     * {@inheritDoc}
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppLogger.logInfo("OfferDetailsActivity", "onOptionsItemSelected")
        if (toolbarAction == ToolbarAction.UP) {
            onBackPressed()
        }
        // Returning false reports the item as not consumed, even after back navigation has run.
        return false
    }

    companion object
}
