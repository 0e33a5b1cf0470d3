package au.com.brirenix.mobile.services

import android.app.NotificationManager
import android.content.Context
import app.util.LivePersonHelper
import app.util.NotificationHelper
import app.util.PreferencesHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The app's push service. Only the token side is written here: Firebase hands a
 * new registration token to onNewToken, which keeps it in the preferences; the onboarding and login
 * device registrations (user/NotificationRegistration) send it as the push registration key.
 * The chat SDK gets the new token too, and each incoming push is shown by
 * NotificationHelper (chat, customer communications or alerts).
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        storePushToken(token)
        LivePersonHelper.registerPushToken()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        NotificationHelper().showNotification(this,
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager, remoteMessage)
    }

    companion object {
        private const val PUSH_TOKEN_KEY = "PUSH_REGISTRATION_TOKEN"

        /** The last token Firebase gave, or "" before it gave one (as on a test device). */
        @JvmStatic
        fun getPushToken(): String = PreferencesHelper.getString(PUSH_TOKEN_KEY) ?: ""

        @JvmStatic
        fun storePushToken(token: String?) {
            PreferencesHelper.putString(PUSH_TOKEN_KEY, token ?: "")
        }
    }
}
