/*
 * Drives the app under Robolectric from login through its product screens, then checks both what
 * the screens show and what the bank server behind the host recorded. Each test first gets a host
 * through logIn or askToCloseTheCard, and stop tears it down afterwards. The private helpers reach
 * a screen either by tapping through it or by starting an activity or navigator with the same
 * extras the app's own screens pass. They rely on login having run, since they read host.current()
 * and the logged-in UserContext. Assertions read the server's records through ProductsHandlers or
 * the BankState accounts.
 */
package au.com.brirenix.mobile.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import accounts.UserContext;
import app.activity.BaseNavigator;
import app.base.ApiResponse;
import app.base.RequestDispatcher;
import app.request.CreditLimitEligibilityRequest;
import app.response.AccountLimits;
import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.AppNavActivity;
import au.com.brirenix.mobile.activity.CampfireModalActivity;
import au.com.brirenix.mobile.activity.ManageAccountContactUsActivity;
import au.com.brirenix.mobile.activity.creditCards.CreditCardCloseSuccessActivity;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.domain.objects.Account;
import au.com.brirenix.mobile.activity.BalanceTransferActivity;
import au.com.brirenix.mobile.activity.BalanceTransferSuccessActivity;
import au.com.brirenix.mobile.activity.easyInstalmentBalancePlans.EasyInstalmentBalancePlanDetailsActivity;
import au.com.brirenix.mobile.activity.easyInstalmentBalancePlans.EasyInstalmentPlanSuccessActivity;
import au.com.brirenix.mobile.activity.instalmentLoanPlan.InstalmentLoanProgressActivity;
import au.com.brirenix.mobile.activity.offers.OffersActivity;
import au.com.brirenix.mobile.activity.offers.easyInstalmentAlwaysOnOffer.EIAODoneActivity;
import au.com.brirenix.mobile.activity.offers.easyInstalmentAlwaysOnOffer.EIAOOfferSummaryActivity;
import bankserver.BankState;
import bankserver.OnboardingHandlers;
import bankserver.ProductsHandlers;
import host.AppHost;

/**
 * The product jobs from login, against the stand-in bank server (bankserver.ProductsHandlers):
 * the end of a term deposit, a credit card's limit and its closing, and a balance transfer and an
 * instalment plan taken from the card's offers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest {
    /**
     * Account guids. The app's user summary and the server state are both looked up by these, so
     * one constant ties a screen to the server's record.
     */
    private static final String TERM_DEPOSIT = "a2000000-0000-4000-8000-000000000002";
    private static final String CREDIT_CARD = "a1000000-0000-4000-8000-000000000003";
    /** Customer 45678901's card, paid off. */
    private static final String PAID_OFF_CARD = "a4000000-0000-4000-8000-000000000002";

    /**
     * Null until logIn or askToCloseTheCard runs, which is why stop checks it.
     */
    private AppHost host;

    /**
     * Every test starts its own host, so no server state carries over between tests. The check
     * that the landing screen is AppNavActivity lets later helpers cast host.current() and start
     * activities from it.
     */
    private void logIn(String customer, String secureCode) {
        host = AppHost.start();
        host.logInFromStart(customer, secureCode);
        assertTrue(host.current() instanceof AppNavActivity);
    }

    @After
    public void stop() {
        // A test that fails before a host was started leaves the field null, and stop must not
        // throw over that failure.
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Reads the logged-in user's summary, so it works only after login and only for accounts that
     * summary holds.
     */
    private static Account account(String guid) {
        return UserContext.getInstance().getUserSummary().findAccountByGuid(guid);
    }

    /** The screen shown in the main screen's tab host. */
    private Fragment shownFragment() {
        // Takes the current activity's primary navigation fragment and returns the first child of
        // its fragment manager. This throws if the current screen is not a FragmentActivity, has
        // no navigation host, or the host has no child yet.
        Fragment navHost = ((FragmentActivity) host.current()).getSupportFragmentManager().getPrimaryNavigationFragment();
        return navHost.getChildFragmentManager().getFragments().get(0);
    }

    /** Logs in as Sam and asks, from the term deposit's manage screens, to withdraw $2,500 at the end of the term. */
    private void withdraw2500AtTheEndOfTheTerm() {
        // Logs in as the term deposit's owner, because account(TERM_DEPOSIT) must be found in that
        // user's summary.
        logIn("23456789", "Secure2go");
        // The manage screens read the chosen account from this key, so the key must match what
        // they expect.
        Bundle arguments = new Bundle();
        arguments.putParcelable("BUNDLE_SELECTED_ACCOUNT", account(TERM_DEPOSIT));
        // the term deposit's details open the manage screens this way (AccountDetailsFragment)
        BaseNavigator.getOrCreateForFragment(shownFragment(), arguments).toManageTermDeposit();
        // Lets the navigation run before the check that the manage screens opened as a modal
        // activity.
        host.settle();
        assertTrue(host.current() instanceof CampfireModalActivity);

        // The end-of-term options, then the option that takes part of the funds out and reinvests
        // the rest.
        host.tap("tileRowChooseEndOfTermOptions");
        host.tap("tileRowWithdrawSomeFundAndReinvest");
        ((CampfireOutlineTextField) host.view("tdWithdrawalAmountText")).setText("2500");
        // settle comes first so the typed amount has reached the form before Next is tapped.
        host.settle().tap("tdWithdrawSomeFundAndReinvestNextBtn");
    }

    @Test
    public void withdrawsSomeFundsAndReinvestsTheRestAtTheEndOfTheTerm() {
        withdraw2500AtTheEndOfTheTerm();
        // The helper leaves the reinvest term choice on screen, so the term is picked by its
        // label.
        host.tapText("6 months");
        host.tap("btnYesReinvest");

        // The server's record of the instruction the app sent for this deposit.
        ProductsHandlers.TermDeposit td = ProductsHandlers.of(host.server).termDeposit(TERM_DEPOSIT);
        assertEquals("WithdrawPartial", td.instruction);
        // compareTo instead of equals, so 2500 and 2500.00 count as the same amount whatever scale
        // the server keeps.
        assertEquals(0, new BigDecimal("2500").compareTo(td.withdrawal));
        assertEquals(Integer.valueOf(6), td.nextMonths);
        // The close button being shown is the check that the flow reached its last screen.
        assertTrue(host.view("termDepositCloseBtn").isShown());
    }

    @Test
    public void ownTermsOfAYearOrMoreShowTheirHighestRate() {
        withdraw2500AtTheEndOfTheTerm();
        // Leaves the fixed terms for the list of terms the customer can choose.
        host.tapText("Choose your own term");

        // 12 months pays 4.30% at maturity, less when paid along the way (ProductsHandlers.tdRate)
        assertTrue(host.screenText(), host.shows("up to 4.30% p.a."));
    }

    @Test
    public void anOwnTermUnderAYearShowsItsRateOnTheConfirmation() {
        withdraw2500AtTheEndOfTheTerm();
        host.tapText("Choose your own term");
        // A term under a year goes straight on to the confirmation, which shows its single rate.
        host.tapText("3 months");

        // The screen text is passed as the message, so a failure shows what was on screen instead.
        assertTrue(host.screenText(), host.shows("Interest rate\n3.60% p.a."));
    }

    /** Asks to close the customer's Platinum Credit Card from its redesigned screen (a toggle of the bank). */
    private void askToCloseTheCard(String customer, String secureCode) {
        // Builds the host itself instead of calling logIn, because the toggle has to be put on the
        // server between starting the host and logging in.
        host = AppHost.start();
        // Set before login so the redesigned manage screen is the one the taps below reach.
        OnboardingHandlers.of(host.server).remoteToggles.put("feature_enable_manage_credit_card_redesign", true);
        host.logInFromStart(customer, secureCode);
        // Opens the card, then its manage screen, then the close row, all in one chain since each
        // tap returns the host.
        host.tapText("Platinum Credit Card").tapText("Manage").tap("creditCardAccountInfoCloseAccountRow");
    }

    @Test
    public void closesACreditCardThatOwesNothing() {
        // This customer's card owes nothing, so the flow goes on to the close information.
        askToCloseTheCard("45678901", "Moving4u");
        host.tap("btnCreditCardCloseInformationContinue");
        // The confirm button is found by its string resource, so the test follows the app's
        // wording.
        host.tapText(host.current().getString(R.string.credit_card_close_information_dialog_confirm));

        assertTrue(host.screenText(), host.current() instanceof CreditCardCloseSuccessActivity);
        // The server marks the account closed, not just the screen.
        assertTrue(host.server.state().accountByGuid(PAID_OFF_CARD).closed);
    }

    @Test
    public void aCardThatOwesMoneyIsNotClosed() {
        // This customer's card still has a balance, so the close row leads to contact us instead.
        askToCloseTheCard("12345678", "Passw0rd1");

        assertTrue(host.screenText(), host.current() instanceof ManageAccountContactUsActivity);
        assertTrue(host.screenText(), host.shows("This card has a balance of $1,820.40. "
                + "Please pay it off before you close the card, or call us on 1300 975 707."));
        // The server left the card open.
        assertTrue(!host.server.state().accountByGuid(CREDIT_CARD).closed);
    }

    /** Opens the limit change as the card's details do, with the range the bank allows. */
    private void openLimitChange() {
        // A one-element array, because the anonymous receiver can only write through a variable
        // that stays final.
        final AccountLimits[] limits = new AccountLimits[1];
        Context context = host.current();
        // The receiver is registered before the request is sent, so the broadcast with the limits
        // cannot come before anyone is listening.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The response is stored under an extra named by the action itself.
                ApiResponse<?> response = intent.getParcelableExtra(intent.getAction());
                limits[0] = (AccountLimits) response.getPayload();
            }
        }, new IntentFilter("au.com.brirenix.mobile.actions.credit_limit_eligibility"));
        // The eligibility request the card's details would send, for the logged-in customer and
        // the card.
        RequestDispatcher.forTag("test").send(context, new CreditLimitEligibilityRequest(
                UserContext.getInstance().getUserSummary().getCustomerGuid(), CREDIT_CARD));
        // settle lets the request finish and the broadcast arrive. Without it limits[0] would
        // still be null when it goes into the intent below.
        host.settle();
        // The limit change runs in the modal activity with the limit nav graph and its manage
        // screen as the start, with the account and limits as extras.
        context.startActivity(new Intent(context, CampfireModalActivity.class)
                .putExtra("InjectYourNavGraphWithThisIntentExtra", R.navigation.navigation_credit_limit_change)
                .putExtra("SetAnOptionalStartingScreenHere", R.id.manageCreditLimitFragment)
                .putExtra("selectedAccount", account(CREDIT_CARD))
                .putExtra(AccountLimits.class.getCanonicalName(), limits[0]));
        host.settle();
        // Tapping the new-limit row opens the picker dialog that the limit tests then work on.
        host.tap("manageCreditLimitNewLimitLayout");
    }

    /** Opens the card's offers as its details do, then the balance transfer offer and its terms. */
    private void openBalanceTransfer() {
        // Needs a logged-in host, since it starts from the current activity.
        host.current().startActivity(new Intent(host.current(), OffersActivity.class));
        // The offer tile is matched by its title and subtitle joined by a newline.
        host.settle().tapText("0% p.a. balance transfer\nMove a balance from another card");
        host.tap("btnTermsAgree");
        // Agreeing to the terms must land on the transfer form for the callers' taps to work.
        assertTrue(host.current() instanceof BalanceTransferActivity);
    }

    @Test
    public void opensAnOffersFullTermsInTheBrowserOnceAsked() {
        // Same path as openBalanceTransfer, but it stops at the terms screen to open the full
        // terms instead of agreeing.
        logIn("12345678", "Passw0rd1");
        host.current().startActivity(new Intent(host.current(), OffersActivity.class));
        host.settle().tapText("0% p.a. balance transfer\nMove a balance from another card");
        host.tap("offerTermsFull");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        // leftToDevice holds the intents that left the app for the device. The first one must
        // carry the terms link, after the dialog's positive button.
        assertEquals("https://www.example.com/balance-transfer/terms", host.leftToDevice.get(0).getDataString());
    }

    @Test
    public void transfersABalanceFromAnotherCardThroughTheOffers() {
        logIn("12345678", "Passw0rd1");
        // The same Account object is read again at the end, so the balance check relies on the
        // server updating it in place.
        BankState.Account card = host.server.state().accountByGuid(CREDIT_CARD);
        BigDecimal balanceBefore = card.currentBalance;
        openBalanceTransfer();
        // Each type returns the host, so the card number, the amount and Next run in order on one
        // form.
        host.type("txtCardNumber", "5500000000000004").type("txtAmount", "1500").tap("btnNext");
        host.tap("btnConfirm");

        assertTrue(host.current() instanceof BalanceTransferSuccessActivity);
        // The first plan the server recorded for the card. get(0) throws if the transfer was never
        // sent.
        ProductsHandlers.Plan transfer = ProductsHandlers.of(host.server).plans(CREDIT_CARD).get(0);
        assertEquals("5500000000000004", transfer.fromCard);
        // Worked example: a $1,500 transfer plus the 1% fee of $15 takes $1,515 off the balance,
        // as the check below expects.
        assertEquals(0, new BigDecimal("1500").compareTo(transfer.principal));
        // the amount and the offer's 1% fee are owed on the card
        assertEquals(0, balanceBefore.subtract(new BigDecimal("1515")).compareTo(card.currentBalance));
    }

    @Test
    public void aLoneDecimalPointInTheTransferAmountLeavesTheFormUp() {
        logIn("12345678", "Passw0rd1");
        // Opens the form without filling it, so the amount field starts empty.
        openBalanceTransfer();
        // the amount field loses focus while it holds only the point
        host.type("txtAmount", ".").type("txtCardNumber", "5500000000000004");

        // The form is still the current screen, so a lone point does not move on or crash it.
        assertTrue(host.current() instanceof BalanceTransferActivity);
        assertTrue(!host.view("btnNext").isEnabled());
    }

    @Test
    public void aTransferOverTheOffersMaximumCannotGoOn() {
        logIn("12345678", "Passw0rd1");
        // The form again, for an amount one dollar over the offer's limit.
        openBalanceTransfer();
        // the offer allows up to 80% of what is available on the card: $4,943
        host.type("txtCardNumber", "5500000000000004").type("txtAmount", "4944");
        // Next stays disabled, so nothing can be sent.
        assertTrue(!host.view("btnNext").isEnabled());
        // The server has no plan for the card, which confirms that.
        assertTrue(ProductsHandlers.of(host.server).plans(CREDIT_CARD).isEmpty());
    }

    @Test
    public void lowersTheCreditLimit() {
        logIn("12345678", "Passw0rd1");
        openLimitChange();
        // The latest dialog is the picker that openLimitChange opened.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.thousands_limit_picker)).setValue(5);
        // Accepting the picker sets the new limit on the form.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle lets the picked value reach the form before Continue.
        host.settle().tap("manageCreditLimitContinueButton");
        // the update button's clicks go to the button inside it
        host.view("confirmCreditLimitUpdateLimitButton").findViewById(R.id.campfirePrimaryNetworkButtonLargeMaterialButton).performClick();
        // Lets the update request run before its confirming dialog is read.
        host.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the change go through before the server is checked.
        host.settle();

        BankState.Account card = host.server.state().accountByGuid(CREDIT_CARD);
        // 5 on the thousands picker means a $5,000 limit on the server.
        assertEquals(0, new BigDecimal("5000").compareTo(card.limit));
        assertTrue(host.view("updateCreditLimitDoneButton").isShown());
    }

    @Test
    public void theLimitPickerOffersOnlyTheAllowedRange() {
        logIn("12345678", "Passw0rd1");
        openLimitChange();
        // The picker dialog that openLimitChange opened.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker thousands = picker.findViewById(R.id.thousands_limit_picker);
        // the bank allows $2,000 (what the card owes, in $500 steps) up to the current $8,000
        assertEquals(2, thousands.getMinValue());
        // The thousands picker's range is taken from the limits the eligibility request returned.
        assertEquals(8, thousands.getMaxValue());
    }

    @Test
    public void setsUpAnInstalmentPlanOnTheCardBalance() {
        logIn("12345678", "Passw0rd1");
        // Runs the whole balance plan flow, naming the plan "Holiday".
        takeBalancePlan();

        assertTrue(host.current() instanceof EasyInstalmentPlanSuccessActivity);
        ProductsHandlers.Plan plan = ProductsHandlers.of(host.server).plans(CREDIT_CARD).get(0);
        assertEquals("Holiday", plan.nickname);
        // No month count is chosen in takeBalancePlan, so 24 is the term the flow offers for the
        // balance.
        assertEquals(24, plan.months);
    }

    @Test
    public void showsTheCardsInstalmentPlansAndWhatIsLeftToPay() {
        logIn("12345678", "Passw0rd1");
        takeBalancePlan();
        // The plans screen reads the account from the "selectedAccount" key.
        Bundle arguments = new Bundle();
        arguments.putParcelable("selectedAccount", account(CREDIT_CARD));
        // the card's details open its plans this way (AccountDetailsFragment)
        BaseNavigator.getOrCreate(host.current(), arguments).toInstalmentPlans();
        // Lets the plans screen load the card's plans before the text checks.
        host.settle();
        assertTrue(host.shows("Holiday"));
        assertTrue(host.shows("24 instalments"));
    }

    @Test
    public void showsWhatOneDollarBuysInAForeignCurrency() {
        logIn("12345678", "Passw0rd1");
        Bundle arguments = new Bundle();
        // Unlike the other screens, the conversion takes the account by its guid string, not as a
        // parcel.
        arguments.putString("accountGuid", CREDIT_CARD);
        // the card's details open the conversion this way (CreditCardAccountInfoFragment's currency row)
        BaseNavigator.getOrCreate(host.current(), arguments).openCurrencyConversion();
        // Lets the rates request finish before the text check.
        host.settle();
        // the bank's rates, fetched for the screen; the first currency is shown until another is chosen
        assertTrue(host.shows("1 AUD = 0.6612 USD"));
    }

    @Test
    public void putsAPurchaseOnTheAlwaysOnInstalmentPlan() {
        logIn("12345678", "Passw0rd1");
        host.current().startActivity(new Intent(host.current(), OffersActivity.class));
        // Opens the always-on offer, whose first screen is its summary.
        host.settle().tapText("Easy instalment, always on\nTurn a purchase into a plan any time");
        assertTrue(host.current() instanceof EIAOOfferSummaryActivity);
        host.tap("btnEIAOSelectTransaction");
        // the newest purchases first: further down the list
        host.view("purchaseTransactionList").scrollBy(0, 300);
        // settle after the scroll, so rows brought into view are laid out before they are tapped
        // by text.
        host.settle().tapText("JB Hi-Fi Perth");
        ((CampfireOutlineTextField) host.view("appOfferNameField")).setText("Television");
        // Confirm, then accept the plan's terms, in one chain.
        host.tap("btnEIAOConfirmContinue").tap("btnEIAOIAccept");

        assertTrue(host.current() instanceof EIAODoneActivity);
        ProductsHandlers.Plan plan = ProductsHandlers.of(host.server).plans(CREDIT_CARD).get(0);
        assertEquals("Television", plan.nickname);
        // The purchase's $399 becomes the plan's principal.
        assertEquals(0, new BigDecimal("399").compareTo(plan.principal));
        // This offer's plan runs 6 months, while the purchase plan from the offers runs 12.
        assertEquals(6, plan.months);
    }

    @Test
    public void putsAPurchaseOnAnInstalmentPlanFromTheOffers() {
        logIn("12345678", "Passw0rd1");
        // The same purchase is put on the offers' instalment plan, named "Television".
        takePurchasePlan();

        assertTrue(host.current() instanceof EasyInstalmentPlanSuccessActivity);
        ProductsHandlers.Plan plan = ProductsHandlers.of(host.server).plans(CREDIT_CARD).get(0);
        assertEquals("Television", plan.nickname);
        assertEquals(0, new BigDecimal("399").compareTo(plan.principal));
        assertEquals(12, plan.months);
    }

    @Test
    public void listsThePurchasePlansOnTheCardsPlanScreen() {
        logIn("12345678", "Passw0rd1");
        takePurchasePlan();
        // the card's details open its plans this way while feature_offer_progress_split_screen is off
        // (AccountDetailsFragment.openInstalmentPlans)
        host.current().startActivity(new Intent(host.current(), InstalmentLoanProgressActivity.class)
                .putExtra("selectedAccount", account(CREDIT_CARD)));
        // Lets the progress screen fetch the card's plans before the text check.
        host.settle();
        assertTrue(host.current() instanceof InstalmentLoanProgressActivity);
        assertTrue(host.screenText(), host.shows("Television"));
    }

    @Test
    public void refusesTheCardsPlansFromAServerWhoseKeyIsNotOnTheWhitelist() {
        logIn("12345678", "Passw0rd1");
        // The plan is taken first, so the server really has a plan the screen could show.
        takePurchasePlan();
        // From here the server presents a key that is not on the app's whitelist, so the plans
        // request fails.
        host.server.presentKeyNotOnWhitelist();
        host.current().startActivity(new Intent(host.current(), InstalmentLoanProgressActivity.class)
                .putExtra("selectedAccount", account(CREDIT_CARD)));
        host.settle();
        // The generic whitelist or signature message is shown, found by its string resource.
        assertTrue(host.screenText(), host.shows(host.current().getString(R.string.generic_message_sslwhitelist_or_signature_issue)));
        // The plan's name must not appear, so nothing from the refused response reached the
        // screen.
        assertTrue(!host.shows("Television"));
    }

    /** Takes the card's instalment offer on its JB Hi-Fi purchase, under the name "Television". */
    private void takePurchasePlan() {
        // Needs a logged-in host and the card's purchase in the server's transactions.
        host.current().startActivity(new Intent(host.current(), OffersActivity.class));
        host.settle().tapText("Instalment plan on a purchase\nPay off a purchase in instalments");
        // Opens the plan details, then picks the purchase by its merchant text.
        host.tap("btnEasyInstalmentTransactionPlanDetails").tapText("JB Hi-Fi Perth");
        host.tap("btnTermsAgree");
        // The name typed here is what the server stores as the plan's nickname.
        host.type("editTxtLoanName", "Television").tap("btnNextApplyForPlan");
    }

    /** Takes the card's easy instalment offer on its balance, under the name "Holiday". */
    private void takeBalancePlan() {
        // Needs a logged-in host whose card has the balance offer.
        host.current().startActivity(new Intent(host.current(), OffersActivity.class));
        host.settle().tapText("Easy instalment on your balance\nPay off your balance in instalments");
        // The offer must open its details screen for the taps below to find their buttons.
        assertTrue(host.current() instanceof EasyInstalmentBalancePlanDetailsActivity);
        // the plan's details, then the repayment the bank works out for the balance
        host.tap("btnEasyInstalmentBalancePlanDetails").tap("btnEasyInstalmentBalancePlanContinue");
        // The name typed here becomes the plan's nickname on the server.
        host.type("editTxtPlanName", "Holiday").tap("btnEasyInstalmentBalancePlanConfirm");
        host.tap("btnEasyInstalmentBalancePlanTerms");
    }
}
