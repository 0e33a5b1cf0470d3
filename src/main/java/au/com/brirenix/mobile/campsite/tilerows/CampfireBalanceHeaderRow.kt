/*
 * Page header that inflates a balances layout into itself and routes the inherited header and
 * subheader text through setTextOrHide on two of its views. It also exposes the copy-details
 * button and its text, the offers tile row, and calls that show or hide the offers tile.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.button.MaterialButton
import app.binding.CampfirePageHeaderBalancesBinding
import app.ui.ext.setTextOrHide

class CampfireBalanceHeaderRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CampfirePageHeader2(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * header as soon as it is constructed.
     */
    private var binding: CampfirePageHeaderBalancesBinding = CampfirePageHeaderBalancesBinding
        .inflate(LayoutInflater.from(context), this, true)

    override var pageHeaderText: CharSequence?
        get() = binding.balanceHeaderAvailable.text
        set(value) {
            binding.balanceHeaderAvailable.setTextOrHide(value)
        }

    override var pageSubheaderText: CharSequence?
        get() = binding.balanceSubheaderCurrent.text
        set(value) {
            binding.balanceSubheaderCurrent.setTextOrHide(value)
        }

    fun hideOffersTile() {
        // GONE also removes the tile from layout, so the header shrinks instead of leaving an
        // empty gap.
        binding.balancePageHeaderOffersTile.visibility = GONE
    }

    fun showOffersTile() {
        binding.balancePageHeaderOffersTile.visibility = VISIBLE
    }

    val copyDetailsButton: MaterialButton
        get() = binding.balanceHeaderCopyDetailsBtn

    var copyDetailsButtonText: CharSequence?
        get() = binding.balanceHeaderCopyDetailsBtn.text
        set(value) {
            binding.balanceHeaderCopyDetailsBtn.text = value
        }

    val offersTileRow: CampfireTileRow get() = binding.balancePageHeaderOffersRow
}
