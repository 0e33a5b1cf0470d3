/*
 * Wraps a Context that may be null and uses it for confirmation dialogs, for outbound intents
 * (browser, maps, dialer, email, store), for environment setup and for app folders. Most public
 * prompts read their strings from resources and pass them to showDialog, showModalDialog or
 * showCancelableAlert, and all three call the private showAlert. showAlert builds either a
 * fragment dialog or a framework AlertDialog, and refuses to show a new alert while one it knows
 * about is still showing. Positive buttons then launch an intent through dialPhone, openBrowser or
 * openMap; each first asks IntentResolver and shows a toast when nothing can handle the intent.
 * configureEnvironment fills the shared EnvironmentConfig, and the URL properties below build
 * their URLs from that same config.
 */
package app.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.domain.BrirenixApplication
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.config.EnvironmentConfig
import app.config.Environment2
import app.features.FeatureFlag
import app.platform.IntentResolver
import app.broadcast.LocalBroadcastHub
import html.HtmlText
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Properties

class SystemHelper(private var context: Context?) {

    /**
     * Read once, when the helper is built, and empty if there is no context then. It is the title
     * for the prompts in showForgottenPanHelp and showOnlineBankingHelp.
     */
    private val defaultTitle: String = context?.getString(R.string.generic_open_in_browser) ?: ""
    private val settings: EnvironmentConfig = EnvironmentConfig.getInstance()
    /**
     * Used for page tracking in showPrivacyPolicy and showTermsOfUse, and for interaction tracking
     * in showPhoneDialog.
     */
    private var analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance()
    /**
     * These three are read and then cleared by resumePendingCall.
     */
    private var pendingTitle: String? = null
    private var pendingMessage: String? = null
    private var pendingPhoneNumber: String? = null
    /**
     * The dialog that showAlert last stored. It feeds the one-alert-at-a-time guard in showAlert
     * and is what dismissDialog closes.
     */
    private var alertDialog: Dialog? = null

    /**
     * Opens bwproperties.properties from the app assets, loads it into a Properties object and
     * returns the named key. If opening or reading throws an IOException, it returns an empty
     * string.
     */
    private fun readProperty(propertyName: String?): String {
        var inputStream: InputStream? = null
        val context = context
        val assetManager = context?.resources?.assets
        try {
            inputStream = assetManager?.open("bwproperties.properties")
            val properties= Properties()
            properties.load(inputStream)
            println("The properties are now loaded")
            println("properties: $properties")

            return properties.getProperty(propertyName)
        } catch (e: IOException) {
            System.err.println("Failed to open or read from bwproperties property file")
            e.printStackTrace()
            return ""
        } finally {
            // The stream is closed whether or not loading worked. An error while closing is only
            // printed, so it cannot replace the value already being returned.
            try { inputStream?.close() } catch (e: IOException) { e.printStackTrace() }
        }
    }

    /**
     * Release builds always get PROD. Other builds use the saved environment, or SIT1 when nothing
     * is saved. Both cases then record the installed version name and the build property from
     * assets.
     */
    fun configureEnvironment() {
        val isProductionBuild = BuildFlags.getInstance().isReleaseBuild
        if (!isProductionBuild) {
            // The saved value is an enum ordinal stored as a string, so "2" selects
            // Environment2.values()[2]. It must be numeric and within range, because neither the
            // toInt call nor the array index is guarded here.
            val savedEnvironmentStr = PreferencesHelper.getString2("SELECTED_ENVIRONMENT_KEY")
            var message = String.format("The Saved Environment Enum value is : %s", savedEnvironmentStr)
            AppLogger.logInfo("SystemHelper", message)
            if (savedEnvironmentStr != "") {
                val pos = savedEnvironmentStr.toInt()
                settings.environment = Environment2.values()[pos]
                message = String.format("Set the Environment to : %s", Environment2.values()[pos])
                AppLogger.logInfo("SystemHelper", message)
                // In non-release builds the toast shows which environment the app is now running
                // against.
                Toast.makeText(context, String.format("Environment set to %s", settings.environment.name), Toast.LENGTH_LONG).show()
            } else {
                settings.environment = Environment2.SIT1
                message = String.format("Set the Default Environment to : %s", "SIT1")
                AppLogger.logInfo("SystemHelper", message)
            }
        } else {
            settings.environment = Environment2.PROD
        }
        // Only getPackageInfo throws NameNotFoundException. Because readProperty runs later in the
        // same try, buildNumber is left unset when that exception happens.
        try {

            // appVersion gets the installed versionName, and buildNumber gets the build property read
            // from assets.
            context?.also { context ->
                settings.appVersion = context.packageManager?.getPackageInfo(context.packageName, 0)?.versionName
            }
            settings.buildNumber = readProperty("teamcitybuild")
        } catch (e1: PackageManager.NameNotFoundException) {
            AppLogger.logErrorWithThrowable("SystemHelper", "NameNotFoundException", e1)
        }
    }

    /**
     * Builds the title and message from the number itself, for example "Call 0400". The default
     * Cancel and Call texts of showPhoneDialog apply.
     */
    fun confirmCall(phoneNumber: String) {
        val title = "Call $phoneNumber"
        val message = "Are you sure you want to call \n$phoneNumber?"
        showPhoneDialog(title, message, phoneNumber)
    }

    /**
     * The description is shown to the user, but the raw phoneNumber is what gets dialed.
     */
    fun confirmCallWithDescription(phoneNumberDesc: String, phoneNumber: String) {
        val title = "Call $phoneNumberDesc"
        val message = "Are you sure you want to call $phoneNumberDesc?"
        showPhoneDialog(title, message, phoneNumber)
    }

    // Shows the pending call dialog if one is stored, then clears the pending state either way
    fun resumePendingCall() {
        // A stored title or message with no stored number shows nothing, yet the pending fields
        // are still cleared below.
        if (pendingTitle != null || pendingMessage != null) {
            val number = pendingPhoneNumber
            if (number != null) {
                showPhoneDialog(pendingTitle, pendingMessage, number)
            }
        }
        pendingTitle = null
        pendingMessage = null
        pendingPhoneNumber = null
    }

    /**
     * The geo URI is built only when the user taps the positive button. The maps intent is
     * launched first, and the caller's listener runs after it.
     */
    fun openInMaps(latitude: Double?, longitude: Double?, query: String?, listener: OnClickListener?) {
        val title = context?.getString(R.string.generic_open_in_maps)
        val message = context?.getString(R.string.generic_message_open_in_maps)
        val negativeText = context?.getString(R.string.generic_message_canceltext)
        val positiveText = context?.getString(R.string.generic_message_open)
        // The negative button has no listener of its own, so tapping it only closes the dialog.
        showDialog(title, message, negativeText, null as OnClickListener?, positiveText, OnClickListener { dialog, which ->
            openMap(buildGeoUri(latitude, longitude, query))
            listener?.onClick(dialog, which)
        })
    }

    /**
     * Only asks the question. There is no URL here, so any opening is up to the listener.
     */
    fun openInBrowserPrompt(listener: OnClickListener?) {
        val title = context?.getString(R.string.generic_open_in_browser)
        val message = context?.getString(R.string.generic_message_open_in_browser)
        val negativeText = context?.getString(R.string.generic_message_notext)
        val positiveText = context?.getString(R.string.generic_message_yestext)
        showDialog(title, message, negativeText, null as OnClickListener?, positiveText, listener)
    }

    /**
     * On the positive tap, openBrowser runs before the optional listener, so the listener sees the
     * browser already launched.
     */
    fun openUrlPrompt(url: String?, listener: OnClickListener? = null) {
        val title = context?.getString(R.string.generic_open_in_browser)
        val message = context?.getString(R.string.generic_message_open_in_browser)
        val negativeText = context?.getString(R.string.generic_message_notext)
        val positiveText = context?.getString(R.string.generic_message_yestext)
        showDialog(title, message, negativeText, null as OnClickListener?, positiveText, OnClickListener { dialog, which ->
            openBrowser(url)
            listener?.onClick(dialog, which)
        })
    }

    /**
     * The negative wrapper forwards to negativeListener only when one is given. The positive path
     * opens the URL first and then notifies positiveListener.
     */
    fun openUrlWithListeners(url: String?, positiveListener: OnClickListener?, negativeListener: OnClickListener?) {
        val title = context?.getString(R.string.generic_open_in_browser)
        val message = context?.getString(R.string.generic_message_open_in_browser)
        val negativeText = context?.getString(R.string.generic_message_notext)
        val negativeClickListener = OnClickListener { dialog, which -> negativeListener?.onClick(dialog, which) }
        val positiveText = context?.getString(R.string.generic_message_yestext)
        showDialog(title, message, negativeText, negativeClickListener, positiveText, OnClickListener { dialog, which ->
            openBrowser(url)
            if (positiveListener != null) {
                positiveListener.onClick(dialog, which)
            }
        })
    }

    /**
     * Never opens the URL directly; the user always confirms first through openUrlPrompt.
     */
    fun openUrl(url: String?) {
        openUrlPrompt(url)
    }

    /** The form other callers use for openUrl(url). */
    fun openLink(url: String?) = openUrl(url)

    /**
     * Does nothing when either the context or the URL is null. IntentResolver is asked before
     * startActivity, so the user sees a toast instead of a failed launch when nothing can handle
     * the URL.
     */
    fun openBrowser(url: String?) {
        context?.also { context ->
            url?.let {
                val openBrowserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                val resolver = IntentResolver.forContext(context)
                if (resolver.canOpenUrl(url)) {
                    context.startActivity(openBrowserIntent)
                } else {
                    Toast.makeText(context, context.getString(R.string.generic_message_no_browser), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed with back or by touching outside, and the message is shown as
     * plain text.
     */
    fun showDialog(title: String?, message: String?, negativeText: String?, negativeListener: OnClickListener?, positiveText: String?, positiveListener: OnClickListener?) {
        showAlert(false, title, message, negativeText, negativeListener, positiveText, positiveListener, false)
    }

    /**
     * The user can dismiss it, and the message is rendered as HTML modal content.
     */
    fun showCancelableAlert(title: String, message: String, negativeButtonText: String, negativeListener: OnClickListener?, positiveButtonText: String, positiveListener: OnClickListener?) {
        showAlert(true, title, message, negativeButtonText, negativeListener, positiveButtonText, positiveListener, true)
    }

    /**
     * Renders the message as HTML modal content, but the dialog cannot be dismissed.
     */
    fun showModalDialog(title: String?, message: String?, negativeText: String?, negativeListener: OnClickListener?, positiveText: String?, positiveListener: OnClickListener?) {
        showAlert(false, title, message, negativeText, negativeListener, positiveText, positiveListener, true)
    }

    /**
     * The message and the URL both come from resources. Tapping the Open button sends the URL to
     * openBrowser.
     */
    fun showForgottenPanHelp() {
        promptOpenUrl(defaultTitle, context?.getString(R.string.help_menu_item_forgotten_pan_message), context?.getString(R.string.help_menu_item_forgotten_pan_url))
    }

    /**
     * Has a single OK button with no listener, so the dialog only informs and then closes.
     */
    fun showForgotPinHelp() {
        showAlert(false,
                context?.getString(R.string.help_menu_item_forgot_your_pin),
                context?.getString(R.string.help_menu_item_forgotten_pin_message),
                null,
                null,
                context?.getString(R.string.generic_button_ok),
                null,
                false)
    }

    fun showOnlineBankingHelp() {
        promptOpenUrl(defaultTitle, context?.getString(R.string.help_menu_item_go_to_online_banking_message), context?.getString(R.string.help_menu_item_go_to_online_banking_url))
    }

    /**
     * The page is tracked before the prompt appears, so it counts even if the user declines.
     */
    fun showPrivacyPolicy() {

        context?.also { context ->
            context.getString(R.string.site_track_custom_help_privacy)?.let {
                analyticsTracker.trackPage(it)
            }
        }


        openUrlPrompt(context?.getString(R.string.help_menu_item_privacy_policy_url))
    }

    fun showTermsOfUse() {
        context?.also { context ->
            context.getString(R.string.site_track_custom_help_terms)?.let {
                analyticsTracker.trackPage(it)
            }
        }

        openUrlPrompt(context?.getString(R.string.help_menu_item_terms_of_use_url))
    }

    fun openTravelTips() {
        openUrlPrompt(context?.getString(R.string.overseas_travel_notice_travel_tips_url))
    }

    fun openTravelChecklist() {
        openUrlPrompt(context?.getString(R.string.overseas_travel_notice_travel_checklist_url))
    }

    /**
     * Unlike the help links, the survey opens straight away with no confirmation.
     */
    fun openSurvey() {
        openBrowser(context?.getString(R.string.survey_url))
    }

    fun openHelp() {
        openUrlPrompt(context?.getString(R.string.help_menu_item_help_url))
    }

    fun sendEmail(emailAddress: String) {
        if(context != null){
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailAddress"))
            val resolver = IntentResolver.forContext(context as Context)
            if (resolver.canSendEmail(emailAddress)) {
                context?.startActivity(intent)
            } else {
                Toast.makeText(context, context?.getString(R.string.generic_message_no_email), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Appends the package name to the store URL. If no activity can take that URL, it retries with
     * the web URL instead. NEW_TASK lets the intent start even from a context that is not an
     * Activity.
     */
    fun openGooglePlay() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s%s", context?.getString(R.string.google_play_app_url), context?.packageName)))
            intent.flags = (Intent.FLAG_ACTIVITY_NO_HISTORY
                    or Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s%s", context?.getString(R.string.google_play_web_url), context?.packageName)))
            intent.flags = (Intent.FLAG_ACTIVITY_NO_HISTORY
                    or Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context?.startActivity(intent)
        }
    }

    /**
     * Compares the resource value with "phone", ignoring case. With no context, the receiver is
     * null and the result is false.
     */
    val isPhoneDevice: Boolean
        get() = context?.getString(R.string.device_type).equals("phone", true)


    /**
     * These URLs follow whatever environment settings holds, so they depend on
     * configureEnvironment having already run.
     */
    val rollingKeyStepUpUrl: String
        get() = settings.buildApiUrl("user/RollingKeyStepUp")

    /**
     * The %s is a placeholder for the account guid, which the caller must fill in with
     * String.format.
     */
    val instalmentProgressUrl: String
        get() = settings.buildApiUrl("offers/Legacy/InstalmentLoan" + "/progress?accountguid=%s")

    val accountBalancesUrl: String
        get() = settings.buildUrl("CMWeb/AccountInformation/AI/Balances.aspx")

    val accountBalancesLiteUrl: String
        get() = settings.buildUrl("CMWeb/AccountInformationLite/AI/Balances.aspx")

    /**
     * Only closes the dialog stored in alertDialog; it does nothing when that is null.
     */
    fun dismissDialog() {
        if (alertDialog != null) {
            alertDialog!!.dismiss()
        }
    }

    /**
     * The user can cancel it with back, but touching outside the dialog does not close it.
     */
    fun createProgressDialog(message: String?): ProgressDialog? {
        return ProgressDialog(context, R.style.BrirenixTheme_ProgressDialog).apply {
            setMessage(message)
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }
    }

    /**
     * Neither back nor a touch outside can cancel this one; it must be dismissed in code.
     */
    fun createProgressDialogNotCancelable(loading: String?): ProgressDialog? {
        val progressDialog = ProgressDialog(context, R.style.BrirenixTheme_ProgressDialog)
        progressDialog.setMessage(loading)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        return progressDialog
    }

    fun getContext(): Context? {
        return context
    }

    /**
     * Returns an empty string instead of null when there is no context.
     */
    fun getStringOrEmpty(@StringRes resId: Int): String {
        return context?.getString(resId).orEmpty()
    }

    // The fenteTix folder in the app's files directory; not created here
    fun getFenteTixFolder(): File {
        return File(BrirenixApplication.getAppContext().filesDir, "fenteTix")
    }

    /**
     * mkdirs also creates any missing parent folders. Its result is ignored, so the File comes
     * back even if creation failed.
     */
    fun ensureFenteTixFolder(): File {
        return getFenteTixFolder().also { it.mkdirs() }
    }

    /**
     * Returns null only when a SecurityException is thrown. If mkdirs simply returns false, the
     * File is still returned.
     */
    fun getFolder(folderName: String): File? {
        var folder: File? = null
        try {
            folder = File(BrirenixApplication.getAppContext().filesDir, folderName)
            folder.mkdirs()
        } catch (e: SecurityException) {
            // Handle the exception when the folder cannot be created or accessed
            Log.e("TAG", "SecurityException occurred while creating or accessing the folder", e)
            return null
        }
        return folder
    }

    /**
     * A new File is built on every read, and the folder is neither created nor checked for
     * existence.
     */
    val taxInformationFolder: File?
        get() {
            var taxInformationFolder: File? = null

            try {
                taxInformationFolder = File(BrirenixApplication.getAppContext().filesDir, "TaxInformation")
            } catch (e: SecurityException) {
                // Handle the exception when the folder cannot be accessed
                Log.e("TAG", "SecurityException occurred while accessing taxInformationFolder", e)
            }

            return taxInformationFolder
        }

    /**
     * Each call starts a new thread that nothing waits on or joins. The broadcast from
     * deleteFenteTix is the only completion signal.
     */
    fun deleteFenteTixAsync() {
        val thread = Thread(Runnable { deleteFenteTix() })
        thread.start()
    }

    /**
     * The thread runs without reporting back to the caller. Deletion here is shallow, as in
     * deleteFolder.
     */
    fun deleteFolderAsync(folder: File) {
        val thread = Thread(Runnable { deleteFolder(folder) })
        thread.start()
    }

    private fun showAlert(cancelable: Boolean, title: String?, message: String?, negativeText: String?, negativeListener: OnClickListener?, positiveText: String?, positiveListener: OnClickListener?, withModalContent: Boolean) {
        // Stops here unless the context is an Activity that is neither finishing nor destroyed, so
        // no dialog is attached to a dead window.
        if (!isContextAlive) {
            return
        }
        // A second alert is dropped and logged, not queued, so the first alert stays on screen.
        if (alertDialog != null && alertDialog!!.isShowing) {
            AppLogger.logInfo("SystemHelper", "Alert dialog with Title: " + title + ", Message: " + message + " squashed because another alert is showing")
            return
        }

        // The fragment dialog is used when the feature flag is on or when isBbqBuild is set.
        // Otherwise the framework AlertDialog path below is used.
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_campfire_dialogs) || BuildFlags.getInstance().isBbqBuild) {
            val fragmentActivity = context as? FragmentActivity
            val supportFragmentManager = fragmentActivity?.supportFragmentManager
            // If the context is not a FragmentActivity, this path shows no dialog at all.
            if (supportFragmentManager == null) {
                return
            }
            // The fragment makes its dialog only once the transaction runs, so alertDialog stays
            // null on this path and the guard above cannot see a campfire dialog that is showing.
            if ((supportFragmentManager.findFragmentByTag("SystemHelper") as? DialogFragment)?.dialog?.isShowing == true) {
                AppLogger.logInfo("SystemHelper", "Alert dialog with Title: " + title + ", Message: " + message + " squashed because another alert is showing")
                return
            }
            // A null message becomes an empty string. When withModalContent is set, the HTML is
            // reduced to plain text, so "<b>Hi</b>" becomes "Hi".
            val formattedMessage = message ?: ""
            val dialogMessage = if (withModalContent) {
                HtmlText.fromHtml(formattedMessage).toString()
            } else {
                formattedMessage
            }

            // The fragment is shown under the tag "SystemHelper", which is the tag the
            // showing-check above looks up.
            val dialog = CampfireDialogFragment(title, dialogMessage, positiveText, negativeText, positiveListener, negativeListener)
            dialog.isCancelable = cancelable
            dialog.show(supportFragmentManager, "SystemHelper")
            alertDialog = dialog.dialog
        } else {
            // The builder is made non-cancelable first, and the real cancelable value is applied
            // to the created dialog two lines below.
            val builder = AlertDialog.Builder(context, R.style.BrirenixTheme_AlertDialog).apply {
                setTitle(title).setMessage(message).setCancelable(false)
                if (negativeText != null) {
                    setNegativeButton(negativeText, negativeListener)
                }
                if (positiveText != null) {
                    // Wrapping the listener means a null positiveListener still gives a button
                    // that just closes the dialog.
                    setPositiveButton(positiveText) { dialog, which -> positiveListener?.onClick(dialog, which) }
                }
            }
            alertDialog = builder.create()
            alertDialog?.setCancelable(cancelable)
            // For modal content, the plain message is cleared and replaced by an inflated view
            // whose text is the message rendered as HTML.
            if (withModalContent && context != null) {
                (alertDialog as AlertDialog).setMessage(null)
                val view = LayoutInflater.from(context).inflate(R.layout.modal_content, null)
                val txtModal = view.findViewById<TextView>(R.id.txtModal)
                txtModal?.text = Html.fromHtml(message)
                (alertDialog as AlertDialog).setView(view)
            }
            alertDialog?.show()
        }


        // Gives the title a content description that reads "Pay ID", so screen readers speak it as
        // two words. The title view is found through the platform id "alertTitle".
        if (title != null && title.contains("PayID")) {
            val alertTitleId = context?.resources?.getIdentifier("alertTitle", "id", "android")
            alertTitleId?.let {
                val alertTitle = alertDialog?.findViewById<TextView>(alertTitleId)
                alertTitle?.contentDescription = title.replace("PayID", "Pay ID")
            }
        }

        // Same "Pay ID" content description as above, applied to the standard message view of the
        // stored dialog.
        if (message != null && message.contains("PayID")) {
            val textView = alertDialog?.findViewById<TextView>(android.R.id.message)
            textView?.contentDescription = message.replace("PayID", "Pay ID")
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
     * call there.
     */
    private fun dialPhone(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phoneNumber")
        }

        context?.also { context ->
            val resolver = IntentResolver.forContext(context)
            if (resolver.canDial(phoneNumber)) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, context.getString(R.string.generic_message_no_phone), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Needs both a context and a URL. A null URL from buildGeoUri, after an encoding failure, ends
     * here without any message.
     */
    private fun openMap(url: String?) {
        val contextAlias = context
        if (contextAlias != null && url != null) {

            val resolver = IntentResolver.forContext(contextAlias)
            if (resolver.canOpenUri(url)) {
                val openMapsIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                contextAlias.startActivity(openMapsIntent)
            } else {
                Toast.makeText(contextAlias, contextAlias.getString(R.string.generic_message_no_maps), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A Cancel tap tracks saveLinkInteraction when one is given. A Call tap dials and then tracks
     * callInteraction. The default button texts are read from the context at call time.
     */
    fun showPhoneDialog(title: String?, message: String?, phoneNumber: String, negativeText: String? = context?.getString(R.string.generic_message_canceltext),
                                positiveText: String? = context?.getString(R.string.generic_message_calltext),saveLinkInteraction: String? =null,callInteraction: String? = null) {
        showDialog(title, message, negativeText, OnClickListener { _ , _ ->
            saveLinkInteraction?.let {
                analyticsTracker.trackInteractionOnly(it)
            }
        }, positiveText, OnClickListener { _: DialogInterface?, _: Int ->
            dialPhone(phoneNumber)
            callInteraction?.let {
                analyticsTracker.trackInteractionOnly(it)
            }
        })
    }

    /**
     * Shows Cancel and Open buttons; only Open does anything, and it passes the URL to
     * openBrowser.
     */
    fun promptOpenUrl(title: String?, message: String?, url: String?) {
        showDialog(title, message, context?.getString(R.string.generic_message_canceltext), null as OnClickListener?, context?.getString(R.string.generic_message_open), OnClickListener { _: DialogInterface?, _: Int -> openBrowser(url) })
    }

    /**
     * Builds a geo URI with null coordinates taken as 0.0. For example, -33.8, 151.2 and "Main St"
     * give "geo:-33.8,151.2?q=Main+St". With a null or empty query, no ?q part is added. It
     * returns null only if encoding fails.
     */
    fun buildGeoUri(latitude: Double?, longitude: Double?, query: String?): String? {
        var geoQuery = ""
        val location = query ?: ""
        val encodedLocation: String?
        encodedLocation = try {
            URLEncoder.encode(location, StandardCharsets.UTF_8.name())
        } catch (e: UnsupportedEncodingException) {
            AppLogger.logWarning("SystemHelper", "Could not encode query: $query")
            return null
        }
        if (!encodedLocation.isNullOrEmpty()) {
            geoQuery = "?q=$encodedLocation"
        }
        return String.format("geo:%s,%s%s", latitude ?: 0.0, longitude ?: 0.0, geoQuery)
    }

    /**
     * Is false for any context that is not an Activity, so a helper built on an application
     * context never shows alerts.
     */
    private val isContextAlive: Boolean
        get() {
            if (context== null){
                return false
            }

            val activity = context as? Activity
            return activity != null && !activity.isFinishing && !activity.isDestroyed
        }

    /**
     * Both navigator calls do nothing when there is no context.
     */
    fun clearPendingSession() {
        context?.also {
           BaseNavigator.obtain(it).clearPending()
        }
    }

    fun showNavigatorPage() {
        context?.also {
            BaseNavigator.obtain(it).showPage()
        }
    }

    /**
     * Only direct children are deleted. A subfolder that still has files stays, and then the
     * fenteTix folder stays too.
     */
    private fun deleteFenteTix() {
        // The broadcast is sent after the attempt whether or not anything was deleted, even when
        // the folder never existed.
        try {
            val folder = getFenteTixFolder()
            if (folder.exists()) {
                for (file in folder.listFiles()) {
                    file.delete()
                }
                folder.delete()
            }
            context?.also {
                LocalBroadcastHub.getInstance(it).sendBroadcast(Intent("ACTION_ESTATEMENT_FOLDER_DELETED"))
            }
        } catch (e: SecurityException) {
            Log.e("SystemHelper", "eFentetix folder not deleted", e)
        }
    }

    /**
     * Uses the same shallow delete as deleteFenteTix but sends no broadcast. A null listFiles
     * result skips straight to deleting the folder.
     */
    private fun deleteFolder(folder: File) {
        try {
            if (folder.exists()) {
                folder.listFiles()?.let {
                    for (file in it) {
                        file.delete()
                    }
                }

                folder.delete()
            }
        } catch (e: SecurityException) {
            Log.e("SystemHelper", "Folder " + folder.name + " not deleted", e)
        }
    }
    companion object {

        fun canPickPdf(context: Context): Boolean {
            val resolver = IntentResolver.forContext(context)
            return resolver.canPickPdf()
        }

        /** Whether the device has a connected network. */
        fun isOnline(context: Context): Boolean {
            // No connectivity service or no active network both give false.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
            return manager?.activeNetworkInfo?.isConnected == true
        }

        @JvmStatic
        fun dpToPixels(dp: Float, context: Context): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
        }
    }
}
