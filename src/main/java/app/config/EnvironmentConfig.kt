/*
 * Resolves the server addresses, certificate pinning material and allow-lists the app uses,
 * according to the selected Environment2 value. Production values are read from string resources
 * when the single instance is built. The other environments' values are read on each call and come
 * back null whenever isDebugBuild() is true. Getters such as getPublicKey, getWhitelistUrl and
 * getWebUrl switch on environment to pick one of the private resource readers. The build methods
 * join getScheme() with a base url and an endpoint. Callers share one lazily created instance
 * through getInstance(), so changing environment there affects every later lookup.
 */
package app.config

import app.features.FeatureFlag
import app.util.BuildFlags
import app.util.FeatureToggles
import app.util.PreferencesHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication

open class EnvironmentConfig{

    open var appVersion: String? = null

    open var buildNumber : String = "000000"

    /**
     * Defaults to PROD; every environment switch below reads this on each call, so setting it
     * changes later results without rebuilding the instance.
     */
    open var environment: Environment2 = Environment2.PROD

    /**
     * These production values are read once, when the instance is constructed; each is null if the
     * application context is not yet available at that point.
     */
    private val appCheckUrl: String? = getString(R.string.url_appcheck_prod)

    // Base url of the cms
    private val cmsUrl: String? = getString(R.string.url_cms_base_prod)

    // Url to be used for the web
    private val webBaseUrl: String? = getString(R.string.url_web_base_prod)
    // Base api url
    private val apiBaseUrl: String? = getString(R.string.url_api_base_prod)
    private val rollingKeyCertificate: String? = getString(R.string.rolling_key_certificate_prod)

    private val whitelistUrl: String? = getString(R.string.url_whitelist_prod)
    private val whitelistPublicKey: String? = getString(R.string.sslwhitelist_publickey_prod)
    private val whitelistSignature: String? = getString(R.string.url_whitelistsignature_prod)

    /**
     * Returns null rather than throwing when BrirenixApplication has no context yet.
     */
    private fun getString(stringId: Int): String? {
        val context = BrirenixApplication.getAppContext()
        return context?.getString(stringId)
    }

    /**
     * Each non-production reader below follows the same pattern: null when isDebugBuild() is true,
     * otherwise the resource freshly read on each call.
     */
    private fun getSslPublicKeyTesting(): String? {
        return if (isDebugBuild()) null
        else getString(R.string.sslwhitelist_publickey_testing)
    }

    private fun getSslPublicKeyUat(): String? {
        return if (isDebugBuild()) null
        else getString(R.string.sslwhitelist_publickey_uat)
    }

    private fun getWhitelistSignatureTest(): String? {
        return if (isDebugBuild()) null
        else getString(R.string.url_whitelistsignature_test)
    }

    private fun getWhitelistSignatureUat(): String? {
        return if (isDebugBuild()) null
        else getString(R.string.url_whitelistsignature_uat)
    }

    private fun getWhitelistTestUrl(): String? {
        return if (isDebugBuild()) null
        else getString(R.string.url_whitelist_test)
    }

    private fun getWhitelistUatUrl(): String? {
        return if (isDebugBuild()) null
        else getString(R.string.url_whitelist_uat)
    }

    /**
     * Decides whether OAT, UAT1 and UAT2 use the testing or the UAT whitelist material; forced to
     * false whenever isDebugBuild() is true.
     */
    private fun isSitWhitelistEnabled(): Boolean {
        return if (isDebugBuild()) false
                else FeatureToggles.getInstance().isFeatureEnabled(FeatureFlag.feature_use_sit_whitelist)
    }

    private fun getCertificateStaging(): String? {
        return if (isDebugBuild()) null
                else getString(R.string.rolling_key_certificate_staging)
    }

    private fun getCertificateTesting(): String? {
        return if (isDebugBuild()) null
                else getString(R.string.rolling_key_certificate_testing)
    }

    open fun getWebBaseOatUrl(): String? {
        return if (isDebugBuild()) null
                else getString(R.string.url_web_base_oat)
    }

    open fun getWebBaseSit1Url(): String? {
        return if (isDebugBuild()) null
                else getString(R.string.url_web_base_sit1)
    }

    open fun getWebBaseUat1Url(): String? {
        return if (isDebugBuild()) null
                else getString(R.string.url_web_base_uat1)
    }

    open fun getWebBaseUat2Url(): String? {
        return if (isDebugBuild()) null
                else getString(R.string.url_web_base_uat2)
    }

    /**
     * PROD uses the key cached at construction, and OAT, UAT1 and UAT2 use the testing or UAT key
     * depending on isSitWhitelistEnabled(); the remaining environments fall to the testing key,
     * e.g. UAT2 with the SIT toggle off returns the UAT key.
     */
    open fun getPublicKey(): String? {
        return when (environment) {
            Environment2.PROD -> whitelistPublicKey
            Environment2.OAT, Environment2.UAT1, Environment2.UAT2 ->
                if (isSitWhitelistEnabled()) getSslPublicKeyTesting()
                else getSslPublicKeyUat()
            else -> getSslPublicKeyTesting()
        }
    }

    /**
     * Follows the same environment mapping as getPublicKey(), so for a given environment and
     * toggle state the key, signature and list url come from one tier.
     */
    open fun getWhitelistSignature(): String? {
        return when (environment) {
            Environment2.PROD -> whitelistSignature
            Environment2.OAT, Environment2.UAT1, Environment2.UAT2 ->
                if (isSitWhitelistEnabled()) getWhitelistSignatureTest()
                else getWhitelistSignatureUat()
            else -> getWhitelistSignatureTest()
        }
    }

    /**
     * Same mapping again, for the whitelist location itself.
     */
    open fun getWhitelistUrl(): String? {
        return when (environment) {
            Environment2.PROD -> whitelistUrl
            Environment2.OAT, Environment2.UAT1, Environment2.UAT2 ->
                if (isSitWhitelistEnabled()) getWhitelistTestUrl()
                else getWhitelistUatUrl()
            else -> getWhitelistTestUrl()
        }
    }

    /**
     * Only the host differs: PROD gets the public host and every other environment the development
     * host, while the scheme still comes from getScheme(), so LOCAL may yield http.
     */
    open fun buildRedirectUrl(endpoint: String): String {
        val address = if (environment === Environment2.PROD) "www.lender.example/redirect" else "dev.aem.lender.example/redirect"
        return String.format(
                "%s%s/%s", getScheme(), address, endpoint
        )
    }

    open fun getApiBaseOatUrl(): String? {
        return if (isDebugBuild()) null
                else getString(R.string.url_api_base_oat)
    }

    open fun getApiBaseSit1Url(): String? {
        return if (isDebugBuild()) null
                else getString(R.string.url_api_base_sit1)
    }

    open fun getApiBaseUat1Url(): String? {
        return if (isDebugBuild()) null
                else getString(R.string.url_api_base_uat1)
    }

    open fun getApiBaseUat2Url(): String? {
        return if (isDebugBuild()) null
                else getString(R.string.url_api_base_uat2)
    }



    /**
     * Only PROD and OAT have their own identity hosts; LOCAL, SIT1, UAT1 and UAT2 all share the
     * test one.
     */
    open fun getIdentityUrl(): String? {
        return when (environment) {
            Environment2.PROD -> getString(R.string.identity_url_prod)
            Environment2.OAT -> getString(R.string.identity_url_stage)
            else -> getString(R.string.identity_url_test)
        }
    }

    /**
     * When isDebugBuild() is true only the public referrer and the production identity host are
     * listed. Otherwise the stage and test identity hosts and both http and https forms of the
     * mobile builds host are added, giving six entries. Any entry is null if the context is
     * missing.
     */
    open fun getAllowedUrls(): Array<String?> {
        if (isDebugBuild()) {
            return arrayOf(
                    getString(R.string.public_website_referrer),
                    getString(R.string.identity_url_prod)
            )
        }

        return arrayOf(
                getString(R.string.public_website_referrer),
                getString(R.string.identity_url_prod),
                getString(R.string.identity_url_stage),
                getString(R.string.identity_url_test),
                "http://" + getString(R.string.url_mobile_builds),
                "https://" + getString(R.string.url_mobile_builds)
        )
    }

    /**
     * LOCAL shares the SIT1 web base. The switch has no else, so a new Environment2 value needs a
     * branch here, and a null base, such as any non-PROD environment while isDebugBuild() is true,
     * becomes an empty string.
     */
    open fun getWebUrl(): String {
        val baseUrl: String? = when (environment) {
            Environment2.PROD -> getWebBaseUrl()
            Environment2.OAT -> getWebBaseOatUrl()
            Environment2.LOCAL,
            Environment2.SIT1 -> getWebBaseSit1Url()
            Environment2.UAT1 -> getWebBaseUat1Url()
            Environment2.UAT2 -> getWebBaseUat2Url()
        }
        return baseUrl ?: ""
    }

    private fun isDebugBuild(): Boolean = BuildFlags.getInstance().isReleaseBuild

    fun isProductionAemEnabled(): Boolean = FeatureToggles.getInstance().isFeatureEnabled(FeatureFlag.feature_production_aem)

    /**
     * The single %s is filled with the saved SELECTED_VDI_KEY value by getApiUrl() for LOCAL.
     */
    open fun getLocalUrlFormat(): String? {
        return if (isDebugBuild()) null
                else "%s"
    }

    open fun isProduction(): Boolean {
        return environment === Environment2.PROD
    }

    /** Whether the old service clients connect through the device's proxy: in the test environments. */
    open fun useProxy(): Boolean = !isProduction()

    /**
     * Any of the three conditions selects the production message resource. Only a non-production
     * environment with isDebugBuild() false and the production AEM toggle off gets the test one.
     */
    open fun getLimitedModeMessage(): String? {
        val messageId: Int = if (isDebugBuild() || isProduction() || isProductionAemEnabled()) {
            R.string.url_limited_feature_mode_message
        } else {
            R.string.url_limited_feature_mode_message_test
        }
        return getString(messageId)
    }

    /**
     * Same rule as getLimitedModeMessage(), choosing between the production and test product list
     * paths.
     */
    open fun getProductListXmlPath(): String? {
        val pathId: Int = if (isDebugBuild() || isProduction() || isProductionAemEnabled()) {
            R.string.url_product_list_xml
        } else {
            R.string.url_product_list_xml_test
        }
        return getString(pathId)
    }

    /**
     * Encodes the chosen certificate text as UTF-8: PROD uses the value read at construction, OAT
     * the staging one, and every other environment the testing one; a missing string gives null.
     */
    open fun getCertificateBytes(): ByteArray? {
        return when (environment) {
            Environment2.PROD ->
                rollingKeyCertificate?.toByteArray(charset = Charsets.UTF_8)

            Environment2.OAT ->
                getCertificateStaging()?.toByteArray(charset = Charsets.UTF_8)

            else -> getCertificateTesting()?.toByteArray(charset = Charsets.UTF_8)
        }
    }

    open fun getApiUrl(): String {
        val baseUrl: String? = when (environment) {
            Environment2.PROD -> getApiBaseUrl()
            Environment2.OAT -> getApiBaseOatUrl()
            // The stored selection replaces %s, so a stored value host:8080 yields host:8080; if
            // the format is null the base is null too and ends up empty.
            Environment2.LOCAL -> getLocalUrlFormat()?.let { String.format(it, PreferencesHelper.getString("SELECTED_VDI_KEY")) }
            Environment2.SIT1 -> getApiBaseSit1Url()
            Environment2.UAT1 -> getApiBaseUat1Url()
            Environment2.UAT2 -> getApiBaseUat2Url()
        }
        // Empty rather than null, so buildApiUrl() always has text to format.
        return baseUrl ?: ""
    }

    companion object {
        /**
         * Set by the first getInstance() call and never replaced afterwards.
         */
        private var sharedInstance: EnvironmentConfig? = null

        /**
         * Returns the cached instance or builds it on first use; building reads string resources,
         * so the application context should exist by then.
         */
        @JvmStatic
        fun getInstance(): EnvironmentConfig {
            sharedInstance?.let {
                return it
            }

            return EnvironmentConfig().also {
                sharedInstance = it
            }
        }

        /** The forms other callers use for getInstance(). */
        @JvmStatic
        fun getDefault(): EnvironmentConfig = getInstance()

        val instance: EnvironmentConfig
            @JvmName("instance") get() = getInstance()
    }

    open fun getWebBaseUrl(): String? {
        return webBaseUrl
    }

    open fun getApiBaseUrl(): String? {
        return apiBaseUrl
    }

    open fun getLoginPageUrl(): String {
        return "https://" + getWebUrl() + getString(R.string.ibs_login_page_path)
    }

    open fun getScheme(): String {
        return if (environment === Environment2.LOCAL
        && !FeatureToggles.getInstance().isFeatureEnabled(FeatureFlag.feature_localhost_https)
        ) "http://" else "https://"
    }

    open fun buildUrl(endpoint: String): String {
        return String.format(
                "%s%s/%s", getScheme(), getWebUrl(), endpoint
        )
    }

    /**
     * Same joining as buildUrl() but over getApiUrl(), so LOCAL requests go to the saved VDI host.
     */
    open fun buildApiUrl(endpoint: String): String {
        return String.format(
                "%s%s/%s", getScheme(), getApiUrl(), endpoint
        )
    }
}
