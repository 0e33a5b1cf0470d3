/*
 * Builds the rows of a statements list: dated statements grouped by year with the newest first,
 * plus an optional group of custom statement documents. The companion's builders turn raw data
 * into ItemRow entries, each pairing an Item with its group string. createView later turns each
 * Item into a CampfireTileLabelRow chosen by its ItemType. Taps are passed on through the click
 * properties, which the caller sets.
 */
package app.adapters

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import accounts.DocumentType
import app.ui.ext.setClickAction
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import payments.EStatement

class StatementsAdapter(private val context: Context) : CampfireInfinityScrollAdapter<StatementsAdapter.Item>() {
    companion object {
        private class DateDescComparator : Comparator<EStatement> {
            override fun compare(o1: EStatement, o2: EStatement): Int {
                // The arguments are swapped so later dates come first; compareValues puts null
                // before non-null, so with the swap undated statements sort last.
                return compareValues(o2.statementDate, o1.statementDate)
            }
        }

        const val TYPE_COUNT = 8

        fun buildStatementSections(statements: List<EStatement>)
                : List<ItemRow<Item>> = statements
            .sortedWith(DateDescComparator())
            .mapNotNull { statement ->
                statement.statementDate?.let {
                    // Statements with no date are dropped, and each remaining one is grouped under
                    // its four-digit year string.
                    ItemRow<Item>(StatementItem(statement),
                        FormatUtils.formatDate(it, "yyyy"))
                }
            }
            .toMutableList()

        /**
         * Returns an empty list when context is null or every type is UNKNOWN, and also for an
         * empty input. Otherwise every given type, in order, gets a row under one shared header.
         */
        fun buildCustomSection(context: Context?,
                               eligibleStatements: List<DocumentType>)
                : List<ItemRow<Item>> = if (
            eligibleStatements.any { it != DocumentType.UNKNOWN } && context != null) {
            val group = context.getString(R.string.fentetix_custom_statements_header)
            eligibleStatements.map { ItemRow<Item>(CustomItem(it), group) }.toMutableList()
        } else mutableListOf()
    }

    var onStatementClicked: ((EStatement) -> Unit)? = null

    var onCustomClicked: View.OnClickListener? = null
    var onSummaryClicked: View.OnClickListener? = null

    override fun createView(itemData: Item) = when (itemData.type) {
        // The casts hold because each Item subclass fixes its ItemType in its constructor.
        ItemType.CUSTOM -> createCustomRow((itemData as CustomItem).customStatementType)
        ItemType.STATEMENT -> createStatementRow((itemData as StatementItem).statement)
    }

    /**
     * The listener is read when the row is built, so onSummaryClicked and onCustomClicked must be
     * set before rows are created. TRANSACTION_SUMMARY uses the first and every other type the
     * second.
     */
    private fun createCustomRow(type: DocumentType) = if (type == DocumentType.TRANSACTION_SUMMARY) {
        CampfireTileLabelRow(context).also {
            it.title = it.context.getString(R.string.fentetix_custom_ts)
            it.accessory = CampfireTileAccessoryType.CHEVRON
            it.iconId = R.drawable.picto_ui_pdf_32
            it.iconTint = ContextCompat.getColorStateList(it.context, R.color.campfire_digital_orange)
            it.setOnClickListener(onSummaryClicked)
        }
    } else {
        CampfireTileLabelRow(context).also {
            it.title = it.context.getString(R.string.fentetix_custom_pob)
            it.accessory = CampfireTileAccessoryType.CHEVRON
            it.iconId = R.drawable.picto_ui_pdf_32
            it.iconTint = ContextCompat.getColorStateList(it.context, R.color.campfire_digital_orange)
            it.setOnClickListener(onCustomClicked)
        }
    }

    private fun createStatementRow(statement: EStatement) =
        CampfireTileLabelRow(context).also { row ->
        row.label = statement.statementDate?.let {
            FormatUtils.formatter.formatDate(it, "dd MMMM")
        }

        row.title = row.context.getString(
            R.string.fentetix_statement_number, statement.statementNumber)

        row.accessory = CampfireTileAccessoryType.CHEVRON

        if (!statement.isViewed) {
            row.iconId = R.drawable.ic_picto_ui_unread32
        }

        // onStatementClicked is read at tap time, so unlike the custom listeners it may be set
        // after the rows exist.
        row.setClickAction {
            onStatementClicked?.invoke(statement)
        }
    }

    open class Item(val type: ItemType)

    private class StatementItem(val statement: EStatement) : Item(ItemType.STATEMENT)

    private class CustomItem(val customStatementType: DocumentType) : Item(ItemType.CUSTOM)

    enum class ItemType {
        CUSTOM,
        STATEMENT
    }
}
