/*
 * Shows the details of one instalment plan. onCreate builds the screen: it reads the chosen offer
 * from the launching intent, sets the toolbar and content view, fills the selected-transaction
 * tile, then appends one row to each of two tiles. The toolbar's up arrow returns through the
 * normal back handling.
 */
package au.com.brirenix.mobile.activity.offers.easyInstalmentAlwaysOnOffer

import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import app.binding.EasyInstalmentOfferDetailsBinding
import app.config.ToolbarAction
import accounts.Offer
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow

class EIAOOfferPlanDetailsActivity : BaseActivity() {

    private var selectedOffer: Offer? = null

    private lateinit var binding: EasyInstalmentOfferDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup runs only when the activity is neither restarting nor needing a restart. Otherwise
        // no layout is inflated and the lateinit binding stays unset, so nothing later may touch
        // it on that path.
        if(!isRestarting && !requiresRestart()) {

            binding = EasyInstalmentOfferDetailsBinding.inflate(
                layoutInflater
            )

            // The safe cast leaves selectedOffer null when the extra is missing or is not an
            // Offer.
            selectedOffer = intent.extras?.getParcelable<Parcelable>(
                "selectedOffer"
            ) as? Offer

            setToolbarAction(
                ToolbarAction.UP
            )

            setContentView(binding.root)

            binding.selectedTranTile.title = "Big TV purchase"
            binding.selectedTranTile.subtitle = "Mastercard **** **** **** 1111"

            addScheduleRow()

            addAddRow()
        }
    }

    /**
     * Builds the payment-schedule row with an icon, subtitle and chevron text. It needs binding to
     * be set first, which onCreate ensures by inflating before it calls this.
     */
    private fun addScheduleRow(){

        val row = CampfireTileRow( this)
        row.title = getString(R.string.eiao_offer_plan_details_schedule_row_title)
        row.subtitle = getString(R.string.eiao_offer_plan_details_schedule_row_subtitle)
        row.accessory = CampfireTileAccessoryType.CHEVRON
        row.chevronText = getString(R.string.eiao_offer_plan_details_schedule_row_accessorytext)
        row.iconId = R.drawable.picto_ui_check_24

        binding.paymentScheduleTile.addView(row)
    }

    /**
     * Adds a row whose accessory is a primary button labelled with the generic add text, placed in
     * the plan-details tile.
     */
    private fun addAddRow(){

        val row = CampfireTileRow( this)
        row.title = getString(R.string.eiao_offer_plan_details_row_title)
        row.accessory = CampfireTileAccessoryType.PRIMARYBUTTON

        row.buttonAccessoryText = getString(R.string.generic_button_add)

        binding.planDetailsTile.addView(row)
    }

    /**
     * Returns true to consume the home tap after going back. Any other item is passed to the base
     * class, and its result is returned.
     */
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
}
