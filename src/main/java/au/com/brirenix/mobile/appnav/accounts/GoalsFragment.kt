/*
 * Shows the user's savings goals as a list of tiles and lets them edit or remove a goal. On each
 * resume it dispatches a goals request, shows a cancelable progress dialog and switches the view
 * to its loading child. A lifecycle-aware receiver registered in onCreate takes the response,
 * rebuilds the list or shows the intro layout when it is empty, and switches back to content.
 * Tapping a tile opens a bottom sheet of actions; removing a goal after confirmation marks it
 * closed and dispatches an update request, and the goal-update broadcast triggers another refresh.
 */
package au.com.brirenix.mobile.appnav.accounts

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireBottomSheet
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.BrirenixApplication
import app.binding.GoalsTabBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.applyPadding
import app.ui.ext.createParcelableBundle
import app.ui.ext.getFragmentPadding
import app.ui.ext.setClickAction
import app.activity.BaseNavigator
import payments.Goal
import app.request.GoalUpdateRequest
import app.request.GoalsRequest
import app.response.GoalsResponse
import app.account2.SavingsCalculator
import app.base.ApiResponse
import app.base.ErrorDialogHandler
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import accounts.SimpleNamed
import accounts.UserContext
import app.util.FormatUtils
import app.util.SystemHelper
import app.goals.ui.GoalProgressView
import java.math.BigDecimal
import java.math.RoundingMode

class GoalsFragment : AppNavFragment(), AnalyticsScreen, SimpleNamed {

    /**
     * Holds the view only between onCreateView and onDestroyView, so every view access uses a
     * null-safe call and a broadcast arriving after the view is gone changes nothing.
     */
    var binding: GoalsTabBinding? = null
        private set

    /**
     * Last goal list received; replaced by each response and read only inside the receiver that
     * sets it.
     */
    private var goals: List<Goal>? = null
    /**
     * Only the most recent progress dialog is referenced; each refresh or close replaces it.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Kept as a field so the remove confirmation can dismiss the sheet it was opened from.
     */
    private var goalBottomSheet: CampfireBottomSheet? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.scrollView?.applyPadding(getFragmentPadding())

        binding?.startGoalButton?.let {
            it.setOnClickListener(DebouncedClickListener { openCreateGoal() })
        }
        binding?.learnMoreButton?.let {
            it.setOnClickListener(DebouncedClickListener {
                // The learn-more URL comes from a string resource and is opened through a prompt
                // rather than directly.
                SystemHelper(activity).openUrlPrompt(getString(R.string.goals_intro_learn_more_button_url))
            })
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.instance.trackPage(getString(R.string.analytics_accounts_goals_tab))
        // Reloading on every resume keeps the list current after returning from the create or
        // details screens.
        refreshGoals()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GoalsTabBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receivers are registered once in onCreate and bound to the fragment lifecycle, so they
        // exist before any view does.
        registerReceivers()
    }

    private fun registerReceivers() {
        // Handles goal list responses; if the extra or payload is missing, the list is left
        // untouched.
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, GoalsRequest.ACTION_NAME) { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>(GoalsRequest.ACTION_NAME)?.payload as GoalsResponse?
            response?.let {
                this.goals = it.goals
                // A null goal list renders nothing, but the content child is still shown below.
                goals?.let { goals ->
                    binding?.goalsList?.removeAllViews()
                    if (goals.isEmpty()) {
                        showEmptyState()
                    } else {
                        renderGoals(goals)
                        showGoalsList()
                    }
                }
            }
            // Runs whatever the response held, so the loading child never stays on screen after a
            // reply arrives.
            showContent()
        }

        // Any goal update broadcast, including the one caused by closing a goal here, reloads the
        // whole list.
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, "au.com.brirenix.mobile.actions.GoalUpdateRequest") {
            _, _ -> refreshGoals()
        }
    }

    private fun renderGoals(goals: List<Goal>) {

        for (goal in goals) {
            // A goal whose account is not found in the user summary is skipped and gets no tile.
            val linkedAccount = UserContext.getInstance().userSummary.findAccountByGuid(goal.accountGuid) ?: continue
            val tileContainer = CampfireTile.createTile(requireContext())

            val goalTile = GoalProgressView(requireContext()).apply {
                // Goals with no category fall back to the money box icon.
                categoryIconId = goal.category?.progress ?: R.drawable.ic_product_money_box
                nameText = goal.name
                targetDateText = FormatUtils.formatDate(goal.targetDate, "dd MMMM yyyy")
                balanceText = FormatUtils.formatCurrencyWithCents(linkedAccount.accountAvailableBalance)
                progressText = progressLabel(goal)
                // Progress is measured from the linked account's available balance, not from a
                // balance stored on the goal.
                progressValue = SavingsCalculator.calculateProgressRatio(linkedAccount.accountAvailableBalance, goal.targetBalance)
                // Marks where the balance should be by now; the quotient keeps the scale of the
                // period amount, so 250.00 divided by 1000.00 gives 0.25.
                indicatorValue = goal.getTargetBalanceForCurrentPeriod()
                    .divide(goal.targetBalance, RoundingMode.HALF_EVEN).toFloat()
                // A positive difference means behind schedule and a negative one means ahead; with
                // a period target of 300 and a balance of 250, 50 is passed as the amount left.
                trackingText = trackingMessage(
                    goal.isPastTargetDate(),
                    goal.getTargetBalanceForCurrentPeriod().subtract(linkedAccount.accountAvailableBalance),
                    SavingsCalculator.countDailyDeposits(goal.startDate, goal.targetDate, goal.frequency),
                    linkedAccount.accountAvailableBalance, goal.targetBalance
                )
                setOnClickListener {
                    // The tile's own context is passed so the action rows are built with it.
                    showGoalActions(this.context, goal)
                }
            }
            tileContainer.addChildRow(goalTile)
            // Appending in loop order keeps tiles in the same order as the goals list.
            binding?.goalsList?.addView(tileContainer)
        }
    }

    private fun refreshGoals() {
        // The request covers every account in the user summary.
        val request = GoalsRequest(UserContext.getInstance().userSummary.accounts)
        // With no context, nothing is shown or dispatched and the view stays as it was.
        context?.let {
            showLoading()
            // The dialog is tied to the request's action name and can be cancelled by the user.
            loadingDialog = ReceiverProgressDialogBuilder(it)
                    .addAction(getString(R.string.goals_loading), request.actionName)
                    .setCancelableFlag(true)
                    .also { dialog ->
                        dialog.create()
                        dialog.show()
                    }
            // The result arrives through the broadcast receiver registered in onCreate, not as a
            // return value.
            RequestDispatcher.forScreen(logTag).dispatch(it, request)
        }
    }

    /**
     * Checks run in a fixed order: reached target, past target date, exactly on track, ahead, then
     * behind. For example, an amount left of 50 with a count of 1 gives the deposit-tomorrow
     * message carrying the formatted 50.
     */
    private fun trackingMessage(
        isPastTargetDate: Boolean,
        amountLeft: BigDecimal,
        daysLeft: Int,
        goalBalance: BigDecimal,
        targetBalance: BigDecimal
    ): String {
        val context = BrirenixApplication.getAppContext()
        // The absolute value lets the ahead message show a positive amount.
        val depositsNeeded = FormatUtils.formatCurrencyWithCents(amountLeft.abs())
        // Reaching the target wins even when the target date has already passed.
        val atOrAboveTargetBalance = goalBalance >= targetBalance
        return if (atOrAboveTargetBalance) {
            context.getString(R.string.goal_tracking_complete)
        } else if (isPastTargetDate) {
            return context.getString(R.string.goal_tracking_deposit_to_complete, depositsNeeded)
        } else if (amountLeft.compareTo(BigDecimal.ZERO) == 0) {
            return context.getString(R.string.goal_tracking_on_track)
        } else if (amountLeft < BigDecimal.ZERO) {
            return context.getString(R.string.goal_tracking_ahead, depositsNeeded)
        } else
            return when (daysLeft) {
                0 -> context.getString(R.string.goal_tracking_deposit_today, depositsNeeded)
                1 -> context.getString(R.string.goal_tracking_deposit_tomorrow, depositsNeeded)
                else -> context.getString(R.string.goal_tracking_deposit_days, depositsNeeded, daysLeft)
            }
    }

    private fun showContent() {
        // Child 0 holds the content, child 1 the loading state.
        binding?.contentSwitcher?.displayedChild = 0
    }

    private fun showLoading() {
        binding?.contentSwitcher?.displayedChild = 1
    }

    private fun showGoalsList() {
        // The intro and the list are never visible together.
        binding?.introLayout?.visibility = View.GONE
        binding?.goalsList?.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        binding?.introLayout?.visibility = View.VISIBLE
        binding?.goalsList?.visibility = View.GONE
    }

    /**
     * Service errors are shown as dialogs through the child fragment manager.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver =
        ErrorDialogHandler(activity, childFragmentManager)

    private fun openCreateGoal() {
        val navigator = BaseNavigator.obtainFromFragment(this)
        navigator.navigateToCreateGoal()
    }

    private fun openGoalDetails(goal: Goal) {
        // The goal travels to the details screen as a parcelable under "goalKey".
        val navigator = BaseNavigator.obtainFromFragment(this, createParcelableBundle("goalKey", goal))
        navigator.navigateToGoalDetails()
    }

    private fun showGoalActions(context: Context, goal: Goal) {
        // With no activity attached, no action sheet is shown.
        activity?.supportFragmentManager?.let { fragmentManager ->
            val actionItems = listOf(
                    CampfireTileRow(context).apply {
                        title = getString(R.string.generic_message_edit)
                        setClickAction { openGoalDetails(goal) }
                        accessory = CampfireTileAccessoryType.CHEVRON
                    },
                    CampfireTileRow(context).apply {
                        title = getString(R.string.generic_message_remove)
                        setClickAction { confirmRemoveGoal(goal) }
                        accessory = CampfireTileAccessoryType.CHEVRON
                    },
                    CampfireTileRow(context).apply {
                        title = getString(R.string.goal_action_sheet_create_payment)
                        setClickAction { startPayment(goal) }
                        accessory = CampfireTileAccessoryType.CHEVRON
                    },
                    CampfireTileRow(context).apply {
                        title = getString(R.string.goal_action_sheet_view_payments)
                        setClickAction { viewPayments(goal) }
                        accessory = CampfireTileAccessoryType.CHEVRON
                    }
            )

            // Rows appear in list order: edit, remove, create payment, view payments.
            goalBottomSheet = CampfireBottomSheet(getString(R.string.goals_what_would_you_like_to_do_heading_title), actionItems)
            goalBottomSheet?.show(fragmentManager, "goals_campfire_bottom_sheet")
        }
    }

    private fun confirmRemoveGoal(goal: Goal) {
        // Only the confirming button runs the listener, which dismisses the action sheet before
        // closing the goal.
        CampfireDialogFragment(
            getString(R.string.generic_message_are_you_sure),
            getString(R.string.goals_remove_dialog_description),
            getString(R.string.generic_message_im_sure),
            getString(R.string.generic_message_canceltext),
            DialogInterface.OnClickListener { _, _ ->
                goalBottomSheet?.dismiss()
                closeGoal(goal)
            }
        ).show(childFragmentManager, GoalsFragment::class.java.simpleName)
    }

    private fun closeGoal(goal: Goal) {
        // The goal is changed in place before the update request is built from it.
        goal.status = Goal.GoalStatus.CLOSED
        // Records how far the goal had progressed at the moment it was closed.
        goal.percentReachedAtClose = SavingsCalculator.calculateGoalProgressPercent(goal)
        val request = GoalUpdateRequest(goal)
        context?.let {
            showLoading()
            loadingDialog = ReceiverProgressDialogBuilder(it)
                .addAction(getString(R.string.goals_loading), request.actionName)
                .setCancelableFlag(true)
                .also { dialog ->
                    dialog.create()
                    dialog.show()
                }
            // Once the update broadcast arrives, the goal-update receiver reloads the list, which
            // then reflects the closed goal.
            RequestDispatcher.forScreen(logTag).dispatch(it, request)
        }
    }

    // Intentionally empty.
    private fun startPayment(goal: Goal) {}

    // Intentionally empty.
    private fun viewPayments(goal: Goal) {}

    private fun progressLabel(goal: Goal): String {
        // Builds the percent reached followed by the target amount in whole dollars.
        return "${SavingsCalculator.calculateGoalProgressPercent(goal)}% of ${FormatUtils.formatWholeDollarsPlain(goal.targetBalance)}"
    }

    companion object {

        const val MAX_VISIBLE_GOALS = 8

    }
}
