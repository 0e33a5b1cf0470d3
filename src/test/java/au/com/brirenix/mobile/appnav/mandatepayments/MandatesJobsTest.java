/*
 * Checks the agreement screens reached from the Payments tab against the bank server the host
 * runs: the lists, details and history, pausing with a reason, authorising, changing the paying
 * account, and two cases where the agreement changed on the server after the app loaded it. Each
 * test starts in openTheAgreements, which logs in, opens the splash screen directly and accepts
 * it, so the list is on screen. Changes made elsewhere go through RequestDispatcher under another
 * tag; the app's own action then runs against the changed agreement. confirm answers the
 * confirmation dialog each action asks for and settles.
 */
package au.com.brirenix.mobile.appnav.mandatepayments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.base.RequestDispatcher;
import app.mandate.MandatePaymentCancelRequest;
import app.mandate.MandatePaymentResumeRequest;
import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.AppNavActivity;
import au.com.brirenix.mobile.activity.mandatePayment.MandateActionedActivity;
import au.com.brirenix.mobile.activity.mandatePayment.MandateAmendmentDoneActivity;
import au.com.brirenix.mobile.activity.mandatePayment.MandateAmendmentNewAccountLinkedActivity;
import au.com.brirenix.mobile.activity.mandatePayment.MandateServiceErrorActivity;
import au.com.brirenix.mobile.activity.mandatePayment.MandateSplashScreenActivity;
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment;
import evrarix.MandatePaymentManagementFragmentArgs;
import host.AppHost;

/**
 * The PayTo agreements, from login through the splash the Payments tab opens, against the stand-in
 * bank server (bankserver.MandatesHandlers, seeded agreements of customer 12345678).
 */
@RunWith(RobolectricTestRunner.class)
public class MandatesJobsTest {
    private AppHost host;

    @Before
    public void openTheAgreements() {
        host = AppHost.start();
        host.logInFromStart("12345678", "Passw0rd1");
        assertTrue(host.current() instanceof AppNavActivity);
        // What the Payments tab's PayTo row opens the first time.
        host.current().startActivity(new Intent(host.current(), MandateSplashScreenActivity.class));
        // The splash is started by intent rather than through the tab, and after agreeing, the
        // main screen with the list is expected back.
        host.settle().tap("btnMandateSplashIAgree");
        assertTrue(host.current() instanceof AppNavActivity);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void listsTheActiveAgreementsAndTheCancelledOnes() {
        // The active list holds agreements needing action, with their reply deadline, and the
        // running ones.
        assertTrue(host.shows("Action required"));
        assertTrue(host.shows("Sunrise Solar Energy"));
        assertTrue(host.shows("Respond by"));
        assertTrue(host.shows("Streamflix Pty Ltd"));
        assertTrue(host.shows("Perth Fitness Club"));

        // The archive tab shows a cancelled agreement, and the other name asserted there must be
        // absent.
        host.tapText("Archived");
        assertTrue(host.shows("Gym Direct"));
        assertFalse(host.shows("Quick Loans Pty Ltd"));
    }

    @Test
    public void showsAnAgreementsDetailsAndItsHistory() {
        host.tapText("Streamflix Pty Ltd");
        assertTrue(host.shows("Streamflix subscription"));
        assertTrue(host.shows("Monthly"));
        assertTrue(host.shows("$16.99"));
        assertTrue(host.shows("Everyday Account"));

        // History is a tab and Agreement history a row inside it; both are tapped to reach the
        // event list.
        host.tapText("History").tapText("Agreement history");
        assertTrue(host.shows("Agreement authorised"));
        assertTrue(host.shows("Agreement created"));
    }

    @Test
    public void pausesAnAgreementWithAReasonOnceConfirmed() {
        host.tapText("Streamflix Pty Ltd").tapText("Settings").tapText("Pause agreement");
        // The two acknowledgement notices are each opened and accepted before the proceed button
        // is tapped.
        host.tap("rowImpactToMandate").tap("btnIUnderStandImpacts");
        host.tap("rowMandateContractualAgreement").tap("btnIUnderstandContractualAgreement");
        host.tap("btnProceedToAmend");
        // The reason is chosen by its visible text and must later show in the history, prefixed
        // with Reason.
        host.tapText("I'm disputing a payment with the payee").tap("btnProceedToAmendWithReason");
        confirm();

        assertTrue(host.current() instanceof MandateAmendmentDoneActivity);
        assertTrue(host.shows("Agreement paused"));
        // Leaving the done screen returns to the list, from which the agreement is reopened to
        // read its history.
        host.tap("btnMandateAmended").tapText("Streamflix Pty Ltd");
        host.tapText("History").tapText("Agreement history");
        assertTrue(host.shows("Agreement paused"));
        assertTrue(host.shows("Reason: I'm disputing a payment with the payee"));
    }

    @Test
    public void authorisesANewAgreementAfterReviewingIt() {
        host.tapText("Review");
        assertTrue(host.shows("Electricity bill"));
        assertTrue(host.shows("$400.00"));
        host.tap("authoriseMandateButton");
        confirm();

        // Authorising leads to the actioned screen with the payee's confirmation text.
        assertTrue(host.current() instanceof MandateActionedActivity);
        assertTrue(host.shows("Sunrise Solar Energy can now take payments as agreed."));
    }

    @Test
    public void paysAnAgreementFromAnotherAccount() {
        host.tapText("Streamflix Pty Ltd").tapText("Settings").tapText("Change account");
        host.tapText("Holiday fund").tap("btnConfirmNewMandateLinkedAccount");
        confirm();

        assertTrue(host.current() instanceof MandateAmendmentNewAccountLinkedActivity);
        assertTrue(host.shows("Payments now come from Holiday fund."));
        // Back to the list and into the agreement again: its details come from the bank anew.
        host.tap("btnMandateNewAccountLinked");
        // Reopening after the done screen checks that the new account shows and the old one does
        // not.
        host.tapText("Streamflix Pty Ltd");
        assertTrue(host.shows("Holiday fund"));
        assertFalse(host.shows("Everyday Account"));
    }

    @Test
    public void resumingAnAgreementThatIsNoLongerPausedGetsTheBanksRefusal() {
        host.tapText("Perth Fitness Club");
        // resumed meanwhile on another of the customer's devices: the agreement as it was loaded is still paused
        MandatePayment agreement = MandatePaymentManagementFragmentArgs.fromBundle(NavHostFragment.findNavController(
                ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.appNavContainer))
                .getCurrentBackStackEntry().getArguments()).getMandatePayment();
        // The agreement is read from the arguments of the nav back stack entry the current screen
        // was opened with, which hold it as it was loaded; its GUID is used to send a resume under
        // the otherDevice tag, so the app's copy stays paused while the server's is resumed.
        RequestDispatcher.forTag("otherDevice").send(host.current(), new MandatePaymentResumeRequest(agreement.getMandateGuid()));
        // settle lets the other request finish before the app's own resume is tried.
        host.settle().tapText("Settings").tapText("Resume agreement");
        confirm();
        // The refused resume is expected to land on the service error screen rather than a done
        // screen.
        assertTrue(host.current() instanceof MandateServiceErrorActivity);
    }

    @Test
    public void listsAnAgreementCancelledSinceTheArchiveShowedNone() {
        // a customer with no cancelled agreement yet
        host.stop();
        // The first host is stopped and host reassigned, so the After method stops this second
        // host.
        host = AppHost.start();
        // This customer's archive starts empty.
        host.logInFromStart("23456789", "Secure2go");
        host.current().startActivity(new Intent(host.current(), MandateSplashScreenActivity.class));
        host.settle().tap("btnMandateSplashIAgree");
        host.tapText("Streamflix Pty Ltd");
        // As in the resume test, the agreement comes from the current nav entry's arguments; it is
        // captured before going back to the list.
        MandatePayment agreement = MandatePaymentManagementFragmentArgs.fromBundle(NavHostFragment.findNavController(
                ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.appNavContainer))
                .getCurrentBackStackEntry().getArguments()).getMandatePayment();
        host.back().tapText("Archived");
        // The empty-archive text confirms the state that the later cancel must change.
        assertTrue(host.shows("You have no cancelled agreements"));

        // cancelled meanwhile on another of the customer's devices; the tab reloads when it is shown again
        RequestDispatcher.forTag("otherDevice").send(host.current(), new MandatePaymentCancelRequest(agreement.getMandateGuid(), "NOLONGERREQ"));
        // Switching to Active and back to Archived shows the archive tab again, which makes it
        // load afresh.
        host.settle().tapText("Active").tapText("Archived");
        assertTrue(host.shows("Streamflix Pty Ltd"));
        assertFalse(host.shows("You have no cancelled agreements"));
    }

    private void confirm() {
        // getLatestAlertDialog returns the newest alert dialog, or null if none was shown, in
        // which case the click throws a NullPointerException; settle afterwards lets the confirmed
        // action finish.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }
}
