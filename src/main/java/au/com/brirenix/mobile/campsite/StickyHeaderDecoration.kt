package au.com.brirenix.mobile.campsite

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import app.adapters.CampfireInfinityScrollAdapter
import app.adapters.RowType

/**
 * Draws the heading of the top-most row over the list, pushed up when the next header row reaches
 * it.
 */
class StickyHeaderDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    private var headerView: View? = null
    private var currentTitle: CharSequence?

    init {
        // headerView is always null at this point, so currentTitle starts null.
        currentTitle =
            headerView?.findViewById<TextView>(R.id.txtCampfireTileScrollHeaderHeading)?.text
    }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDrawOver(c, parent, state)

        // Find the first item under the list's top-left margin
        val first = parent.findChildViewUnder(
            ((parent.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0).toFloat(),
            ((parent.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0).toFloat()
        ) ?: return

        val position = parent.getChildAdapterPosition(first)

        // Find the header view for that position, stop if there is none
        val current = obtainHeaderView(position, parent) ?: return
        layoutHeader(current, parent)

        // Stays false unless a header row sits under the current header's bottom edge.
        var draw = false
        headerView?.let {
            // headerView is the same view just returned as current.
            findNextHeader(it, parent)?.apply {
                drawPinnedHeader(c, it, this)
                draw = true
            }
        }
        if (draw == false) {
            drawStickyHeader(current, c)
        }
    }

    /**
     * Layout the header view via the parents constraints
     */
    private fun layoutHeader(header: View, parent: ViewGroup) {
        // Measure the width based on parents width
        val w = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)

        // Measure the height based on parents height
        val h = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // Find the exact width based on the parents left and right padding and current layout width
        val childWidth =
            LinearLayout.getChildMeasureSpec(w, parent.paddingLeft + parent.paddingRight, header.layoutParams.width)

        // Find the exact height based on the parents top and bottom padding and current layout height
        val childHeight =
            LinearLayout.getChildMeasureSpec(h, parent.paddingTop + parent.paddingBottom, header.layoutParams.height)

        header.measure(childWidth, childHeight)
        // Laid out at the origin; the draw methods position it by translating the canvas.
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }

    private fun obtainHeaderView(
        position: Int,
        parent: RecyclerView
    ): View? {

        val adapter: CampfireInfinityScrollAdapter<*>? = (parent.adapter as? CampfireInfinityScrollAdapter<*>)
        return adapter?.headingAt(position)?.let {
            // If the title is the current title than don't create a new view
            if (currentTitle == it) {
                headerView
            } else {
                // If the title is different from current title create a new one
                LayoutInflater.from(context)
                    .inflate(R.layout.cell_campfire_tile_scroll_header_row, parent, false)
                    .apply {
                        findViewById<TextView>(R.id.txtCampfireTileScrollHeaderHeading).setText(it)
                        headerView = this
                        currentTitle = it
                    }
            }
        }
    }

    private fun drawStickyHeader(
        view: View,
        c: Canvas
    ) {
        // Draw header at top
        c.save()
        // A zero offset keeps the header at the list's top-left.
        c.translate(0.0f, 0.0f)
        view.draw(c)
        c.restore()
    }

    private fun drawPinnedHeader(
        c: Canvas,
        header: View,
        next: View
    ) {
        // Draw header pushed up by the next header
        c.save()
        // Negative once the next header overlaps; with a 48 px header and the next at top 30, it
        // draws at -18.
        c.translate(
            0.0f,
            (next.top - header.height).toFloat()
        )
        header.draw(c)
        c.restore()
    }

    private fun findNextHeader(view: View, parent: RecyclerView): View? {

        (parent.adapter as CampfireInfinityScrollAdapter<*>)?.let { adapter ->
            // Find the item under the current header's bottom-left corner
            return parent
                .findChildViewUnder(view.left.toFloat(), view.bottom.toFloat())
                ?.let {

                    // View types are used as RowType ordinals; a type outside that range throws.
                    return when (RowType.values()[adapter.getItemViewType(parent.getChildAdapterPosition(it))]) {
                        RowType.HEADER_ROW_TYPE -> it
                        else -> null
                    }
                }
        }

        return null
    }
}
