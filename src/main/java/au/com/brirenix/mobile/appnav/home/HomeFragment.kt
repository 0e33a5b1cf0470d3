/*
 * Drives the home tab in one of two layouts, chosen by UserContext.serviceLevel: a full layout
 * with accounts, net balances, notifications, a home loan carousel and a payments button, or a
 * limited-feature layout with an outage message and balance tiles. Data arrives asynchronously.
 * refreshAccounts, refreshHomeLoans and unread-notification requests go out through
 * RequestDispatcher, and the receivers registered in setupReceivers pass the replies to
 * onReceiveBalancesResponse, the carousel and the alert builders. Two in-progress flags block
 * duplicate requests, drive the swipe-refresh spinner through isRefreshing and survive recreation
 * in the saved-state bundle. Accounts, net balances, alerts, user tasks and the onboarding step
 * live in the UserContext singleton, not in the fragment.
 */
package au.com.brirenix.mobile.appnav.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.AccountDetailActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.appnav.AppNavFragment.FragmentPadding
import au.com.brirenix.mobile.appnav.accounts.AccountTileRow
import au.com.brirenix.mobile.appnav.home.homeLoanOnboarding.HomeLoanCarousel
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.OnboardingBubble
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileMiniFooterRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileMiniRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import au.com.brirenix.mobile.domain.objects.AccountBalanceDetail
import au.com.brirenix.mobile.domain.objects.NotificationAlert
import au.com.brirenix.mobile.receivers.LimitedFeatureSupportBroadcastReceiver
import au.com.brirenix.mobile.receivers.LogoutBroadcastReceiver
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import accounts.AccountPage
import accounts.UserContext
import app.adapters.CampfireListAdapter
import analytics.AnalyticsTracker
import app.onboarding.ApplicationList
import app.config.FeatureState
import app.binding.HomeBinding
import app.binding.HomeLimitedFeatureBinding
import app.ui.ext.navigateIfCurrent
import app.ui.ext.runWhenReady
import app.ui.ext.setBoldText
import app.ui.ext.setBottomMargin
import app.ui.ext.setClickAction
import app.ui.ext.setRefreshOffsetForPadding
import app.ui.ext.setTopMargin
import app.features.FeatureFlag
import homeloan.HomeLoanApplicationListRequest
import list.FabScrollListener
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import payments.AccountAlert
import payments.CalculatedNetBalance
import payments.Payment2
import app.request.AccountBalanceListRequest
import app.request.LimitedFeatureModeMessageRequest
import app.request.LimitedFeatureModeSummaryRequest
import app.request.UnreadNotificationsRequest
import app.response.AccountBalanceListResponse
import app.response.LimitedFeatureModeMessageResponse
import app.response.LimitedFeatureModeSummaryResponse
import app.response.NotificationListResponse
import app.util.AccountImageHelper
import app.util.FeatureToggles
import app.util.FormatUtils
import app.util.SystemHelper
import app.ui.ext.slideAndFadeIn
import java.util.Date
import java.util.Locale

/**
 * The suppressed check covers the whole-list notifyDataSetChanged calls in onResume and
 * onReceiveBalancesResponse, which redraw the account rows after Account objects are updated
 * through updateAccount.
 */
@SuppressLint("NotifyDataSetChanged")
class HomeFragment : AppNavFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Outage dialog title and body, taken from the server message or the failover strings. They
     * are saved and restored only while limited-feature mode is active, so a recreated fragment
     * shows the same text.
     */
    private var limitedFeatureMessage: String? = null
    private var limitedFeatureTitle: String? = null

    /**
     * Set when a HomeLoanApplicationListRequest is sent and cleared by its receiver. While set, no
     * second request is sent and isRefreshing stays true.
     */
    private var homeLoanRequestInProgress = false

    /**
     * True from refreshAccounts until onReceiveBalancesResponse runs, whatever the outcome, so
     * balance requests never overlap.
     */
    private var balanceRequestInProgress = false

    /**
     * onCreateView inflates only one of binding and limitedFeatureBinding, so every access is
     * null-safe and does nothing in the other mode.
     */
    private var binding: HomeBinding? = null

    /**
     * Exists only in the full layout. The scroll listener below is kept so onDestroyView can
     * detach it.
     */
    private var paymentsFab: ExtendedFloatingActionButton? = null

    private var fabScrollListener: FabScrollListener? = null

    private var limitedFeatureBinding: HomeLimitedFeatureBinding? = null

    /**
     * Set once the outage dialog has been shown and restored from the bundle, so a configuration
     * change does not show the dialog again.
     */
    private var hasShownLimitedFeatureWarning = false

    private val userContext: UserContext = UserContext.getInstance()

    /**
     * Date pattern passed to FormatUtils.formatWithZone for the last-updated line; in standard
     * date-pattern letters it is the weekday name, 12-hour hour, minutes and AM/PM marker.
     */
    private val timestampPattern = "EEEE h:mma"

    private val analyticsTracker = AnalyticsTracker.getInstance()

    override val showBackButton: Boolean
        get() = false

    override val showLogoutButton: Boolean
        get() = true

    override val title: String
        get() = resources.getString(R.string.app_nav_home)

    /**
     * Root container of whichever layout was inflated. onViewCreated reads its padding to offset
     * the refresh spinner.
     */
    override val viewToPadId: Int
        get() = if (isLimitedFeatureModeActive) R.id.fragmentHomeLimitedFeatureModeLayout else R.id.fragmentHomeLayout

    /**
     * Read from UserContext on every access rather than cached, so each mode check below follows
     * the current serviceLevel.
     */
    val isLimitedFeatureModeActive: Boolean
        get() = UserContext.getInstance().serviceLevel == FeatureState.ACTIVE

    /**
     * Swipe layout of whichever binding exists. It is null before onCreateView and after the view
     * is gone, so spinner updates are then skipped.
     */
    private val refreshLayout: SwipeRefreshLayout?
        get() = if (isLimitedFeatureModeActive) limitedFeatureBinding?.fragmentHomeLimitedFeatureModeSwipeLayout else binding?.fragmentHomeSwipeLayout

    /**
     * Looked up from the fragment view each time. Before the view exists it returns null, and
     * showBubble then does nothing.
     */
    private val moreOnboardingBubble: OnboardingBubble?
        get() = view?.findViewById(R.id.vAppNavMoreOnboardingBubble)

    private val topAccountsOnboardingBubble: OnboardingBubble?
        get() = view?.findViewById(R.id.vAppNavTopAccountsOnboardingBubble)

    private val isFavouriteBalanceEnabled: Boolean
        get() = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_favourite_balance)

    private val isHomeLoanTrackerEnabled: Boolean
        get() = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_home_loan_tracker)

    /**
     * Sends a local logout broadcast and is the OK action of the generic error dialog. Does
     * nothing when the fragment has no context.
     */
    private fun logout() {
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(LogoutBroadcastReceiver.createLogoutIntent(false)) }
    }

    /**
     * Lets the home loan receiver clear the flag. It does not touch the spinner, so callers must
     * update refreshLayout themselves.
     */
    fun updateHomeLoanRequestInProgress(inProgress: Boolean) {
        homeLoanRequestInProgress = inProgress
    }

    /**
     * Inflates one of the two layouts, depending on the mode at this moment. The other binding
     * stays null for the life of the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (isLimitedFeatureModeActive) {
            limitedFeatureBinding = HomeLimitedFeatureBinding.inflate(inflater, container, false)

            return limitedFeatureBinding?.root
        }

        binding = HomeBinding.inflate(layoutInflater, container, false)

        return binding?.root
    }

    /**
     * Pull-to-refresh handler. Suppose the wait period has passed, balances are idle and home
     * loans are in flight: balances and notifications are requested, home loans are left alone,
     * and the real responses end the spinner.
     */
    override fun onRefresh() {
        var noRequestStarted = false

        // The wait period is a string resource parsed to Long, as is the fake-timeout delay below.
        val minWaitPeriod = getString(R.string.accounts_manual_timeout).toLong()
        if (userContext.shouldRefreshBalances(minWaitPeriod)) {
            var balanceRequestSkipped = true

            // Balances and unread notifications are sent together, so if a balance request is
            // still running, neither is sent again.
            if (!balanceRequestInProgress) {
                balanceRequestSkipped = false

                refreshAccounts()

                if (!isLimitedFeatureModeActive) {
                    context?.let {
                        RequestDispatcher
                            .forTag("HomeFragment")
                            .send(it, UnreadNotificationsRequest())
                    }
                }
            }

            // noRequestStarted is set only when both requests were already running. If balances
            // were skipped but home loans were idle, refreshHomeLoans is called and counts as a
            // new request.
            if (!homeLoanRequestInProgress) {
                refreshHomeLoans()
            } else {
                noRequestStarted = balanceRequestSkipped
            }

        } else {
            // Inside the wait period nothing is sent.
            noRequestStarted = true
        }

        // With nothing sent, no response will clear the spinner. It is shown, then hidden after
        // the accounts_fake_timeout delay, so the pull gesture still gives feedback.
        if (noRequestStarted) {
            refreshLayout?.isRefreshing = true

            Handler().postDelayed({
                refreshLayout?.isRefreshing = false
            }, getString(R.string.accounts_fake_timeout).toLong())
        }
    }

    override fun onResume() {
        super.onResume()

        // Syncs the spinner with the flags, which may have been restored from the bundle or left
        // set while paused.
        refreshLayout?.isRefreshing = isRefreshing

        // This path is gated by shouldRefreshAccounts rather than shouldRefreshBalances and sends
        // no notification request. Stored alerts are redrawn by updateNotificationAlerts below.
        if (userContext.shouldRefreshAccounts()) {
            if (!balanceRequestInProgress) {
                refreshAccounts()
            }

            if (!homeLoanRequestInProgress) {
                refreshHomeLoans()
            }
        }

        // Called with no list, so stored alerts are kept and only the credit card summary is
        // rebuilt from the current account alerts.
        if (!isLimitedFeatureModeActive) {
            updateNotificationAlerts()
        }

        // Runs on every resume until onboarding is done, so a bubble left open reappears at the
        // stored step.
        if (!userContext.isOnboardingDone) {
            setupOnboardingBubbles()
        }

        // Starts the payments button expanded each time the screen returns.
        paymentsFab?.extend()

        // Redraws account rows in case balances changed in UserContext while paused.
        binding?.homeAccountsList?.adapter?.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only the two flags and the limited-feature strings are saved. Accounts, balances and
        // alerts are read back from UserContext.
        outState.putBoolean(ACCOUNT_BALANCE_LIST_REQUEST_IN_PROGRESS_BUNDLE_KEY, balanceRequestInProgress)
        outState.putBoolean(HOME_LOAN_APPLICATIONS_REQUEST_IN_PROGRESS_BUNDLE_KEY, homeLoanRequestInProgress)

        if (isLimitedFeatureModeActive) {
            outState.putBoolean(HAS_LIMITED_FEATURE_MODE_WARNING_BEEN_SHOWN, hasShownLimitedFeatureWarning)
            outState.putString(LIMITED_FEATURE_MODE_OUTAGE_MESSAGE_TITLE, limitedFeatureTitle)
            outState.putString(LIMITED_FEATURE_MODE_OUTAGE_MESSAGE_CONTENT, limitedFeatureMessage)
        }
    }

    /**
     * Removes the scroll listener added in onViewCreated and drops the reference, so it does not
     * hold on to a destroyed view.
     */
    override fun onDestroyView() {
        fabScrollListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it)
        }
        fabScrollListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Receivers are registered first, so the notification request sent later in this method by
        // setupCreditCardAlert has a listener.
        setupReceivers()

        val toolbarSmall = view.findViewById<TextView>(R.id.txtToolbarSmall)
        toolbarSmall.text = title

        val toolbarMargin = resources.getDimension(R.dimen.campfire_dimension_appbar_height).toInt()
        val bottomPadding = measuredBottomPadding()

        setupToolbarWithPadding(FragmentPadding(toolbarMargin, bottomPadding))

        refreshLayout?.setOnRefreshListener(this)
        // The spinner offset is read back from the padded root after setupToolbarWithPadding, so
        // its position follows the padding applied above.
        refreshLayout?.setRefreshOffsetForPadding(
            FragmentPadding(view.findViewById<View>(viewToPadId).paddingTop, view.findViewById<View>(viewToPadId).paddingBottom)
        )

        // Restoring happens before mode setup so setupLimitedFeatureMode sees the saved values.
        // After a rotation hasShownLimitedFeatureWarning is true, the dialog is skipped and the
        // restored title and message fill the tile.
        savedInstanceState?.let {
            balanceRequestInProgress = it.getBoolean(ACCOUNT_BALANCE_LIST_REQUEST_IN_PROGRESS_BUNDLE_KEY, false)
            homeLoanRequestInProgress = it.getBoolean(HOME_LOAN_APPLICATIONS_REQUEST_IN_PROGRESS_BUNDLE_KEY, false)

            if (isLimitedFeatureModeActive) {
                hasShownLimitedFeatureWarning = it.getBoolean(HAS_LIMITED_FEATURE_MODE_WARNING_BEEN_SHOWN, false)
                limitedFeatureTitle = it.getString(LIMITED_FEATURE_MODE_OUTAGE_MESSAGE_TITLE, null)
                limitedFeatureMessage = it.getString(LIMITED_FEATURE_MODE_OUTAGE_MESSAGE_CONTENT, null)
            }
        }

        when (isLimitedFeatureModeActive) {
            true -> {
                // Both responses come in through the fragment arguments under their request names.
                // If either is missing, the failover strings are used, no last-updated line is set
                // and the accounts tile shows its no-accounts row.
                val limitedFeatureModeMessageResponse =
                    arguments?.getParcelable<LimitedFeatureModeMessageResponse>(LimitedFeatureModeMessageRequest.actionName)
                val lastLimitedFeatureModeSummaryResponse =
                    arguments?.getParcelable<LimitedFeatureModeSummaryResponse>(LimitedFeatureModeSummaryRequest.REQUEST_NAME)
                setupLimitedFeatureMode(limitedFeatureModeMessageResponse, lastLimitedFeatureModeSummaryResponse)

                // Only the limited-feature path clears userContext.isFirstRun here.
                userContext.isFirstRun = false
            }
            false -> {
                // The payments button and scroll view exist only in the full layout. The listener
                // is attached to the scroll view's observer and stored for removal in
                // onDestroyView.
                paymentsFab = view.findViewById<ExtendedFloatingActionButton>(R.id.btnHomePaymentsFab)
                val scrollView = view.findViewById<NestedScrollView>(R.id.fragmentHomeScrollView)
                paymentsFab?.let {
                    val listener = FabScrollListener(it, scrollView)
                    fabScrollListener = listener
                    scrollView.viewTreeObserver.addOnScrollChangedListener(listener)
                }

                setupClickListeners()
            }
        }

        // Runs on every view creation, so each re-created view sends a page view.
        trackScreenView()

        setupSearch()
    }

    /**
     * Each receiver takes the fragment lifecycle, and none is unregistered in this class. The
     * unread-notification receiver is registered only in full mode, because only that mode sends
     * the request.
     */
    private fun setupReceivers() {
        // Registered in both modes. onReceiveBalancesResponse branches on the mode itself.
        LimitedFeatureSupportBroadcastReceiver(lifecycle, context, AccountBalanceListRequest.actionName, ::onReceiveBalancesResponse)

        if (!isLimitedFeatureModeActive) {
            FragmentLifecycleAwareBroadcastReceiver(
                lifecycle,
                context,
                "au.com.brirenix.mobile.actions.unreadnotification_response"
            ) { _, intent ->
                val notifications = intent
                    ?.getParcelableExtra<ApiResponse<NotificationListResponse>>("au.com.brirenix.mobile.actions.unreadnotification_response")
                    ?.data
                    ?.notifications
                // A non-null list replaces the stored alerts (see updateNotificationAlerts).
                // Impressions are reported only while the login-complete flag is unset.
                updateNotificationAlerts(notifications)
                trackNotificationImpressions(notifications)
            }
        }

        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "HomeLoanApplicationListRequest"
        ) { _, intent ->
            UserContext.getInstance().userTasks = intent
                ?.getParcelableExtra<ApiResponse<ApplicationList>>("HomeLoanApplicationListRequest")
                ?.data
                ?.applications
                ?: emptyList()

            // The flag is cleared before the spinner update, so isRefreshing reflects only the
            // balance request. A missing or failed payload stores an empty task list, and the
            // carousel then hides.
            updateHomeLoanRequestInProgress(false)
            refreshLayout?.isRefreshing = isRefreshing
            setupHomeLoanCarousel()
        }
    }

    /**
     * Fills the limited-feature layout from the argument responses. The warning dialog is shown
     * only once, but the message tile, last-updated line and tiles are filled on every call.
     */
    private fun setupLimitedFeatureMode(
        limitedFeatureModeMessageResponse: LimitedFeatureModeMessageResponse?,
        lastLimitedFeatureModeSummaryResponse: LimitedFeatureModeSummaryResponse?
    ) {
        if (!hasShownLimitedFeatureWarning) {
            setLimitedFeatureMessage(limitedFeatureModeMessageResponse)
            showLimitedFeatureWarning()
        }

        // Uses limitedFeatureTitle and limitedFeatureMessage as they stand, so restored text is
        // shown even when the dialog is skipped.
        showLimitedFeatureMessage()
        // These are initial values from the arguments. A later successful balance response
        // replaces both through onReceiveBalancesResponse.
        showLastUpdated(lastLimitedFeatureModeSummaryResponse?.lastUpdated)
        populateAccountTiles(lastLimitedFeatureModeSummaryResponse?.balances)

        limitedFeatureBinding?.fragmentHomeLimitedFeatureModeContactUs?.setOnClickListener(DebouncedClickListener {
            BaseNavigator.obtainFromFragment(this).openPrimaryDestination()
        })

        limitedFeatureBinding?.fragmentHomeLimitedFeatureModeFindUs?.accessory = CampfireTileAccessoryType.LINK
        limitedFeatureBinding?.fragmentHomeLimitedFeatureModeFindUs?.setOnClickListener(DebouncedClickListener {
            BaseNavigator.obtainFromFragment(this).openSecondaryDestination()
        })
    }

    /**
     * True when the response is null or either its title or message is null or blank. A title with
     * an empty message therefore counts as empty.
     */
    private fun isLimitedFeatureContentEmpty(limitedFeatureModeMessageResponse: LimitedFeatureModeMessageResponse?) =
        limitedFeatureModeMessageResponse?.title.isNullOrBlank() || limitedFeatureModeMessageResponse?.message.isNullOrBlank()

    /**
     * Both fields fall back together. A response with title "Outage" and a blank message gets both
     * failover strings, not a mixed pair.
     */
    private fun setLimitedFeatureMessage(limitedFeatureModeMessageResponse: LimitedFeatureModeMessageResponse?) {
        if (isLimitedFeatureContentEmpty(limitedFeatureModeMessageResponse)) {
            limitedFeatureTitle = getString(R.string.app_nav_home_limited_feature_mode_dialog_failover_title)
            limitedFeatureMessage = getString(R.string.app_nav_home_limited_feature_mode_dialog_failover_message)
        } else {
            if (limitedFeatureModeMessageResponse?.title != null) {
                limitedFeatureTitle = limitedFeatureModeMessageResponse.title
            }
            if (limitedFeatureModeMessageResponse?.message != null) {
                limitedFeatureMessage = limitedFeatureModeMessageResponse.message
            }
        }
    }

    /**
     * Shows the outage dialog with an acknowledgment button that has no action and a second button
     * that opens the tell-me-more link prompt.
     */
    private fun showLimitedFeatureWarning() {
        SystemHelper(context).showDialog(
            limitedFeatureTitle,
            limitedFeatureMessage,
            getString(R.string.generic_button_ok_got_it),
            null,
            getString(R.string.generic_button_tell_me_more),
            { _: DialogInterface?, _: Int -> openTellMeMore() })
        // Set straight after showDialog returns, not on dismissal, so a rotation while the dialog
        // is open still counts as shown.
        hasShownLimitedFeatureWarning = true
    }

    private fun openTellMeMore() {
        context?.let {
            SystemHelper(it).openUrlPrompt(getString(R.string.app_nav_home_limited_feature_mode_tell_me_more_link))
        }
    }

    /**
     * Shown when a limited-mode balance response succeeds without a timestamp. Its only button
     * logs the user out.
     */
    private fun showGenericError() {
        SystemHelper(context).showDialog(
            getString(R.string.generic_message_oops),
            getString(R.string.generic_message_unsuccessfulhttpstatuscode),
            getString(R.string.generic_message_oktext),
            { _: DialogInterface?, _: Int -> logout() },
            null,
            null
        )
    }

    private fun resetUserSession() {
        // Replaced before navigation so the make-a-payment flow starts with an empty payment.
        UserContext.getInstance().setCurrentPayment(Payment2())
        BaseNavigator.obtainFromFragment(this).navigateToSelectAccount()
    }

    /**
     * Parses the balance broadcast and updates either the limited-feature tiles or the shared
     * account data. It always clears the in-progress flag at the end.
     */
    private fun onReceiveBalancesResponse(context: Context?, intent: Intent?) {
        val response = intent?.getParcelableExtra<ApiResponse<AccountBalanceListResponse>>(AccountBalanceListRequest.actionName)

        if (isLimitedFeatureModeActive) {
            val isActionSuccessful = response?.response?.isSuccess
            if (isActionSuccessful == true) {
                val balanceListResponse = response?.data
                // A success without lastUpdated is answered with the logout dialog. A failed or
                // missing response changes nothing except the flag and spinner below.
                if (balanceListResponse?.lastUpdated == null) {
                    showGenericError()
                } else {
                    populateAccountTiles(balanceListResponse.balances)
                    showLastUpdated(balanceListResponse.lastUpdated)
                    userContext.recordBalancesRefresh()
                }
            }
        } else {
            val isActionSuccessful = response?.response?.isSuccess
            if (isActionSuccessful == true) {
                // update each account's balance in the userContext
                userContext.userSummary.accounts.forEach { account ->
                    val balanceListResponse = response?.data
                    // Balances are matched to stored accounts by accountKey. Accounts with no
                    // match keep their old values, and balances for unknown keys are ignored.
                    val accountBalance = balanceListResponse?.balances?.firstOrNull {
                        it.accountKey == account.accountKey
                    }

                    accountBalance?.let { safeBalance ->
                        account.updateAccount(safeBalance)
                    }
                }
                binding?.homeAccountsList?.adapter?.notifyDataSetChanged()
                userContext.recordBalancesRefresh()
                val balanceListResponse = response?.data
                // Net balances are replaced wholesale and may become null, which hides the tile
                // through hasNetBalance.
                userContext.userSummary.balances = balanceListResponse?.netBalances
                showBalanceRows()
            } else {
                // Clearing on failure makes hasNetBalance false, so updateNetBalanceVisibility
                // hides the tile rather than showing stale figures.
                userContext.userSummary.balances?.clear()
            }

            updateNetBalanceVisibility()
        }

        // Reached on every outcome, including a null intent, so a failed request cannot leave the
        // spinner running or block the next refresh.
        balanceRequestInProgress = false
        refreshLayout?.isRefreshing = isRefreshing
    }

    /**
     * Binds at most the first 3 accounts. With 5 viewable accounts, 3 rows are shown, and
     * showAccountsSection adds the see-all action.
     */
    private fun showAccounts(accounts: List<Account>) {
        binding?.homeNoAccountsLabel?.visibility = View.GONE
        binding?.homeAccountsList?.visibility = View.VISIBLE
        binding?.homeAccountsList?.adapter =
            CampfireListAdapter(
                accounts.take(3), { openAccountDetail(it) },
                { account: Account, row: CampfireTileLabelRow ->
                    row.title = account.accountNickName
                    row.accessory = CampfireTileAccessoryType.CHEVRON
                    row.chevronAccessoryText?.setBoldText()
                    row.chevronText = FormatUtils.formatMoneyPlain(account.accountAvailableBalance)
                    row.iconId = AccountImageHelper.getInstance().getDrawableForCategory(account.accountCategory)
                }
            )
    }

    /**
     * Opens account detail on the transaction tab with the tapped account as an extra.
     */
    private fun openAccountDetail(account: Account) {
        Intent(activity, AccountDetailActivity::class.java)
            .putExtra("KEY_BUNDLE_TAB_TYPE", AccountDetailActivity.AccountTab.TRANSACTION_TAB)
            .putExtra("selectedAccount", account)
            .also {
                activity?.startActivity(it)
            }
    }

    /**
     * A null date leaves the current subheading as it is. The visible text and the content
     * description use the same string but call formatWithZone with different arguments.
     */
    private fun showLastUpdated(date: Date?) {
        date?.let {
            limitedFeatureBinding?.fragmentHomeLimitedFeatureModeAccountsTileHeaderRow?.subheading = getString(
                R.string.app_nav_home_limited_feature_mode_last_updated_time,
                FormatUtils.formatWithZone(it, timestampPattern)
            )
            limitedFeatureBinding?.fragmentHomeLimitedFeatureModeAccountsTileHeaderRow?.subheadingView?.contentDescription =
                getString(
                    R.string.app_nav_home_limited_feature_mode_last_updated_time,
                    FormatUtils.formatWithZone(it, timestampPattern, true)
                )
        }
    }

    private fun showLimitedFeatureMessage() {
        limitedFeatureBinding?.fragmentHomeLimitedFeatureModeOutageMessageTileRow?.title = limitedFeatureTitle
        limitedFeatureBinding?.fragmentHomeLimitedFeatureModeOutageMessageTileRow?.content =
            limitedFeatureMessage
    }

    /**
     * Clears the container first so repeated calls never duplicate rows. A null or empty list
     * produces a single no-accounts row.
     */
    private fun populateAccountTiles(accounts: List<AccountBalanceDetail>?) {
        limitedFeatureBinding?.fragmentHomeLimitedFeatureModeAccountsTile?.contentContainer?.removeAllViews()

        if ((accounts?.size ?: 0) == 0) {
            limitedFeatureBinding?.fragmentHomeLimitedFeatureModeAccountsTile?.contentContainer?.let {
                val noAccountsRow = CampfireTileRow(requireActivity())
                noAccountsRow.title =
                    getString(R.string.app_nav_home_limited_feature_mode_no_accounts_message)
                it.addView(noAccountsRow)
            }
        } else {
            accounts
                ?.forEach { accountBalance ->
                    limitedFeatureBinding?.fragmentHomeLimitedFeatureModeAccountsTile?.contentContainer?.let {
                        // Each tile shows the category icon, nickname, account number, and both
                        // available and current balance.
                        val accountRow = AccountTileRow(requireActivity())
                        accountRow.iconId = AccountImageHelper.getInstance()
                            .getDrawableForCategory(accountBalance.accountCategory)
                        accountRow.title = accountBalance.accountNickName
                        accountRow.subtitle = accountBalance.accountNumber
                        accountRow.availableBalanceTitle =
                            getString(R.string.app_nav_home_limited_feature_mode_available_balance_title)
                        accountRow.availableBalanceAmount = accountBalance.availableBalance
                        accountRow.currentBalanceTitle = getString(R.string.generic_balance)
                        accountRow.currentBalanceAmount = accountBalance.currentBalance
                        it.addView(accountRow)
                    }
                }
        }
    }

    /**
     * Rebuilds the net balance tile from balanceRows. With 3 rows: row 0 gets a top margin, row 1
     * gets a bottom margin (lastIndex - 1), and row 2 becomes the bold footer.
     */
    private fun showBalanceRows() {
        binding?.homeScreenNetBalanceTile?.clearContent()

        balanceRows?.let {
            val standardPadding = resources.getDimension(R.dimen.campfire_spacing_0x).toInt()

            // The fold's accumulator is ignored and only the index i is used. Rows lacking a title
            // or value are skipped, but they still count toward positions, so the footer is chosen
            // by list position, not by shown rows.
            it.foldIndexed(0) { i: Int, _: Int, balanceItem: CalculatedNetBalance ->
                if (!balanceItem.title.isNullOrEmpty() && balanceItem.value != null) {
                    val tileRowMini = when (balanceRows?.run { i == lastIndex } == true) {
                        true -> CampfireTileMiniFooterRow(requireContext()).apply {
                            contentStyle = CampfireTileMiniRow.TextStyle.BOLD
                            valueStyle = CampfireTileMiniRow.TextStyle.BOLD
                        }
                        false -> CampfireTileMiniRow(requireContext()).apply {
                            // The checks are an if/else-if. With 2 rows, row 0 matches i == 0 and
                            // gets only the top margin, even though it is also lastIndex - 1.
                            if (i == 0) {
                                setTopMargin(standardPadding)
                            } else if (i == balanceRows?.lastIndex?.minus(1)) {
                                setBottomMargin(standardPadding)
                            }
                        }
                    }.also {
                        it.setValue(balanceItem.value?.toString())
                        it.content = balanceItem.title
                        it.formatValue()
                    }
                    binding?.homeScreenNetBalanceTile?.addChildRow(tileRowMini)
                }
                i + 1
            }
        }
    }

    /**
     * Runs only in full mode, from onViewCreated. Besides click handlers it sets up the carousel,
     * greeting, accounts, credit card alert and net balance header.
     */
    private fun setupClickListeners() {
        setupHomeLoanCarousel()

        // The greeting and the accounts tile are both hidden when favourite balance is on.
        binding?.homeScreenSimpleGreeting?.visibility = when (isFavouriteBalanceEnabled) {
            true -> View.GONE
            false -> View.VISIBLE
        }
        showAccountsSection()
        setupCreditCardAlert()
        setupNetBalanceHeader()

        binding?.rowHomeProducts?.setOnClickListener(DebouncedClickListener {
            navigateToMore(R.id.action_navigationHome_to_productsFragment)
        })

        binding?.rowHomeContactUs?.setOnClickListener(DebouncedClickListener {
            BaseNavigator.obtainFromFragment(this).openPrimaryDestination()
        })

        binding?.rowHomeMessageUs?.apply {
            // Shown only when the feature flag is on and isPrimaryPanMatched is true. The click
            // handler is attached either way.
            visibility = if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_message_us_enabled) && UserContext.getInstance().isPrimaryPanMatched) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setOnClickListener(DebouncedClickListener {
                this.context?.let {
                    analyticsTracker.trackInteractionOnly(getString(R.string.analytics_home_message_us))

                    BaseNavigator.obtainFromContext(it).openMessageUs()
                }
            })
        }

        binding?.rowHomeFindUs?.accessory = CampfireTileAccessoryType.LINK
        binding?.rowHomeFindUs?.setOnClickListener(DebouncedClickListener {
            BaseNavigator.obtainFromFragment(this).openSecondaryDestination()
        })

        // The payment is reset before navigating to account selection, so each tap starts an empty
        // Payment2.
        paymentsFab?.setOnClickListener(DebouncedClickListener {
            analyticsTracker
                .trackInteractionOnly(getString(R.string.analytics_appnav_home_make_a_payment))
            resetUserSession()
        })

        // The first bubble hides the payments button (see setupOnboardingBubbles). Dismissing it
        // shows the button again, moves the step to MORE and fades in the next bubble.
        topAccountsOnboardingBubble?.onDismissListener = {
            view?.findViewById<View>(R.id.btnHomePaymentsFab)?.visibility = View.VISIBLE
            userContext.onboardingStep = AccountPage.MORE
            showBubble(moreOnboardingBubble)
        }

        // The last bubble's dismissal ends onboarding by setting the step to DONE.
        moreOnboardingBubble?.onDismissListener = {
            userContext.onboardingStep = AccountPage.DONE
        }
    }

    /**
     * Shows the carousel only when the tracker flag is on and userContext.userTasks is non-empty.
     * The adapter gets a copy made by toList.
     */
    private fun setupHomeLoanCarousel() {
        if (isHomeLoanTrackerEnabled) {
            val userTasks = userContext.userTasks

            if (userTasks.isEmpty()) {
                homeLoanCarousel?.visibility = View.GONE
            } else {
                homeLoanCarousel?.setupAdapter(userTasks.toList())
                homeLoanCarousel?.visibility = View.VISIBLE
            }
        } else {
            homeLoanCarousel?.visibility = View.GONE
        }
    }

    /**
     * Looked up on each access, so it is null once the view is gone.
     */
    private val homeLoanCarousel get() = view?.findViewById<HomeLoanCarousel?>(R.id.homeLoanOnboardingCarousel)

    private fun setupNetBalanceHeader() {
        if (!isLimitedFeatureModeActive) {
            // The info-icon dialog and the rows are set up only when there is a net balance.
            // Otherwise the tile is hidden until a balance response makes it visible.
            if (hasNetBalance) {
                binding?.headerRowNetBalanceTile?.iconView?.setOnClickListener(DebouncedClickListener {
                    activity?.supportFragmentManager?.let { manager ->
                        CampfireDialogFragment(
                            getString(R.string.home_net_balance_dialog_header),
                            buildBalanceSummaryText(),
                            getString(R.string.generic_message_close)
                        )
                            .show(manager, HOME_FRAGMENT_CAMPFIRE_DIALOG_TAG)
                    }
                })
                showBalanceRows()
            } else {
                binding?.homeScreenNetBalanceTile?.visibility = View.GONE
            }
        }
    }

    /**
     * Also sends an unread-notification request, so full-mode view creation fetches notifications
     * without waiting for a refresh.
     */
    private fun setupCreditCardAlert() {
        if (!isLimitedFeatureModeActive) {
            context?.let {
                RequestDispatcher
                    .forTag("HomeFragment")
                    .send(it, UnreadNotificationsRequest())
            }
            binding?.homeNotificationTile?.onCreditCardAlertClicked = {
                navigateToAccounts()
            }
        }
    }

    /**
     * At TOPACCOUNTS the payments button is made INVISIBLE (keeping its space) while the first
     * bubble shows. Any step other than TOPACCOUNTS or MORE shows nothing.
     */
    private fun setupOnboardingBubbles() {
        when (userContext.onboardingStep) {
            AccountPage.TOPACCOUNTS -> {
                view?.findViewById<View>(R.id.btnHomePaymentsFab)?.visibility = View.INVISIBLE
                showBubble(topAccountsOnboardingBubble)
            }
            AccountPage.MORE -> {
                showBubble(moreOnboardingBubble)
            }
            else -> Unit
        }
    }

    /**
     * The parent tab is set before navigating, and navigateIfCurrent is given home as the expected
     * current destination.
     */
    private fun navigateToAccounts() {
        view?.let { anyView ->
            val controller = Navigation.findNavController(anyView)
            setParentNavigationTab(R.id.navigationAccounts)
            controller.navigateIfCurrent(
                R.id.navigationHome,
                R.id.action_navigationHome_to_navigationAccounts
            )
        }
    }

    /**
     * Shown in both modes when the search flag is on. Taps are tracked with the home origin before
     * search opens.
     */
    private fun setupSearch() {
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_app_search)) {
            searchIcon?.let {
                it.visibility = View.VISIBLE
                it.setClickAction {
                    analyticsTracker
                        .trackInteractionWithParams(
                            getString(R.string.analytics_search_clicked_on_search_bar),
                            mapOf(
                                getString(R.string.analytics_search_origin_key) to
                                    getString(R.string.analytics_appnav_home)
                            )
                        )
                    BaseNavigator.obtainFromFragment(this).openSearch()
                }
            }
        }
    }

    private val searchIcon get() = view?.findViewById<ImageView>(R.id.searchView)

    /**
     * Same pattern as navigateToAccounts, but for the More tab with a caller-supplied action.
     */
    private fun navigateToMore(actionId: Int) {
        view?.let { anyView ->
            val controller = Navigation.findNavController(anyView)
            setParentNavigationTab(R.id.navigationMore)
            controller.navigateIfCurrent(
                R.id.navigationHome,
                actionId
            )
        }
    }

    /**
     * Called after each full-mode balance response to follow hasNetBalance.
     */
    private fun updateNetBalanceVisibility() {
        binding?.homeScreenNetBalanceTile?.visibility = when (hasNetBalance) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    private fun showAccountsSection() {
        binding?.homeAccountsTile?.visibility = when (isFavouriteBalanceEnabled) {
            true -> View.GONE
            false -> View.VISIBLE
        }

        // Only accounts with view privilege count. An empty result shows the no-accounts label,
        // and more than 3 adds the see-all header action.
        val accounts = userContext.userSummary.accounts.filter { it.privileges.view }

        when {
            accounts.isEmpty() -> {
                binding?.homeNoAccountsLabel?.visibility = View.VISIBLE
                binding?.homeAccountsList?.visibility = View.GONE
            }

            accounts.size > 3 -> {
                binding?.homeAccountsTileHeader?.actionView?.setOnClickListener(DebouncedClickListener {
                    navigateToAccounts()
                })
                binding?.homeAccountsTileHeader?.action = getString(R.string.home_accounts_see_all)
                showAccounts(accounts)
            }

            else -> {
                showAccounts(accounts)
            }
        }
    }

    /**
     * The spinner stays on while either request is in flight.
     */
    private val isRefreshing: Boolean
        get() = balanceRequestInProgress || homeLoanRequestInProgress

    /**
     * True only when the list is non-empty and its first row has a value. A list whose first row
     * lacks a value counts as no net balance.
     */
    private val hasNetBalance get() = balanceRows.isNullOrEmpty().not() && balanceRows?.firstOrNull()?.value != null

    /**
     * Builds the dialog text with bold titles. Two rows give "T1\nD1\n\nT2\nD2\n": a blank line
     * between entries and a single newline after the last.
     */
    private fun buildBalanceSummaryText(): SpannableStringBuilder {
        val builder = SpannableStringBuilder("")
        balanceRows?.forEachIndexed { index, balanceItem ->
            val title = SpannableString(balanceItem.title).also {
                it.setSpan(StyleSpan(Typeface.BOLD), 0, balanceItem.title?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            builder.append(title)
            builder.append("\n")
            builder.append(balanceItem.description)
            val newLineCount = if (balanceRows?.run { index == lastIndex } == true) 1 else 2
            builder.append("\n".repeat(newLineCount))
        }
        return builder
    }

    /**
     * Read live from UserContext, so every use sees the latest netBalances.
     */
    private val balanceRows get() = userContext.userSummary.balances

    private fun shouldShowSplash(): Boolean = userContext.shouldShowPinSetup(false) || !userContext.isOnboardingDone

    /**
     * Tracks the home page view. The splash parameter is added only when isPinSplashPending is
     * false, and the flag is then set, so later views omit it.
     */
    private fun trackScreenView() {
        val parameters = LinkedHashMap<String, String>()
        if (!userContext.isPinSplashPending) {
            userContext.isPinSplashPending = true
            parameters[getString(R.string.analytics_home_splash_screen_key)] = when (shouldShowSplash()) {
                true -> "yes"
                false -> "no"
            }
        }

        analyticsTracker.trackPageView(getString(R.string.analytics_appnav_home), parameters)
    }

    /**
     * With the tracker disabled the flag is forced false, so the spinner never waits on a request
     * that was not sent.
     */
    private fun refreshHomeLoans() {
        if (isHomeLoanTrackerEnabled) {
            homeLoanRequestInProgress = true

            context?.let {
                RequestDispatcher
                    .forTag("HomeFragment")
                    .send(it, HomeLoanApplicationListRequest())
            }
        } else {
            homeLoanRequestInProgress = false
        }

        refreshLayout?.isRefreshing = isRefreshing
    }

    /**
     * The flag is set before the spinner update and the send, so isRefreshing already reads true
     * and a repeat call in onRefresh or onResume is blocked.
     */
    private fun refreshAccounts() {
        balanceRequestInProgress = true

        refreshLayout?.isRefreshing = isRefreshing

        context?.let {
            RequestDispatcher
                .forTag("HomeFragment")
                .send(it, AccountBalanceListRequest())
        }
    }

    /**
     * Passing null keeps the stored alerts. A non-null list replaces them: the tile is hidden, the
     * credit card summary rebuilt, the new alerts appended, and the tile slides back in if
     * anything is left.
     */
    private fun updateNotificationAlerts(notificationAlerts: List<NotificationAlert>? = null) {
        // On first use the stored list is only created, so neither clearing nor hiding happens and
        // no slide-in runs.
        if (userContext.notificationAlerts == null) userContext.notificationAlerts = mutableListOf()
        else notificationAlerts?.run {
            userContext.notificationAlerts?.clear()
            binding?.homeNotificationTile?.visibility = View.INVISIBLE
        }

        buildCreditCardAlerts()

        // Appended after buildCreditCardAlerts, so the credit card summary at index 0 stays ahead
        // of the incoming notifications.
        userContext.notificationAlerts?.addAll(notificationAlerts.orEmpty())

        // True only when the tile was hidden above and the stored list is now non-empty.
        val reEnterAnimation = binding?.homeNotificationTile?.run {
            visibility == View.INVISIBLE && userContext.notificationAlerts?.isNotEmpty() ?: false
        } ?: false

        binding?.homeNotificationTile?.updateView()
        if (reEnterAnimation) binding?.homeNotificationTile?.runWhenReady { view ->
            view.slideAndFadeIn()
        }
    }

    /**
     * Replaces the individual credit card payment alerts with a single summary alert at the top.
     */
    private fun buildCreditCardAlerts() {
        // Collects alerts across all stored accounts. The total, not the accounts, picks the
        // message.
        val creditCardAlerts = mutableListOf<AccountAlert>()

        userContext.userSummary.accounts.forEach { account ->
            creditCardAlerts.addAll(account.accountAlerts)
        }

        // No alerts gives no summary. One alert embeds its lowercased message, and two or more use
        // the generic multiple-payments string.
        val campfireAlert = when (creditCardAlerts.size) {
            0 -> null
            1 -> NotificationAlert(
                details = getString(R.string.home_single_credit_card_payments_warning, creditCardAlerts.first().message.lowercase(Locale.getDefault())),
                subject = getString(R.string.home_single_credit_card_payments_warning, creditCardAlerts.first().message.lowercase(Locale.getDefault())),
                isCreditCardPaymentAlert = true,
                icon = R.drawable.picto_ui_alert_32
            )
            else -> NotificationAlert(
                details = getString(R.string.home_multiple_credit_card_payments_warning),
                subject = getString(R.string.home_multiple_credit_card_payments_warning),
                isCreditCardPaymentAlert = true,
                icon = R.drawable.picto_ui_alert_32
            )
        }

        // Any earlier summary is removed first, so repeated calls from onResume never stack
        // duplicates.
        userContext.notificationAlerts?.removeIf { it.isCreditCardPaymentAlert }

        campfireAlert?.run {
            userContext.notificationAlerts?.add(0, this)
        }
    }

    /**
     * Starts at alpha 0 and fades to full over the platform's medium animation time.
     */
    private fun showBubble(it: OnboardingBubble?) {
        it?.run {
            alpha = 0f
            visibility = View.VISIBLE

            animate()
                .setDuration(this@HomeFragment.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
                .alpha(1f)
        }
    }

    /**
     * Reports one impression per notification, then sets the login-complete flag, so only the
     * first response after login is counted.
     */
    private fun trackNotificationImpressions(notifications: List<NotificationAlert>?) {
        if (userContext.isLoginComplete()) {
            return
        }

        userContext.markLoginComplete()

        notifications?.forEach { notification ->
            val data = mapOf(
                getString(R.string.analytics_notification_hub_key_notification_name) to (notification.analyticsName),
                getString(R.string.analytics_notification_hub_key_notification_impression) to (1.toString())
            )
            // The flag chooses between trackAlert with the notification and trackTask with the
            // data map alone.
            if (FeatureToggles.getInstance()
                    .isEnabled(FeatureFlag.feature_enable_campaign_data_reporting_to_analytics)
            ) {
                analyticsTracker.trackAlert(notification, data)
            } else {
                analyticsTracker.trackTask(data)
            }
        }
    }

    /**
     * Bundle keys for the saved in-progress flags and limited-feature state, plus the tag for the
     * net balance dialog.
     */
    companion object {
        private const val ACCOUNT_BALANCE_LIST_REQUEST_IN_PROGRESS_BUNDLE_KEY = "BUNDLE_ACCOUNT_BALANCE_LIST_REQUEST_IN_PROGRESS"
        private const val HOME_LOAN_APPLICATIONS_REQUEST_IN_PROGRESS_BUNDLE_KEY = "BUNDLE_HOME_LOAN_APPLICATIONS_REQUEST_IN_PROGRESS"
        private const val HAS_LIMITED_FEATURE_MODE_WARNING_BEEN_SHOWN = "BUNDLE_HAS_LIMITED_FEATURE_MODE_WARNING_BEEN_SHOWN"
        private const val LIMITED_FEATURE_MODE_OUTAGE_MESSAGE_TITLE = "BUNDLE_LIMITED_FEATURE_MODE_OUTAGE_MESSAGE_TITLE"
        private const val LIMITED_FEATURE_MODE_OUTAGE_MESSAGE_CONTENT = "BUNDLE_LIMITED_FEATURE_MODE_OUTAGE_MESSAGE_CONTENT"
        private const val HOME_FRAGMENT_CAMPFIRE_DIALOG_TAG = "home_fragment_campfire_dialog"
    }
}
