/*
 * Wraps a listener in a BroadcastReceiver that passes each received action string to it. Helper
 * functions register the receiver for a brand-specific response action plus a shared changed
 * action, and send broadcasts limited to the app's own package. Registration uses
 * RECEIVER_NOT_EXPORTED, so the receiver is not exported to other apps.
 */
package app.welcome

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class WelcomeMessageReceiver private constructor(private val listener: WelcomeMessageListener) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

        // Intents without an action are ignored.
        val action = intent?.action ?: return
        listener.onMessageChanged(action)
    }

    companion object {
        private fun createFilter(brandId: String): IntentFilter {
            // The brand id is appended to the action, so each receiver matches only its own
            // brand's responses.
            val filter = IntentFilter("welcome.message.response" + brandId)
            filter.addAction("action.welcome.message.changed")
            return filter
        }

        fun Context.sendAction(action: String, value: String? = null) {
            val intent = Intent(action).setPackage(packageName)

            if (value != null) {
                intent.putExtra("value", value)
            }

            sendBroadcast(intent)
        }

        @JvmStatic
        fun createReceiver(listener: WelcomeMessageListener): BroadcastReceiver {
            return WelcomeMessageReceiver(listener)
        }

        @JvmStatic
        fun BroadcastReceiver.registerReceiver(context: Context, brandId: String) {
            context.registerReceiver(this, createFilter(brandId), Context.RECEIVER_NOT_EXPORTED)
        }
    }
}
