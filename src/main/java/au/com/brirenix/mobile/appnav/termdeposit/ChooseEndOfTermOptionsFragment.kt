/*
 * Shows the end-of-term choices for a term deposit after loading its current details from the
 * server. onCreate registers a receiver for the term details reply. onViewCreated reads the
 * account from the arguments, restores the in-flight flag and dispatches the request while a
 * loading dialog is shown. When the reply arrives, the receiver stores the details, clears the
 * flag and binds every option tile. Each tile's click writes the term details and an option string
 * into the fragment's arguments and hands that bundle to BaseNavigator, while requestInProgress is
 * shared by the request, the receiver, the dialog lifecycle and the saved state.
 */
package au.com.brirenix.mobile.appnav.termdeposit

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.FinishActivityHandler
import app.base.RequestDispatcher
import app.binding.ChooseEndOfTermOptionsBinding
import app.activity.BaseNavigator
import app.termdeposit.request.TermDetailsRequest
import app.term.TermDepositAccount
import app.ui.ReceiverProgressDialogBuilder
import app.util.FormatUtils
import app.util.ModalHeader

/**
 * Lets the user choose what happens to a term deposit at the end of its term.
 */
class ChooseEndOfTermOptionsFragment : BaseFragment() {

    /**
     * Held only while a dialog is showing; onPause and onDestroy set it to null, and onResume
     * treats null as the sign that the dialog must be built again.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Assigned in onCreateView; every bind method reads it, so none of them may run before
     * onCreateView.
     */
    private lateinit var binding: ChooseEndOfTermOptionsBinding

    /**
     * The currently selected account.
     */
    private var account: Account? = null

    /**
     * Flag for saving if a request is in progress.
     */
    private var requestInProgress: Boolean = false

    /**
     * Holds information on the current term deposit.
     */
    private var termDetails: TermDepositAccount? = null
    /**
     * Last non-null currentBalance seen; it stays 0.0 until a reply carries one and keeps the old
     * value if a later reply has none. Both reinvest titles read it.
     */
    private var balance: Double = 0.0
    /**
     * Last non-null estimatedInterest, kept under the same rule as balance; only the
     * reinvest-principal title reads it.
     */
    private var interest: Double = 0.0

    /**
     * Inflates the layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ChooseEndOfTermOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Initialise the flow by restoring state and triggering requests.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing entry leaves account null, so the request is built with a null GUID and the
        // toolbar gets a null account number.
        account = arguments?.getParcelable("BUNDLE_SELECTED_ACCOUNT")
        // This must run before the check below, since that check reads the restored flag.
        restoreState(savedInstanceState)
        // A request still in flight when only the view was recreated is not sent again. Its reply
        // still arrives through the receiver registered in onCreate, and onResume shows the dialog
        // again. When the fragment itself was recreated from saved state, the earlier reply cannot
        // reach this instance, so the request is sent again.
        if (!requestInProgress || savedInstanceState != null) {
            requestTermDetails()
        }
        setupToolbar(account)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is tied to the fragment lifecycle passed in, so it is set up once per
        // fragment instance and before onViewCreated sends any request.
        registerReceivers()
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Service errors on this screen go to a FinishActivityHandler built on the host activity.
        return FinishActivityHandler(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog = null
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dismissed and dropped while paused, but requestInProgress is left set, so
        // onResume shows a fresh dialog if the reply has not yet come.
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * When loading is in progress, recreate loading dialog.
     */
    override fun onResume() {
        super.onResume()
        // The null check stops a second dialog when onViewCreated already showed one through
        // requestTermDetails before this resume.
        if (requestInProgress && loadingDialog == null) showLoadingDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the in-flight flag is saved, not the term details, so after recreation the details
        // are fetched again, as onViewCreated does whenever saved state is present.
        outState.putBoolean("TermDetailsRequestInProgress", requestInProgress)
    }

    /**
     * Register receivers needed by this fragment.
     */
    private fun registerReceivers() {
        // The same "TermDetailsRequest" string is the action listened for, the extra key holding
        // the ApiResponse, and the action the loading dialog is tied to.
        LifecycleAwareBroadcastReceiver(lifecycle, context, "TermDetailsRequest") { _, intent ->
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("TermDetailsRequest")
            val response = apiResponse?.response
            // Only a reply with a successful response replaces termDetails; a failed or missing
            // reply keeps the earlier value, possibly null, and the steps below still run.
            if (apiResponse != null && response != null && response.isSuccess) {
                termDetails = apiResponse.data as TermDepositAccount?
            }

            // Cleared on every reply, success or not, so onResume stops recreating the dialog.
            requestInProgress = false
            // This puts the details into the same bundle the tiles later hand to BaseNavigator; if
            // arguments is null nothing is stored.
            arguments?.putParcelable("BUNDLE_TERM_DETAILS", termDetails)
            // Tiles are bound even after a failure; with no details the full-balance title falls
            // back to balance, which is 0.0 unless set earlier.
            bindOptions()
        }
    }

    /**
     * Restores fragment state if it exists.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        // Without saved state the flag keeps its current value; a missing key reads as false.
        savedInstanceState?.let { state ->
            requestInProgress = state.getBoolean("TermDetailsRequestInProgress", false)
        }
    }

    /**
     * Requests current term details from server.
     */
    private fun requestTermDetails() {
        // Showing the dialog also sets requestInProgress to true before the request is dispatched.
        showLoadingDialog()
        context?.let {
            val request = TermDetailsRequest(account?.accountGUID)
            // Requests are dispatched under this class's simple name as the tag.
            RequestDispatcher.forTag(ChooseEndOfTermOptionsFragment::class.simpleName)
                .dispatch(it, request)
        }
    }

    /**
     * Displays a progress dialog while term details are loading.
     */
    private fun showLoadingDialog() {
        // Setting the flag here means every path that shows the dialog, including the one from
        // onResume, marks a request as pending.
        requestInProgress = true
        // Any earlier dialog is dismissed first, so replacing loadingDialog does not leave an old
        // one on screen.
        loadingDialog?.dismiss()
        context?.let {
            val builder = ReceiverProgressDialogBuilder(it).apply {
                // The loading message is tied to the TermDetailsRequest action, the same one the
                // receiver listens for.
                addAction(
                    getString(R.string.generic_message_loading),
                    "TermDetailsRequest"
                )
                // The dialog is not cancelable, so the user cannot close it while waiting.
                setCancelableFlag(false)
                create()
                show()
            }
            loadingDialog = builder
        }
    }

    /**
     * Sets up the modal toolbar with the title and the account number.
     */
    private fun setupToolbar(account: Account?) {
        activity?.let {
            ModalHeader.getInstance(it).setupModalToolbar(
                getString(R.string.td_manage_modal_toolbar_title),
                account?.accountNumber
            )
        }
    }

    /**
     * Handle option 1
     */

    private fun bindReinvestFullBalanceOption() {
        termDetails?.currentBalance?.let {
            balance = it
        }

        // The title starts from estimatedMaturityValue and switches to balance unless the term is
        // under twelve months. A 6-month term shows the maturity value, while a 12-month term, or
        // details with no term period, shows balance.
        var reinvest: Number? = termDetails?.estimatedMaturityValue
        if (!isTermUnderTwelveMonths()) {
            reinvest = balance
        }

        val formattedReinvest = reinvest?.let {
            FormatUtils.formatCentsAsCurrencyPlain(
                it.toDouble()
            )
        }
        val title = getString(R.string.td_reinvest_the_full_balance).format(formattedReinvest)
        binding.tileRowReinvestPrincipalAndInterest.apply {
            this.title = title
            setOnClickListener(
                DebouncedClickListener {
                    // The details and option string go into this fragment's own arguments, and
                    // that same bundle is passed to the navigator, so the next step reads them
                    // from it.
                    arguments?.also {
                        it.putParcelable("BUNDLE_TERM_DETAILS", termDetails)
                        it.putString(
                            "TD_SELECTED_MANAGE_OPTION",
                            context.getString(R.string.td_option_reinvest_full_balance)
                        )
                    }
                    // The reinvest-full-balance and reinvest-principal tiles both call
                    // proceedReinvest; only the option string set above tells them apart.
                    BaseNavigator.getOrCreateForFragment(
                        this@ChooseEndOfTermOptionsFragment,
                        arguments
                    ).proceedReinvest()
                }
            )
        }
    }

    /**
     * Handle option 2 (made visible for terms under 12 months)
     */
    private fun bindReinvestPrincipalOption() {

        // The tile is only ever made visible here; for terms of 12 months or more it keeps
        // whatever visibility the layout gives it.
        if (isTermUnderTwelveMonths()) {
            binding.tileRowReinvestPrincipalAndWithdrawInterest.visibility = View.VISIBLE
        }

        termDetails?.currentBalance?.let {
            balance = it
        }
        termDetails?.estimatedInterest?.let {
            interest = it
        }

        binding.tileRowReinvestPrincipalAndWithdrawInterest.apply {
            // Both amounts come from the fields, so a reply missing either value shows 0.0 or the
            // last value seen.
            val title = getString(
                R.string.td_reinvest_principal_and_withdraw_potential_interest
            ).format(
                FormatUtils.formatCentsAsCurrencyPlain(balance),
                FormatUtils.formatCentsAsCurrencyPlain(interest)
            )
            this.title = title
            setOnClickListener(
                DebouncedClickListener {
                    arguments?.also {
                        it.putParcelable("BUNDLE_TERM_DETAILS", termDetails)
                        it.putString(
                            "TD_SELECTED_MANAGE_OPTION",
                            context.getString(
                                R.string.td_option_reinvest_principal_and_withdraw_potential_interest
                            )
                        )
                    }
                    BaseNavigator.getOrCreateForFragment(
                        this@ChooseEndOfTermOptionsFragment,
                        arguments
                    ).proceedReinvest()
                }
            )
        }
    }

    /**
     * Bind titles and click events to all options.
     */
    private fun bindOptions() {
        bindReinvestFullBalanceOption()
        bindReinvestPrincipalOption()
        bindWithdrawSomeOption()
        bindWithdrawFullOption()
    }

    /**
     * Handle option 3
     */
    private fun bindWithdrawSomeOption() {
        binding.tileRowWithdrawSomeFundAndReinvest.apply {
            title = getString(R.string.td_withdraw_some_fund_and_interest)
            setOnClickListener(
                DebouncedClickListener {
                    arguments?.also {
                        it.putParcelable("BUNDLE_TERM_DETAILS", termDetails)
                        it.putString(
                            "TD_SELECTED_MANAGE_OPTION",
                            this.context.getString(
                                R.string.td_option_withdraw_some_fund_and_reinvest
                            )
                        )
                    }
                    BaseNavigator.getOrCreateForFragment(
                        this@ChooseEndOfTermOptionsFragment,
                        arguments
                    ).proceedWithdrawSome()
                }
            )
        }
    }

    /**
     * Handle option 4
     */
    private fun bindWithdrawFullOption() {
        binding.tileRowWithdrawFullBalanceAndCloseTermDeposit.apply {
            title = getString(R.string.td_withdraw_full_balance_and_close_term_deposit)
            setOnClickListener(
                DebouncedClickListener {
                    arguments?.also {
                        it.putParcelable("BUNDLE_TERM_DETAILS", termDetails)
                        it.putString(
                            "TD_SELECTED_MANAGE_OPTION",
                            this.context.getString(
                                R.string.td_option_withdraw_full_balance_and_close_term_deposit
                            )
                        )
                    }

                    // Unlike the other three tiles, this one calls proceedNext.
                    BaseNavigator.getOrCreateForFragment(
                        this@ChooseEndOfTermOptionsFragment,
                        arguments
                    ).proceedNext()
                }
            )
        }
    }

    /**
     * Checks to see if the current term is under 12 months.
     */
    private fun isTermUnderTwelveMonths(): Boolean {
        // termPeriodMonths goes through toInt before the compare, so 11 gives true and 12 gives
        // false. A missing termDetails, termPeriod or month count also gives false.
        return termDetails?.termPeriod?.termPeriodMonths?.let {
            it.toInt() < 12
        } ?: false
    }

    companion object
}
