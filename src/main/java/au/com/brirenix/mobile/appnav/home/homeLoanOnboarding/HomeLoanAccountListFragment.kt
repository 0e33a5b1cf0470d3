/*
 * Shows the accounts of one home loan onboarding application, taken from the fragment arguments,
 * and lets the user open an account's task list. On resume it shows a skeleton loader and
 * dispatches a load request. It then waits for a broadcast that the receiver, registered in
 * onViewCreated against the view lifecycle, turns into a header and an account list.
 * requestInProgress and the last response are kept across saved state, and the flag stops onResume
 * from sending a second request while one is pending. Tapping an account packs its guid and task
 * list into a bundle and hands it to BaseNavigator.
 */
package au.com.brirenix.mobile.appnav.home.homeLoanOnboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.activity.BaseNavigator
import app.adapters.HomeLoanAccountAdapter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.HomeLoanAccountListBinding
import app.homeloan2.HomeLoanOnboardingAccount
import app.homeloan2.HomeLoanOnboardingAccount.OnboardingStatus
import app.homeloan2.HomeLoanOnboardingApplication
import app.onboarding.AccountListResponse
import app.onboarding.OnboardingTaskListResponse
import accounts.SimpleNamed
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import requests.LoadAccountsAction

class HomeLoanAccountListFragment : Fragment(), SimpleNamed {

    /**
     * Assigned in onCreateView. Any use before that throws, so every method that touches it must
     * run after the view exists.
     */
    private lateinit var binding: HomeLoanAccountListBinding

    /**
     * True from dispatch until the broadcast arrives. It is restored from saved state, so a
     * recreated fragment with a pending request does not fetch again on resume.
     */
    private var requestInProgress = false
    /**
     * The last payload received, or null before any broadcast or when the broadcast carried none.
     * It is written to saved state.
     */
    private var response: AccountListResponse? = null
    /**
     * Read from the arguments in onViewCreated. Its applicationKey is the only input to the load
     * request.
     */
    private var homeLoanApplication: HomeLoanOnboardingApplication? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is inflated without the container as parent, so the root is not attached
        // here; the returned view is.
        binding = HomeLoanAccountListBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onViewCreated, so the receiver is already registered when the
        // request goes out.
        if (!requestInProgress) {
            fetchAccounts()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(outState) {
            putBoolean(BUNDLE_REQUEST_IN_PROGRESS, requestInProgress)
            putParcelable(BUNDLE_RESPONSE, response)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        homeLoanApplication = arguments?.getParcelable(HOME_LOAN_ONBOARDING_APPLICATION)

        // Restored before onResume, so the flag checked there is the saved one.
        savedInstanceState?.run {
            requestInProgress = getBoolean(BUNDLE_REQUEST_IN_PROGRESS, false)
            response = getParcelable(BUNDLE_RESPONSE)
        }

        registerReceiver()
    }

    private fun registerReceiver() {
        // The receiver is bound to the view lifecycle. If the intent or its payload is
        // missing, the response becomes null and the error header is shown.
        FragmentLifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, REQUEST_ACTION) { _, intent ->
            requestInProgress = false

            // If the intent or its extra is absent, the chain yields null and bindResponse takes
            // the error branch.
            response = intent
                ?.getParcelableExtra<ApiResponse<AccountListResponse>>(REQUEST_ACTION)
                ?.payload

            bindResponse(response)
        }
    }

    private fun onAccountClicked(account: HomeLoanOnboardingAccount) {
        // The task list comes from fields already on the account, so the next screen gets it
        // through the bundle without another request.
        val taskListResponse = OnboardingTaskListResponse(
            onboardingTaskHeading = account.onboardingTaskHeading,
            onboardingTaskSubheading = account.onboardingTaskSubheading,
            onboardingTasks = account.onboardingTaskList
        )

        val bundle = Bundle().apply {
            putString(HOME_LOAN_ONBOARDING_ACCOUNT_GUID, account.accountGuid)
            putParcelable(HOME_LOAN_ONBOARDING_TASK_LIST, taskListResponse)
        }

        BaseNavigator.obtainFromFragment(this, bundle).navigate()
    }

    private fun bindResponse(response: AccountListResponse?) {
        // The skeleton is hidden before the context check. A detached fragment therefore returns
        // with the skeleton gone and the header still hidden from showLoading.
        binding.skeletonLoader.visibility = View.GONE
        val context = context ?: return

        val accounts = response?.accountList
        // A null response, a null list and an empty list all show the same error header. For
        // example, an accountList of 0 items looks like a failed request.
        when {
            response == null || accounts.isNullOrEmpty() -> with(binding.homeLoanAccountListHeader) {
                pageHeaderText = context.getString(R.string.home_loan_onboarding_setup_application_heading_error)
                pageSubheaderText = context.getString(R.string.home_loan_onboarding_setup_application_subheading_error)
                headerIconSrc = R.drawable.ic_alert
                // Inside with, this.context is the header view's context, not the fragment's.
                headerIconTint =
                    ContextCompat.getColorStateList(this.context, R.color.campfire_digital_red)
            }.also {
                binding.homeLoanAccountListRecyclerView.visibility = View.GONE
            }
            else -> with(binding.homeLoanAccountListHeader) {
                pageHeaderText = response.accountListHeading
                pageSubheaderText = response.accountListSubheading
                // Only reached with a non-empty list. For example, 3 accounts with 2 Done are not
                // all done, so the icon is cleared.
                if (accounts.allTasksDone()) {
                    headerIconSrc = R.drawable.picto_ui_check_32
                    headerIconTint =
                        ContextCompat.getColorStateList(this.context, R.color.campfire_digital_green)
                } else {
                    headerIconSrc = null
                }
            }.also {
                binding.homeLoanAccountListRecyclerView.bindAccounts(accounts)
                binding.homeLoanAccountListRecyclerView.visibility = View.VISIBLE
            }
        }

        // The header is made visible in both branches. The list is only shown in the success
        // branch.
        binding.homeLoanAccountListHeader.visibility = View.VISIBLE
    }

    private fun List<HomeLoanOnboardingAccount>.allTasksDone(): Boolean =
        this.all { it.accountOnboardingStatus == OnboardingStatus.Done }

    private fun showLoading() = with(binding) {
        homeLoanAccountListHeader.visibility = View.GONE
        homeLoanAccountListRecyclerView.visibility = View.GONE
        skeletonLoader.visibility = View.VISIBLE
    }

    private fun RecyclerView.bindAccounts(data: List<HomeLoanOnboardingAccount>) =
        this.run {
            // A new adapter is created on each bind, and item clicks route to onAccountClicked.
            adapter = HomeLoanAccountAdapter(data, ::onAccountClicked)
        }

    private fun fetchAccounts() {
        // With no context nothing is dispatched and the flag stays false, so the next onResume
        // tries again.
        val context = context ?: return

        // Set before dispatch so that a pause and resume during the request does not send it
        // twice.
        requestInProgress = true
        showLoading()

        RequestDispatcher.forScreen(logTag).dispatch(
            context,
            LoadAccountsAction(homeLoanApplication?.applicationKey ?: "")
        )
    }

    companion object {
        private const val HOME_LOAN_ONBOARDING_APPLICATION = "HOME_LOAN_APPLICATION"
        /**
         * The same string serves as the broadcast action and as the intent extra key read in
         * registerReceiver.
         */
        private const val REQUEST_ACTION = "HomeLoanOnboardingAccountListRequest"
        private const val BUNDLE_REQUEST_IN_PROGRESS = "BUNDLE_REQUEST_IN_PROGRESS"
        private const val BUNDLE_RESPONSE = "BUNDLE_RESPONSE"
        private const val HOME_LOAN_ONBOARDING_ACCOUNT_GUID = "HOME_LOAN_ACCOUNT_GUID"
        private const val HOME_LOAN_ONBOARDING_TASK_LIST = "HOME_LOAN_ONBOARDING_TASK_LIST_RESPONSE"
    }
}
