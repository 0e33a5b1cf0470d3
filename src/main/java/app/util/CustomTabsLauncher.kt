package app.util

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R

/**
 * Utility class to launch CustomTabsIntent.
 */
open class CustomTabsLauncher private constructor(context: Context) : ContextWrapper(context) {
    /**
     * Both are built once in init from the constructor context and reused for every launch.
     */
    private val colorSchemeParams: CustomTabColorSchemeParams
    private val customTabsIntent: CustomTabsIntent

    companion object {
        private var instance: CustomTabsLauncher? = null

        /**
         * Returns the instance of CustomTabsLauncher, if one exists.
         */
        fun getInstance(): CustomTabsLauncher? {
            return instance
        }

        /**
         * Creates a new CustomTabsLauncher parented to the specified context.
         * If an instance already exists it will simply return it.
         *
         * @param context The context to use as a parent context.
         * @return The created instance of CustomTabsLauncher.
         */
        fun getOrCreate(context: Context): CustomTabsLauncher {
            return getInstance() ?: CustomTabsLauncher(context)
        }

        fun forContext(context: Context): CustomTabsLauncher = getOrCreate(context)
    }

    init {
        colorSchemeParams = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(
                ContextCompat.getColor(
                    context,
                    R.color.campfire_charcoal,
                ),
            )
            .build()
        // The tab slides up from the bottom over a still app screen and slides back down on close.
        // R.anim.none keeps the app side still in both directions.
        customTabsIntent = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(colorSchemeParams)
            .setShareState(CustomTabsIntent.SHARE_STATE_DEFAULT)
            .setStartAnimations(
                context,
                R.anim.slide_in_from_bottom,
                R.anim.none,
            )
            .setExitAnimations(
                context,
                R.anim.none,
                R.anim.slide_out_to_bottom,
            )
            .build()
    }

    /**
     * Returns a boolean indicating whether chrome is installed
     */
    open fun isChromeInstalled(): Boolean {
        // Asks the package manager for Chrome's Custom Tabs service. An empty result means Chrome
        // is absent or does not offer that service. On Android 11 and later the answer also
        // depends on the app's declared package visibility.
        val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        serviceIntent.setPackage("com.android.chrome")
        val resolveInfoList = baseContext.packageManager.queryIntentServices(serviceIntent, 0)
        return resolveInfoList.isNotEmpty()
    }

    /**
     * Launches a new Custom Tabs Intent to open the specified URI.
     *
     * @param url The URI of the resource to load to the browser.
     */
    open fun openUrl(url: Uri?) {
        // A null url is ignored and nothing opens.
        url?.let {
            customTabsIntent.launchUrl(baseContext, url)
        }
    }
}
