/*
 * Shows text limited to maxTruncatedLines and, once layout finds the last line ellipsized, adds a
 * down chevron and lets clicks switch between the clipped and the full text. Layout sets truncated
 * at most once per instance, and clicks do nothing until it is set. After that, expanded records
 * which of the two states is showing.
 */
package au.com.brirenix.mobile.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import au.com.brirenix.mobile.R

/**
 * A TextView with a chevron that expands when clicked if the text is longer than maxLines.
 */
class ExpandableTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    /**
     * Set from the XML maxLines in init, overriding this default, and restored each time the text
     * collapses.
     */
    var maxTruncatedLines: Int = Int.MAX_VALUE
    private var expanded: Boolean = false
    private var truncated: Boolean = false

    init {
        maxTruncatedLines = maxLines

        setOnClickListener { toggleExpanded() }
    }

    private fun toggleExpanded() {
        if (truncated) {
            var drawable: Drawable? = null
            if (expanded) {
                // Collapsing restores the clipped line count with end ellipsis and a down chevron.
                // Expanding removes the limit and the ellipsis and shows an up chevron.
                maxLines = maxTruncatedLines
                ellipsize = TextUtils.TruncateAt.END
                drawable = context.getDrawable(R.drawable.ic_chevron_down_dark)
            } else {
                maxLines = Int.MAX_VALUE
                ellipsize = null
                drawable = context.getDrawable(R.drawable.ic_chevron_up_dark)
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

            expanded = !expanded
        }
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        super.layout(left, top, right, bottom)

        if (!truncated) {
            // Only the last line is checked for ellipsis. Once truncated is set, this block is
            // skipped for all later layouts and truncated is never reset here.
            val layout = layout ?: return
            val lastLine = layout.lineCount - 1
            if (lastLine >= 0) {
                val ellipsceCount = layout.getEllipsisCount(lastLine)
                if (ellipsceCount > 0) {
                    setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            context.getDrawable(R.drawable.ic_chevron_down_dark),
                            null
                    )
                    compoundDrawablePadding = resources.getDimensionPixelOffset(R.dimen.half_margin)
                    truncated = true
                }
            }
        }
    }
}
