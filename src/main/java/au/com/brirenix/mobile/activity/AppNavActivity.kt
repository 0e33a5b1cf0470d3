/*
 * Hosts the main navigation graph and a bottom navigation bar whose taps are sent to the
 * NavController. onCreate stops before setting any content when a logout is in progress, or when
 * the user is not logged in and a deep link must be handled. Otherwise it sets the graph with the
 * intent extras and wires the bar, then either hides the bar or, for a launch without the deep
 * link flag, runs the first-run push notification sequence. onNewIntent switches to a tab passed
 * as an extra, and a back press on the root destination asks for confirmation before broadcasting
 * a logout.
 */
package au.com.brirenix.mobile.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import accounts.UserContext
import analytics.AnalyticsScreen
import app.activity.BaseNavigator
import app.base.ErrorDialogReceiver
import app.base.NetworkRequestParams
import app.base.SilentDeliveryHandler
import app.config.FeatureState
import app.config.LaunchAction
import app.permissions.PermissionResultReceiver
import app.util.IntentRouter
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireBottomNavigationView
import au.com.brirenix.mobile.helpers.router.AppNavTabType
import au.com.brirenix.mobile.receivers.LogoutBroadcastReceiver
import au.com.brirenix.mobile.receivers.NavigationReselectedReceiver
import au.com.brirenix.mobile.receivers.NoOpActivityReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver

class AppNavActivity : BaseActivity(), AnalyticsScreen {

    /**
     * Lazy lookup of the nav host's controller; it is null when the container holds no
     * NavHostFragment, and every use handles that null.
     */
    private val navController: NavController? by lazy {
        (
            supportFragmentManager.findFragmentById(R.id.appNavContainer)
                as? NavHostFragment
            )?.navController
    }

    /**
     * Logged in here means the service level equals FeatureState.ACTIVE, not the loaded-summary
     * check the launch screen uses.
     */
    private val isLoggedIn: Boolean
        get() = UserContext.getInstance().serviceLevel == FeatureState.ACTIVE

    /**
     * Runs only on first run; the router resolves the current intent to a target, and a null
     * target does nothing.
     */
    private fun showPushNotificationSequence() {
        if (UserContext.getInstance().isFirstRun) {
            val pushIntent = IntentRouter.getInstance().resolveIntent(this, intent)
            if (pushIntent != null) {
                // A notifications target opens through the navigator after the
                // isFromEasyAlertClick extra is removed; any other target is started for result
                // with request code 1932, which onActivityResult handles.
                if (pushIntent.component?.className == NotificationsActivity::class.java.name) {
                    intent.removeExtra("isFromEasyAlertClick")
                    BaseNavigator.obtain(this).openNotifications()
                } else {
                    startActivityForResult(pushIntent, 1932)
                }
            }
        }
    }

    private fun handleCurrentDestinationTab(
        currentDestinationTab: AppNavTabType,
        bundle: Bundle?,
    ) {
        // The bar selection is set first through setSelectedNavItem, which does not navigate. Each
        // direction is then navigated in order, with the incoming extras merged into its
        // arguments, so the extras win on duplicate keys.
        setSelectedNavItem(currentDestinationTab.navResource)
        currentDestinationTab.navDirections.forEach { navDirection ->
            // The directions build a new arguments bundle on every read, so it is read once.
            val arguments = navDirection.arguments
            bundle?.let {
                arguments.putAll(it)
            }
            navController?.navigate(navDirection.actionId, arguments)
        }
    }

    // ---- Logout handling ----

    override fun onBackPressed() {
        // If this is last in the backstack then we show the dialog
        if (navController?.previousBackStackEntry == null) {
            // With no previous back stack entry, back asks for confirmation instead of leaving. OK
            // sets logoutInProgress before the broadcast, so a later onCreate returns early;
            // cancel passes no listener.
            SystemHelper(this).showCancelableAlert(
                getString(R.string.login_message_logout_confirmation_title),
                getString(R.string.login_message_logout_confirmation),
                getString(R.string.generic_message_canceltext),
                null,
                getString(R.string.generic_message_oktext),
                DialogInterface.OnClickListener { _, _ ->
                    logoutInProgress = true
                    // Broadcast a logout request.
                    LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(LogoutBroadcastReceiver.createLogoutIntent(false, LaunchAction.NOACTION))
                },
            )
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // The safe cast means a missing extra, or one that is not an AppNavTabType, leaves the
        // current screen untouched; otherwise the whole extras bundle becomes navigation
        // arguments.
        val destinationTab = intent?.getSerializableExtra("EXTRA_DESTINATION_TAB") as? AppNavTabType

        destinationTab?.let { placeType ->
            handleCurrentDestinationTab(placeType, intent.extras)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both conditions stop setup before any layout or graph exists.
        if (logoutInProgress || (!isLoggedIn && shouldHandleDeepLink())) return

        setContentView(R.layout.app_nav_activity)

        // The launch extras become the start destination's arguments.
        navController?.setGraph(R.navigation.navigation_app_nav, intent.extras)

        // Set the bottom nav specifically after the nav graph is set.
        setupBottomNavigation()

        // Hide the bottom navigation bar
        if (isLoggedIn) {
            findBottomNavBar()?.visibility = View.GONE
        } else {
            // The push sequence is skipped when the launch has IS_DEEP_LINK, the extra the launch
            // screen adds to forwarded results that carry a link.
            if (intent != null && !intent.getBooleanExtra("IS_DEEP_LINK", false)) {
                showPushNotificationSequence()
            }
        }
    }

    // Bottom Navigation Bar based code
    private fun findBottomNavBar() =
        findViewById<CampfireBottomNavigationView>(R.id.activityBottomNavBar)

    private fun bindBottomNavListener() {
        findBottomNavBar()?.setOnNavigationItemSelectedListener { menuItem ->
            onBottomNavItemSelected(menuItem)
        }
    }

    /**
     * Menu item ids are compared directly with destination ids, so the two must match. A different
     * item navigates single-top, so the same destination is not stacked twice, while tapping the
     * current item broadcasts a reselection instead. Returning true keeps the item shown as
     * selected.
     */
    private fun onBottomNavItemSelected(menuItem: MenuItem): Boolean {
        val currentDestinationId =
            navController?.currentBackStackEntry?.destination?.id
        if (currentDestinationId != menuItem.itemId) {
            val navCtrlOptions =
                NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .build()
            navController?.navigate(menuItem.itemId, null, navCtrlOptions)
        } else {
            NavigationReselectedReceiver.broadcastReselection(menuItem)
        }
        return true
    }

    private fun setupBottomNavigation() {
        val bottomNavBar = findBottomNavBar()
        bottomNavBar?.let {
            // bindBottomNavListener must run after setupWithNavController to replace the item
            // listener that call installs; if the controller is missing, a new NavController is
            // passed instead.
            NavigationUI.setupWithNavController(it, navController ?: NavController(this))
        }
        bindBottomNavListener()
    }

    fun setSelectedNavItem(menuItemId: Int) {
        findBottomNavBar()?.let { bnv ->
            bnv.setOnNavigationItemSelectedListener(null)
            bnv.selectedItemId = menuItemId
            bindBottomNavListener()
        }
    }

    // ---- End Bottom Navigation Bar based code ----

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1932 -> {
                // Request 1932 comes from the push sequence; any result code, including cancel,
                // ends first run and marks the push notification as resolved.
                UserContext.getInstance().setFirstRun(false)
                pushNotificationState.setPushNotificationResolved(true)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the base handling, the same results are passed to PermissionResultReceiver.
        PermissionResultReceiver.sendPermissionResult(this, requestCode, permissions, grantResults)
    }

    override fun onLegacyActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) = Unit
    /**
     * Uses navigationListener when it is set, else a new SilentDeliveryHandler for this activity;
     * the next line does the same with stepUpReceiver and NoOpActivityReceiver.
     */
    override fun getFallbackNavigator(): ErrorDialogReceiver = navigationListener ?: SilentDeliveryHandler(this)
    override fun getFallbackReceiver(params: NetworkRequestParams<*>): RollingKeyStepUpReceiver = stepUpReceiver ?: NoOpActivityReceiver(this)

    companion object
}
