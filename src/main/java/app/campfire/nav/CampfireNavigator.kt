package app.campfire.nav

import accounts.UserContext
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import app.activity.BaseNavigator
import app.features.FeatureFlag
import app.util.FeatureToggles
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.AppLaunchActivity
import au.com.brirenix.mobile.activity.AppNavActivity
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.helpers.router.AppNavTabType
import au.com.brirenix.mobile.receivers.LogoutHelper
import features.FeatureKeys
import payments.DigitalCard

/**
 * The navigator that works from a Context: each route starts the screen its name says, or opens
 * the main screen (AppNavActivity) on the tab and destinations of an [AppNavTabType]. The
 * navigator's arguments go along as the extras of the screen it starts. Routes inside a graph are
 * NavigationDelegate's; routes with a generic name (navigate, start, ...) mean something else to
 * each caller and stay with the navigator of that caller's screen.
 */
open class CampfireNavigator(base: Context) : BaseNavigator(base) {

    /**
     * The activity this navigator was built around, if any.
     */
    protected val activity: Activity?
        get() {
            var context: Context? = baseContext
            while (context is ContextWrapper) {
                if (context is Activity) return context
                context = context.baseContext
            }
            return null
        }

    /**
     * Starts a screen of au.com.brirenix.mobile.activity by its class name, so screens that join
     * the build later are reached the same way.
     */
    protected fun startScreen(className: String, extras: Bundle? = arguments) {
        val intent = Intent().setClassName(this, "au.com.brirenix.mobile.activity.$className")
        extras?.let { intent.putExtras(it) }
        startIntent(intent)
    }

    protected fun startIntent(intent: Intent) {
        // A Context that is no activity can only start a screen in a new task.
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Opens a graph in the modal host, optionally at a given destination.
     */
    protected fun startModal(graph: Int, startDestination: Int? = null) {
        val intent = Intent(this, CampfireModalActivity::class.java)
            .putExtra("InjectYourNavGraphWithThisIntentExtra", graph)
        startDestination?.let { intent.putExtra("SetAnOptionalStartingScreenHere", it) }
        arguments?.let { intent.putExtras(it) }
        startIntent(intent)
    }

    /**
     * The feature flags that choose between the old and the new screens of a route.
     */
    protected fun isSchedulePaymentsEnabled() =
        FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_schedule_payments_campfire)

    protected fun isQaoDoneRedesignEnabled() =
        FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_qao_done_screen_redesign)

    protected fun isContactUsCampfireEnabled() =
        FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_campfire_contact_us)

    /**
     * The main screen on a tab: a running AppNavActivity comes to the front and gets the tab
     * through onNewIntent; a new one starts on it.
     */
    override fun openHomeTab(tab: AppNavTabType) {
        val intent = Intent(this, AppNavActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        arguments?.let { intent.putExtras(it) }
        intent.putExtra("EXTRA_DESTINATION_TAB", tab)
        startIntent(intent)
    }

    /**
     * Leaves the current screen.
     */
    override fun goBack() {
        when (activity) {
            // a mandate's done screens go back to the agreements, which load their new state
            is au.com.brirenix.mobile.activity.mandatePayment.MandateAmendmentDoneActivity,
            is au.com.brirenix.mobile.activity.mandatePayment.MandateAmendmentNewAccountLinkedActivity -> openPayToMandates()
            else -> activity?.finish()
        }
    }

    override fun navigateUp() {
        activity?.onBackPressed()
    }

    // ---- the main screen and its tabs ----

    override fun openAppNav() {
        val intent = Intent(this, AppNavActivity::class.java)
        arguments?.let { intent.putExtras(it) }
        startIntent(intent)
    }

    override fun openHome() = openHomeTab(AppNavTabType.HOME)
    override fun showHome() = openHome()
    override fun showDashboard() = openHome()
    override fun goHome() = openHome()
    override fun navigateHome() = openHome()

    override fun showAccounts() = openHomeTab(AppNavTabType.ACCOUNTS_ALL)
    override fun showAccountSummary() = showAccounts()
    override fun navigateToAccounts() = showAccounts()
    override fun finishDoneGoals() = showAccounts()
    override fun showGoals() = openHomeTab(AppNavTabType.ACCOUNTS_GOALS)
    override fun navigateToGoalsScreen() = showGoals()
    override fun confirmDoneGoals() = showGoals()
    override fun toInstalmentPlans() = openHomeTab(AppNavTabType.ACCOUNTS_INSTALMENTS)
    // a card's instalment plans (selectedAccount), as the plans of its details
    override fun openOfferProgress() = toInstalmentPlans()

    override fun openCards() = openHomeTab(AppNavTabType.CARDS)
    override fun navigateToCards() = openCards()

    override fun openPaymentsPay() = openHomeTab(AppNavTabType.PAYMENTS_PAY)
    override fun openPayments() = openPaymentsPay()
    override fun openMakePayment() = openPaymentsPay()
    override fun makePayment() = openMakePayment()
    // swipe to pay: the payment (in UserContext) already has the account to pay from, so the flow opens at whom to pay
    override fun navigateToPayment() = startModal(R.navigation.navigation_make_a_payment, R.id.makeAPaymentRecipientFragment)
    override fun navigateToPayments() = openPaymentsPay()
    // the make-a-payment flow at its first step, the account to pay from, as the Pay tab's Make a payment opens it
    override fun navigateToSelectAccount() = startModal(R.navigation.navigation_make_a_payment)
    override fun openPaymentsManage() = openHomeTab(AppNavTabType.PAYMENTS_MANAGE)
    override fun openMyPayments() = openPaymentsManage()
    override fun navigateToManagedPayments() = openPaymentsManage()
    override fun navigateToPaymentHistory() = openHomeTab(AppNavTabType.PAYMENTS_HISTORY)
    override fun openScheduledPayments() = openHomeTab(AppNavTabType.PAYMENTS_MANAGE_SCHEDULED)
    override fun navigateToManageScheduledPayments() = openScheduledPayments()
    override fun openPayToMandates() = openHomeTab(AppNavTabType.PAYMENTS_MANDATE_PAYMENTS)

    override fun showMenu() = openHomeTab(AppNavTabType.MORE)
    override fun navigateToMoreForFindPan() = showMenu()
    override fun openNotifications() = openHomeTab(AppNavTabType.MORE_NOTIFICATIONS)
    override fun openMoreNotifications() = openNotifications()
    override fun showNotifications() = openNotifications()
    override fun showAlert() = openNotifications()
    override fun navigateToMoreNotificationListScreen() = openNotifications()
    override fun navigateToNotificationDetailScreen() = openHomeTab(AppNavTabType.MORE_NOTIFICATIONS_DETAILS)
    override fun openNotificationSettings() = openHomeTab(AppNavTabType.MORE_NOTIFICATION_SETTINGS)
    override fun navigateToMoreNotificationSettings() = openNotificationSettings()
    override fun navigateToMoreNotificationSettingsModal() = openNotificationSettings()
    override fun openMyDetails() = openHomeTab(AppNavTabType.MORE_MYDETAILS)
    override fun navigateToMyDetailsScreenModal() = openMyDetails()
    // My details' Name and Date of birth "Find out more": the bank's page on changing them, in the browser
    override fun showChangeNameInfo() = SystemHelper(activity ?: this).openBrowser(getString(R.string.my_details_change_name_url))
    override fun showChangeDateOfBirthInfo() =
        SystemHelper(activity ?: this).openBrowser(getString(R.string.my_details_change_date_of_birth_url))
    // an address the app may not change (the profile's CanUpdateAddress false): how to have the bank change it
    override fun showAddressUpdateUnavailable() = SystemHelper(activity ?: this).showDialog(
        getString(R.string.my_details_address_update_unavailable_title),
        getString(R.string.my_details_address_update_unavailable_message, getString(R.string.login_contact_us_phone_number)),
        null, null, getString(R.string.generic_button_ok), null
    )
    override fun showAddressUpdateBlocked() = showAddressUpdateUnavailable()
    // the customer confirms or updates their details, in the modal host
    override fun navigateToVerifyDetailsScreenModal() = startModal(R.navigation.navigation_kyc_confirm_my_details)
    override fun navigateToTaxInformationScreen() = openHomeTab(AppNavTabType.MORE_TAXINFORMATION)
    override fun openMorePayIds() = openHomeTab(AppNavTabType.MORE_PAYIDS)
    override fun navigateToPayIDSettings() = openMorePayIds()
    override fun navigateToPayIDSettingsModal() = openMorePayIds()
    // the payment limits, in the modal host
    override fun navigateToBeldaTorModal() = startModal(R.navigation.navigation_belda_tor)
    override fun navigateToLoginSettings() = openHomeTab(AppNavTabType.MORE_LOGINSETTINGS)
    override fun navigateToDataSharing() = openHomeTab(AppNavTabType.MORE_MANAGEDATA)
    override fun openHomeLoans() = openHomeTab(AppNavTabType.MORE_PRODUCTS_HOMELOAN)
    override fun navigateToMoreProductHomeLoanScreen() = openHomeLoans()
    override fun openEStatementAccounts() = openHomeTab(AppNavTabType.MORE_STATEMENTS)
    override fun openFenteTix() = openEStatementAccounts()
    override fun navigateToMoreFenteTix() = openEStatementAccounts()
    override fun openAccountStatements() = openHomeTab(AppNavTabType.MORE_STATEMENTS_ACCOUNT)
    // the statements link's account (accountNumberEncrypted), found as the transactions link finds it
    override fun navigateToAccountStatementsTab() {
        val key = (arguments?.getSerializable("BUNDLE_ROUTE_MAPPER_PARAMETERS") as? HashMap<*, *>)?.get("accountNumberEncrypted")
        UserContext.getInstance().userSummary.accounts.firstOrNull { it.accountKey == key }
            ?.let { arguments?.putParcelable("BUNDLE_SELECTED_ACCOUNT", it) }
        openAccountStatements()
    }
    override fun openGoingOverseas() = openHomeTab(AppNavTabType.MORE_GOINGOVERSEAS)
    override fun navigateToOverseasTravel() = openGoingOverseas()
    override fun navigateToTravelTips() = openHomeTab(AppNavTabType.MORE_GOINGOVERSEASTRAVELTIPS)
    override fun navigateToOverseasTravelNotify() = openHomeTab(AppNavTabType.MORE_GOINGOVERSEASTRAVELNOTIFICATION)
    override fun navigateToTravelChecklist() = SystemHelper(activity ?: this).openTravelChecklist()

    override fun openContactUs() = openHomeTab(AppNavTabType.MORE_CONTACTUS)
    override fun openMoreContactUs() = openContactUs()
    override fun navigateToContactUs() = openContactUs()
    override fun contactUs() = openContactUs()
    override fun showContactUs() = openContactUs()
    override fun toContactUs() = openContactUs()
    override fun callUs() = openContactUs()
    override fun openCallUs() = openContactUs()
    override fun navigateToCallUs() = openContactUs()
    override fun openSupport() = openContactUs()
    override fun openHelp() = openContactUs()
    override fun showHelp() = openContactUs()
    override fun goToNeedHelp() = openContactUs()

    // ---- screens of their own ----

    override fun openMessageUs() = startScreen("ChatActivity")
    override fun showMessageUs() = openMessageUs()
    override fun navigateToMessageUs() = openMessageUs()
    override fun navigateInternalToChat() = openMessageUs()

    override fun openOffers() = startScreen("offers.OffersActivity")
    override fun openOffersWithCloser() = openOffers()
    override fun navigateToOffers() = openOffers()
    override fun navigateToOffersFromChat() = openOffers()
    // the offer (BUNDLE_SELECTED_OFFER) in the redesigned balance transfer's modal, from its terms
    override fun openBalanceTransferOffer() = startModal(R.navigation.navigation_balance_transfer)
    override fun openHomeLoanRepriceOffer() = startScreen("homeLoanOffer.HomeLoanRepriceOptionsActivity")

    // the bank's toggle feature_campfire_statement_settings gives the redesigned settings, in their modal
    override fun openStatementSettings() =
        if (FeatureToggles.getInstance().isRemotelyEnabled(FeatureKeys.feature_campfire_statement_settings))
            startModal(R.navigation.navigation_statement_settings)
        else startScreen("statements.StatementSettingsActivityOld")
    override fun navigateToEStatementSettings() = openStatementSettings()
    // the statements' "Update address" prompts: the customer's addresses, with the prompt's finisher ("Ranch")
    override fun start() {
        if (arguments?.containsKey("Ranch") == true) startScreen("ContactDetailsActivity")
    }
    override fun launch(withToggle: Boolean) = start()

    override fun openZenveDor() = startScreen("ZenveDorActivity")

    override fun openChangeAccountName() = startScreen("ChangeAccountNameActivity")
    override fun toEditAccountName() = openChangeAccountName()
    override fun navigateToAccountName() = openChangeAccountName()

    override fun openAccountDetail() = startScreen("AccountDetailActivity")
    override fun navigateToAccount() = openAccountDetail()
    override fun openAccountTransactions() = openAccountDetail()
    override fun navigateToAccountTransactionsTab() = openAccountDetail()

    override fun openUpgradeSecurity() = startScreen("UpgradeSecurityInformationActivity")
    override fun navigateToUpgradeSecurity() = openUpgradeSecurity()
    override fun startUpgradeSecurity() = startScreen("UpgradeSecurityHowToActivity")

    override fun openPaymentDetails() = startScreen("PaymentDetailsActivity")

    // a transaction's details, paying from an account, the home-loan tracker, Home's help rows
    override fun openTransactionDetails() = startScreen("TransactionDetailsActivity")
    override fun openTransactionList() = openMakePayment()
    override fun showApplicationSetup() = startModal(R.navigation.navigation_home_loan_onboarding)
    override fun showApplicationTracker() =
        startModal(R.navigation.navigation_home_loan_onboarding, R.id.homeLoanApplicationView)
    override fun openPrimaryDestination() = openContactUs()
    override fun openAccountSettings() = startModal(R.navigation.navigation_change_account_name)
    override fun openSecondaryDestination() = openFindUsLink()
    // Home's newest-notification tile (StackedNotificationView) opens its alert, given under "notification_alert"
    override fun navigate() {
        // the statements' "Update address" prompts (a finisher under "Ranch") open the customer's addresses
        if (arguments?.containsKey("Ranch") == true) return start()
        if (arguments?.containsKey("notification_alert") == true)
            startModal(R.navigation.navigation_modal, R.id.campfireNotificationDetailFragment)
        // Login settings' "Find out how" ("Duplo") opens the upgrade-security how-to
        else if (arguments?.getBoolean("Duplo") == true) startUpgradeSecurity()
    }
    // paying a card's statement or minimum balance from its details: the payment is already set up
    override fun toInternalTransfer() =
        startModal(R.navigation.navigation_make_a_payment, R.id.makeAPaymentDetailsFragment)

    override fun openManageCard(card: DigitalCard?) {
        val extras = Bundle().apply {
            arguments?.let { putAll(it) }
            putParcelable(DigitalCard::class.java.canonicalName, card)
        }
        startScreen("digitalCards.ManageCardActivity", extras)
    }

    override fun openCardDetails() = startScreen("digitalCards.ViewCardDetailsActivity")

    override fun exitCardReplacement(request: Any?) = openCards()
    // the card replacement order's Change address: the customer's addresses, for a result under "requestCode"
    override fun open() {
        when (val screen = activity) {
            is au.com.brirenix.mobile.activity.cardReplacement.CardReplacementOrderActivity -> screen.startActivityForResult(
                Intent(this, au.com.brirenix.mobile.activity.ContactDetailsActivity::class.java).putExtras(arguments ?: Bundle()),
                arguments?.getInt("requestCode") ?: 0
            )
        }
    }

    // the credit card type switch check runs in the modal host
    override fun openSwitchCard() = startModal(R.navigation.navigation_cards, R.id.cardTypeSwitchValidation)
    override fun openCreditCardTypeSwitch() = openSwitchCard()

    override fun navigateToConfirmCreditLimit() = startScreen("ConfirmCreditLimitActivity")
    override fun openCreditLimitContact() = startScreen("ManageAccountContactUsActivity")

    // ---- session ----

    override fun logout() = LogoutHelper.getInstance().logout()

    override fun navigateToLogin() {
        val intent = Intent(this, AppLaunchActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        arguments?.let { intent.putExtras(it) }
        startIntent(intent)
    }

    override fun navigateToLoginScreenWithoutSplash() {
        val intent = Intent(this, AppLaunchActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("BUNDLE_IGNORE_WELCOME_SCREEN", true)
        startIntent(intent)
    }

    override fun navigateToGooglePlayStore() = SystemHelper(activity ?: this).openGooglePlay()

    // ---- leaving the current screen ----

    override fun navigateBack() {
        when (activity) {
            // the balance plan's success screen leaves the whole flow, for the main screen
            is au.com.brirenix.mobile.activity.easyInstalmentBalancePlans.EasyInstalmentPlanSuccessActivity -> openHome()
            else -> goBack()
        }
    }
    override fun back() = goBack()
    override fun close() = goBack()
    override fun cancel() = goBack()
    override fun finish() = goBack()
    override fun closeSettings() = goBack()
    override fun showReceipt() = goBack()
    override fun showPrompt(prompt: String?) = goBack()
    override fun done() = goBack()
    override fun exitFlow() = goBack()
    // an option of a bottom sheet (ProductInformationBottomSheet) closes the sheet
    override fun dismissBottomSheet() {
        (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<com.google.android.material.bottomsheet.BottomSheetDialogFragment>()?.forEach { it.dismiss() }
    }

    // ---- opening and closing an account, a fraud alert: their modal graphs ----

    override fun navigateToQao() = startModal(R.navigation.navigation_qao)
    override fun openNewAccount() = navigateToQao()
    override fun startNewAccountFlow() = openNewAccount()
    // a product with its own screens (everyday accounts, savings) and a PayID without an eligible account: a new account
    override fun routeToProductActivity() = openNewAccount()
    override fun flowComplete() = openNewAccount()
    // a product that the bank found the customer eligible for (QaoUserSelection and eligibility in the arguments)
    override fun navigateWithEligibility() = startModal(R.navigation.navigation_qao, R.id.qaoProduct)
    override fun openAddAccount() = navigateToQao()
    override fun navigateToQaoHomeLoanOffsetAccountSetupModal() =
        startModal(R.navigation.navigation_qao, R.id.qaoHomeLoanOffsetAccountSetup)
    override fun openNewAccountRequest() = startModal(R.navigation.navigation_qao, R.id.qaoPendingAccounts)
    override fun openCloseAccount() = startModal(R.navigation.navigation_close_account)
    override fun navigateToFraudActionDecision() = startModal(R.navigation.navigation_modal, R.id.fraudActionDecision)

    // ---- home loans: the call-back application in its modal, the rate change ----

    override fun navigateToHomeLoansModal() {
        val intent = Intent(this, au.com.brirenix.mobile.activity.HomeLoansApplicationModalActivity::class.java)
            .putExtra("InjectYourNavGraphWithThisIntentExtra", R.navigation.navigation_home_loans)
            .putExtra("HOME_LOANS_APPLICATION_TYPE", viewmodel.ApplicationModel.HomeLoansApplicationModelType.HOME_LOAN)
        arguments?.let { intent.putExtras(it) }
        startIntent(intent)
    }
    override fun routeToHomeLoans() = navigateToHomeLoansModal()
    override fun openFixed() = startScreen("homeLoanOffer.HomeLoanRepriceFixedOptionsActivity")
    override fun openFixedPricingNextStep() = startScreen("homeLoanOffer.HomeLoanRepriceFixedConfirmationActivity")
    override fun openVariable() = startScreen("homeLoanOffer.HomeLoanRepriceVariableOptionActivity")

    // ---- a card's or account's balance in a foreign currency ----
    override fun openCurrencyConversion() = startModal(R.navigation.navigation_currency_conversion)

    // ---- a home loan's periodical repayments: the set-up, its status and the loan's list in their modal ----
    override fun navigateToPeriodicalPaymentsSetup() = startModal(R.navigation.navigation_periodical_payments)
    override fun navigateToPeriodicalPaymentsStatusInfo() =
        startModal(R.navigation.navigation_periodical_payments, R.id.periodicalPaymentsStatusInfo)
    override fun navigatePeriodicalPaymentList() =
        startModal(R.navigation.navigation_periodical_payments, R.id.homeLoanPeriodicalPaymentsList)
    override fun navigatePeriodicalPayments() = openScheduledPayments()
    // the repayments' "Open new account": the account-opening flow at the category's products (BUNDLE_CATEGORY)
    override fun showRepaymentSetup() = startModal(R.navigation.navigation_qao, R.id.qaoProductList)
}
