/*
 * Checks flows reachable only with a feature flag set. Each test turns one flag on through
 * FeatureToggles before logging in, walks the redesigned screens with AppHost's chained calls, and
 * then reads the result from the server handlers. Each test gets its own host, started and stopped
 * around it.
 */
package au.com.brirenix.mobile.appnav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import accounts.UserContext;
import app.features.FeatureFlag;
import app.util.FeatureToggles;
import au.com.brirenix.mobile.activity.CampfireModalActivity;
import au.com.brirenix.mobile.activity.SetupPinConfirmActivity;
import bankserver.MoreHandlers;
import bankserver.PaymentsHandlers;
import bankserver.ProductsHandlers;
import host.AppHost;

/**
 * Moves that a flag of the environment screen turns on, from login: the redesigned balance transfer,
 * the PayID modal flow and setting up a PIN on the redesigned keyboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class FlaggedMovesJobsTest {
    /**
     * Server guid of the credit card account whose balance transfer plans are read back.
     */
    private static final String CREDIT_CARD = "a1000000-0000-4000-8000-000000000003";

    private AppHost host;

    @Before
    public void start() {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Switches the flag on, as the environment screen does, logs in and opens the More tab. */
    private void logInWith(FeatureFlag flag) {
        // The flag is set before login, so the session sees it from the start.
        FeatureToggles.getInstance().setFeatureSelected(flag, true);
        host.logInFromStart("12345678", "Passw0rd1");
        host.tap("navigationMore");
    }

    @Test
    public void theRedesignedBalanceTransferValidatesAndSendsTheTransfer() {
        logInWith(FeatureFlag.feature_balance_transfer_campfire);
        host.tapText("Offers and options").tapText("0% p.a. balance transfer\nMove a balance from another card");
        assertTrue(host.screenText(), host.current() instanceof CampfireModalActivity);
        host.tap("balanceTransferTermsConditionsAcceptButton");
        host.type("balanceTransferCardNumber", "5500000000000004").type("balanceTransferAmount", "1500");
        host.tap("balanceTransferNextButton");
        // the offer's 1% fee, as the bank's validation gave it
        assertTrue(host.screenText(), host.shows("$15.00"));
        host.tap("completeBalanceTransferConfirmationButton");

        // The first plan recorded for the credit card. compareTo ignores scale, so 1500 equals the
        // principal however many decimal places it has.
        ProductsHandlers.Plan transfer = ProductsHandlers.of(host.server).plans(CREDIT_CARD).get(0);
        assertEquals("5500000000000004", transfer.fromCard);
        assertEquals(0, new BigDecimal("1500").compareTo(transfer.principal));
    }

    @Test
    public void aPayIdIsAddedInTheModalFlow() {
        logInWith(FeatureFlag.feature_add_a_payId_modal);
        host.tap("rowMorePayIds").tap("btnAddAPayId");
        assertTrue(host.screenText(), host.current() instanceof CampfireModalActivity);
        host.tap("emailRow").tapText("alex.citizen@example.com").tapText("Alex Citizen").tapText("Everyday Account");
        // typeCode fills in the step-up code field, and the chain ends on the Confirm button.
        host.tap("btnConfirmPayId").tap("btnGetStepUpCode").typeCode("txtVerifyCode").tapText("Confirm");

        assertTrue(PaymentsHandlers.payIdsOf(host.server.state(), "12345678").contains("alex.citizen@example.com ACTI"));
    }

    @Test
    public void aPinIsSetUpOnTheRedesignedKeyboard() {
        logInWith(FeatureFlag.feature_campfire_pin_elevation);
        host.tap("rowMoreLoginSettings").tap("rowLoginSettingsSetPin");
        host.tap("btnRegisterPin").tap("btnPinTermsOk");
        // the PIN, then again to confirm it
        for (String digit : "25802580".split("")) {
            host.tapText(digit);
        }

        assertTrue(host.screenText(), host.current() instanceof SetupPinConfirmActivity);
        assertTrue(MoreHandlers.of(host.server).isPinDevice("12345678", UserContext.getInstance().getUniqueDeviceId()));
        // The server stores the PIN that was set.
        assertEquals("2580", host.server.state().customer("12345678").pin);
    }
}
