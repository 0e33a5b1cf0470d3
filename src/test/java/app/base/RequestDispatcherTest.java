/*
 * Runs RequestDispatcher against a BankServer that is started before each test and stopped after
 * it. The server's address is put in preferences and the LOCAL environment is selected before any
 * request is sent. One test sends an authentication request for the server's first customer and
 * collects the local broadcast named by the request's action. The other sends a paged URL request
 * to a path no service answers and checks the dialog that ErrorDialogReceiver shows. Both wait
 * through runMainLooperUntil before they assert.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.auth.AuthenticationRequest;
import app.auth.AuthenticationResponse;
import app.auth.AuthenticationResult;
import app.config.Environment2;
import app.config.EnvironmentConfig;
import app.request.PagedUrlRequest;
import app.util.PreferencesHelper;
import au.com.brirenix.mobile.R;
import bankserver.BankServer;
import bankserver.BankState;

/**
 * Requests sent through RequestDispatcher to the stand-in bank server, reached as the LOCAL
 * environment over plain http.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {

    private BankServer server;

    @Before
    public void pointTheAppAtTheStandInServer() {
        // Each test gets a new server, so state changed by one test never carries into the next.
        server = new BankServer().start(0);
        // The address is read from the started server, so it is stored before the environment is
        // switched to LOCAL.
        PreferencesHelper.putString("SELECTED_VDI_KEY", server.address());
        EnvironmentConfig.getInstance().setEnvironment(Environment2.LOCAL);
    }

    @After
    public void stopServer() {
        // Running in @After stops the server even when an assertion fails partway through a test.
        server.stop();
    }

    @Test
    public void replyComesBackToTheRegisteredReceiverAsTheResponseClass() {
        Context context = RuntimeEnvironment.getApplication();
        BankState.Customer customer = server.state().customers().get(0);
        AuthenticationRequest request = new AuthenticationRequest(customer.number, customer.secureCode, null);
        // A list is used so the anonymous receiver can add to a captured, effectively final
        // variable, and the wait can test whether it is still empty.
        List<ApiResponse<?>> replies = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The reply is read as the parcelable extra keyed by the action name, the same
                // name the filter was registered for.
                replies.add(intent.getParcelableExtra(intent.getAction()));
            }
        }, new IntentFilter(request.getActionName()));

        RequestDispatcher.forTag("RequestDispatcherTest").send(context, request);
        // Returns once the receiver has added a reply, or fails after 20 s.
        runMainLooperUntil(() -> !replies.isEmpty());

        ApiResponse<?> reply = replies.get(0);
        assertTrue(reply.getResponse().isSuccess());
        // The cast only succeeds if the dispatcher turned the body into an AuthenticationResponse
        // for this request class.
        AuthenticationResponse login = (AuthenticationResponse) reply.getPayload();
        assertEquals(AuthenticationResult.OK, login.getResultCode());
    }

    @Test
    public void httpErrorIsShownByTheErrorDialogReceiver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The receiver is created with the activity but not kept; the test only looks at the
        // dialog it shows.
        new ErrorDialogReceiver(activity);

        // Built with the same API base as real requests, so the request reaches the server but
        // gets an error status back.
        String unknownService = EnvironmentConfig.getInstance().buildApiUrl("no/such/service");
        RequestDispatcher.forTag("RequestDispatcherTest").send(activity, new PagedUrlRequest(unknownService, null));
        runMainLooperUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.generic_message_oops), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.generic_message_unsuccessfulhttpstatuscode), shadowOf(dialog).getMessage());
    }

    /** Volley answers on the main looper; the reply crosses from its network thread. */
    private static void runMainLooperUntil(BooleanSupplier done) {
        // The deadline is 20000 ms from now. Each pass idles the looper and then sleeps 20 ms, so
        // there are at most about 1000 passes before the AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
