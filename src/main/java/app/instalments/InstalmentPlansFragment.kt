/*
 * Loads the selected account's instalment loan plans and shows them in a ListView, with an empty
 * view when nothing passes the filter. onViewCreated reads the account and top padding from the
 * arguments, registers the broadcast receiver, builds the adapter, and then sends the request
 * while a non-cancelable progress dialog is shown. On success, the receiver passes the loans
 * through filterPlans, which subclasses override to pick active or paid-in-full plans, and refills
 * the adapter. loadingInProgress is cleared on every reply. The base filterPlans returns an empty
 * list, so this class on its own shows only the empty view.
 */
package app.instalments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import accounts.InstalmentLoanPlan
import accounts.SimpleNamed
import app.adapters.InstalmentLoanPlanAdapter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.InstalmentsProgressBinding
import app.binding.PlanEmptyBinding
import app.request.InstalmentsProgressRequest
import app.response.LoanListResponse
import app.ui.ReceiverProgressDialogBuilder
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import app.ui.ext.applyPadding

/**
 * Lists instalment loan plans.
 */
open class InstalmentPlansFragment : AppNavFragment(), SimpleNamed {

    /**
     * Set in onCreateView and nulled in onDestroyView. The getters below then return null, so view
     * calls made after the view is destroyed do nothing.
     */
    private var binding: InstalmentsProgressBinding? = null
    private val emptyListBinding: PlanEmptyBinding?
        get() = binding?.emptyInstalmentList
    private val listView: ListView?
        get() = binding?.instalmentList

    private var account: Account? = null

    private var planAdapter: InstalmentLoanPlanAdapter? = null

    /**
     * Blocks overlapping requests in loadPlans. The receiver clears it whether or not the call
     * succeeded.
     */
    private var loadingInProgress: Boolean = false

    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * The last filtered list. The adapter is constructed with this list.
     */
    private var plans: List<InstalmentLoanPlan> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = InstalmentsProgressBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // account stays null without arguments, and the request is then built with a null GUID.
        arguments?.let { account = it.getParcelable("selectedAccount") }

        // Registered before loadPlans runs, so the reply broadcast has a receiver.
        registerReceiver()

        // Falls back to 0 when the argument is absent.
        val paddingTop = arguments?.getInt("ARGUMENT_FRAGMENT_PADDING_TOP") ?: 0

        val padding = AppNavFragment.FragmentPadding(paddingTop, 0)

        binding?.instalmentList?.run {
            applyPadding(padding)
        }

        setupAdapter()
        loadPlans()
        hideBottomNavigationView(true)
    }

    open fun filterPlans(planList: List<InstalmentLoanPlan>): List<InstalmentLoanPlan> {
        return ArrayList()
    }

    /**
     * Replaces the whole list rather than appending, so each reply shows only its own filtered
     * plans.
     */
    private fun updatePlans(list: List<InstalmentLoanPlan>) {
        plans = filterPlans(list)
        planAdapter?.clear()
        planAdapter?.addAll(plans)
    }

    private fun loadPlans() {
        // A call made while a request is pending returns without showing another dialog.
        if (loadingInProgress) {
            return
        }

        loadingInProgress = true

        showLoadingDialog()

        context?.also {
            RequestDispatcher.forTag(simpleName)
                .send(it, InstalmentsProgressRequest(account?.accountGUID))
        }
    }

    private fun setupAdapter() {
        // The empty layout is shown by the ListView whenever the adapter has no items.
        listView?.emptyView = emptyListBinding?.planEmpty

        planAdapter = InstalmentLoanPlanAdapter(
            context,
            R.layout.cell_instalment_loan_plan,
            plans
        )

        // With notify-on-change on, clear and addAll in updatePlans refresh the list without an
        // explicit notify call.
        planAdapter?.setNotifyOnChange(true)
        listView?.adapter = planAdapter
    }

    private fun registerReceiver() {
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "InstalmentsProgressRequest"
        ) { _, intent ->
            val apiResponse =
                intent?.getParcelableExtra<ApiResponse<LoanListResponse>>("InstalmentsProgressRequest")
            // A missing intent or response counts as failure, which leaves the current list
            // unchanged.
            val isSuccess: Boolean = apiResponse?.response?.isSuccess == true

            when (isSuccess) {
                true -> {
                    (apiResponse?.data as LoanListResponse?)?.let { updatePlans(it.loans) }
                }
                else -> {}
            }

            // Set the API call is in complete
            loadingInProgress = false
        }
    }

    private fun showLoadingDialog() {
        context?.let {
            val builder = ReceiverProgressDialogBuilder(it)
            // The dialog is linked to the same action string the receiver listens for.
            builder.addAction(
                getString(R.string.instalment_loan_progress_spinner),
                "InstalmentsProgressRequest"
            )
            builder.setCancelableFlag(false)
            builder.create()
            builder.show()
            progressDialog = builder
        }
    }
}
