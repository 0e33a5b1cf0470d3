/*
 * A LinearLayout tile row with a clickable header (text, chevron image and key line) that reveals
 * or hides a container of nested rows by animating its height. Nested rows sit in rowContainer or
 * aboveRowContainer, chosen by expandAbove. Rows declared in XML are moved there in
 * onFinishInflate, and addRow sends later rows to the same container. A click on
 * rowActionContainer calls expand or collapse. Each of these notifies the listener, starts the
 * height animation, swaps the header text and chevron, and only then records the new state. Styled
 * attributes are read in init and applied through the property setters, so every setter writes
 * straight into the already inflated binding.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import app.binding.ViewCampfireTileExpandableRowBinding
import app.ui.ext.setBoldText
import app.ui.ext.setImageTintList
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.TileRowLayout
import au.com.brirenix.mobile.campsite.interfaces.RowKind

class CampfireTileExpandableRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TileRowLayout(context, attrs, defStyleAttr) {

    /**
     * Both callbacks run before the animation starts and before the header text, chevron and
     * expanded flag change.
     */
    interface ExpansionListener {
        fun onExpand()
        fun onCollapse()
    }

    /**
     * Starts false, which is why onFinishInflate shows showMoreText. It decides which header-text
     * setter updates the view, and whether swapContainers makes the receiving container visible.
     */
    private var expanded = false

    enum class TextStyle (val value: Int) {
        NORMAL(0),
        BOLD(1);

        companion object {
            /**
             * Maps a stored attribute integer to a style. A null value, or any value with no
             * matching entry such as 7, falls back to NORMAL.
             */
            fun fromValue(value: Int?): TextStyle {
                for (style in values()) {
                    if (value != null && style.value == value) {
                        return style
                    }
                }
                return NORMAL
            }
        }
    }

    /**
     * Repeated values are ignored. Otherwise swapContainers runs while field still holds the old
     * value, because it branches on expandAbove to know which container the rows are leaving.
     */
    var expandAbove = false
        set(value) {
            if (field == value) return
            swapContainers()
            field = value
        }

    var listener: ExpansionListener? = null
    /**
     * Always stored, but put on screen only while collapsed. While expanded the header keeps
     * showLessText until collapse() brings this text back.
     */
    var showMoreText: CharSequence? = null
        set(value) {
            field = value
            if (expanded.not()) {
                binding.textView.text = value
            }
        }
    /**
     * Shown at once only while expanded; otherwise expand() picks it up later.
     */
    var showLessText: CharSequence? = null
        set(value) {
            field = value
            if (expanded) {
                binding.textView.text = value
            }
        }
    val fullDivider = ResourcesCompat.getDrawable(resources, R.drawable.campfire_full_width_divider, null)

    var showKeyLine = true
        set(value) {
            field = value
            binding.keyLineView.visibility = if (value) View.VISIBLE else View.GONE
        }


    /**
     * Assigning null leaves the typeface unchanged, since applyTextStyle then matches neither
     * branch.
     */
    var textStyleValue: TextStyle? = null
        set(value) {
            field = value
            applyTextStyle(value)
        }
    /**
     * Null resets the header text to campfire_charcoal, the same colour readAttributes uses as its
     * default.
     */
    var textColor: Int? = null
        set(value) {
            field = value
            if (value != null) {
                binding.textView.setTextColor(value)
            } else {
                binding.textView.setTextColor(resources.getColor(R.color.campfire_charcoal))
            }
        }

    /**
     * Null resets the chevron tint to the campfire_charcoal colour state list.
     */
    var tileIconTint: ColorStateList? = null
        set(value) {
            field = value
            if (value != null) {
                binding.imageView.setImageTintList(value)
            } else {
                binding.imageView.setImageTintList(resources.getColorStateList(R.color.campfire_charcoal))
            }
        }

    override val rowType: RowKind
        get() = RowKind.EXPANDABLE

    override val rowView: View
        get() = this

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this binding
     * exists before init. The setters triggered by readAttributes all write through it.
     */
    val binding = ViewCampfireTileExpandableRowBinding.inflate(LayoutInflater.from(context))

    init {
        // With a null AttributeSet, as for a row built in code, every property keeps its declared
        // default.
        readAttributes(context, attrs)

        orientation = LinearLayout.VERTICAL
        // The inflated root becomes child 0, which moveChildrenToContainer relies on when it
        // starts at index 1.
        addView(binding.root)
    }

    private fun startCollapseAnimation() {
        val container =
            if (expandAbove) binding.aboveRowContainer else binding.rowContainer
        // Takes the height from the last layout pass, so the collapse starts from the container's
        // current on-screen height.
        val verticalSpace = container.measuredHeight
        val collapseAnimation = CollapseAnimation(container, verticalSpace)
        collapseAnimation.duration = container.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        container.startAnimation(collapseAnimation)
    }

    private fun startExpandAnimation() {
        val container =
            if (expandAbove) binding.aboveRowContainer else binding.rowContainer
        val parent = container.parent as? View
        // Measuring at the parent's exact width with unbounded height gives the full content
        // height, even while the container is still GONE. With no parent View the width spec is 0.
        container.measure(
            View.MeasureSpec.makeMeasureSpec(parent?.width ?: 0, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val verticalSpace = container.measuredHeight
        val layoutParams = container.layoutParams
        // The height drops to 1 pixel before the container becomes visible, so the first drawn
        // frame is not at full height.
        layoutParams.height = 1
        container.visibility = View.VISIBLE
        val expandAnimation = ExpandAnimation(container, verticalSpace)
        expandAnimation.duration = container.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        container.startAnimation(expandAnimation)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CampfireTileExpandableRow)
            showMoreText = a.getText(R.styleable.CampfireTileExpandableRow_showMoreText)
            showLessText = a.getText(R.styleable.CampfireTileExpandableRow_showLessText)
            showKeyLine = a.getBoolean(R.styleable.CampfireTileExpandableRow_showKeyLine, true)
            expandAbove = a.getBoolean(R.styleable.CampfireTileExpandableRow_expandAbove, false)
            // A missing expandableTextStyle reads as 0, which fromValue maps to NORMAL.
            textStyleValue = TextStyle.fromValue(a.getInt(R.styleable.CampfireTileExpandableRow_expandableTextStyle, 0))
            // Because a default is passed, textColor is never null after this call.
            textColor = a.getColor(R.styleable.CampfireTileExpandableRow_expandableTextColor, resources.getColor(R.color.campfire_charcoal))
            // Returns null when the attribute is absent, and the tileIconTint setter turns that
            // into the charcoal tint.
            tileIconTint = a.getColorStateList(R.styleable.CampfireTileExpandableRow_tileIconTint)
            // Returns the TypedArray to the framework; it must not be read after this.
            a.recycle()
        }
    }


    private fun moveChildrenToContainer() {
        // View position 0 is the binding root, so start with position 1
        var i = 1
        // i never advances. Each removeView shifts the next child down into position 1, so with
        // root, A and B, first A moves, then B, and the loop stops when childCount is 1.
        while (childCount > i) {
            getChildAt(i).let { child ->
                removeView(child)
                if (expandAbove) {
                    binding.aboveRowContainer.addView(child)
                } else {
                    binding.rowContainer.addView(child)
                }
            }
        }
    }

    private fun handleClick(row: CampfireTileExpandableRow, v: View) {
        if (row.expanded) {
            row.collapse()
        } else {
            row.expand()
        }
    }

    /**
     * Public, so code can close the row as well as a click can. The header goes back to
     * showMoreText and the down chevron.
     */
    fun collapse() {
        listener?.onCollapse()
        startCollapseAnimation()
        binding.textView.text = showMoreText
        binding.imageView.setImageResource(R.drawable.action_ui_chevron_down_16)
        expanded = false
    }

    /**
     * Mirror of collapse. It measures the hidden content, grows the container, and shows
     * showLessText with the up chevron.
     */
    fun expand() {
        listener?.onExpand()
        startExpandAnimation()
        binding.textView.text = showLessText
        binding.imageView.setImageResource(R.drawable.action_ui_chevron_up_16)
        expanded = true
    }

    private fun swapContainers() {
        //Switching case of above expanding
        if (expandAbove) {
            binding.aboveRowContainer.visibility = View.GONE
            binding.rowContainer.visibility = if (expanded) View.VISIBLE else View.GONE
            val oldContainer = binding.aboveRowContainer
            var index = 0
            // Index stays 0 because each removal shifts the next view into position 0, until the
            // old container is empty.
            while (oldContainer.childCount > index) {
                val view = oldContainer.getChildAt(index)
                binding.aboveRowContainer.removeView(view)
                binding.rowContainer.addView(view)
            }
        } else {
            // Opposite direction: rows move up into aboveRowContainer, which takes over the
            // expanded visibility.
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

    private fun applyTextStyle(textStyle: TextStyle?) {
        // A null style yields a null value, which matches no branch, so the current typeface
        // stays.
        textStyle?.value.let {
            when(it) {
                CampfireTileExpandableRow.TextStyle.BOLD.value -> binding.textView.setBoldText()
                CampfireTileExpandableRow.TextStyle.NORMAL.value -> binding.textView.typeface = Typeface.DEFAULT
            }
        }
    }


    /**
     * Add a row to the container
     */
    fun addRow(child: TileRowLayout) {
        // New rows follow expandAbove, so they land in the container that the animations and
        // swapContainers act on.
        if (expandAbove) {
            binding.aboveRowContainer.addView(child)
        } else {
            binding.rowContainer.addView(child)
        }
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        binding.textView.text = showMoreText
        binding.keyLineView.visibility = if (showKeyLine) View.VISIBLE else View.GONE
        // Children written inside this view's XML tag are added after init, behind the binding
        // root, so they can only be moved into the active container here.
        moveChildrenToContainer()
        // The toggle is attached to rowActionContainer only, so taps on nested rows do not expand
        // or collapse.
        bindClickListener()
    }

    private fun bindClickListener() {
        binding.rowActionContainer.setOnClickListener { view -> handleClick(this@CampfireTileExpandableRow, view) }
    }

    private class CollapseAnimation(
        private val layout: LinearLayout,
        private val startHeight: Int
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // On the final frame the container is set GONE instead of resized, so it takes up no
            // space.
            if (interpolatedTime == 1f) {
                layout.visibility = View.GONE
            } else {
                val layoutParams = layout.layoutParams
                // Height shrinks linearly with time. For startHeight 300 at interpolatedTime 0.25,
                // that gives 300 - 75 = 225 pixels.
                layoutParams.height = startHeight - (startHeight * interpolatedTime).toInt()
                layout.requestLayout()
            }
        }

        /**
         * Tells the animation framework that these frames change the view's bounds, not only its
         * drawing.
         */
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
