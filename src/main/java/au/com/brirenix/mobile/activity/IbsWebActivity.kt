/*
 * Hosts a signed-in web banking session inside a WebView and turns parts of the web site into
 * native behaviour. onCreate prepares the layout and the logout button, copies cookies from the
 * native session into the WebView, configures the WebView, then loads a lite or full balances page
 * depending on whether the device is a phone. IbsWebViewClient then checks every navigation and
 * turns phone links, other hosts, login and logout pages and unsupported features into native
 * dialogs or logout broadcasts. Downloads go through handleDownloadUrl to a FileDownloadTask,
 * which reports back through onResponse so the saved file can be opened in another app. The
 * inherited loggingOut flag is set before logout broadcasts, and onCreate checks it to skip all
 * setup.
 */
package au.com.brirenix.mobile.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.receivers.LogoutBroadcastReceiver
import app.config.EnvironmentConfig
import app.config.LaunchAction
import app.config.ToolbarAction
import accounts.FileDownloadRequest
import accounts.FileDownloadResponse
import accounts.FileDownloadTask
import app.activity.BaseNavigator
import tasks.ApiCallback
import accounts.Response2
import accounts.UserContext
import app.util.AppLogger
import app.util.BuildFlags
import app.util.PermissionHelper
import app.util.SystemHelper
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale

/**
 * The suppression covers onCreate turning JavaScript on, which the site scripts and the script
 * injected in onPageFinished need.
 */
@SuppressLint("SetJavaScriptEnabled")
class IbsWebActivity : PinDeregisterActivity(), ApiCallback {

    /**
     * Readable from outside but set only here, once onCreate finds wvMain; it stays null if
     * onCreate returns early, which is why every use goes through a null-safe call.
     */
    var webView: WebView? = null
        private set
    /**
     * Kept only so onDestroy can drop the reference.
     */
    private var webViewClient: WebViewClient? = null
    /**
     * Scheme plus web host, built in initCookies; every cookie the activity writes is set against
     * this URL.
     */
    private var baseUrl: String? = null
    private var cookieManager: CookieManager? = null
    /**
     * Shared between the touch listener and the print dialog's OK button: true while that dialog
     * is open, so further touches return early instead of stacking dialogs.
     */
    private var printDialogShown = false
    private val permissions: PermissionHelper = PermissionHelper.getInstance()
    private val config: EnvironmentConfig = EnvironmentConfig.getInstance()

    /**
     * Runs when FileDownloadTask reports back through onResponse; an unsuccessful response does
     * nothing. If the WebView is still on the e-statement download page, it steps back off that
     * page before handing the saved file to a viewer.
     */
    private fun openDownloadedFile(response: FileDownloadResponse) {
        if (response.isSuccess) {
            val isDownloadHtmlPage = webView?.url
                ?.lowercase(Locale.getDefault())
                ?.contains(getString(R.string.webview_url_download_estatement)) == true

            if (isDownloadHtmlPage) {
                webView?.goBack()
            }

            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.fromFile(response.file), response.url)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // startActivity throws when no installed app accepts this intent; the catch shows the
            // no-PDF-reader dialog instead.
            try {
                startActivity(intent)
            } catch (e: Exception) {
                val systemHelper = SystemHelper(this@IbsWebActivity)
                systemHelper.showDialog(
                    getString(R.string.webview_title_no_pdf_reader_dialog),
                    getString(R.string.webview_message_no_pdf_reader_dialog),
                    getString(R.string.generic_message_oktext),
                    { dialog, which -> dialog.cancel() },
                    null,
                    null
                )
            }
        }
    }

    /**
     * Back walks the WebView history first; only when there is no page left to go back to does it
     * ask whether to log out, and Cancel leaves the user where they are.
     */
    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            val helper = SystemHelper(this@IbsWebActivity)
            helper.showDialog(
                getString(R.string.login_message_logout_confirmation_title),
                getString(R.string.login_message_logout_confirmation),
                getString(R.string.generic_message_oktext),
                { dialog, which ->
                    loggingOut = true
                    // Same logout intent as the toolbar button; only the bwlogin/ redirect in
                    // shouldOverrideUrlLoading passes true as the first argument.
                    val broadcastIntent = LogoutBroadcastReceiver.createLogoutIntent(false, LaunchAction.NOACTION)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)
                },
                getString(R.string.generic_message_canceltext),
                { dialog, which -> }
            )
        }
    }

    /**
     * Must run before the first loadUrl so the opening request already carries these cookies. It
     * first clears two cookies by writing them empty with an expiry far in the past, then copies
     * the native session's credential cookie, then marks the session as embedded.
     */
    private fun initCookies() {
        baseUrl = "${config.getScheme()}${config.getWebUrl()}"

        AppLogger.logDebug(TAG, "initCookieStuff - Creating Sync/Manager")
        AppLogger.logDebug(TAG, baseUrl)

        cookieManager = CookieManager.getInstance()
        cookieManager?.setAcceptCookie(true)

        cookieManager?.setCookie(
            baseUrl, String.format(
                "Calling_URL=; Expires=Thu, 7 Apr 1977 07:07:00 GMT",
                config.getWebUrl()
            )
        )
        cookieManager?.setCookie(
            baseUrl, String.format(
                "ASP.NET_SessionId=; Expires=Thu, 7 Apr 1977 07:07:00 GMT",
                config.getWebUrl()
            )
        )
        // The cookie store filled by the native login; only its cookie named by ONTCRED_TOKEN_NAME
        // is carried over, and other cookies are ignored.
        val cookieStore = UserContext.getInstance().cookieStore

        for (cookie in cookieStore.cookies) {
            if (cookie.name == ONTCRED_TOKEN_NAME) {
                // The copy gets the web host as its domain and the stored cookie's path and secure
                // value, and is marked HttpOnly.
                cookieManager?.setCookie(
                    baseUrl, String.format(
                        "%s; domain=%s; path=%s; secure=%s; HttpOnly;",
                        cookie.toString(), config.getWebUrl(), cookie.path,
                        cookie.secure, cookie.maxAge
                    )
                )
            }
        }

        cookieManager?.setCookie(
            baseUrl, String.format(
                "EmbeddedWebview=true;",
                config.getWebUrl()
            )
        )
    }

    /**
     * Adds the logout button to the toolbar's custom area; a click sends the same logout broadcast
     * as confirming the back-button dialog.
     */
    private fun setupLogoutButton() {
        val toolbarFooter = findViewById<LinearLayout>(R.id.vToolbarCustom)
        LayoutInflater.from(this).inflate(R.layout.button_logout, toolbarFooter, true)
        val logoutButton = findViewById<TextView>(R.id.btnToolbarLogout)
        logoutButton.setOnClickListener(
            DebouncedClickListener(action = {
                loggingOut = true
                val broadcastIntent = LogoutBroadcastReceiver.createLogoutIntent(false, LaunchAction.NOACTION)
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)
            })
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A logout is already under way, so the screen is not built at all.
        if (loggingOut) return

        progressDialog = SystemHelper(this@IbsWebActivity)
            .createProgressDialogNotCancelable(getString(R.string.webview_message_loading))
        progressDialog?.show()

        // When handleSessionStart returns true, setup stops here, before the layout, cookies or
        // WebView exist, so webView stays null.
        if (handleSessionStart()) return

        navigationMode = ToolbarAction.SETTINGS

        super.setContentView(R.layout.ibsweb_activity)

        setupLogoutButton()

        findViewById<LinearLayout>(R.id.warningLayout).visibility = View.GONE

        // Cookies are written before the WebView exists and before anything is loaded.
        initCookies()

        // Wide viewport together with overview mode lays the page out at its own width and zooms
        // out to fit it; pinch zoom stays on while the on-screen zoom buttons are hidden.
        findViewById<WebView>(R.id.wvMain)?.let {
            it.visibility = View.VISIBLE
            it.settings.javaScriptEnabled = true
            it.settings.builtInZoomControls = true
            it.settings.displayZoomControls = false
            it.settings.loadWithOverviewMode = true
            it.settings.useWideViewPort = true
            it.settings.domStorageEnabled = true
            webView = it
        }

        webViewClient = IbsWebViewClient()
        webView?.webViewClient = webViewClient as IbsWebViewClient
        webView?.webChromeClient = IbsWebChromeClient()

        // Tests set this extra to true so that nothing is loaded and they can drive the WebView
        // themselves.
        val isUnitTest = intent.getBooleanExtra(TEST_DONT_LOAD_URL_PROPERTY, false)

        if (!isUnitTest) {
            // Load base url. This will start redirects and request handlers being called.
            if (SystemHelper(this@IbsWebActivity).isPhoneDevice) {
                // The marker is appended straight onto the existing user agent with no separator,
                // so the server can tell the phone layout from the full one.
                webView?.settings?.userAgentString = String.format("%s%s", webView?.settings?.userAgentString, "BWAPPIBSLITE")
                webView?.loadUrl(SystemHelper(this@IbsWebActivity).accountBalancesLiteUrl)
            } else {
                webView?.settings?.userAgentString = String.format("%s%s", webView?.settings?.userAgentString, "BWAPPIBSFULL")
                webView?.loadUrl(SystemHelper(this@IbsWebActivity).accountBalancesUrl)
            }
        }

        AppLogger.logDebug(TAG, String.format("Modified UserAgent: %s", webView?.settings?.userAgentString))

        // Every download the page starts goes to handleDownloadUrl; only the URL and MIME type are
        // used.
        webView?.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            handleDownloadUrl(url, mimeType)
        })

        // hitTestResult.extra holds the link or image URL under the touch, if there is one.
        // Touching the print icon or a Balances.aspx# link shows the print-unavailable dialog. The
        // listener always returns false, so the WebView still receives the touch.
        webView?.setOnTouchListener(OnTouchListener { v, ev: MotionEvent ->
            val hitResult = (v as WebView).hitTestResult
            if (hitResult.extra != null) {
                if (printDialogShown) {
                    return@OnTouchListener false
                }
                if (hitResult.extra!!.indexOf("print.png") > -1 || hitResult.extra!!.indexOf("Balances.aspx#") > -1) {
                    // Prevent the dialog from being displayed multiple times simultaneously if
                    // the user spams the print button
                    printDialogShown = true
                    // hijack the print event and dispay unavailable.
                    SystemHelper(this@IbsWebActivity)
                        .showDialog(
                            getString(R.string.webview_title_print_notavailable_dialog),
                            getString(R.string.webview_message_print_notavailable),
                            getString(R.string.generic_message_oktext),
                            { dialog: DialogInterface, which: Int ->
                                // Dismiss dialog
                                dialog.cancel()
                                printDialogShown = false
                            },
                            null,
                            null
                        )
                }
            }
            false
        })

        // Setup is done; onPageFinished also hides progress once each page has loaded.
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        webViewClient = null
    }

    /**
     * The settings button of the toolbar. The web pages' own settings dialog (PIN setup inside
     * the web view) is replaced by the app's Login settings screen, which sets up, changes and
     * removes the PIN and turns fingerprint login on and off.
     */
    fun showSettingsDialog() {
        BaseNavigator.obtain(this).navigateToLoginSettings()
    }

    /** The PIN was removed from this device: nothing on the web pages depends on it. */
    override fun onPinDeregistered() {}

    /**
     * Only file download results are handled; any other response type is ignored.
     */
    override fun onResponse(response: Response2) {
        if (response is FileDownloadResponse) openDownloadedFile(response)
    }

    /**
     * Without storage permission nothing is downloaded and the WebView steps back off the page
     * that started the download; the download is not retried here.
     */
    fun handleDownloadUrl(url: String?, mimeType: String?) {
        if (permissions.checkStoragePermission(this, StoragePermissionCode)) {
            val request = FileDownloadRequest(url, mimeType)
            FileDownloadTask(this@IbsWebActivity, request, cookieManager).execute()
        } else {
            webView?.goBack()
        }
    }

    private inner class IbsWebViewClient : WebViewClient() {

        /**
         * After each page load, a script runs in the page. It uses the page's jQuery to hide the
         * web print link and the web logout button, since the app supplies its own logout button,
         * and to shift the website tools. If the page has no jQuery, the script fails inside the
         * page and nothing changes natively. Then the progress dialog is hidden.
         */
        override fun onPageFinished(view: WebView, url: String) {
            webView?.loadUrl("javascript:(function() { \$('a.icon_print').hide(); \$('[id\$=btnLogout]').hide(); \$('#websiteTools').css('margin-right', '-18px'); })()")
            hideProgress()
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            if (!BuildFlags.getInstance().isReleaseBuild()) {
                handler.proceed()
            } else {
                super.onReceivedSslError(view, handler, error)
            }
        }

        // This function is called by all redirects, form posts and hyperlinks. Set a breakpoint here to debug url redirects.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Returning true cancels the navigation because the app has dealt with it; returning
            // false lets the WebView load the URL. The tel: check comes before the host check
            // because a tel: URI has no host and would otherwise reach openUrlPrompt.
            val uri = request.url
            if (uri.toString().startsWith("tel:")) {
                // We need to decode the URL since it may contain things like spaces % encoded
                var number: String? = uri.toString().replace("tel:", "")
                try {
                    // Turns percent escapes back into characters, so that for example
                    // tel:1300%20123 gives "1300 123", which is then shown as both the number and
                    // its description. UTF-8 is a charset every JVM must support, so the catch
                    // only logs.
                    number = URLDecoder.decode(number, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    AppLogger.logDebug(TAG, String.format("Error Decoding Telephone number : %s", e))
                }
                if (number != null) {
                    SystemHelper(this@IbsWebActivity).confirmCallWithDescription(number, number)
                }
                return true
            }
            // Links to other hosts are offered to the browser instead of loading them here
            if (!uri.host.equals(config.getWebUrl(), ignoreCase = true)) {
                SystemHelper(this@IbsWebActivity).openUrlPrompt(uri.toString())
                return true
            }
            // A bwlogin/ path sends the user to a login page, so the native session is ended
            // instead, with true as the first argument of the logout intent.
            if (uri.path?.lowercase(Locale.getDefault())?.contains("bwlogin/") == true) {
                loggingOut = true
                val broadcastIntent = LogoutBroadcastReceiver.createLogoutIntent(true, LaunchAction.NOACTION)
                LocalBroadcastManager.getInstance(this@IbsWebActivity).sendBroadcast(broadcastIntent)
                return true
            }

            if (uri.path?.lowercase(Locale.getDefault())?.contains("logout.aspx") == true) {
                loggingOut = false
                // The user has already logged out on IBS side, send call to terminate the session natively.
                val broadcastIntent = LogoutBroadcastReceiver.createLogoutIntent(false, LaunchAction.NOACTION)
                LocalBroadcastManager.getInstance(this@IbsWebActivity).sendBroadcast(broadcastIntent)
                return true
            }

            // Check for security/mailbox address and display dialog and exit early
            if (uri.path?.lowercase(Locale.getDefault())?.contains("/securemailweb/mailpage.aspx") == true) {
                // simple dialog to inform user that bankmail is not available here
                SystemHelper(this@IbsWebActivity)
                    .showDialog(
                        getString(R.string.webview_title_bankmail_notavailable_dialog),
                        getString(R.string.webview_message_bankmail_notavailable),
                        getString(R.string.generic_message_oktext),
                        null,
                        null,
                        null
                    )
                // Each feature dialog has only an OK button with no handler; returning true keeps
                // the WebView on the current page.
                return true
            }

            // Check for export file download address and display dialog and exit early
            if (uri.path?.lowercase(Locale.getDefault())?.contains("/exportfiledownload.aspx") == true) {
                SystemHelper(this@IbsWebActivity)
                    .showDialog(
                        getString(R.string.webview_title_export_notavailable_dialog),
                        getString(R.string.webview_message_export_notavailable),
                        getString(R.string.generic_message_oktext),
                        null,
                        null,
                        null
                    )
                return true
            }

            // Check for download estatement url and warn.
            if (uri.path?.lowercase(Locale.getDefault())?.contains(getString(R.string.webview_url_download_estatement)) == true) {
                // check if there is a pdf viewer
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "application/pdf"

                // Asks the package manager whether any activity can handle PDF content, before the
                // statement download starts.
                val appInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

                // With no PDF app, the download is stopped up front; otherwise this falls through
                // to return false, the page loads, and the download listener takes over.
                if (appInfo.isEmpty()) {
                    SystemHelper(this@IbsWebActivity)
                        .showDialog(
                            getString(R.string.webview_title_no_pdf_reader_dialog),
                            getString(R.string.webview_message_pre_download_no_pdf_reader_dialog),
                            getString(R.string.generic_message_oktext),
                            null,
                            null,
                            null
                        )
                    return true
                }
            }

            return false
        }
    }

    class IbsWebChromeClient : WebChromeClient() {
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            return super.onJsAlert(view, url, message, result)
        }
    }

    /**
     * TAG names the log source; the test extra key is read in onCreate; the token name picks the
     * one cookie copied in initCookies; the request code is passed to the storage permission
     * check.
     */
    companion object {
        private const val TAG = "IbsWebActivity"

        private const val TEST_DONT_LOAD_URL_PROPERTY = "TEST_DONT_LOAD_URL"
        private const val PROPERTY_SMS_EXIT = "PROPERTY_SMS_EXIT"
        private const val ONTCRED_TOKEN_NAME = "ONTCred"
        private const val StoragePermissionCode = 1
    }

}
