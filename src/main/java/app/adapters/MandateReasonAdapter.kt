/*
 * Shows a fixed list of mandate action reasons as tile rows and draws the stored selection with a
 * checked icon. onBindViewHolder compares each row's reasonCode with the stored selection and
 * picks bindSelected or bindUnselected. Only unselected rows pass a tap on to onReasonClicked. The
 * selection is held here but set from outside through setSelectedReason, so the caller decides
 * what a tap selects.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandateActionReason

class MandateReasonAdapter(private val mandateReasonList: List<MandateActionReason>,
                           private val onReasonClicked: (MandateActionReason) -> Unit) :
    DividerRecyclerAdapter() {

    /**
     * Null means no reason is selected, so every row takes the bindUnselected path and stays
     * clickable.
     */
    private var selectedReason: MandateActionReason? = null

    /**
     * Both bind methods overwrite the title, icon and click listener, so a recycled row does not
     * keep the other state's tap behaviour.
     */
    class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSelected(actionReason: MandateActionReason) {
            val campfireTileLabelRow = itemView.findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow)
            campfireTileLabelRow.title = actionReason.reasonDescription
            campfireTileLabelRow.accessory = CampfireTileAccessoryType.ICON
            campfireTileLabelRow.iconAccessoryId = R.drawable.picto_ui_check_32
            // An empty debounced listener replaces any listener left by an earlier unselected
            // bind, so tapping the chosen reason does nothing.
            campfireTileLabelRow.setOnClickListener(DebouncedClickListener {  })
        }

        fun bindUnselected(actionReason: MandateActionReason, onReasonClicked: (MandateActionReason) -> Unit) {
            val campfireTileLabelRow = itemView.findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow)
            campfireTileLabelRow.title = actionReason.reasonDescription
            campfireTileLabelRow.accessory = CampfireTileAccessoryType.ICON
            campfireTileLabelRow.iconAccessoryId = R.drawable.picto_ui_unchecked_32
            // The tint is resolved from the item view's context on each bind, giving the unchecked
            // icon the charcoal colour.
            val iconTint = ContextCompat.getColorStateList(itemView.context,
                R.color.campfire_charcoal)
            campfireTileLabelRow.iconAccessoryTint = iconTint
            campfireTileLabelRow.setOnClickListener(DebouncedClickListener{ onReasonClicked(actionReason) })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_campfire_list_row, parent,
            false)
        return ReasonViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The cast holds because onCreateViewHolder only creates ReasonViewHolder.
        val reasonViewHolder = holder as ReasonViewHolder

        // Was this reason already selected?
        if (mandateReasonList[position].reasonCode === this.selectedReason?.reasonCode) {
            reasonViewHolder.bindSelected(mandateReasonList[position])
        } else {
            reasonViewHolder.bindUnselected(mandateReasonList[position], onReasonClicked)
        }
    }

    override fun getItemCount() = mandateReasonList.size

    /**
     * Only stores the reason; rows show the change when they are next bound, so the caller has to
     * trigger a rebind for it to appear.
     */
    fun setSelectedReason(mandateActionReason: MandateActionReason?) {
        this.selectedReason = mandateActionReason
    }
}
