/*
 * A tile row that shows one savings goal: a category icon, name, balance, target date, progress
 * and tracking texts, a progress bar and an optional indicator marker. Each goal property setter
 * writes its value into the inflated binding and then rebuilds the accessibility content
 * description, so the description follows the latest texts. The text getters read back from the
 * views rather than from their backing fields.
 */
package app.goals.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.GoalTileRowBinding
import app.ui.ext.applyImageResource
import au.com.brirenix.mobile.campsite.DividerLayout
import kotlin.math.roundToInt
import au.com.brirenix.mobile.campsite.interfaces.TileRow

internal class GoalProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context, attrs, defStyleAttr
), TileRow {
    /**
     * The binding is inflated and attached to this view at construction, and every setter below
     * writes through it.
     */
    private val binding = GoalTileRowBinding.inflate(LayoutInflater.from(context), this, true)

    override val rowView: View
        get() = this

    override var rowTopDivider: DividerLayout.DividerStyle? = null

    var categoryIconId: Int = 0
        set(value) {
            field = value
            binding.imgGoalCategoryIcon.applyImageResource(value)
            updateContentDescription()
        }

    var balanceText: String? = null
        get() = binding.goalBalance.text.toString()
        set(value) {
            field = value
            binding.goalBalance.setText(value)
            updateContentDescription()
        }

    var nameText: String? = null
        get() = binding.goalName.text.toString()
        set(value) {
            field = value
            binding.goalName.setText(value)
            updateContentDescription()
        }

    var targetDateText: String? = null
        get() = binding.goalTargetDate.text.toString()
        set(value) {
            field = value
            binding.goalTargetDate.setText(value)
            updateContentDescription()
        }

    var progressText: String? = null
        get() = binding.goalProgress.text.toString()
        set(value) {
            field = value
            binding.goalProgress.setText(value)
            updateContentDescription()
        }

    var trackingText: String? = null
        get() = binding.goalTracking.text.toString()
        set(value) {
            field = value
            binding.goalTracking.setText(value)
            updateContentDescription()
        }

    var progressValue: Float = 0f
        set(value) {
            field = value
            // The value is treated as a fraction and scaled to a whole number, so 0.456 becomes 46
            // on the progress bar.
            binding.goalProgressIndicator.progress = (value * 100).roundToInt()
            updateContentDescription()
        }

    var indicatorValue: Float? = null
        set(value) {
            field = value
            // The marker is hidden first, so null or exactly 1 leaves it hidden. Any other value
            // moves the guideline to that fraction, so 0.3 places the marker at 30 percent.
            binding.goalIndicatorView.visibility = View.GONE
            if (value != null && value != 1F) {
                binding.goalIndicatorGuideline.setGuidelinePercent(value)
                binding.goalIndicatorView.visibility = View.VISIBLE
            }
            updateContentDescription()
        }

    private fun updateContentDescription() {
        // Built from the getters, so each part is the text the view currently shows. The icon and
        // the numeric progress values are not included, even though their setters also call this
        // method.
        contentDescription = "$nameText, $targetDateText, $balanceText, $progressText, $trackingText"
    }

    companion object
}
