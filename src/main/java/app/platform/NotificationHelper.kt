/*
 * Checks whether a notification channel can show notifications and builds the intent that opens
 * the matching settings screen, using the NotificationManager it holds. The companion returns a
 * stored instance if one is set, otherwise a new helper around the context's notification service
 * and NotificationManagerCompat. channelSettingsIntent falls back to the app-level screen whenever
 * the channel screen cannot be targeted.
 */
package app.platform

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import au.com.brirenix.mobile.domain.BrirenixApplication

open class NotificationHelper(private val notificationManager: NotificationManager, private val notificationManagerCompat: NotificationManagerCompat) {

    companion object Factory {

        private var instance: NotificationHelper? = null

        fun getInstance(): NotificationHelper? {
            return instance
        }

        // Returns the set instance, or a new helper that is not stored.
        fun getOrCreate(context: Context): NotificationHelper {
            var currentInstance = getInstance()
            if (currentInstance == null) {
                val service = context.getSystemService(Context.NOTIFICATION_SERVICE)
                val notificationManager = service as NotificationManager
                val from = NotificationManagerCompat.from(context)
                currentInstance = NotificationHelper(notificationManager, from)
            }
            return currentInstance
        }
    }

    /**
     * False for a null id, a missing channel, importance NONE, or when the app's notifications are
     * off entirely.
     */
    open fun isChannelEnabled(channelId: String?): Boolean {
        if (channelId == null) {
            return false
        }
        val channel = this.notificationManager.getNotificationChannel(channelId)

        return this.notificationManager.areNotificationsEnabled() && channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    open fun channelSettingsIntent(channelId: String?): Intent {
        val context = BrirenixApplication.getAppContext()

        // Targets the channel screen only when app notifications are on and the id is non-empty;
        // for id "" or with notifications off it opens the app's notification settings instead.
        val intent = if (this.notificationManager.areNotificationsEnabled() && channelId != null && !channelId.isEmpty()) {
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        } else {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }

        return intent
    }
}
