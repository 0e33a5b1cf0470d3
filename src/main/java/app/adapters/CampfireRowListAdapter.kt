/*
 * Shows MdesTokenTransaction items as campfire rows whose chevron slot holds the bold formatted
 * amount instead of an arrow, after the divider base bind. Each bind also builds a spoken content
 * description from the raw amount. Non-negative amounts are coloured green. Negative amounts get
 * back the text colours the row had when its holder was first bound; the holder caches these so
 * that recycled rows do not stay green.
 */
package app.adapters

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.transaction.MdesTokenTransaction
import app.ui.ext.setGreenTextColor
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import app.util.SpeechFormatter

class CampfireRowListAdapter(private var rowList: List<MdesTokenTransaction>): DividerRecyclerAdapter() {

  private class RowViewHolder(view: View): RecyclerView.ViewHolder(view) {
    var defaultAmountColors: ColorStateList? = null
  }

  override fun getItemCount() = rowList.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    super.onBindViewHolder(holder, position)

    val row = holder.itemView.findViewById<CampfireTileRow>(R.id.campfireTileListRow)

    row.title = rowList[position].merchantName
    row.subtitle = rowList[position].getSummary()
    row.accessory = CampfireTileAccessoryType.CHEVRON
    row.chevronAccessory?.visibility = View.GONE
    row.chevronText = rowList[position].formattedTransactionAmount

    row.chevronAccessoryText?.setTypeface(null, Typeface.BOLD)
    row.chevronAccessoryText?.visibility = View.VISIBLE
    // Every character except digits and dots is stripped, so "-$1,234.50" becomes 1234.50, and the
    // sign is taken from isAmountNegative instead. A null or unparsable amount leaves the
    // description null.
    row.chevronAccessoryText?.contentDescription =
      rowList[position].transactionAmount?.replace(Regex("[^0-9.]"), "")?.toBigDecimalOrNull()?.let { amount ->
        val spoken = SpeechFormatter.formatAmount(if (rowList[position].isAmountNegative) amount.negate() else amount)
        val currency = rowList[position].currencyCode
        // The currency code is appended only when it is set and is not AUD, for example "<spoken
        // amount> USD".
        if (currency.isNullOrBlank() || currency == "AUD") spoken else "$spoken $currency"
      }

    val rowHolder = holder as? RowViewHolder
    // This is captured once per holder, before any green is applied in this bind, so later
    // negative rows can restore the original colours.
    if (rowHolder != null && rowHolder.defaultAmountColors == null) {
      rowHolder.defaultAmountColors = row.chevronAccessoryText?.textColors
    }
    if (!rowList[position].isAmountNegative) {
      row.chevronAccessoryText?.setGreenTextColor()
    } else {
      rowHolder?.defaultAmountColors?.let { row.chevronAccessoryText?.setTextColor(it) }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return RowViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_campfire_list_row, parent, false))
  }
}
