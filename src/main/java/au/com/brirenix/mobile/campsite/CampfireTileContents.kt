package au.com.brirenix.mobile.campsite

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.interfaces.RowKind
import au.com.brirenix.mobile.campsite.interfaces.TileRow
import app.ui.ext.hasNoChildren
import kotlin.properties.Delegates

/**
 * Layout to position and display tile rows in a campfire tile.
 */

public open class CampfireTileContents @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * A reference to a [TileRow] which is structured to become the header row of the parent tile. [TileRow]s are
     * configurable rows within tiles, and this row, if populated, will be rendered at the top of the tile contents.
     */
    public var headerRow: TileRow? by Delegates.observable<TileRow?>(null) { _, _, newValue -> renderHeader(newValue) }

    /**
     * A reference to a [TileRow] which is structured to become the footer row of the parent tile. [TileRow]s are
     * configurable rows within tiles, and this row, if populated and of the correct type, will be rendered and surfaced
     * at the bottom of the tile contents.
     */
    public var footerRow: TileRow? by Delegates.observable<TileRow?>(null) { _, _, newValue -> renderFooter(newValue) }
    /**
     * Read only when inflateLayout runs, which is after construction, so a subclass may override
     * this with its own layout.
     */
    protected open val layoutId: Int = R.layout.view_campfire_tile_contents

    /**
     * Kept as true when no attributes are supplied. The initializer runs before the init block, so
     * the value read there is not overwritten.
     */
    private var dividersVisible = true
    /**
     * The typed array is recycled straight after its single read.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.also {
            val arr = context.obtainStyledAttributes(it, R.styleable.CampfireTileContents)
            dividersVisible = arr.getBoolean(R.styleable.CampfireTileContents_dividersVisible, true)
            arr.recycle()
        }
    }

    /**
     * Updates the visibility of the tile's dividers, based on the contents (or the lack thereof) found in the header
     * and footer layouts.
     * If there are zero footer or header items, then the divider indicator above those sections will be hidden.
     * This will be called by the tile whenever a row is added/removed from either the header or footer layout.
     */
    private fun updateDividerVisibility() {
        // A container that is missing counts as empty, so before inflation both dividers are
        // hidden.
        if (headerContainerView?.hasNoChildren() == false) {
            headerDivider?.visibility = View.VISIBLE
        } else {
            headerDivider?.visibility = View.GONE
        }
        if (footerContainerView?.hasNoChildren() == false) {
            footerDivider?.visibility = View.VISIBLE
        } else {
            footerDivider?.visibility = View.GONE
        }
    }

    /**
     * Replaces any previous footer. Assigning null only clears it.
     */
    private fun renderFooter(row: TileRow?) {
        footerContainerView?.apply {
            removeAllViews()
            row?.rowView?.also { addView(it) }
        }
        updateDividerVisibility()
    }

    private fun renderHeader(row: TileRow?) {
        headerContainerView?.apply {
            removeAllViews()
            row?.rowView?.also { addView(it) }
        }
        updateDividerVisibility()
    }

    /**
     * Children declared in XML come before the layout that inflateLayout appends. Every child
     * except the last is moved into its section, and the inflated layout stays in place.
     */
    private fun rebuildChildren() {
        // Refresh the headerContainer and footerContainer rows with rows from the content layout that match their type
        while (childCount > 1) {
            val child = getChildAt(0)
            // The child must be detached first. Otherwise adding it to a section container would
            // fail because it still has a parent.
            removeView(child)
            addChildRow(child)
        }
        // Rows assigned before inflation found no containers, so they are rendered again now that
        // the containers exist.
        headerRow?.also(::renderHeader)
        footerRow?.also(::renderFooter)
    }

    /**
     * Add a child row to this [CampfireTileContents]
     *
     * @param child the row view to add
     */
    public fun addChildRow(child: View) {
        // A view that is not a TileRow, or has any other row type, goes to the main content. A new
        // header or footer replaces the previous one.
        when ((child as? TileRow)?.rowType) {
            RowKind.HEADER -> headerRow = child as TileRow
            RowKind.FOOTER -> footerRow = child as TileRow
            RowKind.EXPANDABLE -> expandableContentContainer?.addView(child)
            else -> contentContainer?.addView(child)
        }
    }

    /**
     * Returns a value that reflects whether or not the view is empty. Empty is defined as having no header rows,
     * and no rows in the main body or expandable sections.
     */
    public val isEmpty: Boolean get() = (headerContainerView?.childCount ?: 0) == 0 &&
            (contentContainer?.childCount ?: 0) == 0 &&
            (expandableContentContainer?.childCount ?: 0) == 0

    /**
     * Clear all the content in this [CampfireTileContents]
     */
    internal fun clearContent() {
        // The header and footer are untouched, so the dividers need no update.
        contentContainer?.removeAllViews()
        expandableContentContainer?.removeAllViews()

    }

    /**
     * Clears all header sections of this [CampfireTileContents]
     */
    internal fun clearHeader() {
        // headerRow still holds the old row, so a later rebuildChildren would render it again.
        headerContainerView?.removeAllViews()
        updateDividerVisibility()
    }

    /**
     * Number of tile rows
     */
    public val tileRowCount: Int get() = contentContainer?.childCount ?: 0

    /**
     * Inflates and inits the tile view
     */
    internal fun inflateLayout() {
        inflate(context, layoutId, this)
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        rebuildChildren()
        // This is applied after inflation, because contentContainer is null before it.
        setDividersShown(dividersVisible)
    }

    /**
     * Runs after the XML children are attached, so they are redistributed into the sections.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()
        inflateLayout()
    }

    private fun setDividersShown(dividersVisible: Boolean) {
        contentContainer?.showDividers = if (dividersVisible)
            SHOW_DIVIDER_MIDDLE
        else
            SHOW_DIVIDER_NONE
    }

    /**
     * Adds a row to the [CampfireTileContents].
     *
     * @param child The child View of the row to add.
     * @param index The index to add the row at.
     */
    public fun addContentView(child: View, index: Int) {
        contentContainer?.addView(child, index)
    }
    /**
     * Looked up on every access. Each is null until the layout is inflated, so earlier calls are
     * no-ops.
     */
    private val footerContainerView: LinearLayout?
        get() = findViewById(R.id.campfireTileFooterContainer)

    private val footerDivider: View?
        get() = findViewById(R.id.campfireTileFooterDivider)

    private val headerContainerView: LinearLayout?
        get() = findViewById(R.id.campfireTileHeaderContainer)
    private val headerDivider: View?
        get() = findViewById(R.id.campfireTileHeaderDivider)

    public val contentContainer: LinearLayout?
        get() = findViewById(R.id.campfireTileContainer)

    public val expandableContentContainer: LinearLayout?
        get() = findViewById(R.id.campfireTileExpandableContainer)

    /**
     * This must stay after the dividersVisible initializer, which runs in declaration order.
     */
    init {
        orientation = VERTICAL
        readAttributes(context, attrs)
    }
}
