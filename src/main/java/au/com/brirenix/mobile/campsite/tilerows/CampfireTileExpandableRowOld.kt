/*
 * A tile row whose header (text, chevron and top key line) toggles a container of nested rows
 * between shown and hidden by animating its height. Rows live in rowContainer or aboveRowContainer
 * according to expandAbove, and swapContainers moves them when that flag changes. XML children are
 * moved in onFinishInflate, and addRow and clearContent manage rows afterwards. expand and
 * collapse are private, so the state changes only through a click on rowAction.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import app.binding.CampfireTileExpandableRowOldBinding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.TileRowLayout
import au.com.brirenix.mobile.campsite.interfaces.RowKind

/**
 * Variant bound to CampfireTileExpandableRowOldBinding. It reads only showMoreText, showLessText,
 * showKeyLine and expandAbove, and adds clearContent and applyDivider.
 */
class CampfireTileExpandableRowOld @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TileRowLayout(context, attrs, defStyleAttr) {

    interface ExpansionListener {
        fun onExpand()
        fun onCollapse()
    }

    /**
     * Changed only by expand and collapse, which here can be reached only through the rowAction
     * click.
     */
    private var expanded = false

    /**
     * swapContainers runs before field changes because it branches on the old value to know which
     * container the rows leave.
     */
    var expandAbove = false
        set(value) {
            if (value != field) swapContainers()
            field = value
        }
    var listener: ExpansionListener? = null
    /**
     * The header shows this only while collapsed; while expanded the value is just stored.
     */
    var showMoreText: CharSequence? = null
        set(value) {
           field = value
            if (expanded.not()) {
                binding.text.text = value
            }
        }
    var showLessText: CharSequence? = null
        set(value) {
            field = value
            if (expanded) {
                binding.text.text = value
            }
        }
    val fullDivider = ResourcesCompat.getDrawable(resources, R.drawable.campfire_full_width_divider, null)

    var showKeyLine = true
        set(value) {
            field = value
            binding.topKeyLine.visibility = if (value) View.VISIBLE else View.GONE
        }

    override val rowType: RowKind
        get() = RowKind.EXPANDABLE

    override val rowView: View
        get() = this

    /**
     * Declared before init, so it is already inflated when the setters called from readAttributes
     * write to it.
     */
    protected val binding = CampfireTileExpandableRowOldBinding.inflate(LayoutInflater.from(context))

    init {
        readAttributes(context, attrs)

        orientation = LinearLayout.VERTICAL
        addView(binding.root)
    }

    private fun startCollapseAnimation() {
        val container =
            if (expandAbove) binding.aboveRowContainer else binding.rowContainer
        val verticalSpace = container.measuredHeight
        val collapseAnimation = CollapseAnimation(container, verticalSpace)
        collapseAnimation.duration = container.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        container.startAnimation(collapseAnimation)
    }

    private fun startExpandAnimation() {
        val container =
            if (expandAbove) binding.aboveRowContainer else binding.rowContainer
        val parent = container.parent as? View
        // The full content height is measured at the parent's exact width before the container is
        // made visible. A missing parent View gives a width spec of 0.
        container.measure(
            View.MeasureSpec.makeMeasureSpec(parent?.width ?: 0, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val verticalSpace = container.measuredHeight
        val layoutParams = container.layoutParams
        // Starting at 1 pixel keeps the first visible frame from flashing at full height.
        layoutParams.height = 1
        container.visibility = View.VISIBLE
        val expandAnimation = ExpandAnimation(container, verticalSpace)
        expandAnimation.duration = container.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        container.startAnimation(expandAnimation)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // Shares the CampfireTileExpandableRow styleable, but the text style, text colour and
            // icon tint entries in it are ignored here.
            val a = context.obtainStyledAttributes(attrs, R.styleable.CampfireTileExpandableRow)
            showMoreText = a.getText(R.styleable.CampfireTileExpandableRow_showMoreText)
            showLessText = a.getText(R.styleable.CampfireTileExpandableRow_showLessText)
            showKeyLine = a.getBoolean(R.styleable.CampfireTileExpandableRow_showKeyLine, true)
            expandAbove = a.getBoolean(R.styleable.CampfireTileExpandableRow_expandAbove, false)
            a.recycle()

        }
    }


    private fun moveChildrenToContainer() {
        // View position 0 is the binding root, so start with position 1
        var i = 1
        // Each removal shifts the next child into position 1, so i can stay fixed until only the
        // binding root at index 0 remains.
        while (childCount > i) {
            getChildAt(i).let { child ->
                removeView(child)
                if (expandAbove) {
                    binding.aboveRowContainer?.addView(child)
                } else {
                    binding.rowContainer?.addView(child)
                }
            }
        }
    }

    private fun handleClick(row: CampfireTileExpandableRowOld, v: View) {
        if (row.expanded) {
            row.collapse()
        } else {
            row.expand()
        }
    }

    /**
     * Order: listener first, then the shrink animation, then the header back to showMoreText with
     * the down chevron, and the flag last.
     */
    private fun collapse() {
        listener?.onCollapse()
        startCollapseAnimation()
        binding.text.text = showMoreText
        binding.image.setImageResource(R.drawable.action_ui_chevron_down_16)
        expanded = false
    }

    private fun expand() {
        listener?.onExpand()
        startExpandAnimation()
        binding.text.text = showLessText
        binding.image.setImageResource(R.drawable.action_ui_chevron_up_16)
        expanded = true
    }

    private fun swapContainers() {
        //Switching case of above expanding
        if (expandAbove) {
            binding.aboveRowContainer.visibility = View.GONE
            binding.rowContainer.visibility = if (expanded) View.VISIBLE else View.GONE
            val oldContainer = binding.aboveRowContainer
            var index = 0
            // Removing at index 0 shifts the next view down, so the loop drains the old container
            // completely.
            while (oldContainer.childCount > index) {
                val view = oldContainer.getChildAt(index)
                binding.aboveRowContainer.removeView(view)
                binding.rowContainer.addView(view)
            }
        } else {
            binding.aboveRowContainer.visibility = if (expanded) View.VISIBLE else View.GONE
            binding.rowContainer.visibility = View.GONE
            val oldContainer = binding.rowContainer
            var index = 0
            while (oldContainer.childCount > index) {
                val view = oldContainer.getChildAt(index)
                binding.rowContainer.removeView(view)
                binding.aboveRowContainer.addView(view)
            }
        }
    }


    /**
     * Add a row to the container
     */
    fun addRow(child: TileRowLayout) {
        // Follows expandAbove so the new row sits in the container the animations act on.
        if (expandAbove) {
            binding.aboveRowContainer.addView(child)
        } else {
            binding.rowContainer.addView(child)
        }
    }

    /**
     * Clear the rows out of the container view.
     */
    fun clearContent() {
        // Empties both containers, so it works whichever one expandAbove selected. The expanded
        // flag and header text are left unchanged.
        binding.rowContainer.removeAllViews()
        binding.aboveRowContainer.removeAllViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The row starts collapsed, so the header opens with showMoreText.
        binding.text.text = showMoreText
        binding.topKeyLine.visibility = if (showKeyLine) View.VISIBLE else View.GONE
        // XML children arrive after init, behind the binding root, so they are moved into the
        // active container here.
        moveChildrenToContainer()
        bindClickListener()
    }

    private fun bindClickListener() {
        binding.rowAction.setOnClickListener { view -> handleClick(this@CampfireTileExpandableRowOld, view) }
    }

    fun applyDivider() {
        // A LinearLayout draws dividerDrawable between children only where its showDividers
        // setting asks. Only rowContainer is given this drawable; aboveRowContainer is not.
        binding.rowContainer.dividerDrawable = fullDivider
    }

    private class CollapseAnimation(
            private val layout: LinearLayout,
            private val startHeight: Int
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                layout.visibility = View.GONE
            } else {
                val layoutParams = layout.layoutParams
                // Linear shrink: a startHeight of 200 at interpolatedTime 0.5 gives 200 - 100 =
                // 100 pixels.
                layoutParams.height = startHeight - (startHeight * interpolatedTime).toInt()
                layout.requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    private class ExpandAnimation(
            private val layout: LinearLayout,
            private val startHeight: Int
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            layout.layoutParams.height =
                    if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (startHeight * interpolatedTime).toInt()
            layout.requestLayout()
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }
}
