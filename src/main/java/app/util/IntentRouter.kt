/*
 * Chooses which intro or interstitial screen to open by checking, in a fixed priority order, the
 * launch intent's boolean extras, feature flags and per-user state held in UserContext.
 * resolveIntent collects those inputs and walks a chain of checks, returning an intent for the
 * first one that matches. Most helper predicates just invert a "shown" or "accepted" flag from
 * UserContext, while PIN setup is decided by UserContext itself. When no check matches, the result
 * is null and UserContext is marked as past its first run. One shared instance is exposed through
 * getInstance.
 */
package app.util

import accounts.UserContext
import android.content.Context
import android.content.Intent
import app.features.FeatureFlag
import au.com.brirenix.mobile.activity.AcceptNewPaymentLimitTermsIntroActivity
import au.com.brirenix.mobile.activity.ChatActivity
import au.com.brirenix.mobile.activity.EmailPayIdIntroActivity
import au.com.brirenix.mobile.activity.FraudIntroActivity
import au.com.brirenix.mobile.activity.NotificationsActivity
import au.com.brirenix.mobile.activity.OldAcceptNewPaymentLimitTermsIntroActivity
import au.com.brirenix.mobile.activity.PinSetupInfoActivity
import au.com.brirenix.mobile.activity.TemporaryCardsIntroActivity

/**
 * Singleton class that decides which intro screen to start.
 */
open class IntentRouter {

    /**
     * Branch order is the priority. Only the first true condition wins, so a user with unaccepted
     * payment limit terms who arrived from an easy alert click gets the terms screen, not
     * notifications.
     */
    open fun resolveIntent(context: Context, intent: Intent): Intent? {
        val isFromEasyAlertClick = intent.getBooleanExtra(
            "isFromEasyAlertClick",
            false
        )
        val arrivedFromOutOfApp = intent.getBooleanExtra("ARRIVED_FROM_OUT_OF_APP", false)
        val fromResetSecureCode = intent.getBooleanExtra("PROPERTY_IS_LAUNCHED_FROM_RESET_SECURECODE", false)
        val isPrimaryPanMatched = UserContext.getInstance().isPrimaryPanMatched()

        // All three flags are read once, up front. The payment limits flag only chooses between
        // the old and new terms screens, and both of those screens sit behind the same
        // unaccepted-terms check.
        val beldaTor50kFeatureEnabled = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_payment_limits_50k)
        val temporaryCardsPhaseOneEnabled = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_temporary_cards_phase_one)
        val manageFraudEnabled = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_manage_fraud_splash_screens)

        var intentToStart: Intent? = null

        // The splash activity is looked up by class name at runtime instead of being referenced
        // directly, and this branch is reached only on builds where isBbqBuild is set.
        if (BuildFlags.getInstance().isBbqBuild && shouldShowIntroSplash()) {
            intentToStart = Intent(context, Class.forName("au.com.brirenix.mobile.activity.IntroSplashIntroActivity"))
        } else if (shouldShowPaymentLimitTerms() && !beldaTor50kFeatureEnabled) {
            intentToStart = Intent(context, OldAcceptNewPaymentLimitTermsIntroActivity::class.java)
        } else if (shouldShowPaymentLimitTerms() && beldaTor50kFeatureEnabled) {
            intentToStart = Intent(context, AcceptNewPaymentLimitTermsIntroActivity::class.java)
        } else if (isFromEasyAlertClick) {
            intentToStart = Intent(context, NotificationsActivity::class.java)
        } else if (isPrimaryPanMatched && arrivedFromOutOfApp) {
            intentToStart = Intent(context, ChatActivity::class.java)
        } else if (shouldShowPinSetup(fromResetSecureCode)) {
            // This is the only branch besides the fallback that changes UserContext, and it sets
            // the flag before the intent is built.
            UserContext.getInstance().setPinSplashLaunchedFromLogin(true)
            intentToStart = Intent(context, PinSetupInfoActivity::class.java)
        } else if (shouldShowEmailPayIdIntro()) {
            intentToStart = Intent(context, EmailPayIdIntroActivity::class.java)
        } else if (shouldShowTemporaryCards() && temporaryCardsPhaseOneEnabled) {
            intentToStart = Intent(context, TemporaryCardsIntroActivity::class.java)
        } else if (manageFraudEnabled && shouldShowFraudSplash()) {
            intentToStart = Intent(context, FraudIntroActivity::class.java)
        } else {
            // The first-run flag is cleared only when no screen is chosen; every branch that
            // returns an intent leaves it unchanged.
            UserContext.getInstance().setFirstRun(false)
        }
        return intentToStart
    }

    open fun shouldShowEmailPayIdIntro(): Boolean {
        val userContext = UserContext.getInstance()
        // A user with a stored hashed primary PAN that does not match is never shown this screen.
        // A user with no hashed PAN stored can see it once the other three conditions hold.
        return (userContext.isPrimaryPanMatched() || !userContext.hasPrimaryHashedPan())
            && !userContext.hasEmailPayIdSplashBeenShown()
            && !userContext.isTabletRestricted()
            && userContext.userSummary.isShowPayIdSplashScreen()
    }

    open fun shouldShowPaymentLimitTerms(): Boolean {
        val userContext = UserContext.getInstance()
        val paymentLimitTermsAccepted = userContext.hasAcceptedNewPaymentLimitTerms()
        return !paymentLimitTermsAccepted
    }

    open fun shouldShowFraudSplash(): Boolean {
        val userContext = UserContext.getInstance()
        val fraudSplashShown = userContext.hasFraudSplashBeenShown()
        return !fraudSplashShown
    }

    open fun shouldShowIntroSplash(): Boolean {
        val userContext = UserContext.getInstance()
        val introSplashShown = userContext.hasIntroSplashBeenShown()
        return !introSplashShown
    }

    open fun shouldShowPinSetup(fromResetSecureCode: Boolean): Boolean {
        val userContext = UserContext.getInstance()
        return userContext.shouldShowPinSetup(fromResetSecureCode)
    }

    open fun shouldShowTemporaryCards(): Boolean {
        val userContext = UserContext.getInstance()
        return !userContext.hasTemporaryCardsSplashBeenShown()
    }

    companion object {
        /**
         * Created eagerly with the companion. Because the class is open and has a public
         * constructor, other instances can still be made.
         */
        private val instance: IntentRouter = IntentRouter()

        fun getInstance(): IntentRouter {
            return instance
        }
    }
}
