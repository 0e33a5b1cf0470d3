package au.com.brirenix.mobile.appnav.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.IntentFilter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import accounts.UserContext;
import au.com.brirenix.mobile.activity.AppLaunchActivity;
import au.com.brirenix.mobile.activity.AppNavActivity;
import au.com.brirenix.mobile.activity.AuthenticateWithPinActivity;
import au.com.brirenix.mobile.activity.ConfigurationActivity;
import au.com.brirenix.mobile.activity.ContactDetailsEditEmailActivity;
import au.com.brirenix.mobile.activity.SetupPinActivity;
import au.com.brirenix.mobile.activity.WelcomeScreenActivity;
import bankserver.BankState;
import bankserver.HomeHandlers;
import bankserver.MoreHandlers;
import host.AppHost;

/**
 * The More tab's jobs from login, against the stand-in bank server (bankserver.MoreHandlers):
 * contact details, notifications, PIN login, statements and the environment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
    private AppHost host;

    @Before
    public void logIn() {
        host = AppHost.start();
        host.launch(AppLaunchActivity.class);
        if (host.current() instanceof WelcomeScreenActivity) {
            host.tap("btnWelcomeSplashExisting");
        }
        host.login("12345678", "Passw0rd1");
        assertTrue(host.current() instanceof AppNavActivity);
        host.tap("navigationMore");
    }

    @After
    public void stop() {
        host.stop();
    }

    private BankState.Customer alex() {
        return host.server.state().customer("12345678");
    }

    /** The screen shows the text; the failure message is what it shows instead. */
    private void assertShows(String text) {
        assertTrue("no \"" + text + "\" on " + host.current().getClass().getSimpleName() + ": " + host.screenText(),
                host.shows(text));
    }

    /** Types a PIN on the keyboard of the PIN screens. */
    private void enterPin(String pin) {
        String[] names = {"btnZero", "btnOne", "btnTwo", "btnThree", "btnFour", "btnFive", "btnSix", "btnSeven",
                "btnEight", "btnNine"};
        for (char digit : pin.toCharArray()) {
            host.tap(names[digit - '0']);
        }
    }

    @Test
    public void changesTheEmailAddressInMyDetails() {
        host.tap("rowMoreMyDetails");
        assertShows("alex.citizen@example.com");

        host.tap("myDetailsEmailTileRow");
        assertTrue(host.current() instanceof ContactDetailsEditEmailActivity);
        host.type("txtContactDetailsEditEmail", "alex@newmail.com.au").tap("btnEditEmailSubmit");

        assertEquals("alex@newmail.com.au", alex().email);
        assertTrue(host.current() instanceof AppNavActivity);
        assertShows("alex@newmail.com.au");
    }

    @Test
    public void anInvalidEmailAddressIsCaughtOnTheForm() {
        host.tap("rowMoreMyDetails").tap("myDetailsEmailTileRow");

        host.type("txtContactDetailsEditEmail", "alex@newmail");
        assertFalse(host.view("btnEditEmailSubmit").isEnabled());
        assertTrue(host.view("txtEditEmailError").isShown());

        host.type("txtContactDetailsEditEmail", "alex@newmail.com.au");
        assertTrue(host.view("btnEditEmailSubmit").isEnabled());
        assertFalse(host.view("txtEditEmailError").isShown());
        assertEquals("alex.citizen@example.com", alex().email);
    }

    @Test
    public void readingANotificationMarksItRead() {
        host.tap("rowMoreNotifications");
        assertShows("Your Platinum Credit Card statement is ready to view.");
        assertFalse(notification("n-1001").read);

        host.tapText("Your Platinum Credit Card statement is ready to view.");
        assertShows("Your statement is ready");
        assertTrue(notification("n-1001").read);
        assertFalse(notification("n-1002").read);
    }

    /** The server's copy of one of Alex's notifications. */
    private HomeHandlers.Notification notification(String id) {
        for (HomeHandlers.Notification n : HomeHandlers.of(host.server).notifications(alex())) {
            if (n.id.equals(id)) return n;
        }
        throw new AssertionError("no notification " + id);
    }

    @Test
    public void turnsOnPinLoginForThisDevice() {
        alex().pin = null;
        host.tap("rowMoreLoginSettings").tap("rowLoginSettingsSetPin");
        host.tap("btnRegisterPin").tap("btnPinTermsOk");
        assertTrue(host.current() instanceof SetupPinActivity);

        enterPin("2580");
        enterPin("2580");

        String device = UserContext.getInstance().getUniqueDeviceId();
        assertTrue(MoreHandlers.of(host.server).isPinDevice("12345678", device));
        assertEquals("2580", alex().pin);
    }

    @Test
    public void aWrongCurrentPinIsRefusedByTheServer() {
        host.current().startActivityForResult(
                new Intent(host.current(), AuthenticateWithPinActivity.class), 43);
        host.settle();
        assertTrue(host.current() instanceof AuthenticateWithPinActivity);

        enterPin("9999");
        assertTrue(host.current() instanceof AuthenticateWithPinActivity);
        assertEquals(1, alex().failedPins);

        enterPin("1357");
        assertTrue(host.current() instanceof AppNavActivity);
        assertEquals(0, alex().failedPins);
    }

    @Test
    public void opensAStatementOfAnAccountAsAPdf() throws Exception {
        installPdfViewer();
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fenteTix");
        host.tap("rowMoreStatements").tapText("Everyday Account");
        String number = MoreHandlers.of(host.server)
                .statements(host.server.state().account(alex(), "AK10012345")).get(0).number;
        host.tapText("Statement " + number);

        // the app saved the server's PDF where its FileProvider shares it with the viewer
        File[] saved = folder.listFiles();
        assertNotNull("nothing saved on " + host.current().getClass().getSimpleName() + ": " + host.screenText(), saved);
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        assertEquals("%PDF-", new String(bytes, 0, 5, StandardCharsets.US_ASCII));
        assertTrue(new String(bytes, StandardCharsets.ISO_8859_1).contains("%%EOF"));
    }

    /** A PDF viewer on the device, so the app opens documents instead of offering one to install. */
    private static void installPdfViewer() throws IntentFilter.MalformedMimeTypeException {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName viewer = new ComponentName("com.example.pdfviewer", "com.example.pdfviewer.ViewerActivity");
        pm.addActivityIfNotPresent(viewer);
        for (String action : new String[] {Intent.ACTION_VIEW, Intent.ACTION_GET_CONTENT}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("application/pdf");
            pm.addIntentFilterForActivity(viewer, filter);
        }
    }

    @Test
    public void handsTheSessionToTheDataSharingDashboardInTheBrowser() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.BrowserActivity");
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, web);

        host.tap("rowMoreDataSharing").tap("btnManageDataSharing");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        Intent opened = host.leftToDevice.get(host.leftToDevice.size() - 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().startsWith(
                "http://" + host.server.address() + "/sessiontransfer/obsharingdashboard?token="));
    }

    @Test
    public void theEnvironmentScreenPointsTheAppAtAServer() {
        host.current().startActivity(new Intent(host.current(), ConfigurationActivity.class));
        host.settle();
        assertTrue(host.current() instanceof ConfigurationActivity);
        assertShows("LOCAL");
    }
}
