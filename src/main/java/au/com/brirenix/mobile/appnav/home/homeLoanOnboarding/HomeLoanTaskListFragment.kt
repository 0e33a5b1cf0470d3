package au.com.brirenix.mobile.appnav.home.homeLoanOnboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.DividerLayout
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileStepRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import app.activity.DeepLinkRouter
import analytics.AnalyticsTracker
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.HomeLoanTaskListBinding
import app.features.FeatureFlag
import app.homeloan2.HomeLoanOnboardingTask
import app.homeloan2.HomeLoanOnboardingTask.TaskStatus
import app.homeloan2.HomeLoanOnboardingTask.TaskType
import app.onboarding.OnboardingTaskListResponse
import app.response.TaskListRequest
import app.util.FeatureToggles

class HomeLoanTaskListFragment : Fragment() {
    private lateinit var binding: HomeLoanTaskListBinding
    private var taskListResponse: OnboardingTaskListResponse? = null
    private var shouldRefresh = false
    private var instantRefresh = false
    private var accountGuid: String = ""

    private fun addStepRows(tasks: List<HomeLoanOnboardingTask>, context: Context) {
        val periodicalPaymentsDisabled =
                !FeatureToggles.instance.isEnabled(FeatureFlag.feature_periodical_payments)

        // Rows are cleared first because showTasks runs on every resume and every response, and
        // rows would otherwise stack up.
        binding.taskListTile.clearContent()
        tasks.forEach { task ->
            val isMinRepayment = task.taskType == TaskType.MinRepayment
            // Minimum repayment tasks are dropped only when periodical payments are disabled.
            // Every other task always gets a row.
            if (!periodicalPaymentsDisabled || !isMinRepayment) {
                val row = CampfireTileStepRow(context)
                row.rowTopDivider = DividerLayout.DividerStyle.STEP
                row.state = toRowState(task.taskStatus)
                row.heading = task.title
                row.status = task.taskStatusDescription
                row.content = task.description
                // Finished tasks show no duration. getQuantityString uses the minutes both to
                // choose the plural form and as the format argument, so 1 and 5 can pick different
                // forms.
                if (task.taskStatus != TaskStatus.Done) {
                    row.duration =
                            task.minsToComplete?.let {
                                context.resources.getQuantityString(R.plurals.duration, it, it)
                            }
                }
                task.action?.let { action ->
                    row.accessory = CampfireTileAccessoryType.CHEVRON
                    row.setOnClickListener(DebouncedClickListener {
                        task.analytics?.let { analytics ->
                            AnalyticsTracker.getInstance().trackInteractionOnly(analytics)
                        }
                        // Only tapping an offset-opening task asks the next request for an instant
                        // refresh. The flag is saved across configuration changes and cleared when
                        // a response arrives.
                        instantRefresh = task.taskType == TaskType.OffsetOpening
                        DeepLinkRouter.create(this).handleAppDeepLink(action)
                    })
                }
                binding.taskListTile.addChildRow(row)
            }
        }
    }

    /**
     * Send a request to fetch task data for an application, using the account GUID
     */
    private fun requestTaskList() {
        context?.let {
            RequestDispatcher.forTag("HomeLoanTaskListFragment").send(it, TaskListRequest(accountGuid, instantRefresh))
        }
        // The loading state is shown even when there is no context and no request is sent.
        showLoadingState()
    }

    /**
     * Convert a task state to a CampfireTileStepRow state.
     */
    private fun toRowState(state: HomeLoanOnboardingTask.TaskStatus?): CampfireTileStepRow.StepState {
        // Null and any status not listed here fall through to PENDING.
        return when (state) {
            HomeLoanOnboardingTask.TaskStatus.NotStarted -> CampfireTileStepRow.StepState.READY
            HomeLoanOnboardingTask.TaskStatus.Done -> CampfireTileStepRow.StepState.COMPLETED
            HomeLoanOnboardingTask.TaskStatus.Unavailable -> CampfireTileStepRow.StepState.ERROR
            else -> CampfireTileStepRow.StepState.PENDING
        }
    }

    /**
     * @return true if all tasks status are done.
     */
    private fun allDone(tasks: List<HomeLoanOnboardingTask>): Boolean {
        return tasks.all { it.taskStatus == TaskStatus.Done }
    }

    /**
     * Populate the task list UI with list items.
     */
    private fun showTasks() {
        binding.skeletonLoader.visibility = View.GONE
        context?.let {  context ->
            val tasks: List<HomeLoanOnboardingTask>? = taskListResponse?.onboardingTasks
            with(binding.pageHeader) {
                // A null response, a response without tasks and an empty list all show the error
                // header and hide the tile.
                if (!tasks.isNullOrEmpty()) {
                    pageHeaderText = taskListResponse?.onboardingTaskHeading
                    pageSubheaderText = taskListResponse?.onboardingTaskSubheading
                    // allDone is only reached with a non-empty list, since on an empty list it
                    // would return true.
                    if (allDone(tasks)) {
                        headerIconSrc = R.drawable.picto_ui_check_32
                        headerIconTint = ContextCompat.getColorStateList(this.context, R.color.campfire_digital_green)
                    } else {
                        // The icon is cleared because the same header is reused on every refresh
                        // and could still hold the tick from an earlier all-done list.
                        headerIconSrc = null
                    }
                    addStepRows(tasks, context)
                    binding.taskListTile.visibility = View.VISIBLE
                } else {
                    pageHeaderText =
                            context.getString(
                                    R.string.home_loan_onboarding_setup_application_heading_error
                            )
                    pageSubheaderText =
                            context.getString(
                                    R.string.home_loan_onboarding_setup_application_subheading_error
                            )
                    headerIconSrc = R.drawable.ic_alert
                    headerIconTint = ContextCompat.getColorStateList(this.context, R.color.campfire_digital_red)
                    binding.taskListTile.visibility = View.GONE
                }
                binding.pageHeader.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns the page to a "loading" state, i.e. hides the contents of the page and shows
     * the skeleton loader.
     */
    private fun showLoadingState() {
        binding.pageHeader.visibility = View.GONE
        binding.taskListTile.visibility = View.GONE
        binding.skeletonLoader.visibility = View.VISIBLE
    }

    /**
     * Setup task list response broadcast receiver.
     */
    private fun setupReceiver() {
        // A missing extra or null data leaves taskListResponse null, which showTasks renders as
        // the error state.
        FragmentLifecycleAwareBroadcastReceiver(
                viewLifecycleOwner.lifecycle,
                context,
                "HomeLoanOnboardingTaskListRequest",
                callback = { _, intent ->
                    instantRefresh = false
                    val response = intent?.getParcelableExtra<ApiResponse<*>>(
                            "HomeLoanOnboardingTaskListRequest"
                    )
                    taskListResponse = response?.getData() as OnboardingTaskListResponse?
                    showTasks()
                }
        )
    }

    /**
     * Inflates the task list layout using view binding.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = HomeLoanTaskListBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    /**
     * Determine whether the fragment should be refreshed from the server or if the local cache
     * can be re-used.
     *
     * On the first access, if a task list was supplied and no refresh is pending, the supplied
     * task list is shown without a server roundtrip.
     *
     * All other access to the fragment will request the task list from the server.
     */
    override fun onResume() {
        super.onResume()
        if (shouldRefresh || taskListResponse == null) {
            requestTaskList()
        } else {
            showTasks()
            // From here on every resume re-requests the list. The flag is saved, so this also
            // holds after a configuration change.
            shouldRefresh = true
        }
    }

    /**
     * Persist the current state of the shouldRefresh flag such that
     * it can be restored across configuration change.  If true
     * then the fragment will re-request the data from the Server.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Only the two flags are saved. The task list itself is read again from the arguments in
        // onViewCreated.
        bundle.putBoolean("SHOULD_REFRESH", shouldRefresh)
        bundle.putBoolean("INSTANT_REFRESH", instantRefresh)
    }

    /**
     * Restore the instance state including the shouldRefresh flag that
     * will determine whether a task list should be re-requested
     * from the Server.
     */
    override fun onViewCreated(fragmentLayout: View, savedInstanceState: Bundle?) {
        super.onViewCreated(fragmentLayout, savedInstanceState)

        accountGuid = arguments?.getString("HOME_LOAN_ACCOUNT_GUID") ?: ""
        taskListResponse =
                arguments?.getParcelable("HOME_LOAN_ONBOARDING_TASK_LIST_RESPONSE")
        // If the fragment had resumed before the change, the restored true flag forces a fresh
        // request instead of reusing the list from the arguments.
        if (savedInstanceState != null) {
            shouldRefresh = savedInstanceState.getBoolean("SHOULD_REFRESH", false)
            instantRefresh = savedInstanceState.getBoolean("INSTANT_REFRESH", false)
        }
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_interaction_set_up_home_loan))
        setupReceiver()
    }

    companion object
}
