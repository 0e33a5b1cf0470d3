/*
 * Each test starts an AppHost before it runs and stops it after. launchToLogin checks the
 * first-run path from AppLaunchActivity through the welcome screen to LoginActivity. The tests
 * check a good secure code login and the session it leaves, and a wrong code that keeps the login
 * screen with the server's message and no summary loaded. They also check a device whose
 * preferences mark it as registered for PIN, where a wrong PIN is refused before the right one
 * opens the main screen. shownMessage reads the text of the latest alert dialog.
 */
package au.com.brirenix.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import accounts.UserContext;
import app.auth.AuthMethod;
import app.util.PreferencesHelper;
import host.AppHost;

/**
 * The start: the launcher opens the welcome screen on the first run, then the login screen, and a
 * login against the stand-in bank server opens the main screen with the session kept.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppHost host;

    @Before
    public void startTheServer() {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    private void launchToLogin() {
        host.launch(AppLaunchActivity.class);
        assertTrue(host.current() instanceof WelcomeScreenActivity);
        host.tap("btnWelcomeSplashExisting");
        assertTrue(host.current() instanceof LoginActivity);
    }

    @Test
    public void loggingInWithTheSecureCodeOpensTheMainScreenWithTheSession() {
        launchToLogin();
        host.login("12345678", "Passw0rd1");

        assertTrue(host.current() instanceof AppNavActivity);
        UserContext session = UserContext.getInstance();
        assertTrue(session.getUserSummary().isLoaded());
        assertEquals("Alex", session.getUserSummary().getFirstName());
        assertEquals(AuthMethod.SECURE_CODE, session.getAuthType());
        // After this single login from a fresh state the count is 1.
        assertEquals(1, session.getRateMyAppCount());
    }

    @Test
    public void aWrongSecureCodeShowsTheServersMessage() {
        launchToLogin();
        host.type("txtPan", "12345678").type("txtSecureCode", "wrong-code").tap("btnLogin");

        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("The customer number or secure code you entered is incorrect. Please try again.",
                shownMessage());
        // A failed login must leave no user summary loaded.
        assertFalse(UserContext.getInstance().getUserSummary().isLoaded());
    }

    @Test
    public void aRegisteredDeviceLogsInWithItsPin() {
        // With these preferences set, the launch goes straight to a PIN pad for this customer
        // number, so the digits are tapped right after launch.
        PreferencesHelper.putString("IS_REGISTERED_FOR_4DP", "TRUE");
        PreferencesHelper.putString("PROPERTY_4DP_REGISTERED_PAN", "12345678");
        PreferencesHelper.putString("RATE_MY_APP", "1");
        host.launch(AppLaunchActivity.class);

        // 1234 is refused, and the expected message says 2 tries are left.
        host.tapText("1").tapText("2").tapText("3").tapText("4");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("The PIN you entered is incorrect. You have 2 tries left.", shownMessage());

        // the notice takes the touch until it is closed
        host.tapText("OK").tapText("1").tapText("3").tapText("5").tapText("7");
        // the device's one-time notice of the payment limit terms shows on top of the main screen
        host.tap("paymentLimitTermsConfirmationButton");
        assertTrue(host.current() instanceof AppNavActivity);
        assertEquals(AuthMethod.PIN, UserContext.getInstance().getAuthType());
    }

    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reads the dialog's message view directly; if no alert dialog has been shown, dialog is
        // null and a NullPointerException is thrown.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
