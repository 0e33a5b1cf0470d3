package app.activity

import accounts.UserContext
import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.activity.DeepLinkRouter.RouteSource.AppDeepLink
import app.activity.DeepLinkRouter.RouteSource.LivePersonDeepLink
import app.activity.DeepLinkRouter.RouteSource.PublicWebsiteDeepLink
import app.activity.DeepLinkRouter.RouteSource.ThirdPartyDeepLink
import app.features.FeatureFlag
import app.util.FeatureToggles
import au.com.brirenix.mobile.R
import kotlin.reflect.KFunction0

/**
 * The companion object keeps a static reference to this ContextWrapper in instance, which lint
 * reports as a possible leak. The annotation silences that warning.
 */
@SuppressLint("StaticFieldLeak")
class DeepLinkRouter(
    base: Context,
    private var extras: Bundle?,
    private var composer: BaseNavigator,
) : ContextWrapper(base) {
    /**
     * ThirdPartyDeepLink has a scheme but no routes in buildRoutes, so canHandle and
     * handleDeepLink always return false for it.
     */
    enum class RouteSource {
        AppDeepLink,
        PublicWebsiteDeepLink,
        LivePersonDeepLink,
        ThirdPartyDeepLink
    }

    // Represents an application route for Deep Linking.
    // The lookUpKey is the path to match against. e.g. ‘/settings/pay/config’
    // The routeSource must be set indicating the source of the deep link.
    // The handler is invoked when all of its validators are performed successfully and complete the handling of the deep link.
    // Validators are optional should be used if a route requires additional logic to evaluate e.g. feature toggled and other branching
    private inner class Route(
        val lookUpKey: String,
        val routeSource: RouteSource,
        val handler: KFunction0<Unit>?,
        val validators: List<Validator> = emptyList()
    ) {
        /**
         * A single feature flag is wrapped as the route's only validator. The route is matched
         * only while that flag is enabled.
         */
        constructor(
            lookUpKey: String,
            routeSource: RouteSource,
            handler: KFunction0<Unit>?,
            featureToggle: FeatureFlag
        ) : this(
            lookUpKey,
            routeSource,
            handler,
            listOf(FeatureToggleValidator(featureToggle))
        )
    }

    // VALIDATORS
    private interface Validator {
        fun isValid(): Boolean
    }

    private inner class FeatureToggleValidator(private val featureToggle: FeatureFlag) :
        Validator {
        /**
         * The toggle is read each time a lookup runs, not when the route is built.
         */
        override fun isValid() = FeatureToggles.instance.isEnabled(featureToggle)
    }

    // MAPS
    // Maps the deep link scheme with the source
    private val externalScheme = getString(R.string.deep_linking_external_scheme)
    private val internalScheme = getString(R.string.deep_linking_internal_scheme)
    private val deepLinkHost = getString(R.string.deep_linking_host)
    private val pathPrefix = getString(R.string.deep_linking_pathprefix)
    /**
     * AppDeepLink and PublicWebsiteDeepLink links must use the external scheme. LivePersonDeepLink
     * and ThirdPartyDeepLink links must use the internal scheme. A link whose scheme differs from
     * its source's scheme is never matched.
     */
    private val routeSchemes = mapOf(
        AppDeepLink to externalScheme,
        PublicWebsiteDeepLink to externalScheme,
        LivePersonDeepLink to internalScheme,
        ThirdPartyDeepLink to internalScheme
    )

    /**
     * Works out whether a Deep Link request can be handled or not
     * @param lookUpKey Full deep link URI
     * @param routeSource Source of the request AppDeepLink / PublicWebsiteDeepLink / LivePersonDeepLink
     * @return true if it can be handled
     */
    fun canHandle(
        lookUpKey: String, routeSource: RouteSource
    ) = isDeepLink(lookUpKey) && findMatchingRoutes(lookUpKey).any { it.routeSource == routeSource }

    /**
     * Handles the referral of an outside request
     * @param parameterisedLookUpKey Full deep link URI
     * @param routeSource Source of the request AppDeepLink / PublicWebsiteDeepLink / LivePersonDeepLink
     * @return true if it was handled
     */
    fun handleDeepLink(
        parameterisedLookUpKey: String,
        routeSource: RouteSource
    ): Boolean {
        val routeMatches = findMatchingRoutes(parameterisedLookUpKey)
        // findMatchingRoutes checks only the scheme and path. isDeepLink adds the host check, so a
        // matching path on another host is not handled.
        if (routeMatches.isNotEmpty() && isDeepLink(parameterisedLookUpKey)) {
            // A path can be registered once per source with a different handler or flag. Only the
            // route for the caller's source is chosen, and if a path and source pair were listed
            // twice, list order would decide.
            val chosenRouter = routeMatches.firstOrNull { it.routeSource == routeSource }
            if (chosenRouter != null && isDeepLink(parameterisedLookUpKey)) {
                val uri = Uri.parse(parameterisedLookUpKey)
                // Query values are stored in the navigator's arguments before the handler runs, so
                // the destination can read them. If the navigator has no arguments bundle, or the
                // URI has no query, nothing is stored, but the handler still runs.
                uri?.let { extractQueryParams(uri)?.let { composer.arguments?.putSerializable("BUNDLE_ROUTE_MAPPER_PARAMETERS", it) } }
                chosenRouter.handler?.invoke()
                // True means a route matched. It is returned even when the route's handler is null
                // and nothing is invoked.
                return true
            }
        }
        return false
    }

    /**
     * Handles the referral of an outside request
     * Checks the request is from an app request, i.e. within the app
     * @param parameterisedLookUpKey Full deep link URI
     * @return true if it was handled
     */
    fun handleAppDeepLink(parameterisedLookUpKey: String) = handleDeepLink(parameterisedLookUpKey, AppDeepLink)

    /**
     * Find route matches based on various criteria
     * @param lookUpKey Full deep link URI
     * @return list of matching routes
     */
    private fun findMatchingRoutes(lookUpKey: String): List<Route> {
        val uri = Uri.parse(lookUpKey) ?: return emptyList()
        val matchKey = buildLookUpKey(lookUpKey)

        // Routes are rebuilt and validators are run on every lookup, so feature flag changes take
        // effect without recreating the router. The validators run for every route, even ones
        // whose key or scheme does not match.
        return buildRoutes().filter { route ->
            val matchesLookUpKey = route.lookUpKey == matchKey
            val matchesScheme = matchesScheme(uri, route)
            val passesValidation = route.validators.all { it.isValid() }

            matchesLookUpKey && matchesScheme && passesValidation
        }
    }

    /**
     * Checks whether the Uri host and scheme match the deep link host and one of the deep link schemes
     *
     * @param lookUpKey Full deep link URI
     * @return true if it is a deep link
     */
    private fun isDeepLink(lookUpKey: String): Boolean {
        val uri = Uri.parse(lookUpKey)
        return uri?.let {
            // Both the host and one of the two schemes must match. A URI with no host fails here.
            uri.host == deepLinkHost &&
                    (uri.scheme == internalScheme || uri.scheme == externalScheme)
        } ?: false
    }

    /**
     * Checks whether the Uri scheme matches the valid app/internal scheme
     *
     * @param uri Full deep link URI
     * @param route Route to match against
     * @return true if it matches
     */
    private fun matchesScheme(uri: Uri, route: Route): Boolean {
        // A source missing from routeSchemes matches no URI.
        val scheme = routeSchemes[route.routeSource]
        return scheme?.let { uri.scheme == it } ?: false
    }

    /**
     * Extracts Key Value Pairs from Uri query parameters into a Map
     *
     * @param uri Full deep link URI
     * @return Map of parameters if they exist, or null if they don't
     */
    private fun extractQueryParams(uri: Uri): HashMap<String, String>? {
        // queryParameterNames throws for opaque URIs such as "mailto:x". The host check in
        // isDeepLink rejects those first, because an opaque URI has no host.
        if (uri.queryParameterNames.isEmpty()) return null

        return HashMap<String, String>().apply {
            uri.queryParameterNames.forEach { paramKey ->
                val paramValues = uri.getQueryParameters(paramKey)
                // Only the first value of a repeated key is kept: "?id=1&id=2" gives id=1. A bare
                // "?flag" gives flag mapped to an empty string.
                put(paramKey, paramValues.first())
            }
        }
    }

    /**
     * Returns deep link path without any query parameters
     *
     * @param lookUpKey Full deep link URI
     * @return path without any query parameters and deep link path prefix, or blank if it fails
     */
    private fun buildLookUpKey(lookUpKey: String): String {
        // The key is the first occurrence of pathPrefix plus the rest of the path, up to "?". For
        // a URI ending in pathPrefix + "/cards?id=7" the key is pathPrefix + "/cards". If the
        // prefix is absent, substringAfter returns "" and the key is "".
        val strippedDeepLinkPrefix = lookUpKey.substringAfter(pathPrefix, "")
        val strippedQueryParamsKey = strippedDeepLinkPrefix.substringBefore("?")
        return when {
            // An empty key matches no route, because every route key is non-empty.
            lookUpKey.isNotEmpty() && strippedQueryParamsKey.isNotEmpty() -> pathPrefix+strippedQueryParamsKey

            else -> ""
        }
    }

    /**
     * The payment in progress is cleared before account selection opens, so the selection does
     * not start from a previous payment.
     */
    private fun navigateToPayment() {
        UserContext.getInstance().currentPayment = null
        composer.navigateToSelectAccount()
    }

    /**
     * Builds routes listing their base path, routeSource, handler and validators
     *
     * @return list of Route objects
     */
    private fun buildRoutes(): List<Route> {
        // Routes with no flag are always available to their source. The same path may be ungated
        // for one source and gated for another. For example, "/app/home-buying/home-loans" opens
        // navigateToOffers for AppDeepLink without a flag, but opens navigateToOffersFromChat for
        // LivePersonDeepLink only when its flag is on.
        return listOf(
            // APP DEEP LINKS
            Route("/app/accounts", AppDeepLink, composer::navigateToAccounts),
            Route("/app/cards", AppDeepLink, composer::navigateToCards),
            Route("/app/contact-us", AppDeepLink, composer::navigateToContactUs),
            Route("/app/data-sharing", AppDeepLink, composer::navigateToDataSharing),
            Route("/app/goals", AppDeepLink, composer::navigateToGoalsScreen),
            Route("/app/home-buying/home-loans", AppDeepLink, composer::navigateToOffers),
            Route("/app/login-settings", AppDeepLink, composer::navigateToLoginSettings),
            Route("/app/manage-history", AppDeepLink, composer::navigateToPaymentHistory),
            Route("/app/manage-payments", AppDeepLink, composer::navigateToManagedPayments),
            Route("/app/message-us", AppDeepLink, composer::navigateInternalToChat),
            Route(
                "/app/notification",
                AppDeepLink,
                composer::navigateToNotificationDetailScreen
            ),
            Route(
                "/app/notifications",
                AppDeepLink,
                composer::navigateToMoreNotificationListScreen
            ),
            Route(
                "/app/notification-settings",
                AppDeepLink,
                composer::navigateToMoreNotificationSettings
            ),
            Route(
                "/app/open-or-browse-products/home-loans",
                AppDeepLink,
                composer::navigateToMoreProductHomeLoanScreen
            ),
            Route("/app/payid", AppDeepLink, composer::navigateToPayIDSettings),
            Route("/app/payments", AppDeepLink, composer::navigateToPayments),
            Route("/app/statements", AppDeepLink, composer::navigateToMoreFenteTix),
            Route(
                "/app/statement-settings",
                AppDeepLink,
                composer::navigateToEStatementSettings
            ),
            Route(
                "/app/tax-information",
                AppDeepLink,
                composer::navigateToTaxInformationScreen,
                FeatureFlag.feature_tax_information_app_deep_link
            ),
            Route("/app/travel", AppDeepLink, composer::navigateToOverseasTravel),
            Route(
                "/app/upgrade-my-app",
                AppDeepLink,
                composer::navigateToGooglePlayStore
            ),
            Route(
                "/app/scheduled-payments",
                AppDeepLink,
                composer::navigateToManageScheduledPayments,
                FeatureFlag.feature_scheduled_payments_app_deep_link
            ),
            Route(
                "/app/my-details",
                AppDeepLink,
                composer::navigateToMyDetailsScreenModal
            ),
            Route(
                "/app/update-your-details",
                AppDeepLink,
                composer::navigateToVerifyDetailsScreenModal,
                FeatureFlag.feature_kyc_deep_link
            ),
            Route(
                "/app/fraud-action-decision",
                AppDeepLink,
                composer::navigateToFraudActionDecision,
                FeatureFlag.feature_fraud_action_decision
            ),

            // LIVE PERSON DEEP LINKS
            Route(
                "/app/my-details",
                LivePersonDeepLink,
                composer::navigateToMyDetailsScreenModal
            ),
            Route(
                "/app/open-or-browse-products/home-loans",
                LivePersonDeepLink,
                composer::navigateToHomeLoansModal
            ),
            Route(
                "/app/update-your-details",
                LivePersonDeepLink,
                composer::navigateToVerifyDetailsScreenModal,
                FeatureFlag.feature_kyc_deep_link
            ),

            // WEBSITE DEEP LINKS
            Route(
                "/app/my-details",
                PublicWebsiteDeepLink,
                composer::navigateToMyDetailsScreenModal,
                FeatureFlag.feature_deep_linking_external
            ),
            Route(
                "/app/return-after-password-reset",
                PublicWebsiteDeepLink,
                composer::navigateToLoginScreenWithoutSplash,
                FeatureFlag.feature_password_reset_deep_link
            ),

            Route(
                "/app/tax-information",
                LivePersonDeepLink,
                composer::navigateToTaxInformationScreen,
                FeatureFlag.feature_tax_information_deep_link_from_message_us
            ),

            Route(
                "/app/select-account",
                LivePersonDeepLink,
                this::navigateToPayment,
                FeatureFlag.feature_select_account_deep_link_from_message_us
            ),
            Route(
                "/app/select-account",
                AppDeepLink,
                this::navigateToPayment,
                FeatureFlag.feature_select_account_app_deep_link
            ),
            Route(
                "/app/cards",
                LivePersonDeepLink,
                composer::navigateToCards,
                FeatureFlag.feature_enable_deeplink_in_message_us
            ),
            Route(
                "/app/payment-limits",
                LivePersonDeepLink,
                composer::navigateToBeldaTorModal,
                FeatureFlag.feature_enable_deeplink_in_message_us
            ),
            Route(
                "/app/travel-notify",
                LivePersonDeepLink,
                composer::navigateToOverseasTravelNotify,
                FeatureFlag.feature_enable_deeplink_in_message_us
            ),
            Route(
                "/app/notification-settings",
                LivePersonDeepLink,
                composer::navigateToMoreNotificationSettingsModal,
                FeatureFlag.feature_enable_deeplink_in_message_us
            ),
            Route(
                "/app/payid",
                LivePersonDeepLink,
                composer::navigateToPayIDSettingsModal,
                FeatureFlag.feature_enable_deeplink_in_message_us
            ),
            Route(
                "/app/statements",
                LivePersonDeepLink,
                composer::navigateToMoreFenteTix,
                FeatureFlag.feature_enable_deeplink_in_message_us
            ),
            Route(
                "/app/accounts",
                LivePersonDeepLink,
                composer::navigateToAccounts,
                FeatureFlag.feature_enable_deeplink_in_message_us
            ),
            Route(
                "/app/manage-payments",
                LivePersonDeepLink,
                composer::navigateToManagedPayments,
                FeatureFlag.feature_enable_deeplink_in_message_us
            ),
            Route(
                "/app/scheduled-payments",
                LivePersonDeepLink,
                composer::navigateToManageScheduledPayments,
                FeatureFlag.feature_enable_deeplink_in_message_us
            ),
            Route(
                "/app/find-pan",
                LivePersonDeepLink,
                composer::navigateToMoreForFindPan,
                FeatureFlag.feature_find_pan_deep_link_from_message_us
            ),
            Route(
                "/app/login-settings",
                LivePersonDeepLink,
                composer::navigateToLoginSettings,
                FeatureFlag.feature_setup_four_digit_pin_deep_link_from_message_us
            ),
            Route(
                "/app/new-account",
                LivePersonDeepLink,
                composer::navigateToQao,
                FeatureFlag.feature_add_a_new_account_deep_link_from_message_us
            ),
            Route(
                "/app/new-account",
                AppDeepLink,
                composer::navigateToQao
            ),
            Route(
                "/app/manage-history",
                LivePersonDeepLink,
                composer::navigateToPaymentHistory,
                FeatureFlag.feature_payment_history_deep_link_from_message_us
            ),
            Route(
                "/app/homeloan-offset-setup",
                AppDeepLink,
                composer::navigateToQaoHomeLoanOffsetAccountSetupModal,
                FeatureFlag.feature_home_loan_tracker
            ),

            Route(
                "/app/homeloan-mmr-setup",
                AppDeepLink,
                composer::navigateToPeriodicalPaymentsSetup,
                FeatureFlag.feature_periodical_payments
            ),

            Route(
                "/app/homeloan-mmr-status",
                AppDeepLink,
                composer::navigateToPeriodicalPaymentsStatusInfo,
                FeatureFlag.feature_home_loan_tracker
            ),
            Route(
                "/app/home-buying/home-loans",
                LivePersonDeepLink,
                composer::navigateToOffersFromChat,
                FeatureFlag.feature_offers_and_options_deep_link_from_message_us
            ),
            Route(
                "/app/goals",
                LivePersonDeepLink,
                composer::navigateToGoalsScreen,
                FeatureFlag.feature_goals_deep_link_from_message_us
            ),
            Route(
                "/app/transactions",
                AppDeepLink,
                composer::navigateToAccountTransactionsTab,
                FeatureFlag.feature_encrypted_account_number_deeplink
            ),
            Route(
                "/app/account-statements",
                AppDeepLink,
                composer::navigateToAccountStatementsTab,
                FeatureFlag.feature_encrypted_account_number_deeplink
            )
        )
    }

    companion object {
        var instance: DeepLinkRouter? = null
            private set

        /**
         * If instance is already set, it is returned as is and the given context and data are
         * ignored. The default argument creates a new empty Bundle for each call.
         */
        fun create(baseContext: Context, data: Bundle = Bundle()): DeepLinkRouter {
            return instance ?: DeepLinkRouter(
                baseContext,
                data,
                BaseNavigator.obtainWithArguments(baseContext, data)
            )
        }

        /**
         * requireActivity throws IllegalStateException if the fragment is not attached to an
         * activity. As with the other overload, a stored instance takes priority.
         */
        fun create(fragment: Fragment, data: Bundle = Bundle()): DeepLinkRouter {
            return instance ?: DeepLinkRouter(
                fragment.requireActivity(),
                data,
                BaseNavigator.obtainFromFragment(fragment, data)
            )
        }
    }
}
