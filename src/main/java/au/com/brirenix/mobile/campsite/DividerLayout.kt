/*
 * Stacks tile rows vertically and paints the separators between them itself in onDraw, so each row
 * can choose its own divider style. Each visible child after the first gets a drawable picked from
 * its rowTopDivider, drawn just above its top margin. Children that are not TileRows fall back to
 * the indented divider. Each step row is handed the next visible step row so it can draw a
 * connector to it.
 */
package au.com.brirenix.mobile.campsite

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.children
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.interfaces.TileRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileStepRow

open class DividerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    var fullDivider: Drawable? = AppCompatResources.getDrawable(context, R.drawable.campfire_full_width_divider)
    var indentedDivider: Drawable? = AppCompatResources.getDrawable(context, R.drawable.campfire_divider)
    var stepDivider: Drawable? = AppCompatResources.getDrawable(context, R.drawable.campfire_step_divider)

    enum class DividerStyle(val value:Int) {
        INDENTED(0),
        FULL(1),
        NONE(2),
        STEP(3);

        companion object {
            /**
             * Maps a stored int to its style. A null input and an int that matches no entry both
             * give null.
             */
            fun fromValue(value: Int?): DividerStyle? {
                return value?.let {
                    values().find { it.value == value }
                }
            }

        }
    }

    init {
        configure()
    }

    private fun configure() {
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_MIDDLE
        // ViewGroups skip onDraw by default, so without this call no dividers or connectors would
        // be painted.
        setWillNotDraw(false)
    }

    private fun drawRowDivider(row: View, c: Canvas) {
        val dividerStyle =  (row as? TileRow)?.let{  tileRow ->  tileRow.rowTopDivider } ?: DividerStyle.INDENTED

        val dividerDrawable = when (dividerStyle) {
            DividerStyle.INDENTED -> indentedDivider
            DividerStyle.FULL -> fullDivider
            DividerStyle.NONE -> return
            DividerStyle.STEP -> stepDivider
        } ?: return
        val lp: LayoutParams = row.layoutParams as LayoutParams
        // For example, a row at top 100 with an 8 px top margin and a 2 px drawable gives top 90,
        // so the divider covers 90 to 92 and ends where the margin begins.
        val top = row.top - lp.topMargin - dividerDrawable.intrinsicHeight
        drawDividerAt(c, top, dividerDrawable)
    }

    private fun drawDividerAt(c: Canvas, top: Int, divider: Drawable) {
        divider.apply {
            setBounds(
                paddingLeft + dividerPadding, top, width - paddingRight - dividerPadding,
                top + intrinsicHeight)
        }
            .draw(c)
    }

    override fun onDraw(canvas: Canvas) {
        var childIndex = 0
        // Only visible rows get dividers and step connectors
        val visibleRows = children.filter { row -> row.visibility == View.VISIBLE }
        visibleRows.forEach { row ->
            // Don't draw divider for first child
            if (childIndex++ != 0) {
                drawRowDivider(row, canvas)
            }
            (row as? CampfireTileStepRow)?.drawConnector(canvas,  visibleRows.elementAtOrNull(childIndex) as? CampfireTileStepRow)
        }
    }
}
