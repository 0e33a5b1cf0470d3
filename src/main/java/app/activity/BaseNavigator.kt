package app.activity

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.campfire.nav.CampfireNavigator
import app.campfire.nav.NavigationDelegate
import app.campfire.nav.PaymentDetailsLauncher
import payments.DigitalCard

/**
 * Extends ContextWrapper so a navigator can be passed wherever a Context is expected. Every
 * Context call goes to the base it was constructed with.
 */
@Suppress("PropertyName")
abstract class BaseNavigator(base: Context) : ContextWrapper(base) {

    /**
     * Only the companion factories write this, and they overwrite it on every call, including with
     * null. Read it before the next factory call if the value matters.
     */
    var arguments: Bundle? = null
        private set

    /**
     * Every route below does nothing by default. Calling one the concrete navigator does not
     * override returns silently instead of failing, so override only the routes a navigator
     * supports.
     */
    open fun openMorePan() {}

    open fun openMorePayIds() {}

	open fun openManageCard(card: DigitalCard?) {}

    open fun openPaymentDetails() {}

	open fun routeToCampfire() {}

	open fun launchCampfireModal() {}

	open fun closeLinkHelper() {}

	open fun openMakePayment() {}

    open fun openDateOfBirthHelp() {}

    open fun openZenveDor() {}

    open fun openAppNav() {}

    open fun openOffers() {}

    open fun openOffersWithCloser() {}

    open fun openFenteTix() {}

    open fun openEStatementAccounts() {}

    open fun openStatementSettings() {}

    open fun openNotificationSettings() {}

    open fun openTaxInfo() {}

    open fun openPaymentLimit() {}

    open fun navigateToEasySaverOpenNewEasyTran() {}

    open fun navigateToConcessionCard() {}

    open fun navigateToPaymentLimitFriction() {}

    open fun navigateToApplicantDetails() {}

    open fun navigateToConfirmBillerRecipient() {}

    open fun navigateToChooseHomeLoan() {}

    open fun navigateToCantContinueOnline() {}

    open fun navigateToBalanceTransferForm() {}

    open fun navigateToBalanceTransferConfirmation() {}

    open fun navigateToBalanceTransferSuccess() {}

    open fun navigateToTdInvestAmount() {}

    open fun navigateToTdAgreement() {}

    open fun navigateToConfirmOwnTermDeposit() {}

    open fun navigateToConfirmFeaturedTermDeposit() {}

    open fun navigateToClaimSummary() {}

    open fun navigateToRecurringPaymentError() {}

    open fun navigateToCampfireNotificationDetail() {}

    open fun openUnreadNotifications() {}

    open fun openUpgradeSecurity() {}

    open fun openPpEligibleAccounts() {}

    open fun openPpChooseFrequency() {}

    open fun openPpChooseExternalAccount() {}

    open fun openPpAddPayee() {}

    open fun navigateToTermDepositInterestFrequencyFromConfirm() {}

    open fun navigateToMakeAPaymentPayFromFromDetails() {}

    open fun navigateToSearch() {}

    open fun navigateToSearchSeeAll() {}

    open fun navigateToAddAPayIdSelectAccount() {}

    open fun navigateToAddAPayIdSelectName() {}

    open fun navigateToAddAPayIdSelectEmail() {}

    open fun navigateToNoMobile() {}

    open fun navigateToCommonTransactions() {}

    open fun navigateToAddPayIdConfirm() {}

    open fun navigateToAddPayIdEnterEmail() {}

    open fun navigateToAddPayIdMobileConfirmNumber() {}

    open fun navigateToPayIdUnavailable() {}

    open fun navigateToAddPayIdABN() {}

    open fun navigateToAddPayIdConfirmABN() {}

    open fun navigateToTdPpChooseExternalAccount() {}

    open fun navigateToTdMoveToAccount() {}

    open fun navigateToAddPayIdCANZ() {}

    open fun navigateToAddPayIdConfirmCANZ() {}

    open fun navigateToTdInvestmentAmount() {}

	/**
	 * Overrides cannot redeclare this default, so a call without isUpdate passes true whichever
	 * subclass handles it.
	 */
	open fun navigateToConfirmNewPayIdRecipient(isUpdate: Boolean = true) {}

	open fun navigateToReviewSubmission() {}

    open fun openPeriodicalPaymentsSetup() {}

	open fun navigateToBaseNewRecipientWithoutToggle() {}

    open fun navigateToPpSummary() {}

    open fun navigateUp() {}

    open fun navigateToSubmitted() {}

    open fun navigateToEditRecurringPaymentError() {}

    open fun navigateToUpdateRecurringPaymentError() {}

    open fun navigateToEditRecurringPaymentScreen() {}

    open fun navigateToUpdateRecurringPaymentScreen() {}

    open fun navigateToUpdateRecurringPaymentPayFrom() {}

    open fun openDatePicker() {}

    open fun navigateToProcessFraudDecision() {}

    open fun openHome() {}

    open fun navigateToRecurringPaymentsConfirm() {}

    open fun navigateToPeriodicalPaymentsSuccess() {}

    open fun navigateToNameCheckResult() {}

    open fun navigateToFrequentFlyerMembership() {}

    open fun navigateToAddOverseasAddress() {}

    open fun openOverseasAddress() {}

    open fun navigateFromPaymentPayToConfirm() {}

    open fun navigateFromPaymentRecipientOrDetails() {}

    open fun navigateFromPaymentPayFrom() {}

    open fun navigateFromTransferFrom() {}

    open fun navigateFromTransferTo() {}

    open fun navigateFromTransferConfirm() {}

    open fun navigateToMakeAPaymentConfirm() {}

    open fun navigateToMakeAPaymentFrequencyAmount() {}

    open fun navigateToMakeAPaymentReceipt() {}

    open fun openAccountStatements() {}

    open fun openMyDetails() {}

    open fun navigateToMyDetails() {}

    open fun navigateToTaxFileNumber() {}

    open fun navigateToTaxAdditional() {}

    open fun navigateToTaxAdditionalReason() {}

    open fun navigateToTaxResidentialStatus() {}

    open fun navigateToConfirmMyDetails() {}

    open fun navigateToAddOverseasAddressSuccess() {}

    open fun navigateToConfirmMyDetailsDone() {}

    open fun openConfirmMyDetails() {}

    open fun openTransactionSummary() {}

    open fun openTransactionDetails() {}

    open fun navigateToBlockCard() {}

    open fun navigateToChooseCard() {}

    open fun navigateToChooseType() {}

    open fun navigateToChooseCardColour() {}

    open fun openCardReplacementOrder() {}

    open fun navigateToPpLoanInfo() {}

    open fun navigateToPpHeadsUp() {}

    open fun navigateToHomeLoanApplication() {}

    open fun navigateToHomeLoanRequest() {}

    open fun navigateToHomeLoanAccountDetails() {}

    open fun navigateToHomeLoanPeriodicalPayments() {}

    open fun navigateToHomeLoanPersonalDetails() {}

    open fun navigateToWithdrawFundsInfo() {}

    open fun navigateToWithdrawFundsSuccess() {}

    open fun openAccountTransactionSummary() {}

    open fun navigateToAddFiSection() {}

    open fun navigateBack() {}

    open fun navigateToClosureSuccess() {}

    open fun navigateToPauseFixedRateFlow() {}

    open fun navigateToPayoutInvestmentType() {}

    open fun openAccountTransactions() {}

    open fun openHomeLoanAccountList() {}

    open fun openHomeLoanPeriodicalPayments() {}

    open fun openHomeLoanApplication() {}

    open fun navigateToHomeLoanApplicationList() {}

    open fun openHomeLoanMore() {}

    open fun navigateToApplyPauseFixedRate() {}

    open fun navigateToBalanceTransferContactUs() {}

    open fun navigateToApplyIncreaseFixedRate() {}

    open fun openCards() {}

    open fun navigateToAvailableFundsFrequency() {}

    open fun navigateToAvailableFundsConfirm() {}

    open fun navigateToAvailableFundsSuccess() {}

    open fun navigateToUpdateMaturityInstructionStatus() {}

    open fun goBack() {}

    open fun openPendingRequests() {}

    open fun navigateToPeriodicalPaymentsError() {}

    open fun navigateToPeriodicalPaymentsStatus() {}

    open fun navigateToUpdatePeriodicalPaymentsError(){}

    open fun openPeriodicalPaymentsStatus() {}

    open fun navigateToWarningMessages() {}

    open fun navigateToFailedToOpenTermsScreen() {}

    open fun navigateToMaturityIncompleteScreen() {}

    open fun navigateToPauseFixedFeesInfo() {}

    open fun navigateToWithdrawalForm() {}

    open fun navigateToWithdrawalAmountFrequencyScreen() {}

    open fun navigateToWithdrawalPayTo() {}

    open fun navigateToWithdrawalPayFrom() {}

    open fun openQuickAccountOpening() {}

    open fun openQuickAccountClosing() {}

    open fun openPaymentsManage() {}

    open fun openPaymentsPay() {}

    open fun navigateToUpgradeSecurity() {}

    open fun openMoreNotifications() {}

    open fun openHomeLoans() {}

    open fun openHomeLoansApplication() {}

    open fun navigateToQaoConfirm() {}

    open fun navigateToQaoConfirmHomeLoanDetails() {}

    open fun navigateToQaoConfirmPendingAccount() {}

    open fun navigateToQaoDoneOrSuccess() {}

    open fun openQaoProduct() {}

    open fun openQaoProductList() {}

    open fun openQaoPds() {}

    open fun navigateToQaoLinkEasyTran() {}

	open fun openGoingOverseas() {}

	open fun openChangeAccountName() {}

	open fun openAboutTheApp() {}

	open fun doNothing() {}

    open fun openAccountDetail() {}

 	/**
 	 * Does nothing by default, so a navigator that does not override it drops the launcher.
 	 */
 	open fun registerActivityResultReceiver(activityResultReceiver: ActivityResultLauncher<Intent>) {}

    open fun navigateToQaoConfirmFailedSubmission() {}

    open fun navigateToParent(backStackEntryId: Int?) {}

    companion object {

        /**
         * Shared by every factory below. When it is set, each factory returns this instance
         * instead of building a new one.
         */
        private var current: BaseNavigator? = null

        fun getCurrent(): BaseNavigator? = current

        /**
         * Passes null arguments, so a reused navigator loses whatever arguments an earlier call
         * stored.
         */
        @JvmStatic
        fun get(context: Context) = getOrCreate(context, null)

        @JvmStatic
        fun getOrCreate(context: Context, arguments: Bundle?): BaseNavigator {
            // A reused current navigator keeps its own type and base context. A CampfireNavigator
            // is built around the given context only when none exists.
            val navigator: BaseNavigator = getCurrent() ?: CampfireNavigator(context)
            navigator.arguments = arguments
            return navigator
        }

        fun getOrCreateWithLauncher(
            context: Context,
            resultLauncher: ActivityResultLauncher<Intent>,
            arguments: Bundle?
        ): BaseNavigator {
            // When a current navigator exists, resultLauncher is never used, and the returned
            // navigator need not be a PaymentDetailsLauncher.
            val navigator: BaseNavigator = getCurrent() ?: PaymentDetailsLauncher(context, resultLauncher)
            navigator.arguments = arguments
            return navigator
        }

        @JvmStatic
        fun getOrCreateForFragment(fragment: Fragment, arguments: Bundle? = null): BaseNavigator {
            // The right side is evaluated only when no current navigator exists. requireActivity
            // then throws IllegalStateException if the fragment is not attached. The new
            // delegate's Context is the activity, not the fragment.
            val navigator: BaseNavigator = getCurrent() ?: NavigationDelegate(fragment.requireActivity(), fragment)
            navigator.arguments = arguments
            return navigator
        }
    }
}
