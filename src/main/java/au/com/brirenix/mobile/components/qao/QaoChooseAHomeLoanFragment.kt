/*
 * Shows the user's offset-eligible home loans as a single-choice list and passes the chosen loan
 * on to the next step. onViewCreated reads the user selection from the arguments and registers a
 * broadcast receiver. It then either sends the accounts request behind a blocking loading dialog
 * or rebuilds the rows from a response restored from saved state. A successful broadcast stores
 * the response and builds the radio rows, which also dismisses the dialog. Row clicks record
 * selectedAccount and enable the next button, and proceedWithSelection routes the user based on
 * that account.
 */
package au.com.brirenix.mobile.components.qao

import accounts.SimpleNamed
import accounts.UserContext
import app.account.OffsetEligibleAccount
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.BrirenixApplication
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.FinishActivityHandler
import app.base.RequestDispatcher
import app.binding.QaoChooseHomeLoanBinding
import html.StringUtils
import app.request.OffsetEligibleAccountsRequest
import app.response.OffsetEligibleAccounts
import app.ui.ReceiverProgressDialogBuilder
import app.util.FormatUtils
import app.util.SystemHelper
import java.math.RoundingMode

class QaoChooseAHomeLoanFragment : BaseFragment(), SimpleNamed, QaoUserSelectionAccess {

    companion object {
        private const val BUNDLE_REQUEST_IN_PROGRESS = "BUNDLE_REQUEST_IN_PROGRESS"
        private const val BUNDLE_RESPONSE = "BUNDLE_RESPONSE"
        /**
         * This string is both the receiver's action and the extra key the parcelled ApiResponse is
         * read from.
         */
        private const val OFFSET_ELIGIBLE_ACCOUNTS_ACTION = "au.com.brirenix.mobile.actions.offseteligibleaccountsrequest"
    }

    private lateinit var binding: QaoChooseHomeLoanBinding

    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    private var requestInProgress = false
    private var offsetResponse: OffsetEligibleAccounts? = null
    private var requestArgs: QaoUserSelection? = null

    /**
     * Not written to the saved bundle. When rows are rebuilt, equality with each account decides
     * which radio starts checked.
     */
    private var selectedAccount: OffsetEligibleAccount? = null

    /**
     * Unchecks the radio of every CampfireTileRow in the tile, then checks the given row and
     * stores rowData[index]. The index must come from the same list the rows were built from, or
     * the wrong account is stored or an IndexOutOfBounds is thrown.
     */
    private fun selectAccountRow(row: CampfireTileRow, rowData: List<OffsetEligibleAccount>,
                                 index: Int) {
        val rowContainer = binding.homeLoanTile.contentContainer ?: return

        (0 until rowContainer.childCount).mapNotNull { rowContainer.getChildAt(it) as? CampfireTileRow }.forEach { it.radioAccessory?.isChecked = false }

        row.radioAccessory?.isChecked = true
        selectedAccount = rowData[index]
    }

    /**
     * Builds the multi-line row body. For example, rate 5.125 with a nickname gives "Product Name
     * (5.12%)" plus a blank line, because HALF_DOWN rounds the tie down. Without a nickname the
     * title already shows the product description, so only the interest string is added. Balance,
     * offset percent and monthly fee lines always follow.
     */
    private fun formatRowContent(account: OffsetEligibleAccount): String {
        val interestRate = account.interestRate
        val nickname = account.nickname.takeUnless { it.isNullOrBlank() }

        var content = ""

        if (interestRate != null) {
            val formattedRate = interestRate.setScale(2, RoundingMode.HALF_DOWN).toString() + '%'

            content += if (nickname != null) {
                "${StringUtils.toTitleCase(account.productDescription)} ($formattedRate)\n\n"
            } else {
                getString(R.string.home_loan_cell_interest, "$formattedRate\n")
            }
        } else if (nickname != null) {
            content += "${StringUtils.toTitleCase(account.productDescription)}\n\n"
        }

        val textFormatter = FormatUtils
        content += getString(R.string.home_loan_cell_balance,
                textFormatter.formatCurrencyWithCents(account.balance)) + "\n"
        // The offset rate is rounded to a whole number, so 99.5 becomes 99 under HALF_DOWN.
        content += getString(R.string.home_loan_cell_offset_percent,
                account.offsetRate?.setScale(0, RoundingMode.HALF_DOWN))
        content += "\n" + getString(R.string.home_loan_cell_offset_fee,
                textFormatter.formatWholeDollarsPlain(account.monthlyOffsetFee))
        return content
    }

    /**
     * Clears the tile first so repeated calls, after a restore or a new response, don't stack
     * duplicate rows.
     */
    private fun populateAccountRows() {
        val context = context ?: return
        binding.homeLoanTile.clearContent()

        val accounts = offsetResponse?.offsetEligibleAccounts ?: return

        accounts.forEachIndexed { index, account ->
            val isSelected = selectedAccount == account
            val row = CampfireTileContentRow(context)
                    .apply {
                        // A null or blank nickname falls back to the product description.
                        title = account.nickname.takeUnless { it.isNullOrBlank() } ?: account.productDescription
                        iconId = R.drawable.picto_ui_home_32
                        content = formatRowContent(account)

                        accessory = CampfireTileAccessoryType.RADIO
                        // Set before the checked-change listener is attached, so restoring the
                        // check doesn't run selectAccountRow.
                        radioAccessory?.isChecked = isSelected

                        // Clicking the row checks its radio, enables the next button and records the selection.
                        val changeRadioState = {
                            radioAccessory?.isChecked = true
                            binding.nextButton.isEnabled = true
                            selectedAccount = account
                        }
                        setOnClickListener(DebouncedClickListener { changeRadioState() })

                        // When this radio becomes checked, the other rows are unchecked and this account is selected
                        radioAccessory?.setOnCheckedChangeListener { _, checked ->
                            if (checked) {
                                // Unchecking the other rows fires their listeners with checked
                                // false, which this branch ignores, so there is no recursion.
                                selectAccountRow(this, accounts, index)
                            }
                        }
                    }

            binding.homeLoanTile.addChildRow(row)
        }

        binding.homeLoanTile.visibility = View.VISIBLE
        // The dialog is dismissed only after all rows are added.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * The flag is set before sending so that onSaveInstanceState records a pending request if the
     * fragment is recreated before the broadcast arrives.
     */
    private fun requestOffsetAccounts() {
        requestInProgress = true
        showLoadingDialog()

        val customerGuid = UserContext.getInstance().userSummary.customerGuid
        OffsetEligibleAccountsRequest(customerGuid)
                .run {
                    RequestDispatcher.forScreen(simpleNameOf()).send(BrirenixApplication.appContext, this)
                }
    }

    /**
     * The receiver is bound to the view lifecycle, so it is unregistered with the view.
     * onViewCreated registers it before any request is sent, so the result isn't missed.
     */
    private fun registerOffsetReceiver() {
        val context = context ?: return
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context,
                OFFSET_ELIGIBLE_ACCOUNTS_ACTION,
                { _: Context?, intent: Intent? ->
                    requestInProgress = false
                    val response: ApiResponse<*>? = intent?.getParcelableExtra(OFFSET_ELIGIBLE_ACCOUNTS_ACTION)
                    // A missing response or data ends the handler here, leaving rows unbuilt.
                    val accounts = response?.data as OffsetEligibleAccounts? ?: return@LifecycleAwareBroadcastReceiver

                    // Only a success status stores the response and builds the rows, but any
                    // broadcast clears requestInProgress.
                    if (response?.status?.isSuccess == true) {
                        offsetResponse = accounts
                        populateAccountRows()
                    }
                })
    }

    private fun showLoadingDialog() {
        context?.let {
            // The dialog is non-cancelable, so the user waits for the rows. It is kept in
            // loadingDialog so populateAccountRows can dismiss it.
            loadingDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(getString(R.string.generic_message_loading), "HomeLoanEnquiryTypesRequest")
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is lateinit and assigned only here, so every other method relies on the view
        // having been created.
        binding = QaoChooseHomeLoanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BUNDLE_REQUEST_IN_PROGRESS, requestInProgress)
        // Saving the response lets a recreated fragment rebuild the list without a new request.
        outState.putParcelable(BUNDLE_RESPONSE, offsetResponse)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // May be null. The analytics call and the later copy then receive nulls.
        requestArgs = getUserSelection(arguments)

        AnalyticsTracker.getInstance().trackQaoState(
                getString(R.string.analytics_qao_choose_a_home_loan_page,
                        requestArgs?.product?.categoryAnalyticTitle,
                        requestArgs?.describeProducts()),
                requestArgs?.product?.analyticsTitle)

        registerOffsetReceiver()
        requestInProgress = savedInstanceState?.getBoolean(BUNDLE_REQUEST_IN_PROGRESS, false) ?: false
        offsetResponse = savedInstanceState?.getParcelable(BUNDLE_RESPONSE)

        // A request that was in flight is sent again with its loading dialog, since the earlier
        // request may not have survived, and the broadcast result ends it.
        if (requestInProgress) {
            requestOffsetAccounts()
        } else if (offsetResponse == null) {
            // No request pending and no saved response means first display, so the accounts are
            // fetched.
            requestOffsetAccounts()
        } else {
            // The saved response is rendered directly, with no network call and no loading dialog.
            populateAccountRows()
        }

        binding.homeLoanListHeader.iconView.setOnClickListener(DebouncedClickListener {
            SystemHelper(activity).showDialog(
                    null,
                    getString(R.string.qao_offset_choose_home_loan_tool_tip),
                    getString(R.string.generic_message_close),
                    null,
                    null,
                    null)
        })
        binding.nextButton.setOnClickListener(DebouncedClickListener { proceedWithSelection() })
        // Starts disabled unless a selection survived in this fragment instance. A row click
        // enables it.
        binding.nextButton.isEnabled = selectedAccount != null
    }

    private fun proceedWithSelection() {
        // This is an extra bullet proofing step to ensure that something is selected
        val selectedAccount = selectedAccount ?: return

        // A null link flag counts as not linked and sends the user to the cannot-continue screen.
        if (selectedAccount.isAccountLinkedToPan != true) {
            BaseNavigator.Factory.getOrCreateForFragment(this).navigateToCantContinueOnline()
        } else {
            val outBundle = Bundle()
            // Copies the incoming selection with the chosen loan added. If requestArgs is null,
            // null is put in the outgoing bundle.
            val requestArgs = requestArgs?.copy(homeLoan = selectedAccount)
            putUserSelection(outBundle, requestArgs)

            BaseNavigator.Factory.createWithArguments(this, outBundle).navigateToChooseType()
        }
    }

    /**
     * Service errors for this screen finish the hosting activity instead of only showing a dialog.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return FinishActivityHandler(activity)
    }
}
