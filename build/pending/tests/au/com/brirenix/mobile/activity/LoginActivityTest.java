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
import host.AppHost;

/**
 * The start: the launcher opens the welcome screen on the first run, then the login screen, and a
 * login against the stand-in bank server opens the main screen with the session kept.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppHost host;

    @Before
    public void startTheApp() {
        host = AppHost.start();
        host.launch(AppLaunchActivity.class);
        assertTrue(host.current() instanceof WelcomeScreenActivity);
        host.tap("btnWelcomeSplashExisting");
        assertTrue(host.current() instanceof LoginActivity);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void loggingInWithTheSecureCodeOpensTheMainScreenWithTheSession() {
        host.type("txtPan", "12345678").type("txtSecureCode", "Passw0rd1").tap("btnLogin");

        assertTrue(host.current() instanceof AppNavActivity);
        UserContext session = UserContext.getInstance();
        assertTrue(session.getUserSummary().isLoaded());
        assertEquals("Alex", session.getUserSummary().getFirstName());
        assertEquals(AuthMethod.SECURE_CODE, session.getAuthType());
        assertEquals(1, session.getRateMyAppCount());
    }

    @Test
    public void aWrongSecureCodeShowsTheServersMessage() {
        host.type("txtPan", "12345678").type("txtSecureCode", "wrong-code").tap("btnLogin");

        assertTrue(host.current() instanceof LoginActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("The customer number or secure code you entered is incorrect. Please try again.",
                message.getText().toString());
        assertFalse(UserContext.getInstance().getUserSummary().isLoaded());
    }
}
