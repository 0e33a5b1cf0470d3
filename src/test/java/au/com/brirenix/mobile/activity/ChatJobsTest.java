/*
 * Drives the chat through AppHost, with a fresh host started before each test and stopped after
 * it. Most tests reach Contact us through openContactUs, which launches the app, logs in and taps
 * through More. The tests cover a sent message and the answer shown, a chat push whose
 * notification leads to the chat after login, the refusal dialog when the server disables chat for
 * the customer, and the move to the login screen after fifteen idle minutes.
 */
package au.com.brirenix.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import accounts.UserContext;
import app.util.LivePersonHelper;
import au.com.brirenix.mobile.services.MyFirebaseMessagingService;
import bankserver.ChatHandlers;
import host.AppHost;

/**
 * The chat's jobs against the stand-in bank server and its chat service (bankserver.ChatHandlers,
 * reached through the stand-in chat SDK): chatting from Contact us, a chat push that opens the
 * chat after login, the chat closing when the bank refuses a chat token, and the chat's inactivity timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private AppHost host;

    @Before
    public void start() {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    private void logIn() {
        // The welcome screen is tapped past only when it is the current screen, so logIn works
        // from either start.
        if (host.current() instanceof WelcomeScreenActivity) {
            host.tap("btnWelcomeSplashExisting");
        }
        host.login("12345678", "Passw0rd1");
    }

    private void openContactUs() {
        host.launch(AppLaunchActivity.class);
        logIn();
        assertTrue(host.current() instanceof AppNavActivity);
        host.tap("navigationMore").tap("rowMoreContactUs");
    }

    private void assertShows(String text) {
        // The whole screen text goes into the failure message, so a missing string can be compared
        // with what was shown.
        assertTrue("no \"" + text + "\" on " + host.screenText(), host.shows(text));
    }

    @Test
    public void chatFromContactUsSendsAMessageAndShowsTheAgentsAnswer() {
        openContactUs();
        host.tap("tileContactUsChat");
        assertTrue(host.current() instanceof ChatActivity);

        host.type("lpui_enter_message_text", "My card is lost").tap("lpui_enter_message_send");

        assertShows("My card is lost");
        // The expected answer quotes the sent text, which checks that the message reached the
        // server's chat handler and came back.
        assertShows("Hi Alex, I'm Jordan. You wrote: \"My card is lost\". I can help with your card.");
        assertShows("Chatting with Jordan Lee");
    }

    @Test
    public void aChatPushShowsANotificationWhoseTapOpensTheChatAfterLogin() throws Exception {
        host.launch(AppLaunchActivity.class);
        logIn();
        UserContext.reset(); // the push comes to the customer's app, where no one is logged in now
        LivePersonHelper.setAlertsOptedIn(true);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message is handed straight to the service's onMessageReceived, with no Firebase
        // delivery.
        service.onMessageReceived(new RemoteMessage.Builder("chat@push").addData("payload", "agent-message").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by id 0; if nothing was posted under that id the result is null and the next
        // assert fails.
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull("no chat notification", notification);
        assertEquals("Ask us", shadowOf(notification).getContentTitle().toString());

        // Sending the content intent acts as the tap on the notification; settle lets the started
        // screens run before the login.
        notification.contentIntent.send();
        host.settle();
        // The chat is expected only after this login, as the two asserts below check.
        logIn();

        assertTrue(host.screenText(), host.current() instanceof ChatActivity);
        assertTrue(host.view("lpui_enter_message_text").isShown());
    }

    @Test
    public void theChatClosesWhenTheBankRefusesAChatToken() {
        openContactUs();
        // The customer number is disabled before the tap, so the chat token request made by that
        // tap is refused.
        ChatHandlers.of(host.server).chatDisabled.add("12345678");
        host.tap("tileContactUsChat");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Chat isn't available for your profile. Please call us instead.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog's negative button carries the OK label, and clicking it must leave the chat
        // and return to the main screen.
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle();

        assertFalse(host.current() instanceof ChatActivity);
        assertTrue(host.current() instanceof AppNavActivity);
    }

    @Test
    public void fifteenQuietMinutesInTheChatLogTheCustomerOut() {
        openContactUs();
        host.tap("tileContactUsChat");
        assertTrue(host.current() instanceof ChatActivity);

        // Moves the main looper's clock forward 15 minutes at once, so work posted for that delay
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        host.settle();

        assertTrue(host.screenText(), host.current() instanceof LoginActivity);
        // Being on LoginActivity is not enough; the timeout state view must also be shown.
        assertTrue(host.view("txtTimeoutState").isShown());
    }
}
