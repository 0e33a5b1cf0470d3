/*
 * Shows one credit card account's statement figures, account details, card lock switches, card
 * type rows, offers and close tile, and loads its data through two requests whose replies arrive
 * by broadcast. onViewCreated registers receivers tied to the view lifecycle and then sends an
 * account information request and a card access request. Each receiver stores its payload and
 * clears its in-flight flag, and the receivers call updateView only once both flags are clear and
 * no error is showing; updateView then binds every tile from accountInfoResponse, cardAccesses and
 * the selected account. Hold switches send add or remove lock requests, and holdActionStatus,
 * pendingHoldState and holdRow record the request in flight so the temp lock receiver and onResume
 * can settle the switch. Close account and credit limit taps send eligibility requests whose
 * replies decide which screen opens, and loadingDialog holds the progress dialog shown last so one
 * dismissal path can close it.
 */
package au.com.brirenix.mobile.components.account

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.activity.ManageAccountContactUsActivity
import au.com.brirenix.mobile.activity.ManageCreditLimitActivity
import au.com.brirenix.mobile.activity.creditCards.CreditCardCloseInformationActivity
import au.com.brirenix.mobile.activity.instalmentLoanPlan.InstalmentLoanProgressActivity
import au.com.brirenix.mobile.activity.offers.OffersActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.NavigationHost
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.domain.objects.Account
import au.com.brirenix.mobile.receivers.NoOpActivityReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import accounts.OneClickAction
import accounts.SimpleNamed
import accounts.UserContext
import analytics.AnalyticsTracker
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.CreditCardAccountInfoBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.createParcelableBundle
import app.ui.ext.setClickAction
import app.features.FeatureFlag
import list.FabScrollListener
import app.activity.BaseNavigator
import app.base.RequestDispatcher
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.NetworkRequestParams
import app.base.SilentDeliveryHandler
import payments.AccountInfo
import payments.DigitalCard
import payments.Payment2
import app.request.AccountInformationRequest
import app.request.AddTempLockRequest
import app.request.CardAccessRequest
import app.request.CreditCardCloseEligibilityRequest
import app.request.CreditLimitEligibilityRequest
import app.request.RemoveTempLockRequest
import app.request.TempLockRequest
import app.response.AccountAccessResult
import app.response.AccountLimits
import app.response.AccountSummary
import app.response.CloseAllowance
import app.util.FeatureToggles
import app.util.FormatUtils
import app.util.PreferencesHelper
import app.util.SpeechFormatter
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.math.BigDecimal
import java.util.Date
import org.json.JSONObject

class CreditCardAccountInfoFragment : AppNavFragment(), NavigationHost, SimpleNamed {

    /**
     * Holds the hold-state enum and the factory. The GUID given to newInstance is stored under
     * "accountGuid", which is the key selectedAccount reads to find its account.
     */
    companion object FACTORY {

        /**
         * Records which lock request, if any, is in flight. toggleHold sets it; the temp lock
         * receiver reads it to pick the analytics event or the reverted switch state and then
         * resets it to NONE. It is saved across recreation so onResume can show the updating
         * dialog again.
         */
        enum class HoldActionStatus {
            NONE,
            HOLD_ADD_IN_PROGRESS,
            HOLD_REMOVE_IN_PROGRESS,
        }

        /**
         * @param selectedAccountGuid the AccountGUID of the account being viewed
         * @return an instance of the [CreditCardAccountInfoFragment]
         */
        fun newInstance(selectedAccountGuid: String?): CreditCardAccountInfoFragment {
            val bundle = Bundle()
            // A null GUID is stored as null, and selectedAccount then passes null to
            // findAccountByGuid.
            bundle.putString("accountGuid", selectedAccountGuid)
            val fragment = CreditCardAccountInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Restored in onCreateView from "HoldActionInProgress" and written back in
     * onSaveInstanceState.
     */
    private var holdActionStatus: HoldActionStatus = HoldActionStatus.NONE
    /**
     * These are set to true as each data request is sent and cleared by the receivers, and
     * requestAccountInfoIfNeeded renders only when both are false. isCardDetailsRequested follows
     * the AccountInformationRequest and isAccountLimitsRequested follows the CardAccessRequest.
     */
    private var isCardDetailsRequested: Boolean = false
    private var isAccountLimitsRequested: Boolean = false
    private lateinit var binding: CreditCardAccountInfoBinding
    private val analytics = AnalyticsTracker.getInstance()
    /**
     * Registered in a property initializer because the Activity Result API needs registration
     * before the fragment is created. On any result from the credit limit screens it rebinds all
     * tiles from the data already held, without fetching again.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { updateView() }

    /**
     * The latest successful payloads; a failed reply leaves the previous value in place.
     * accountInfoResponse also survives recreation through the saved state, but cardAccesses does
     * not.
     */
    private var accountInfoResponse: AccountSummary? = null
    private var cardAccesses: AccountAccessResult? = null
    /**
     * The progress dialog shown last. The temp lock and credit limit receivers and onPause close
     * it through dismissDialog.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    /**
     * The row whose switch started the latest lock request. It is kept so the temp lock receiver
     * and onResume can set that switch after the reply.
     */
    private var holdRow: CampfireTileLabelRow? = null
    private var fabScrollListener: FabScrollListener? = null
    /**
     * The switch state that onResume restores: the opposite of what the user just asked for. It is
     * set before the lock request is sent and cleared when the request succeeds or once onResume
     * has applied it.
     */
    private var pendingHoldState: Boolean? = null

    /**
     * Looked up again from the shared user summary on every read, so it reflects whichever summary
     * UserContext holds now and may be null.
     */
    private val selectedAccount: Account?
        get() {
            val userSummary = UserContext.getInstance().userSummary
            return userSummary.findAccountByGuid(arguments?.getString("accountGuid"))
        }

    /**
     * Sends an add lock request (isHoldRequired true) or a remove lock request for one card, then
     * shows a non-cancelable progress dialog tied to the request's action name. holdRow is
     * recorded before the key check, so a null key updates holdRow but sends nothing and shows no
     * dialog. Example: turning a switch on with key K sends AddTempLockRequest(K), sets
     * pendingHoldState to false and the status to HOLD_ADD_IN_PROGRESS, and shows the adding hold
     * message.
     */
    private fun toggleHold(label: CampfireTileLabelRow, key: String?, isHoldRequired: Boolean) {
        val context: Context = this.context ?: return

        holdRow = label

        if (key == null) {
            return
        }

        val request: TempLockRequest

        if (isHoldRequired) {
            request = AddTempLockRequest(key)
            pendingHoldState = false
            holdActionStatus = HoldActionStatus.HOLD_ADD_IN_PROGRESS
        } else {
            request = RemoveTempLockRequest(key)
            pendingHoldState = true
            holdActionStatus = HoldActionStatus.HOLD_REMOVE_IN_PROGRESS
        }
        RequestDispatcher.forScreen(logTag).send(context, request)

        // The message is chosen from the status set just above, so this step must follow the
        // branch.
        val message: String = if (holdActionStatus == HoldActionStatus.HOLD_ADD_IN_PROGRESS) {
            getString(R.string.account_information_adding_hold)
        } else {
            getString(R.string.account_information_removing_hold)
        }

        this.context?.let { ctx ->
            val builder = ReceiverProgressDialogBuilder(ctx)
            builder.addAction(message, request.actionName)
            builder.setCancelableFlag(false)
            builder.create()
            builder.show()
            loadingDialog = builder
        }
    }

    /**
     * Wires the pay button on the balance plus instalment row. bindBalanceRow calls it only for an
     * amount above zero.
     */
    private fun bindBalancePayButton(advancedBalance: BigDecimal) {
        val payBalancePlusInstalmentButton = binding.statementBalanceAndMonthlyEasyInstallment.buttonAccessory
        if (payBalancePlusInstalmentButton != null) {
            payBalancePlusInstalmentButton.setContentDescription(
                getString(R.string.credit_card_account_info_statement_details_balance_and_monthly_easy_instalment_pay_button_content_description))
            val payDescription = getString(R.string.internal_transfer_bal_plus_instalment_description)
            setPayButtonListener(
                payBalancePlusInstalmentButton,
                advancedBalance,
                payDescription,
                OneClickAction.ONE_CLICK_CC_STATEMENT_BAL_PLUS_EASY_INSTALMENT)
        }
    }

    /**
     * Wires the pay button on the minimum plus instalment row. bindMinimumAmountRow calls it only
     * for an amount above zero.
     */
    private fun bindMinimumAmountPayButton(minimumAmount: BigDecimal) {
        val payEasyInstalmentButton = binding.statementMinimumAmountAndMonthlyEasyInstallment.buttonAccessory
        if (payEasyInstalmentButton != null) {
            payEasyInstalmentButton.setContentDescription(
                getString(R.string.credit_card_account_info_statement_details_minimum_amount_and_monthly_easy_instalment_pay_content_description))
            val easyInstalmentDesc = getString(R.string.internal_transfer_min_bal_plus_instalment)
            setPayButtonListener(payEasyInstalmentButton, minimumAmount, easyInstalmentDesc, OneClickAction.ONE_CLICK_CC_MIN_BAL_PLUS_EASY_INSTALMENT)
        }
    }

    /**
     * Wires the pay button on the minimum payment row. bindMinimumPaymentRow calls it only when
     * the amount is above zero and the user has multiple accounts.
     */
    private fun bindMinimumPayButton(minimumAmount: BigDecimal) {
        val payMinimum = binding.statementMinimumAmount.buttonAccessory
        if (payMinimum != null) {
            payMinimum.setContentDescription(
                getString(R.string.credit_card_account_info_statement_details_minimum_amount_pay_content_description))
            val payDescription = getString(R.string.internal_transfer_min_amount_description)
            setPayButtonListener(
                payMinimum,
                minimumAmount,
                payDescription,
                OneClickAction.ONE_CLICK_CC_MIN_BAL)
        }
    }

    /**
     * Called only for a negative statement balance. The sign is dropped so the payment is for the
     * amount owed; for example, a balance of -250.00 prefills a payment of 250.00.
     */
    private fun bindStatementBalancePayButton(lastStatementBalance: BigDecimal) {
        val paymentButton = binding.statementBalance.buttonAccessory
        if (paymentButton != null) {
            paymentButton.setContentDescription(getString(R.string.credit_card_account_info_statement_details_statement_balance_pay_content_description))
            val amount: BigDecimal = lastStatementBalance.abs()
            val payDescription = getString(R.string.internal_transfer_statement_bal_description)
            setPayButtonListener(
                paymentButton,
                amount,
                payDescription,
                OneClickAction.ONE_CLICK_CC_STATEMENT_BAL)

        }
    }

    /**
     * Each tap builds a new payment from the selected account with the fixed amount and
     * description and stores it as the current payment in UserContext. It then opens payments
     * while a context is attached and records which entry point was used. The amount is captured
     * when the row is bound, so a tap pays the amount from the last bind.
     */
    private fun setPayButtonListener(
        paymentButton: Button,
        amount: BigDecimal,
        desc: String,
        trackingEvent: OneClickAction) {
        paymentButton.setOnClickListener {
            val payment = Payment2()
            payment.fromAccount = selectedAccount
            payment.amount = amount
            payment.toPaymentDescription = desc
            payment.fromPaymentDescription = desc
            UserContext.getInstance().setCurrentPayment(payment)
            context?.let { BaseNavigator.get(it).openPayments() }
            analytics.trackPaymentEntryPoint(trackingEvent)
        }
    }

    /**
     * Shows the offers tile, the instalment progress entry and the all-offers entry with no
     * condition. Each updateView call sets their click actions again.
     */
    private fun bindOfferTiles() {
        binding.specialOfferTile.visibility = View.VISIBLE
        // Binding EasyInstalment offer
        val progTile = binding.creditCardAccountInfoTrackEasyInstalment
        progTile.visibility = View.VISIBLE
        progTile.setClickAction {
            // With the split-screen flag on, the navigator opens offer progress with the account
            // in a parcelable bundle; otherwise InstalmentLoanProgressActivity is started directly
            // with extras.
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_offer_progress_split_screen)) {
                val args: Bundle = createParcelableBundle("selectedAccount",
                    selectedAccount)
                BaseNavigator.getOrCreateForFragment(this@CreditCardAccountInfoFragment, args)
                    .openOfferProgress()
            } else {
                val intent = Intent(context, InstalmentLoanProgressActivity::class.java)
                intent.run {
                    putExtra("selectedAccount", selectedAccount)
                    val accountAvailableBalance: BigDecimal? = selectedAccount?.accountAvailableBalance
                    // compareTo == 1 means strictly greater. An available balance of 10000.01
                    // gives true, while exactly 10000 or a null balance gives false.
                    val emptyPlansList = (accountAvailableBalance != null
                        && accountAvailableBalance.compareTo(BigDecimal.valueOf(10000)) == 1)
                    putExtra("emptyPlansList",
                        emptyPlansList)
                    startActivity(this)
                }
            }
        }

        // Binding TileAllOffers tile
        binding.creditCardAccountInfoViewAllOffer.visibility = View.VISIBLE
        binding.creditCardAccountInfoViewAllOffer.setClickAction {
            startActivity(Intent(context, OffersActivity::class.java))
        }
    }

    /**
     * Binds the balance plus monthly instalment row only when the summary has that figure;
     * otherwise the row is left as it was. bindCreditCardRows calls it only when the account has
     * instalment loans. Example: 0.00 hides the pay button, while 120.50 wires the button to pay
     * 120.50.
     */
    private fun bindBalanceRow() {
        val balanceRow: CampfireTileLabelRow = this.binding.statementBalanceAndMonthlyEasyInstallment
        val balancePlusInstalment: BigDecimal? = accountInfoResponse?.balancePlusMonthlyInstalment
        if (balancePlusInstalment != null) {
            balanceRow.title = FormatUtils.formatCurrency(balancePlusInstalment)
            balanceRow.contentDescription = SpeechFormatter.formatAmount(balancePlusInstalment)
            balanceRow.visibility = View.VISIBLE
            val target: ImageView? = balanceRow.buttonAccessoryInfoSecondaryButton
            if (target != null) {
                target.visibility = View.VISIBLE
                target.setContentDescription(
                    getString(R.string.credit_card_account_info_statement_details_balance_and_monthly_easy_instalment_info_content_description))
                target.setClickAction {
                    val informationMessage = getString(R.string.credit_card_account_info_statement_details_balance_and_monthly_easy_instalment_dialog_information)
                    val okButton = getString(R.string.generic_button_ok)
                    // A one-button dialog with no title that only explains the figure. It is shown
                    // on the child fragment manager, so it belongs to this fragment.
                    val dialog = CampfireDialogFragment(null, informationMessage, okButton)
                    dialog.show(childFragmentManager, logTag)
                }
            }
            if (balancePlusInstalment.compareTo(BigDecimal.ZERO) > 0) {
                bindBalancePayButton(balancePlusInstalment)
            } else {
                balanceRow.accessoryView.buttonAccessory?.visibility =
                    View.GONE
            }
            binding.statementBalanceAndMonthlyEasyInstallment.visibility = View.VISIBLE
        }
    }

    /**
     * Binds the minimum payment row whenever the summary has a minimum figure, with or without
     * instalment loans; hasInstalmentLoans only decides whether the info button appears. Example:
     * a single-account user owing 40.00 gets no pay button, while a multi-account user owing 40.00
     * gets one that pays 40.00.
     */
    private fun bindMinimumPaymentRow(hasInstalmentLoans: Boolean?) {
        val minimumAmountRow: CampfireTileLabelRow = binding.statementMinimumAmount
        val minimumPaymentRequired: BigDecimal? = accountInfoResponse?.minimumPaymentRequired
        if (minimumPaymentRequired != null) {
            minimumAmountRow.title = FormatUtils.formatCurrency(minimumPaymentRequired)
            minimumAmountRow.contentDescription = SpeechFormatter.formatAmount(minimumPaymentRequired)
            minimumAmountRow.visibility = View.VISIBLE

            // The info button is only shown when instalment loans are present
            if (hasInstalmentLoans == true) {
                val infoBtn = minimumAmountRow.buttonAccessoryInfoSecondaryButton
                if (infoBtn != null) {
                    infoBtn.visibility = View.VISIBLE
                    infoBtn.setContentDescription(
                        getString(R.string.credit_card_account_info_statement_details_minimum_amount_info_content_description))
                    infoBtn.setClickAction {
                        val informationMessage = getString(R.string.credit_card_account_info_statement_details_minimum_amount_dialog_information)
                        val okButton = getString(R.string.generic_button_ok)
                        val dialog = CampfireDialogFragment(null, informationMessage, okButton)
                        dialog.show(childFragmentManager, logTag)
                    }
                }
            }
            // Show the pay button only if the user has multiple accounts
            // and the amount is greater than zero
            if (UserContext.getInstance().userSummary.hasMultipleAccounts() && minimumPaymentRequired.compareTo(
                    BigDecimal.ZERO) > 0) {
                bindMinimumPayButton(minimumPaymentRequired)
            } else {
                minimumAmountRow.accessoryView.buttonAccessory?.visibility =
                    View.GONE
            }
            binding.statementMinimumAmount.visibility = View.VISIBLE
        }
    }

    /**
     * Same pattern as bindBalanceRow, applied to the minimum amount plus monthly instalment. It is
     * called only when the account has instalment loans.
     */
    private fun bindMinimumAmountRow() {
        val minimumAmountRow: CampfireTileLabelRow = binding.statementMinimumAmountAndMonthlyEasyInstallment
        val minimumAmountPlusInstalment: BigDecimal? = accountInfoResponse?.minimumAmountPlusMonthlyInstalment
        if (minimumAmountPlusInstalment != null) {
            minimumAmountRow.title = FormatUtils.formatCurrency(minimumAmountPlusInstalment)
            minimumAmountRow.contentDescription = SpeechFormatter.formatAmount(minimumAmountPlusInstalment)
            minimumAmountRow.visibility = View.VISIBLE
            val target: ImageView? = minimumAmountRow.buttonAccessoryInfoSecondaryButton
            if (target != null) {
                target.visibility = View.VISIBLE
                target.setContentDescription(
                    getString(R.string.credit_card_account_info_statement_details_minimum_amount_and_monthly_easy_instalment_info_content_description))
                target.setClickAction {
                    val informationMessage =
                        getString(R.string.credit_card_account_info_statement_details_minimum_amount_and_monthly_easy_instalment_dialog_information)
                    val okButton = getString(R.string.generic_button_ok)
                    val dialog = CampfireDialogFragment(null, informationMessage, okButton)
                    dialog.show(childFragmentManager, logTag)
                }
            }
            if (minimumAmountPlusInstalment.compareTo(BigDecimal.ZERO) > 0) {
                bindMinimumAmountPayButton(minimumAmountPlusInstalment)
            } else {
                minimumAmountRow.accessoryView.buttonAccessory?.visibility =
                    View.GONE
            }
            binding.statementMinimumAmountAndMonthlyEasyInstallment.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the last statement balance. The pay button appears only for a user with multiple
     * accounts and a negative balance, which is the sign bindStatementBalancePayButton turns into
     * an amount to pay. A zero or positive balance hides the button.
     */
    private fun bindStatementBalanceRow() {
        val statementBalanceRow: CampfireTileLabelRow = binding.statementBalance
        val statementBalance: BigDecimal? = accountInfoResponse?.getLastStatementBalance()
        if (statementBalance != null) {
            statementBalanceRow.title = FormatUtils.formatCurrency(statementBalance)
            statementBalanceRow.contentDescription = SpeechFormatter.formatAmount(statementBalance)
            statementBalanceRow.visibility = View.VISIBLE

            if (UserContext.getInstance().userSummary.hasMultipleAccounts() && statementBalance.compareTo(BigDecimal.ZERO) < 0) {
                bindStatementBalancePayButton(statementBalance)
            } else {
                statementBalanceRow.accessoryView.buttonAccessory?.visibility =
                    View.GONE
            }
            binding.statementBalance.visibility = View.VISIBLE
        }
    }

    /**
     * Leaves the row hidden when the summary or its issued date is missing. The date is formatted
     * as day, short month and two-digit year.
     */
    private fun bindStatementDateRow() {
        val statementDateTile: CampfireTileLabelRow = binding.statementDate
        val statementIssuded: Date? = accountInfoResponse?.statementIssuedDate
        if (statementIssuded != null) {
            statementDateTile.title = FormatUtils.formatDate(statementIssuded, "dd MMM yy")
            statementDateTile.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the statement date row, this row is always shown. It gets the formatted due date when
     * one exists and the not-available text otherwise.
     */
    private fun bindPaymentDueDateRow() {
        val paymentDueDateTile: CampfireTileLabelRow = binding.statementPaymentDue
        val paymentDueDate: Date? = accountInfoResponse?.paymentDueDate
        if (paymentDueDate != null) {
            paymentDueDateTile.title = FormatUtils.formatDate(paymentDueDate, "dd MMM yy")
        }

        paymentDueDateTile.visibility = View.VISIBLE
        if (accountInfoResponse?.paymentDueDate == null) {
            paymentDueDateTile.title = getString(R.string.account_information_na)
        }
    }

    /**
     * Chooses which statement rows appear from hasInstalmentLoans. When it is true, the balance
     * plus instalment and minimum plus instalment rows appear; when it is false or null, the
     * statement balance row appears instead. The minimum payment row is bound in both cases, and
     * the statement details tile is always made visible.
     */
    private fun bindCreditCardRows() {
        val hasInstalmentLoans: Boolean? = accountInfoResponse?.hasInstalmentLoans()

        bindStatementDateRow()
        bindPaymentDueDateRow()

        if (hasInstalmentLoans == true) {
            bindBalanceRow()
            bindMinimumAmountRow()
        }
        // Minimum Payment Row
        bindMinimumPaymentRow(hasInstalmentLoans)

        // The Statement Balance Row is only shown when there are no instalment loans
        if ((accountInfoResponse?.getLastStatementBalance() != null)) {
            if (hasInstalmentLoans != true) {
                bindStatementBalanceRow()
            }
        }

        binding.statementDetailsTile.visibility = View.VISIBLE
    }

    /**
     * Fills the nickname and total limit rows from the selected account. The account details tile
     * becomes visible as soon as either value exists and otherwise keeps its current visibility.
     * onResume calls this again, which re-reads the selected account each time.
     */
    private fun bindAccountRows() {
        // Bind the account name
        val nameRow: CampfireTileLabelRow = binding.accountName
        val currentAccount: Account? = selectedAccount
        if (currentAccount != null) {
            val name = currentAccount.accountNickName
            if (name != null) {
                nameRow.title = name
                nameRow.visibility = View.VISIBLE
                binding.accountDetailsTile.visibility = View.VISIBLE
            }
        }

        // Bind the credit limit
        val limitRow: CampfireTileLabelRow = binding.limit
        val limitAccount: Account? = selectedAccount
        if (limitAccount != null) {
            val limit: BigDecimal? = limitAccount.accountTotalLimit
            if (limit != null) {
                limitRow.title = FormatUtils.formatCurrency(limit)
                limitRow.visibility = View.VISIBLE
                binding.accountDetailsTile.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The name row accessory opens card details. The limit row accessory starts the credit limit
     * eligibility check through fetchCardAccesses. Tapping the error view retries both data
     * requests.
     */
    private fun setupClickListeners() {
        val nameRowButton = binding.accountName.buttonAccessory
        if (nameRowButton != null) {
            nameRowButton.setClickAction {
                openCardDetails()
            }
        }

        val limitRowButton = binding.limit.buttonAccessory
        if (limitRowButton != null) {
            limitRowButton.setClickAction {
                fetchCardAccesses()
            }
        }

        binding.creditCardAccountInfoError.setClickAction {
            requestDataIfViewReady()
        }
    }

    /**
     * Rebuilds the card lock tile from cardAccesses, clearing it first so repeated updateView
     * calls do not stack duplicate rows. The tile is made visible only when at least one access
     * exists.
     */
    private fun bindAccessRows() {
        val context = this.context ?: return
        binding.cardLockTile.clearContent()
        val accesses = cardAccesses?.accountAccesses
        if (accesses != null && accesses.isNotEmpty()) {
            for (access: AccountInfo in accesses) {
                val label = CampfireTileLabelRow(context)
                // Icon precedence: a payment ring comes first, then a credit card with a device
                // model, then a plain card for everything else.
                val cardType: Int = if (access.isPaymentRing) {
                    R.drawable.picto_ui_haloring_32
                } else if ((access.accessDeviceModel != null && access.isCreditCard)) {
                    R.drawable.picto_ui_ringcard_32
                } else {
                    R.drawable.picto_ui_card_32
                }
                label.iconId = cardType
                label.label = FormatUtils.maskCardNumber(access.identificationNumber)
                label.title = access.accessTypeDescription
                getContentNotes(access)?.let { label.content = it }
                label.accessory = CampfireTileAccessoryType.SWITCH
                // The switch is enabled only when the hold is modifiable, and it starts at the
                // hold state reported by the server, set without going through the change listener
                // below.
                label.switchAccessory?.setEnabled(access.isHoldModifiable)
                label.switchAccessory?.setCheckedIgnoringListener(access.isHasHold)
                val switchAccessory = label.switchAccessory
                if (switchAccessory != null) {
                    // The switch is disabled before anything else, so a second toggle cannot begin
                    // while a confirmation or lock request is pending. Turning it on asks for
                    // confirmation first; turning it off sends the remove request at once.
                    switchAccessory.setOnCheckedChangeListener { buttonView, isChecked ->
                        label.switchAccessory?.setEnabled(false)
                        if (isChecked) {
                            val addHoldMessage: String
                            // Message precedence: a consolidated credit card first, then a credit
                            // card whose user is not the primary cardholder, then any other credit
                            // card, then non-credit cards.
                            if (access.isCreditCard && access.isConsolidated) {
                                addHoldMessage = getString(R.string.account_information_consolidated_cc_add_hold_message)
                            } else if (access.isCreditCard && !access.isPrimaryCardholder) {
                                addHoldMessage = getString(R.string.account_information_cc_add_hold_message_ach)
                            } else if (access.isCreditCard) {
                                addHoldMessage = getString(R.string.account_information_cc_add_hold_message)
                            } else {
                                addHoldMessage = getString(R.string.account_information_debit_add_hold_message)
                            }
                            // Only the confirm button sends the lock request. The switch stays
                            // disabled until the temp lock reply or onResume settles it.
                            val okClickListener = DialogInterface.OnClickListener { _, _ ->
                                toggleHold(label, access.accessKey, true)
                            }
                            // Cancelling undoes the local toggle: the switch is re-enabled and
                            // turned back off without sending any request.
                            val cancelClickListener = DialogInterface.OnClickListener { _, _ ->
                                label.switchAccessory?.isEnabled = true
                                label.switchAccessory?.setCheckedIgnoringListener(false)
                            }
                            val dialog = CampfireDialogFragment(
                                getString(R.string.account_information_add_hold_title),
                                addHoldMessage,
                                getString(R.string.account_information_hold_alert_lock_button),
                                getString(R.string.generic_message_canceltext),
                                okClickListener,
                                cancelClickListener)
                            dialog.show(childFragmentManager,
                                CampfireTileLabelRow::class.java.simpleName)
                        } else {
                            toggleHold(label, access.accessKey, false)
                        }
                    }
                }
                binding.cardLockTile.addChildRow(label)
            }
            binding.cardLockTile.visibility = View.VISIBLE
        }
    }

    /**
     * Combines the notes shown under a card row. Example: a credit card with a device model and
     * the hold blurb "X" gives the wearable blurb and "X" separated by a blank line. With neither
     * note the result is null, and the row's content is left unset.
     */
    private fun getContentNotes(access: AccountInfo): String? {
        val noteList = mutableListOf<String>()
        if (access.accessDeviceModel != null && access.isCreditCard) {
            noteList.add(getString(R.string.wearable_linked_account_blurb))
        }

        val holdBlurb = access.holdBlurb
        // Blank blurbs, such as one made only of spaces, are skipped so they add no empty
        // paragraph.
        if (holdBlurb != null && !holdBlurb.isBlank()) {
            noteList.add(holdBlurb)
        }
        return if (noteList.isNotEmpty()) noteList.joinToString("\n\n") else null
    }

    /**
     * Rebuilds the card type tile, but only when the feature flag is on and the account is a
     * credit card. It uses the same icon rules as the lock rows. The tile is made visible for any
     * such account, even when no accesses were loaded.
     */
    private fun bindCreditCardTypeRows() {
        val context = this.context ?: return
        binding.creditCardTypeTile.clearContent()
        // Credit card type switch rows, only for credit card accounts
        if (FeatureToggles.getInstance()
                .isEnabled(FeatureFlag.feature_enable_credit_card_contract_variation)
        ) {
            val account: Account? = selectedAccount
            if (account != null && account.isCreditCard) {
                val accesses = cardAccesses?.accountAccesses
                if (accesses != null && accesses.isNotEmpty()) {
                    for (access: AccountInfo in accesses) {
                        val label = CampfireTileLabelRow(context)
                        val cardType: Int = if (access.isPaymentRing) {
                            R.drawable.picto_ui_haloring_32
                        } else if ((access.accessDeviceModel != null && access.isCreditCard)) {
                            R.drawable.picto_ui_ringcard_32
                        } else {
                            R.drawable.picto_ui_card_32
                        }
                        label.iconId = cardType
                        label.title = access.accessTypeDescription
                        label.buttonAccessoryText = label.getResources().getString(R.string.credit_card_type_switch)
                        label.accessory = CampfireTileAccessoryType.SECONDARYBUTTON
                        label.buttonAccessory?.setClickAction {
                            // The card type switch screen gets this fragment's own arguments, so
                            // it receives the same "accountGuid".
                            BaseNavigator.getOrCreate(label.getContext(), arguments).openCreditCardTypeSwitch()
                        }
                        binding.creditCardTypeTile.addChildRow(label)
                    }
                }
                binding.creditCardTypeTile.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The pay FAB lives in the hosting activity's layout, so it is looked up there. When the
     * activity has no such view, no listener is attached and fabScrollListener stays null.
     */
    private fun attachScrollListener() {
        val fab: ExtendedFloatingActionButton? = activity?.findViewById(R.id.btnAccountDetailsPayFab)
        val scrollView = binding.scrollView
        if (fab != null) {
            val listener = FabScrollListener(fab, scrollView)
            fabScrollListener = listener
            scrollView.viewTreeObserver?.addOnScrollChangedListener(listener)
        }
    }

    /**
     * Shown only when the feature flag is on and UserContext reports a matched primary PAN. The
     * chevron reads "on" for any non-empty preference stored under "CurrencyConversion-" plus the
     * account GUID and "off" for an empty one; it is set to null when no account is selected.
     */
    private fun setupMultiCurrencyConversionTile() {
        if ((FeatureToggles.getInstance()
                .isEnabled(FeatureFlag.feature_currency_conversion)
                && UserContext.getInstance().isPrimaryPanMatched)
        ) {
            binding.currencyConversionTile.visibility = View.VISIBLE
            val currencyConversionRow = binding.currencyConversionRow
            var chevronText: String? = null
            val account = selectedAccount
            if (account != null) {
                val currencyConversionStatus = PreferencesHelper.getPreference("CurrencyConversion-" + account.accountGUID)
                chevronText = currencyConversionStatus.isNotEmpty()
                    .let { if (it) getString(R.string.generic_message_ontext) else getString(R.string.generic_message_offtext) }
            }
            currencyConversionRow.chevronText = chevronText
            currencyConversionRow.setClickAction {
                BaseNavigator.getOrCreate(currencyConversionRow.context, arguments)
                        .openCurrencyConversion()
            }
        }
    }

    /**
     * onResume uses this when a lock request is still in flight, for instance after recreation
     * restored holdActionStatus. Unlike the dialog in toggleHold, it is given only a message, not
     * the request's action name.
     */
    private fun showUpdatingHoldDialog() {
        val context: Context = this.context ?: return
        val updatingHoldDialogBuilder = ReceiverProgressDialogBuilder(context)
        updatingHoldDialogBuilder.addMessage(getString(R.string.account_information_updating_hold))
        updatingHoldDialogBuilder.setCancelableFlag(false)
        updatingHoldDialogBuilder.create()
        updatingHoldDialogBuilder.show()
        loadingDialog = updatingHoldDialogBuilder
    }

    /**
     * Binds every tile from the current fields. Calling it again after a result or a retry
     * refreshes the values, and the lock and card type tiles are cleared before they are rebuilt.
     */
    private fun updateView() {
        bindCreditCardRows()
        bindAccountRows()
        setupMultiCurrencyConversionTile()
        bindCreditCardTypeRows()
        bindAccessRows()
        bindOfferTiles()
        bindAccountTile()
    }

    /**
     * Does nothing when no dialog is held. Clearing the reference stops a later call from
     * dismissing the same builder again.
     */
    private fun dismissDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Ignores failed replies and replies without a payload, so no screen opens in those cases.
     */
    private fun handleCloseAccountResponse(response: ApiResponse<CloseAllowance>?) {

        if (response?.status?.isSuccess == true && response.payload != null) {
            // If payload contains valid data
            val payload: CloseAllowance? = response.payload
            val intent: Intent
            // Open the close information screen if the account can be closed
            if (payload?.closeAllowed == true) {
                intent = Intent(context, CreditCardCloseInformationActivity::class.java)
                    .putExtra("selectedAccount", selectedAccount)
                    .putExtra(CloseAllowance::class.java.canonicalName,
                        payload)
                // Or open contact us screen if eligibility request did not pass
            } else {
                intent = Intent(context, ManageAccountContactUsActivity::class.java)
                    .putExtra("trackingValue",
                        getString(R.string.analytics_close_your_account_contact_us))
                    .putExtra("trackingFeatureName",
                        getString(R.string.analytics_close_your_account_contact_us_call_us))
                    .putExtra("contactUsMessage",
                        payload?.warningMessage ?: "")
                    .putExtra("contactUsTitle",
                        getString(R.string.credit_card_close_information_activity_title))
                    .putExtra("contactUsHeader",
                        getString(R.string.credit_card_close_contact_activity_header))
            }
            // Started directly rather than through resultLauncher, so returning from either screen
            // does not rebind the tiles.
            startActivity(intent)
        }
    }

    /**
     * Under the campfire flag, an allowed decrease opens the credit limit graph in
     * CampfireModalActivity and returns early; anything else opens the navigator's contact screen
     * with the warning. Without the flag, the condition groups as (decrease allowed) or (increase
     * flag on and increase allowed). Example: a payload with decrease false and increase true
     * opens the contact us screen when the increase flag is off, and ManageCreditLimitActivity
     * when the flag is on.
     */
    private fun handleCreditLimitResponse(response: ApiResponse<AccountLimits>?) {
        // Only handle successful responses with a payload
        if (response?.status?.isSuccess == true && response.payload != null) {

            val payload: AccountLimits? = response.payload
            // FeatureFlag.feature_credit_limit_decrease_campfire switches to the campfire credit limit flow
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_credit_limit_decrease_campfire)) {
                if (payload != null) {
                    if (payload.isLimitDecreaseAllowed) {
                        // The extras tell CampfireModalActivity which navigation graph to load and
                        // which screen to start on.
                        val intent = Intent(context, CampfireModalActivity::class.java)
                            .putExtra("InjectYourNavGraphWithThisIntentExtra",
                                R.navigation.navigation_credit_limit_change)
                            .putExtra("SetAnOptionalStartingScreenHere",
                                R.id.manageCreditLimitFragment)
                            .putExtra("selectedAccount",
                                selectedAccount)
                            .putExtra(AccountLimits::class.java.canonicalName,
                                payload)
                        resultLauncher.launch(intent)
                        return
                    }
                    val creditLimitData = Bundle()
                    creditLimitData.putString("contactUsMessage", payload.warningMessage)
                    creditLimitData.putString("contactUsHeader", getString(R.string.manage_credit_limit_contact_us_header))
                    creditLimitData.putString("trackingValue", getString(R.string.analytics_change_credit_limit_contact_us))
                    creditLimitData.putString("trackingFeatureName", getString(R.string.analytics_change_credit_limit_call_us_feature_name))
                    BaseNavigator
                        .getOrCreateForFragment(this, creditLimitData)
                        .openCreditLimitContact()
                }
            } else {
                // Launch ManageCreditLimitActivity if a decrease is allowed, or an increase is allowed and feature_limit_increase is enabled.
                val isLimitIncreaseAllowed = (FeatureToggles.getInstance()
                    .isEnabled(FeatureFlag.feature_limit_increase)
                    && payload?.isLimitIncreaseAllowed == true)

                // Because && binds tighter than ||, this reads as (payload non-null and decrease
                // allowed) or isLimitIncreaseAllowed.
                if (payload != null && payload.isLimitDecreaseAllowed || isLimitIncreaseAllowed) {
                    // Open the ManageCreditLimitActivity if Request Passed
                    resultLauncher.launch(Intent(activity, ManageCreditLimitActivity::class.java)
                        .putExtra(AccountLimits::class.java.canonicalName, payload)
                        .putExtra("selectedAccount", selectedAccount))
                } else {
                    resultLauncher.launch(Intent(activity, ManageAccountContactUsActivity::class.java)
                        .putExtra("contactUsMessage", payload?.warningMessage)
                        .putExtra("contactUsTitle", getString(R.string.credit_limit_management_title))
                        .putExtra("trackingValue",
                            getString(R.string.analytics_change_credit_limit_contact_us))
                        .putExtra("trackingFeatureName",
                            getString(R.string.analytics_change_credit_limit_call_us_feature_name))
                        .putExtra("selectedAccount", selectedAccount))
                }
            }
        }
    }

    /**
     * Returns without registering anything when the view is gone, because viewLifecycleOwner may
     * only be read while a view exists.
     */
    private fun setupReceivers() {
        if (view == null) {
            return
        }
        // Receivers are bound to the view lifecycle, so none of them outlive it.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "AccountInformationRequest_CC") { _, intent ->
            isCardDetailsRequested = false

            // The account information reply. A success with a payload replaces
            // accountInfoResponse, and a success without a payload keeps the old summary. A
            // failure also clears the card access flag and shows the error view, so the later
            // requestAccountInfoIfNeeded call returns early and nothing is rendered until the user
            // retries.
            val response = intent?.getParcelableExtra<ApiResponse<AccountSummary>?>(
                "AccountInformationRequest_CC")
            if (response?.status?.isSuccess == true) {
                val newResponse: AccountSummary? = response.payload
                if (newResponse != null) {
                    accountInfoResponse = newResponse
                }
            } else {
                isAccountLimitsRequested = false
                showContentView()
                showErrorView()
            }

            // Example: if this reply arrives first, isAccountLimitsRequested is still true and
            // nothing is bound yet; the card access receiver's call then renders both.
            requestAccountInfoIfNeeded()
        }

        // Mirror of the account information receiver. It clears isAccountLimitsRequested on
        // arrival and stores the access list on success. On failure it also clears
        // isCardDetailsRequested and shows the error view.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "au.com.brirenix.mobile.actions.accessme!") { _, intent ->
            isAccountLimitsRequested = false
            val response = intent?.getParcelableExtra<ApiResponse<AccountAccessResult>?>(
                "au.com.brirenix.mobile.actions.accessme!")
            if (response?.status?.isSuccess == true) {
                val newResponse: AccountAccessResult? = response.payload
                if (newResponse != null) {
                    cardAccesses = newResponse
                }
            } else {
                isCardDetailsRequested = false
                showContentView()
                showErrorView()
            }

            requestAccountInfoIfNeeded()
        }

        // The temp lock reply closes the progress dialog first in every case. Success reloads both
        // data sets, which rebuilds the lock rows from the server's state, and records an
        // activated or deactivated event based on holdActionStatus. It also drops pendingHoldState
        // so onResume will not revert the switch.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "au.com.brirenix.mobile.actions.temp_lock") { _, intent ->
            dismissDialog()

            val responseTempLockRequest = intent?.getParcelableExtra<ApiResponse<*>?>(
                "au.com.brirenix.mobile.actions.temp_lock")

            if (responseTempLockRequest?.status?.isSuccess == true) {
                requestDataIfViewReady()
                if (holdActionStatus == HoldActionStatus.HOLD_ADD_IN_PROGRESS) {
                    val categoryValue = getString(R.string.site_cat_lock_card_feature)
                    analytics.trackFeatureActivated(categoryValue)
                }

                if (holdActionStatus == HoldActionStatus.HOLD_REMOVE_IN_PROGRESS) {
                    val categoryValue = getString(R.string.site_cat_lock_card_feature)
                    analytics.trackFeatureDeactivated(categoryValue)
                }
                pendingHoldState = null
            } else if (!(responseTempLockRequest?.status?.isStepUpRequired != false)) {
                // Revert the switch when the request failed without a step up
                holdRow?.switchAccessory?.setEnabled(true)
                // Reached only when the reply reports isStepUpRequired as exactly false; a null
                // status or a required step up leaves the switch untouched here, and onResume can
                // still restore it from pendingHoldState. When no request was recorded, the switch
                // is flipped back from its current state.
                holdRow?.switchAccessory?.setCheckedIgnoringListener(when (holdActionStatus) {
                    HoldActionStatus.HOLD_ADD_IN_PROGRESS -> false
                    HoldActionStatus.HOLD_REMOVE_IN_PROGRESS -> true
                    HoldActionStatus.NONE -> !(holdRow?.switchAccessory?.isChecked ?: false)
                })
            }

            // Reset after every reply, so a later resume shows no updating dialog.
            holdActionStatus = HoldActionStatus.NONE
        }

        // A reply without the extra is ignored; any other reply is passed to
        // handleCloseAccountResponse.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, CreditCardCloseEligibilityRequest.ACTION_NAME) { _, intent ->

            val response = intent?.getParcelableExtra<ApiResponse<CloseAllowance>?>(
                CreditCardCloseEligibilityRequest.ACTION_NAME)

            // Handles the response for specific account eligibility
            // If Credit Card can close open the CreditCardCloseInformationActivity
            // If not open the ManageAccountContactUsActivity
            if (response != null) {
                handleCloseAccountResponse(response)
            }
        }

        // Closes the loading dialog that fetchCardAccesses opened, then hands a non-null reply to
        // handleCreditLimitResponse.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "au.com.brirenix.mobile.actions.credit_limit_eligibility") { _, intent ->
            dismissDialog()

            val response = intent?.getParcelableExtra<ApiResponse<AccountLimits>?>(
                "au.com.brirenix.mobile.actions.credit_limit_eligibility")

            if (response != null) {
                handleCreditLimitResponse(response)
            }
        }
    }

    /**
     * Starts a full reload: it switches to the loading child, hides the error view and sends both
     * requests. Each request sets its in-flight flag only when a context is attached. Called on
     * first view creation, by the error view's retry and after a successful lock change.
     */
    private fun requestDataIfViewReady() {
        if (view == null) {
            return
        }

        showLoadingView()
        hideErrorView()
        requestCreditCardDetails()
        requestAccountLimits()
    }

    /**
     * Renders only when no request is in flight and the error view is hidden. The error check
     * keeps a half-failed load from binding partial data over the error view.
     */
    private fun requestAccountInfoIfNeeded() {
        if (isCardDetailsRequested || isAccountLimitsRequested) {
            return
        }

        if (binding.creditCardAccountInfoError.visibility == View.VISIBLE) {
            return
        }

        showContentView()
        updateView()
    }

    /**
     * Shows a non-cancelable loading dialog and sends a credit limit eligibility request for the
     * current customer and the selected account. The reply reaches the credit_limit_eligibility
     * receiver, which dismisses the dialog. Without an attached context, nothing happens.
     */
    private fun fetchCardAccesses() {
        val context: Context? = context
        // Start the dialog loader only if context is not null
        if (context != null) {
            val progress = ReceiverProgressDialogBuilder(context)
            progress.addMessage(getString(R.string.generic_message_loading))
            progress.setCancelableFlag(false)
            progress.create()
            progress.show()
            loadingDialog = progress
        }

        // Request the credit limit eligibility of the account
        if (context != null) {
            // Sends to Receiver.
            RequestDispatcher
                .forScreen(logTag)
                .send(context,
                    selectedAccount?.accountGUID?.let {
                        CreditLimitEligibilityRequest(UserContext.getInstance().userSummary.customerGuid, it)
                    })
        }
    }

    /**
     * Sends a card access request for the selected account, and its reply goes to the access
     * receiver, which clears isAccountLimitsRequested. The flag is set only after the context
     * check, so when there is no context nothing waits on it.
     */
    private fun requestAccountLimits() {
        val context: Context = this.context ?: return
        isAccountLimitsRequested = true
        val request: CardAccessRequest = CardAccessRequest(selectedAccount?.accountGUID, null)
        RequestDispatcher.forScreen(logTag).send(context, request)
    }

    /**
     * Asks for the credit card account information by the selected account's key. The reply goes
     * to the AccountInformationRequest_CC receiver, which clears isCardDetailsRequested.
     */
    private fun requestCreditCardDetails() {
        val context: Context = this.context ?: return
        isCardDetailsRequested = true
        val request: AccountInformationRequest = AccountInformationRequest(
            selectedAccount?.accountKey.toString(),
            AccountInformationRequest.AccountType.CREDIT_CARD)
        RequestDispatcher.forScreen(logTag).send(context, request)
    }

    /**
     * Passes the account number and nickname to the card details screen. When cardAccesses is not
     * loaded or has no primary cardholder's credit card, the screen opens without a DigitalCard.
     */
    private fun openCardDetails() {
        val data = Bundle()
        data.putString("accountNumber", selectedAccount?.accountNumber)
        data.putString("accountName", selectedAccount?.accountNickName)
        // The card's details screen reads its card (the access key it asks for) under DigitalCard's name.
        cardAccesses?.accountAccesses?.firstOrNull { it.isCreditCard && it.isPrimaryCardholder }?.let {
            data.putParcelable(DigitalCard::class.java.canonicalName,
                DigitalCard(JSONObject().put("AccessKey", it.accessKey).put("IsCreditCard", true)))
        }
        BaseNavigator.getOrCreate(requireContext(), data).openCardDetails()
    }

    /**
     * Shows the close account tile with the account nickname and number. A tap sends the close
     * eligibility request, using an empty GUID when no account is selected, and shows a loading
     * dialog tied to the request's action name; handleCloseAccountResponse decides what opens
     * next.
     */
    private fun bindAccountTile() {
        // Bind the account close tile
        val tileRow = binding.closeAccountRow
        tileRow.title = selectedAccount?.accountNickName
        tileRow.subtitle = selectedAccount?.accountNumber
        tileRow.setClickAction {
            // Prepare parameters to request eligibility for CC closure
            val customerGUID = UserContext.getInstance().userSummary.customerGuid
            val accountGUID = selectedAccount?.accountGUID.orEmpty()
            val request = CreditCardCloseEligibilityRequest(customerGUID, accountGUID)
            val context = this.context
            // Sends to Receiver.
            if (context != null) {
                RequestDispatcher.forScreen(logTag)
                    .send(context, request)

                // Displays progress dialog
                val progress = ReceiverProgressDialogBuilder(context)
                progress.addAction(getString(R.string.generic_message_loading), request.actionName)
                progress.setCancelableFlag(false)
                progress.create()
                progress.show()
                loadingDialog = progress
            }
        }
        binding.closeAccountTile.visibility = View.VISIBLE
    }

    private fun showErrorView() {
        binding.creditCardAccountInfoError.visibility = View.VISIBLE
    }

    private fun hideErrorView() {
        binding.creditCardAccountInfoError.visibility = View.GONE
    }

    /**
     * Child 0 of the switcher is the content and child 1 is the loading view. The error view is
     * toggled separately from the switcher.
     */
    private fun showContentView() {
        binding.switcher.displayedChild = 0
    }

    private fun showLoadingView() {
        binding.switcher.displayedChild = 1
    }

    /*
       Fragment methods
    */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // Restores the in-flight hold status and the last account summary. The card access list is
        // not saved; requestDataIfViewReady in onViewCreated fetches it again.
        binding = CreditCardAccountInfoBinding.inflate(inflater, container, false)
        if (savedInstanceState != null) {
            val savedHoldActionStatus = savedInstanceState.getSerializable("HoldActionInProgress")
            if (savedHoldActionStatus is HoldActionStatus) {
                holdActionStatus = savedHoldActionStatus
            }
            savedInstanceState.getParcelable<AccountSummary>("KEY_STORED_RESPONSE_CC")?.let {
                accountInfoResponse = it
            }
        }
        return binding.root
    }

    /**
     * The progress dialog is closed on pause. onResume opens an updating dialog again if a lock
     * request is still pending.
     */
    override fun onPause() {
        super.onPause()
        loadingDialog?.dismiss()
        loadingDialog = null
        dismissDialog()
    }

    /**
     * Example: the user turns a lock on, leaves and returns before the reply. pendingHoldState is
     * false, so the switch reads off again and is re-enabled, and because holdActionStatus is
     * still HOLD_ADD_IN_PROGRESS the updating dialog is shown.
     */
    override fun onResume() {
        super.onResume()
        pendingHoldState?.let {
            holdRow?.switchAccessory?.setCheckedIgnoringListener(it)
            holdRow?.switchAccessory?.setEnabled(true)
            pendingHoldState = null
        }
        if (holdActionStatus != HoldActionStatus.NONE) {
            showUpdatingHoldDialog()
        }
        // Refreshes the chevron even when the currency conversion tile is hidden, using the same
        // preference rule as setupMultiCurrencyConversionTile.
        val currencyConversionRow = binding.currencyConversionRow
        val account = selectedAccount
        if (account != null) {
            val currencyConversionStatus = PreferencesHelper.getPreference("CurrencyConversion-" + account.accountGUID)
            currencyConversionRow.chevronText = if (currencyConversionStatus.isNotEmpty()) getString(R.string.generic_message_ontext)
                else getString(R.string.generic_message_offtext)
        }
        bindAccountRows()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones onCreateView reads back.
        outState.putParcelable("KEY_STORED_RESPONSE_CC", accountInfoResponse)
        outState.putSerializable("HoldActionInProgress", holdActionStatus)
    }

    override fun onDestroyView() {
        // Clears fabScrollListener along with the view, so the next view gets a new listener from
        // attachScrollListener.
        fabScrollListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it)
        }
        fabScrollListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click listeners and receivers are set up before the first requests are sent, so every
        // reply has a receiver registered when it arrives.
        setupClickListeners()
        setupReceivers()
        attachScrollListener()
        requestDataIfViewReady()
    }

    /*
       AppNavFragment methods
    */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return SilentDeliveryHandler(activity)
    }

    /**
     * Uses stepUpBroadcastReceiver when it is non-null and a NoOpActivityReceiver otherwise.
     */
    override fun createStepUpBroadcastReceiver(activity: Activity, args: NetworkRequestParams<*>?): RollingKeyStepUpReceiver = stepUpBroadcastReceiver ?: NoOpActivityReceiver(activity)

    /*
       NavigationHost methods
    */
    override fun canGoBack(): Boolean {
        return false
    }

    override fun getCurrentFragment(): Fragment {
        return this
    }

    /**
     * Clears nothing; it only records the account management page view.
     */
    override fun clearBackStack() {
        AnalyticsTracker.getInstance().trackPage(
            BrirenixApplication.getContext().getString(R.string.site_cat_custom_account_manage)
        )
    }
}
