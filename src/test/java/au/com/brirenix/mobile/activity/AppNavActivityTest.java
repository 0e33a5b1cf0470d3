/*
 * Logs in through AppHost and checks the main screen. Normally the bottom bar is visible with Home
 * selected. When the server's state has limitedMode set before login, the bar is gone, a dialog is
 * showing and Home's limited-feature layout is on screen. Each test starts its own host.
 */
package au.com.brirenix.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import au.com.brirenix.mobile.R;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AppNavActivityTest {
    private AppHost host;

    @Test
    public void afterLoginTheMainScreenOpensOnHomeWithItsBottomBar() {
        host = AppHost.start();
        logIn();

        assertTrue(host.current() instanceof AppNavActivity);
        BottomNavigationView bar = (BottomNavigationView) host.view("activityBottomNavBar");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(R.id.navigationHome, bar.getSelectedItemId());
    }

    @Test
    public void whileTheBankRunsInLimitedModeHomeWarnsAndTheTabsAreHidden() {
        host = AppHost.start();
        // The flag is set before login, so the login meets the server already in limited mode.
        host.server.state().limitedMode = true;
        logIn();

        assertTrue(host.current() instanceof AppNavActivity);
        assertEquals(View.GONE, host.view("activityBottomNavBar").getVisibility());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning != null && warning.isShowing());
        // The screen's text is the failure message, so a failing run shows what was displayed
        // instead.
        assertTrue(host.screenText(), host.view("fragmentHomeLimitedFeatureModeLayout").isShown());
    }

    private void logIn() {
        host.logInFromStart("12345678", "Passw0rd1");
    }

    @After
    public void stop() {
        // The null check covers a test that failed before AppHost.start returned.
        if (host != null) {
            host.stop();
        }
    }
}
