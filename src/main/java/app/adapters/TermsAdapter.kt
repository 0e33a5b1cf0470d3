/*
 * Lists product disclosure statement rows as tile rows, each titled with its text. A row that has
 * a link shows a link accessory and passes itself to the onClick callback when tapped. A row
 * without a link shows no accessory and has no click handler. The row type is Parcelable, so lists
 * of it can be placed in a Bundle.
 */
package app.adapters

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import kotlinx.parcelize.Parcelize

class TermsAdapter(
    private val terms: List<TermsAdapter.ProductDisclosureStatementRow>,
    private val onClick: (ProductDisclosureStatementRow) -> Unit
) : DividerRecyclerAdapter() {

    private class TermViewHolder(view: View) : RecyclerView.ViewHolder(view)

    @Parcelize
    data class ProductDisclosureStatementRow(val text: String, val link: String? = null) : Parcelable

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_campfire_list_row, parent, false)
        return TermViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val term = terms[position]
        val row: CampfireTileLabelRow = holder.itemView.findViewById(R.id.campfireTileListRow)!!
        row.title = term.text
        if (term.link != null) {
            row.accessory = CampfireTileAccessoryType.LINK
            row.setOnClickListener(DebouncedClickListener { onClick(term) })
        } else {
            row.accessory = CampfireTileAccessoryType.NONE
            // Clearing the listener matters because holders are reused: without this, a row with
            // no link could keep the click handler of an earlier linked row.
            row.setOnClickListener(null)
        }
    }

    override fun getItemCount() = terms.size
}
