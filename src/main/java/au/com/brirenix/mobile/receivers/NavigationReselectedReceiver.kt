/*
 * Lets screens react when their bottom-navigation item is selected again. The companion maps the
 * menu item to a destination and broadcasts it synchronously on the local broadcast manager. Each
 * receiver is registered by the lifecycle-aware base class under the same action. It compares the
 * broadcast destination with its own and runs its callback on a match.
 */
package au.com.brirenix.mobile.receivers

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.BrirenixApplication

/**
 * Listens for a reselection of a bottom navigation item and notifies a given callback when
 * the reselected item matches the selected destination.
 */
class NavigationReselectedReceiver(
    lifecycle: Lifecycle,
    context: Context?,
    private var selectedDestination: NavigationDestination,
    private var callback: (() -> Unit)?
) : LifecycleAwareBroadcastReceiver(lifecycle, context, NAV_RESELECTED_INTENT_ACTION, null) {


    override fun onReceive(context: Context?, intent: Intent?) {
        val dest = intent?.getSerializableExtra(BUNDLE_ARG_NAV_DESTINATION)
        // Elvis binds tighter than ==, so a missing or non-enum extra becomes null, which never
        // equals the non-null selectedDestination. Only an exact destination match invokes the
        // callback.
        if (dest as? NavigationDestination ?: null == selectedDestination) {
            callback?.invoke()
        }
    }


    enum class NavigationDestination() {
        HOME,
        PAYMENTS,
        ACCOUNTS,
        CARDS,
        MORE
    }

    companion object NavigationReselectedCompanion {
        private const val NAV_RESELECTED_INTENT_ACTION = "ACTION_NAVIGATION_RESELECTED"
        private const val BUNDLE_ARG_NAV_DESTINATION = "BUNDLE_NAVIGATION_DESTINATION"


        fun broadcastReselection(menuItem: MenuItem) {
            // An unknown item id maps to null. That null is still broadcast but matches no
            // receiver.
            val navDestination: NavigationDestination? = when (menuItem.itemId) {
                R.id.navigationAccounts -> NavigationDestination.ACCOUNTS
                R.id.navigationCards -> NavigationDestination.CARDS
                R.id.navigationHome -> NavigationDestination.HOME
                R.id.navigationMore -> NavigationDestination.MORE
                R.id.navigationPayments -> NavigationDestination.PAYMENTS
                else -> null
            }

            val broadcastHub = LocalBroadcastManager.getInstance(BrirenixApplication.getAppContext())
            // sendBroadcastSync delivers to matching receivers on the calling thread before it
            // returns, so the callbacks run within the reselection call.
            broadcastHub.sendBroadcastSync(Intent(NAV_RESELECTED_INTENT_ACTION).putExtra(BUNDLE_ARG_NAV_DESTINATION, navDestination))
        }
    }
}
