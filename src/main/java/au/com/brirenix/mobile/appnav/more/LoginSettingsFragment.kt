/*
 * Runs the login settings screen, with rows to set, change or remove a PIN and a switch that turns
 * fingerprint login on or off. Row clicks and switch changes either start another activity or send
 * a deregistration request, and the results come back as broadcasts to receivers tied to the view
 * lifecycle. Those receivers clear the in-progress flags, update preferences and the switch, and
 * refresh the rows. The two in-progress flags are saved in the instance state so a blocking
 * progress dialog can be shown again on resume, and the dialog is dropped on every pause.
 * checkLoginSettingsState rebuilds row visibility, enablement and footer text from UserContext and
 * preferences on every resume and after a successful PIN deregistration.
 */
package au.com.brirenix.mobile.appnav.more

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.annotation.Keep
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.FingerprintTermsActivity
import au.com.brirenix.mobile.activity.PinSetupInfoActivity
import au.com.brirenix.mobile.activity.SetupPinActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SettingsFragment
import app.activity.BaseNavigator
import app.auth.AuthMethod
import app.base.RequestDispatcher
import app.binding.LoginSettingsBinding
import app.request.FingerprintRegistrationRequest
import app.response.CallbackResult
import app.response.ResultWrapper
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.ViewUtils
import app.ui.ext.createSerializableBundle
import app.util.FingerprintLoginHelper
import app.util.PreferencesHelper
import app.util.SecurityHelper
import app.util.SystemHelper
import accounts.UserContext
import analytics.AnalyticsTracker
import app.base.ApiResponse
import com.google.android.material.button.MaterialButton

@Keep
class LoginSettingsFragment : AppNavFragment() {

    /**
     * Holds the progress dialog shown most recently. Each show...Dialog call replaces it, and
     * onPause dismisses it and sets it to null so it does not outlive the pause.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    // Analytics tracker
    private val analytics = AnalyticsTracker.getInstance()

    // Helpers and Singletons
    private val userContext = UserContext.getInstance()
    /**
     * Used to start PIN deregistration and to clear the 4DP registration once that succeeds.
     */
    private val securityHelper = SecurityHelper.getInstance()

    /**
     * True from a confirmed PIN removal until the PIN deregister broadcast arrives. It goes
     * through the instance state so a recreated fragment can show its dialog again.
     */
    private var isPinDeregisterInProgress: Boolean = false
    /**
     * True from the moment the fingerprint switch is turned off until the fingerprint deregister
     * broadcast arrives, and saved the same way as the PIN flag.
     */
    private var isFingerprintDeregisterInProgress: Boolean = false

    /**
     * Assigned in onCreateView. Reading it before then throws, so every use here runs from
     * onViewCreated or later.
     */
    private lateinit var binding: LoginSettingsBinding
    /**
     * Found in setup through view, not through binding. If the layout has no such id it stays
     * null, and each later use is skipped.
     */
    private var btnFindOutHow: MaterialButton? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = LoginSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flags are restored before onResume runs, so onResume can reopen the dialog. Each
        // default is the field's current value, which is false on a new instance.
        savedInstanceState?.let {
            isPinDeregisterInProgress = it.getBoolean(BUNDLE_PIN_DEREGISTER, isPinDeregisterInProgress)
            isFingerprintDeregisterInProgress = it.getBoolean(BUNDLE_FINGERPRINT_DEREGISTER, isFingerprintDeregisterInProgress)
        }
        setupToolbar()
        // setup runs once per view creation, which registers the receivers and listeners afresh
        // for each new view lifecycle.
        setup()
    }

    override val viewToPadId: Int get() =
        R.id.fragmentLoginSettingsScrollView

    override val title: String get() =
        resources.getString(R.string.login_settings_title)

    override fun onPause() {
        super.onPause()
        // This is safe to drop because onResume rebuilds the dialog while the matching flag is
        // still true.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        announceTitle()
        AnalyticsTracker.getInstance().trackPage(resources.getString(R.string.analytics_loginsettings))
        // This syncs the switch to the stored preference through setCheckedIgnoringListener, not
        // through a plain check. Only the exact value "TRUE" checks it. A missing value, or "true"
        // in lower case, leaves it unchecked.
        binding.rowLoginSettingsEnableFingerprint.switchAccessory?.setCheckedIgnoringListener("TRUE" == PreferencesHelper.getString("PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN"))

        // The response has not arrived yet, so the blocking dialog is shown again.
        if (isPinDeregisterInProgress) {
            showPinDeregisterDialog()
        }
        if (isFingerprintDeregisterInProgress) {
            showFingerprintDeregisterDialog()
        }
        // Runs last, so rows and footer reflect any change made by the PIN or fingerprint
        // activities while this screen was paused.
        checkLoginSettingsState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Together with the restore in onViewCreated, this keeps a pending deregistration visible
        // across recreation.
        outState.putBoolean(BUNDLE_PIN_DEREGISTER, isPinDeregisterInProgress)
        outState.putBoolean(BUNDLE_FINGERPRINT_DEREGISTER, isFingerprintDeregisterInProgress)
    }

    /**
     * Perform setup logic for the login settings rows.
     */
    private fun setup() {
        setupReceivers()
        // Turning the switch on only opens the terms screen. Turning it off starts deregistration
        // at once and blocks the screen with a dialog.
        binding.rowLoginSettingsEnableFingerprint.switchAccessory?.setOnCheckedChangeListener { _, isChecked ->
            when (isChecked) {
                true -> registerFingerprint()
                else -> deregisterFingerprint()
            }
        }
        binding.rowLoginSettingsSetPin.setOnClickListener(DebouncedClickListener {
            setPin()
        })
        binding.rowLoginSettingsChangePin.setOnClickListener(DebouncedClickListener {
            changePin()
        })
        binding.rowLoginSettingsRemovePin.setOnClickListener(DebouncedClickListener {
            removePin()
        })

        btnFindOutHow = view?.findViewById(R.id.btnFindOutHow)

        btnFindOutHow?.let { button ->
            ViewUtils.setClickAction(button) {
                // The interaction is tracked before navigating. Navigation is skipped when the
                // fragment has no context.
                val analyticTrackAction = getString(R.string.analytics_update_my_security_from_login_settings)
                analytics.trackInteractionOnly(analyticTrackAction)

                val bundle = createSerializableBundle("Duplo", true)
                context?.let {
                    BaseNavigator.create(it, bundle).navigate()
                }
            }
        }
    }

    /**
     * Register all receivers handling fingerprint and 4DP actions.
     */
    private fun setupReceivers() {
        // With no activity, no receivers are created and responses go unhandled. Each receiver
        // uses the same string as its action and as the extra key holding the parcelable response.
        this.activity?.let {
            LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, it, "au.com.brirenix.mobile.actions.UpdateFingerprintRegistrationRequest") { _, intent ->
                handleFingerprintDeregisterResponse(intent?.getParcelableExtra("au.com.brirenix.mobile.actions.UpdateFingerprintRegistrationRequest"))
            }

            LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, it, "PinDeviceDeregisterRequest") { _, intent ->
                handlePinDeregisterResponse(intent?.getParcelableExtra("PinDeviceDeregisterRequest"))
            }
        }
    }

    /**
     * Handle the fingerprint deregistration response.
     *
     * @param response Deregister response.
     */
    private fun handleFingerprintDeregisterResponse(response: ApiResponse<ResultWrapper>?) {
        // The flag is cleared whatever the outcome, so a later resume does not reopen the dialog.
        isFingerprintDeregisterInProgress = false
        // A null response, a null status or a failed status puts the switch back on, because the
        // user had just turned it off. A successful status with null data changes nothing more.
        if (response != null && response.getStatus()?.isSuccess() == true) {
            response.getData()?.let { handleResponse(it) }
        } else {
            binding.rowLoginSettingsEnableFingerprint.switchAccessory?.setCheckedIgnoringListener(true)
        }
    }

    /**
     * Handle response or error from 4DP request.
     *
     * @param response Response for 4DP unregister request.
     */
    private fun handlePinDeregisterResponse(response: ApiResponse<CallbackResult>?) {
        // Only a successful status with non-null data changes stored state. On failure only the
        // flag is cleared and the rows stay as they were.
        isPinDeregisterInProgress = false
        if (response != null && response.getStatus()?.isSuccess() == true && response.getData() != null) {
            // These steps must come before checkLoginSettingsState, so the refresh reads the
            // cleared 4DP registration and shows the unregistered layout.
            userContext.recordSmsCodeSent()
            securityHelper.clearFourDpRegistration()
            analytics.trackFeatureDeactivated(getString(R.string.sitecat_pinlogin_feature))
            checkLoginSettingsState()
        }
    }

    /**
     * The outer status has already succeeded here, but this inner result decides the outcome.
     * Removing the preference makes every later "TRUE" check fail, so the switch reads as off on
     * the next resume.
     */
    private fun handleResponse(response: ResultWrapper) {
        if (response.getResult()?.isSuccess() == true) {
            PreferencesHelper.remove("PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN")
            binding.rowLoginSettingsEnableFingerprint.switchAccessory?.setCheckedIgnoringListener(false)
            analytics.trackFeatureDeactivated(getString(R.string.analytics_fingerprint_feature_toggle))
        } else {
            // Reset the toggle
            binding.rowLoginSettingsEnableFingerprint.switchAccessory?.setCheckedIgnoringListener(true)
        }
    }

    /**
     * Show dialog while fingerprint deregister action in progress.
     */
    private fun showFingerprintDeregisterDialog() {
        this.activity?.let {
            // The action string passed to the dialog is the same one the fingerprint receiver in
            // setupReceivers listens for.
            loadingDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(getString(R.string.fingerprint_login_deregistering_device), "au.com.brirenix.mobile.actions.UpdateFingerprintRegistrationRequest")
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    /**
     * Show dialog while deregister 4DP action in progress.
     */
    private fun showPinDeregisterDialog() {
        this.activity?.let {
            // This mirrors the fingerprint dialog, using the PIN deregister action that the second
            // receiver listens for.
            loadingDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(getString(R.string.login_settings_removing_pin), "PinDeviceDeregisterRequest")
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    /**
     * Performs all the ui checks for when fragment becomes visible.
     */
    private fun checkLoginSettingsState() {
        // Is PIN login supported or in use?
        val isPinLoginSupported = userContext.getAuthType() == AuthMethod.PIN || userContext.getAuthType() == AuthMethod.FINGERPRINT

        // Reset PIN rows, change PIN disclaimer and footer state
        binding.rowLoginSettingsSetPin.isEnabled = true
        // Earlier calls may have disabled these rows, so each refresh re-enables them before the
        // branches below decide again.
        binding.rowLoginSettingsChangePin.isEnabled = true
        binding.textLoginSettingsChangePinDisclaimer.visibility = GONE
        // The footer is hidden first and shown again only if a later step sets text. Later
        // assignments to footerText override earlier ones, and the ineligible message checked last
        // wins over all.
        binding.textLoginSettingsFooter.visibility = GONE

        // Example: a user registered for 4DP with a non-blank userId, an unmatched primary PAN and
        // an auth type other than PIN or FINGERPRINT gets the unregistered layout. With a blank
        // userId the same user gets the registered layout.
        if (!userContext.isRegisteredFor4dp) {
            // Unregistered User...
            setUpPinLayoutForUnregisteredUser()
        } else {
            // isPinLoginSupported is true only for auth type PIN or FINGERPRINT.
            if (!userContext.userId.isNullOrBlank() && !userContext.isPrimaryPanMatched && !isPinLoginSupported) {
                // Unregistered for 4dp now...
                setUpPinLayoutForUnregisteredUser()
            } else {
                // Registered User...
                setUpPinLayoutForRegisteredUser()
            }
        }

        // Configure device fingerprint
        if (userContext.isPrimaryPanMatched && !userContext.isTabletRestricted) {
            // The fingerprint row shows only for a matched primary PAN on a device that is not
            // tablet restricted.
            binding.rowLoginSettingsEnableFingerprint.visibility = VISIBLE
        } else {
            binding.rowLoginSettingsEnableFingerprint.visibility = GONE
        }

        // Re-reads the same preference as onResume, so the switch also stays in sync when this is
        // called after a PIN deregistration.
        val isFingerprintRegistered = "TRUE" == PreferencesHelper.getString("PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN")
        binding.rowLoginSettingsEnableFingerprint.switchAccessory?.setCheckedIgnoringListener(isFingerprintRegistered)

        var footerText: String? = null

        // The row is usable only when the device fingerprint helper reports available, the user is
        // registered for 4DP and the primary PAN matches.
        val enableFingerprintRowEnablement = FingerprintLoginHelper.getOrCreate().isAvailable() && userContext.isRegisteredFor4dp && userContext.isPrimaryPanMatched
        binding.rowLoginSettingsEnableFingerprint.isEnabled = enableFingerprintRowEnablement

        // Example: an unregistered user without a matching service type gets the update-security
        // text and the Find out how button. An unregistered user with a match gets the
        // PIN-required text instead.
        if (!userContext.isRegisteredFor4dp) {
            if (!userContext.hasMatchingServiceType()) {
                footerText = getString(R.string.settings_update_security_information)
                btnFindOutHow?.visibility = VISIBLE
            } else
                footerText = getString(R.string.settings_fingerprint_pin_required)

        } else if (!FingerprintLoginHelper.getOrCreate().isAvailable()) {
            footerText = getString(R.string.settings_device_fingerprint_not_enabled)
        }
        // Any non-empty value of the PIN-locked preference counts as locked. Then the stored
        // fingerprint token is cleared, the row is disabled and this message replaces any earlier
        // footer text.
        if (binding.rowLoginSettingsEnableFingerprint.visibility == VISIBLE && userContext.isRegisteredFor4dp) {
            // If PIN is locked then don't allow fingerprint login and inform the user.
            if (PreferencesHelper.getString("PROPERTY_IS_PIN_LOCKED")?.isNotEmpty() == true) {
                FingerprintLoginHelper.getOrCreate().clearToken()
                binding.rowLoginSettingsEnableFingerprint.isEnabled = false
                footerText = getString(R.string.settings_fingerprint_login_disabled)
            }
        }
        // The footer is set when no fingerprints are enrolled or the device is unsupported.
        // Example: enrolled with an unsupported device sets it, while enrolled with a supported
        // device skips it.
        if (!(FingerprintLoginHelper.getOrCreate().hasEnrolledFingerprints && !FingerprintLoginHelper.getOrCreate().isUnsupportedDevice)) {
            footerText = getString(R.string.settings_fingerprint_ineligible)
        }

        // When footerText stays null, any text and visibility set by updatePinSmsStatusDisclaimer
        // remain. A non-null footerText overwrites that text.
        if (footerText != null) {
            binding.textLoginSettingsFooter.text = footerText
            binding.textLoginSettingsFooter.visibility = VISIBLE
        }

        // Change PIN disclaimer
        if (userContext.getAuthType() == AuthMethod.FINGERPRINT && userContext.isUserActive) {
            // This runs after the layout methods, so it overrides their enablement for
            // fingerprint-authenticated active users.
            binding.textLoginSettingsChangePinDisclaimer.visibility = VISIBLE
            binding.rowLoginSettingsSetPin.isEnabled = false
            binding.rowLoginSettingsChangePin.isEnabled = false
        }
    }

    /**
     * Perform all the layout actions for unregistered user.
     */
    private fun setUpPinLayoutForUnregisteredUser() {
        // Passing false shows only the Set PIN row.
        setPinLayoutState(false)
        // An incomplete PIN setup blocks setting a PIN and may explain why in the footer.
        if (!userContext.isPinSetupComplete) {
            binding.rowLoginSettingsSetPin.isEnabled = false
            updatePinSmsStatusDisclaimer()
        }
    }

    /**
     * Perform all the layout actions for registered user.
     */
    private fun setUpPinLayoutForRegisteredUser() {
        // Passing true shows the Change and Remove rows and hides Set PIN.
        setPinLayoutState(true)
        if (!userContext.isPinSetupComplete) {
            // An incomplete PIN setup blocks Change PIN, but Remove PIN stays enabled.
            binding.rowLoginSettingsChangePin.isEnabled = false
            updatePinSmsStatusDisclaimer()
        }
    }

    /**
     * Sets up the pin layout state.
     * Based on the state view pin layout rows visibility are enforced.
     */
    private fun setPinLayoutState(registered: Boolean) {
        // Example: registered true hides Set PIN and shows Change and Remove PIN. Registered false
        // shows only Set PIN.
        binding.rowLoginSettingsSetPin.visibility = if (registered) GONE else VISIBLE
        binding.rowLoginSettingsChangePin.visibility = if (registered) VISIBLE else GONE
        binding.rowLoginSettingsRemovePin.visibility = if (registered) VISIBLE else GONE
    }

    /**
     * Update the PIN setup status message to be shown to user.
     */
    private fun updatePinSmsStatusDisclaimer() {
        // When the service is refreshing, the frozen message wins even if the service type also
        // does not match.
        if (userContext.isServiceRefreshing || !userContext.hasMatchingServiceType()) {
            binding.textLoginSettingsFooter.visibility = VISIBLE

            if (userContext.isServiceRefreshing) {
                binding.textLoginSettingsFooter.text = getString(R.string.settings_sms_frozen)
            } else {
                binding.textLoginSettingsFooter.text = getString(R.string.settings_sms_not_setup)
            }
        }
    }

    /**
     * Start an activity to setup PIN for the user account.
     */
    private fun setPin() {
        this.activity?.let {
            // Marks the PIN splash as opened from this screen rather than from login, before the
            // activity starts.
            userContext.setPinSplashLaunchedFromLogin(false)
            val intent = Intent(it, PinSetupInfoActivity::class.java)
            it.startActivity(intent)
        }
    }

    /**
     * Start an activity to update PIN for the user account.
     */
    private fun changePin() {
        this.activity?.let {
            val intent = Intent(it, SetupPinActivity::class.java)
            // This extra tells SetupPinActivity to run as a reset of an existing 4DP PIN.
            intent.putExtra("PROPERTY_RESET_4DP_PIN", true)
            it.startActivity(intent)
        }
    }

    /**
     * Remove the existing PIN from the user account.
     */
    private fun removePin() {
        this.activity?.let { context ->
            // track action
            AnalyticsTracker.getInstance().trackPage(resources.getString(R.string.analytics_loginsettings_removepin))
            // ask for confirmation before removing the PIN
            SystemHelper(context).showDialog(getString(R.string.remove_pin_title),
                getString(R.string.remove_pin_confirm_message),
                getString(R.string.generic_message_canceltext),
                null,
                getString(R.string.generic_button_confirmtext)) { _, _ ->
                userContext.setPinSplashSeenCount(UserContext.PIN_SPLASH_SEEN_THRESHOLD)
                // This runs only after the user confirms. The splash seen count is set to its
                // threshold, then the flag is set before the request so a save during the call
                // keeps it. The result arrives through the PinDeviceDeregisterRequest receiver.
                isPinDeregisterInProgress = true
                securityHelper.deregisterPinLogin(context, null)
                showPinDeregisterDialog()
            }
        }
    }

    /**
     * Deregister fingerprint from the user account.
     */
    private fun deregisterFingerprint() {
        // The flag and the dialog come before the dispatch, so the screen is blocked as soon as
        // the switch turns off.
        isFingerprintDeregisterInProgress = true
        showFingerprintDeregisterDialog()
        context?.let {
            // The request is sent under SettingsFragment.TAG, and its outcome is read from the
            // UpdateFingerprintRegistrationRequest broadcast in
            // handleFingerprintDeregisterResponse.
            RequestDispatcher.forTag(SettingsFragment.TAG).dispatch(it, FingerprintRegistrationRequest(false))
        }
    }

    /**
     * Register fingerprint with the user account.
     */
    private fun registerFingerprint() {
        this.activity?.let {
            // Registration is not finished here. The switch state follows the stored preference
            // when this screen resumes.
            it.startActivity(Intent(it, FingerprintTermsActivity::class.java))
        }
    }

    companion object {
        // Bundle instance states
        private const val BUNDLE_PIN_DEREGISTER = "BUNDLE_PIN_DEREGISTER"
        /**
         * These keys pair each in-progress flag with its entry in the saved instance state.
         */
        private const val BUNDLE_FINGERPRINT_DEREGISTER = "BUNDLE_FINGERPRINT_DEREGISTER"
    }
}
