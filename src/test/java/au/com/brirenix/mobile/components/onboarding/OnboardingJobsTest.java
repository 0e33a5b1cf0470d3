/*
 * Drives whole user journeys under Robolectric and checks both the screen and the server's
 * recorded state afterwards, such as accounts, registered devices, fraud decisions and step-up
 * codes. Each test gets a new AppHost from start() and stops it in stop(). Between those calls,
 * tests act through taps and typed text and read results back through host.server. The enter,
 * tapInDialog and stepUpWithTheSmsCode helpers bundle gestures that recur, and find locates a
 * dialog's label by exact text. Feature flags and stored preferences are set before the login or
 * launch that reaches the flow they affect.
 */
package au.com.brirenix.mobile.components.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import accounts.UserContext;
import app.activity.DeepLinkRouter;
import app.campfire.nav.CampfireNavigator;
import app.response.CustomerProfile;
import app.features.FeatureFlag;
import app.util.FeatureToggles;
import app.util.PreferencesHelper;
import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.StepUpModalActivity;
import au.com.brirenix.mobile.activity.AccountDetailActivity;
import au.com.brirenix.mobile.activity.AppLaunchActivity;
import au.com.brirenix.mobile.activity.CampfireUnauthenticatedModalActivity;
import au.com.brirenix.mobile.activity.WelcomeScreenActivity;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.services.MyFirebaseMessagingService;
import bankserver.BankState;
import bankserver.OnboardingHandlers;
import host.AppHost;

/**
 * Against the stand-in bank (bankserver.OnboardingHandlers): first-time onboarding from the welcome
 * screen ("new to the bank", the customer number, then the password; the login registers the device
 * with its push token; the website for someone not a customer yet), closing an account from its
 * details, answering a fraud alert, a term deposit, an offset account for the home loan, a joint
 * offset account asked for by one holder of the home loan and opened by the other, and the step-up
 * of a PIN device with its rolling key.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {
    /**
     * Seeded account GUID that closesAnEmptyAccountWithAReason looks up on the server and empties
     * before logging in.
     */
    private static final String HOLIDAY_FUND = "a1000000-0000-4000-8000-000000000002";
    /**
     * Seeded home loan GUID, passed as the accountGuid query value of the offset set-up link.
     */
    private static final String HOME_LOAN = "a1000000-0000-4000-8000-000000000004";
    /** The large network button of the modal screens (continue, send the code, confirm the code). */
    private static final String CONFIRM = "campfirePrimaryNetworkButtonLargeMaterialButton";
    /**
     * Assigned anew before each test and stopped after it, so no test acts on another's host.
     */
    private AppHost host;

    @Before
    public void start() {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Sets the whole text at once instead of typing key by key, then settles the host so the next
     * tap acts on the updated screen.
     */
    private void enter(String field, String text) {
        ((CampfireOutlineTextField) host.view(field)).setText(text);
        host.settle();
    }

    private void logIn() {
        // The seeded customer number and password, the same pair typed by hand in the device
        // registration test.
        host.logInFromStart("12345678", "Passw0rd1");
    }

    private List<BankState.Account> accounts(String customer) {
        // Resolves the customer by number first, then lists that customer's accounts in the
        // server's current state. Tests call it again after a flow, so the second count includes
        // anything the flow added.
        return host.server.state().accounts(host.server.state().customer(customer));
    }

    /** Confirms the account opening with the SMS code the bank sent (the step-up screen is on top). */
    private void stepUpWithTheSmsCode(String customer) {
        // The first CONFIRM tap asks for the code. Only after it is the code read, from this
        // customer's latest step-up on the server. The second tap sends the code.
        host.tap(CONFIRM);
        enter("enterSmsCodeField", host.server.state().lastStepUp(customer).code);
        host.tap(CONFIRM);
    }

    /** Taps the shown text in the dialog on top (or its nearest clickable parent). */
    private void tapInDialog(String text) {
        // Only the most recently shown dialog is searched, so this must run while the intended
        // dialog is the newest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View v = find(dialog.getWindow().getDecorView(), text);
        // The text doubles as the failure message, so a missing label names itself.
        assertNotNull(text, v);
        // A label inside a button or row is often not clickable itself, so the loop climbs parents
        // until one is. It relies on such an ancestor existing in the dialog.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.settle();
    }

    /**
     * Searches depth first, children in index order, and returns the first TextView whose whole
     * text equals the given string, or null if none does. Buttons are TextViews, so a button's
     * label matches too. Case and spacing must be exact.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCustomerNumberAndPasswordLogInAndRegisterTheDevice() {
        // Stored before launch so the login's device registration carries it. The last assertion
        // checks the server received this same value.
        MyFirebaseMessagingService.storePushToken("fcm-token-42");
        host.launch(AppLaunchActivity.class);
        // Fails early if the launch does not land on the welcome screen.
        assertTrue(host.current() instanceof WelcomeScreenActivity);
        host.tap("btnWelcomeSplashNewToBank");
        assertTrue(host.current() instanceof CampfireUnauthenticatedModalActivity);

        // Customer number first, then the password on the following screen. Each Next tap moves on
        // one step.
        enter("txtPan", "12345678");
        host.tap("btnNext");
        enter("txtPassword", "Passw0rd1");
        host.tap("btnNext");

        // The main screen is open (with whatever notice it shows first on top of it).
        assertFalse(host.current() instanceof CampfireUnauthenticatedModalActivity);
        assertFalse(host.current() instanceof WelcomeScreenActivity);
        // The first name in the user summary shows the login loaded the customer's profile from
        // the server.
        assertEquals("Alex", UserContext.getInstance().getUserSummary().getFirstName());
        // The server keys devices by the app's unique device id. A null lookup means the login
        // never registered this device.
        OnboardingHandlers.Device device = OnboardingHandlers.of(host.server)
                .device(UserContext.getInstance().getUniqueDeviceId());
        assertNotNull(device);
        assertEquals("12345678", device.customer);
        assertEquals("fcm-token-42", device.pushToken);
    }

    @Test
    public void answersAFraudAlert() {
        // Switched on before logging in, so the fraud decision link opened afterwards reaches its
        // screen.
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_fraud_action_decision, true);
        logIn();
        // What the alert's action button in the notifications does.
        DeepLinkRouter.Companion.create(host.current(), new android.os.Bundle()).handleAppDeepLink(
                "https://www.brirenix.com.au/app/fraud-action-decision?fraudAuditId=880001&fraudWarningId=990001");
        host.settle();
        // The screen text is the failure message, so a failing run reports what was shown instead.
        assertTrue(host.screenText(), host.shows("Did you make this payment?"));
        assertTrue(host.shows("$2,950.00"));

        host.tapText("No, it wasn't me");
        // Answering no opens a confirming dialog. Its Report button is the step that sends the
        // decision.
        tapInDialog("Report");

        // 2: "it wasn't me"
        assertEquals(Integer.valueOf(2), OnboardingHandlers.of(host.server).decision(880001, 990001));
        assertTrue(host.screenText(), host.shows("We've cancelled the payment"));
    }

    @Test
    public void aFraudAlertsLinkOpenedBeforeLoginShowsItsDecisionAfterTheLogin() {
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_fraud_action_decision, true);
        // nobody is logged in at the app's start (UserContext outlives the tests before in this process)
        UserContext.getInstance().setUserSummary(new CustomerProfile());
        // The link is opened on the welcome screen before any login. The check after logging in
        // shows the app kept it and opened the decision screen then.
        host.launch(AppLaunchActivity.class).openLink(
                "https://www.brirenix.com.au/app/fraud-action-decision?fraudAuditId=880001&fraudWarningId=990001");
        host.tap("btnWelcomeSplashExisting").login("12345678", "Passw0rd1");
        assertTrue(host.screenText(), host.shows("Did you make this payment?"));
    }

    @Test
    public void closesAnEmptyAccountWithAReason() {
        // Changed in place on the server before login, so the app loads the account with zero
        // balances.
        BankState.Account holiday = host.server.state().accountByGuid(HOLIDAY_FUND);
        // setScale(2) makes the zero read as 0.00, a two-decimal money amount like the seeded
        // ones.
        holiday.currentBalance = BigDecimal.ZERO.setScale(2);
        holiday.availableBalance = BigDecimal.ZERO.setScale(2);
        logIn();
        host.tapText("Holiday fund");
        assertTrue(host.current() instanceof AccountDetailActivity);

        // Manage leads to the close row. The next taps are the closure details, the reason and the
        // final confirmation.
        host.tapText("Manage").tap("demandDepositAccountInfoCloseAccountRow");
        host.tap("qacBtnCloseAccountDetailsNext");
        host.tapText("I no longer need this account");
        host.tap("btnQacClosureReasonsNext");
        host.tap("qacBtnConfirmCloseAccount");

        // holiday is the server's own account object, so the closed flag set by the flow is seen
        // directly.
        assertTrue(holiday.closed);
        assertTrue(host.screenText(), host.view("qacBtnCloseAccountDoneContinue").isShown());
    }

    @Test
    public void anAccountWithMoneyInItIsNotClosed() {
        logIn();
        host.tapText("Everyday Account");
        host.tapText("Manage").tap("demandDepositAccountInfoCloseAccountRow");

        // With money in the account, the app stays on the details screen and shows the
        // not-eligible dialog instead of the closing steps.
        assertTrue(host.current() instanceof AccountDetailActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(find(dialog.getWindow().getDecorView(), host.current().getString(R.string.qac_not_eligible_alert_header)));
        // The everyday account's GUID. Its open state is read from the server to show nothing was
        // closed.
        assertFalse(host.server.state().accountByGuid("a1000000-0000-4000-8000-000000000001").closed);
    }

    @Test
    public void someoneNewToTheBankIsSentToTheWebsite() {
        host.launch(AppLaunchActivity.class);
        host.tap("btnWelcomeSplashNewToBank").tap("linkBrirenixWebsite");

        // The website link first asks in an alert. Only its positive button lets the app hand the
        // view intent out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        // The newest intent in leftToDevice is checked, so an earlier one cannot satisfy the test.
        Intent opened = host.leftToDevice.get(host.leftToDevice.size() - 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(host.current().getString(R.string.brirenix_website_not_a_customer_yet_url), opened.getDataString());
    }

    @Test
    public void aTermDepositIsFundedWithinTheBanksLimits() {
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_qao_term_deposit, true);
        logIn();
        new CampfireNavigator(host.current()).navigateToQao();
        host.settle().tapText("Choose a term deposit");
        host.tapText("Open now");
        host.tapText("Everyday Account");

        // below the bank's minimum of $1,000
        enter("qaoTdInvestAmountTextField", "500");
        host.tap("btnQaoTdInvestAmountNext");
        // At 500 the Next tap must not reach the agreement step, so its text is absent.
        assertFalse(host.shows("I have read and agree"));
        // 1500 is above the minimum, so the same Next tap now leads to the agreement.
        enter("qaoTdInvestAmountTextField", "1500");
        host.tap("btnQaoTdInvestAmountNext");

        assertTrue(host.screenText(), host.shows("I have read and agree to the DirectDebitRequestServiceAgreement of the Term Deposit"));
        // Ticking the consent row is what enables the agreement's Next button.
        host.tap("qaoTdAgreementConsentRow");
        assertTrue(host.view("btnQaoTdAgreementNext").isEnabled());
    }

    @Test
    public void opensAnOffsetAccountForTheHomeLoan() {
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_home_loan_tracker, true);
        logIn();
        // Counted before the flow, so the assertions can check for exactly one new account, found
        // at index before.
        int before = accounts("12345678").size();
        // What the home loan tracker's "set up your offset account" task opens.
        DeepLinkRouter.Companion.create(host.current(), new android.os.Bundle()).handleAppDeepLink(
                "https://www.brirenix.com.au/app/homeloan-offset-setup?accountGuid=" + HOME_LOAN);
        // The link opens an intro screen, and its large button continues into the account opening.
        host.settle().tap(CONFIRM);
        host.tapText("Open now");
        host.tap("btnQaoConfirmHomeloan").tap("btnQaoConcessionCardContinue").tap("btnQaoNicknameContinue");
        host.tapText("No card, thanks");
        host.tap("btnQaoTaxFileNumberContinueWithout");
        host.tap("qaoConfirmCheckboxRow").tap("btnQaoConfirmNext");
        stepUpWithTheSmsCode("12345678");

        assertEquals(before + 1, accounts("12345678").size());
        // get(before) relies on a new account being listed after the existing ones.
        assertEquals("GENOSET", accounts("12345678").get(before).productCode);
        assertTrue(host.screenText(), host.shows("Your new account is open."));
    }

    @Test
    public void aRegisteredDeviceConfirmsWithItsRollingKeyInsteadOfACode() {
        // The three preferences mark the device as registered for PIN login and for the rolling
        // key before launch.
        PreferencesHelper.putString("IS_REGISTERED_FOR_4DP", "TRUE");
        PreferencesHelper.putString("PROPERTY_4DP_REGISTERED_PAN", "12345678");
        PreferencesHelper.putString("IS_REGISTERED_FOR_ROLLING_KEY", "TRUE");
        host.launch(AppLaunchActivity.class);
        // The welcome screen may still come first. Its existing-customer button then leads to the
        // PIN pad.
        if (host.current() instanceof WelcomeScreenActivity) {
            host.tap("btnWelcomeSplashExisting");
        }
        // Four digits tapped on the pad as the PIN.
        host.tapText("1").tapText("3").tapText("5").tapText("7");
        host.tap("paymentLimitTermsConfirmationButton");
        // Counted after the PIN login and before the opening, so the next count shows the one
        // account the flow adds.
        int before = accounts("12345678").size();

        new CampfireNavigator(host.current()).navigateToQao();
        host.settle().tapText("Choose an everyday account");
        host.tapText("Everyday Account");
        host.tapText("Open now");
        host.tapText("Just me");
        host.tapText("No card, thanks");
        host.tap("btnQaoTaxFileNumberContinueWithout");
        host.tap("qaoConfirmCheckboxRow").tap("btnQaoConfirmNext");

        // the bank's 405 is answered with the device's rolling key: no code screen
        assertFalse(host.current() instanceof StepUpModalActivity);
        assertEquals(before + 1, accounts("12345678").size());
        assertTrue(host.screenText(), host.shows("Your new account is open."));
    }

    @Test
    public void theOtherHolderOfTheHomeLoanOpensTheJointOffsetAccountAskedForAtTheirNextLogin() {
        logIn();
        new CampfireNavigator(host.current()).navigateToQao();
        host.settle().tapText("Choose an offset account");
        host.tapText("Open now");
        host.tapText("Home Loan").tap("btnNextQaoChooseHomeLoan").tapText("Me and someone else");
        // The other holder's mobile number is typed in, then the joint party details are sent on.
        host.type("qaoJointPartyDetailsModalMobileNumber", "0491 570 158").tap("btnQaoJointPartyDetailsNext");
        host.tapText("No card, thanks");
        host.tap("btnQaoTaxFileNumberContinueWithout");
        host.tap("qaoConfirmCheckboxRow").tap("btnQaoConfirmNext");
        // The requester confirms with their own SMS code. What the server then holds is a request,
        // and the screen says it was sent.
        stepUpWithTheSmsCode("12345678");
        assertTrue(host.screenText(), host.shows("Request sent"));

        // Logs the first customer out from home, so the second login is a separate session.
        host.tapText("Close").tap("navigationHome").tap("btnToolbarLogout");
        // The other holder of the home loan logs in with their own number and password.
        host.login("56789012", "Together5");
        host.tap("navigationAccounts").tapText("You have an account request");
        // The request row names who asked for it. Tapping it opens the pending account to confirm.
        host.tapText("Requested by Alex Citizen");
        host.tapText("Open now");
        host.tap("btnQaoConfirmPendingAccount");
        host.tapText("No card, thanks");
        host.tap("btnQaoTaxFileNumberContinueWithout");
        host.tap("qaoConfirmCheckboxRow").tap("btnQaoConfirmNext");
        // The second customer finishes with an SMS code of their own, read from their own step-up.
        stepUpWithTheSmsCode("56789012");

        // The newest of the second customer's accounts. Its owner is the requester and the second
        // customer is a joint owner, not the other way round.
        BankState.Account offset = accounts("56789012").get(accounts("56789012").size() - 1);
        assertEquals("GENOSET", offset.productCode);
        assertEquals("12345678", offset.owner);
        assertTrue(offset.jointOwners.contains("56789012"));
    }
}
