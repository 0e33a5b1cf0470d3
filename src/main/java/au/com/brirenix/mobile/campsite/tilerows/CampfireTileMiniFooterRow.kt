/*
 * A footer variant of the mini tile row that reports a FOOTER row kind and shows its value as a
 * signed currency amount. It also gives its row layout extra vertical padding from a dimension
 * resource.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.updatePadding
import au.com.brirenix.mobile.R
import app.util.FormatUtils
import au.com.brirenix.mobile.campsite.interfaces.RowKind
import java.math.BigDecimal

class CampfireTileMiniFooterRow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CampfireTileMiniRow(context, attrs, defStyleAttr) {

    /**
     * A null value passes null to the formatter; any other value is first wrapped in a BigDecimal.
     */
    override fun formatValue() {
        valueTextView.text =
                FormatUtils.formatSignedCurrencyPlain(getValue()?.let { BigDecimal(it) })
    }

    override val rowType: RowKind
        get() = RowKind.FOOTER

    override val rowView: View
        get() = this
    init {
        with(resources) {
            val rowPadding =
                    getDimension(R.dimen.campfire_mini_footer_row_padding).toInt()
            binding.layoutCampfireTileMiniRow.apply {
                // Only the top and bottom padding are replaced, so left and right keep the
                // layout's own values. The float from getDimension is truncated by toInt.
                updatePadding(top = rowPadding, bottom = rowPadding)
            }
        }
    }
}
