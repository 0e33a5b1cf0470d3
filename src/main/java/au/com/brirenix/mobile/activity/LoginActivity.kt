package au.com.brirenix.mobile.activity

import accounts.UserContext
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.auth.AuthMethod
import app.auth.AuthenticationRequest
import app.auth.AuthenticationResponse
import app.auth.AuthenticationResult
import app.auth.CustomMessage.CustomMessageAction
import app.auth.FingerprintLoginRequest
import app.auth.PinLoginRequest
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.LoginBinding
import app.config.EnvironmentConfig
import app.config.FeatureState
import app.config.LaunchAction
import app.features.FeatureFlag
import app.onboarding.ApplicationList
import app.request.LimitedFeatureModeMessageRequest
import app.request.LimitedFeatureModeSummaryRequest
import app.request.RemoteFeatureToggleRequest
import app.request.UserSummaryRequest
import app.response.CustomerProfile
import app.response.FeatureToggles as RemoteFeatureToggles
import app.response.LimitedFeatureModeMessageResponse
import app.response.LimitedFeatureModeSummaryResponse
import app.util.FeatureToggles
import app.util.FingerprintLoginHelper
import app.util.PreferencesHelper
import app.util.SecurityHelper
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.AbstractFormFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.PinEntryFragment
import homeloan.HomeLoanApplicationListRequest

/**
 * The login screen that AppLaunchActivity starts for a result. The customer logs in with their
 * customer number and secure code, or on a registered device with its 4-digit PIN or, where
 * fingerprint login is turned on, a fingerprint. A successful login keeps the session in
 * UserContext, loads the user summary and the bank's feature toggles and returns RESULT_OK with the
 * intent for AppNavActivity; leaving the screen returns result code 2, which closes the app. A
 * refused login shows the server's message.
 */
class LoginActivity : BaseAuthenticateActivity() {

    private lateinit var binding: LoginBinding

    private val dispatcher = RequestDispatcher.forTag(TAG)

    private var progressDialog: ProgressDialog? = null

    private var pinKeyboard: AbstractFormFragment? = null

    /** The way the pending login was made; kept in UserContext once it succeeds. */
    private var authMethod = AuthMethod.SECURE_CODE

    private var pan: String = ""

    private val fingerprint = FingerprintLoginHelper.getOrCreate()

    /** A device with fingerprint login turned on keeps a touch token from the bank. */
    private val canUseFingerprint: Boolean
        get() = fingerprint.isAvailable() && fingerprint.hasStoredToken()

    /** In limited feature mode: the bank's message and the last balances, handed on to Home. */
    private var limitedMessage: ApiResponse<*>? = null
    private var limitedSummary: ApiResponse<*>? = null

    /** Set while the bank asks for the next code of the customer's token (NextTokenCodeRequired). */
    private var nextTokenTransactionData: String? = null

    /** The bank's forced secure code change after an expired secure code; its OK goes on with the login. */
    private val forcedNewSecureCodeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                loadUserSummary()
            } else {
                loginFailed()
            }
        }

    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val result: ApiResponse<*>? = intent.getParcelableExtra(intent.action)
            if (intent.action == UserSummaryRequest.REQUEST_NAME) {
                onUserSummary(result)
            } else if (intent.action == REMOTE_TOGGLES_ACTION) {
                onRemoteToggles(result)
            } else if (intent.action == HOME_LOANS_ACTION) {
                onHomeLoans(result)
            } else if (intent.action == LimitedFeatureModeMessageRequest.actionName) {
                limitedMessage = result
                onLimitedFeatureMode()
            } else if (intent.action == LimitedFeatureModeSummaryRequest.REQUEST_NAME) {
                limitedSummary = result
                onLimitedFeatureMode()
            } else {
                onAuthenticated(result)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemHelper(this).configureEnvironment()

        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val filter = IntentFilter().apply {
            addAction(AUTHENTICATION_ACTION)
            addAction(PIN_LOGIN_ACTION)
            addAction(FINGERPRINT_LOGIN_ACTION)
            addAction(UserSummaryRequest.REQUEST_NAME)
            addAction(REMOTE_TOGGLES_ACTION)
            addAction(HOME_LOANS_ACTION)
            addAction(LimitedFeatureModeMessageRequest.actionName)
            addAction(LimitedFeatureModeSummaryRequest.REQUEST_NAME)
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter)

        binding.txtPan.setText(PreferencesHelper.getString2("PANKEY"))
        binding.txtTimeoutState.visibility =
            if (intent.getBooleanExtra("HasTimedOut", false)) View.VISIBLE else View.GONE

        binding.btnLogin.setOnClickListener(DebouncedClickListener(action = { loginWithSecureCode() }))
        binding.closeLoginHeader.setOnClickListener { closeApp() }
        binding.imgLoginPanInfo.setOnClickListener { SystemHelper(this).showForgottenPanHelp() }
        binding.txtLoginForgotSecureCode.setOnClickListener { SystemHelper(this).showOnlineBankingHelp() }
        binding.btnHelp.setOnClickListener { SystemHelper(this).openHelp() }
        binding.btnContactUs.setOnClickListener {
            SystemHelper(this).confirmCall(getString(R.string.login_contact_us_phone_number))
        }
        binding.txtLoginWithPin.setOnClickListener { showPinKeyboard() }
        binding.txtCancelRsa.setOnClickListener { cancelNextToken() }
        binding.txtCancelRsa.visibility = View.GONE
        binding.txtLoginWithPin.visibility =
            if (UserContext.getInstance().isRegisteredFor4dp) View.VISIBLE else View.GONE

        // A logout that asked for online banking opens its login page over this screen.
        if (intent.getSerializableExtra("LaunchAction") == LaunchAction.LAUNCHBOB) {
            SystemHelper(this).openBrowser(EnvironmentConfig.getInstance().getLoginPageUrl())
        }

        if (savedInstanceState == null && UserContext.getInstance().isRegisteredFor4dp) {
            showPinKeyboard()
        }
    }

    override fun onDestroy() {
        fingerprint.cancelAuthentication()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver)
        hideProgress()
        super.onDestroy()
    }

    override fun onBackPressed() {
        closeApp()
    }

    private fun closeApp() {
        setResult(RESULT_CLOSE_APP)
        finish()
    }

    private fun showSecureCodeLogin() {
        binding.viewFlipperLogin.displayedChild = 0
    }

    /**
     * The PIN keypad of a registered device, in the login style. Four digits log in with the PIN;
     * its "log in with customer number" link goes back to the secure code panel.
     */
    private fun showPinKeyboard() {
        binding.viewFlipperLogin.displayedChild = 1
        if (pinKeyboard != null) return
        val keyboard = PinEntryFragment.newInstance(true, canUseFingerprint)
        keyboard.callbacks = object : AbstractFormFragment.FormCallbacks {
            override fun onHelpClick(view: View) = SystemHelper(this@LoginActivity).showForgotPinHelp()
            override fun onKeypadReady() {
                if (canUseFingerprint) listenForFingerprint()
            }
            override fun onPinComplete() = loginWithPin(keyboard.enteredPin)
            override fun onLoginWithCustomerNumber() = showSecureCodeLogin()
        }
        supportFragmentManager.beginTransaction().replace(R.id.pinKeyboard, keyboard).commitNow()
        pinKeyboard = keyboard
    }

    private fun loginWithSecureCode() {
        val transactionData = nextTokenTransactionData
        startLogin(binding.txtPan.text.toString().trim(), AuthMethod.SECURE_CODE)
        dispatcher.send(this, AuthenticationRequest(pan, binding.txtSecureCode.text.toString(), transactionData))
    }

    /** The bank wants the next code of the customer's token, sent with the transaction data it gave. */
    private fun askForNextToken(transactionData: String?) {
        nextTokenTransactionData = transactionData
        binding.txtSecureCode.setText("")
        binding.inputSecureCode.hint = getString(R.string.login_next_token_code)
        binding.txtCancelRsa.visibility = View.VISIBLE
        showSecureCodeLogin()
    }

    private fun cancelNextToken() {
        nextTokenTransactionData = null
        binding.txtSecureCode.setText("")
        binding.inputSecureCode.hint = getString(R.string.login_secure_code)
        binding.txtCancelRsa.visibility = View.GONE
    }

    private fun loginWithPin(pin: String) {
        pinKeyboard?.setInputEnabled(false)
        startLogin(PreferencesHelper.getString2("PROPERTY_4DP_REGISTERED_PAN"), AuthMethod.PIN)
        val request = PinLoginRequest(pan, pin)
        request.mobileDeviceIdentifier = UserContext.getInstance().uniqueDeviceId
        dispatcher.send(this, request)
    }

    /** While the PIN keypad shows, a recognised fingerprint logs in with the device's touch token. */
    private fun listenForFingerprint() {
        fingerprint.authenticate(object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                loginWithFingerprint()
            }
        })
    }

    private fun loginWithFingerprint() {
        val token = fingerprint.loadToken() ?: return
        pinKeyboard?.setInputEnabled(false)
        startLogin(PreferencesHelper.getString2("PROPERTY_4DP_REGISTERED_PAN"), AuthMethod.FINGERPRINT)
        val request = FingerprintLoginRequest()
        request.touchToken = token.touchToken
        request.touchHash = token.touchHash
        dispatcher.send(this, request)
    }

    /** A login starts a new session: the previous context is dropped. */
    private fun startLogin(pan: String, method: AuthMethod) {
        this.pan = pan
        authMethod = method
        UserContext.reset()
        UserContext.getInstance().setUserId(pan)
        showProgress(getString(R.string.login_message_authenticating))
    }

    /**
     * The reply to a login. A failed call is shown by the error receiver of this screen; a refused
     * login shows the server's message, and a forced update stops the login.
     */
    private fun onAuthenticated(result: ApiResponse<*>?) {
        val response = result?.payload as? AuthenticationResponse
        if (result?.response?.isSuccess != true || response == null) {
            loginFailed()
            return
        }
        val versionCheck = response.clientVersionCheck
        if (versionCheck != null && versionCheck.isFailedVersionCheck) {
            loginFailed()
            showForcedUpdate(versionCheck.invalidVersionMessage, versionCheck.newVersionDownloadUrl)
            return
        }
        when (response.resultCode) {
            AuthenticationResult.OK -> {}
            AuthenticationResult.NextTokenCodeRequired -> {
                loginFailed()
                askForNextToken(response.transactionData)
                return
            }
            AuthenticationResult.PasswordExpired -> {
                hideProgress()
                forcedNewSecureCodeLauncher.launch(Intent(this, ForcedNewSecureCodeActivity::class.java)
                    .putExtra("BUNDLE_KEY_PAN", pan)
                    .putExtra("BUNDLE_KEY_TRANSACTION_DATA", response.transactionData))
                return
            }
            AuthenticationResult.TouchIdTokenInvalid, AuthenticationResult.TouchIdTokenExpired,
            AuthenticationResult.TouchIdDisabled -> {
                // The bank no longer accepts this device's touch token: fingerprint login is off.
                fingerprint.clearToken()
                loginFailed()
                showLoginError(response)
                return
            }
            else -> {
                loginFailed()
                showLoginError(response)
                return
            }
        }
        nextTokenTransactionData = null
        if (authMethod == AuthMethod.PIN) {
            SecurityHelper.getInstance().storeSecret(response.vector)
        }
        loadUserSummary()
    }

    /** The bank accepted the login: the session is kept and the customer's summary loaded. */
    private fun loadUserSummary() {
        val userContext = UserContext.getInstance()
        userContext.setAuthType(authMethod)
        // A session opened by fingerprint is active until the PIN raises it (AuthenticateWithPinFragment).
        userContext.isUserActive = authMethod == AuthMethod.FINGERPRINT
        userContext.refreshSessionId()
        if (authMethod == AuthMethod.SECURE_CODE) {
            PreferencesHelper.putString("PANKEY", pan)
        }
        showProgress(getString(R.string.login_message_loading))
        // In limited feature mode the app's own login (AppOnboardingEnterPasswordFragment.startFeatureLoading)
        // loads the bank's message and the last balances instead.
        if (userContext.serviceLevel == FeatureState.ACTIVE) {
            limitedMessage = null
            limitedSummary = null
            dispatcher.send(this, LimitedFeatureModeMessageRequest())
            dispatcher.send(this, LimitedFeatureModeSummaryRequest())
        } else {
            dispatcher.send(this, UserSummaryRequest())
        }
    }

    /**
     * Home opens once both have come, with them, as in the app's own login (finishAccountsRefresh and
     * createAppNavIntent): a failed message goes on without it; a failed summary, or one without a date, fails.
     */
    private fun onLimitedFeatureMode() {
        val message = limitedMessage ?: return
        val summary = limitedSummary ?: return
        if (summary.response?.isSuccess != true || (summary.payload as? LimitedFeatureModeSummaryResponse)?.lastUpdated == null) {
            loginFailed()
            return
        }
        UserContext.getInstance().recordBalancesRefresh()
        UserContext.getInstance().recordTimeoutRefresh()
        trackLogin()
        openHome(Intent().putExtra(LimitedFeatureModeMessageRequest.actionName, message.payload as? LimitedFeatureModeMessageResponse)
                .putExtra(LimitedFeatureModeSummaryRequest.REQUEST_NAME, summary.payload as LimitedFeatureModeSummaryResponse))
    }

    /** The base's error receiver, and as in the app's own login a failed bank message shows no error. */
    override fun createReceiver(): ErrorDialogReceiver = object : ErrorDialogReceiver(this) {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "RemoteFeatureToggleRequest", "QualtricsSuitabilityRequest", LimitedFeatureModeMessageRequest.actionName -> return
            }
            super.onReceive(context, intent)
        }
    }

    private fun onUserSummary(result: ApiResponse<*>?) {
        val summary = result?.payload as? CustomerProfile
        if (result?.response?.isSuccess != true || summary == null) {
            loginFailed()
            return
        }
        val userContext = UserContext.getInstance()
        userContext.setUserSummary(summary)
        userContext.storeHashedPan()
        userContext.incrementRateMyAppCount()
        userContext.incrementLoginsSincePinSplash()
        userContext.recordTimeoutRefresh()
        trackLogin()
        // The bank's feature toggles load next, as in the app's own login (AppOnboardingEnterPasswordFragment).
        dispatcher.send(this, RemoteFeatureToggleRequest())
    }

    /** The bank's toggles are kept before Home opens; without them the login fails, as in the onboarding login. */
    private fun onRemoteToggles(result: ApiResponse<*>?) {
        val toggles = result?.payload as? RemoteFeatureToggles
        if (result?.response?.isSuccess != true || toggles == null) {
            loginFailed()
            return
        }
        FeatureToggles.getInstance().setRemoteToggles(toggles.toggles)
        // As the app's own login does (AppOnboardingEnterPasswordFragment), the home-loan tracker's
        // applications load before Home opens; Home asks again only once its balances go stale.
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_home_loan_tracker)) {
            dispatcher.send(this, HomeLoanApplicationListRequest())
        } else {
            openHome()
        }
    }

    /** A failed call leaves the tracker empty, as in the app's own login. */
    private fun onHomeLoans(result: ApiResponse<*>?) {
        UserContext.getInstance().setUserTasks((result?.payload as? ApplicationList)?.applications ?: emptyList())
        openHome()
    }

    private fun openHome(extras: Intent = Intent().putExtra("PROPERTY_IS_FROM_LOGIN", true)) {
        hideProgress()
        // The launch extras that AppLaunchActivity handed on (a tapped push's
        // ARRIVED_FROM_OUT_OF_APP, ...) go on to AppNavActivity, whose IntentRouter reads them.
        setResult(Activity.RESULT_OK, Intent(this, AppNavActivity::class.java).putExtras(intent).putExtras(extras))
        finish()
    }

    private fun trackLogin() {
        val (page, loginType) = when (authMethod) {
            AuthMethod.PIN -> R.string.sitecat_pinlogin_feature to "PIN"
            AuthMethod.FINGERPRINT -> R.string.sitecat_pinlogin_feature to "Fingerprint"
            else -> R.string.sitecat_secure_code_login to "Secure code"
        }
        analyticsTracker.trackPage(getString(page))
        analyticsTracker.trackUserLogin("app:android", loginType)
    }

    private fun loginFailed() {
        hideProgress()
        pinKeyboard?.setInputEnabled(true)
        if (authMethod == AuthMethod.PIN) {
            pinKeyboard?.setupViews()
        }
    }

    /**
     * The server's message for a refused login: its custom message when it sends one, else its
     * logon failure texts. The custom message's action decides the second button.
     */
    private fun showLoginError(response: AuthenticationResponse) {
        val customMessage = response.customMessage
        val title = customMessage?.title ?: response.overrideLogonFailTitle ?: getString(R.string.generic_message_oops)
        val message = customMessage?.message ?: response.overrideLogonFailMessage
            ?: getString(R.string.generic_message_unsuccessfulhttpstatuscode)
        val helper = SystemHelper(this)
        var linkText: String? = null
        var linkListener: DialogInterface.OnClickListener? = null
        when (customMessage?.action) {
            CustomMessageAction.TryAgainOrGoToBob, CustomMessageAction.LaterOrGoToBob -> {
                linkText = getString(R.string.login_message_go_to_online_banking)
                linkListener = DialogInterface.OnClickListener { _, _ -> helper.openBrowser(customMessage.bobUrl) }
            }
            CustomMessageAction.TryAgainOrResetInBob -> {
                linkText = getString(R.string.login_message_reset_secure_code)
                linkListener = DialogInterface.OnClickListener { _, _ -> helper.openBrowser(customMessage.bobResetUrl) }
            }
            CustomMessageAction.LaterOrGoToObb -> {
                linkText = getString(R.string.login_message_go_to_online_banking)
                linkListener = DialogInterface.OnClickListener { _, _ -> helper.openBrowser(customMessage.obbUrl) }
            }
            CustomMessageAction.LaterOrContactUs, CustomMessageAction.TryAgainOrContactUs -> {
                linkText = getString(R.string.login_contact_us)
                linkListener = DialogInterface.OnClickListener { _, _ ->
                    helper.confirmCall(getString(R.string.login_contact_us_phone_number))
                }
            }
            CustomMessageAction.TryPanLogin -> showSecureCodeLogin()
            else -> {}
        }
        helper.showDialog(title, message, linkText, linkListener, getString(R.string.generic_message_oktext), null)
    }

    /** A version the bank no longer accepts: the login stops and the customer is sent to update. */
    private fun showForcedUpdate(message: String?, downloadUrl: String?) {
        val helper = SystemHelper(this)
        helper.showDialog(getString(R.string.login_update_required_title), message, null, null,
            getString(R.string.login_update_button), DialogInterface.OnClickListener { _, _ ->
                if (downloadUrl.isNullOrEmpty()) helper.openGooglePlay() else helper.openBrowser(downloadUrl)
            })
    }

    private fun showProgress(message: String) {
        hideProgress()
        progressDialog = SystemHelper(this).createProgressDialogNotCancelable(message)?.also { it.show() }
    }

    private fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    companion object {
        private const val TAG = "LoginActivity"

        /** The result that tells AppLaunchActivity to close the app. */
        const val RESULT_CLOSE_APP = 2

        private const val AUTHENTICATION_ACTION = "au.com.brirenix.mobile.actions.AuthenticationRequest"
        private const val PIN_LOGIN_ACTION = "au.com.brirenix.mobile.actions.PinLoginRequest"
        private const val FINGERPRINT_LOGIN_ACTION = "au.com.brirenix.mobile.actions.FingerprintLoginRequest"
        private const val HOME_LOANS_ACTION = "HomeLoanApplicationListRequest"
        private const val REMOTE_TOGGLES_ACTION = "RemoteFeatureToggleRequest"
    }
}
