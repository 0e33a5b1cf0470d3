/*
 * Lets the user pick the account that home loan repayments will come from. onCreate registers two
 * lifecycle-bound broadcast receivers and restores the in-progress flag. onViewCreated reads the
 * loan details from the arguments and dispatches a source-account eligibility request behind a
 * loading dialog. The eligibility response fills the list, and tapping an account navigates onward
 * with a bundle of loan and account data. The open-new-account button sends a products request
 * whose response sends the user to repayment setup. requestInProgress and loadingDialog are shared
 * by every request path so the dialog stays consistent across pause, resume and recreation.
 */
package au.com.brirenix.mobile.appnav.payments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.activity.BaseNavigator
import app.adapters.CampfireListAdapter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.PeriodicalPaymentsChooseAccountBinding
import app.internaltransfer.request.SourceAccountEligibilityRequest
import app.loan.EligibleAccountsResponse
import app.nav.FinishWithGoalAction
import app.request.ProductsRequest
import app.response.AccountCategories
import app.ui.ReceiverProgressDialogBuilder
import app.util.AccountImageHelper
import app.util.CallbackHolder
import app.util.FormatUtils
import app.util.ModalHeader
import app.ui.ext.setBoldText

import accounts2.EligibleAccounts
import accounts2.HomeLoanAccountDetail
import accounts2.RepaymentDetail

import analytics.AnalyticsTracker

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.AccountCategory

import loans.RepaymentFrequency

import unnamed.AppSession

class PeriodicalPaymentsChooseAccountFragment : BaseFragment() {

    /**
     * True from dispatching an eligibility or products request until its broadcast arrives; it is
     * saved across recreation so onResume can bring the dialog back.
     */
    private var requestInProgress = false
    /**
     * Non-null only while a dialog is showing; callers check it for null so they do not stack a
     * second dialog.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    lateinit var binding: PeriodicalPaymentsChooseAccountBinding
    /**
     * Set only for interest-only loans; it is added to the navigation bundle only when non-null.
     */
    private var repayFrequency: Int? = null
    /**
     * Filled from a successful products response; only its first category is used when navigating.
     */
    private var repayCategories: AccountCategories? = null
    private var eligibleAccounts: EligibleAccountsResponse? = null
    private var accountDetails: HomeLoanAccountDetail? = null
    private var repayDetails: List<RepaymentDetail>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PeriodicalPaymentsChooseAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_periodical_payments_choose_an_account))
        setupToolbar()
        setupRowListener()
        accountDetails = arguments?.getParcelable("HL_ACCOUNT_DETAILS")
        repayDetails = arguments?.getParcelableArrayList("HL_REPAY_DETAILS")
        // Must run after accountDetails is read above, because it decides the frequency from that
        // field.
        preselectMonthlyFrequency()

        binding.openNewAccount.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_choose_an_account_on_open_new_account_clicked))
            showSetupError()
        })

        binding.chooseNonBrirenixAccount.setOnClickListener(DebouncedClickListener
            { clickedView: View ->
                AnalyticsTracker.getInstance().trackInteractionOnly(
                    getString(R.string.analytics_periodical_payments_choose_an_account_on_non_brirenix_account_clicked))
                val navigator =
                    BaseNavigator.factory.getOrCreateForFragment(this@PeriodicalPaymentsChooseAccountFragment)
                navigator.showNonBrirenixAccount()
            })
        // Each time the view is created, the eligible accounts are requested again.
        refreshAfterResume()
    }

    override fun onResume() {
        super.onResume()
        val destination = AppSession.getInstance().getDestination()
        // onPause dismisses the dialog but keeps requestInProgress, so a request still pending
        // after a pause gets a fresh dialog here.
        if (requestInProgress && loadingDialog == null) {
            showLoading()
        }
        when (destination) {

            // openRepaymentSetup sets this destination before leaving, so coming back from
            // repayment setup reloads the eligible accounts.
            AppSession.Destination.HOMELOANONBOARDINGREPAYMENTSETUP -> {
                refreshAfterResume()
            }

            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here keeps the dialog from outliving the visible fragment; the pending flag
        // is left for onResume.
        hideLoading()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_REQUEST_IN_PROGRESS", requestInProgress)
        outState.putParcelable("HL_ACCOUNT_DETAILS", accountDetails)
        outState.putParcelableArrayList("HL_REPAY_DETAILS", repayDetails?.let { ArrayList(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receivers are registered before the view exists, so a response that arrives early is
        // still caught; they are tied to the fragment lifecycle.
        setupReceivers()
        // Get previous loading state from config change
        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState)
        }
    }

    private fun setupReceivers() {
        // receive the eligible source accounts
        LifecycleAwareBroadcastReceiver(lifecycle, context,
            "HomeLoanEligibleSourceAccountRequest") { context: Context?, intent: Intent? ->
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>(
                "HomeLoanEligibleSourceAccountRequest")
            // Any response clears the loading state; only a successful one shows the accounts.
            hideLoading()
            requestInProgress = false
            // A failed or missing response only clears the loading state; the list keeps whatever
            // it showed before.
            if(apiResponse?.status?.isSuccess == true) {
                apiResponse.data?.let { acc ->
                    eligibleAccounts = acc as EligibleAccountsResponse
                    showAccounts()
                }
            }
        }
        LifecycleAwareBroadcastReceiver(lifecycle, context,
            ProductsRequest.ACTION_NAME) { context: Context?, intent: Intent? ->
            val apiResponse = intent?.getParcelableExtra(ProductsRequest.ACTION_NAME) as ApiResponse<*>?
            hideLoading()
            requestInProgress = false
            if (apiResponse != null) {
                if (apiResponse.status?.isSuccess == true) {
                    // Only a successful, non-null response moves on to repayment setup.
                    repayCategories = apiResponse.data as AccountCategories?
                    openRepaymentSetup()
                }
            }
        }
    }

    /**
     * Three cases: a null account list changes nothing, an empty list shows the no-account alert,
     * and a non-empty list is shown through the adapter.
     */
    private fun showAccounts() {
        val accounts = eligibleAccounts?.getEligibleAccounts()

        if (accounts != null && accounts.isEmpty()) {
            binding.noAccountInfoAlert.visibility = (View.VISIBLE)
            binding.eligibleAccountsList.visibility = (View.GONE)
        } else if (!accounts.isNullOrEmpty()) {
            binding.noAccountInfoAlert.visibility = (View.GONE)
            binding.eligibleAccountsList.visibility =(View.VISIBLE)
            val eligibleAccountsList: List<EligibleAccounts> =
                accounts.take(accounts.size)
            val adapter = CampfireListAdapter(
                eligibleAccountsList, { account: EligibleAccounts ->
                    AnalyticsTracker.getInstance().trackInteractionOnly(
                        getString(R.string.analytics_periodical_payments_choose_an_account_on_eligible_account_clicked))
                    val bundle = Bundle()
                    bundle.putParcelable("HL_ACCOUNT_DETAILS", accountDetails)
                    // The as? cast puts null when repayDetails is null or is not an ArrayList.
                    bundle.putParcelableArrayList("HL_REPAY_DETAILS", repayDetails as? ArrayList<RepaymentDetail>)
                    repayFrequency?.let {
                        bundle.putInt("HL_SELECTED_REPAY_FREQUENCY", it)
                    }
                    bundle.putString("BUNDLE_ACCOUNT_BSB", account.accountBsb)
                    bundle.putString("BUNDLE_FROM_ACCOUNT_GUID", account.accountGuid)
                    bundle.putString("BUNDLE_ACCOUNT_NUMBER", account.accountNumber)
                    bundle.putString("BUNDLE_ACCOUNT_NICK_NAME", account.accountNickName)

                    // A null accountDetails counts as not interest-only, so it goes to the
                    // repayment amount screen.
                    if (accountDetails?.isInterestOnly ?: false) {
                        val navigator = BaseNavigator.factory.getOrCreateForFragment(this, bundle)
                        navigator.showInterestOnlyRepayment()
                    } else {
                        val navigator = BaseNavigator.factory.getOrCreateForFragment(this, bundle)
                        navigator.showRepaymentAmount()
                    }
                }, AccountRowBinder)
            binding.eligibleAccountsList.adapter =adapter
        }
    }

    private fun setupToolbar() {
        ModalHeader.getInstance(activity).setupModalToolbar(getString(R.string.pp_setup_your_repayments),
            navIcon = R.drawable.action_ui_backchevron_24,
            navAction = CallbackHolder { onBackClicked() },
            confirmIcon = R.drawable.action_ui_close_24,
            confirmAction = CallbackHolder { onCloseClicked() })
    }

    /**
     * The flag is set before dispatching; with no context the request is not sent and no dialog
     * appears, but the flag stays true.
     */
    private fun refreshAfterResume() {
        requestInProgress = true
        if (loadingDialog == null) {
            showLoading()
        }
        context?.let {
            RequestDispatcher.forTag("PeriodicalPaymentsChooseAccountFragment").dispatch(
                it, SourceAccountEligibilityRequest())
        }
    }

    private fun showLoading() {
        // Gives null when the fragment has no context, which leaves loadingDialog empty.
        loadingDialog = context?.let {
            ReceiverProgressDialogBuilder(it).also {
                it.addMessage(getString(R.string.generic_message_loading))
                // Not cancelable, so the user cannot dismiss it while a request is outstanding;
                // only hideLoading closes it.
                it.setCancelableFlag(false)
                it.create()
                it.show()
            }
        }
    }

    private fun setupRowListener() {
        // Expanding and collapsing the row both do nothing but log the same analytics event.
        binding.cantSeeAccountExpandableRow.listener = object : CampfireTileExpandableRow.ExpansionListener {
            override fun onCollapse() {
                onNonBrirenixRowClicked()
            }

            override fun onExpand() {
                onNonBrirenixRowClicked()
            }
        }
    }

    private fun preselectMonthlyFrequency() {
        // Interest-only home loans start with a monthly repayment frequency
        if (accountDetails?.isInterestOnly ?: false) {
            repayFrequency =  RepaymentFrequency.MONTHLY.code
        }
    }

    private fun showSetupError() {
        // Sends a products request instead of showing anything; its receiver calls
        // openRepaymentSetup on success.
        requestInProgress = true
        // Called without the null check used elsewhere, so any existing dialog reference is
        // replaced.
        showLoading()
        context?.let {
            RequestDispatcher.forTag("PeriodicalPaymentsChooseAccountFragment").dispatch(
                it, ProductsRequest())
        }
    }

    private fun restoreArguments(arguments: Bundle) {
        // Only the pending flag comes from the saved state; the loan details are read again from
        // the fragment arguments.
        requestInProgress = arguments.getBoolean("BUNDLE_REQUEST_IN_PROGRESS", false)
        accountDetails = this.arguments?.getParcelable("HL_ACCOUNT_DETAILS")
        repayDetails = this.arguments?.getParcelableArrayList("HL_REPAY_DETAILS")
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
        // Clearing the reference lets the null checks in showLoading callers show a new dialog
        // later.
        loadingDialog = null
    }

    private fun openRepaymentSetup() {
        val categories = repayCategories
        // Returns without navigating when detached or when there are no categories, for example
        // after an empty products list.
        if (context == null || categories == null || categories.categories.isEmpty()) {
            return
        }
        // The loading state is cleared again before navigating.
        requestInProgress = false
        hideLoading()
        val session: AppSession = AppSession.getInstance()
        // This destination makes onResume refresh the accounts when the user returns to this
        // screen.
        session.setDestination(AppSession.Destination.HOMELOANONBOARDINGREPAYMENTSETUP)
        session.setFinishAction(FinishWithGoalAction())
        val bundle = Bundle()
        // Only the first category is passed, so with categories [A, B] repayment setup receives A.
        bundle.putParcelable("BUNDLE_CATEGORY", categories.categories[0])
        val navigator =
            BaseNavigator.factory.getOrCreateForFragment(this, bundle)
        navigator.showRepaymentSetup()
    }

    private fun onNonBrirenixRowClicked() {
        AnalyticsTracker.getInstance().trackInteractionOnly(
            getString(R.string.analytics_periodical_payments_choose_an_account_on_cant_see_my_account_faq_row_clicked))
    }

    /**
     * The back and close toolbar actions only log analytics; they do not navigate from this code.
     */
    private fun onBackClicked() {
        AnalyticsTracker.getInstance().trackInteractionOnly(
            getString(R.string.analytics_periodical_payments_choose_account_back_icon_clicked,
                "<"))
    }

    private fun onCloseClicked() {
        AnalyticsTracker.getInstance().trackInteractionOnly(
            getString(R.string.analytics_periodical_payments_choose_account_close_icon_clicked))
    }

    /**
     * Adapter row binder that fills one tile from one eligible account and keeps no state of its
     * own.
     */
    private object AccountRowBinder : (EligibleAccounts, CampfireTileLabelRow) -> Unit {
        override fun invoke(account: EligibleAccounts, row: CampfireTileLabelRow) {
            row.title = account.accountNickName
            // For example, BSB "123-456" and number "7890" give the subtitle "123-456 7890".
            row.subtitle = account.accountBsb + " " + account.accountNumber
            row.accessory = CampfireTileAccessoryType.CHEVRON
            // Bold is applied only when the row has a chevron text view.
            row.chevronAccessoryText?.let {
                it.setBoldText()
            }
            // The account amount is shown as formatted currency beside the chevron.
            row.chevronText = FormatUtils.formatter.formatCurrency(account.amount)
            val category: AccountCategory = AccountCategory.fromString(
                    account.accountSystemCode)
            row.iconId = AccountImageHelper.getInstance().getDrawableForCategory(category)
        }
    }

    companion object

}
