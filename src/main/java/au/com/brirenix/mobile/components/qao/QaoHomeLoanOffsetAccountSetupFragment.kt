/*
 * Builds a home loan offset account selection and sends the user on to product onboarding. On a
 * fresh view it disables the continue button and dispatches a products request and an
 * offset-eligible-accounts request, and broadcast receivers tied to the view lifecycle pass each
 * reply to its handler. The handlers pick the GENOSET product and the eligible account whose guid
 * came in the arguments, and continue is enabled once both replies have arrived. The selection is
 * kept in instance state, so a restored view skips the requests. Continue sets the session
 * destination and finish action before navigating.
 */
package au.com.brirenix.mobile.components.qao

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.UserContext
import app.account.OffsetEligibleAccount
import app.account.ProductAccount
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.QaoHomeLoanOffsetAccountSetupBinding
import app.nav.FinishWithAssetAction
import app.request.OffsetEligibleAccountsRequest
import app.request.ProductsRequest
import app.response.AccountCategories
import app.response.OffsetEligibleAccounts
import app.util.ModalHeader
import app.ui.modal.ModalTheme
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import unnamed.AppSession

class QaoHomeLoanOffsetAccountSetupFragment : BaseFragment(), QaoUserSelectionAccess {

    private lateinit var binding: QaoHomeLoanOffsetAccountSetupBinding
    private var offsetProduct: ProductAccount? = null
    private var offsetAccount: OffsetEligibleAccount? = null

    private var userSelection: QaoUserSelection? = null
    /**
     * These flags let the two replies arrive in either order; the selection is only built after
     * both are in.
     */
    private var eligibilityResponseReceived = false
    private var offsetResponseReceived = false

    /**
     * Called from both handlers, so whichever reply comes second builds the selection from
     * whatever offsetProduct and offsetAccount hold at that moment.
     */
    private fun updateContinueButton() {
        if (eligibilityResponseReceived && offsetResponseReceived) {
            userSelection = QaoUserSelection(product = offsetProduct, homeLoan = offsetAccount)
            binding.continueButton.apply {
                setStateInitial(getString(R.string.generic_message_continue))
                isEnabled = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = QaoHomeLoanOffsetAccountSetupBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("BUNDLE_QAO_USER_SELECTION", userSelection)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Must run before setupView, which uses a non-null restored selection to skip the
            // network requests.
            userSelection = savedInstanceState.getParcelable("BUNDLE_QAO_USER_SELECTION")
        }

        setupReceivers()
        setupView()
    }

    private fun setupView() {
        with(binding.continueButton) {
            setOnClickListener(DebouncedClickListener { submitSelection() })

            if (userSelection == null) {
                requestData()
            } else {
                setStateInitial(getString(R.string.generic_message_continue))
                isEnabled = true
            }
        }
    }

    private fun setupReceivers() {
        // Each receiver is bound to viewLifecycleOwner, so its lifetime follows the view rather
        // than the fragment.
        FragmentLifecycleAwareBroadcastReceiver(
            viewLifecycleOwner.lifecycle, context, ProductsRequest.ACTION_NAME
        ) { _, intent ->
            handleEligibilityResponse(
                intent?.getParcelableExtra<ApiResponse<AccountCategories>>(ProductsRequest.ACTION_NAME)
            )
        }
        FragmentLifecycleAwareBroadcastReceiver(
            viewLifecycleOwner.lifecycle, context, "au.com.brirenix.mobile.actions.offseteligibleaccountsrequest"
        ) { _, intent ->
            handleAccountsResponse(
                intent?.getParcelableExtra<ApiResponse<OffsetEligibleAccounts>>(
                    "au.com.brirenix.mobile.actions.offseteligibleaccountsrequest"
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Modal toolbar is set to ORANGE here, on every start, and reset to DEFAULT in onStop
        ModalHeader.getOrCreate(activity).setupModalToolbar(campfireModalHeaderTheme = ModalTheme.ORANGE)
    }

    override fun onStop() {
        super.onStop()
        // Replace toolbar to default
        ModalHeader.getOrCreate(activity).setupModalToolbar(campfireModalHeaderTheme = ModalTheme.DEFAULT)
    }

    private fun handleEligibilityResponse(response: ApiResponse<AccountCategories>?) {
        // Set before the status check, so a failed reply still counts as arrived, but only a
        // successful one calls updateContinueButton.
        eligibilityResponseReceived = true
        if (response?.status?.isSuccess() == true) {
            // If response is successful, update object and enable UI
            offsetProduct = AppSession.getInstance().accountCategories?.let { categories ->
                val products = ArrayList<ProductAccount>()
                categories.categories?.forEach { category ->
                    products.addAll(category.accounts)
                }
                products.firstOrNull { product -> product.code == "GENOSET" }
            }
            updateContinueButton()
        }
    }

    private fun handleAccountsResponse(response: ApiResponse<OffsetEligibleAccounts>?) {
        offsetResponseReceived = true
        if (response?.status?.isSuccess() == true) {
            // If response is successful, update object and enable UI
            val accountGuid: String? = (arguments?.getSerializable(
                "BUNDLE_ROUTE_MAPPER_PARAMETERS"
            ) as? HashMap<*, *>)?.get(
                "accountGuid"
            ) as? String
                ?: arguments?.getString("HL_ACCOUNT_GUID")

            // The first eligible account with a matching guid, or null if none matches.
            offsetAccount = response?.data?.offsetEligibleAccounts?.firstOrNull {
                it.accountGuid == accountGuid
            }
            updateContinueButton()
        }
    }

    private fun submitSelection() {
        // Does nothing until a selection exists; inside apply, this is the selection, so the
        // navigator needs the qualified fragment reference.
        userSelection?.apply {
            val appSession = AppSession.getInstance()

            // Destination and finish action are stored on the session before navigation.
            appSession.destination = AppSession.Destination.HOMELOANONBOARDINGOFFSETACCOUNT
            appSession.finishAction = FinishWithAssetAction()
            val bundle = Bundle()
            putUserSelection(bundle, this)
            BaseNavigator.createNavigator(this@QaoHomeLoanOffsetAccountSetupFragment, bundle).navigateToProduct()
        }
    }

    private fun requestData() {
        // Display progress
        with(binding.continueButton) {
            isEnabled = false
            setStateWaiting(getString(R.string.generic_message_loading))
        }

        // Fire the requests
        context?.let { safeContext ->
            RequestDispatcher.forTag("QaoHomeLoanOffsetAccountSetupFragment").dispatch(
                safeContext,
                ProductsRequest()
            )
        }
        context?.let { safeContext ->
            val request = OffsetEligibleAccountsRequest(
                customerGuid = UserContext.getInstance().userSummary.customerGuid
            )
            RequestDispatcher.forTag("QaoHomeLoanOffsetAccountSetupFragment").dispatch(
                safeContext,
                request
            )
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Tapping the positive button on a service error dialog closes the whole activity.
        return object : ErrorDialogReceiver(activity) {
            override fun getPositiveListener(): DialogInterface.OnClickListener {
                return DialogInterface.OnClickListener { _: DialogInterface, _: Int -> activity.finish() }
            }
        }
    }

    companion object {
        const val MAX_ACCOUNTS = 8
    }
}
