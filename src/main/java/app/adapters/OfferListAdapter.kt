/*
 * Shows a list of offers grouped by account: each row is one account's header tile, with one label
 * row per offer on that account. The constructor keeps the first offer of each account key to
 * decide how many rows there are, and each bind gathers all offers sharing that key from the full
 * list. Eligible offers get a chevron and a debounced click that calls onOfferClicked. Ineligible
 * ones are disabled and show a reason string. The context is captured when the first view holder
 * is created, and the tile-building and analytics helpers do nothing while it is still null.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import analytics.AnalyticsTracker
import accounts.Offer
import app.util.FormatUtils
import payments.CardRequestStatus
import payments.LoanFeatureType

class OfferListAdapter(
        offerList : List<Offer>,
        private val onOfferClicked: (Offer) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Full, ungrouped list; onBindViewHolder searches it for every offer of the bound account.
     */
    private val offers: List<Offer> = offerList
    /**
     * One entry per distinct account key, in first-seen order, so its size is the row count. For
     * example, offers [A1 key "x", B key "y", A2 key "x"] give [A1, B].
     */
    private val uniqueOffers: List<Offer>
    /**
     * Set in onCreateViewHolder and read by the helpers, so strings and tiles are only produced
     * after a holder has been created.
     */
    private var context: Context? = null

    init {
        // Keep only the first offer of each account, one tile group per account
        val seenAccountKeys = HashSet<String?>()
        // HashSet.add returns true only the first time a key is seen, so later offers for the same
        // key are dropped. Offers with a null account or key all share the one null entry.
        uniqueOffers = offerList.filterTo(ArrayList(), {
            seenAccountKeys.add(it.account?.accountKey)
        }).toList()
    }

    override fun getItemCount() = uniqueOffers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_offer, parent, false)

        return OfferViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder.itemView.run {
            val offer = uniqueOffers[position]
            // Uses the same key comparison as the init block, so null keys group together. For A1
            // in the example this yields [A1, A2].
            val groupedOffers = offers.filterTo(ArrayList(), { it.account?.accountKey == offer.account?.accountKey }).toList()

            val headerRow = findViewById<CampfireTileHeaderRow?>(R.id.offerAccount)
            val headerTile = findViewById<CampfireTile?>(R.id.offerGroupTile)

            headerRow?.heading = offer.account?.accountNickName
            headerRow?.subheading = (
                    offer.account?.let {
                        if (it.isCreditCard) {
                            FormatUtils.formatter.formatCardNumber(it.accountNumber)
                        }
                        else {
                            it.accountNumber
                        }
                    })
            // Recycled views still hold the previous account's offer rows, so they are cleared
            // before new rows are added.
            headerTile?.contentContainer?.removeAllViews()

            groupedOffers.forEach {
                if (it.eligible == true) {
                    addOfferTile(true, this, it)
                    // Analytics fires each time an eligible offer row is bound.
                    trackOfferType(it.type)
                } else {
                    // Maps the ineligible status to the text shown under the offer. Statuses not
                    // listed give null, so the row shows no reason.
                    val reason = when(it.ineligibleReason){
                        CardRequestStatus.ALREADY_ACCEPTED -> this@OfferListAdapter.context?.getString(R.string.offers_list_ineligible_already_accepted)
                        CardRequestStatus.BLOCK_CODE -> this@OfferListAdapter.context?.getString(R.string.balance_transfer_insufficient_fund_contact_us)
                        CardRequestStatus.CARD_ACTIVATION -> this@OfferListAdapter.context?.getString(R.string.balance_transfer_card_not_activated)
                        CardRequestStatus.INSUFFICIENT_FUNDS -> {
                            // The same INSUFFICIENT_FUNDS status gets different text depending on
                            // whether the offer is a balance transfer.
                            if (it.type == LoanFeatureType.BALANCE_TRANSFER) {
                                this@OfferListAdapter.context?.getString(R.string.balance_transfer_insufficient_fund)
                            } else {
                                this@OfferListAdapter.context?.getString(R.string.balance_transfer_insufficient_fund_contact_us)
                            }
                        }
                        CardRequestStatus.WITHDRAWN -> this@OfferListAdapter.context?.getString(R.string.offers_list_ineligible_withdrawn)
                        else -> null
                    }
                    addOfferTile(false, this, it, reason)
                }
            }
        }
    }

    /**
     * Appends one label row to the bound view's group tile. The chevron flag decides both the
     * accessory and whether the row is clickable or disabled.
     */
    private fun addOfferTile(chevron: Boolean, parentView: View, offer: Offer, content: String? = null) {
        context?.run {
            parentView.findViewById<CampfireTile?>(R.id.offerGroupTile)?.apply {
                val offerRow = CampfireTileLabelRow(this@run)

                offer.expiration?.let {
                    offerRow.label = getString(R.string.offers_list_offer_expiration,
                            FormatUtils.formatter.formatDate(it, format = "d MMMM yyyy"))
                }

                if (offer.description != null) {
                    // The description goes on a second line under the name.
                    offerRow.title = String.format("%s\n%s", offer.name, offer.description)
                } else {
                    offerRow.title = offer.name
                }

                offerRow.content = content
                offerRow.accessory = if (chevron) CampfireTileAccessoryType.CHEVRON else CampfireTileAccessoryType.NONE
                if (chevron) {
                    offerRow.setOnClickListener(DebouncedClickListener(action = { onOfferClicked(offer) }))
                } else {
                    offerRow.isEnabled = false
                }

                addChildRow(offerRow)
            }
        }
    }

    /**
     * Only FIXED_HOME_LOAN_REPRICE offers are reported. A null type and any other type are
     * ignored.
     */
    private fun trackOfferType(loanFeatureType: LoanFeatureType?){
        loanFeatureType?.let {
            when(it){
                LoanFeatureType.FIXED_HOME_LOAN_REPRICE ->{
                    trackOfferPresented(R.string.analytics_hlr_offername_fixed)
                }
                else -> {}
            }
        }
    }

    private fun trackOfferPresented(offerNameStringId: Int){
        context?.run {
            val offerName = getString(offerNameStringId)
            AnalyticsTracker.getInstance().trackTaskStage(getString(R.string.analytics_offers_and_options_offerpresented_task),
                    mapOf(Pair(getString(R.string.analytics_offername_tag), offerName)))
        }
    }

    private class OfferViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
