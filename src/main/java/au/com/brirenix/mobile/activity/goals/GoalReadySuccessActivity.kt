/*
 * Confirms that a savings goal was created or edited, then offers to set up its scheduled
 * transfer. The boolean extra "Fjord" sets isEditing, which picks the analytics names, banner
 * title and dialog text throughout. The Goal arrives under goalKey; when it is present, an
 * InfoBannerFragment is shown whose continue button opens the dialog, and when it is absent the
 * activity finishes. Back, and both dialog answers, end with finishAffinity.
 */
package au.com.brirenix.mobile.activity.goals

import android.os.Bundle
import accounts.UserContext
import app.account2.SavingsCalculator
import app.activity.BaseNavigator
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.InfoBannerFragment
import payments.Goal

class GoalReadySuccessActivity : BaseActivity() {

    /**
     * Read once in onCreate and consulted afterwards by the dialog and its listeners.
     */
    private var isEditing = false

    /**
     * Stores a savings payment built from the goal as the current payment in UserContext before
     * opening the account summary, then closes this activity along with the others in its
     * affinity.
     */
    private fun finishGoalSetup(goal: Goal) {
        UserContext.getInstance().setCurrentPayment(SavingsCalculator.createSavingsGoalOn(goal))
        BaseNavigator.obtain(this).showAccountSummary()
        finishAffinity()
    }

    private fun showScheduledPaymentDialog(goal: Goal) {
        setAnalyticsScreenName(
            when (isEditing) {
                true -> getString(R.string.analytics_goals_done_schedule_payment_editing)
                else -> getString(R.string.analytics_goals_done_schedule_payment_creating)
            }
        )

        // The positive button carries the cancel text and only closes the flow, while the negative
        // button carries the yes text and goes on to finishGoalSetup; each records a different
        // analytics action for editing and for creating.
        SystemHelper(this).showDialog(
            title = getString(R.string.goals_scheduled_transfer_dialog_title),
            message = when (isEditing) {
                true -> getString(R.string.goals_scheduled_transfer_dialog_body_when_editing)
                else -> getString(R.string.goals_scheduled_transfer_dialog_body_when_creating)
            },
            positiveText = getString(R.string.goals_scheduled_transfer_dialog_cancel),
            positiveListener = { _, _ ->
                when (isEditing) {
                    true -> analytics.trackInteractionOnly(getString(R.string.analytics_goals_updated_schedule_payment_not_right_now))
                    else -> analytics.trackInteractionOnly(getString(R.string.analytics_goals_done_schedule_payment_not_right_now))
                }
                finishAffinity()
            },
            negativeText = getString(R.string.generic_message_yestext),
            negativeListener = { _, _ ->
                when (isEditing) {
                    true -> analytics.trackInteractionOnly(getString(R.string.analytics_goals_updated_schedule_payment_yes))
                    else -> analytics.trackInteractionOnly(getString(R.string.analytics_goals_done_schedule_payment_yes))
                }
                finishGoalSetup(goal)
            }
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        isEditing = intent.getBooleanExtra("Fjord", false)
        when {
            isEditing -> {
                setAnalyticsScreenName(getString(R.string.analytics_goals_done_editing))
                analytics.trackTaskCompleted(getString(R.string.analytics_goals_edit))
            }
            else -> {
                setAnalyticsScreenName(getString(R.string.analytics_goals_done_creating))
                analytics.trackTaskCompleted(getString(R.string.analytics_goals_create))
            }
        }

        setContentView(R.layout.activity_goal_ready_success)

        // The screen name, the task-completed event and the layout are all set before this check,
        // so they are recorded even when the goal is missing and the activity finishes.
        val goal: Goal? = intent.getParcelableExtra("goalKey")
        when {
            goal == null -> finish()
            else -> {
                val title = when (isEditing) {
                    true -> R.string.goal_ready_success_updated_title
                    else -> R.string.goal_ready_success_created_title
                }
                val infoBanner = InfoBannerFragment.newInstance(
                    title = getString(title),
                    message = getString(R.string.goal_ready_success_message),
                    buttonName = getString(R.string.goal_ready_success_button),
                    onContinue = DebouncedClickListener { showScheduledPaymentDialog(goal) }
                )
                // Puts the banner into goalReadySuccessLayout, replacing any fragment already
                // there.
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.goalReadySuccessLayout, infoBanner)
                    .commit()
            }
        }
    }

    /**
     * Closes every activity in this task's affinity instead of returning to the previous screen.
     */
    override fun onBackPressed() {
        finishAffinity()
    }
}
