/*
 * Builds one vertical list from a flat rows list that holds, in order, an optional page header at
 * index 0, heading rows, item rows and an optional trailing footer. Each row's RowType ordinal is
 * its view type, which onCreateViewHolder and onBindViewHolder map back with RowType.fromOrdinal
 * to pick the holder. Callers append item rows with setItems, which inserts a heading row whenever
 * the heading changes, and may then close the list with addFooter. Item rows style themselves from
 * the row after them: a divider before another item, a rounded bottom before the footer, and a
 * loading spinner while they are the last row.
 */
package app.adapters

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader2
import au.com.brirenix.mobile.domain.BrirenixApplication

abstract class CampfireInfinityScrollAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FieldUtils<T> {

    companion object {
        const val itemSpacing = 8
    }

    /**
     * Assigning does not rebind the footer row; the view is attached only when the footer row is
     * next bound, and if it is still null then the holder keeps whatever it showed before.
     */
    var footerView: View? = null
        set(value) {
            field = value
        }

    /**
     * A non-null value puts a page header row at index 0, replacing any page header already there;
     * null only clears the field and leaves the rows unchanged.
     */
    var pageHeader: CampfirePageHeader2? = null
        set(value) {
            value?.let {
                insertPageHeader(it)
            }
            field = value
        }

    /**
     * Positions in this list are adapter positions, so every change to it is followed by the
     * matching notify call.
     */
    private val rows = mutableListOf<RowItem>()

    private fun insertPageHeader(view: CampfirePageHeader2) {
        val header = rows.firstOrNull()
        if(null != header) {
            // Only a page header at index 0 is replaced, so repeated assignments keep a single
            // header row; any other first row is pushed down to index 1.
            if(RowType.PAGE_HEADER_TYPE == header.type) {
                rows.removeAt(0)
                notifyItemRemoved(0)
            }
        }
        rows.add(0, PageHeaderItem(view))
        notifyItemInserted(0)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Replaces whatever layout manager the RecyclerView had, so rows are always laid out as a
        // vertical linear list.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(RowType.fromOrdinal(holder.itemViewType)) {
            RowType.ITEM_ROW_TYPE -> {
                (holder as? ItemRowHolder)?.let { rowHolder ->
                    val item = ((rows[position] as? ItemRow<T>))?.item
                    if (null != item) {
                        rowHolder.attachItem(createView(item))
                    }
                    // The modulo wraps the last row round to row 0: with rows [heading A, x, y],
                    // binding y at position 2 reads row 0, a heading, so y gets no divider, no
                    // rounded bottom and setLoading(true) because it is the last row.
                    val next = rows[(position + 1) % rows.size]
                    rowHolder.setDividerVisible(RowType.ITEM_ROW_TYPE == next.type)
                    rowHolder.setBottomRound(RowType.FOOTER_TYPE == next.type)
                    // Appending rows notifies this row as changed, so it is rebound and its
                    // spinner stops once it is no longer last.
                    rowHolder.setLoading(position == rows.lastIndex)
                }
            }
            RowType.HEADER_ROW_TYPE -> {
                (holder as? HeaderRowHolder)?.let { rowHolder ->
                    val heading = ((rows[position] as HeadingItem)).heading
                    rowHolder.setHeading(heading)
                    // A heading is styled as the top of the list when nothing but the page header
                    // sits above it; with rows [page header, heading A, x], heading A gets the
                    // rounded top and no top divider.
                    val top = 0 == position || rows[position - 1].type == RowType.PAGE_HEADER_TYPE
                    rowHolder.applyTopStyle(top)
                }
            }
            RowType.FOOTER_TYPE -> {
                (holder as? FooterHolder)?.let { rowHolder ->
                    footerView?.let { view ->
                        rowHolder.attachView(view)
                    }
                }
            }
            RowType.PAGE_HEADER_TYPE -> {
                (holder as? PageHeaderHolder)?.let { holder ->
                    val header = ((rows[position] as? PageHeaderItem))?.pageHeader
                    if(null != header) {
                        holder.bindPageHeader(header)
                    }
                }
            }
        }
    }

    /**
     * Stops and hides the spinner before an item holder is reused, so an infinite rotation does
     * not keep running on a row that has left the screen.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? ItemRowHolder)?.setLoading(false)
    }

    /**
     * Each RowType has its own layout and holder class, so a holder is only reused for rows of the
     * same type, which the casts in onBindViewHolder rely on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(RowType.fromOrdinal(viewType)) {
            RowType.ITEM_ROW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_campfire_infinity_item_row, parent, false)
                ItemRowHolder(view)
            }
            RowType.HEADER_ROW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_campfire_tile_scroll_header_row, parent, false)
                HeaderRowHolder(view)
            }
            RowType.FOOTER_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_campfire_infinity_footer, parent, false)
                FooterHolder(view)
            }
            RowType.PAGE_HEADER_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_campfire_infinity_page_header, parent, false)
                PageHeaderHolder(view)
            }
        }
    }

    fun addFooter() {
        // Expects at least one row, since last() throws NoSuchElementException on an empty list;
        // calling it again while a footer is last adds nothing.
        if(RowType.FOOTER_TYPE != rows.last().type) {
            rows.add(FooterItem())
            // the previous last row and the new footer
            notifyItemChanged(rows.lastIndex - 1)
            notifyItemInserted(rows.lastIndex)
        }
    }

    /**
     * Appends rather than replaces: earlier rows stay, and a heading row goes before an item
     * whenever its heading differs from the last row's heading, which is null for a page header or
     * footer, so a heading always follows those.
     */
    fun setItems(newItems: List<ItemRow<T>>) {
        val previousSize = rows.size
        newItems.forEach { item ->
            val heading = item.heading
            if (rows.isEmpty()) {
                rows.add(HeadingItem(heading))
            } else if (heading != headingAt(rows.size - 1)) {
                rows.add(HeadingItem(heading))
            }
            rows.add(item)
        }
        // For example, on [page header], adding (x, A), (y, A), (z, B) gives [page header, heading
        // A, x, y, heading B, z]: previousSize is 1, so five rows from position 1 are announced,
        // and row 0 is not an item row, so nothing is re-notified.
        notifyItemRangeInserted(previousSize, rows.size - previousSize)
        // the former last item row is no longer the last one
        if(0 != previousSize && RowType.ITEM_ROW_TYPE.ordinal == getItemViewType(previousSize - 1)) {
            notifyItemChanged(previousSize - 1)
        }
    }

    /**
     * Gives the heading of a heading or item row and null for any other row type; the position
     * must lie inside rows or the lookup throws.
     */
    fun headingAt(position: Int): String? = when(rows[position].type) {
        RowType.HEADER_ROW_TYPE -> (rows[position] as HeadingItem).heading
        RowType.ITEM_ROW_TYPE -> (rows[position] as ItemRow<*>).heading
        else -> null
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int {
        return rows[position].type.ordinal
    }

    private class ItemRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the animators started by the last setLoading(true), so the next setLoading call
         * can cancel them before starting new ones.
         */
        private var spinnerAnimators: Array<Animator> = emptyArray()

        /**
         * The container is emptied first because holders are reused; without it a rebound holder
         * would show the previous item's view as well as the new one.
         */
        fun attachItem(item: View) {
            itemView.findViewById<LinearLayout>(R.id.campfireInfinityItemRow)?.apply {
                removeAllViews()
                addView(item)
            }
        }

        fun setDividerVisible(state: Boolean) {
            itemView.findViewById<LinearLayout>(R.id.campfireTileListRowDivider)
                ?.apply { visibility = if(state) View.VISIBLE else View.GONE }
        }

        /**
         * A true state slides the spinner up from the 4x spacing height to 0 over 500 ms, with
         * deceleration. It also spins the spinner one full turn per 1000 ms, repeating
         * indefinitely, until the row is bound again or recycled.
         */
        fun setLoading(state: Boolean) {
            val spinner = itemView.findViewById<ImageView>(R.id.campfireInfinityLoadingSpinner)

            // Starting offset of the slide, read in pixels from the dimension resource.
            val spinnerHeight = itemView.context.resources.getDimension(R.dimen.campfire_spacing_4x)

            // Cancelling first stops a repeated call from stacking a second infinite rotation on
            // the same spinner.
            spinnerAnimators.forEach { it.cancel() }
            when(state) {
                true -> {
                    val rotation = ObjectAnimator.ofFloat(spinner, "rotation", 0f, 360f).apply {
                        duration = 1000
                        repeatCount = ValueAnimator.INFINITE
                        start()
                    }
                    AnimatorSet().apply {
                        play(ObjectAnimator.ofPropertyValuesHolder(
                            spinner,
                            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, spinnerHeight, 0f)).apply {
                            interpolator = DecelerateInterpolator()
                            duration = 500
                        }).before(rotation)
                    }.also { spinnerAnimators = arrayOf(it, rotation) }.start()
                    spinner.visibility = View.VISIBLE
                }
                false -> spinner.visibility = View.GONE
            }
        }

        /**
         * Both branches set a background, because a reused holder may still carry the rounded
         * drawable from a row that sat above the footer.
         */
        fun setBottomRound(state: Boolean) {
            val layout = itemView.findViewById<ConstraintLayout>(R.id.layoutCampfireTileRow)
            when(state) {
                true -> layout?.setBackgroundResource(R.drawable.rectangle_white_round_bottom)
                false -> layout?.setBackgroundColor(ContextCompat.getColor(BrirenixApplication.getAppContext(), R.color.white))
            }
        }
    }

    private class HeaderRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setHeading(heading: String) {
            itemView.findViewById<TextView>(R.id.txtCampfireTileScrollHeaderHeading)?.apply {
                text = heading
            }
        }

        /**
         * Both branches reset the divider and background, because a reused holder may still carry
         * the top style from an earlier position.
         */
        fun applyTopStyle(state: Boolean) {
            val headerRow = itemView.findViewById<View>(R.id.campfireInfinityHeaderRowLayout)
            val divider = itemView.findViewById<View>(R.id.campfireTileScrollHeaderTopDivider)
            when(state) {
                true -> {
                    divider?.visibility = View.GONE
                    headerRow?.setBackgroundResource(R.drawable.rectangle_charcoal_2_round_top)
                }
                false -> {
                    divider?.visibility = View.VISIBLE
                    headerRow?.setBackgroundColor(ContextCompat.getColor(BrirenixApplication.getAppContext(), R.color.campfire_charcoal_2))
                }
            }
        }
    }

    private class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The same footer view is reused across binds, and a View can have only one parent, so it
         * is detached from any earlier container before being added here.
         */
        fun attachView(view: View) {
            itemView.findViewById<LinearLayout>(R.id.campfireInfinityScrollFooter)?.apply {
                removeAllViews()
                (view.parent as? ViewGroup)?.removeView(view)
                addView(view)
            }
        }
    }

    private class PageHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * As with the footer, the one page header view is moved out of its current parent before
         * being added, since adding a view that already has a parent throws.
         */
        fun bindPageHeader(header: CampfirePageHeader2) {
            itemView.findViewById<LinearLayout>(R.id.campfireInfinityPageHeader)?.apply {
                removeAllViews()
                (header.parent as? ViewGroup)?.removeView(header)
                addView(header)
            }
        }
    }

    /**
     * Each row kind fixes its RowType in its constructor, so type matches the subclass, which the
     * casts in onBindViewHolder and headingAt rely on.
     */
    open class RowItem(val type: RowType)
    open class ItemRow<T>(val item: T, val heading: String) : RowItem(RowType.ITEM_ROW_TYPE)
    class HeadingItem(val heading: String) : RowItem(RowType.HEADER_ROW_TYPE)
    class FooterItem() : RowItem(RowType.FOOTER_TYPE)
    class PageHeaderItem(val pageHeader: CampfirePageHeader2) : RowItem(RowType.PAGE_HEADER_TYPE)
}
