package au.com.brirenix.mobile.components.qao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import android.widget.TextView;

import app.campfire.nav.CampfireNavigator;
import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.SmsFrozenActivity;
import au.com.brirenix.mobile.activity.StepUpModalActivity;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import bankserver.BankState;
import bankserver.OnboardingHandlers;
import host.AppHost;

/**
 * Opening an Everyday Account from the account-opening modal, through the SMS step-up the bank asks
 * for, against the stand-in bank (bankserver.OnboardingHandlers); and the step-up's rule that a
 * wrong code is refused and the third wrong code freezes the SMS codes.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountOpeningJobsTest {
    private static final String CONFIRM = "campfirePrimaryNetworkButtonLargeMaterialButton";
    private AppHost host;

    @Before
    public void openAnEverydayAccountUpToTheStepUp() {
        host = AppHost.start();
        host.logInFromStart("12345678", "Passw0rd1");
        // What the accounts screen's "open a new account" does.
        new CampfireNavigator(host.current()).navigateToQao();
        host.settle().tapText("Choose an everyday account");
        host.tapText("Everyday Account");
        host.tapText("Open now");
        host.tapText("Just me");
        host.tapText("No card, thanks");
        host.tap("btnQaoTaxFileNumberContinueWithout");
        host.tap("qaoConfirmCheckboxRow").tap("btnQaoConfirmNext");
        // The bank answers 405: the step-up screen asks for an SMS code.
        assertTrue(host.current() instanceof StepUpModalActivity);
        // where a finger on the words of the app's button lands
        host.tapText("Send me a code");
    }

    @After
    public void stop() {
        host.stop();
    }

    private void enterCode(String code) {
        ((CampfireOutlineTextField) host.view("enterSmsCodeField")).setText(code);
        host.settle().tap(CONFIRM);
    }

    private List<BankState.Account> accounts() {
        BankState state = host.server.state();
        return state.accounts(state.customer("12345678"));
    }

    @Test
    public void theSmsCodeOpensTheAccount() {
        int before = accounts().size();

        enterCode(host.server.state().lastStepUp("12345678").code);

        assertFalse(host.screenText(), host.current() instanceof StepUpModalActivity);
        assertEquals(before + 1, accounts().size());
        BankState.Account opened = accounts().get(accounts().size() - 1);
        assertEquals("ZEROTRAN", opened.productCode);
        assertTrue(host.screenText(), host.shows("Your new account is open."));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheThirdFreezesTheCodes() {
        String code = host.server.state().lastStepUp("12345678").code;
        String wrong = code.equals("000000") ? "111111" : "000000";
        int before = accounts().size();

        enterCode(wrong);
        assertTrue(host.current() instanceof StepUpModalActivity);
        assertFalse(OnboardingHandlers.of(host.server).isFrozen("12345678"));
        // each refusal's notice takes the touch until it is closed
        host.tapText("OK");
        enterCode(wrong);
        assertFalse(OnboardingHandlers.of(host.server).isFrozen("12345678"));
        host.tapText("OK");
        enterCode(wrong);

        // The third wrong code freezes the codes: the app shows the frozen screen.
        assertTrue(host.current() instanceof SmsFrozenActivity);
        assertTrue(OnboardingHandlers.of(host.server).isFrozen("12345678"));
        assertEquals(before, accounts().size());
    }

    @Test
    public void anOpenAccountRequestThatCannotReachTheBankSaysSo() {
        // back from the step-up screen to the confirm screen, then the phone loses its connection
        host.back();
        host.server.stop();
        host.tap("btnQaoConfirmNext");

        assertTrue(host.screenText(), host.dialog() != null
                && host.screenText().contains(host.current().getString(R.string.generic_message_noConnectionError)));
    }

    @Test
    public void noAccountRequestsShowTheEmptyTextWithoutTheSpinner() {
        new CampfireNavigator(host.current()).openNewAccountRequest();
        host.settle();

        assertTrue(host.screenText(), host.view("qaoPendingAccountsEmptyStateText").isShown());
        assertFalse(host.screenText(), host.view("qaoPendingAccountsProgress").isShown());
    }

    @Test
    public void anEligibilityCheckThatCannotReachTheBankIsNotSentAgainAndAgain() {
        new CampfireNavigator(host.current()).navigateToQao();
        host.settle().tapText("Choose an everyday account");
        // the phone loses its connection before the product screen checks the eligibility
        host.server.stop();
        host.tapText("Everyday Account");

        TextView next = (TextView) host.view("btnQaoProductNext");
        assertEquals(host.screenText(), host.current().getString(R.string.generic_message_contactus), next.getText().toString());
    }
}
