/*
 * Checks that Robolectric starts the process with the manifest's application class, and that its
 * static app context is that same instance. It also checks that exactly four notification channels
 * exist, one of them under the chat channel id from the string resources.
 */
package au.com.brirenix.mobile.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.brirenix.mobile.R;

/** The process start: the manifest's application sets up the app context and the notification channels. */
@RunWith(RobolectricTestRunner.class)
public class BrirenixApplicationTest {

    @Test
    public void startCreatesAppContextAndNotificationChannels() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(BrirenixApplication.class, app.getClass());
        assertSame(app, BrirenixApplication.getAppContext());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The count is exact, so adding or removing any channel fails this test.
        assertEquals(4, manager.getNotificationChannels().size());
        assertNotNull(manager.getNotificationChannel(app.getString(R.string.notification_channel_chat_id)));
    }
}
