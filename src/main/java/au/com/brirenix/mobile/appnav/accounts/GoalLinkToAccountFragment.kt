/*
 * Lets the user pick the account a new goal will be based on. It shows either a list of eligible
 * accounts or an empty state with a prominent new-account button. A lifecycle-aware broadcast
 * receiver is registered in onCreate, before onViewCreated sends a GoalsEligibilityRequest for the
 * user's accounts behind a non-cancelable progress dialog. The receiver turns the account GUIDs in
 * a successful response into Account objects from the user summary and picks which state to show.
 * Tapping an account builds a draft Goal and navigates to the categories screen with it.
 */
package au.com.brirenix.mobile.appnav.accounts

import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.GoalLinkToAccountBinding
import app.request.GoalsEligibilityRequest
import app.ui.ReceiverProgressDialogBuilder
import app.util.AccountImageHelper
import app.util.FormatUtils
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import accounts.UserContext
import html.StringUtils
import java.math.BigDecimal
import java.util.Date
import payments.Goal
import app.response.AccountsResult

/**
 * Displays a list of accounts to choose from in order to create a new goal or displays an empty
 * state if there are no accounts available to use
 */

class GoalLinkToAccountFragment : AppNavFragment(), AnalyticsScreen {



    private lateinit var binding: GoalLinkToAccountBinding

    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Accounts that are eligible to be linked to a new goal
     */
    private var accounts: List<Account> =  emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the receiver exists before loadAccounts sends the request from
        // onViewCreated; the receiver is given this fragment's lifecycle.
        registerReceivers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GoalLinkToAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // The page view is tracked on every resume, not only the first.
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_goals_choose_an_account))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the modal toolbar title for the new-goal flow.
        showNewGoalDialog()
        setupNewAccountButtons()

        // Without any accounts there is nothing to request goal eligibility for
        if (UserContext.getInstance().userSummary.accounts.isEmpty()) {
            showNoEligibleAccounts()
        } else {
            loadAccounts()
        }
    }

    private fun showAccountsList() {
        binding.accountSelectHeader.pageHeaderText = getString(R.string.goals_account_title)
        binding.accountSelectHeader.pageSubheaderText = getString(R.string.goals_account_sub_title)

        binding.accountListTile.visibility = View.VISIBLE
        binding.btnNewAccountSecondary.visibility = View.VISIBLE
        // In list mode the secondary new-account button stays visible under the rows and the
        // primary one is hidden, the reverse of showNoEligibleAccounts.
        binding.btnNewAccountPrimary.visibility = View.GONE

        context?.let { context ->
            val inflater = LayoutInflater.from(context)
            binding.accountListTile.let { accountList ->
                accounts.forEach { account ->
                    val row = CampfireTileRow(context).apply {
                        title = account.accountNickName
                        // A null account number is looked up as an empty string.
                        iconId = AccountImageHelper.getInstance().getAccountIconResource(account.accountNumber ?: "")
                        // Null entries are dropped and the rest are joined one per line. An
                        // account with a number gives three lines: the number, the title-cased
                        // product description, then the balance label and the formatted available
                        // balance.
                        subtitle = listOfNotNull(
                                account.accountNumber,
                                StringUtils.toTitleCase(account.productDescription),
                                String.format("%s %s", getString(R.string.generic_balance), FormatUtils.formatCurrency(account.accountAvailableBalance))
                        ).joinToString("\n")
                        accessory = CampfireTileAccessoryType.CHEVRON
                        // Each row captures its own account, and the debounced listener guards
                        // against repeated taps opening categories more than once.
                        setOnClickListener(DebouncedClickListener {
                            openCategories(account)
                        })
                    }
                    accountList.addChildRow(row)
                }
            }
        }
    }

    private fun showNoEligibleAccounts() {
        binding.accountSelectHeader.pageHeaderText = getString(R.string.goals_no_eligible_account_heading)
        binding.accountSelectHeader.pageSubheaderText = getString(R.string.goals_no_eligible_account_sub_heading)

        binding.accountListTile.visibility = View.GONE
        binding.btnNewAccountSecondary.visibility = View.GONE
        binding.btnNewAccountPrimary.visibility = View.VISIBLE
    }

    /**
     * Sends a request with the user's accounts while showing a loading dialog
     */
    private fun loadAccounts() {
        // Nothing is sent and no dialog is shown when the fragment has no context.
        context?.let {
            val request = GoalsEligibilityRequest(UserContext.getInstance().userSummary.accounts)
            loadingDialog = ReceiverProgressDialogBuilder(it).apply {
                // The dialog action is keyed by the request's deliverableIdentifier, which ties it
                // to this request.
                addAction(getString(R.string.payment_loading_accounts), request.deliverableIdentifier)
                // Non-cancelable, so the user cannot dismiss it while the eligibility request is
                // pending.
                setCancelableFlag(false)
                create()
                show()
            }
            RequestDispatcher.getInstance("GoalLinkToAccountFragment")
                    .send(it, request)
        }
    }

    private fun openCategories(account: Account) {
        // A single Date is used, so the start and target dates begin equal.
        val date = Date()
        // The nickname wins unless it is null or empty. With an empty nickname and the product
        // description "Saver", the goal is named "Saver"; if both are missing, the name becomes
        // "".
        val name = if(account.accountNickName.isNullOrEmpty())account.productDescription else account.accountNickName
        // Draft goal with OPEN status and a fortnightly frequency. The starting balance is the
        // account's available balance and the target is zero, and a missing GUID becomes "".
        val goal = Goal(
                null,
                name = name ?: "",
                accountGuid = account.accountGUID ?: "",
                null,
                status = Goal.GoalStatus.OPEN,
                startDate = date,
                targetDate = date,
                frequency = Goal.Frequency.FORTNIGHTLY,
                startingBalance = account.accountAvailableBalance,
                targetBalance = BigDecimal.ZERO,
                0
        )

        val bundle = Bundle()
        // The next screen must read the goal under this same "goalKey".
        bundle.putParcelable("goalKey", goal)

        findNavController().navigate(R.id.goalsToAccount_to_categories, bundle)
    }

    private fun showNewGoalDialog() {
        ModalHeader.controllerFor(activity).setupModalToolbar(getString(R.string.goals_setting_new_goal_button))
    }

    private fun setupNewAccountButtons() {
        val buttons = listOf(binding.btnNewAccountPrimary, binding.btnNewAccountSecondary)

        // The primary (empty state) and secondary (list) buttons share one handler, which runs
        // only while attached: it records an analytics interaction and opens the new-account flow.
        buttons.map { btn ->
            btn.setOnClickListener(DebouncedClickListener {
                context?.let {
                    AnalyticsTracker.getInstance().trackInteractionOnly(getString(R.string.analytics_goals_choose_an_account_new_account))
                    BaseNavigator.obtain(it).openNewAccount()
                }
            })
        }
    }


    private fun registerReceivers() {
        // Listens for the eligibility action and reads the ApiResponse stored under the same
        // action string. A response that is unsuccessful or has no data changes nothing on screen.
        FragmentLifecycleAwareBroadcastReceiver(
                this.lifecycle,
                this.context,
                "au.com.brirenix.mobile.actions.goalseligibilityrequest") { _, data ->
            data?.getParcelableExtra<ApiResponse<AccountsResult>>("au.com.brirenix.mobile.actions.goalseligibilityrequest")?.let { response ->
                response.data?.let { responseData ->
                    if (response.status.isSuccess) {
                        // When the GUID list is null or empty, accounts keeps its earlier value,
                        // which starts as an empty list, so the empty state is shown.
                        responseData.accountGuids?.let { guids ->
                            if (guids.isNotEmpty()) {
                                // GUIDs with no match in the user summary are dropped by
                                // mapNotNull; for example, three GUIDs with one unknown yield two
                                // rows.
                                accounts = UserContext.getInstance()
                                        .userSummary
                                        .let { userSummary ->
                                            guids.mapNotNull { id ->
                                                userSummary.findAccountByGuid(id)
                                            }
                                        }
                            }
                        }

                        // An empty result after mapping falls back to the same empty state used
                        // when the user has no accounts at all.
                        if (accounts.isNotEmpty()) {
                            showAccountsList()
                        } else  {
                            showNoEligibleAccounts()
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val TILE_SPACING = 8
    }
}
