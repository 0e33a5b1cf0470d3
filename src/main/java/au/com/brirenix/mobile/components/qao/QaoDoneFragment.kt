/*
 * Shows the confirmation screen at the end of quick account opening, choosing its subheading,
 * image, tiles and button label from the selected product code and the session destination.
 * onViewCreated reads the selection and an eligibility flag from the arguments, reports analytics,
 * builds the content and registers a receiver for the user summary response. The continue button,
 * the toolbar close icon and the back button each send a user summary request behind a
 * non-cancelable loading dialog. A successful response marks the new account, stores the profile
 * in UserContext and passes the selection to the session's finish action. A service error
 * dismisses the loader and, once the user confirms, finishes with no selection.
 */
package au.com.brirenix.mobile.components.qao

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.response.CustomerProfile
import app.binding.QaoDoneBinding
import app.ui.ReceiverProgressDialogBuilder
import app.activity.BaseNavigator
import app.request.UserSummaryRequest
import app.account.ProductAccount
import app.account.QaoOwnershipType
import app.account.QaoUserSelection
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import accounts.UserContext
import app.ui.modal.ModalTheme
import app.util.CallbackHolder
import app.util.ModalHeader
import app.util.SystemHelper
import unnamed.AppSession
import app.ui.ext.setClickAction

class QaoDoneFragment : BaseFragment(), QaoUserSelectionAccess {

    private var userSelection: ProductAccount? = null

    private var qaoResult: QaoUserSelection? = null

    /**
     * Read from the arguments in onViewCreated and false when absent; the other options tile
     * appears only when this is set, the product is GENOSET and the destination is offset
     * onboarding.
     */
    private var eligibleForAdditionalAccount: Boolean = false

    // Set while the user summary request is in flight
    private var successPending = false

    /**
     * Stored so that the success receiver and ServiceErrorReceiver can dismiss it; null whenever
     * no loader is showing.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    private lateinit var binding: QaoDoneBinding

    companion object {

        private const val VISIBILITY_GONE = View.GONE

    }

    /**
     * Uses viewLifecycleOwner, which is only valid once the view exists, so this must run from
     * onViewCreated or later.
     */
    private fun registerSummaryReceiver() {
        context?.let {
            LifecycleAwareBroadcastReceiver(
                viewLifecycleOwner.lifecycle,
                it,
                UserSummaryRequest.REQUEST_NAME
            ) { _, intent ->
                successPending = false
                val apiResponse: ApiResponse<*>? = intent
                    ?.getParcelableExtra(UserSummaryRequest.REQUEST_NAME)

                // A missing intent, response or result counts as failure, and on failure this
                // callback does nothing else, so the loading dialog stays open.
                val isSuccessful: Boolean = apiResponse?.result?.isSuccess ?: false

                if (isSuccessful) {
                    val userSummary: CustomerProfile? = apiResponse
                        ?.data as CustomerProfile?
                    if (userSummary != null) {
                        // Matches against the account number passed in the arguments; if none
                        // matches, no account is flagged but the profile is still stored.
                        val selectedAccount = userSummary.accounts.firstOrNull {
                            it.accountNumber == arguments?.getString(
                                "BUNDLE_NEW_ACCOUNT_NUMBER"
                            )
                        }
                        selectedAccount?.quicklyCreated = true

                        UserContext.instance.setUserSummary(userSummary)
                    }
                    loadingDialog?.dismiss()
                    loadingDialog = null

                    // Runs after any successful response, even one whose data is not a profile,
                    // using the default userSelection.
                    launchSelection()
                }
            }
        }
    }

    private fun setupContent() {
        val destination = AppSession.getInstance().destination

        // Branches are tried in order: SIDEKICK wins outright, and GENOSET only gets its own text
        // off the offset onboarding destination, so GENOSET during offset onboarding falls through
        // to the default.
        val subheaderText = when {
            userSelection?.code == "SIDEKICK" ->
                getString(R.string.qao_done_subheading_easy_saver)
            userSelection?.code == "GENOSET" &&
                destination != AppSession.Destination.HOMELOANONBOARDINGOFFSETACCOUNT ->
                getString(R.string.qao_done_subheading_offset_in_life)
            else -> getString(R.string.qao_done_subheading_default)
        }
        binding.headerView.pageSubheaderText = subheaderText

        // Visible only during offset onboarding for anyone but the second joint party; a null
        // qaoResult gives a null party type, which is not JOINT_PARTY_2, so the image shows.
        binding.imageView.visibility = when (AppSession.getInstance().destination) {
            AppSession.Destination.HOMELOANONBOARDINGOFFSETACCOUNT ->
                if (qaoResult?.determinePartyType() !=
                    QaoUserSelection.PartyType.JOINT_PARTY_2
                ) {
                    View.VISIBLE
                } else {
                    VISIBILITY_GONE
                }
            else -> VISIBILITY_GONE
        }

        binding.termDepositNextStepsTile.visibility = when (userSelection?.code) {
            "TDINTRO" -> View.VISIBLE
            else -> VISIBILITY_GONE
        }

        binding.otherOptionsTile.visibility = when (AppSession.getInstance().destination) {
            AppSession.Destination.HOMELOANONBOARDINGOFFSETACCOUNT ->
                if (userSelection?.code == "GENOSET" &&
                    eligibleForAdditionalAccount
                ) {
                    View.VISIBLE
                } else {
                    VISIBILITY_GONE
                }
            else -> VISIBILITY_GONE
        }

        binding.qaoDoneOpenAnotherOffsetRow.apply {
            setClickAction { openAnotherOffset() }
        }

        // Only the label changes between close and continue; both labels trigger the same summary
        // request.
        val isMaybeFinished = userSelection?.code == "TDINTRO" ||
            destination == AppSession.Destination.HOMELOANONBOARDINGOFFSETACCOUNT

        val buttonTextRes = if (isMaybeFinished) {
            R.string.qao_done_button_text_close
        } else {
            R.string.qao_done_button_text_continue
        }

        binding.btnContinue.apply {
            text = getString(buttonTextRes)
            setClickAction { executeSummaryRequest() }
        }
    }

    /**
     * Without a context nothing happens: no flag, no loader and no request.
     */
    private fun executeSummaryRequest() {
        context?.let {
            successPending = true
            showLoadingDialog()
            RequestDispatcher.forTarget("QaoSuccessFragment")
                .send(it, UserSummaryRequest())
        }
    }

    /**
     * Clears the nickname before the selection is passed on, so the next offset does not carry the
     * previous account's nickname.
     */
    private fun openAnotherOffset() {
        qaoResult?.nickname = null

        val bundle = Bundle()
        putUserSelection(bundle, qaoResult)
        // Tells the next screen that this is a repeat offset opening.
        bundle.putBoolean("IS_OPENING_ANOTHER_OFFSET", true)
        BaseNavigator.factory
            .obtainWithArguments(this, bundle)
            .navigateToChooseType()
    }

    private fun showLoadingDialog() {
        context?.let {
            val loader = ReceiverProgressDialogBuilder(it)

            loader.addMessage(getString(R.string.generic_message_loading))
            // Non-cancelable so the user cannot leave the loader while the request runs; only the
            // success receiver or ServiceErrorReceiver removes it.
            loader.setCancelableFlag(false)
            loader.create()
            loader.show()

            loadingDialog = loader
        }
    }

    /**
     * The success path uses the default userSelection, while the error path passes null; if the
     * session has no finishAction, nothing happens.
     */
    private fun launchSelection(productAccount: ProductAccount? = userSelection) {
        activity?.also {
            AppSession.getInstance()
                .finishAction
                ?.finishWith(it, productAccount)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QaoDoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Set up the modal toolbar with a close button, again after each onStop reset it
        ModalHeader.getOrCreate(activity).apply {
            setupModalToolbar(
                navIcon = R.drawable.action_ui_close_24,
                navAction = CallbackHolder(::executeSummaryRequest),
                campfireModalHeaderTheme = ModalTheme.ORANGE
            )
            resetToolbar()
        }
    }

    /**
     * onStart switched the toolbar to the orange theme. This puts back the default for
     * whatever screen follows.
     */
    override fun onStop() {
        super.onStop()

        ModalHeader.getOrCreate(activity).apply {
            setupModalToolbar(
                campfireModalHeaderTheme = ModalTheme.DEFAULT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered against the view lifecycle so the callback goes away with the view; while the
        // view exists, back sends the summary request instead of navigating.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

        // These fields must be filled before the analytics calls and setupContent below, which
        // both read them.
        qaoResult = getUserSelection(arguments)
        userSelection = qaoResult?.product
        eligibleForAdditionalAccount = arguments?.getBoolean(
            "IS_ELIGIBLE_FOR_ADDITIONAL_ACCOUNT", false
        ) ?: false

        // The second joint party gets a title without the category; everyone else gets the
        // category title plus the product description.
        val pageTitle = if (qaoResult?.determinePartyType() ==
            QaoUserSelection.PartyType.JOINT_PARTY_2
        ) {
            getString(
                R.string.analytics_qao_party_2_success_page,
                qaoResult?.describeProducts()
            )
        } else {
            getString(
                R.string.analytics_qao_success_page,
                userSelection?.categoryAnalyticTitle,
                qaoResult?.describeProducts()
            )
        }
        AnalyticsTracker.instance
            .trackQaoSuccess(
                pageTitle,
                userSelection?.analyticsTitle,
                qaoResult?.relationshipType ?: QaoOwnershipType.OWN
            )

        // A second success event is sent only when a new account is linked, reporting the linked
        // account's product under the current flow.
        if (qaoResult?.determineLinkingState() ==
            QaoUserSelection.LinkingState.LINKING_WITH_NEW_ACCOUNT
        ) {
            AnalyticsTracker.instance.trackQaoSuccess(
                products = qaoResult?.linkedAccount?.qaoUserSelection?.product?.analyticsTitle,
                relationshipType = qaoResult?.relationshipType ?: QaoOwnershipType.OWN,
                accountOpeningFlow = userSelection?.analyticsTitle
            )
        }

        setupContent()
        // Registered after the content is built; a tap can only send a request once the view is
        // up, and the receiver is in place by then.
        registerSummaryReceiver()
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when onViewCreated hands
     * it to the dispatcher.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            executeSummaryRequest()
        }
    }

    /**
     * Update UI in the event of a service error
     */

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Reuses the base class's receiver when it already has one, and otherwise creates one
        // bound to this fragment.
        return serviceErrorBroadcastReceiver
            ?: ServiceErrorReceiver(activity, this)
    }

    /**
     * Private Broadcast Receiver for service errors
     */

    class ServiceErrorReceiver(
        activity: Activity,
        private val fragment: QaoDoneFragment
    ) : ErrorDialogReceiver(activity) {

        /**
         * Clears the loader after the base dialog is shown, so the error dialog does not sit
         * behind a non-cancelable spinner.
         */
        override fun showErrorDialog() {
            super.showErrorDialog()
            fragment.loadingDialog?.dismiss()
            fragment.loadingDialog = null
        }

        override fun getPositiveListener(): DialogInterface.OnClickListener {
            // Confirming the error opens a second message, and its OK finishes the flow with a
            // null selection instead of retrying.
            return DialogInterface.OnClickListener { _, _ ->

                SystemHelper(fragment.context)
                    .showDialog(
                        title = null,
                        message = fragment.getString(R.string.qao_done_summary_failure_message),
                        positiveText = fragment.getString(R.string.generic_button_ok),
                        positiveListener = { _, _ ->
                            fragment.launchSelection(null)
                        },
                        negativeText = null,
                        negativeListener = null
                    )
            }
        }
    }
}
