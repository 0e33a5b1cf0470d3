package au.com.brirenix.mobile.components.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import accounts.UserContext;
import au.com.brirenix.mobile.activity.AppLaunchActivity;
import au.com.brirenix.mobile.activity.CampfireUnauthenticatedModalActivity;
import au.com.brirenix.mobile.activity.WelcomeScreenActivity;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.services.MyFirebaseMessagingService;
import bankserver.OnboardingHandlers;
import host.AppHost;

/**
 * First-time onboarding: "new to the bank" on the welcome screen, the customer number, then the
 * password; the login registers the device with its push token at the stand-in bank and opens the
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {
    private AppHost host;

    @Before
    public void openTheOnboarding() {
        host = AppHost.start();
        MyFirebaseMessagingService.storePushToken("fcm-token-42");
        host.launch(AppLaunchActivity.class);
        assertTrue(host.current() instanceof WelcomeScreenActivity);
        host.tap("btnWelcomeSplashNewToBank");
        assertTrue(host.current() instanceof CampfireUnauthenticatedModalActivity);
    }

    @After
    public void stop() {
        host.stop();
    }

    private void enter(String field, String text) {
        ((CampfireOutlineTextField) host.view(field)).setText(text);
        host.settle();
    }

    @Test
    public void theCustomerNumberAndPasswordLogInAndRegisterTheDevice() {
        enter("txtPan", "12345678");
        host.tap("btnNext");
        enter("txtPassword", "Passw0rd1");
        host.tap("btnNext");

        // The main screen is open (with whatever notice it shows first on top of it).
        assertFalse(host.current() instanceof CampfireUnauthenticatedModalActivity);
        assertFalse(host.current() instanceof WelcomeScreenActivity);
        assertEquals("Alex", UserContext.getInstance().getUserSummary().getFirstName());
        OnboardingHandlers.Device device = OnboardingHandlers.of(host.server)
                .device(UserContext.getInstance().getUniqueDeviceId());
        assertNotNull(device);
        assertEquals("12345678", device.customer);
        assertEquals("fcm-token-42", device.pushToken);
    }
}
