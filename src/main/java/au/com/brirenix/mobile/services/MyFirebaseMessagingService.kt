package au.com.brirenix.mobile.services

import app.util.PreferencesHelper
import com.google.firebase.messaging.FirebaseMessagingService

/**
 * (onboarding part) The app's push service. Only the token side is written here: Firebase hands a
 * new registration token to onNewToken, which keeps it in the preferences; the onboarding and login
 * device registrations (user/NotificationRegistration) send it as the push registration key.
 * Showing incoming messages belongs to the chat and notifications area.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        storePushToken(token)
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
