/*
 * Shows one step of a vertical step list: an icon, a heading, content, a coloured status line with
 * an optional duration, and an accessory. Values come from XML attributes at construction or from
 * property setters. Each setter stores its value, pushes it into the inflated binding and
 * refreshes a combined content description. Status and duration are merged by updateStatusText.
 * StepState maps each state to a label, colour, icon and LineStyle, and drawConnector uses that
 * LineStyle to paint a line from this row's icon to the next row's icon.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.TileRowLayout
import au.com.brirenix.mobile.domain.BrirenixApplication
import app.binding.CampfireTileStepRowBinding
import app.ui.ext.applyImageResource
import app.ui.ext.getDefaultValue
import app.ui.ext.setTextOrHide
import au.com.brirenix.mobile.campsite.interfaces.RowKind
import kotlin.math.floor

class CampfireTileStepRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TileRowLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated without a parent; the init block gives it full-width, wrap-content layout params
     * and adds it to this row.
     */
    private val binding = CampfireTileStepRowBinding
        .inflate(LayoutInflater.from(context))

    override val rowType: RowKind
        get() = super.rowType

    override val rowView: View
        get() = this

    /**
     * Style of the connector below a row, where INACTIVE is the only dashed style and the others
     * are solid lines in their colour.
     */
    enum class LineStyle(private val code: Int) {
        INACTIVE(0),
        COMPLETED(1),
        ERROR(2),
        INFO(3),
        ;

        val colorRes
            get() = when (this) {
                INACTIVE -> R.color.campfire_charcoal_20
                COMPLETED -> R.color.campfire_digital_green
                ERROR -> R.color.campfire_digital_red
                INFO -> R.color.campfire_digital_blue
            }

        /**
         * Read once per constant when the enum is first loaded, through the application context,
         * so that context must exist before LineStyle is first used.
         */
        private val lineWidth = BrirenixApplication.getAppContext()
            .resources.getDimensionPixelSize(R.dimen.campfire_tile_step_row_line_width)
            .toFloat()

        /**
         * The dash pattern is a dash of half the line width followed by a gap of twice the line
         * width, so one period is 2.5 line widths.
         */
        private val dashGap = lineWidth * 2
        private val dashLength = lineWidth / 2

        /** @return the starting and ending offsets from the given Y-value. */
        fun getLineOffsets(startY: Float, endY: Float) = if (this == INACTIVE) {
            // Trims the span so it holds a whole number of dash periods, centred. With a line
            // width of 4 (dash 2, gap 8, period 10), startY 0 and endY 53 give yDelta 45, four
            // periods with 5 left over, and overflow 2.5. The offsets are then 10.5 and 2.5, so
            // the line runs from 10.5 to 50.5, and the space before the first dash and after the
            // last dash are both 10.5.
            val yDelta = endY - startY - dashGap
            val pathLength = dashLength + dashGap
            val overflow = (yDelta - floor(yDelta / pathLength) * pathLength) / 2
            (overflow + dashGap) to overflow
        } else {
            0f to 0f
        }

        /**
         * Builds a new Paint on each call, coloured from colorRes; only INACTIVE gets round caps
         * and the dash effect.
         */
        fun createPaint(): Paint {
            val paint = Paint()
            val context = BrirenixApplication.getAppContext()
            paint.color = context.getColor(colorRes)
            paint.strokeWidth = lineWidth
            if (this == INACTIVE) {
                paint.strokeCap = Paint.Cap.ROUND
                paint.pathEffect = DashPathEffect(floatArrayOf(dashLength, dashGap), 0f)
            }
            return paint
        }

        companion object
    }

    /**
     * The codes match the stepState XML attribute read in applyAttributes, and fromCode returns
     * INACTIVE for a null or unknown code.
     */
    @Suppress("unused")
    enum class StepState(val code: Int) {
        INACTIVE(0),
        READY(1),
        IN_PROGRESS(2),
        COMPLETED(3),
        SKIPPED(4),
        OPTED_OUT(5),
        ERROR(6),
        INFO(7),
        PENDING(8),
        ;

        val labelRes: Int
            get() = when (this) {
                INACTIVE -> R.string.campfire_tile_step_row_complete_later
                READY -> R.string.campfire_tile_step_row_complete_now
                IN_PROGRESS -> R.string.campfire_tile_step_row_in_progress
                SKIPPED -> R.string.campfire_tile_step_row_skipped
                COMPLETED -> R.string.campfire_tile_step_row_completed
                OPTED_OUT -> R.string.campfire_tile_step_row_opted_out
                ERROR -> R.string.campfire_tile_step_row_error
                INFO -> R.string.campfire_tile_step_row_info
                PENDING -> R.string.campfire_tile_step_row_pending
            }

        val colorRes: Int
            get() = when (this) {
                INACTIVE,
                SKIPPED,
                PENDING -> R.color.campfire_charcoal_80
                READY,
                INFO -> R.color.campfire_digital_blue
                IN_PROGRESS,
                COMPLETED,
                OPTED_OUT -> R.color.campfire_digital_green
                ERROR -> R.color.campfire_digital_red
            }

        val iconRes: Int
            get() = when (this) {
                INACTIVE,
                READY -> R.drawable.ic_not_started_24

                IN_PROGRESS -> R.drawable.ic_in_progress_24
                SKIPPED -> R.drawable.ic_skipped_24
                COMPLETED -> R.drawable.ic_done_24
                OPTED_OUT -> R.drawable.ic_opted_out_24
                ERROR -> R.drawable.ic_error_24
                INFO -> R.drawable.ic_info_24
                PENDING -> R.drawable.ic_waiting_24
            }

        /**
         * Picks the style of the connector drawn below a row in this state, so READY, IN_PROGRESS
         * and SKIPPED rows still get a dashed line.
         */
        val lineStyle
            get() = when (this) {
                INACTIVE,
                READY,
                IN_PROGRESS,
                SKIPPED -> LineStyle.INACTIVE
                COMPLETED,
                OPTED_OUT -> LineStyle.COMPLETED
                ERROR -> LineStyle.ERROR
                INFO,
                PENDING -> LineStyle.INFO
            }

        companion object {
            fun fromCode(code: Int?) =
                StepState.values().find { it.code == code } ?: INACTIVE
        }
    }

    private val icon get() = binding.imgCampfireStepIcon

    /**
     * Each text setter assigns the field before updating the view, because
     * updateContentDescription reads the fields and not the views.
     */
    var heading: String? = null
        set(value) {
            field = value
            binding.txtCampfireStepHeading.setTextIfChanged(value)
        }

    var content: String? = null
        set(value) {
            field = value
            binding.txtCampfireStepContent.setTextIfChanged(value)
        }
    var duration: String? = null
        set(value) {
            field = value
            updateStatusText()
        }
    /**
     * A null status is replaced by the current state's label inside updateStatusText. A status
     * filled in that way stays when the state later changes, unless status is set back to null.
     */
    var status: String? = null
        set(value) {
            field = value
            updateStatusText()
        }
    /**
     * Setting the state also replaces iconId with that state's icon, so a custom icon has to be
     * set after the state.
     */
    var state: StepState = StepState.INACTIVE
        set(value) {
            field = value
            iconId = value.iconRes
            updateStatusText()
        }
    var iconId: Int = resources.getDefaultValue()
        set(value) {
            field = value
            binding.imgCampfireStepIcon.applyImageResource(value)
        }

    /**
     * Only a real change of type reaches the accessory view, and it refreshes the content
     * description because the accessory adds its own text to it.
     */
    var accessory: CampfireTileAccessoryType
        get() = accessoryView.accessoryType
        set(value) {
            if (accessoryView.accessoryType != value) {
                accessoryView.accessoryType = value
                updateContentDescription()
            }
        }

    val accessoryView: CampfireTileRowAccessoryView
        get() = binding.campfireStepAccessoryView

    /**
     * Runs after every property initializer above, so binding already exists. Initial property
     * values do not pass through their setters, so nothing is pushed to the views unless
     * attributes or later setters assign it.
     */
    init {
        binding.root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        setCampfireStep(attrs)
    }

    private fun setCampfireStep(attrs: AttributeSet?) {
        addView(binding.root)
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Without an AttributeSet the row keeps its defaults, and no status text is built until a
        // setter runs.
        attrs ?: return
        context.obtainStyledAttributes(attrs, R.styleable.CampfireTileStepRow).apply {
            // State goes first, so a missing status attribute still ends up with
            // the state's default label.
            state = StepState.fromCode(getInt(R.styleable.CampfireTileStepRow_stepState, 0))
            heading = getString(R.styleable.CampfireTileStepRow_stepHeading)
            status = getString(R.styleable.CampfireTileStepRow_stepStatus)
            content = getString(R.styleable.CampfireTileStepRow_stepContent)
            duration = getString(R.styleable.CampfireTileStepRow_stepDuration)
            // An accessory code that matches no CampfireTileAccessoryType becomes NONE through
            // fromCode.
            accessory = CampfireTileAccessoryType.fromCode(
                getInt(
                    R.styleable.CampfireTileStepRow_stepAccessory,
                    this@CampfireTileStepRow.resources.getDefaultValue()
                )
            )
            // The TypedArray is recycled only after every attribute has been read from it.
            recycle()
        }
    }

    private fun TextView.setTextIfChanged(str: CharSequence?) {
        // An unchanged value returns early, which also skips the content description refresh.
        if (str == text) return
        setText(str)
        updateContentDescription()
        setTextOrHide(str)
    }

    private fun updateContentDescription() {
        // Joins the non-blank parts with spaces, so heading "Verify ID", status "Completed" and no
        // duration or content give "Verify ID Completed". It uses the plain status field, not the
        // styled status line.
        val accessibleItems = listOf(
            heading,
            status,
            duration,
            content,
            accessoryView.accessoryContentDescription
        )
            .filterNot { it == null || it.isBlank() }

        contentDescription = accessibleItems.joinToString(" ")
    }

    private fun updateStatusText() {
        val bullet = resources.getString(R.string.generic_bullet)
        // Assigning status here re-enters this method through the status setter. The nested call
        // sees a non-null status and builds the line, then this call carries on with the same
        // values.
        if (status == null) {
            status = resources.getString(state.labelRes)
        }
        val statusStr = this.status
        // Blank parts are dropped. Status "In progress" with duration "5 min" gives the status,
        // the generic_bullet string between spaces, then the duration; with only a duration, the
        // line is the duration alone.
        val statusLine = listOf(
            statusStr,
            duration
        ).filterNot { it == null || it.isBlank() }.joinToString(separator = " $bullet ")

        val spannable = SpannableStringBuilder(statusLine).apply {
            // The colour span covers the first statusStr.length characters, which hold the status
            // because it is listed first. A blank status gets no span, so a line holding only a
            // duration stays uncoloured.
            statusStr?.takeIf { it.isNotBlank() }?.let {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, state.colorRes)),
                    0,
                    it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        binding.txtCampfireStepStatus.setTextIfChanged(spannable)
    }

    // region Drawing

    /**
     * COMPLETED: solid green line
     * INACTIVE: dotted line
     * ERROR: solid red line
     * INFO: solid blue line
     * */
    fun drawConnector(canvas: Canvas, nextRow: CampfireTileStepRow?) {
        nextRow ?: return // nothing below us

        // iconCenterX is x plus the icon's left plus half its width using integer division, so x
        // 0, left 16 and width 24 give 28.
        val iconCenterX = iconCenterX
        // Both ends are in the parent's coordinates, because y and bottom place this row within
        // its parent, so canvas is expected to be the parent's canvas.
        val yStart = y + icon.bottom                 // icon bottom
        // Assumes the next row starts one divider height below this row's bottom.
        val yEnd = bottom + context.resources.getDimensionPixelSize(R.dimen.campfire_divider_height) +
            nextRow.icon.y                      // icon top

        val (startOffset, endOffset) = state.lineStyle.getLineOffsets(yStart, yEnd)
        // The line's colour and dashing come from this row's state, not the next row's.
        canvas.drawLine(iconCenterX, yStart + startOffset, iconCenterX, yEnd - endOffset, state.lineStyle.createPaint())
    }

    /** @return the x value half-way between left and right edges, within the icon */
    private val iconCenterX get() = x + icon.left + (icon.width / 2)
    // endregion
}
