/*
 * Declares the navigation surface that screens call to move between destinations. It is a Context
 * wrapper whose open route methods all have empty bodies, so a route does something only when a
 * concrete navigator overrides it. Callers get an instance through the companion Factory, not a
 * constructor. Each factory asks getCurrent for a shared navigator and, when that is null, builds
 * one of three concrete types depending on what the caller supplies: a plain Context, a Context
 * with an ActivityResultLauncher, or a Fragment. The factory then writes the caller's Bundle into
 * arguments, and the many alias factories only forward to these three paths.
 */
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
import au.com.brirenix.mobile.helpers.router.AppNavTabType
import payments.DigitalCard

/**
 * The suppression covers the whole class, companion included, so no property declared here is
 * reported by the PropertyName inspection.
 */
@Suppress("PropertyName")
abstract class BaseNavigator(base: Context) : ContextWrapper(base) {

    /**
     * Holds the Bundle of the most recent factory call. It is replaced on every call, even when
     * the caller passes null, so a route method that reads it sees that call's Bundle and not an
     * earlier one.
     */
    var arguments: Bundle? = null
        /**
         * A private setter is not visible to subclasses, so overrides can read arguments but only
         * code in this class, meaning the companion factories, can assign it.
         */
        private set

    /**
     * The route methods start here. Each body is empty, so calling a route that a navigator does
     * not override returns at once with no effect and no error. A concrete navigator overrides
     * just the routes its screens reach.
     */
    open fun openMorePan() {}

    open fun openMorePayIds() {}

	/**
	 * card is nullable, so an override receives null whenever the caller has no DigitalCard to
	 * pass and must handle that case itself.
	 */
	open fun openManageCard(card: DigitalCard?) {}

    open fun openPaymentDetails() {}

	/**
	 * CampfireNavigator is the class getOrCreate builds as its fallback. These Campfire routes are
	 * still empty at this level and take effect only through an override.
	 */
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
	 * isUpdate defaults to true, so a bare call means an update. A Kotlin override inherits this
	 * default and may not declare its own, so it holds for every subclass. Without JvmOverloads,
	 * Java callers see only the one-argument form and must pass the flag.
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

    /**
     * openHome, showHome, goHome, navigateHome and openHomeTab are separate open methods.
     * Overriding one does not redirect calls made under another name, so a navigator has to
     * override each name its callers use.
     */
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

    /**
     * navigateBack, navigateUp, goBack and back are unrelated overridable methods. A navigator
     * that overrides only one of them leaves callers of the others with a silent no-op.
     */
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

    /**
     * goBack is one more back-style name with its own empty body, and it needs its own override.
     */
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
 	 * Takes a launcher after the navigator already exists. The base drops it, so the launcher is
 	 * kept only if an override stores it. The other way a launcher reaches a navigator is the
 	 * PaymentDetailsLauncher constructor in getOrCreateWithLauncher.
 	 */
 	open fun registerActivityResultReceiver(activityResultReceiver: ActivityResultLauncher<Intent>) {}

    open fun navigateToQaoConfirmFailedSubmission() {}

    /**
     * The id is nullable, so an override must decide what a null id means. The base ignores both
     * null and non-null ids.
     */
    open fun navigateToParent(backStackEntryId: Int?) {}


    /**
     * Routes under the names their callers use. Like those above they do nothing here; the
     * concrete navigators give them their destination.
     */
    open fun openHomeTab(tab: AppNavTabType) {}

    open fun showHome() {}

    open fun showDashboard() {}

    open fun goHome() {}

    open fun navigateHome() {}

    open fun showMenu() {}

    open fun showAlert() {}

    open fun showReceipt() {}

    /**
     * prompt may be null; like every parameter at this level, it is ignored unless overridden.
     */
    open fun showPrompt(prompt: String?) {}

    open fun closeSettings() {}

    open fun logout() {}

    open fun finishDoneGoals() {}

    open fun confirmDoneGoals() {}

    open fun showAccounts() {}

    open fun showAccountSummary() {}

    open fun showGoals() {}

    open fun toInstalmentPlans() {}

    open fun openPayments() {}

    open fun openMyPayments() {}

    open fun openPayToMandates() {}

    open fun navigateToPayment() {}

    open fun openNotifications() {}

    open fun showNotifications() {}

    open fun openContactUs() {}

    open fun contactUs() {}

    open fun showContactUs() {}

    open fun toContactUs() {}

    open fun callUs() {}

    open fun openCallUs() {}

    open fun navigateToCallUs() {}

    open fun openSupport() {}

    open fun openHelp() {}

    open fun showHelp() {}

    open fun goToNeedHelp() {}

    open fun openMessageUs() {}

    open fun showMessageUs() {}

    open fun navigateToMessageUs() {}

    open fun navigateToTravelTips() {}

    open fun navigateToTravelChecklist() {}

    open fun toEditAccountName() {}

    open fun navigateToAccountName() {}

    open fun navigateToAccount() {}

    open fun openTransactionList() {}

    open fun startUpgradeSecurity() {}

    open fun openBalanceTransferOffer() {}

    open fun openHomeLoanRepriceOffer() {}

    open fun openCardDetails() {}

    open fun navigateToLogin() {}

    /**
     * request is typed Any?, so an override has to check its runtime type before using it. Null
     * and unexpected types reach the override unchanged.
     */
    open fun exitCardReplacement(request: Any?) {}

    open fun back() {}

    /**
     * close, cancel, finish and back are plain methods of this class. ContextWrapper declares no
     * finish, so overriding finish here does not finish any Activity unless the override does so
     * itself.
     */
    open fun close() {}

    open fun cancel() {}

    open fun finish() {}

    open fun clearPending() {}

    open fun showPage() {}

    open fun navigate() {}

    open fun openNext() {}

    open fun clearFlow() {}

    open fun showWelcome() {}

    open fun finishWithHome() {}

    open fun start() {}

    open fun open() {}

    open fun show() {}

    /**
     * withToggle defaults to true here and in openPayIdConfirm, and overrides inherit that
     * default. navigateToPayIdRecipientConfirm declares the same parameter with no default, so its
     * callers always pass a value.
     */
    open fun launch(withToggle: Boolean = true) {}

    open fun openPayIdConfirm(withToggle: Boolean = true) {}

    /**
     * requestCode is passed through untouched; any range or meaning it has belongs to the
     * override.
     */
    open fun startLoginForResult(requestCode: Int) {}

    open fun acknowledgeHeadsUp() {}

    open fun apply() {}

    open fun cleanUp() {}

    open fun continueFromLoanInfo() {}

    open fun dismissBottomSheet() {}

    open fun done() {}

    open fun exitFlow() {}

    open fun flowComplete() {}

    open fun flowContinue() {}

    open fun launchEnterEmail() {}

    open fun launchNameStep() {}

    open fun makePayment() {}

    open fun navigateForward() {}

    open fun navigateNext() {}

    open fun navigatePeriodicalPaymentList() {}

    open fun navigatePeriodicalPayments() {}

    open fun navigateToCategoryList() {}

    open fun navigateToChooseOptions() {}

    open fun navigateToChooseOwnTerm() {}

    open fun navigateToCreateGoal() {}

    open fun navigateToCreatePayment() {}

    open fun navigateToGoalDetails() {}

    open fun navigateToInterestFrequency() {}

    open fun navigateToLinkedAccount() {}

    open fun navigateToNextStep() {}

    open fun navigateToQaoChooseCardColour() {}

    open fun navigateToQaoLinkAccounts() {}

    open fun navigateToQaoNextStep() {}

    open fun navigateToQaoRewardsStep() {}

    open fun navigateToSingleAccount() {}

    open fun navigateToSubmit() {}

    open fun navigateToUnlinkedAccount() {}

    open fun navigateWithEligibility() {}

    open fun openAccountSettings() {}

    open fun openAccountSetup() {}

    open fun openAddAccount() {}

    open fun openApplicationSummary() {}

    open fun openBillerConfirm() {}

    open fun openCloseAccount() {}

    open fun openConfirmMobile() {}

    open fun openCreditCardTypeSwitch() {}

    open fun openCurrencyConversion() {}

    open fun openEnterEmail() {}

    open fun openFixed() {}

    open fun openFixedPricingNextStep() {}

    open fun openJointPartyTwoApplication() {}

    open fun openJointPartyTwoSummary() {}

    open fun openLinkExistingAccount() {}

    open fun openLinkNewAccount() {}

    open fun openNewAccount() {}

    open fun openNewAccountRequest() {}

    open fun openNotificationAlert() {}

    open fun openOfferProgress() {}

    open fun openOffsetAccountInfo() {}

    open fun openPayTo() {}

    open fun openPendingAccounts() {}

    open fun openPrimaryDestination() {}

    open fun openProductApplication() {}

    open fun openScheduledPayments() {}

    open fun openSearch() {}

    open fun openSecondaryDestination() {}

    open fun openSwitchCard() {}

    open fun openTermDepositApplication() {}

    open fun openTermsAndConditions() {}

    open fun openVariable() {}

    open fun proceed() {}

    open fun proceedNext() {}

    open fun proceedReinvest() {}

    open fun proceedWithdrawSome() {}

    open fun qaoNext() {}

    /**
     * The refresh routes follow the same empty-body rule. On a navigator that does not override
     * them, a refresh call returns without reloading anything and without reporting that nothing
     * happened.
     */
    open fun refreshAccount() {}

    open fun refreshBalances() {}

    open fun refreshGoals() {}

    open fun reset() {}

    open fun routeToHomeLoans() {}

    open fun routeToProductActivity() {}

    open fun showAdditionalAccount() {}

    open fun showAddressUpdateBlocked() {}

    open fun showAddressUpdateUnavailable() {}

    open fun showApplicationSetup() {}

    open fun showApplicationTracker() {}

    open fun showChangeDateOfBirthInfo() {}

    open fun showChangeNameInfo() {}

    open fun showCreditLimitUpdated() {}

    open fun showEditDetails() {}

    open fun showFortnightlyRepaymentSetup() {}

    open fun showHomeLoanSubmitted() {}

    open fun showInterestOnlyRepayment() {}

    open fun showMonthlyRepaymentSetup() {}

    open fun showNewAccount() {}

    open fun showNext() {}

    open fun showNonBrirenixAccount() {}

    open fun showPendingRequest() {}

    open fun showRepaymentAmount() {}

    open fun showRepaymentSetup() {}

    open fun showTerms() {}

    open fun startNewAccountFlow() {}

    open fun startQaoApplication() {}

    open fun toInternalTransfer() {}

    open fun toManageTermDeposit() {}

    /**
     * Routes the deep links of DeepLinkRouter take.
     */
    open fun navigateToAccounts() {}

    /**
     * The deep-link routes follow the same rule: a link whose route has no override ends at this
     * call with no screen change.
     */
    open fun navigateToCards() {}

    open fun navigateToContactUs() {}

    open fun navigateToDataSharing() {}

    open fun navigateToGoalsScreen() {}

    open fun navigateToOffers() {}

    open fun navigateToOffersFromChat() {}

    open fun navigateToLoginSettings() {}

    open fun navigateToPaymentHistory() {}

    open fun navigateToManagedPayments() {}

    open fun navigateInternalToChat() {}

    open fun navigateToNotificationDetailScreen() {}

    open fun navigateToMoreNotificationListScreen() {}

    open fun navigateToMoreNotificationSettings() {}

    open fun navigateToMoreNotificationSettingsModal() {}

    open fun navigateToMoreProductHomeLoanScreen() {}

    open fun navigateToPayIDSettings() {}

    open fun navigateToPayIDSettingsModal() {}

    open fun navigateToPayments() {}

    open fun navigateToMoreFenteTix() {}

    open fun navigateToEStatementSettings() {}

    open fun navigateToTaxInformationScreen() {}

    open fun navigateToOverseasTravel() {}

    open fun navigateToOverseasTravelNotify() {}

    open fun navigateToGooglePlayStore() {}

    open fun navigateToManageScheduledPayments() {}

    open fun navigateToMyDetailsScreenModal() {}

    open fun navigateToVerifyDetailsScreenModal() {}

    open fun navigateToFraudActionDecision() {}

    open fun navigateToHomeLoansModal() {}

    open fun navigateToLoginScreenWithoutSplash() {}

    open fun navigateToSelectAccount() {}

    open fun navigateToBeldaTorModal() {}

    open fun navigateToMoreForFindPan() {}

    open fun navigateToQao() {}

    open fun navigateToQaoHomeLoanOffsetAccountSetupModal() {}

    open fun navigateToPeriodicalPaymentsSetup() {}

    open fun navigateToPeriodicalPaymentsStatusInfo() {}

    open fun navigateToAccountTransactionsTab() {}

    open fun navigateToAccountStatementsTab() {}

    /**
     * Routes of the graphs that NavigationDelegate navigates.
     */
    open fun launchCampfireModalForResult() {}

    /**
     * These graph routes do nothing in the base either. getOrCreateForFragment is the factory that
     * returns a NavigationDelegate when there is no shared navigator.
     */
    open fun navigateToAddPayAnybodyConfirm() {}

    open fun navigateToAddPayIdSelectName() {}

    open fun navigateToCantOpenAccount() {}

    open fun navigateToCategoriesProductList() {}

    open fun navigateToChooseEndOfTermOptions() {}

    open fun navigateToCloseAccountDone() {}

    open fun navigateToConfirmCloseAccount() {}

    open fun navigateToConfirmCreditLimit() {}

    open fun navigateToJointOffsetNotEligible() {}

    open fun navigateToJointPartyDetails() {}

    open fun navigateToJointRequestSent() {}

    open fun navigateToLinkTdAccount() {}

    open fun navigateToMoreRewards() {}

    open fun navigateToNickname() {}

    open fun navigateToPayIdRecipientConfirm(withToggle: Boolean) {}

    open fun navigateToPeriodicalPaymentsSetupDone() {}

    open fun navigateToPpChooseFrequency() {}

    open fun navigateToPpChooseNonBrireNixAccount() {}

    open fun navigateToPpEligibleAccounts() {}

    open fun navigateToProduct() {}

    open fun navigateToProducts() {}

    open fun navigateToQantasMembership() {}

    open fun navigateToScheduledPayments() {}

    open fun navigateToTermDepositConfirmation() {}

    open fun navigateToTermDepositDone() {}

    open fun navigateToUpdateCreditLimitContactUs() {}

    open fun openCreditLimitContact() {}

    open fun navigateToUpdateCreditLimitDone() {}

    open fun navigateToWithdrawFundsAndReinvest() {}

    open fun openFindUsLink() {}

    open fun openMoreContactUs() {}

    /**
     * This is a named companion, so it can be referred to as BaseNavigator.Factory, and the
     * factory and asUserTaps properties can return it. Its state is process-wide: current lives
     * here and is shared by every caller on every screen.
     */
    companion object Factory {

        /**
         * The shared navigator that every factory consults. While it is null, each factory call
         * builds a fresh navigator. While it is set, every factory returns that same object,
         * whatever context, fragment or launcher is passed in.
         */
        private var current: BaseNavigator? = null

        /**
         * Every factory reads current through this getter, so they all see the same value.
         */
        fun getCurrent(): BaseNavigator? = current

        /**
         * Shortcut for getOrCreate with null arguments. On a shared navigator this clears any
         * Bundle a previous caller left.
         */
        @JvmStatic
        fun get(context: Context) = getOrCreate(context, null)

        @JvmStatic
        fun getOrCreate(context: Context, arguments: Bundle?): BaseNavigator {
            // The elvis operator evaluates its right side lazily, so CampfireNavigator is
            // constructed only when getCurrent returns null.
            val navigator: BaseNavigator = getCurrent() ?: CampfireNavigator(context)
            // arguments is assigned after the navigator is chosen, so both a shared and a new
            // navigator get the caller's Bundle. A null Bundle is written too, which wipes the
            // earlier value.
            navigator.arguments = arguments
            return navigator
        }

        /**
         * Uses the same lookup, with a PaymentDetailsLauncher fallback that receives
         * resultLauncher. When current is set, resultLauncher is not used. There is no JvmStatic
         * here, so Java reaches this method through the companion instance or through
         * obtainForResult.
         */
        fun getOrCreateWithLauncher(
            context: Context,
            resultLauncher: ActivityResultLauncher<Intent>,
            arguments: Bundle?
        ): BaseNavigator {
            val navigator: BaseNavigator = getCurrent() ?: PaymentDetailsLauncher(context, resultLauncher)
            navigator.arguments = arguments
            return navigator
        }

        @JvmStatic
        fun getOrCreateForFragment(fragment: Fragment, arguments: Bundle? = null): BaseNavigator {
            val navigator: BaseNavigator = getCurrent() ?: NavigationDelegate(fragment.requireActivity(), fragment)
            navigator.arguments = arguments
            return navigator
        }

        /**
         * The factories under the names their callers use.
         */
        val factory: Factory
            get() = Factory

        /**
         * Both this property and factory return the companion object itself, not a new instance,
         * so BaseNavigator.asUserTaps.obtain and BaseNavigator.obtain run the same code.
         */
        val asUserTaps: Factory
            get() = Factory

        /**
         * JvmOverloads gives Java both obtain(Context) and obtain(Context, Bundle). In Kotlin the
         * overload is picked by argument type, Context here or Fragment below, and that choice
         * decides which fallback class is built.
         */
        @JvmStatic
        @JvmOverloads
        fun obtain(context: Context, bundle: Bundle? = null) = getOrCreate(context, bundle)

        @JvmStatic
        @JvmOverloads
        fun obtain(fragment: Fragment, bundle: Bundle? = null) = getOrCreateForFragment(fragment, bundle)

        @JvmStatic
        @JvmOverloads
        fun obtainFromFragment(fragment: Fragment, arguments: Bundle? = null) =
            getOrCreateForFragment(fragment, arguments)

        /**
         * This Context form has no default, so arguments must always be passed. The Fragment
         * overload below lets it default to null.
         */
        @JvmStatic
        fun obtainWithArguments(context: Context, arguments: Bundle?) = getOrCreate(context, arguments)

        @JvmStatic
        @JvmOverloads
        fun obtainWithArguments(fragment: Fragment, arguments: Bundle? = null) =
            getOrCreateForFragment(fragment, arguments)

        /**
         * Behaves like get: the navigator comes back with arguments set to null.
         */
        @JvmStatic
        fun obtainFromContext(context: Context) = getOrCreate(context, null)

        /**
         * The only JvmStatic route to getOrCreateWithLauncher, so Java code that needs the
         * PaymentDetailsLauncher fallback as a static call goes through here.
         */
        @JvmStatic
        fun obtainForResult(context: Context, resultLauncher: ActivityResultLauncher<Intent>, arguments: Bundle?) =
            getOrCreateWithLauncher(context, resultLauncher, arguments)

        @JvmStatic
        fun getOrCreateForContext(context: Context, arguments: Bundle?) = getOrCreate(context, arguments)

        @JvmStatic
        @JvmOverloads
        fun from(context: Context, arguments: Bundle? = null) = getOrCreate(context, arguments)

        @JvmStatic
        @JvmOverloads
        fun from(fragment: Fragment, arguments: Bundle? = null) = getOrCreateForFragment(fragment, arguments)

        @JvmStatic
        @JvmOverloads
        fun forFragment(fragment: Fragment, arguments: Bundle? = null) = getOrCreateForFragment(fragment, arguments)

        /**
         * create does not force a new object: like every factory, it returns the shared navigator
         * whenever getCurrent is non-null.
         */
        @JvmStatic
        fun create(context: Context, arguments: Bundle?) = getOrCreate(context, arguments)

        @JvmStatic
        @JvmOverloads
        fun createNavigator(fragment: Fragment, arguments: Bundle? = null) = getOrCreateForFragment(fragment, arguments)

        @JvmStatic
        fun createWithArguments(fragment: Fragment, arguments: Bundle?) = getOrCreateForFragment(fragment, arguments)

        @JvmStatic
        fun getInstance(fragment: Fragment, arguments: Bundle?) = getOrCreateForFragment(fragment, arguments)

        /**
         * Always passes null, so it clears arguments on a shared navigator.
         */
        @JvmStatic
        fun withFragment(fragment: Fragment) = getOrCreateForFragment(fragment, null)

        @JvmStatic
        fun withArguments(fragment: Fragment, arguments: Bundle?) = getOrCreateForFragment(fragment, arguments)

        @JvmStatic
        fun withExtras(context: Context, arguments: Bundle?) = getOrCreate(context, arguments)

        /**
         * Goes through getOrCreateForFragment, so with no shared navigator the result is a
         * NavigationDelegate. A PaymentDetailsLauncher comes only from getOrCreateWithLauncher.
         */
        @JvmStatic
        fun forPaymentResult(fragment: Fragment, arguments: Bundle?) = getOrCreateForFragment(fragment, arguments)

        /**
         * Opens the security upgrade and hands back the navigator for the next step.
         */
        @JvmStatic
        fun navigateToSecurityUpdateActivity(context: Context, arguments: Bundle?): BaseNavigator =
            getOrCreate(context, arguments).also { it.navigateToUpgradeSecurity() }
    }
}
