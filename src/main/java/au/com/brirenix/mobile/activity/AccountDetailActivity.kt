/*
 * Shows one account in three swipeable tabs (transactions, a statements tab and an
 * account-information tab), with a toolbar search box and a pay button. onCreate finds the
 * Account, either by the encrypted key in the route parameters or from a parcelable extra.
 * restoreFragments then recovers or builds every tab fragment, and only after that is
 * AccountTabsAdapter created, because its initTabs copies those fields into tabFragments. Search
 * mode hides the tabs, titles and pay button, locks swiping, and sends the query to whichever
 * transactions fragment the remote toggle selects. onSaveInstanceState writes added fragments
 * under the same keys restoreFragments reads.
 */
package au.com.brirenix.mobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.CampfireTransactionsFragment
import au.com.brirenix.mobile.components.LockableViewPager
import au.com.brirenix.mobile.components.NavigationHost
import au.com.brirenix.mobile.components.TransactionsFragment
import au.com.brirenix.mobile.components.FenteTixAccountsFragment
import au.com.brirenix.mobile.components.account.CreditCardAccountInfoFragment
import au.com.brirenix.mobile.components.account.DemandDepositAccountInfoFragment
import au.com.brirenix.mobile.components.AccountDetailsFragment as AccountInfoFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.Account
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.tabs.TabLayout
import app.binding.AccountDetailBinding
import features.FeatureKeys
import app.activity.BaseNavigator
import app.termloan.TermLoanAccountInfoFragment
import accounts.OneClickAction
import accounts.UserContext
import payments.IdentifierType
import payments.Payment2
import app.base.AccountClosedErrorHandler
import app.base.ErrorDialogReceiver
import app.util.PreferencesHelper
import app.util.FeatureToggles
import app.util.AppLogger
import app.util.SpeechFormatter
import java.util.HashMap

/**
 * The tab fragments live in nullable fields that are filled once in onCreate; every later use goes
 * through safe calls.
 */
class AccountDetailActivity : BaseActivity() {

    /**
     * Created in onCreate after restoreFragments, so the search helpers see null before then and
     * skip the tab calls.
     */
    private var tabController: AccountTabsAdapter? = null
    /**
     * True only while initTabs picks the starting tab, so that one programmatic selection does not
     * clear a tab's back stack; onTabSelected resets it to false.
     */
    private var ignoreTabSelect = false
    /**
     * Taken from the account's create privilege; it decides whether the pay button is shown in
     * onCreate and again on leaving search.
     */
    private var canManageAccount = false
    /**
     * Set after a successful credit limit result; it makes back go through BaseNavigator.goBack
     * instead of the default finish.
     */
    private var accountsChanged = false

    private var account: Account? = null
    /**
     * Read from the launching intent; MANAGE_TAB and STATEMENTS_TAB open those tabs, while null or
     * TRANSACTION_TAB opens transactions.
     */
    private var initialTabType: AccountTab? = null
    /**
     * Trimmed text of the search box; cleared both on entering and on leaving search.
     */
    private var searchQuery = ""

    /**
     * At most one of these four is filled per account, chosen by account type in restoreFragments;
     * the rest stay null.
     */
    private var accountInfoFragment: AccountInfoFragment? = null
    private var termLoanFragment: TermLoanAccountInfoFragment? = null
    private var demandDepositFragment: DemandDepositAccountInfoFragment? = null
    private var creditCardFragment: CreditCardAccountInfoFragment? = null

    /**
     * Both summary fragments are built, but initTabs puts only one into tab 1, depending on the
     * statement settings toggle.
     */
    private var accountSummaryFragment: FenteTixAccountsFragment? = null
    private var accountOptionsFragment: fentetix.FenteTixAccountsFragment? = null

    /**
     * Both transaction fragments are built; the campfire toggle decides which one becomes tab 0
     * and receives queries.
     */
    private var legacyTransactionsFragment: au.com.brirenix.mobile.components.TransactionsFragment? = null
    private var transactionsFragment: CampfireTransactionsFragment? = null

    /**
     * A reference to each of the tab's NavigationHost, keyed by tab position.
     */
    private var tabFragments = SparseArray<NavigationHost>()

    /**
     * Error dialogs on this screen go through the handler for closed accounts.
     */
    override fun createErrorDialogHandler(): ErrorDialogReceiver {
        return AccountClosedErrorHandler(this)
    }

    /**
     * Called when any tab other than transactions is selected, since search only filters
     * transactions.
     */
    private fun disableSearchBar() {
        searchView?.run {
            isEnabled = false
            visibility = GONE_VISIBILITY
        }
    }

    private fun enableSearchBar() {
        searchView?.run {
            isEnabled = true
            visibility = View.VISIBLE
        }
    }

    /**
     * Reverses enterSearchMode. The query is cleared, the campfire fragment reloads its list, the
     * legacy one stops its spinner and leaves filter mode, and tabs, titles and swiping come back.
     */
    private fun restoreDefaultToolbar() {
        searchQuery = ""
        applySearchQuery("")
        if (isCampfireTransactionsEnabled) {
            transactionsFragment?.reloadTransactions()
        } else {
            legacyTransactionsFragment?.hideLoadingIndicator()
            legacyTransactionsFragment?.exitFilterMode()
        }
        tabBar?.visibility = View.VISIBLE
        tabController?.enableTabClicks()
        findViewById<View>(R.id.txtToolbarSubtitle).visibility = View.VISIBLE
        findViewById<View>(R.id.txtToolbarTitle).visibility = View.VISIBLE
        // Only show the pay button when user has manage tab permission
        payFab?.visibility = if (canManageAccount) View.VISIBLE else GONE_VISIBILITY
        tabController?.unlockSwipe()
    }

    /**
     * Only the fragment chosen by the campfire toggle gets the query; the other never sees it.
     */
    private fun applySearchQuery(query: String) {
        if (isCampfireTransactionsEnabled) {
            transactionsFragment?.searchTransactions(query)
        } else {
            legacyTransactionsFragment?.filterTransactions(query)
        }
    }

    /**
     * Swaps the held account for the one with the same number in the current user summary, so a
     * changed credit limit shows on return. Without a resolved account it does nothing.
     */
    private fun refreshAccount() {
        account?.run {
            val profile = UserContext.getInstance().getUserSummary()
            account = profile.findAccountByNumber(account?.accountNumber)
        }
    }

    /**
     * For each tab it first tries the fragment saved in the bundle under that tab's key and
     * otherwise creates a new one. The account-type checks here run in the same order as tab 2 in
     * initTabs: term loan, demand deposit, credit card (only with the redesign toggle on), then
     * the generic info fragment. If the two orders differ, tab 2 maps to null and getItem shows a
     * blank Fragment.
     */
    private fun restoreFragments(saveInstanceState: Bundle) {
        account?.let { foundAccount ->
            // Account information
            if (foundAccount.isAccountInfoTermLoan) {
                // FragmentManager.getFragment returns null when the key is missing, as it is on a
                // fresh start, so the newInstance branch runs.
                termLoanFragment =
                    supportFragmentManager.getFragment(
                        saveInstanceState,
                        TermLoanAccountInfoFragment::class.java.simpleName
                    ) as TermLoanAccountInfoFragment?
                if (termLoanFragment == null) {
                    termLoanFragment = TermLoanAccountInfoFragment.newInstance(foundAccount.accountGUID)
                }
            } else if (foundAccount.isAccountInfoDemandDeposit) {
                demandDepositFragment =
                    supportFragmentManager.getFragment(
                        saveInstanceState,
                        DemandDepositAccountInfoFragment::class.java.simpleName
                    ) as DemandDepositAccountInfoFragment?
                if (demandDepositFragment == null) {
                    demandDepositFragment = DemandDepositAccountInfoFragment.newInstance(foundAccount.accountGUID)
                }
            } else if (foundAccount.isAccountInfoCreditCard && isCreditCardRedesignEnabled) {
                creditCardFragment =
                    supportFragmentManager.getFragment(
                        saveInstanceState,
                        CreditCardAccountInfoFragment::class.java.simpleName
                    ) as CreditCardAccountInfoFragment?
                if (creditCardFragment == null) {
                    creditCardFragment = CreditCardAccountInfoFragment.newInstance(foundAccount.accountGUID)
                }
            } else {
                accountInfoFragment =
                    supportFragmentManager.getFragment(saveInstanceState, "counter the accountant") as AccountInfoFragment?
                if (accountInfoFragment == null) {
                    accountInfoFragment = AccountInfoFragment.newInstance(foundAccount)
                }
            }

            // Account summary
            accountSummaryFragment =
                supportFragmentManager.getFragment(saveInstanceState, "stater the simpleton") as? FenteTixAccountsFragment
            if (accountSummaryFragment == null) {
                accountSummaryFragment = FenteTixAccountsFragment.newInstance(foundAccount)
            }
            accountOptionsFragment =
                supportFragmentManager.getFragment(saveInstanceState, "stater the simpleton") as? fentetix.FenteTixAccountsFragment
            if (accountOptionsFragment == null) {
                accountOptionsFragment = fentetix.FenteTixAccountsFragment.newInstance(foundAccount)
            }

            // Transactions
            transactionsFragment =
                supportFragmentManager.getFragment(saveInstanceState, "transer the transistor") as? CampfireTransactionsFragment
            if (transactionsFragment == null) {
                // The transactions fragments take the whole bundle as arguments; onCreate has put
                // the account into it under SELECTED_ACCOUNT.
                transactionsFragment = CampfireTransactionsFragment().apply {
                    arguments = saveInstanceState
                }
            }

            legacyTransactionsFragment =
                supportFragmentManager.getFragment(saveInstanceState, "transer the transistor") as? TransactionsFragment
            if (legacyTransactionsFragment == null) {
                legacyTransactionsFragment = TransactionsFragment().apply {
                    arguments = saveInstanceState
                }
            }
        }
    }

    /**
     * Inflates the search layout into the custom toolbar container. The searchView getter finds a
     * view only after this inflate, so every later searchView call depends on it.
     */
    private fun setupSearchView() {
        //Initialize the search view and configure it.
        findViewById<LinearLayout>(R.id.vToolbarCustom).also {
            LayoutInflater.from(this).inflate(R.layout.transactions_search_view, it, true)

            // The close button is hidden while the box is empty and shown once text is typed.
            val closeIcon = searchView?.findViewById<ImageView>(R.id.search_close_btn)

            searchView?.queryHint = getString(R.string.transactions_filter_search_placeholder)
            searchView?.setIconifiedByDefault(true)
            searchView?.maxWidth = Integer.MAX_VALUE
            // Expanding the search box counts as starting a search task and switches the screen
            // into search mode.
            searchView?.setOnSearchClickListener {
                analytics.trackTaskEvent(
                    getString(R.string.sitecat_tasktype_trans_search),
                    getString(R.string.site_cat_custom_task_commenced)
                )
                enterSearchMode()
                closeIcon?.visibility = GONE_VISIBILITY
            }
            // Returning false leaves SearchView's own close handling in place after the toolbar is
            // restored.
            searchView?.setOnCloseListener {
                setAnalyticsScreenName(getString(R.string.site_cat_custom_accounts))
                restoreDefaultToolbar()
                false
            }

            searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(query: String): Boolean {
                    closeIcon?.run {
                        if (query.isEmpty()) {
                            visibility = GONE_VISIBILITY
                        } else {
                            visibility = View.VISIBLE
                        }
                    }

                    // The stored copy drops leading and trailing characters at or below a space;
                    // the filter receives the text as typed.
                    searchQuery = query.trim { it <= ' ' }
                    AppLogger.logInfo("AccountDetailActivity", "Filtering on: $searchQuery")
                    applySearchQuery(query)
                    // Filtering runs on every keystroke, so submit has nothing left to filter.
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    // Submitting only puts the keyboard away.
                    hideKeyBoard(searchView)
                    return false
                }
            })
        }

        enableSearchBar()
    }

    /**
     * Starts from an empty query, so the full list shows until the user types. The campfire
     * fragment stops infinite scroll and the legacy one enters filter mode. Tabs, titles,
     * onboarding hint and pay button are hidden, and swiping is locked so the page cannot change
     * under the search.
     */
    private fun enterSearchMode() {
        searchQuery = ""
        applySearchQuery("")
        if (isCampfireTransactionsEnabled) {
            transactionsFragment?.hideInfinityScroll()
        } else {
            legacyTransactionsFragment?.enterFilterMode()
        }
        tabBar?.visibility = GONE_VISIBILITY
        tabController?.disableTabClicks()
        // Hide the pay button in search mode
        payFab?.visibility = GONE_VISIBILITY
        findViewById<View>(R.id.txtToolbarSubtitle).visibility = GONE_VISIBILITY
        findViewById<View>(R.id.txtToolbarTitle).visibility = GONE_VISIBILITY
        findViewById<View>(R.id.onboardingAccountDetail).visibility = GONE_VISIBILITY
        tabController?.lockSwipe()
    }

    /**
     * With no resolved account nothing happens. Otherwise it marks transaction onboarding as seen,
     * hides the hint, and stores a new current payment whose source is this account before
     * navigating, so the payment screens read it from UserContext.
     */
    private fun openPaymentFlow() {
        /* Pass the selected account for the fromAccount */
        account?.let { selectedAccount ->
            PreferencesHelper.putString("PROPERTY_V3_ONBOARDING_SEEN_TRANSACTIONS", "TRUE")
            findViewById<View>(R.id.onboardingAccountDetail).visibility = GONE_VISIBILITY
            UserContext.getInstance().setCurrentPayment(Payment2().apply {
                fromAccount = selectedAccount
                fromAccountTitle = selectedAccount.accountNickName
            })
            BaseNavigator.obtain(this).openTransactionList()
            analytics.trackPaymentEntryPoint(OneClickAction.TRANSACTIONS_LIST)
            AppLogger.logInfo("AccountDetailActivity", "enter payment flow from Transaction List")
        }
    }

    /**
     * Only a RESULT_OK answer to the credit limit request is acted on; any other result or request
     * code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK != resultCode) return
        when (requestCode) {
            ManageCreditLimitActivity.creditLimitRequestCode -> {
                refreshAccount()
                accountsChanged = true
            }
        }
    }

    /**
     * Back first closes an open search by clearing the text without submitting it and collapsing
     * the box. If accounts changed it navigates back through BaseNavigator; otherwise it uses
     * default handling.
     */
    override fun onBackPressed() {
        when {
            searchView?.let { it: SearchView -> !it.isIconified } == true -> {
                searchView?.setQuery("", false)
                searchView?.isIconified = true
            }
            accountsChanged -> {
                BaseNavigator.obtain(this).goBack()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * The order here matters: find the account, put it into the bundle, restore fragments, build
     * the tab adapter, then set up search and the pay button.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A blocked launch or a restricted tablet returns before any layout is set, so none of the
        // views or fragments exist.
        if (isLaunchBlocked || isTabletRestricted()) return
        setAnalyticsScreenName(getString(R.string.site_cat_custom_transactions))
        val binding = AccountDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.account_information_title)

        // The route parameters arrive as a serializable HashMap; its accountNumberEncrypted value
        // is matched against each account's accountKey in the user summary.
        val encryptedAccountNumber = intent
            ?.getSerializableExtra("BUNDLE_ROUTE_MAPPER_PARAMETERS")
            ?.let { it as? HashMap<*, *> }
            ?.let { it["accountNumberEncrypted"] as String? }
        account = if (encryptedAccountNumber != null) {
            UserContext
                .getInstance()
                .userSummary.accounts.firstOrNull { it.accountKey == encryptedAccountNumber }
        } else {
            intent.getParcelableExtra<Account>(SELECTED_ACCOUNT)
        }

        initialTabType = intent.getSerializableExtra("KEY_BUNDLE_TAB_TYPE") as AccountTab?

        val bundleSafe: Bundle = if (bundle != null) bundle else Bundle()
        // Put in before restoreFragments so the transactions fragments, whose arguments are this
        // bundle, carry the account.
        bundleSafe.putParcelable(SELECTED_ACCOUNT, account)

        restoreFragments(bundleSafe)

        val vpAccountsTab = findViewById<LockableViewPager>(R.id.accountsTabViewPager)
        // The adapter's init attaches it to the pager and builds the tabs, so tabFragments is
        // filled by the time this returns.
        tabController = AccountTabsAdapter(this, tabBar, vpAccountsTab)

        setupSearchView()

        /* Find out if the user has manage accounts privileges */
        account?.let { foundAccount ->
            canManageAccount =
                foundAccount
                    .accountPrivileges
                    .create
        }

        if (canManageAccount) {
            payFab?.let { fab ->
                fab.visibility = View.VISIBLE

                // The analytics label follows the selected tab. indexOfValue gives the SparseArray
                // index, which equals the tab position because keys 0, 1 and 2 were put in order,
                // and it is -1 for a fragment not in a tab. For example, with campfire on,
                // transactionsFragment is at 0 and legacyTransactionsFragment is at -1, so
                // selecting tab 0 matches the transactions branch.
                payFab?.setOnClickListener(DebouncedClickListener(action = {
                    openPaymentFlow()

                    val current = tabBar?.selectedTabPosition
                    when (current) {
                        tabFragments.indexOfValue(legacyTransactionsFragment),
                        tabFragments.indexOfValue(transactionsFragment) -> {
                            analytics.trackInteractionOnly(getString(R.string.analytics_accounts_transactions_fab))
                        }
                        tabFragments.indexOfValue(accountSummaryFragment) -> {
                            analytics.trackInteractionOnly(getString(R.string.analytics_accounts_fentetix_fab))
                        }
                        tabFragments.indexOfValue(accountOptionsFragment) -> {
                            analytics.trackInteractionOnly(getString(R.string.analytics_accounts_fentetix_fab))
                        }
                        tabFragments.indexOfValue(accountInfoFragment) -> {
                            analytics.trackInteractionOnly(getString(R.string.analytics_accounts_manage_fab))
                        }
                        tabFragments.indexOfValue(termLoanFragment) -> {
                            analytics.trackInteractionOnly(getString(R.string.analytics_accounts_manage_fab))
                        }
                        tabFragments.indexOfValue(demandDepositFragment) -> {
                            analytics.trackInteractionOnly(getString(R.string.analytics_accounts_manage_fab))
                        }
                        tabFragments.indexOfValue(creditCardFragment) -> {
                            analytics.trackInteractionOnly(getString(R.string.analytics_accounts_manage_fab))
                        }
                    }
                }))

                // Each fragment gets a callback through which it binds the pay button once it is
                // ready.
                transactionsFragment?.let { fragment ->
                    fragment.setDetailListener(object : TabActionCallback {
                        override fun onAction() {
                            fragment.bindFloatingButton(fab)
                        }
                    })
                }

                legacyTransactionsFragment?.let { fragment ->
                    fragment.setDetailListener(object : TabActionCallback {
                        override fun onAction() {
                            fragment.attachFabScrollListener(fab)
                        }
                    })
                }

                accountSummaryFragment?.let { fragment ->
                    fragment.setFragmentReadyListener(object : TabActionCallback {
                        override fun onAction() {
                            fragment.attachActionButton(fab)
                        }
                    })
                }

                accountOptionsFragment?.let { fragment ->
                    fragment.setFragmentReadyListener(object : TabActionCallback {
                        override fun onAction() {
                            fragment.bindFloatingButton(fab)
                        }
                    })
                }

                accountInfoFragment?.let { fragment ->
                    fragment.setFragmentReadyListener(object : TabActionCallback {
                        override fun onAction() {
                            fragment.bindFloatingButton(fab)
                        }
                    })
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard if search is still open.
        onActivityPaused()
    }

    /**
     * Re-checks the search bar against the selected tab, then refreshes the account. The title and
     * the spoken account number are set only while search is closed, because search mode hides
     * them.
     */
    public override fun onResume() {
        super.onResume()
        if (searchView != null) {
            tabBar?.let {
                if (it.selectedTabPosition == 0) {
                    enableSearchBar()
                } else {
                    disableSearchBar()
                }
            }
        }
        refreshAccount()
        account?.run {
            if (!isSearchOpen()) {
                setTitle(accountNickName)
                trackAccountScreen(accountNumber, SpeechFormatter.formatByType(accountNumber, IdentifierType.NONE))
            }
        }
    }

    /**
     * Only fragments already added to the manager are saved, and each uses the key
     * restoreFragments reads it back with.
     */
    override fun onSaveInstanceState(saveInstance: Bundle) {
        super.onSaveInstanceState(saveInstance)
        // Save the fragment's instance
        accountInfoFragment?.run {
            if (this.isAdded) {
                supportFragmentManager.putFragment(saveInstance, "counter the accountant", this)
            }
        }

        termLoanFragment?.run {
            if (this.isAdded) {
                supportFragmentManager.putFragment(saveInstance, TermLoanAccountInfoFragment::class.java.simpleName, this)
            }
        }

        demandDepositFragment?.run {
            if (this.isAdded) {
                supportFragmentManager.putFragment(saveInstance, DemandDepositAccountInfoFragment::class.java.simpleName, this)
            }
        }

        creditCardFragment?.run {
            if (this.isAdded) {
                supportFragmentManager.putFragment(saveInstance, CreditCardAccountInfoFragment::class.java.simpleName, this)
            }
        }

        accountSummaryFragment?.run {
            if (this.isAdded) {
                supportFragmentManager.putFragment(saveInstance, "stater the simpleton", this)
            }
        }

        accountOptionsFragment?.run {
            if (this.isAdded) {
                supportFragmentManager.putFragment(saveInstance, "stater the simpleton", this)
            }
        }

        transactionsFragment?.run {
            if (this.isAdded) {
                supportFragmentManager.putFragment(saveInstance, "transer the transistor", this)
            }
        }

        legacyTransactionsFragment?.run {
            if (this.isAdded) {
                supportFragmentManager.putFragment(saveInstance, "transer the transistor", this)
            }
        }
    }

    /**
     * toString gives the upper-case title, not the constant name; for example MANAGE_TAB prints as
     * MANAGE.
     */
    enum class AccountTab(private val title: String) {
        MANAGE_TAB("MANAGE"), STATEMENTS_TAB("STATEMENTS"), TRANSACTION_TAB("TRANSACTION");

        override fun toString(): String {
            return title
        }
    }

    /**
     * These getters look the view up on every access and return null before setContentView.
     */
    val tabBar: TabLayout?
        get() = findViewById(R.id.tab_bar_campfire)

    private val payFab: ExtendedFloatingActionButton? get() = findViewById(R.id.btnAccountDetailsPayFab)
    private val searchView: SearchView? get() = findViewById(R.id.vTransactionsSearchView)
    /**
     * These remote toggles are read on every access, not cached.
     */
    private val isStatementSettingsEnabled: Boolean
        get() = FeatureToggles.getInstance().isRemotelyEnabled(FeatureKeys.feature_campfire_statement_settings)

    private val isCampfireTransactionsEnabled: Boolean
        get() = FeatureToggles.getInstance().isRemotelyEnabled(FeatureKeys.feature_enable_campfire_transactions)

    private val isCreditCardRedesignEnabled: Boolean
        get() = FeatureToggles.getInstance().isRemotelyEnabled(FeatureKeys.feature_enable_manage_credit_card_redesign)

    /**
     * Connects the TabLayout and the pager in both directions. Selecting a tab moves the pager and
     * swiping selects a tab, and getCount follows the number of tabs.
     */
    private inner class AccountTabsAdapter(
        activity: FragmentActivity,
        private val tabLayout: TabLayout?,
        private val viewPager: LockableViewPager
    ) : FragmentPagerAdapter(activity.supportFragmentManager), TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener {

        // Opacity values for selected and unselected tabs, read from dimension resources as floats
        // through TypedValue.
        private val selectedAlpha: Float
        private val unselectedAlpha: Float

        init {
            viewPager.run {
                adapter = this@AccountTabsAdapter
            }
            tabLayout?.addOnTabSelectedListener(this)
            viewPager.addOnPageChangeListener(this)
            val value = TypedValue()
            resources.getValue(R.dimen.selected_tab_opacity, value, true)
            selectedAlpha = value.float
            resources.getValue(R.dimen.unselected_tab_opacity, value, true)
            unselectedAlpha = value.float
            // Runs last, because selecting the starting tab calls onTabSelected, which needs both
            // alpha values to be set.
            initTabs()
        }

        private fun initTabs() {
            tabLayout?.run {
                // Set before any tab is selected so the first onTabSelected call skips clearing
                // the back stack.
                ignoreTabSelect = true
                visibility = View.VISIBLE
                this.removeAllTabs()

                // Transactions tab
                val transactionsTab = newTab().apply {
                    val tabLayout = LayoutInflater.from(this@AccountDetailActivity).inflate(
                        R.layout.view_custom_tab,
                        tabBar,
                        false
                    ) as TextView
                    setText(R.string.account_detail_tab_transactions)
                    setContentDescription(R.string.account_detail_tab_transactions_accessibility)
                    customView = tabLayout
                    tabLayout.setText(R.string.account_detail_tab_transactions)
                    tabLayout.id = R.id.tabAccountDetailTransactions
                }
                // Added without selecting it. Later addTab calls also do not select, because the
                // list is no longer empty, so nothing is selected until the starting tab is chosen
                // below.
                this.addTab(transactionsTab, false)
                if (isCampfireTransactionsEnabled) {
                    // Keys 0, 1 and 2 in tabFragments are tab positions, which both getItem and
                    // onTabSelected rely on.
                    tabFragments.put(0, transactionsFragment)
                } else {
                    tabFragments.put(0, legacyTransactionsFragment)
                }

                // FenteTix tab
                val statementsTab = newTab().apply {
                    val tabLayout = LayoutInflater.from(this@AccountDetailActivity).inflate(
                        R.layout.view_custom_tab,
                        tabBar,
                        false
                    ) as TextView
                    setText(R.string.account_detail_tab_fentetix)
                    setContentDescription(R.string.account_detail_tab_fentetix_accessibility)
                    tabLayout.setText(R.string.account_detail_tab_fentetix)
                    tabLayout.id = R.id.tabAccountDetailFenteTix
                    customView = tabLayout
                }
                this.addTab(statementsTab)
                when {
                    isStatementSettingsEnabled -> tabFragments.put(1, accountOptionsFragment)
                    else -> tabFragments.put(1, accountSummaryFragment)
                }

                // Manage account tab
                val manageTab = newTab().apply {
                    val tabLayout = LayoutInflater.from(this@AccountDetailActivity).inflate(
                        R.layout.view_custom_tab,
                        tabBar,
                        false
                    ) as TextView
                    setText(R.string.account_detail_tab_account_information)
                    setContentDescription(R.string.account_detail_tab_account_information_accessibility)
                    tabLayout.setText(R.string.account_detail_tab_account_information)
                    tabLayout.id = R.id.tabAccountDetailManage
                    customView = tabLayout
                }
                this.addTab(manageTab)
                when {
                    account?.isAccountInfoTermLoan == true -> {
                        tabFragments.put(2, termLoanFragment)
                    }
                    account?.isAccountInfoDemandDeposit == true -> {
                        tabFragments.put(2, demandDepositFragment)
                    }
                    account?.isAccountInfoCreditCard == true && isCreditCardRedesignEnabled -> {
                        tabFragments.put(2, creditCardFragment)
                    }
                    else -> {
                        tabFragments.put(2, accountInfoFragment)
                    }
                }

                // This single select fires onTabSelected once while ignoreTabSelect is still true.
                when (initialTabType) {
                    AccountTab.MANAGE_TAB -> manageTab.select()
                    AccountTab.STATEMENTS_TAB -> statementsTab.select()
                    else -> transactionsTab.select()
                }

                // Tells the pager to read getCount again now that the tabs exist.
                notifyDataSetChanged()
            }
        }

        // Shows the NavigationHost's current fragment for the position; a blank Fragment is used
        // when that slot holds no host.
        override fun getItem(position: Int): Fragment {
            return tabFragments[position]?.currentFragment ?: Fragment()
        }

        override fun getCount(): Int {
            return tabLayout?.tabCount ?: 0
        }

        // Treats the TabLayout's first child as the strip holding one view per tab, and turns off
        // the strip and every tab view in it.
        fun disableTabClicks() {
            val tabLayoutParent = tabLayout?.getChildAt(0) as LinearLayout
            tabLayoutParent.isEnabled = false
            (0 until tabLayoutParent.childCount).forEach { tabLayoutParent.getChildAt(it).isClickable = false }
        }

        fun enableTabClicks() {
            val tabLayoutParent = tabLayout?.getChildAt(0) as LinearLayout
            tabLayoutParent.isEnabled = true
            (0 until tabLayoutParent.childCount).forEach { tabLayoutParent.getChildAt(it).isClickable = true }
        }

        // Used during search so the user cannot swipe away from the transactions page.
        fun lockSwipe() {
            viewPager.setSwipeable(false)
        }

        fun unlockSwipe() {
            viewPager.setSwipeable(true)
        }

        override fun onPageScrollStateChanged(state: Int) = Unit

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

        // Keeps the tab bar in step with swipes. ViewPager does not dispatch onPageSelected again
        // when setCurrentItem targets the page already shown, so the two listeners do not loop.
        override fun onPageSelected(position: Int) {
            val tab = tabLayout?.getTabAt(position)
            tab?.select()
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            tab.customView?.alpha = unselectedAlpha
        }

        override fun onTabReselected(tab: TabLayout.Tab) = Unit

        override fun onTabSelected(tab: TabLayout.Tab) {
            viewPager.setCurrentItem(tab.position, true)

            // The pay button is collapsed on every tab change.
            this@AccountDetailActivity.payFab?.shrink()

            // The selection made while building the tabs does not clear the back stack
            if (!ignoreTabSelect) {
                tabFragments[tab.position]?.clearBackStack()
            } else {
                ignoreTabSelect = false
            }

            // Skipped when the search view has not been inflated.
            searchView?.let {
                // The search bar is enabled only when the first tab, transactions, is selected.
                if (tab.position == 0) {
                    enableSearchBar()
                } else {
                    disableSearchBar()
                }
            }

            // Highlights the new tab; onTabUnselected dims the old one.
            tab.customView?.alpha = selectedAlpha
        }
    }

    /** Callback through which a tab fragment binds the pay button */
    interface TabActionCallback {
        fun onAction()
    }

    /**
     * The search counts as open while the box is expanded, which means not iconified.
     */
    private fun isSearchOpen(): Boolean {
        return if (searchView != null) !searchView!!.isIconified else false
    }

    /**
     * Shows the account number under the title, read out digit by digit, and tracks the screen.
     */
    private fun trackAccountScreen(accountNumber: String?, spokenAccountNumber: String?) {
        setToolbarSubtitle(accountNumber)
        findViewById<TextView>(R.id.txtToolbarSubtitle)?.contentDescription = spokenAccountNumber
        analytics.trackScreen(this)
    }

    /**
     * Leaving the screen puts away the keyboard of an open search.
     */
    private fun onActivityPaused() {
        if (isSearchOpen()) hideKeyBoard(searchView)
    }

    companion object {

        /**
         * Used both as the intent extra name for the account and as its key in the fragment
         * bundle.
         */
        const val SELECTED_ACCOUNT = "selectedAccount"
        /**
         * Shorthand used wherever views are hidden and take no layout space.
         */
        const val GONE_VISIBILITY = View.GONE
    }
}
