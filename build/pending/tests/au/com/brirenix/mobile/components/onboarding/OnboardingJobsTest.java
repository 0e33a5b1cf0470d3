package au.com.brirenix.mobile.components.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import accounts.UserContext;
import app.activity.DeepLinkRouter;
import app.features.FeatureFlag;
import app.util.FeatureToggles;
import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.AcceptNewPaymentLimitTermsIntroActivity;
import au.com.brirenix.mobile.activity.PinSetupInfoActivity;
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
 * with its push token), closing an account from its details, and answering a fraud alert.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {
    private static final String HOLIDAY_FUND = "a1000000-0000-4000-8000-000000000002";
    private AppHost host;

    @Before
    public void start() {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    private void enter(String field, String text) {
        ((CampfireOutlineTextField) host.view(field)).setText(text);
        host.settle();
    }

    private void logIn() {
        host.launch(AppLaunchActivity.class);
        if (host.current() instanceof WelcomeScreenActivity) {
            host.tap("btnWelcomeSplashExisting");
        }
        host.login("12345678", "Passw0rd1");
        // A new device first shows its one-time notices (payment limit terms, PIN setup) on top of the main screen.
        if (host.current() instanceof AcceptNewPaymentLimitTermsIntroActivity) {
            host.tap("paymentLimitTermsConfirmationButton");
        }
        if (host.current() instanceof PinSetupInfoActivity) {
            host.tap("txtNoThanks");
        }
    }

    /** Taps the shown text in the dialog on top (or its nearest clickable parent). */
    private void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View v = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.settle();
    }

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
        MyFirebaseMessagingService.storePushToken("fcm-token-42");
        host.launch(AppLaunchActivity.class);
        assertTrue(host.current() instanceof WelcomeScreenActivity);
        host.tap("btnWelcomeSplashNewToBank");
        assertTrue(host.current() instanceof CampfireUnauthenticatedModalActivity);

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

    @Test
    public void closesAnEmptyAccountWithAReason() {
        BankState.Account holiday = host.server.state().accountByGuid(HOLIDAY_FUND);
        holiday.currentBalance = BigDecimal.ZERO.setScale(2);
        holiday.availableBalance = BigDecimal.ZERO.setScale(2);
        logIn();
        host.tapText("Holiday fund");
        assertTrue(host.current() instanceof AccountDetailActivity);

        host.tap("closeAccountRow");
        host.tap("qacBtnCloseAccountDetailsNext");
        host.tapText("I no longer need this account");
        host.tap("nextButton");
        host.tap("confirmButton");

        assertTrue(holiday.closed);
        assertTrue(host.screenText(), host.view("confirmButton").isShown());
    }

    @Test
    public void anAccountWithMoneyInItIsNotClosed() {
        logIn();
        host.tapText("Everyday Account");
        host.tap("closeAccountRow");

        assertTrue(host.current() instanceof AccountDetailActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(find(dialog.getWindow().getDecorView(), host.current().getString(R.string.qac_not_eligible_alert_header)));
        assertFalse(host.server.state().accountByGuid("a1000000-0000-4000-8000-000000000001").closed);
    }

    @Test
    public void answersAFraudAlert() {
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_fraud_action_decision, true);
        logIn();
        // What the alert's action button in the notifications does.
        DeepLinkRouter.Companion.create(host.current(), new android.os.Bundle()).handleAppDeepLink(
                "https://www.brirenix.com.au/app/fraud-action-decision?fraudAuditId=880001&fraudWarningId=990001");
        host.settle();
        assertTrue(host.screenText(), host.shows("Did you make this payment?"));
        assertTrue(host.shows("$2,950.00"));

        host.tapText("No, it wasn't me");
        tapInDialog("Report");

        // 2: "it wasn't me"
        assertEquals(Integer.valueOf(2), OnboardingHandlers.of(host.server).decision(880001, 990001));
        assertTrue(host.screenText(), host.shows("We've cancelled the payment"));
    }
}
