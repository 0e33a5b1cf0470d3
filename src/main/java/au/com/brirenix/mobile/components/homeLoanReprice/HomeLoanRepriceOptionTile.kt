/*
 * Tile view that inflates its own layout into itself and exposes one property per displayed part.
 * Each setter stores the value and at once pushes it to the matching binding row, so properties
 * can be set in any order and set again later. The repayment and button properties also show or
 * hide their rows depending on whether the value is null.
 */
package au.com.brirenix.mobile.components.homeLoanReprice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.HomeLoanRepriceOptionTileBinding
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import java.math.BigDecimal

/**
 * Styled tile for understanding in more detail option for home loan
 * reprice.
 */
class HomeLoanRepriceOptionTile @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var binding: HomeLoanRepriceOptionTileBinding

    init {
        binding = HomeLoanRepriceOptionTileBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var title: String? = null
        set(value) {
            field = value
            binding.headerRow.heading = value
        }

    var description: String? = null
        set(value) {
            field = value
            binding.descriptionRow.title = value
        }

    var estimatedMonthlyRepayment: BigDecimal? = null
        set(value) {
            field = value
            if (value != null) {
                // Formats with the default locale and no decimals, so 1234.56 becomes "$1,235"
                // under an English locale.
                val formattedRepayment = String.format("$%,.0f", value)
                binding.repaymentAmountRow.title = formattedRepayment
                binding.repaymentAmountRow.visibility = View.VISIBLE
                binding.repaymentAlert.visibility = View.VISIBLE
            } else {
                binding.repaymentAmountRow.title = ""
                binding.repaymentAmountRow.visibility = View.GONE
                binding.repaymentAlert.visibility = View.GONE
            }
        }

    var rate: BigDecimal? = null
        set(value) {
            field = value
            // Runs for null as well, so the row text then depends on how formatPercent handles a
            // missing rate.
            val formattedRate = context.getString(R.string.generic_perannum_format, FormatUtils.formatPercent(value))
            binding.rateRow.title = formattedRate
        }

    var rateLabel: String? = null
        set(value) {
            field = value
            binding.rateRow.content = value
        }

    var disclaimer: String? = null
        set(value) {
            field = value
            binding.disclaimerText.text = value
        }

    var buttonAction: OnClickListener? = null
        set(value) {
            field = value
            // Passing null hides the whole button area and clears its click listener.
            binding.tileButtonLayout.visibility = if (value != null) View.VISIBLE else View.GONE
            binding.tileButton.setOnClickListener(value)
        }
}
