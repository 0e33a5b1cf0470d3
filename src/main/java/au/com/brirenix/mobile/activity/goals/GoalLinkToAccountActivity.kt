/*
 * Lets the user pick which of their accounts a new savings goal will be linked to. On creation it
 * either shows the no-eligible-accounts message straight away, when the user summary holds no
 * accounts, or dispatches an eligibility request and waits for the matching broadcast. The
 * receiver narrows the accounts field to the returned GUIDs and draws one tappable cell per
 * account. Tapping a cell builds a new Goal from that account and hands it to
 * OldGoalCategoriesActivity, while the new-account button and the info text lead elsewhere. The
 * receiver has to be registered before the request goes out.
 */
package au.com.brirenix.mobile.activity.goals

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import accounts.UserContext
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.ActivityGoalsLinkToAccountBinding
import app.binding.GoalAccountCellBinding
import app.config.ToolbarAction
import app.request.GoalsEligibilityRequest
import app.response.AccountsResult
import app.ui.ReceiverProgressDialogBuilder
import app.util.FormatUtils
import app.util.SpeechFormatter
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.ProductInformationBottomSheet
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.domain.objects.Account
import html.StringUtils
import payments.Goal
import payments.IdentifierType
import java.math.BigDecimal
import java.util.Date

/**
 * The first goals activity that shows a list of accounts that are eligible to set a goal for.
 */
class GoalLinkToAccountActivity : BaseActivity() {

    private lateinit var binding: ActivityGoalsLinkToAccountBinding
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Filled only by the eligibility receiver, and starts empty, so a response without GUIDs leads
     * to the no-accounts message. Its order must match the order of cells in accountListView,
     * because clicks are resolved by child index.
     */
    private var accounts = listOf<Account>()

    /**
     * Shows the list of eligible accounts if any exists.
     */
    private fun showAccounts() {
        binding.txtSelectAccountHeading.setText(R.string.goals_link_account_heading)
        binding.txtSelectAccountHeading.visibility = View.VISIBLE
        binding.txtSelectAccountInfo.visibility = View.VISIBLE
        binding.txtSelectAccountBody.visibility = View.VISIBLE
        binding.txtNoAccounts.visibility = View.GONE

        // One listener is shared by every cell and finds the tapped account by the cell's index
        // among accountListView's children, so the view must hold exactly these cells in the order
        // of accounts; for example, tapping the third cell opens accounts[2].
        val listener = DebouncedClickListener { view ->
            val position = binding.accountListView.indexOfChild(view)
            val account = accounts[position]
            openGoalCategories(account)
        }
        binding.accountListSection.visibility = View.VISIBLE
        // Each account gets a freshly inflated cell appended to the list view, and the account
        // number and balance are given separate spoken forms for accessibility.
        accounts.forEach { account ->
            GoalAccountCellBinding.inflate(LayoutInflater.from(this)).apply {
                imgProduct.setProductType(account.accountCategory)
                txtAccountName.text = account.accountNickName
                txtCustomerReferenceNumber.text = account.accountNumber
                txtCustomerReferenceNumber.contentDescription =
                    SpeechFormatter.formatByType(account.accountNumber, IdentifierType.NONE)
                txtProductDescription.text = StringUtils.toTitleCase(account.productDescription)
                txtAccountBalance.text = String.format(
                    getString(R.string.transactions_balance),
                    FormatUtils.formatCurrencyWithCents(account.accountAvailableBalance)
                )
                // Same balance string as the visible text, but with the amount written as words so
                // screen readers say it rather than reading digits and symbols.
                txtAccountBalance.contentDescription = String.format(
                    getString(R.string.transactions_balance),
                    FormatUtils.formatAsWords(account.accountAvailableBalance)
                )
                root.setOnClickListener(listener)
            }.also { binding.accountListView.addView(it.root) }
        }
    }

    /**
     * Show a message when there aren't any eligible accounts for Goals.
     */
    private fun showNoEligibleAccounts() {
        // Reuses the heading view with different text and hides everything the account-list path
        // shows, so the two states swap without rebuilding the layout.
        binding.txtSelectAccountHeading.setText(R.string.goals_no_eligible_account_heading_old)
        binding.txtSelectAccountBody.visibility = View.GONE
        binding.accountListSection.visibility = View.GONE
        binding.txtSelectAccountInfo.visibility = View.GONE
        binding.txtNoAccounts.visibility = View.VISIBLE
    }

    /**
     * Query the api for a list of eligible accounts that we can set Goals to.
     */
    private fun loadAccounts() {
        // Asks about every account in the current user summary; the answer arrives later through
        // the broadcast handled in registerEligibilityReceiver.
        val request = GoalsEligibilityRequest(UserContext.getInstance().userSummary.accounts)
        // The user cannot cancel this dialog, and it is kept in a field so onDestroy can dismiss
        // it if the activity goes away before the response arrives.
        loadingDialog = ReceiverProgressDialogBuilder(this).apply {
            addAction(getString(R.string.payment_loading_accounts), request.deliverableIdentifier)
            setCancelableFlag(false)
            create()
            show()
        }
        RequestDispatcher.withTag("GoalLinkToAccountActivity").dispatch(BrirenixApplication.getAppContext(), request)
    }

    /**
     * Start the goal categories activity and pass a new goal for the selected account to it.
     */
    private fun openGoalCategories(account: Account) {
        val date = Date()
        // The goal name falls back to the product description when the nickname is null or empty,
        // and to an empty string if that is null as well; for example, nickname "" and description
        // "Savings Plus" give "Savings Plus".
        val name = when {
            account.accountNickName.isNullOrEmpty() -> account.productDescription
            else -> account.accountNickName
        }.orEmpty()
        val guid = account.accountGUID.orEmpty()
        // Starts the goal as OPEN, with both date arguments set to the same current time, a
        // fortnightly frequency, the account's available balance, BigDecimal.ZERO and 0; the two
        // null arguments are left unset here.
        val goal = Goal(
            null,
            name,
            guid,
            null,
            Goal.GoalStatus.OPEN,
            date,
            date,
            Goal.Frequency.FORTNIGHTLY,
            account.accountAvailableBalance,
            BigDecimal.ZERO,
            0
        )
        val intent = Intent(this, OldGoalCategoriesActivity::class.java).apply {
            // Sent under the key goalKey, the same key GoalReadySuccessActivity reads its goal
            // from.
            putExtra("goalKey", goal)
        }

        startActivity(intent)
    }

    /**
     * Setup the introduction info text and related info modal
     */
    private fun setupIntroInfo() {
        val info = ProductInformationBottomSheet.newInstance()

        with(binding.txtSelectAccountInfo) {
            val colorBlue = ContextCompat.getColor(context, R.color.campfire_default_text_link)
            val body = getString(R.string.goals_setting_intro_info)
            val link = getString(R.string.goals_setting_intro_info_link)
            // Only the link part of the body text is coloured, but the click listener sits on the
            // whole text view, so a tap anywhere on it opens the bottom sheet.
            text = StringUtils.highlight(colorBlue, body, link)
            setOnClickListener(DebouncedClickListener {
                trackAnalyticsAction(getString(R.string.analytics_goals_choose_an_account_account_information))
                info.show(supportFragmentManager, "bottom_sheet_dialog_fragment")
            })
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Returns before the binding is created when the base class asks to abort, so nothing
        // later in this method runs.
        if (isCreationAborted || shouldAbortCreation()) {
            return
        }

        setToolbarAction(ToolbarAction.UP)
        setAnalyticsScreenName(getString(R.string.analytics_goals_choose_an_account))
        binding = ActivityGoalsLinkToAccountBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupNewAccountButton()
        setupIntroInfo()
        // Registered before loadAccounts dispatches the request, so the response broadcast cannot
        // arrive while nothing is listening.
        registerEligibilityReceiver()

        // The container stays hidden until either the no-accounts branch below or a successful
        // eligibility response makes it visible.
        binding.linkAccountContainer.visibility = View.GONE
        if (userContext.userSummary.accounts.isEmpty()) {
            binding.linkAccountContainer.visibility = View.VISIBLE
            showNoEligibleAccounts()
        } else {
            loadAccounts()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the progress dialog from outliving its window when the activity is
        // destroyed mid-request.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    /**
     * Registers and listens to when the api has finished returning the list of accounts that are eligible for
     * setting Goals to.
     */
    private fun registerEligibilityReceiver() {
        // Tied to the activity's lifecycle so it stops listening along with the activity; the
        // response is read from an extra whose name is the same string as the action.
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            "au.com.brirenix.mobile.actions.goalseligibilityrequest"
        ) { _, intent ->
            intent
                ?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.goalseligibilityrequest")
                ?.also { response ->
                    (response.payload as AccountsResult?)?.also { result ->
                        if (response.status.isSuccess) {
                            // Only a non-empty GUID list replaces accounts, and GUIDs not found in
                            // the user summary are dropped, so three returned GUIDs with one
                            // unknown give two cells. A failed status or a missing payload leaves
                            // the container hidden.
                            result.accountGuids?.takeIf { it.isNotEmpty() }
                                ?.also { accountIds ->
                                    val summary = UserContext.getInstance().userSummary
                                    accounts = accountIds.mapNotNull { summary.findAccountByGuid(it) }
                                }
                            when {
                                accounts.isNotEmpty() -> showAccounts()
                                else -> showNoEligibleAccounts()
                            }
                            binding.linkAccountContainer.visibility = View.VISIBLE
                        }
                    }
                }
        }
    }

    /**
     * When the user wants to create a new account, start the new account flow.
     */
    private fun setupNewAccountButton() {
        // Records the tap for analytics before handing over to the navigator's new-account flow.
        binding.btnNewAccount.setOnClickListener(DebouncedClickListener {
            val trackString = getString(R.string.analytics_goals_choose_an_account_new_account)
            analytics.trackInteractionOnly(trackString)
            BaseNavigator.obtain(this).startNewAccountFlow()
        })
    }

    companion object {}
}
