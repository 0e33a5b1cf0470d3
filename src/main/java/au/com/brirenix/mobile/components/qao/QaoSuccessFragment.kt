/*
 * Shows the screen reached after an account is opened: it records analytics, embeds a banner, and
 * on its button or on back press refreshes the user summary before leaving. onViewCreated reads
 * the selection from arguments, fires the tracking events, installs the banner and registers a
 * broadcast receiver. The button and back press either call requestSummary directly or go through
 * handleGensetSelection and showGoalsDialog to pick selectedTab first. The receiver stores the
 * refreshed profile and then either finishes the activity through ranch or opens goals or
 * accounts. On a service error, ServiceErrorReceiver dismisses the loading dialog and still
 * navigates after the user confirms.
 */
package au.com.brirenix.mobile.components.qao

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar

import app.account.ProductAccount
import app.account.QaoOwnershipType
import app.account.QaoUserSelection
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.QaoSuccessBinding
import app.request.UserSummaryRequest
import app.response.CustomerProfile
import app.activity.ActivityFinisher
import app.activity.BaseNavigator
import app.nav.FinishActivityAction
import app.ui.ReceiverProgressDialogBuilder
import app.util.SystemHelper
import accounts.UserContext
import analytics.AnalyticsTracker
import unnamed.AppSession
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.InfoBannerFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver

class QaoSuccessFragment : BaseFragment(), QaoUserSelectionAccess {

    companion object {
        private const val NAME_ROOT = "comeasyouare"
        private const val NAME_SUMMARY_IN_PROGRESS = "BUNDLE_SUMMARY_IN_PROGRESS"
        /**
         * Bundle key for the chosen tab, prefixed with NAME_ROOT.
         */
        private const val PARAM_TAB = "$NAME_ROOT.tab"
        /**
         * Same value as View.GONE; used to hide the activity's parent toolbar.
         */
        private const val GONE_VISIBILITY = 8
    }

    private lateinit var binding: QaoSuccessBinding

    private var userSelection: ProductAccount? = null
    /**
     * Set when a summary request is sent and cleared when its response broadcast arrives; kept
     * across recreation through the saved state.
     */
    private var summaryInProgress = false
    /**
     * Null and ACCOUNTS both lead openNextScreen to accounts; only GOALS opens goals.
     */
    private var selectedTab: Tab? = null
    /**
     * Kept so ServiceErrorReceiver can dismiss the dialog when the request fails.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Destination tab after the summary refresh; as an enum it can be stored in a Bundle as a
     * Serializable.
     */
    enum class Tab(
        private val titleRes: Int,
        private val contentDescriptionRes: Int
    ) {

        ACCOUNTS(R.string.accounts_tab_title, R.string.accounts_tab_content_description),
        GOALS(R.string.goals_tab_title, R.string.goals_tab_content_description);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QaoSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(NAME_SUMMARY_IN_PROGRESS, summaryInProgress)
        // May store null; the safe cast on restore turns null or a missing key back into null.
        outState.putSerializable(PARAM_TAB, selectedTab)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            summaryInProgress = it.getBoolean(NAME_SUMMARY_IN_PROGRESS, false)
            selectedTab = it.getSerializable(PARAM_TAB) as? Tab
        }

        val toolbarParent = activity?.findViewById<Toolbar>(R.id.toolbar_parent)
        toolbarParent?.visibility = GONE_VISIBILITY
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // is not added twice on recreation.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
        val selection = getUserSelection(arguments)
        userSelection = selection?.product

        val journeyDescription = userSelection?.categoryAnalyticTitle

        // The second party of a joint account gets a title without the journey description; every
        // other case includes it.
        val qaoTrackingTitle =
            if (selection?.determinePartyType() == QaoUserSelection.PartyType.JOINT_PARTY_2) {
                getString(
                    R.string.analytics_qao_party_2_success_page,
                    selection?.describeProducts()
                )
            } else {
                getString(
                    R.string.analytics_qao_success_page,
                    journeyDescription,
                    selection?.describeProducts()
                )
            }

        val analyticsTracker = AnalyticsTracker.getInstance()
        analyticsTracker.trackQaoSuccess(
            qaoTrackingTitle,
            userSelection?.analyticsTitle,
            selection?.relationshipType ?: QaoOwnershipType.OWN
        )
        // Opening a new account linked to another sends a second event for the linked product,
        // with the primary product's title as the flow.
        if (selection?.determineLinkingState() ==
            QaoUserSelection.LinkingState.LINKING_WITH_NEW_ACCOUNT
        ) {
            val linkedSelection = selection.linkedAccount?.qaoUserSelection
            analyticsTracker.trackQaoSuccess(
                products = linkedSelection?.product?.analyticsTitle,
                relationshipType = selection.relationshipType ?: QaoOwnershipType.OWN,
                accountOpeningFlow = userSelection?.analyticsTitle
            )
        }

        // A snapshot taken at view creation; the banner click uses this value even if the session
        // destination changes later.
        val destination = AppSession.getInstance().destination

        val qaoInfoBannerTitle = getString(R.string.qao_success_title)
        // Picks the message by product code, for example "SIDEKICK" gets the easy-saver text; a
        // null selection or code falls through to the non-offset text.
        val qaoInfoBannerMessage = when(userSelection?.code) {
            "GENOSET" -> {
                getString(R.string.qao_success_message_for_offset_acc)
            }
            "SIDEKICK" -> {
                getString(R.string.qao_success_message_for_easysaver_acc)
            }
            else -> {
                getString(R.string.qao_success_message_for_non_offset_acc)
            }
        }
        val qaoInfoBannerButton = getString(R.string.qao_success_button_text)
        val fragment = InfoBannerFragment.newInstance(qaoInfoBannerTitle, qaoInfoBannerMessage, qaoInfoBannerButton, DebouncedClickListener {
            if (destination === AppSession.Destination.HOMELOANONBOARDINGREPAYMENTSETUP) {
                requestSummary()
            } else {
                    handleGensetSelection()
            }
        })
        // replace, not add, so a recreated view ends up with a single banner in the container.
        childFragmentManager.beginTransaction().replace(binding.successFragmentContainer.id, fragment).commit()

        // The receiver follows the fragment lifecycle, so responses only reach it while that
        // lifecycle is active.
        registerAccountReceiver()
    }

    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            // Read once when the fragment instance is constructed, not when back is pressed.
            private val destination: AppSession.Destination = AppSession.getInstance().destination

            override fun handleOnBackPressed() {
                if (destination === AppSession.Destination.HOMELOANONBOARDINGREPAYMENTSETUP) {
                    requestSummary()
                } else {
                    handleGensetSelection()
                }
            }
        }

    /**
     * Without a context nothing is sent, no dialog is shown and the flag stays unchanged.
     */
    private fun requestSummary() {
        context?.let {
            summaryInProgress = true

            showLoadingDialog()
            RequestDispatcher.forTag("QaoSuccessFragment").send(
                it,
                UserSummaryRequest()
            )
        }
    }

    private fun openNextScreen() {

        if (selectedTab === Tab.GOALS) {
            BaseNavigator.factory.getOrCreateForFragment(this).showGoals()
        } else {
            BaseNavigator.factory.getOrCreateForFragment(this).showAccounts()
        }
    }

    private fun handleGensetSelection() {
        // An offset account skips the goals prompt and goes straight to accounts.
        if (userSelection?.code == "GENOSET") {
            selectedTab = Tab.ACCOUNTS
            requestSummary()
        } else {
            showGoalsDialog()
        }
    }

    private fun registerAccountReceiver() {
        context?.let { ctxt ->
            LifecycleAwareBroadcastReceiver(
                lifecycle,
                ctxt,
                UserSummaryRequest.REQUEST_NAME
            ) { _, intent ->
                val destination = AppSession.getInstance().destination
                // Cleared for any response; on failure this receiver does nothing further and
                // leaves the error handling to ServiceErrorReceiver.
                summaryInProgress = false
                val response = intent?.getParcelableExtra<ApiResponse<*>>(UserSummaryRequest.REQUEST_NAME)

                val isSuccess = (response != null && response.status?.isSuccess == true)
                if (isSuccess) {
                    val customerProfile = response?.data as CustomerProfile?
                    customerProfile?.let {
                        // Flag the newly created account in the refreshed customer profile.
                        val account = it.accounts.firstOrNull { account ->
                            account.accountNumber == arguments?.getString("BUNDLE_NEW_ACCOUNT_NUMBER")
                        }
                        // If no account matches the argument's number, or the argument is missing,
                        // nothing is flagged, but the profile is still stored.
                        account?.quicklyCreated = true

                        UserContext.getInstance().setUserSummary(it)
                    }
                    // Read again at response time, unlike the snapshots in onViewCreated and the
                    // back callback.
                    if (destination === AppSession.Destination.HOMELOANONBOARDINGREPAYMENTSETUP) {
                        launchRepaymentSetup()
                    } else {
                        openNextScreen()
                    }
                }
            }
        }
    }

    /**
     * "Not now" opens accounts and "yes" opens goals; both refresh the summary first, and the
     * response handler then navigates using selectedTab.
     */
    private fun showGoalsDialog() {
        SystemHelper(context).showDialog(
            getString(R.string.qao_done_goals_dialog_title),
            getString(R.string.qao_done_goals_dialog_message),
            getString(R.string.qao_done_goals_dialog_not_now),
            DialogInterface.OnClickListener { _, _ ->
                selectedTab = Tab.ACCOUNTS
                requestSummary()
            },
            getString(R.string.qao_done_goals_dialog_yes),
            DialogInterface.OnClickListener { _, _ ->
                selectedTab = Tab.GOALS
                requestSummary()
            }
        )
    }

    private fun showLoadingDialog() {
        context?.let {
            val dialog = ReceiverProgressDialogBuilder(it)
            dialog.addMessage(getString(R.string.generic_message_loading))
            // Not cancelable, so the user cannot dismiss it while the request is pending.
            dialog.setCancelableFlag(false)
            dialog.create()
            dialog.show()
            loadingDialog = dialog
        }
    }

    private fun launchRepaymentSetup() {
        activity?.let {
            // Finishes the host activity using the finisher from arguments; nothing happens if the
            // fragment is detached.
            ranch.finishWith(it, null)
        }
    }

    private val ranch: ActivityFinisher<in Nothing?>
        /**
         * Evaluated on every access; falls back to FinishActivityAction when the "Ranch" argument
         * is absent or has another type.
         */
        private get() = arguments?.getSerializable("Ranch") as? ActivityFinisher<in Nothing?> ?: FinishActivityAction()

    /**
     * Adds cleanup of the loading dialog and a follow-up prompt to the base error dialog for this
     * fragment.
     */
    private class ServiceErrorReceiver(activity: Activity, private val fragment: QaoSuccessFragment) :
        ErrorDialogReceiver(activity) {

        override fun showErrorDialog() {
            super.showErrorDialog()
            fragment.loadingDialog?.dismiss()
            // Clearing the reference prevents a later error from dismissing a dialog that is
            // already gone.
            fragment.loadingDialog = null
        }

        // After the error dialog's positive button, a second dialog explains the failure; its OK
        // still navigates using the current selectedTab, so the user is not stuck on this screen.
        override fun getPositiveListener(): DialogInterface.OnClickListener? {
            return DialogInterface.OnClickListener { _, _ ->
                SystemHelper(fragment.context).showDialog(
                    null, fragment.getString(R.string.qao_done_summary_failure_message),
                    fragment.getString(R.string.generic_button_ok),
                    { _, _ ->
                        fragment.openNextScreen()
                    }, null, null
                )
            }
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Reuses an already held serviceErrorBroadcastReceiver and creates this fragment's own
        // receiver only when none exists.
        return serviceErrorBroadcastReceiver ?: ServiceErrorReceiver(activity, this)
    }
}
