/*
 * Runs the password step of app onboarding. It sends an AuthenticationRequest for the PAN passed
 * in the arguments, then starts follow-up requests that depend on the user's service level. Each
 * lifecycle-bound broadcast receiver stores its result and status, then calls a gate method
 * (completeLoginIfReady or finishAccountsRefresh). The gate finishes the host activity with an
 * AppNavActivity intent only once every needed status is SUCCESS. An expired password first goes
 * through ForcedNewSecureCodeActivity. Cancels, errors and rejected logins pop back through
 * finishLoginSuccess.
 */
package au.com.brirenix.mobile.components.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.NavHostFragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.AppNavActivity
import au.com.brirenix.mobile.activity.ForcedNewSecureCodeActivity
import au.com.brirenix.mobile.activity.IbsWebActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import au.com.brirenix.mobile.services.MyFirebaseMessagingService
import app.binding.EnterPasswordBinding
import app.request.RemoteFeatureToggleRequest
import app.request.LimitedFeatureModeMessageRequest
import app.request.LimitedFeatureModeSummaryRequest
import app.request.UserSummaryRequest
import app.request.DeviceRegistrationRequest
import app.request.EasyAlertRegisterDeviceRequest
import homeloan.HomeLoanApplicationListRequest
import app.auth.AuthMethod
import app.auth.AuthenticationRequest
import app.auth.AuthenticationResponse
import app.auth.AuthenticationResult
import accounts.UserContext
import analytics.AnalyticsTracker
import app.ui.ReceiverProgressDialogBuilder
import app.util.PreferencesHelper
import app.util.FeatureToggles
import app.util.FormatUtils
import app.util.SurveyServiceProvider
import app.util.SystemHelper
import app.util.ModalHeader
import app.features.FeatureFlag
import app.config.FeatureState
import app.response.CustomerProfile
import app.response.FeatureToggles as RemoteFeatureToggles
import app.response.LimitedFeatureModeMessageResponse
import app.response.LimitedFeatureModeSummaryResponse
import app.onboarding.ApplicationList
import app.base.ErrorDialogReceiver
import app.broadcast.LocalBroadcastHub
import app.base.RequestDispatcher
import app.base.ApiResponse
import payments.BillerRecipientCache
import java.text.DateFormat
import java.util.Date
import java.util.LinkedList

/**
 * The fields below are written only from receiver callbacks and the activity-result callback, and
 * are read by the two gate methods.
 */
class AppOnboardingEnterPasswordFragment : AppNavFragment() {

    private lateinit var binding: EnterPasswordBinding
    private val analytics = AnalyticsTracker.getInstance()

    /**
     * Holds the PAN from the arguments. It is used as the user id, sent with the password, saved
     * under "PANKEY" and passed to the forced new secure code screen.
     */
    private var pan = ""
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    private var pendingSource: AuthMethod? = null
    /**
     * Set to true only after ForcedNewSecureCodeActivity returns RESULT_OK. It reaches
     * AppNavActivity only on the non-active path of createAppNavIntent.
     */
    private var launchedFromResetSecureCode: Boolean = false

    // End condition flags
    private var loginStatus: ProcessStatus? = null
    /**
     * For these status flags, null means the request was never sent, PROCESSING means it was sent,
     * and SUCCESS means a successful reply (or, for secureCodeStatus, any reply or error).
     */
    private var toggleStatus: ProcessStatus? = null
    /**
     * Its data, the CustomerProfile, is what completeLoginIfReady stores in UserContext.
     */
    private var loginResult: ApiResponse<CustomerProfile>? = null
    private var remoteToggleResult: ApiResponse<RemoteFeatureToggles>? = null

    private var summaryResult: ApiResponse<LimitedFeatureModeSummaryResponse>? = null
    /**
     * Stays null when the home loan tracker flag is off, because startFeatureLoading then never
     * sends that request.
     */
    private var homeLoanStatus: ProcessStatus? = null

    /**
     * Its data is forwarded to AppNavActivity on the active path, even when it is null.
     */
    private var secureCodeResult: ApiResponse<LimitedFeatureModeMessageResponse>? = null
    private var secureCodeStatus: ProcessStatus? = null

    private var summaryStatus: ProcessStatus? = null

    /**
     * There is no failure value. A failed reply leaves the status at PROCESSING, which the gate
     * methods never treat as SUCCESS.
     */
    enum class ProcessStatus {
        PROCESSING, SUCCESS
    }

    private enum class LoginState() {
        SUCCESS, WAITING, FAILED
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = EnterPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getString returns String?, and calling toString on null gives the text "null", so a
        // missing argument yields that text rather than an empty PAN.
        pan = arguments?.getString("BUNDLE_PAN").toString()

        binding.txtPassword.hideKeyboard()
        // As the login screen does: the server environment is chosen before
        // the first request of a session.
        SystemHelper(activity).configureEnvironment()

        // The receivers take the fragment's lifecycle and are set up here, before the Next button
        // can send any request.
        setupReceivers()
        setupInputListeners()

        // The password field starts empty, so Next starts disabled.
        updateContinueButton()

        ModalHeader.getOrCreate(activity).setTitle(getString(R.string.app_onboarding_enter_your_pan_modal_title))

        binding.txtPassword.showKeyboard()

        binding.txtPassword.fieldInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        analytics.trackPage(getString(R.string.analytics_new_customer_app_onboarding_page_enter_your_password))

        binding.btnHelp.setOnClickListener(DebouncedClickListener {
            analytics.trackAction(getString(R.string.analytics_new_customer_app_onboarding_cant_find_your_password))
            analytics.trackPage(getString(R.string.analytics_new_customer_app_onboarding_page_enter_your_password_get_in_touch))

            SystemHelper(activity).showPhoneDialog(
                    getString(R.string.new_app_onboarding_call_us_title),
                    getString(R.string.new_app_onboarding_call_us_message),
                    getString(R.string.contactus_personal_number),
                    saveLinkInteraction = getString(R.string.analytics_new_customer_app_onboarding_enter_your_password_get_in_touch_cancel),
                    callInteraction = getString(R.string.analytics_new_customer_app_onboarding_enter_your_password_get_in_touch_call)
            )
        })
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return ServiceErrorReceiver(activity, this)
    }

    private class ServiceErrorReceiver(activity: Activity, private val fragment: AppOnboardingEnterPasswordFragment) : ErrorDialogReceiver(activity) {

        /**
         * The list is copied into a LinkedList so one action can be removed. This receiver then
         * shows no error handling for "ForcedResetSecureCodeRequest".
         */
        override fun getActions(): MutableList<String> {
            return LinkedList(super.getActions()).apply {
                remove("ForcedResetSecureCodeRequest")
            }
        }

        override fun showErrorDialog() {
            // The failed request is identified by comparing its URL with the URL of a fresh
            // LimitedFeatureModeMessageRequest.
            if (LimitedFeatureModeMessageRequest().url == result?.requestParams?.url) { // todo is there a neater way?
                // If we're processing the LimitedFeatureModeMessageRequest, we don't fail entirely if it fails,
                // we carry on without the dashboard secure code message
                fragment.secureCodeStatus = ProcessStatus.SUCCESS
            } else {
                // fail to process as normal
                fragment.serviceErrorReceiver()?.unregister()
                fragment.finishLoginSuccess()
            }
        }
    }

    private fun serviceErrorReceiver(): ErrorDialogReceiver? = serviceErrorBroadcastReceiver

    /**
     * Every exit that leaves the activity running goes through here: cancel, service error, a
     * rejected login, a cancelled forced code change and a summary without a date. Each exit pops
     * this screen with a "LOGIN_SUCCESSFUL" result of 0.
     */
    private fun finishLoginSuccess() {
        dismissLoginProgress()
        setFragmentResult("LOGIN_SUCCESSFUL", bundleOf("LOGIN_SUCCESSFUL" to 0))
        NavHostFragment.findNavController(this).popBackStack()
    }

    /**
     * Called by each receiver on the non-active path. It proceeds only when loginState returns
     * SUCCESS, so only the last reply to arrive completes the login.
     */
    private fun completeLoginIfReady() {
        when (loginState()) {
            LoginState.SUCCESS -> {
                // A SUCCESS state with no profile data returns here and leaves the progress dialog
                // showing.
                val customerProfile = loginResult?.data ?: return
                UserContext.getInstance().setUserSummary(customerProfile)
                UserContext.getInstance().storeHashedPan()
                UserContext.getInstance().incrementRateMyAppCount()
                UserContext.getInstance().recordTimeoutRefresh()
                trackScreenView()

                // The web-redirect path skips device registration and does not finish the
                // activity.
                // The profile has no redirect flag of its own any more: the
                // business banking service (BBS) is the one served on the web.
                if (customerProfile.isBbsService) {
                    // The dialog is dismissed before IbsWebActivity starts. This activity is not
                    // finished, so the user can come back to it.
                    dismissLoginProgress()
                    startActivity(Intent(binding.root.context, IbsWebActivity::class.java))
                    showSurveyPromptIfDue()
                } else {
                    SurveyServiceProvider.reset()
                    // The stored last-run version is sent only with the detailed device
                    // registration.
                    val lastRun = PreferencesHelper.getString("lastRunVersion")
                    val appInstallDate = UserContext.getInstance().appInstallDate

                    // The flag chooses which device registration is sent. The detailed one adds
                    // last-run version, notification state, user id and install date.
                    if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_device_specific_info)) {
                        // No receiver is set up for either registration reply, so completion does
                        // not wait for it.
                        RequestDispatcher.forTag(AppOnboardingEnterPasswordFragment::class.simpleName).send(binding.root.context,
                                DeviceRegistrationRequest(UserContext.getInstance().uniqueDeviceId,
                                        Build.MODEL, Build.MANUFACTURER, MyFirebaseMessagingService.getPushToken(), "Google",
                                        lastRun,
                                        areNotificationsEnabledOnDevice(getString(R.string.notification_channel_customer_communications_id)),
                                        UserContext.getInstance().userId, appInstallDate))
                    } else {
                        RequestDispatcher.forTag(AppOnboardingEnterPasswordFragment::class.simpleName).send(binding.root.context,
                                EasyAlertRegisterDeviceRequest(UserContext.getInstance().uniqueDeviceId,
                                        Build.MODEL, Build.MANUFACTURER, MyFirebaseMessagingService.getPushToken(), "Google"
                                ))
                    }

                    dismissLoginProgress()
                    showSurveyPromptIfDue()
                    // The calling activity gets RESULT_OK with the AppNavActivity intent built by
                    // createAppNavIntent.
                    activity?.apply {
                        setResult(Activity.RESULT_OK, createAppNavIntent())
                        finish()
                    }
                }
            }

            LoginState.WAITING -> return
            LoginState.FAILED -> return
        }
    }

    /**
     * Gate for the active path: it finishes only when both the summary and the secure code message
     * have reached SUCCESS.
     */
    private fun finishAccountsRefresh() {
        when (balanceRefreshState()) {
            LoginState.SUCCESS -> {
                // The timestamp is stored as text in the default locale's date-time format.
                PreferencesHelper.putString("ACCOUNTS_BALANCES_LAST_REFRESHED", DateFormat.getDateTimeInstance().format(Date()))
                UserContext.getInstance().recordTimeoutRefresh()
                dismissLoginProgress()
                trackScreenView()
                activity?.apply {
                    setResult(Activity.RESULT_OK, createAppNavIntent())
                    finish()
                }
            }

            LoginState.WAITING -> return
            LoginState.FAILED -> return
        }
    }

    /**
     * Only the first date is ever stored. Once the key holds a non-blank value, later calls leave
     * it unchanged.
     */
    private fun showSurveyPromptIfDue() {
        val previouslyShown = PreferencesHelper.getString("SURVEY_PROMPT_SHOWN_DATE")

        if (previouslyShown.isNullOrBlank()) {
            PreferencesHelper.putString(
                    "SURVEY_PROMPT_SHOWN_DATE", FormatUtils.formatShortDate(Date()))
        }
    }

    private fun setupInputListeners() {
        binding.txtPassword.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                updateContinueButton()
            }
        })

        binding.btnNext.setOnClickListener(DebouncedClickListener {
            onNextClicked()
        })
    }

    /**
     * Shows progress first so the dialog is already listening when the reply comes. It clears the
     * previous user and biller data before the new PAN becomes the user id.
     */
    private fun onNextClicked() {
        showLoginProgress()
        UserContext.reset()
        UserContext.getInstance().setUserId(pan)
        BillerRecipientCache.reset()
        RequestDispatcher.forTag(this::class.simpleName).send(binding.root.context,
                AuthenticationRequest(pan, binding.txtPassword.text.toString(), ""))
    }

    private fun trackScreenView() {
        analytics.completeTask(getString(R.string.analytics_new_customer_app_onboarding_feature))
        analytics.trackPage(getString(R.string.sitecat_secure_code_login))
    }

    private fun showLoginProgress() {
        // Dismissing first ensures repeated taps never stack dialogs.
        dismissLoginProgress()
        progressDialog = ReceiverProgressDialogBuilder(binding.root.context).apply {
            // The dialog follows the same action that registerAuthenticationReceiver listens for.
            addAction(getString(R.string.login_message_authenticating), "au.com.brirenix.mobile.actions.AuthenticationRequest")
            addMessage(getString(R.string.login_message_loading))
            setCancelableFlag(true)
            // Cancelling stops every request sent under this fragment's tag, clears the user
            // context and pops this screen.
            setOnCancelListener { _ ->
                RequestDispatcher.forTag(AppOnboardingEnterPasswordFragment::class.simpleName).cancel(binding.root.context)
                UserContext.reset()
                finishLoginSuccess()
            }
            create()
            show()
        }
    }

    private fun registerAuthenticationReceiver() {
        // Only a reply whose response reports success reaches handleLoginResponse. Any other reply
        // is ignored by this receiver.
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, binding.root.context, "au.com.brirenix.mobile.actions.AuthenticationRequest") { context, intent ->
            intent?.getParcelableExtra<ApiResponse<AuthenticationResponse>>("au.com.brirenix.mobile.actions.AuthenticationRequest")?.let {
                it.response?.let { response ->
                    if (response.isSuccess) {
                        pendingSource = AuthMethod.SECURE_CODE
                        it.data?.let { result -> handleLoginResponse(result) }
                    }
                }
            }
        }
    }

    private fun dismissLoginProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Worked example: an ACTIVE user gets the message and summary requests, which lead to
     * finishAccountsRefresh. Any other user gets the user summary and toggle requests, plus the
     * home loan list if its flag is on, which lead to completeLoginIfReady.
     */
    private fun startFeatureLoading() {
        if (isAccountActive()) {
            RequestDispatcher.forTag(AppOnboardingEnterPasswordFragment::class.simpleName)
                    .send(binding.root.context, LimitedFeatureModeMessageRequest())
            RequestDispatcher.forTag(AppOnboardingEnterPasswordFragment::class.simpleName)
                    .send(binding.root.context, LimitedFeatureModeSummaryRequest())
            summaryStatus = ProcessStatus.PROCESSING
            secureCodeStatus = ProcessStatus.PROCESSING
        } else {
            RequestDispatcher.forTag(AppOnboardingEnterPasswordFragment::class.simpleName)
                    .send(binding.root.context, UserSummaryRequest())
            RequestDispatcher.forTag(AppOnboardingEnterPasswordFragment::class.simpleName)
                    .send(binding.root.context, RemoteFeatureToggleRequest())

            loginStatus = ProcessStatus.PROCESSING
            toggleStatus = ProcessStatus.PROCESSING
            // homeLoanStatus is set only in this branch, and loginState reads the same flag to
            // decide whether to wait for it.
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_home_loan_tracker)) {
                homeLoanStatus = ProcessStatus.PROCESSING
                RequestDispatcher.forTag(AppOnboardingEnterPasswordFragment::class.simpleName)
                        .send(binding.root.context, HomeLoanApplicationListRequest())
            }
        }
    }

    /**
     * The extras depend on isAccountActive at the time of the call, so both gates pass the extras
     * that belong to their own path.
     */
    private fun createAppNavIntent(): Intent {
        return Intent(binding.root.context, AppNavActivity::class.java).let {
            if (isAccountActive()) {
                it.putExtra(LimitedFeatureModeMessageRequest.actionName, secureCodeResult?.data)
                        .putExtra(LimitedFeatureModeSummaryRequest.REQUEST_NAME, summaryResult?.data)
            } else {
                it.putExtra("PROPERTY_IS_FROM_LOGIN", true)
                        .putExtra("PROPERTY_IS_LAUNCHED_FROM_RESET_SECURECODE", launchedFromResetSecureCode)
            }
        }
    }

    /**
     * Worked example: with summaryStatus SUCCESS and secureCodeStatus PROCESSING, toggleStatus is
     * still null because the active path never sets it, so the result is WAITING. Both the message
     * and summary must reach SUCCESS to return SUCCESS.
     */
    private fun balanceRefreshState(): LoginState {
        return when {
            (summaryStatus == ProcessStatus.SUCCESS && secureCodeStatus == ProcessStatus.SUCCESS) -> LoginState.SUCCESS
            (summaryStatus == null || toggleStatus == null) -> LoginState.WAITING
            else -> LoginState.FAILED
        }
    }

    /**
     * Worked example with the home loan flag on: login SUCCESS, toggles SUCCESS and home loan
     * PROCESSING give isHomeLoanDone false and isHomeLoanRequired false, so the result is FAILED.
     * completeLoginIfReady returns on FAILED exactly as on WAITING, so it waits for the next
     * reply.
     */
    private fun loginState(): LoginState {
        val isHomeLoanDone = if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_home_loan_tracker)) {
            homeLoanStatus != ProcessStatus.PROCESSING
        } else {
            true
        }

        val isHomeLoanRequired = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_home_loan_tracker) && homeLoanStatus == null

        return when {
            (loginStatus == ProcessStatus.SUCCESS
                    && toggleStatus == ProcessStatus.SUCCESS
                    && isHomeLoanDone) -> LoginState.SUCCESS
            (loginStatus == null || toggleStatus == null || isHomeLoanRequired) -> LoginState.WAITING
            else -> LoginState.FAILED
        }
    }

    /**
     * OK and PasswordExpired both save the PAN first. Any other result code pops this screen
     * without loading features.
     */
    private fun handleLoginResponse(response: AuthenticationResponse) {
        when (response.resultCode) {
            AuthenticationResult.OK -> {
                setRemoteToggleStatusDone()
                onPasswordVerified()
            }
            AuthenticationResult.PasswordExpired -> {
                setRemoteToggleStatusDone()
                launchForcedNewSecureCode(response.transactionData)
            }

            else -> finishLoginSuccess()
        }
    }

    // Stores the entered PAN
    private fun setRemoteToggleStatusDone() {
        // Writes to preferences only. No status flag is changed here.
        PreferencesHelper.putString("PANKEY", this@AppOnboardingEnterPasswordFragment.pan)
    }

    /**
     * The auth type and session id are set before startFeatureLoading sends the follow-up
     * requests.
     */
    private fun onPasswordVerified() {
        val userContext = UserContext.getInstance()
        userContext.setAuthType(AuthMethod.SECURE_CODE)
        userContext.refreshSessionId()
        startFeatureLoading()
    }

    /**
     * The transaction data from the authentication reply is handed on with the PAN to
     * ForcedNewSecureCodeActivity.
     */
    private fun launchForcedNewSecureCode(transactionData: String) {
        forcedNewSecureCodeLauncher.launch(
                Intent(binding.root.context, ForcedNewSecureCodeActivity::class.java)
                        .putExtra("BUNDLE_KEY_PAN", pan)
                        .putExtra("BUNDLE_KEY_TRANSACTION_DATA", transactionData))
    }

    /**
     * The launcher is registered as a property initializer because AndroidX requires
     * registerForActivityResult before the fragment is created. launchForcedNewSecureCode uses it
     * later.
     */
    private val forcedNewSecureCodeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only RESULT_OK resumes the login. Any other result pops this screen.
        if (it.resultCode == Activity.RESULT_OK) {
            UserContext.getInstance().setAuthType(AuthMethod.SECURE_CODE)
            launchedFromResetSecureCode = true
            this@AppOnboardingEnterPasswordFragment.startFeatureLoading()
        } else {
            finishLoginSuccess()
        }
    }


    /**
     * The result decides both which requests startFeatureLoading sends and which extras
     * createAppNavIntent adds.
     */
    private fun isAccountActive() = UserContext.getInstance().serviceLevel == FeatureState.ACTIVE

    private fun updateContinueButton() {
        // Any text, even a single space, enables Next.
        binding.btnNext.isEnabled = binding.txtPassword.text.toString().isNotEmpty()
    }

    private fun setupReceivers() {
        registerAuthenticationReceiver()

        // Successful remote toggles are applied before the gate check, so loginState reads the
        // updated home loan flag.
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, binding.root.context, "RemoteFeatureToggleRequest") { context, intent ->
            remoteToggleResult = intent?.getParcelableExtra("RemoteFeatureToggleRequest")

            if (remoteToggleResult?.response?.isSuccess == true) {
                remoteToggleResult?.data?.let {
                    FeatureToggles.getInstance().setRemoteToggles(it.toggles)
                }
                toggleStatus = ProcessStatus.SUCCESS
            }
            // The gate runs on every reply, even a failed one. A failed reply leaves toggleStatus
            // at PROCESSING, so the gate keeps waiting.
            completeLoginIfReady()
        }

        FragmentLifecycleAwareBroadcastReceiver(lifecycle, binding.root.context, UserSummaryRequest.REQUEST_NAME) { context, intent ->
            loginResult = intent?.getParcelableExtra(UserSummaryRequest.REQUEST_NAME)

            // A failed reply leaves loginStatus at PROCESSING. The result is still kept in
            // loginResult.
            if (loginResult?.response?.isSuccess == true) {
                loginStatus = ProcessStatus.SUCCESS
            }
            completeLoginIfReady()
        }

        // ACTIVE
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, binding.root.context, LimitedFeatureModeSummaryRequest.REQUEST_NAME) { context, intent ->
            summaryResult = intent?.getParcelableExtra(LimitedFeatureModeSummaryRequest.REQUEST_NAME)

            // Only a successful summary is examined. Otherwise summaryStatus stays PROCESSING and
            // finishAccountsRefresh keeps waiting.
            if (summaryResult?.response?.isSuccess == true) {
                // a summary without a date ends the login flow
                if (summaryResult?.data?.lastUpdated == null) {
                    finishLoginSuccess()
                } else {
                    summaryStatus = ProcessStatus.SUCCESS
                }
            }
            // This runs even after finishLoginSuccess popped the screen, but summaryStatus is
            // still PROCESSING then, so it does not finish the activity.
            finishAccountsRefresh()
        }

        // ACTIVE
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, binding.root.context, LimitedFeatureModeMessageRequest.actionName) { context, intent ->
            secureCodeResult = intent?.getParcelableExtra(LimitedFeatureModeMessageRequest.actionName)
            // Marked SUCCESS whatever the reply holds, in line with the error receiver, which lets
            // the flow carry on without this message.
            secureCodeStatus = ProcessStatus.SUCCESS
            finishAccountsRefresh()
        }

        FragmentLifecycleAwareBroadcastReceiver(lifecycle, binding.root.context, "HomeLoanApplicationListRequest") { context, intent ->
            homeLoanStatus = ProcessStatus.SUCCESS
            val list = intent?.getParcelableExtra<ApiResponse<ApplicationList>>("HomeLoanApplicationListRequest")
                    ?.data?.applications ?: emptyList()
            UserContext.getInstance().setUserTasks(list)
            completeLoginIfReady()
        }
    }
}
