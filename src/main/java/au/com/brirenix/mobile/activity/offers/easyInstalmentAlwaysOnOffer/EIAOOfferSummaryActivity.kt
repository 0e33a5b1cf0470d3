/*
 * Presents the terms of an instalment offer and starts the flow that picks a transaction. The
 * layout is always inflated and shown. Analytics, reading the offer, the button listener and the
 * summary rows happen only outside a restart. populateSummary formats the offer's rate and amounts
 * and passes them to addListItem, which appends icon rows to one list. The button forwards the
 * same offer to EIAOOfferSelectTransactionActivity.
 */
package au.com.brirenix.mobile.activity.offers.easyInstalmentAlwaysOnOffer

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.constraintlayout.widget.ConstraintLayout
import accounts.Offer
import app.binding.EasyInstalmentOfferSummaryBinding
import app.config.ToolbarAction
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import java.math.BigDecimal

class EIAOOfferSummaryActivity : BaseActivity() {

    companion object

    private var selectedOffer: Offer? = null

    private lateinit var binding: EasyInstalmentOfferSummaryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unlike the other steps, the binding is set before the restart check, so it is always
        // initialised.
        binding = EasyInstalmentOfferSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if(!isRestarting && !requiresRestart()) {

            trackScreen(getString(R.string.analytics_easy_instalments_always_on_commenced))
            // Marks the start of the task for analytics, once per fresh start.
            analytics.trackTaskCommenced(getString(R.string.analytics_easy_instalment_always_on_feature_name))

            selectedOffer = intent.extras?.getParcelable<Parcelable>(
                "selectedOffer"
            ) as? Offer

            setToolbarAction(ToolbarAction.UP)

            // The click is debounced, and the activity opened receives the offer under the same
            // "selectedOffer" key this screen reads.
            binding.selectTransactionButton.setOnClickListener(DebouncedClickListener { _ ->
                startActivity(Intent(this, EIAOOfferSelectTransactionActivity::class.java)
                    .putExtra("selectedOffer", selectedOffer))
            })
            populateSummary()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.itemId.let {
            when (it) {
                android.R.id.home -> {
                    onBackPressed()
                }
                else -> return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * The icon view must exist and use ConstraintLayout parameters. If either fails, the cast
     * throws. The start margin is set in pixels from the campfire_spacing_2x dimension.
     */
    private fun addListItem(imageId: Int, title: String) {
        val listItem = CampfireTileRow(this)
        listItem.iconId = imageId
        (listItem.iconView?.layoutParams as ConstraintLayout.LayoutParams).marginStart = listItem.resources.getDimensionPixelSize(R.dimen.campfire_spacing_2x)
        listItem.title = title
        binding.offerSummaryList.addView(listItem)
    }

    private fun populateSummary() {
        // When the offer or its rate is missing, the rate is formatted from zero. The same
        // formatted text is used in the subheader and in the second list item.
        var promoRateFormatted = FormatUtils.formatter.formatRatePlain(selectedOffer?.promoRate ?: BigDecimal(0))
        binding.pageHeader.pageSubheaderText = getString(R.string.EIAO_offer_summary_repayments,
            promoRateFormatted, selectedOffer?.termInMonths)

        // When the offer or an amount is missing, that amount is formatted from zero as whole
        // dollars.
        val minAmount = FormatUtils.formatter.formatWholeDollarsPlain(selectedOffer?.minimumAmount ?: BigDecimal(0))
        val maxAmount = FormatUtils.formatter.formatWholeDollarsPlain(selectedOffer?.maximumAmount ?: BigDecimal(0))
        // The four rows are appended in the order written, which sets their order on screen.
        addListItem(R.drawable.ic_product_coins, getString(R.string.EIAO_offer_summary_list_item_1, minAmount, maxAmount))
        addListItem(R.drawable.ic_product_money_box, getString(R.string.EIAO_offer_summary_list_item_2, promoRateFormatted))
        addListItem(R.drawable.ic_product_credit_card, getString(R.string.EIAO_offer_summary_list_item_3))
        addListItem(R.drawable.picto_ui_fees_32, getString(R.string.EIAO_offer_summary_list_item_4))
        // The closing note is a row with no icon, with its title set in italics.
        val note =  CampfireTileRow(this)
        note.title = getString(R.string.EIAO_offer_summary_list_note)
        note.titleTextView?.setTypeface(null, Typeface.ITALIC)
        binding.offerSummaryList.addView(note)
    }
}
