/*
 * Drives the logged-in app through a host that starts it and logs in before each test, then checks
 * where taps and opened links land. A home tile and two chat links open modal screens, a web link
 * opens a tab, and deleting a scheduled payment must not leave its progress dialog open. Each test
 * gets a fresh host from logIn and loses it in stop, so no screen state carries over between
 * tests. The screen size comes from the class's qualifiers.
 */
package au.com.brirenix.mobile.appnav;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import au.com.brirenix.mobile.activity.AppNavActivity;
import au.com.brirenix.mobile.activity.CampfireModalActivity;
import host.AppHost;

/**
 * Buttons whose navigator gives their move, and progress that closes when its reply arrives, from login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class NavigationJobsTest {
    /**
     * Set anew by logIn before each test and stopped by stop after it; every step and assertion
     * goes through it.
     */
    private AppHost host;

    @Before
    public void logIn() {
        host = AppHost.start();
        host.logInFromStart("12345678", "Passw0rd1");
        // Every test starts from the main tab screen, so a login that lands elsewhere fails here
        // rather than later as a missing view.
        assertTrue(host.current() instanceof AppNavActivity);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void homesNotificationTileOpensItsAlert() {
        host.tap("latestNotificationTile");

        // The screen text is the failure message, so a wrong landing shows what was on screen
        // instead.
        assertTrue(host.screenText(), host.current() instanceof CampfireModalActivity);
        assertTrue(host.screenText(), host.shows("Your Platinum Credit Card statement is ready to view."));
    }

    @Test
    public void theManagePaymentsLinkOpensTheManageTab() {
        host.openLink("https://www.brirenix.com.au/app/manage-payments");

        assertTrue(host.screenText(), host.shows("PayTo agreements"));
    }

    @Test
    public void theChatsPaymentLimitsLinkOpensThePaymentLimits() {
        host.openLink("https://www.brirenix.com.au/app/message-us");
        // The chat link is opened from the chat screen, so the web link to that screen comes
        // first.
        host.openChatLink("brirenix://www.brirenix.com.au/app/payment-limits");

        assertTrue(host.screenText(), host.current() instanceof CampfireModalActivity);
        assertTrue(host.screenText(), host.shows("Pay Anyone"));
    }

    @Test
    public void theChatsTravelNotifyLinkOpensTheTravelNotification() {
        host.openLink("https://www.brirenix.com.au/app/message-us");
        host.openChatLink("brirenix://www.brirenix.com.au/app/travel-notify");

        assertTrue(host.screenText(), host.view("inputCountries").isShown());
    }

    @Test
    public void theDeletingProgressClosesWhenTheScheduledPaymentIsDeleted() {
        host.tap("navigationPayments").tapText("Manage");
        host.tap("rowManageScheduledPayment").tapText("To Holiday fund");
        host.tap("btnDeletePayment");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The checks come after settle, so they see the screen once the delete confirmed by the
        // positive button has been handled.
        host.settle();

        assertFalse(host.screenText(), host.shows("To Holiday fund"));
        // Every dialog shown during the test is checked, not just the latest, because several
        // dialogs appear in turn and the progress one need not be last; an empty list passes.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("a progress dialog is left open", d instanceof ProgressDialog && d.isShowing());
        }
    }
}
