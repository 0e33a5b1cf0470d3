/*
 * Runs login flows through AppHost on a 1200dp-high screen, with a fresh host for each test. The
 * flows are: a forced secure code change saved on the server, declining the PIN offer at a second
 * login, and a PIN set during a fingerprint session followed by a fingerprint login that disables
 * PIN change. They also include Home's toolbar log out, a server toggle that opens the redesigned
 * card screen, limited feature mode showing the server's title, message and balances, and a second
 * chat kept open by typing. enterPin maps each digit to its keypad button.
 */
package au.com.brirenix.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.features.FeatureFlag;
import app.util.FeatureToggles;
import au.com.brirenix.mobile.R;
import bankserver.BankState;
import bankserver.OnboardingHandlers;
import host.AppHost;

/**
 * The login's session from the start: the forced secure code change, a fingerprint login's active
 * session, the bank's remote feature toggles, limited feature mode and Home's log out.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    private AppHost host;

    @Before
    public void start() {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void anExpiredSecureCodeIsChangedAndTheLoginGoesOnToTheMainScreen() {
        // This customer's secure code is expired on the server, so the login stops at the forced
        // change screen.
        host.logInFromStart("34567890", "Expired12");
        assertTrue(host.screenText(), host.current() instanceof ForcedNewSecureCodeActivity);
        host.type("txtResetSecureCodeNewSecureCode", "Fresh2026x").type("txtResetSecureCodeConfirmCode", "Fresh2026x");
        host.tap("btnNewSecureCodeSave");
        // The new code must be stored on the server, not only accepted on screen.
        assertEquals("Fresh2026x", host.server.state().customer("34567890").secureCode);
        assertTrue(host.screenText(), host.current() instanceof ResetSecureCodeSuccessActivity);

        host.tapText(host.current().getString(R.string.reset_secure_code_success_button));
        // The payment limit terms notice must be confirmed before the main screen is reached.
        host.tap("paymentLimitTermsConfirmationButton");
        assertTrue(host.screenText(), host.current() instanceof AppNavActivity);
    }

    @Test
    public void thePinOfferDeclinedAtALaterLoginLeavesTheMainScreen() {
        host.logInFromStart("12345678", "Passw0rd1");
        // Back from the main screen raises a dialog whose OK returns to login; only the secure
        // code is typed again, with the customer number left as it is.
        host.back().tapText("OK");
        host.type("txtSecureCode", "Passw0rd1").tap("btnLogin");
        // At this second login the PIN offer comes before the main screen.
        assertTrue(host.screenText(), host.current() instanceof PinSetupInfoActivity);
        host.tap("txtNoThanks");
        assertTrue(host.screenText(), host.current() instanceof AppNavActivity);
    }

    @Test
    public void aSessionOpenedByFingerprintLeavesThePinChangeToAPinLogin() {
        // The fingerprint is enrolled before login, so the fingerprint row can be used later in
        // the flow.
        host.enrolFingerprint();
        host.logInFromStart("12345678", "Passw0rd1");
        host.tap("navigationMore").tap("rowMoreLoginSettings").tap("rowLoginSettingsSetPin");
        host.tap("btnRegisterPin").tap("btnPinTermsOk");
        // The PIN is entered twice to set and confirm it, and a third time to register the
        // fingerprint.
        enterPin("2580");
        enterPin("2580");
        host.tap("btnContinue");
        host.tap("rowLoginSettingsEnableFingerprint").tap("btnFingerprintRegister");
        enterPin("2580");

        // log out; the login's PIN pad listens for a finger
        for (int i = 0; i < 4 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            host.back();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(host.screenText(), host.current() instanceof LoginActivity);
        // Only a fingerprint, with no PIN or code, opens the main screen here.
        host.touchFingerprintSensor();
        assertTrue(host.screenText(), host.current() instanceof AppNavActivity);

        host.tap("navigationMore").tap("rowMoreLoginSettings");
        assertTrue(host.view("textLoginSettingsChangePinDisclaimer").isShown());
        // In a session opened by fingerprint the disclaimer shows and Change PIN stays disabled.
        assertFalse(host.view("rowLoginSettingsChangePin").isEnabled());
    }

    @Test
    public void homesLogOutButtonLogsOut() {
        host.logInFromStart("12345678", "Passw0rd1");
        // The toolbar title confirms Home is on screen before its log out button is tapped.
        assertEquals("Home", ((TextView) host.view("txtToolbarTitle")).getText().toString());
        host.tap("btnToolbarLogout");
        assertTrue(host.screenText(), host.current() instanceof LoginActivity);
    }

    @Test
    public void aToggleOfTheBankOpensTheRedesignedCreditCardScreen() {
        // The toggle is put on the server before login, so this login receives it.
        OnboardingHandlers.of(host.server).remoteToggles.put("feature_enable_manage_credit_card_redesign", true);
        host.logInFromStart("12345678", "Passw0rd1");
        host.tapText("Platinum Credit Card").tapText("Manage");
        // The close account row is what marks the redesigned screen here.
        assertTrue(host.screenText(), host.view("creditCardAccountInfoCloseAccountRow").isShown());
    }

    @Test
    public void inLimitedFeatureModeTheLoginOpensHomeWithTheBanksMessageAndTheLastBalances() {
        // The environment screen's flag "Limited Feature Mode Active", as a tester switches it on.
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_limited_feature_mode_active, true);
        // The state is read for the limited mode title and message that the server holds.
        BankState bank = host.server.state();
        host.logInFromStart("12345678", "Passw0rd1");
        assertTrue(host.screenText(), host.current() instanceof AppNavActivity);
        assertTrue(host.screenText(), host.shows(bank.limitedModeTitle) && host.shows(bank.limitedModeMessage));
        // Balances and account names from the server's state for this customer must show while in
        // limited mode.
        assertTrue(host.screenText(), host.shows("Everyday Account") && host.shows("$2,450.75") && host.shows("Holiday fund"));
    }

    @Test
    public void typingInASecondChatKeepsTheSessionOpen() {
        host.logInFromStart("12345678", "Passw0rd1");
        host.tap("navigationMore").tap("rowMoreContactUs").tap("tileContactUsChat");
        Activity first = host.current();
        // Opening the message-us link while a chat is open must give a new ChatActivity, not the
        // first instance.
        host.openLink("https://www.brirenix.com.au/app/message-us");
        assertTrue(host.screenText(), host.current() instanceof ChatActivity);
        assertNotSame(first, host.current());

        // 10 idle minutes, then typing, then 6 more make 16 in all, over the 15 minutes that log
        // out in ChatJobsTest but only 6 since the typing; the chat must stay open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        host.type("lpui_enter_message_text", "Are you still there?");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        host.settle();

        assertTrue(host.screenText(), host.current() instanceof ChatActivity);
    }

    private void enterPin(String pin) {
        // The array index is the digit, so '2' - '0' is 2 and selects btnTwo.
        String[] names = {"btnZero", "btnOne", "btnTwo", "btnThree", "btnFour", "btnFive", "btnSix", "btnSeven",
                "btnEight", "btnNine"};
        for (char digit : pin.toCharArray()) {
            // A character outside 0 to 9 gives an index outside the array and throws
            // ArrayIndexOutOfBoundsException.
            host.tap(names[digit - '0']);
        }
    }
}
