/*
 * Lets the user pick one of their eligible existing accounts, or choose to link a new account of
 * the "ZEROTRAN" product, and then forwards that choice to the next step. Each onResume reads the
 * incoming selection from the arguments, logs analytics, resets the Next button and radios, and
 * rebuilds the account list. The account rows and the link-new row behave as one exclusive choice:
 * picking either unchecks the others and enables Next. selectedAccount holds the picked existing
 * account. onSubmitClick then navigates to the product step or to the confirm step with a copy of
 * the selection.
 */
package au.com.brirenix.mobile.components.qao

import accounts.UserContext
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.account.QaoLinkedAccount
import app.account.QaoOwnershipType
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.binding.QaoLinkEasyTranBinding
import app.util.AccountImageHelper
import app.util.FormatUtils
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.Account
import html.StringUtils
import unnamed.AppSession

class QaoLinkEasyTranFragment : Fragment(), QaoUserSelectionAccess {

    /**
     * Session singleton used both to look up the product and to reduce the customer's accounts to
     * the eligible ones.
     */
    private val eligibleAccountFilter = AppSession.getInstance()

    private val userContext = UserContext.getInstance()
    private val userSummary = userContext.sessionCache.productCategories

    private lateinit var binding: QaoLinkEasyTranBinding

    private var transferArgs: QaoUserSelection? = null

    private var selectedAccount: Account? = null

    /**
     * Recomputed on every read; null whenever productCategories is null.
     */
    private val zeroTranProduct
        get() = userSummary?.let { eligibleAccountFilter.findProduct(it, "ZEROTRAN") }

    // A new account can be linked only if both the product limit and the customer's overall account limit allow one more.
    private val isEasyTranEligible: Boolean
        get() {
            // Returns false early when either limit is unavailable, which hides the link-new tile.
            val userMax = userSummary?.maxTotalNumberOfAccounts ?: return false
            val zeroTranProductMax = zeroTranProduct?.maxNumberOfAccounts ?: return false
            val customerEligibleAccounts = eligibleAccountFilter.filterEligible(userContext.userSummary.accounts)
            // Compares the product limit with eligible accounts only, e.g. a max of 2 with 1
            // eligible account gives true.
            val customerCanRegisterAccount = zeroTranProductMax > customerEligibleAccounts.size
            val customerAccountCount = userContext.userSummary.accounts.size
            val customerMaxCount = userMax
            // Counts all accounts, not just eligible ones, plus the one to be added: with 3
            // accounts and a max of 5, 5 > 4 passes, but with 4 accounts 5 > 5 fails.
            val customerContracts = 1 + customerAccountCount
            val customerHasBandwidth = customerMaxCount > customerContracts
            return customerCanRegisterAccount && customerHasBandwidth
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QaoLinkEasyTranBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        this.transferArgs = getUserSelection(arguments)

        AnalyticsTracker.getInstance().trackQaoState(
            getString(R.string.analytics_qao_link_easy_tran_page, transferArgs?.product?.categoryAnalyticTitle, transferArgs?.describeProducts()),
            transferArgs?.describeProducts(),
            relationshipType = QaoOwnershipType.OWN
        )

        // Resets on each resume so Next stays disabled until a row is picked again; the rebuilt
        // list rows start unchecked.
        binding.nextButton.isEnabled = false
        binding.linkNewAccountRow.radioAccessory?.isChecked = false

        populateAccounts(eligibleAccountFilter.filterEligible(userContext.userSummary.accounts))

        binding.accountListHeaderRow.setOnClickListener(
            DebouncedClickListener {
                // Tooltip dialog with a close button and a second button that opens the message-us
                // screen.
                SystemHelper(activity).showDialog(
                    null,
                    getString(R.string.qao_link_easy_tran_eligible_accounts_tooltip),
                    getString(R.string.generic_message_close),
                    null,
                    getString(R.string.generic_message_message_us),
                    { _, _ -> BaseNavigator.obtainFromFragment(this).openMessageUs() }
                )
            }
        )

        setupSelectionViews()
        binding.nextButton.setOnClickListener(
            DebouncedClickListener {
                onSubmitClick()
            }
        )
    }

    private fun populateAccounts(accounts: List<Account>) {
        // Builds nothing when the fragment is detached.
        val context = this.context ?: return
        // Clears earlier rows so repeated resumes do not duplicate the list.
        binding.accountListTile.clearContent()
        accounts.forEachIndexed { i, account ->
            binding.accountListTile.apply {
                addChildRow(
                    CampfireTileRow(context).apply {
                        title = account.accountNickName
                        iconId = AccountImageHelper.getInstance().getDrawableForCategory(account.accountCategory)
                        subtitle = listOf(
                            account.accountNumber,
                            StringUtils.toTitleCase(account.productDescription),
                            "${getString(R.string.generic_balance)} ${FormatUtils.formatter.formatCurrency(account.accountCurrentBalance)}"
                        ).joinToString("\n")
                        accessory = CampfireTileAccessoryType.RADIO
                        // A tap checks this row's radio, which fires the change listener below to
                        // uncheck the other rows and record the account.
                        setOnClickListener(
                            DebouncedClickListener {
                                radioAccessory?.isChecked = true
                                binding.linkNewAccountRow.radioAccessory?.isChecked = false
                                binding.nextButton.isEnabled = true
                            }
                        )
                        // Only check events act, so the unchecking done in updateSelectedRow is
                        // ignored here.
                        radioAccessory?.setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                updateSelectedRow(this, accounts, i)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun updateSelectedRow(row: CampfireTileRow, accounts: List<Account>, i: Int) {
        (0 until (binding.accountListTile.contentContainer?.childCount ?: return)).forEach { i ->
            (binding.accountListTile.contentContainer?.getChildAt(i) as? CampfireTileRow)?.radioAccessory?.isChecked = false
        }
        row.radioAccessory?.isChecked = true
        selectedAccount = accounts[i]
    }

    private fun setupSelectionViews() {
        // Re-evaluated on each resume, so the tile follows current limits.
        binding.linkNewAccountTile.visibility = if (isEasyTranEligible) View.VISIBLE else View.GONE
        binding.linkNewAccountRow.setOnClickListener(
            DebouncedClickListener {
                binding.linkNewAccountRow.radioAccessory?.isChecked = true
                binding.accountListTile.contentContainer?.childCount?.let { childCount ->
                    (0 until childCount).forEach { i ->
                        (binding.accountListTile.contentContainer?.getChildAt(i) as? CampfireTileRow)?.radioAccessory?.isChecked =
                            false
                    }
                    // Cleared only when the content container exists.
                    selectedAccount = null
                }
                binding.nextButton.isEnabled = true
            }
        )
    }

    private fun onSubmitClick() {
        // The link-new radio wins over any earlier selectedAccount.
        val selectLink = binding.linkNewAccountRow.radioAccessory?.isChecked == true
        if (selectLink) {
            val easyTPalcSelection = zeroTranProduct
            // Wraps the product as a selection with no existing account; null when the product is
            // not found.
            val selectedAccount = easyTPalcSelection?.let { QaoLinkedAccount(null, QaoUserSelection(it)) }
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_qao_link_easy_tran_link_button, transferArgs?.product?.categoryAnalyticTitle, transferArgs?.product?.analyticsTitle)
            )
            val bundleToNext = Bundle()
            // Passes a copy of the incoming selection with only linkedAccount replaced; if no
            // selection was read, null is stored.
            putUserSelection(bundleToNext, transferArgs?.copy(linkedAccount = selectedAccount))
            BaseNavigator.obtainFromFragment(this, bundleToNext).navigateToProduct()
        } else if (selectedAccount != null) {
            // The existing account is wrapped only when the product resolves; otherwise
            // linkedAccount is null. With neither choice made, the click does nothing.
            val easyTran = zeroTranProduct?.let { QaoLinkedAccount(selectedAccount, null) }
            val bundleToNext = Bundle()
            putUserSelection(bundleToNext, transferArgs?.copy(linkedAccount = easyTran))
            BaseNavigator.obtainFromFragment(this, bundleToNext).navigateToQaoConfirm()
        }
    }

}
