/*
 * Shows the user's goals tab by sending a goals request for the accounts in the user context and
 * reacting to its response broadcast. loadGoals hides every state view and shows a progress
 * dialog. The receiver set up in setupReceivers then reveals exactly one view: the goal list, the
 * start-a-goal layout or the no-connection message. After goals appear, a one-time onboarding tip
 * fades in. That tip fades out when it is dismissed or when a goal-update broadcast arrives, and
 * the update broadcast also reloads. The receivers are registered in onActivityCreated, before
 * onResume's first loadGoals call.
 */
package au.com.brirenix.mobile.appnav.accounts

import accounts.UserContext
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.GoalsAdapter
import app.base.ApiResponse
import app.binding.OldGoalsTabBinding
import app.request.GoalsRequest
import app.response.GoalsResponse
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import app.util.PreferencesHelper
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.goals.GoalLinkToAccountActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import list.SwipeToRemoveCallback
import payments.Goal
import app.base.ErrorDialogReceiver
import base.DefaultErrorReceiver as ErrorReceiverWithActions
import app.base.RequestDispatcher

class GoalsTabFragment : AppNavFragment() {

    // initialised in onCreateView
    private lateinit var binding: OldGoalsTabBinding

    // not bound to the view; dismissed and cleared in onDestroy
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Stays null until a non-empty response arrives, so an empty or failed load makes every
     * onResume request the goals again.
     */
    private var goals: List<Goal>? = null

    /**
     * Kept so the previous helper can be detached before a new one is attached to the same list.
     */
    private var touchHelper: ItemTouchHelper? = null

    /**
     * Replaced on each non-empty response and cleared in onDestroy.
     */
    @JvmField
    var adapter: GoalsAdapter? = null

    // region Fade out Onboarding Tip Goal edit views from the screen

    /**
     * Fade out the Onboarding Tip Goal edit views from the screen smoothly to disappear
     *
     * @param view that is dismissed
     */
    private fun fadeOutOnboarding(view: View) {
        // The flag is saved before the fade starts, so the tip stays hidden next time even if the
        // view is destroyed mid-animation.
        PreferencesHelper.putBoolean(PROPERTY_V3_ONBOARDING_SEEN_TAP_GOAL_EDIT, true)
        // FadeOutListener sets the view to GONE once alpha reaches 0, so the faded tip stops
        // taking layout space and clicks.
        view.animate()
                .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
                .alpha(0f)
                .setListener(FadeOutListener(view))
    }

    /**
     * Show the Onboarding Tip Goals view if it hasn't been shown before, otherwise do nothing.
     * Once seen, it will not be seen again.
     */
    private fun showOnboardingIfUnseen() {
        // Both the fade-in and the dismiss listener depend on the seen flag being unset.
        if (!PreferencesHelper.getBoolean(PROPERTY_V3_ONBOARDING_SEEN_TAP_GOAL_EDIT)) {
            getOnboardingLayout()?.apply {
                // Alpha is zeroed before the view becomes visible, so it never flashes at full
                // opacity before the fade-in.
                alpha = 0f
                visibility = View.VISIBLE
                animate()
                        .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
                        .alpha(1.0f)
            }

            getOnboardingDismissView()?.setOnClickListener(this@GoalsTabFragment::onOnboardingDismissClick)
        }
    }

    /**
     * Fades out the Onboarding Tip Goal edit views
     * and removes them from the displayed UI of the GoalsTabFragment
     *
     * @param view the clicked dismiss view, not used.
     */
    private fun onOnboardingDismissClick(view: View) {
        getOnboardingLayout()?.let { fadeOutOnboarding(it) }
    }

    // endregion

    private fun setGoals(goalList: List<Goal>) {
        // The old adapter is detached before the replacement is built, so the list never shows a
        // stale adapter alongside the new one.
        adapter = null
        binding.goalList.adapter = null
        goals = goalList
        // The adapter gets its own mutable copy, so changes it makes do not alter the list stored
        // in goals.
        val newAdapter = GoalsAdapter(this, goalList.toMutableList())
        adapter = newAdapter
        binding.goalList.adapter = newAdapter
        // Detaching the previous helper keeps a single swipe handler on the list across reloads.
        touchHelper?.attachToRecyclerView(null)
        touchHelper = ItemTouchHelper(SwipeToRemoveCallback(newAdapter)).also { it.attachToRecyclerView(binding.goalList) }
    }

    private fun setupReceivers() {
        // The response is read as an ApiResponse stored under the action name, and its data is
        // cast to GoalsResponse; a missing intent or missing data leaves goals null.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, GoalsRequest.ACTION_NAME) { _: Context?, intent: Intent? ->
            val response = intent?.getParcelableExtra(GoalsRequest.ACTION_NAME) as ApiResponse<*>?
            val goalsResponse = response?.data as GoalsResponse?

            val goals = goalsResponse?.goals
            // A success status with zero goals shows the start-goal layout. A failure, or a
            // missing status where null compares as not true, shows the no-connection view.
            if (goals.isNullOrEmpty()) {
                val summary = response?.status

                if (summary?.isSuccess == true) {
                    binding.startGoalLayout.visibility = View.VISIBLE
                } else {
                    binding.goalsNoConnection.visibility = View.VISIBLE
                }
            } else {
                setGoals(goals)
                binding.goalList.visibility = View.VISIBLE
                showOnboardingIfUnseen()
            }
        }
        // A goal update hides the tip as if it had been dismissed, then reloads the whole list.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, ACTION_GOAL_UPDATE) { _: Context?, _: Intent? ->
            getOnboardingLayout()?.let { fadeOutOnboarding(it) }
            loadGoals()
        }
    }

    fun loadGoals() {
        // All state views are hidden first so the response handler reveals exactly one of them.
        binding.goalList.visibility = View.GONE
        binding.startGoalLayout.visibility = View.GONE
        binding.goalsNoConnection.visibility = View.GONE
        getOnboardingLayout()?.visibility = View.GONE
        val accounts: List<Account> = UserContext.getInstance().userSummary.accounts

        val request = GoalsRequest(accounts)
        // With no context, for example when the fragment is detached, neither a dialog is shown
        // nor a request sent.
        context?.let {
            val dialog = ReceiverProgressDialogBuilder(it)
                    .addAction(getString(R.string.goals_loading), request.actionName).setCancelableFlag(true)

            dialog.create()
            dialog.show()
            // Kept so onDestroy can dismiss a dialog that is still open.
            loadingDialog = dialog

            RequestDispatcher.withTag("GoalsTabFragment").dispatch(it, request)
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        val actions: List<String> = listOf(
                GoalsRequest.ACTION_NAME,
                ACTION_GOAL_UPDATE)

        // An existing receiver is reused; otherwise a new one covers both the goals and
        // goal-update actions.
        return serviceErrorBroadcastReceiver ?: ErrorReceiverWithActions(activity, actions)
    }


    /**
     *
     * Sets up the click listeners, the goal list and the broadcast receivers.
     *
     * @param savedInstanceState If the Fragment is loaded from a previous state, the object will be
     * "Bundle". Otherwise it is null.
     */

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Uses REQUEST_CODE so onActivityResult can reload goals when this activity returns.
        binding.goalsGetStartedButton.setOnClickListener(DebouncedClickListener {
            Intent(context, GoalLinkToAccountActivity::class.java).also {
                startActivityForResult(it, REQUEST_CODE)
            }
        })

        binding.learnMoreLinkOnEmptyState.setOnClickListener(DebouncedClickListener {
            context?.run {
                SystemHelper(this).openBrowser(this.getString(R.string.goals_learn_more_link_url))
            }
        })

        // The layout manager is set here, before setGoals can attach any adapter.
        binding.goalList.layoutManager = LinearLayoutManager(context)
        // Receivers are registered against the view's lifecycle, after the binding exists.
        setupReceivers()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reset for each new view, so the following onResume loads goals again.
        goals = null
        binding = OldGoalsTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        // Skips reloading when goals are already held from an earlier non-empty response.
        if (goals == null) {
            loadGoals()
        }
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_accounts_goals_tab))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val padding = getFragmentPadding()

        binding.startGoalLayout.applyPadding(padding)
        binding.goalList.applyPadding(padding)


        // Only top padding is applied to these two views; the other sides are set to zero.
        getOnboardingLayout()?.setPadding(0, padding.top, 0, 0)
        binding.txtGoalsNoConnection.setPadding(0, padding.top, 0, 0)
    }

    private fun getOnboardingDismissView(): View? = view?.findViewById(R.id.onboarding_goals_dismiss)

    private fun getOnboardingLayout(): LinearLayout? = view?.findViewById(R.id.onboarding_goals_layout)

    companion object {
        private const val REQUEST_CODE = 11
        private const val PROPERTY_V3_ONBOARDING_SEEN_TAP_GOAL_EDIT = "PROPERTY_V3_ONBOARDING_SEEN_TAP_GOAL_EDIT"
        private const val ACTION_GOAL_UPDATE = "au.com.brirenix.mobile.actions.GoalUpdateRequest"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for any result code, including a cancelled one.
        if (requestCode == REQUEST_CODE) {
            loadGoals()
        }
    }
}
