/*
 * Shows savings goals in a RecyclerView: one row per Goal, built from that goal and the balance of
 * its linked account, followed by a single footer row. GoalsAdapter chooses the row type by
 * position and creates either a GoalViewHolder or a GoalFooterViewHolder. The goal holder fills in
 * the name, date, progress bar and tracking text, then places and tints an on-track marker once
 * the views have widths. Taps and swipes on a goal row lead to edit, remove, scheduled-payment or
 * refresh actions, and the footer starts a new goal or opens a learn-more link. Removal edits the
 * adapter's goals list in place, notifies the adapter, then marks the goal closed and sends an
 * update request.
 */
package app.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.account2.SavingsCalculator
import app.activity.BaseNavigator
import app.base.RequestDispatcher
import app.request.GoalUpdateRequest
import app.util.FormatUtils
import app.util.SystemHelper
import accounts.UserContext
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.goals.GoalCalculationsActivity
import au.com.brirenix.mobile.activity.goals.GoalLinkToAccountActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.OptionsBottomSheet
import au.com.brirenix.mobile.domain.BrirenixApplication
import com.google.android.gms.common.util.VisibleForTesting
import com.google.android.material.button.MaterialButton
import payments.Goal
import payments.GoalCategory
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.max
import kotlin.math.min

/**
 * Maps a goal list to the [RecyclerView] in a consistent layout for each goal, followed by a footer.
 */
class GoalsAdapter(
    private val fragment: Fragment,
    list: MutableList<Goal>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the same list object passed to the constructor, not a copy. Row holders remove items
     * from it directly. Goal rows use indices 0 until goals.size, so a goal row's position equals
     * its list index.
     */
    var goals: MutableList<Goal> = list
        private set

    /**
     * Binds one goal row and runs every action a user can start from that row. Each holder keeps a
     * reference back to the adapter so it can change the goals list.
     */
    class GoalViewHolder(
        private val fragment: Fragment,
        private val adapter: GoalsAdapter,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Stays null until bind is called. The action methods use goal?.let, so they do nothing
         * before the first bind.
         */
        private var goal: Goal? = null
        /**
         * Built once per holder. requireContext throws if the fragment is not attached when the
         * holder is created.
         */
        private val navigator: BaseNavigator = BaseNavigator.factory.get(fragment.requireContext())
        private val analytics: AnalyticsTracker = AnalyticsTracker.instance

        init {
            // Row taps go through the debounced wrapper, which forwards them to onClick.
            itemView.setOnClickListener(DebouncedClickListener(action = { onClick(it) }))
        }

        fun bind(goal: Goal) {
            this.goal = goal
            // The account balance, not a field on the goal, drives the balance text, progress bar,
            // tracking text and marker below.
            val account = UserContext.getInstance().userSummary.findAccountByGuid(
                goal.accountGuid
            )
            val goalNameTextView = itemView.findViewById<TextView>(R.id.goal_name)
            goalNameTextView.text = goal.name
            val goalTargetDateTextView: TextView = itemView.findViewById(R.id.txt_goal_target_date)
            // The date is shown as a two-digit day, the full month name and a four-digit year.
            goalTargetDateTextView.text = FormatUtils.formatter.formatDate(
                goal.targetDate,
                "dd MMMM yyyy"
            )
            val categoryImageView: ImageView = itemView.findViewById(R.id.category)
            val category: GoalCategory? = goal.category
            // Uses the category's progress value as the drawable resource. It falls back to the
            // money-box icon when the category or that value is null.
            val imageResource: Int = category?.progress ?: R.drawable.ic_product_money_box
            categoryImageView.setImageResource(imageResource)
            val progressTextView: TextView = itemView.findViewById(R.id.progress_text)
            progressTextView.text = progressLabel(goal)
            
            // Display the account's available balance
            val balanceTextView: TextView = itemView.findViewById(R.id.txt_goal_balance)
            balanceTextView.text = FormatUtils.formatter.formatCurrencyWithCents(account.accountAvailableBalance)
            val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
            // A maximum of 10000 gives the bar a resolution of 0.01%. For example, a fraction of
            // 0.4567 becomes progress 4567.
            progressBar.max = 10000
            val progressFraction = progressFraction(
                account.accountAvailableBalance,
                goal.targetBalance
            )
            // The fraction is capped at 1, so progress never exceeds max. toInt truncates, so
            // 0.45678 becomes 4567.
            progressBar.progress = (progressFraction * 10000).toInt()
            
            // Determine tracking information
            val daysLeft = SavingsCalculator.countDailyDeposits(goal.startDate, goal.targetDate, goal.frequency)
            // Calculate how much is left for this cycle
            val amountLeftForCycle = goal.getTargetBalanceForCurrentPeriod().subtract(account.accountAvailableBalance)
            
            // Update tracking text
            val trackingTextView: TextView = itemView.findViewById(R.id.txt_tracking)
            // The value passed as daysLeft is the count that SavingsCalculator.countDailyDeposits
            // returns for the goal's start date, target date and frequency.
            trackingTextView.text = getTrackingText(goal.isPastTargetDate(), amountLeftForCycle, daysLeft, account.accountAvailableBalance, goal.targetBalance)
            
            // Update indicator visibility
            val trackIndicator: View = itemView.findViewById(R.id.on_track_indicator)
            // BigDecimal comparison operators use compareTo, so 100.0 and 100.00 count as equal. A
            // fully funded goal hides the marker.
            if (account.accountAvailableBalance >= goal.targetBalance) {
                trackIndicator.visibility = View.GONE
            } else {
                trackIndicator.visibility = View.VISIBLE
                // Widths are 0 until the first layout pass. A recycled row that is already laid
                // out can be positioned immediately.
                if (trackIndicator.width > 0 && progressBar.width > 0) {
                    positionTrackIndicator(progressBar, trackIndicator, goal)
                } else {
                    // Position the indicator once both views have been laid out
                    val listener = object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // One listener object is attached to both views. Each callback
                            // detaches it only from the view that fired, and positioning happens
                            // only once both views report a width.
                            v?.removeOnLayoutChangeListener(this)
                            if (trackIndicator.width > 0 && progressBar.width > 0) {
                                positionTrackIndicator(progressBar, trackIndicator, goal)
                            }
                        }
                    }
                    trackIndicator.addOnLayoutChangeListener(listener)
                    progressBar.addOnLayoutChangeListener(listener)
                }
            }
        }
        
        private fun positionTrackIndicator(progressBar: ProgressBar, indicatorView: View, goal: Goal) {
            // The offset comes from the period target's share of the whole target, not from the
            // current balance.
            val offset = calculateTrackOffset(goal.getTargetBalanceForCurrentPeriod(), goal.targetBalance, progressBar.width.toFloat(), indicatorView.width.toFloat())
            indicatorView.translationX = offset
            // The tint is chosen from the applied translationX, truncated to an Int, and from the
            // bar's progress turned back into a fraction by dividing by 10000.
            val color = indicatorColor(indicatorView.translationX.toInt(), indicatorView.width, progressBar.progress / 10000f, progressBar.width)
            // indicatorColor returns a color resource id, which is resolved here into a
            // ColorStateList through the application context.
            val backgroundTint = ContextCompat.getColorStateList(BrirenixApplication.getContext(), color)
            indicatorView.backgroundTintList = backgroundTint
        }

        /**
         * Gets the tracking text based on the goal's progress and timeline.
         */
        fun getTrackingText(pastTargetDateAndNotComplete: Boolean, amountLeftForCycle: BigDecimal, daysLeft: Int, availableBalance: BigDecimal, targetBalance: BigDecimal): String {
            // The branches below are checked in order, so completion takes priority over the
            // past-date case, and both take priority over the per-cycle cases.
            val context = BrirenixApplication.getContext()
            // The absolute value is formatted, so an ahead amount of -120 is shown as 120, with
            // cents.
            val formattedAmountLeft = FormatUtils.formatter.formatCurrencyWithCents(amountLeftForCycle.abs())
            
            // Comparisons against zero use compareTo, so 0.00 counts as on track. For example,
            // amountLeftForCycle 50 with daysLeft 3 and an incomplete goal that is not past its
            // date falls through to the last branch, with the formatted 50 and 3.
            return when {
                // Check if goal is complete (available balance >= target balance)
                availableBalance >= targetBalance -> {
                    context.getString(R.string.goal_tracking_complete)
                }
                // Check if current date is after target date and goal is not complete
                pastTargetDateAndNotComplete -> {
                    context.getString(R.string.goal_tracking_deposit_to_complete, formattedAmountLeft)
                }
                // Check if on track (amount left for cycle is 0)
                amountLeftForCycle.compareTo(BigDecimal.ZERO) == 0 -> {
                    context.getString(R.string.goal_tracking_on_track)
                }
                // Check if ahead (amount left for cycle is negative)
                amountLeftForCycle.compareTo(BigDecimal.ZERO) < 0 -> {
                    context.getString(R.string.goal_tracking_ahead, formattedAmountLeft)
                }
                // Check if it's scheduled today (daysLeft is 0)
                daysLeft == 0 -> {
                    context.getString(R.string.goal_tracking_deposit_today, formattedAmountLeft)
                }
                // Check if it's scheduled tomorrow
                daysLeft == 1 -> {
                    context.getString(R.string.goal_tracking_deposit_tomorrow, formattedAmountLeft)
                }
                // Default case - deposit in X days
                else -> {
                    context.getString(R.string.goal_tracking_deposit_days, formattedAmountLeft, daysLeft)
                }
            }
        }

        override fun onClick(v: View) {
            // If the fragment has no fragment manager, the tap shows nothing.
            val fragmentManager = fragment.fragmentManager
            if (fragmentManager != null) {
                val optionsBottomSheet = OptionsBottomSheet()
                // Each option lambda runs only when that option is chosen.
                optionsBottomSheet.onFirstOptionSelected = {
                    openEditGoal()
                }
                // adapterPosition is read when the option is chosen, not when the sheet opens.
                optionsBottomSheet.onSecondOptionSelected = {
                    confirmRemove(adapterPosition)
                }
                optionsBottomSheet.onThirdOptionSelected = {
                    createScheduledPayment()
                }
                optionsBottomSheet.onFourthOptionSelected = {
                    refreshGoalState()
                }
                optionsBottomSheet.show(
                    fragmentManager,
                    "bottom_sheet_dialog_fragment"
                )
            }
        }

        private fun openEditGoal() {
            // The edit task is recorded as started before checking whether a goal is bound.
            analytics.trackTaskCommenced(
                BrirenixApplication.getContext().getString(R.string.analytics_goals_edit)
            )
            goal?.let {
                // The goal is passed under the extra key "goalKey" for the calculations screen.
                val goalCalculationsIntent = Intent(
                    fragment.context, GoalCalculationsActivity::class.java
                ).also { intent ->
                    intent.putExtra("goalKey", it)
                }
                // This uses request code 11, the same code the footer's new-goal flow uses, so
                // both results come back to the fragment under one code.
                fragment.startActivityForResult(
                    goalCalculationsIntent,
                    11
                )
            }
        }

        private fun createScheduledPayment() {
            // Recorded as an interaction only, with no task start or completion.
            analytics.trackInteractionOnly(
                BrirenixApplication.getContext()
                    .getString(R.string.analytics_goals_actionsheet_create_scheduled_payment)
            )
            goal?.let {
                // Prefill the payment in progress from the goal, then open the scheduled payments screen
                UserContext.getInstance().currentPayment = SavingsCalculator.createSavingsGoalOn(it)
                // The current payment is set from the goal before navigation is requested.
                navigator.openScheduledPayments()
            }
        }

        private fun refreshGoalState() {
            // Balances are refreshed before goals.
            navigator.refreshBalances()
            navigator.refreshGoals()
        }

        private fun confirmRemove(index: Int) {
            // The remove task is recorded as started here and completed in removeGoal only after
            // OK is pressed. Cancelling leaves it started.
            analytics.trackTaskCommenced(
                BrirenixApplication.getContext().getString(R.string.analytics_goals_remove)
            )
            // The cancel button gets a null listener, so cancelling only dismisses the dialog. The
            // trailing lambda runs on OK.
            SystemHelper(fragment.context).showDialog(
                fragment.getString(R.string.generic_message_are_you_sure),
                fragment.getString(R.string.goals_remove_dialog_text),
                fragment.getString(R.string.generic_message_canceltext),
                null,
                fragment.getString(R.string.generic_message_oktext)
            ) { _, _ ->
                adapter.goals.removeAt(index)
                // The list entry is removed and the adapter notified before the close request is
                // sent, so the row disappears without waiting for the request.
                adapter.notifyItemRemoved(index)
                goal?.let {
                    removeGoal(it)
                }
            }
        }

        /**
         * Removes the given goal by marking its status as closed, calculating the percent complete
         * at the time of removal, and then dispatching an update request.
         */
        private fun removeGoal(goal: Goal) {
            analytics.completeTask(
                BrirenixApplication.getContext().getString(
                    R.string.analytics_goals_remove
                )
            )
            // The goal object is changed in place. Its status is set before the percent is
            // computed, and both travel in the request built next.
            goal.status = Goal.GoalStatus.CLOSED
            goal.percentReachedAtClose = SavingsCalculator.calculateGoalProgressPercent(goal)
            val closeRequest = GoalUpdateRequest(goal)
            // The request is dispatched under the tag "GoalViewHolder" using the fragment's
            // context, which must be attached.
            RequestDispatcher.forTag("GoalViewHolder")
                .dispatch(fragment.requireContext(), closeRequest)
        }

        /**
         * Handles a swipe on this row: a left swipe opens the goal for editing,
         * a right swipe asks to remove it.
         */
        fun onSwipe(adapter: GoalsAdapter, direction: Int) {
            // The position is captured before notifyItemChanged is called.
            val removeIndex = adapterPosition
            // Notifying the change rebinds the swiped row so it is drawn back in place, since
            // ItemTouchHelper leaves a swiped row off screen. The adapter parameter here shadows
            // the holder's own adapter field.
            adapter.notifyItemChanged(adapterPosition)
            // Any direction other than RIGHT or LEFT only restores the row.
            when (direction) {
                ItemTouchHelper.RIGHT -> {
                    analytics.trackInteractionOnly(
                        BrirenixApplication.getContext().getString(R.string.analytics_goals_swipe_goal)
                    )
                    confirmRemove(removeIndex)
                }
                ItemTouchHelper.LEFT -> {
                    analytics.trackInteractionOnly(
                        BrirenixApplication.getContext().getString(R.string.analytics_goals_swipe_goal)
                    )
                    openEditGoal()
                }
            }
        }

        fun progressFraction(currentBalance: BigDecimal, targetBalance: BigDecimal): Float {
            val progressRatio = SavingsCalculator.calculateProgressRatio(
                currentBalance,
                targetBalance
            )

            // Any ratio above 1 is clamped, so an overfunded goal shows a full bar rather than
            // overflowing.
            return Math.min(progressRatio, 1.0f)
        }

        fun progressLabel(goal: Goal): String {
            // Builds the percent from SavingsCalculator followed by the target formatted as plain
            // whole dollars.
            return "${SavingsCalculator.calculateGoalProgressPercent(goal)}% " +
                "of ${FormatUtils.formatter.formatWholeDollarsPlain(goal.targetBalance)}"
        }

        companion object

        @VisibleForTesting
        fun indicatorColor(indicatorXOffset: Int, indicatorWidth: Int, progressFraction: Float, parentWidth: Int): Int {
            // Dark when the indicator's right edge reaches or passes the filled part of the bar, white otherwise
            val rightSideOfIndicator = indicatorXOffset + indicatorWidth
            // This is the x position, in pixels, where the filled part of the bar ends.
            val leftSideOfProgressText = Math.round(progressFraction * parentWidth)

            // Example: an offset of 100, width 20, fraction 0.5 and parent width 300 give a right
            // edge of 120, which is below 150, so white. An offset of 140 gives 160, so charcoal.
            return if (rightSideOfIndicator >= leftSideOfProgressText) {
                R.color.campfire_charcoal
            } else {
                R.color.white
            }
        }

        /**
         * Calculates the correct offset for the on track indicator.
         *
         * @param targetBalanceForCurrentPeriod The target balance for the current period
         * @param targetBalance The target balance for the goal
         * @param progressBarWidth The width of the progress bar
         * @param indicatorWidth The width of the indicator marker view
         * @return The correct offset for the on track indicator
         */
        @VisibleForTesting
        fun calculateTrackOffset(targetBalanceForCurrentPeriod: BigDecimal, targetBalance: BigDecimal, progressBarWidth: Float, indicatorWidth: Float): Float {
            // The ratio is truncated to five decimals, multiplied by the bar width, moved left by
            // half the marker width, then clamped to between 0 and width minus marker width.
            // Example: 250/1000 with width 400 and marker 20 gives 90. A ratio of 0.01 gives -6,
            // clamped to 0, and a ratio of 1 gives 390, clamped to 380. A zero targetBalance makes
            // divide throw ArithmeticException.
            return max(0F, min(targetBalanceForCurrentPeriod.divide(targetBalance, 5, RoundingMode.DOWN).toFloat() * progressBarWidth - (indicatorWidth / 2), progressBarWidth - indicatorWidth))
        }
    }

    /**
     * The view holder for the footer shown in the list of goals.
     */
    class GoalFooterViewHolder(
        private val fragment: Fragment,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Listeners are attached once per holder. The footer has no bind step.
         */
        init {

            itemView.findViewById<MaterialButton>(R.id.start_a_savings_goal_button).setOnClickListener(
                DebouncedClickListener{
                    // Starts the new-goal flow with request code 11, the same code used by edit.
                    val goalIntent = Intent(fragment.context, GoalLinkToAccountActivity::class.java)
                    fragment.startActivityForResult(
                        goalIntent,
                        11
                    )
                }
            )

            itemView.findViewById<TextView>(R.id.learn_more_link_in_goals_footer).setOnClickListener(
                DebouncedClickListener{
                    // The link opens only while the fragment has a context.
                    fragment.context?.let {
                        SystemHelper(it).openUrlPrompt(it.getString(R.string.goals_learn_more_link_url))
                    }
                }
            )
        }

        companion object
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only goal rows are bound. A footer row falls through and is left unchanged.
        when (holder.itemViewType) {
            GOAL_ITEM -> {
                (holder as GoalViewHolder).bind(goals[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than FOOTER_ITEM gets a goal row layout and holder.
        return if (viewType == FOOTER_ITEM) {
            val inflatedView = LayoutInflater.from(parent.context).inflate(
                R.layout.goal_footer_view_holder, parent, false
            )
            GoalFooterViewHolder(fragment, inflatedView)
        } else {
            val inflatedView = LayoutInflater.from(parent.context).inflate(
                R.layout.goal_view_holder, parent, false
            )
            GoalViewHolder(fragment, this, inflatedView)
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the footer after the goals
        return goals.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The row at index goals.size is the extra row from getItemCount, so with 3 goals,
        // position 3 is the footer. An empty list shows only the footer.
        return if (position == goals.size) { FOOTER_ITEM } else GOAL_ITEM
    }

    companion object {
        /**
         * The two values must stay distinct, because the view type alone decides which holder is
         * created and which rows are bound.
         */
        const val FOOTER_ITEM = -999
        const val GOAL_ITEM = 0
    }
}
