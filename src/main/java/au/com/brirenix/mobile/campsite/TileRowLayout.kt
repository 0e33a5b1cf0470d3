/*
 * A LinearLayout that acts as its own TileRow, returning itself as the row view and holding an
 * optional top divider style. The style is read once from styled attributes when the layout is
 * constructed, and the property can be replaced afterwards.
 */
package au.com.brirenix.mobile.campsite

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import au.com.brirenix.mobile.R
import app.ui.ext.getDefaultValue
import au.com.brirenix.mobile.campsite.interfaces.TileRow

open class TileRowLayout : LinearLayout, TileRow {

    override var rowTopDivider: DividerLayout.DividerStyle? = null

    override val rowView: View
        get() = this

    /**
     * Generates the one-, two- and three-argument constructors, so the view can be built from code
     * or inflated from XML.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        // Runs during construction, so rowTopDivider has a value before anything else uses the
        // row.
        readStyleAttributes(context, attrs)
    }

    private fun readStyleAttributes(
        context: Context,
        attrs: AttributeSet?
    ) {
        // Values come from the XML, then the tileRowTopDivider theme attribute, then the TileRow
        // style.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.TILE_ROW,
            R.attr.tileRowTopDivider,
            R.style.BrirenixTheme_TileRow
        ).let { styledAttrs ->
            resources.let { res ->
                rowTopDivider =
                    DividerLayout.DividerStyle.fromValue(
                        styledAttrs.getInt(R.styleable.TILE_ROW_tileRowTopDivider,
                            res.getDefaultValue()))
            }
            // Returns the TypedArray once the value has been read; it must not be used after this
            // call.
            styledAttrs.recycle()
        }

    }

}
