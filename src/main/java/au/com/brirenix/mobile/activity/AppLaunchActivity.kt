/*
 * Decides, on create and on each new intent, whether the intent's data URI can be routed at once
 * or whether a start screen must come first. When the link is ready, it passes the URI to
 * DeepLinkRouter with a route source chosen from the intent action and the referrer, then
 * finishes. Otherwise it shows the welcome screen, the home navigation or the login screen.
 * Welcome and login results come back through two activity-result launchers, which start the
 * returned intent and then route any pending link before finishing. Every check reads the
 * activity's current intent, so onNewIntent must replace it before they run.
 */
package au.com.brirenix.mobile.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.activity.BaseNavigator
import app.activity.DeepLinkRouter
import app.activity.DeepLinkRouter.RouteSource
import app.config.EnvironmentConfig
import app.features.FeatureFlag
import app.response.CustomerProfile
import app.util.FeatureToggles
import app.util.SystemHelper
import accounts.UserContext
import au.com.brirenix.mobile.R

class AppLaunchActivity : AppCompatActivity() {

    /**
     * Login result. RESULT_OK forwards the returned intent and then routes any deep link;
     * LoginActivity.RESULT_CLOSE_APP closes this activity; any other code leaves it open.
     */
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                RESULT_OK -> {
                    val resultIntent = result.data
                    // The deep link flag is added only when this activity's own intent has a
                    // non-empty URI; a null or empty URI leaves the returned intent unchanged.
                    val intentUrl = intentDataString
                    if (intentUrl?.isNotEmpty() == true) {
                        resultIntent?.putExtra("IS_DEEP_LINK", true)
                    }
                    // The returned intent is started before the link is routed, and routing then
                    // finishes this activity in the same step.
                    startActivity(resultIntent)
                    handleDeepLinkAndFinish()
                }

                LoginActivity.RESULT_CLOSE_APP -> finish()
                else -> {}
            }
        }

    // Save Property Launcher
    private val welcomeScreenLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only RESULT_OK is handled; any other welcome result leaves this activity as it
                // is.
                val resultIntent = result.data

                if (resultIntent != null) {
                    val intentUrl = intentDataString
                    if (intentUrl?.isNotEmpty() == true) {
                        resultIntent.putExtra("IS_DEEP_LINK", true)
                    }
                    startActivity(resultIntent)
                    handleDeepLinkAndFinish()
                } else {
                    // With no returned intent, login is launched through loginLauncher, so its
                    // result still reaches the routing above.
                    val intent = Intent(this, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    loginLauncher.launch(intent)
                }
            }
        }

    // -------------------------
    // Destination
    // -------------------------
    private fun deepLinkRouteSource(): RouteSource =
        if (isPushNotificationIntent) {
            // The checks run in order and the first match wins, so the push notification action is
            // checked before either referrer check, and an intent matching none of them falls
            // through to ThirdPartyDeepLink.
            RouteSource.AppDeepLink
        } else if (isDeepLinkIntentFromPublicWebsite) {
            RouteSource.PublicWebsiteDeepLink
        } else if (isDeepLinkIntentFromOtherApp) {
            RouteSource.LivePersonDeepLink
        } else {
            RouteSource.ThirdPartyDeepLink
        }

    private fun showStartScreen() {
        // Send the user to the WelcomeScreen if rateMyAppCount == 0 and the welcome screen is not explicitly skipped.
        if (shouldShowWelcomeScreen()) {
            showWelcome()
        } else if (isLoggedIn) {
            showAppNavigation()
        } else {
            showLoginScreen()
        }
    }


    private val isDeepLinkIntentFromPublicWebsite: Boolean
        get() {
            val referrer = referrer
            if (referrer != null) {
                val uri = Uri.parse(referrer.toString())
                val referrerOrigin = "${uri.scheme}://${uri.host}"
                val intentUrl = intentDataString
                val schemeBWC =
                    intentUrl != null && intentUrl.startsWith(getString(R.string.deep_linking_external_scheme))

                if (schemeBWC && referrerOrigin in EnvironmentConfig.getInstance().getAllowedUrls()) {
                    return true
                }
            }
            return false
        }

    // Deeplink Handling Helper
    private val isDeepLinkIntentFromOtherApp: Boolean
        get() {
            val referrerUrl = "android-app://$packageName"
            val intentUrl = intentDataString
            val schemeBWM =
                intentUrl != null && intentUrl.startsWith(getString(R.string.deep_linking_internal_scheme))
            if (schemeBWM) {
                return referrerUrl == referrer?.toString()
            }
            return false
        }

    private val isPushNotificationIntent: Boolean
        get() = intentDataString?.isNotEmpty() == true && intent.action == "pushNotification"

    private val isLoggedIn: Boolean
        get() = UserContext.getInstance().userSummary.isLoaded

    /**
     * Returns false when there is no data URI; otherwise a new DeepLinkRouter is asked whether it
     * accepts the URI for the route source computed at call time.
     */
    private fun hasValidDeepLinkIntent(): Boolean =
        intent?.data?.toString()?.let { uriString ->
            val destination = deepLinkRouteSource()
            DeepLinkRouter.create(this).canHandle(uriString, destination)
        } ?: false

    /**
     * Finishes in every case, so a call with no data URI just closes this activity.
     */
    private fun handleDeepLinkAndFinish() {
        intentDataString?.let { deepLink ->
            val destination = deepLinkRouteSource()
            DeepLinkRouter.create(this).handleDeepLink(deepLink, destination)
        }
        finish()
    }

    private fun showLoginScreen() {
        // Clear session details
        UserContext.getInstance().setUserSummary(CustomerProfile())
        val intent = Intent(this, LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtras(this.intent) // Pass the original extras on to the login screen

        loginLauncher.launch(intent)
    }

    private fun isDeepLinkReady(): Boolean {
        val loggedIn = isLoggedIn
        val sessionActive = !UserContext.getInstance().isTimeoutExpired()
        val isPasswordResetDeepLink = FeatureToggles.getInstance()
            .isEnabled(FeatureFlag.feature_password_reset_deep_link) &&
            intentDataString == getString(R.string.reset_password_in_app_browser_return_url_deep_link)
        // A routable link is ready when the user is logged in and the link is either self-referred
        // or in a live session, or when the password reset toggle is on and the URI equals the
        // reset return URL exactly, which needs no login. For example, a logged-in user whose
        // session timed out is routed only for a self-referred link.
        return hasValidDeepLinkIntent() &&
            (
                (
                    loggedIn &&
                        (
                            isDeepLinkIntentFromOtherApp ||
                                sessionActive
                            )
                    ) || isPasswordResetDeepLink
                )
    }

    /**
     * All three must hold: a zero count, no ignore extra (a missing extra counts as false), and a
     * phone device as reported by SystemHelper.
     */
    private fun shouldShowWelcomeScreen() =
        UserContext.getInstance().rateMyAppCount == 0 &&
            !intent.getBooleanExtra("BUNDLE_IGNORE_WELCOME_SCREEN", false) &&
            SystemHelper(this).isPhoneDevice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Readiness is checked first, so a ready link never shows a start screen.
        if (isDeepLinkReady()) {
            handleDeepLinkAndFinish()
        } else {
            // The start screen is shown only on a fresh create, not when saved state is being
            // restored.
            if (savedInstanceState == null) {
                showStartScreen()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // setIntent must run first, because every readiness and routing helper reads the
        // activity's intent property, not this parameter.
        setIntent(intent)

        if (isDeepLinkReady()) {
            handleDeepLinkAndFinish()
        } else {
            // Unlike onCreate, there is no saved-state guard here, so each new intent that is not
            // ready shows a start screen again.
            showStartScreen()
        }
    }

    /**
     * Null when there is no intent or no data URI; the launchers also treat an empty string as
     * having no link.
     */
    private val intentDataString: String?
        get() = intent?.data?.toString()

    private fun showAppNavigation() {
        BaseNavigator.obtain(this).openHome()
    }

    private fun showWelcome() {
        val intent = Intent(this, WelcomeScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        welcomeScreenLauncher.launch(intent)
    }

    companion object
}
