/*
 * Turns an incoming push message into a system notification, choosing one of three kinds from its
 * data keys: chat when "payload" is present, customer communication when "action" is, otherwise an
 * alert. Each branch fills in the title, message, channel, notification id and tap intent, and the
 * shared tail builds and posts the notification with those values. Chat notifications reuse one
 * fixed id, so a new one replaces the last. The other kinds take ids from a counter kept in the
 * companion and shared by all instances.
 */
package app.util

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.AppLaunchActivity
import au.com.brirenix.mobile.activity.ChatActivity
import au.com.brirenix.mobile.activity.NotificationsActivity
import com.google.firebase.messaging.RemoteMessage

/**
 * Fixed id for chat; the counter-based ids never reach 0, so they never overlap it.
 */
private const val CHAT_NOTIFICATION_ID = 0

class NotificationHelper {
    companion object {

        /**
         * Starts at 1 but is incremented before use, so the first id handed out is 2.
         */
        private var requestCounter = 1
    }

    fun showNotification(context: Context, notificationManager: NotificationManager, remoteMessage: RemoteMessage) {

        val title: String
        val message: String?
        val channelId: String
        val notificationId: Int
        val contentIntent: PendingIntent

        // A "payload" key takes precedence over "action" when both are present.
        if (remoteMessage.data.containsKey("payload")) {
            // Don't show LivePerson notifications if the user is in the app on the Chat activity.
            // Don't show LivePerson notifications if alerts are not opted in.
            if (PreferencesHelper.getString("IS_IN_CHAT_ACTIVITY") == "TRUE" ||
                    !LivePersonHelper.isAlertsOptedIn()) {
                // Returning here also skips sending visitor data and posting anything.
                return
            }

            // Send visitor data to LivePerson.
            LivePersonHelper.sendVisitorData(remoteMessage.data)

            title = context.getString(R.string.push_notification_chat_title)
            message = context.getString(R.string.push_notification_chat_message)
            channelId = context.getString(R.string.notification_channel_chat_id)

            // Cancel previous Live Person notification.
            notificationManager.cancel(CHAT_NOTIFICATION_ID)

            notificationId = CHAT_NOTIFICATION_ID

            val intent = Intent(context, ChatActivity::class.java)
                    .putExtra("ARRIVED_FROM_OUT_OF_APP", true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, updating its
            // extras, for every chat notification.
            contentIntent = PendingIntent.getActivity(context, CHAT_NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else if (remoteMessage.data.containsKey("action")) {
            val map = remoteMessage.data

            title = map["title"] ?: context.getString(R.string.chat_default_agent_name)
            message = map["body"] ?: "Customer communication notification"
            channelId = context.getString(R.string.notification_channel_customer_communications_id)

            // Increment the request counter, resetting it to 1 at Integer.MAX_VALUE to avoid an overflow.
            requestCounter = if (requestCounter == Integer.MAX_VALUE) 1 else requestCounter + 1
            // At Integer.MAX_VALUE (2147483647) the next id is 1, not an overflowed negative or 0.
            notificationId = requestCounter

            val intent = Intent(context, AppLaunchActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The "action" value becomes the intent data URI.
            intent.data = Uri.parse(remoteMessage.data["action"])
            intent.action = "pushNotification"
            // Using the notification id as request code keeps each pending intent distinct, so
            // tapping an older notification opens its own URI.
            contentIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            // Message stays null when "body" is absent; the title comes from resources.
            message = remoteMessage.data["body"]
            title = context.getString(R.string.push_notification_easyalert_title)
            channelId = context.getString(R.string.notification_channel_easyalerts_id)

            // Increment the request counter, resetting it to 1 at Integer.MAX_VALUE to avoid an overflow.
            requestCounter = if (requestCounter == Integer.MAX_VALUE) 1 else requestCounter + 1
            notificationId = requestCounter

            val intent = Intent(context, NotificationsActivity::class.java)
                    .putExtra("isFromEasyAlertClick", true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            contentIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.image_logo_notification)
                .setColor(ContextCompat.getColor(context, R.color.campfire_digital_orange))
                .setContentTitle(title)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setVibrate(longArrayOf(250, 250, 250, 250))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)

        // Check for sound configuration.
        val sound: String? = remoteMessage.data["sound"]
        // Only a missing value or "Y" sets the default sound; any other value, such as "N", leaves
        // the sound unset.
        if (sound == null || sound == "Y") {
            // Use the default sound of the device for notifications.
            val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            builder.setSound(sound)
        }

        // Show the notification.
        notificationManager.notify(notificationId, builder.build())
    }
}
