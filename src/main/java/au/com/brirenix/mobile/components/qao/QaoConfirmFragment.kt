/*
 * Shows the final confirmation screen for opening an account from the QaoUserSelection in the
 * fragment arguments, and submits the application. On first creation it dispatches the customer
 * details and product documents requests, plus linked-account documents when linking with a new
 * account. Each broadcast receiver stores its payload and fills the view once hasRequiredData
 * holds. After the checkbox is ticked, continue sends OpenAccountRequest or
 * SecureOpenAccountRequest. Success navigates on; failures reach the error receiver, which shows
 * the pending-request screen or an error dialog whose OK re-fetches the user summary. Flags and
 * loaded data go into the saved-state bundle so a recreated view restores its dialogs and content
 * without fetching again.
 */
package au.com.brirenix.mobile.components.qao

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.UserContext
import analytics.AnalyticsTracker
import app.account.ProductAccount
import app.account.QaoOwnershipType
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.QaoConfirmBinding
import app.config.LaunchAction
import app.features.FeatureFlag
import app.nav.FinishActivityAction
import app.request.LinkedAccountFinancialServiceDocumentsRequest
import app.request.OpenAccountRequest
import app.request.QaoCustomerDetailsRequest
import app.request.QaoFinancialServiceDocumentsRequest
import app.request.SecureOpenAccountRequest
import app.request.UserSummaryRequest
import app.response.CustomerDetailsResponse
import app.response.CustomerProfile
import app.response.Document2
import app.response.DocumentList
import app.response.OpenAccountResponse
import app.util.FeatureToggles
import app.util.FormatUtils
import app.util.SystemHelper
import app.util.TfnValidator
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.receivers.LogoutBroadcastReceiver
import app.broadcast.LocalBroadcastHub
import app.ui.ReceiverProgressDialogBuilder
import payments.Address
import unnamed.AppSession
import java.math.BigDecimal

class QaoConfirmFragment : BaseFragment(), QaoUserSelectionAccess
{
    companion object
    {
        // Written onto the selection's salesChannel in submitApplication. ONBOARDING_CHANNEL_CODE
        // replaces it when the session destination is HOMELOANONBOARDINGOFFSETACCOUNT.
        private val DEFAULT_CHANNEL_CODE = "DIGICHL"
        private val ONBOARDING_CHANNEL_CODE = "DIGIONB"

        // Every request from this screen is dispatched under this tag, and showDetailsError
        // cancels through the same tag.
        private const val TAG = "OldQaoConfirmActivity"
        // Passed as the requestCode to the edit details screen, and matched in onActivityResult to
        // reload the edited details.
        private const val EDIT_DETAILS_REQUEST_CODE = 33
    }

    // Any result for the edit details request, whatever its resultCode, re-sends the details and
    // documents requests. The receivers then refill the view with the edited values.
    // Linked-account documents are not requested again and keep their loaded value.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == EDIT_DETAILS_REQUEST_CODE)
            requestCustomerSummary()
    }

    // Read from the arguments on every view creation rather than from saved state.
    // submitApplication writes salesChannel onto it before sending it.
    private var userSelection: QaoUserSelection? = null
    // This field and the two lists below stay null until their request succeeds. hasRequiredData
    // tests them to decide when the view can be filled, and all three are saved across recreation.
    private var customerKycDetails: CustomerDetailsResponse? = null
    private var documents: ArrayList<Document2>? = null
    private var linkedAccountDocuments: ArrayList<Document2>? = null
    // Flipped by the checkbox row, and the continue button is enabled only while it is true. It is
    // not put in the saved bundle.
    private var confirmed = false
    // A single slot shared by the open-account and summary loading dialogs. onPause and a failed
    // open-account response dismiss it and set it to null.
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    // Becomes true the first time the details error dialog is shown, so later failures of the
    // other initial requests add no second dialog.
    private var initialRequestsFailed = false
    // True from submit until handleOpenAccountIntent receives the open-account broadcast. onResume
    // and restoreFromState use it to bring the loading dialog back.
    private var openAccountInProgress = false
    // Set by showOpenAccountError so that restoreFromState can show the error dialog again after
    // recreation.
    private var openAccountFailed = false
    // True while the UserSummaryRequest sent by retryOpenAccount is pending. The summary receiver
    // clears it on any broadcast for that action.
    private var summaryInProgress = false

    // Assigned in onCreateView, so any access before the view exists throws.
    private lateinit var binding: QaoConfirmBinding

    // Inflates without attaching to the container, and returns the root for the fragment to
    // attach.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        binding = QaoConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    // Receivers are registered before requestInitialData dispatches anything, so the responses
    // have listeners when they are broadcast.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        userSelection = getUserSelection(arguments)
        trackScreenView()

        // The content stays hidden behind the progress bar until bindRows reveals it, which
        // happens only once the required data is present.
        binding.progress.setVisibility(View.VISIBLE)
        binding.parent.setVisibility(View.GONE)

        // Show the membership row only when a membership id has been provided
        if (!userSelection?.rewardMembershipId.isNullOrBlank())
        {
            // The membership id is shown as the row title.
            binding.membership.title = userSelection?.rewardMembershipId
            binding.membership.setVisibility(View.VISIBLE)
        }

        // Set the tile subheader and continue button content to correspond to the party type being requested
        when (userSelection?.determinePartyType())
        {
            // A null party type gets the same copy as SINGLE.
            QaoUserSelection.PartyType.SINGLE, null ->
            {
                // Print different copy for linking with easy tran
                if (userSelection?.determineLinkingState() == QaoUserSelection.LinkingState.LINKING_WITH_NEW_ACCOUNT)
                {
                    binding.heading.pageSubheaderText =
                        getString(R.string.qao_confirm_sidekick_with_easy_tran_subtitle)
                    binding.confirmNextButton.setText(R.string.qao_confirm_sidekick_with_easy_tran_continue)
                }
                else
                {
                    binding.heading.pageSubheaderText = getString(R.string.qao_confirm_default_subtitle)
                    binding.confirmNextButton.setText(R.string.qao_confirm_default_continue)
                }
            }
            // Only the GENOSET product gets the party 1 subtitle, but the party 1 continue text is
            // used for every product.
            QaoUserSelection.PartyType.JOINT_PARTY_1 -> {
                // Print different copy for 1to Sign part 1
                if (userSelection?.product?.code == "GENOSET")
                {
                    binding.heading.pageSubheaderText =
                        getString(R.string.qao_confirm_joint_party_1_subtitle)
                }
                else
                {
                    binding.heading.pageSubheaderText = getString(R.string.qao_confirm_default_subtitle)
                }
                binding.confirmNextButton.setText(R.string.qao_confirm_joint_party_1_continue)
            }
            QaoUserSelection.PartyType.JOINT_PARTY_2 ->
            {
                binding.heading.pageSubheaderText = getString(R.string.qao_confirm_joint_party_2_subtitle)
                binding.confirmNextButton.setText(R.string.qao_confirm_joint_party_2_continue)
            }
        }

        registerReceivers()

        // A non-null state means the view is being recreated. The saved data is reused and none of
        // the initial requests is sent again.
        if (savedInstanceState == null)
        {
            requestInitialData()
        }
        else
        {
            restoreFromState(savedInstanceState)
        }
    }

    // The dialog is dropped whenever the fragment pauses. onResume rebuilds it if the open-account
    // request is still pending.
    override fun onPause()
    {
        super.onPause()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume()
    {
        super.onResume()
        if (openAccountInProgress && loadingDialog == null) {
            showLoadingDialog()
        }
    }

    // Only the flags and loaded data are saved. userSelection comes back from the arguments, and
    // confirmed is not kept.
    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)

        outState.putBoolean("BUNDLE_INITIAL_REQUESTS_FAILED", initialRequestsFailed)
        outState.putBoolean("BUNDLE_OPEN_ACCOUNT_IN_PROGRESS", openAccountInProgress)
        outState.putBoolean("BUNDLE_OPEN_ACCOUNT_FAILED", openAccountFailed)
        outState.putBoolean("BUNDLE_SUMMARY_IN_PROGRESS", summaryInProgress)
        outState.putParcelable("BUNDLE_CUSTOMER_KYC_DETAILS", customerKycDetails)
        outState.putParcelableArrayList("BUNDLE_DOCUMENTS", documents)
        outState.putParcelableArrayList("BUNDLE_LINKED_ACCOUNT_DOCUMENTS", linkedAccountDocuments)
    }

    // The checks run in priority order: a pending summary, then a details failure, then content.
    // For example, a bundle with summaryInProgress and openAccountFailed both true shows only the
    // summary loading dialog. If none of the checks holds, the progress bar stays up until a
    // response broadcast arrives at the new receivers.
    private fun restoreFromState(bundle: Bundle)
    {
        initialRequestsFailed = bundle.getBoolean("BUNDLE_INITIAL_REQUESTS_FAILED")
        openAccountInProgress = bundle.getBoolean("BUNDLE_OPEN_ACCOUNT_IN_PROGRESS")
        openAccountFailed = bundle.getBoolean("BUNDLE_OPEN_ACCOUNT_FAILED")
        summaryInProgress = bundle.getBoolean("BUNDLE_SUMMARY_IN_PROGRESS")
        customerKycDetails = bundle.getParcelable("BUNDLE_CUSTOMER_KYC_DETAILS")
        documents = bundle.getParcelableArrayList("BUNDLE_DOCUMENTS")
        linkedAccountDocuments = bundle.getParcelableArrayList("BUNDLE_LINKED_ACCOUNT_DOCUMENTS")

        if (summaryInProgress)
        {
            showSummaryLoadingDialog()
        }
        else if (initialRequestsFailed)
        {
            showDetailsError()
        }
        else if (hasRequiredData())
        {
            // The content is filled first, so any dialog shown next appears over a complete
            // screen.
            populateViews()
            if (openAccountInProgress)
            {
                showLoadingDialog()
            }
            if (openAccountFailed)
            {
                showOpenAccountError()
            }
        }
    }

    // Returns the existing receiver if one exists; otherwise it builds one that routes failed
    // responses by their action name. Only a result whose isSuccess is false is handled here.
    // Successes and responses without a result are left to the receivers in registerReceivers.
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver =
        serviceErrorBroadcastReceiver ?: object : ErrorDialogReceiver(activity)
        {
            override fun onReceive(context: Context, intent: Intent?)
            {
                val requestName = intent?.action
                val apiResponse: ApiResponse<*>? = intent?.getParcelableExtra(requestName)
                if (apiResponse?.result?.isSuccess == false) {
                    // A failure of any of the three initial data requests leads to at most one
                    // details error dialog.
                    if (requestName == QaoCustomerDetailsRequest.actionName ||
                        requestName == "QaoFinancialServiceDocumentsRequest" ||
                        requestName == "QaoLinkedAccountFinancialServiceDocumentsRequest"
                    ) {
                        showDetailsErrorIfNeeded()
                    } else if (requestName == "QaoOpenAccountRequest" ||
                        requestName == "QaoSecureOpenAccountRequest"
                    ) {
                        // Any open-account failure first removes the non-cancelable loading
                        // dialog.
                        loadingDialog?.dismiss()
                        loadingDialog = null

                        // When step-up is required, the loading dialog is dismissed and nothing
                        // else is shown here. A failure with no payload goes to the generic error
                        // handling. A non-null payload of any type other than OpenAccountResponse
                        // would throw at this cast.
                        if (!apiResponse.result.isStepUpRequired) {
                            val response = apiResponse.payload as OpenAccountResponse?

                            if (response != null) {
                                // A failed response that carries an OpenAccountResponse is split
                                // by isFailedValidation in handleOpenAccountResult.
                                handleOpenAccountResult(response)
                            } else {
                                super.onReceive(context, intent)
                            }
                        }
                    } else if (requestName == UserSummaryRequest.REQUEST_NAME) {
                        // If the user summary request sent by retryOpenAccount fails, the user is
                        // logged out.
                        sendLogoutBroadcast()
                    } else {
                        // Failures of all other actions are left to the base ErrorDialogReceiver
                        // handling.
                        super.onReceive(context, intent)
                    }
                }
            }
        }

    // For party 2, the screen name is built from the product description only. Other parties also
    // include the category title.
    private fun trackScreenView()
    {
        val screenViewString: String
        if (userSelection?.determinePartyType() == QaoUserSelection.PartyType.JOINT_PARTY_2)
        {
            screenViewString = getString(R.string.analytics_qao_party_2_confirm_details_page, userSelection?.describeProducts())
        }
        else
        {
            screenViewString = getString(
                R.string.analytics_qao_confirm_details_page,
                userSelection?.product?.categoryAnalyticTitle,
                userSelection?.describeProducts()
            )
        }

        // Party 1 gets its own interaction string, and every other party gets the plain confirm
        // action.
        val interactionString = if (userSelection?.determinePartyType()
            == QaoUserSelection.PartyType.JOINT_PARTY_1)
        {
            getString(R.string.analytics_qao_action_apply_confirm_party1)
        }
        else
        {
            getString(R.string.analytics_qao_action_apply_confirm)
        }

        // When the selection has no relationship type, OWN is reported.
        AnalyticsTracker.getInstance().trackQaoState(
            screenViewString,
            userSelection?.product?.analyticsTitle,
            interactionString,
            listOf(getString(R.string.analytics_qao_action_apply_confirm), getString(R.string.analytics_qao_action_apply_confirm_always)),
            relationshipType = userSelection?.relationshipType ?: QaoOwnershipType.OWN
        )

        // When linking with a new account, a second event is sent. It uses the linked product's
        // title for products and the main product's title for accountOpeningFlow.
        if (userSelection?.determineLinkingState() ==
            QaoUserSelection.LinkingState.LINKING_WITH_NEW_ACCOUNT)
        {
            AnalyticsTracker.getInstance().trackQaoState(
                products = userSelection?.linkedAccount?.qaoUserSelection?.product?.analyticsTitle,
                action = interactionString,
                additionalActions = listOf(getString(R.string.analytics_qao_action_apply_confirm), getString(R.string.analytics_qao_action_apply_confirm_always)),
                relationshipType = userSelection?.relationshipType ?: QaoOwnershipType.OWN,
                accountOpeningFlow = userSelection?.product?.analyticsTitle
            )
        }
    }

    /**
     * Fills every section of the screen and then reveals the content.
     */
    private fun populateViews()
    {
        // The sections can fill in any order, but bindRows must run last because it reveals the
        // content.
        populateAccountDetails()
        populatePersonalDetails()
        populateAdditionalInfo()

        bindRows()
    }

    /**
     * Linked documents are only needed when linking with a new account.
     */
    private fun hasRequiredData(): Boolean =
        customerKycDetails != null && documents != null &&
            (linkedAccountDocuments != null || userSelection?.determineLinkingState() !=
                QaoUserSelection.LinkingState.LINKING_WITH_NEW_ACCOUNT)

    /**
     * Each receiver is bound to the view's lifecycle.
     */
    private fun registerReceivers()
    {
        // The three data receivers share one pattern, so responses may arrive in any order, and
        // the last required one to arrive triggers populateViews. For example, if documents arrive
        // first, hasRequiredData is still false. When the details arrive, it becomes true and the
        // view is filled. A success with a null payload is treated as a failure. populateViews can
        // run again after an edit-details reload and rebinds every row.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, activity, QaoCustomerDetailsRequest.actionName) { _, intent ->
            intent?.getParcelableExtra<ApiResponse<*>>(QaoCustomerDetailsRequest.actionName)?.let {
                if (it.result?.isSuccess == true)
                {
                    // The payload is cast without a check. Any non-null payload type other than
                    // CustomerDetailsResponse would throw here.
                    customerKycDetails = it.payload as CustomerDetailsResponse?

                    if (customerKycDetails != null)
                    {
                        if (hasRequiredData())
                        {
                            populateViews()
                        }
                    }
                    else
                    {
                        showDetailsErrorIfNeeded()
                    }
                }
            }
        }

        // Same pattern as the details receiver. A null DocumentList or a null documents list
        // inside it counts as a failure.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, activity, "QaoFinancialServiceDocumentsRequest") { _, intent ->
            intent?.getParcelableExtra<ApiResponse<*>>("QaoFinancialServiceDocumentsRequest")?.let {
                if (it.result?.isSuccess == true)
                {
                    documents = (it.payload as DocumentList?)?.documents

                    if (documents != null)
                    {
                        if (hasRequiredData())
                        {
                            populateViews()
                        }
                    }
                    else
                    {
                        showDetailsErrorIfNeeded()
                    }
                }
            }
        }

        // This response only arrives when requestInitialData asked for it, which happens when
        // linking with a new account.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, activity, "QaoLinkedAccountFinancialServiceDocumentsRequest") { _, intent ->
            intent?.getParcelableExtra<ApiResponse<*>>("QaoLinkedAccountFinancialServiceDocumentsRequest")?.let {
                if (it.result?.isSuccess == true)
                {
                    linkedAccountDocuments = (it.payload as DocumentList?)?.documents

                    if (linkedAccountDocuments != null)
                    {
                        if (hasRequiredData())
                        {
                            populateViews()
                        }
                    }
                    else
                    {
                        showDetailsErrorIfNeeded()
                    }
                }
            }
        }

        // The plain and secure open-account actions share one handler, keyed by their action
        // names.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, activity, "QaoOpenAccountRequest") { _, intent ->
            handleOpenAccountIntent(intent, "QaoOpenAccountRequest")
        }

        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, activity, "QaoSecureOpenAccountRequest") { _, intent ->
            handleOpenAccountIntent(intent, "QaoSecureOpenAccountRequest")
        }

        // On success, a profile replaces the shared user summary and navigation restarts from its
        // start. A success without a profile logs the user out.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, activity, UserSummaryRequest.REQUEST_NAME) { _, intent ->
            summaryInProgress = false
            intent?.getParcelableExtra<ApiResponse<*>>(UserSummaryRequest.REQUEST_NAME)?.let {
                if (it.result?.isSuccess == true)
                {
                    val profile = it.payload as CustomerProfile?
                    if (profile != null)
                    {
                        UserContext.getInstance().userSummary = profile
                        BaseNavigator.getOrCreateForFragment(this).start()
                    }
                    else
                    {
                        sendLogoutBroadcast()
                    }
                }
            }
        }
    }

    // Nothing is sent when the fragment has no context.
    private fun sendLogoutBroadcast()
    {
        val intent = LogoutBroadcastReceiver.createLogoutIntent(true, LaunchAction.NOACTION)
        context?.let { LocalBroadcastHub.getInstance(it).sendBroadcast(intent) }
    }

    // Despite its name, requestCustomerSummary sends the details and documents requests, not
    // UserSummaryRequest. Linked documents are requested only when linking with a new account. If
    // the linked product code is missing, the details error dialog shows at once.
    private fun requestInitialData()
    {
        requestCustomerSummary()

        if (userSelection?.determineLinkingState() ==
            QaoUserSelection.LinkingState.LINKING_WITH_NEW_ACCOUNT)
        {
            val linkedAccountCode = userSelection?.linkedAccount?.qaoUserSelection?.product?.code

            if (linkedAccountCode != null && context != null)
            {
                RequestDispatcher.forTag(TAG).dispatch(context!!,
                    LinkedAccountFinancialServiceDocumentsRequest(linkedAccountCode))
            }
            else
            {
                showDetailsError()
            }
        }
    }

    // Builds a non-cancelable dialog and stores it in the shared loadingDialog slot. Nothing is
    // shown without a context.
    private fun showSummaryLoadingDialog()
    {
        context?.let {
            loadingDialog = ReceiverProgressDialogBuilder(it)
            loadingDialog!!.addMessage(getString(R.string.generic_message_loading))
            loadingDialog!!.setCancelableFlag(false)

            loadingDialog!!.create()
            loadingDialog!!.show()
        }
    }

    // Does not resubmit the application. It re-fetches the user summary, and on success the
    // summary receiver restarts navigation with BaseNavigator.start.
    private fun retryOpenAccount()
    {
        summaryInProgress = true
        showSummaryLoadingDialog()
        context?.let {
            RequestDispatcher.forTag(TAG).dispatch(it, UserSummaryRequest())
        }
    }


    // Same construction as showSummaryLoadingDialog, used for the pending open-account request.
    private fun showLoadingDialog()
    {
        context?.let {
                loadingDialog = ReceiverProgressDialogBuilder(it)
                loadingDialog!!.addMessage(getString(R.string.generic_message_loading))
                loadingDialog!!.setCancelableFlag(false)

                loadingDialog!!.create()
                loadingDialog!!.show()
        }
    }

    // Both requests depend on the product code. Without it, the details error dialog is shown
    // instead. The customer GUID comes from the shared user summary held by UserContext.
    private fun requestCustomerSummary()
    {
        context?.let {
            val productCode = userSelection?.product?.code

            if (productCode != null)
            {
                RequestDispatcher.forTag(TAG).dispatch(
                    it,
                    QaoCustomerDetailsRequest(UserContext.getInstance().userSummary.customerGuid)
                )
                RequestDispatcher.forTag(TAG).dispatch(
                    it,
                    QaoFinancialServiceDocumentsRequest(productCode)
                )
            }
            else
            {
                showDetailsError()
            }
        }
    }

    /**
     * Send the submit application request once the documents have been loaded.
     */
    private fun submitApplication()
    {
        // Nothing happens if the selection is null.
        userSelection?.let {
            // Set the sales channel code, using the code for onboarding if it is requested from there
            if (AppSession.getInstance().getDestination() ==
                AppSession.Destination.HOMELOANONBOARDINGOFFSETACCOUNT
            )
            {
                it.salesChannel = ONBOARDING_CHANNEL_CODE
            }
            else
            {
                it.salesChannel = DEFAULT_CHANNEL_CODE
            }

            // Submit the application with the payload that is appropriate for each party type
            val documents = this.documents
            // The local copy lets the smart cast to non-null hold. Without loaded documents,
            // nothing is submitted and no dialog is shown.
            if (documents != null)
            {
                // The flag is set before dispatch so that a pause, resume or recreation in the
                // meantime brings the loading dialog back.
                openAccountInProgress = true
                showLoadingDialog()

                val request: OpenAccountRequest
                // Joint applications use SecureOpenAccountRequest, except for GENOSET. For example,
                // a JNT selection with product GENOSET goes through OpenAccountRequest instead.
                if (it.relationshipType == QaoOwnershipType.JNT && it.product?.code != "GENOSET")
                {
                    request = SecureOpenAccountRequest(
                        UserContext.getInstance().userSummary.customerGuid,
                        it,
                        documents,
                        linkedAccountDocuments
                    )
                }
                else
                {
                    // The flag is set for offset accounts opened from home loan onboarding, except for the second joint party
                    request = OpenAccountRequest(
                        UserContext.getInstance().userSummary.customerGuid,
                        it,
                        documents,
                        linkedAccountDocuments,
                        AppSession.getInstance().getDestination() == AppSession.Destination.HOMELOANONBOARDINGOFFSETACCOUNT
                                && it.product?.code == "GENOSET" && it.determinePartyType() != QaoUserSelection.PartyType.JOINT_PARTY_2
                    )
                }

                // Dispatches only while a context is available.
                context?.let { context ->
                    RequestDispatcher.forTag(TAG).dispatch(context, request)
                }
            }
        }
    }

    // Clears the in-progress flag for every broadcast of this action. Only successful results
    // navigate here; failures are left to the error receiver.
    private fun handleOpenAccountIntent(intent: Intent?, requestName: String)
    {
        openAccountInProgress = false

        intent?.getParcelableExtra<ApiResponse<*>>(requestName)?.let {
            if (it.result?.isSuccess == true)
            {
                // Party 2 goes to the new account screen but part 1 gets navigated elsewhere
                if (userSelection?.determinePartyType() == QaoUserSelection.PartyType.JOINT_PARTY_1)
                {
                    // Joint party 1 is taken to the additional account screen
                    BaseNavigator.getOrCreateForFragment(this, Bundle().also { bundle ->
                        putUserSelection(bundle, userSelection)
                        // The party 1 bundle carries no account number, only the eligibility flag,
                        // which is false when there is no payload.
                        val openAccountResponse = it.payload as OpenAccountResponse?
                        bundle.putBoolean(
                            "IS_ELIGIBLE_FOR_ADDITIONAL_ACCOUNT",
                            openAccountResponse?.isEligibleForAdditionalAccount ?: false
                        )
                    }).navigateToJointRequestSent()
                }
                else
                {
                    // Otherwise navigate to the new account screen
                    BaseNavigator.getOrCreateForFragment(this, Bundle().also { bundle ->
                        putUserSelection(bundle, userSelection)
                        // The new account number may be null if there is no payload. Eligibility
                        // falls back to false in the same way.
                        val openAccountResponse = it.payload as OpenAccountResponse?
                        bundle.putString("BUNDLE_NEW_ACCOUNT_NUMBER", openAccountResponse?.accountNumber)
                        bundle.putBoolean(
                            "IS_ELIGIBLE_FOR_ADDITIONAL_ACCOUNT",
                            openAccountResponse?.isEligibleForAdditionalAccount ?: false
                        )
                    }).navigateToQaoDoneOrSuccess()
                }
            }
        }
    }

    // Reached only from the error receiver, for failed responses that carry an
    // OpenAccountResponse.
    private fun handleOpenAccountResult(response: OpenAccountResponse)
    {
        if (response.isFailedValidation)
        {
            // Show the pending request screen
            navigateToPendingRequest()
        }
        else
        {
            // Show the open account error on the confirm screen
            showOpenAccountError()
        }
    }

    // Passes the pending request's GUID, which may be null, along with the selection.
    private fun navigateToPendingRequest()
    {
        val bundle = Bundle()
        bundle.putString("BUNDLE_PENDING_ACCOUNT_REQUEST_GUID", userSelection?.pendingAccountRequest?.requestGuid)
        putUserSelection(bundle, userSelection)
        BaseNavigator.getOrCreateForFragment(this, bundle).navigateToCantOpenAccount()
    }

    // For example, if details and documents both fail, the first call shows the dialog and sets
    // the flag, and the second call does nothing.
    private fun showDetailsErrorIfNeeded()
    {
        if (!initialRequestsFailed)
        {
            showDetailsError()
        }
    }

    // The flag is set first so that any later failure is suppressed. Requests still outstanding
    // under this tag are cancelled. The dialog's only button restarts navigation from its start.
    private fun showDetailsError()
    {
        initialRequestsFailed = true
        RequestDispatcher.forTag(TAG).cancel(activity)

        SystemHelper(activity).showDialog(
            getString(R.string.qao_confirm_details_error_title),
            getString(R.string.qao_confirm_details_error_message),
            getString(R.string.generic_button_ok),
            { _, _ -> BaseNavigator.getOrCreateForFragment(this).start() },
            null,
            null
        )
    }

    // OK hides the content behind the progress bar and re-fetches the user summary, after which
    // navigation restarts. The dialog offers no cancel action.
    private fun showOpenAccountError()
    {
        openAccountFailed = true

        SystemHelper(activity).showDialog(
            getString(R.string.qao_confirm_open_error_title),
            getString(R.string.qao_confirm_open_error_message),
            getString(R.string.generic_button_ok),
            { _, _ ->
                binding.progress.setVisibility(View.VISIBLE)
                binding.parent.setVisibility(View.GONE)
                retryOpenAccount()
            },
            null,
            null
        )
    }

    /**
     * Sets up the checkbox, the document rows and the continue button, then reveals the content.
     */
    private fun bindRows()
    {
        // Each tap flips confirmed, and the button's enabled state and icon follow it.
        binding.checkboxRow.setOnClickListener {
            confirmed = !confirmed
            binding.confirmNextButton.isEnabled = confirmed

            // The checkbox is set to checked/unchecked depending on the confirmed bool
            binding.checkboxRow.iconId =
                if (confirmed) R.drawable.picto_ui_checked_box_32
                else R.drawable.picto_ui_unchecked_box_32
        }

        // The privacy row is shown and made clickable only when the product has a privacy URL.
        userSelection?.product?.privacyUrl?.let { url ->
            binding.privacy.setVisibility(View.VISIBLE)
            binding.privacy.setOnClickListener(DebouncedClickListener {
                SystemHelper(activity).openUrlPrompt(url)
            })
        }

        // When linking with a new account, each product gets its own PDS row titled with the
        // product's title. Otherwise there is a single row with the generic PDS title.
        if (userSelection?.determineLinkingState() ==
            QaoUserSelection.LinkingState.LINKING_WITH_NEW_ACCOUNT)
        {
            userSelection?.product?.let {
                setupTermsRow(
                    binding.pds,
                    it,
                    it.title + " " + getString(R.string.qao_confirm_pds)
                )
            }
            userSelection?.linkedAccount?.qaoUserSelection?.product?.let {
                setupTermsRow(
                    binding.linkedPds,
                    it,
                    it.title + " " + getString(R.string.qao_confirm_pds)
                )
            }

        }
        else
        {
            userSelection?.product?.let {
                setupTermsRow(binding.pds, it, getString(R.string.qao_confirm_pds))
            }
        }

        // Shown and wired only when the product has a financial services guide URL.
        userSelection?.product?.financialServicesGuideUrl?.let { url ->
            binding.financialGuide.setVisibility(View.VISIBLE)
            binding.financialGuide.setOnClickListener(DebouncedClickListener {
                SystemHelper(activity).openUrlPrompt(url)
            })
        }

        // Shown and wired only when the product has this offset info URL.
        userSelection?.product?.mortgageSaverOffsetInfoUrl?.let { url ->
            binding.mortgageSaverOffsetInfo.setVisibility(View.VISIBLE)
            binding.mortgageSaverOffsetInfo.setOnClickListener(DebouncedClickListener {
                SystemHelper(activity).openUrlPrompt(url)
            })
        }

        // The button only submits. Whether it can be pressed is set by the checkbox listener
        // above.
        binding.confirmNextButton.setOnClickListener(DebouncedClickListener {
            submitApplication()
        })

        // Once everything is fully populated the progress bar should be hidden and parent view revealed
        binding.parent.setVisibility(View.VISIBLE)
        // Reaching this line means every required piece of data is loaded.
        binding.progress.setVisibility(View.GONE)
    }

    // For party 2, the nickname comes from the pending request; otherwise it comes from the
    // selection. Blank nicknames are discarded. For example, a nickname of "  " trims to empty, so
    // the product title becomes the row title with no label. A nickname of "Savings" becomes the
    // title, with the product title as the label.
    private fun populateAccountDetails()
    {
        // Account
        val nickname = if (userSelection?.determinePartyType() == QaoUserSelection.PartyType.JOINT_PARTY_2)
            userSelection?.pendingAccountRequest?.accountNickname
        else
            userSelection?.nickname
        val displayNickname = nickname?.trim()?.takeIf { it.isNotEmpty() }

        val productFullTitle = userSelection?.product?.title

        if (displayNickname == null)
            setRowValue(binding.account, productFullTitle, null)
        else
            setRowValue(binding.account, displayNickname, productFullTitle)

        // Linked acc.
        when (userSelection?.determineLinkingState())
        {
            // An existing linked account shows its nickname, and a new linked account shows its
            // product title. Any other state hides the row through setRowValue.
            QaoUserSelection.LinkingState.LINKING_WITH_EXISTING_ACCOUNT ->
            {
                val existingAccountNickname = userSelection?.linkedAccount?.account?.accountNickName
                setRowValue(binding.linkedAccount, existingAccountNickname, null)
            }
            QaoUserSelection.LinkingState.LINKING_WITH_NEW_ACCOUNT ->
            {
                val newAccountTitle = userSelection?.linkedAccount?.qaoUserSelection?.product?.title
                setRowValue(binding.linkedAccount, newAccountTitle, null)
            }
            else -> setRowValue(binding.linkedAccount, null, null)
        }

        // Home loan
        val homeLoanTitle = userSelection?.homeLoan?.displayName
        // Hidden when the home loan or its display name is missing or blank.
        setRowValue(binding.homeLoan, homeLoanTitle, null)

        // For party 2, the offset details come from the pending request's associated account. A
        // missing fee is formatted as zero, so the fee row still shows. The rate row appears only
        // when a rate is present.
        val offsetDetailsSource = if (userSelection?.determinePartyType() == QaoUserSelection.PartyType.JOINT_PARTY_2)
            userSelection?.pendingAccountRequest?.associatedAccount
        else
            userSelection?.homeLoan
        if (offsetDetailsSource != null)
        {
            binding.offsetFee.setVisibility(View.VISIBLE)
            val fee = offsetDetailsSource.monthlyOffsetFee ?: BigDecimal.ZERO
            val formattedFee = FormatUtils.formatWholeDollarsPlain(fee)
            setRowValue(binding.offsetFee, formattedFee, null)

            val offsetRate = offsetDetailsSource.offsetRate
            if (offsetRate != null)
            {
                binding.offsetPercentage.setVisibility(View.VISIBLE)
                val formattedOffsetRate = FormatUtils.formatOffsetRate(offsetRate)
                setRowValue(binding.offsetPercentage, formattedOffsetRate, null)
            }
        }

        // Card type
        val cardSource = if (userSelection?.determineLinkingState() ==
            QaoUserSelection.LinkingState.LINKING_WITH_NEW_ACCOUNT)
        {
            // When linking with a new account, the card details come from the linked selection.
            userSelection?.linkedAccount?.qaoUserSelection
        }
        else
        {
            userSelection
        }
        setRowValue(
            binding.cardType, formatCardType(cardSource?.cardType?.cardDescription,
                cardSource?.cardColour?.colourText),
            null
        )

        // Joint creation rows
        if (userSelection?.relationshipType == QaoOwnershipType.JNT)
        {
            // The method-of-operation and TFN rows appear only for JNT selections whose product is
            // not GENOSET.
            if (userSelection?.product?.code != "GENOSET")
            {
                // moped is the name of the row that displays the method of operation for the joint application
                val moped = binding.methodOfOperation
                moped.setVisibility(View.VISIBLE)
                moped.accessoryView.setContentDescription(getString(R.string.info_icon_content_description))
                moped.accessoryView.setOnClickListener(DebouncedClickListener {
                    val message = getString(R.string.qao_confirm_one_to_sign_dialog)
                    val positiveButtonTitle = getString(R.string.generic_message_close)
                    // The row's class name is used as the fragment tag.
                    val fragment = CampfireDialogFragment(contentText = message, positiveText = positiveButtonTitle)
                    fragment.show(childFragmentManager, moped.javaClass.simpleName)
                })

                val tfn = binding.tfnProvided
                tfn.setVisibility(View.VISIBLE)
                // The TFN row is made visible even without a number, in which case its title is
                // left unchanged.
                userSelection?.taxFileNumber?.let {
                    tfn.title = TfnValidator.createFormatter().format(it)
                }
            }
        }

        // Labels with onboarding changes
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_qao_onboarding))
        {
            binding.homeLoan.label = getString(R.string.qao_confirm_home_loan)
            binding.confirmFenteTix.title = getString(R.string.qao_confirm_fentetix)
        }
        else
        {
            binding.homeLoan.label = getString(R.string.old_qao_confirm_home_loan)
            binding.confirmFenteTix.title = getString(R.string.old_qao_confirm_fentetix)
        }
    }

    // Fills the rows straight from the details response. Null values are assigned as they are.
    private fun populatePersonalDetails()
    {
        // Name
        binding.name.title = customerKycDetails?.fullName

        // Also known as
        binding.alsoKnownAs.title = customerKycDetails?.alsoKnownAs

        // Occupation
        binding.occupation.title = customerKycDetails?.occupation

        // Email
        binding.email.title = customerKycDetails?.email

        // Contact number
        binding.contactNumber.title = customerKycDetails?.contactNumber?.replace("X", "•")

        // Home address
        customerKycDetails?.residentialAddress?.apply {
            // The comparison is case-sensitive, and a null country also counts as international.
            // formatAddress then drops a null country when it filters out empty sections. The flag
            // is written onto the stored address object itself.
            isInternationalAddress = (country != "AUSTRALIA" && country != "")
        }
        binding.homeAddress.title = formatAddress(customerKycDetails?.residentialAddress)

        // Postal address
        customerKycDetails?.postalAddress?.apply {
            isInternationalAddress = (country != "AUSTRALIA" && country != "")
        }
        binding.postalAddress.title = formatAddress(customerKycDetails?.postalAddress)

        // 'Edit' link to edit details screen
        binding.myDetailsTileHeader.action = getString(R.string.qao_confirm_edit_personal_details)
        // Tracks the tap, then opens edit details with EDIT_DETAILS_REQUEST_CODE so that
        // onActivityResult reloads the data afterwards.
        binding.myDetailsTileHeader.actionView.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(
                    R.string.analytics_qao_confirm_update_email_or_address,
                    userSelection?.product?.categoryAnalyticTitle,
                    userSelection?.product?.analyticsTitle
                )
            )

            BaseNavigator.getOrCreateForFragment(this@QaoConfirmFragment, Bundle().also { bundle ->
                bundle.putSerializable("Ranch", FinishActivityAction())
                bundle.putInt("requestCode", EDIT_DETAILS_REQUEST_CODE)
            }).showEditDetails()
        })
    }


    // A known name takes priority, and the return exits the whole function. If neither the name
    // nor the number is present, none of these rows is touched.
    private fun populateAdditionalInfo()
    {
        // Shows the joint applicant's name when known, otherwise their mobile number
        userSelection?.jointApplicantDetails?.let {
            val name = it.partyOneName
            if (name != null)
            {
                binding.jointApplicantDetailsTileHeader.setVisibility(View.VISIBLE)
                binding.jointApplicantName.setVisibility(View.VISIBLE)
                binding.jointApplicantName.title = name
                return
            }

            val contactNumber = it.partyTwoMobileNumber
            if (contactNumber != null)
            {
                binding.jointApplicantDetailsTileHeader.setVisibility(View.VISIBLE)
                binding.jointApplicantMobileNumber.setVisibility(View.VISIBLE)
                binding.jointApplicantMobileNumber.title =
                    FormatUtils.formatMobileNumber(contactNumber)
            }
        }
    }

    // The title is always set. The row is shown and opens the terms screen only when the product
    // has a non-empty terms list. If the product is null, the row is left as laid out.
    private fun setupTermsRow(row: CampfireTileRow, product: ProductAccount?, title: String?)
    {
        row.title = title

        // If there are standard terms then display the row and make it linked to the terms fragment
        product?.terms?.let {
            if (it.size > 0)
            {
                row.setVisibility(View.VISIBLE)
                row.setOnClickListener(DebouncedClickListener {
                    BaseNavigator.getOrCreateForFragment(this@QaoConfirmFragment, Bundle().also { bundle ->
                        bundle.putParcelableArrayList("BUNDLE_TERMS", product.terms)
                    }).showTerms()
                })
            }
        }
    }

    // A null or blank value hides the row. Otherwise the value becomes the title, and a null label
    // clears the content.
    private fun setRowValue(row: CampfireTileLabelRow, value: String?, label: String?)
    {
        if (value.isNullOrBlank())
        {
            row.setVisibility(View.GONE)
        }
        else
        {
            row.setVisibility(View.VISIBLE)
            row.title = value
            row.content = label
        }
    }

    fun formatAddress(address: Address?): String? =
            // Check for scenarios where we may be missing data for the abbreviation (e.g. international addresses)
        address?.let {
            if (it.stateAbbreviation.isNullOrEmpty())
            {
                it.stateAbbreviation = address.state
            }

            val firstSection = listOf(address.stateAbbreviation, address.postcode).filterNot {
                it.isNullOrEmpty()
            }.joinToString(" ")
            val sections = arrayListOf(
                address.addressLine1, address.addressLine2, address.addressLine3,
                address.suburb, firstSection
            )

            // Add the country name to the end of international addresses
            if (address.isInternationalAddress)
            {
                sections.add(address.country)
            }

            sections.filterNot {
                it.isNullOrEmpty()
            }.joinToString(", ")
        }

    // For example, description "Debit" with colour null returns "Debit". A null description
    // returns null whatever the colour, so setRowValue hides the card row.
    fun formatCardType(description: String?, colour: String?): String? =
            if (description != null)
                if (colour != null) getString(R.string.qao_product_card_type_with_colour, description, colour)
                else description
            else null
}
