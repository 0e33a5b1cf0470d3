/*
 * Lists PayID names as tile rows. The name equal to currentPayIdName is shown disabled, with no
 * accessory and no tap action. Every other name is enabled and passes itself to onNameClicked when
 * tapped. Each holder remembers the layout's initial accessory, so a recycled row can be restored
 * after it was shown as the current name.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener

class PayIdNameAdapter(
    private val names: List<String>,
    private val onNameClicked: (String) -> Unit,
    private val currentPayIdName: String
) :
    DividerRecyclerAdapter() {

    class NameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Read once when the holder is built, before any bind sets NONE, so it holds the accessory
         * the layout itself defines.
         */
        private val defaultAccessory =
            itemView.findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow).accessory

        fun bindName(name: String) {
            val labelRow: CampfireTileRow =
                itemView.findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow)

            labelRow.title = name
            labelRow.accessory = CampfireTileAccessoryType.NONE
            labelRow.isEnabled = false
            // Cleared because a recycled holder may still carry the listener from a clickable
            // name.
            itemView.setOnClickListener(null)
        }

        fun bindClickableName(name: String, onNameClicked: (String) -> Unit) {
            val labelRow: CampfireTileRow =
                itemView.findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow)
            labelRow.title = name
            labelRow.accessory = defaultAccessory
            labelRow.isEnabled = true
            itemView.setOnClickListener(DebouncedClickListener { onNameClicked(name) })
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)

        val nameHolder = holder as? NameViewHolder
        val name = names[position]

        // if currently selected change styling
        if (currentPayIdName == name) {
            nameHolder?.bindName(name)
        } else {
            nameHolder?.bindClickableName(name, onNameClicked)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.cell_campfire_list_row,
            parent,
            false
        )
        return NameViewHolder(view)
    }

    override fun getItemCount(): Int = names.size
}
