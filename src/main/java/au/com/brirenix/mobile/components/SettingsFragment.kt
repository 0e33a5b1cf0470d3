/*
 * Builds a settings screen that shows the signed-in user's details and lays out the PIN,
 * fingerprint, security-upgrade and PayID controls from the shared UserContext state, passing most
 * button taps to a host-supplied SettingsListener. Turning the fingerprint toggle off enqueues a
 * FingerprintRegistrationRequest(false) through RequestDispatcher, shows a progress dialog, and
 * waits for a broadcast carrying the result. The receiver then either clears the stored
 * registration flag or restores the toggle and offers a retry. The awaitingDeregistration flag and
 * the progressDialog field carry that pending state across resumes. Setup runs in
 * onActivityCreated, after onCreateView has created the binding.
 */
package au.com.brirenix.mobile.components

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import accounts.UserContext
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.auth.AuthMethod
import app.binding.SettingsBinding
import app.config.EnvironmentConfig
import app.request.FingerprintRegistrationRequest
import app.response.ResultWrapper
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.createSerializableBundle
import app.ui.ext.setClickAction
import app.util.FingerprintLoginHelper
import app.util.PreferencesHelper
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.UpgradeSecurityInformationActivity

/**
 * Every listener call uses a safe call, so until the host calls setListener, the buttons that
 * delegate to it do nothing when tapped.
 */
class SettingsFragment() : Fragment() {
    /**
     * This is assigned in onCreateView, so touching it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SettingsBinding

    private var listener: SettingsListener? = null
    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()
    private val userContext: UserContext = UserContext.getInstance()
    /**
     * This is set to true when deregistration starts and back to false when the result broadcast
     * arrives. onResume reads it to bring the progress dialog back while the request is still
     * outstanding.
     */
    private var awaitingDeregistration = false
    /**
     * Keeps the last deregistration dialog so that onResume can show it again and onDestroy can
     * dismiss it.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    private fun buildUserInfoText(): String {
        val customerProfile = userContext.userSummary
        val appVersion = EnvironmentConfig.getInstance().appVersion ?: ""
        val buildNumber = EnvironmentConfig.getInstance().buildNumber
        // String.replace swaps every occurrence of a placeholder, and a placeholder that is
        // missing from the template is simply skipped.
        var userInfo = getString(R.string.settings_user_info)
        // Null profile fields become empty strings. A null appVersion with buildNumber 5 gives " (5)" for
        // [VERSION].
        userInfo = userInfo.replace("[FIRST]", customerProfile.firstName ?: "")
        userInfo = userInfo.replace("[LAST]", customerProfile.surname ?: "")
        userInfo = userInfo.replace("[CUSTOMERNAME]", customerProfile.customerName ?: "")
        userInfo = userInfo.replace("[PAN]", userContext.userId ?: "")
        // For example, appVersion "1.2" with buildNumber 34 gives "1.2 (34)".
        userInfo = userInfo.replace("[VERSION]", "$appVersion ($buildNumber)")
        return userInfo
    }

    /**
     * The flag and the dialog are set up before the request is enqueued. The request is only sent
     * when the fragment still has a context.
     */
    private fun deregisterFingerprint() {
        awaitingDeregistration = true
        showDeregisteringDialog()

        context?.let {
            RequestDispatcher.getInstance(TAG).enqueue(
                it,
                FingerprintRegistrationRequest(false)
            )
        }
    }

    private fun registerFingerprintReceiver() {
        activity?.let {
            // The receiver is bound to the view lifecycle, so this has to run after onCreateView.
            // It listens for the same action string that the deregistering dialog is built with.
            LifecycleAwareBroadcastReceiver(
                viewLifecycleOwner.lifecycle,
                it,
                "au.com.brirenix.mobile.actions.UpdateFingerprintRegistrationRequest"
            ) { _, intent ->
                awaitingDeregistration = false
                // The extra key is the action string itself. A missing intent, extra or result
                // falls through to the failure branch, because responseSuccess defaults to false.
                val response =
                    intent?.getParcelableExtra<ApiResponse<ResultWrapper>>("au.com.brirenix.mobile.actions.UpdateFingerprintRegistrationRequest")
                val responseSuccess = response?.result?.isSuccess ?: false

                // If the request was successful, handle the response wrapper
                if (responseSuccess) {
                    // When the outer result succeeds but data is null, nothing happens here and
                    // the toggle stays off.
                    response?.data
                        ?.let { responseWrapper ->
                            handleResponse(responseWrapper)
                        }
                } else {
                    // The toggle is restored without firing its change listener, so
                    // deregisterFingerprint is not triggered again.
                    binding.fingerprintLoginToggle.setCheckedIgnoringListener(true)
                }
            }
        }
    }

    /**
     * Sets up the password and PIN sections depending on
     * if they're registered or not
     */
    private fun setUpSecurityButtons() {
        // Check security state
        val needsToBeUpdated = needsSecurityUpgrade()

        if (needsToBeUpdated) {
            binding.disclaimer4dpText.visibility = View.GONE
            binding.fingerprintDisclaimer.visibility = View.GONE
            binding.updateSecurityInformationText.visibility = View.VISIBLE
            binding.findOutHowButton.visibility = View.VISIBLE
            // This click handler is only attached when an upgrade is needed at setup time.
            binding.findOutHowButton.setClickAction {
                analytics.trackInteractionOnly(getString(R.string.analytics_update_my_security_from_settings))
                // Passes a serializable bundle with the key "Duplo" set to true, then calls
                // finish() on whatever navigateToSecurityUpdateActivity returns.
                val onboardingBundle = createSerializableBundle("Duplo", true)
                context?.let {
                    BaseNavigator.navigateToSecurityUpdateActivity(
                        it,
                        onboardingBundle
                    ).finish()
                }
            }
        }
        // needsSecurityUpgrade is checked again at tap time, so the choice reflects the state when
        // the button is tapped, not when the screen was set up.
        binding.contactInfoButton.setOnClickListener(DebouncedClickListener {
            if (needsSecurityUpgrade()) {
                startActivity(Intent(context, UpgradeSecurityInformationActivity::class.java))
            } else {
                listener?.onUpgradeSecurityClicked()
            }
        })
    }

    /**
     * Enable setting buttons as well as disabling fingerprint login based on user's security state
     */
    private fun checkLoginSettingsState() {
        val primaryPanUnregistered = userContext.userId.isNullOrBlank()
        val primaryPanChecked = userContext.isPrimaryPanMatched
        // This uses a reference comparison, which works for enum constants because each constant
        // is a single instance.
        val loginTypeInvalid =
            userContext.authType !== AuthMethod.PIN && userContext.authType !== AuthMethod.FINGERPRINT

        // Show the PIN layout for registered or unregistered users
        val have4dp = userContext.isRegisteredFor4dp
        // With 4dp registered, the registered layout is shown if the userId is blank, if the
        // primary PAN matched, or if authType is PIN or FINGERPRINT. For example, a matched PAN
        // shows the registered layout whatever authType is.
        if (!have4dp) {
            setUpPinLayoutForUnregisteredUser()
        } else if (primaryPanUnregistered || primaryPanChecked || !loginTypeInvalid) {
            setUpPinLayoutForRegisteredUser()
        } else {
            setUpPinLayoutForUnregisteredUser()
        }

        // This alone decides whether the whole fingerprint section is visible.
        val fingerprintValid = primaryPanChecked && !userContext.isTabletRestricted
        binding.fingerprintLayout.visibility = if (fingerprintValid) View.VISIBLE else View.GONE
        var fingerprintDisclaimer: String? = null

        // Get registered fingerprint input state
        val registeredForFingerprint = PreferencesHelper.getString("PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN") == "TRUE"
        // The toggle is set without its listener, so syncing it to the stored flag never enables
        // or deregisters anything.
        binding.fingerprintLoginToggle.setCheckedIgnoringListener(registeredForFingerprint)

        // Check if fingerprint is available - must have fingerprint available, be PIN set up and primary PAN checked
        val canDetectFingerPrint =
            FingerprintLoginHelper.getInstance().isAvailable() && have4dp && primaryPanChecked
        binding.fingerprintLoginText.isEnabled = canDetectFingerPrint
        binding.fingerprintLoginToggle.isEnabled = canDetectFingerPrint

        // Later assignments override earlier ones. The PIN-lock message replaces the missing-PIN
        // or unavailable message, and the ineligible message replaces all of them. For example, no
        // 4dp plus no enrolled fingerprints ends up showing the ineligible message.
        if (!have4dp) {
            fingerprintDisclaimer = getString(R.string.settings_fingerprint_pin_required)
        } else if (!FingerprintLoginHelper.getInstance().isAvailable()) {
            fingerprintDisclaimer = getString(R.string.settings_device_fingerprint_not_enabled)
        }

        // Any non-empty stored PIN-lock value clears the fingerprint token and switches the toggle
        // off and disables it.
        if (fingerprintValid && have4dp && !PreferencesHelper.getString(
                "PROPERTY_IS_PIN_LOCKED"
            ).isNullOrEmpty()
        ) {
            FingerprintLoginHelper.getInstance().clearToken()
            binding.fingerprintLoginToggle.setCheckedIgnoringListener(false)
            binding.fingerprintLoginText.isEnabled = false
            binding.fingerprintLoginToggle.isEnabled = false
            fingerprintDisclaimer =
                getString(R.string.settings_fingerprint_login_disabled)
        }

        // Check if fingerprints are enrolled and the device is supported
        if (!FingerprintLoginHelper.getInstance()
                .hasEnrolledFingerprints || FingerprintLoginHelper.getInstance().isUnsupportedDevice
        ) {
            fingerprintDisclaimer =
                getString(R.string.settings_fingerprint_ineligible)
        }

        // This method only ever makes the disclaimer visible. setUpSecurityButtons, which runs
        // later in onActivityCreated, hides it when an upgrade is needed.
        if (fingerprintDisclaimer != null) {
            binding.fingerprintDisclaimer.setText(fingerprintDisclaimer)
            binding.fingerprintDisclaimer.visibility = View.VISIBLE
        }

        // When an active user logs in with fingerprint, both PIN buttons are disabled and the
        // change-PIN disclaimer is shown instead.
        if (userContext.authType === AuthMethod.FINGERPRINT && userContext.isUserActive) {
            binding.changePinDisclaimer.visibility = View.VISIBLE
            binding.setPinLoginButton.isEnabled = false
            binding.changeForgotPinLoginButton.isEnabled = false
        }
    }

    /**
     * Sets up user information group and listener for about button click
     */
    private fun setUpUserInfo() {
        binding.aboutAppButton.setOnClickListener(DebouncedClickListener {
            listener?.onDeregisterClicked()
        })

        binding.userInfoText.text = buildUserInfoText()
    }

    /**
     * Set up the main button action listeners
     */
    private fun setUpListeners() {
        // This fires only for changes that don't go through setCheckedIgnoringListener. Checking
        // hands fingerprint setup to the host, and unchecking starts deregistration.
        binding.fingerprintLoginToggle.setOnCheckedChangeListener { _, isChecked ->
            // If checked - set up fingerprint login
            if (isChecked) {
                listener?.onFingerprintEnabled()
            } else {
                deregisterFingerprint()
            }
        }

        binding.setPinLoginButton.setOnClickListener(DebouncedClickListener {
            listener?.onPinChangeClicked()
        })

        binding.changeForgotPinLoginButton.setOnClickListener(DebouncedClickListener {
            listener?.onPasswordChangeClicked()
        })

        binding.removePinLoginButton.setOnClickListener(DebouncedClickListener {
            listener?.onSmsSettingsClicked()
        })

        // The login-state checks run only when the primary PAN matched. Otherwise the whole PIN
        // group is hidden and the fingerprint toggle keeps the state the layout gives it.
        if (userContext.isPrimaryPanMatched) {
            binding.pinGroupLayout.visibility = View.VISIBLE
            checkLoginSettingsState()
        } else {
            binding.pinGroupLayout.visibility = View.GONE
        }
    }

    /**
     * Only visibility depends on the tablet restriction, and the click handler is attached in both
     * cases.
     */
    private fun setUpPayIdSection() {
        if (userContext.isTabletRestricted){
            binding.paymentsGroupLayout.visibility = View.GONE
        } else {
            binding.paymentsGroupLayout.visibility = View.VISIBLE
        }
        binding.payIdButton.setOnClickListener(DebouncedClickListener {
            analytics.trackInteractionOnly(getString(R.string.payid_settings_selected))
            listener?.onPayIdClicked()
        })
    }

    /**
     * Nothing is shown or stored when the fragment has no activity.
     */
    private fun showDeregisteringDialog() {
        activity?.let {
            val dialog = ReceiverProgressDialogBuilder(it)
            dialog.addAction(
                getString(R.string.fingerprint_login_deregistering_device),
                "au.com.brirenix.mobile.actions.UpdateFingerprintRegistrationRequest"
            )
            dialog.setCancelableFlag(false)
            dialog.create()
            dialog.show()

            // Replaces any earlier dialog reference, so onDestroy dismisses only the most recent
            // one.
            progressDialog = dialog
        }
    }

    /**
     * This checks the inner result carried in the response data, separately from the outer success
     * already checked by the receiver.
     */
    private fun handleResponse(responseWrapper: ResultWrapper) {
        if (responseWrapper.result?.isSuccess == true) {
            PreferencesHelper.remove("PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN")
            binding.fingerprintLoginToggle.setCheckedIgnoringListener(false)

            analytics.trackFeatureDeactivated(getString(R.string.analytics_fingerprint_feature_toggle))

        } else {
            // On failure the toggle goes back on. A blank title or message falls back to generic
            // strings, and Retry calls deregisterFingerprint again, while Cancel has no handler.
            binding.fingerprintLoginToggle.setCheckedIgnoringListener(true)
            var title = responseWrapper.result?.title
            var message = responseWrapper.result?.message
            if (title.isNullOrBlank()) {
                title = getString(R.string.generic_message_oops)
            }
            if (message.isNullOrBlank()) {
                message = getString(R.string.generic_message_unsuccessfulhttpstatuscode)
            }

            SystemHelper(context).showDialog(
                title,
                message,
                getString(R.string.generic_message_canceltext),
                null,
                getString(R.string.generic_message_retry)
            ) { _, _ ->
                deregisterFingerprint()
            }
        }
    }

    /**
     * Registered shows the change and remove buttons and hides set. Unregistered does the
     * opposite.
     */
    private fun setPinLayoutState(isRegisteredForPin: Boolean) {
        binding.setPinLoginButton.visibility = if (isRegisteredForPin) View.GONE else View.VISIBLE
        binding.changeForgotPinLoginButton.visibility =
            if (isRegisteredForPin) View.VISIBLE else View.GONE
        binding.removePinLoginButton.visibility =
            if (isRegisteredForPin) View.VISIBLE else View.GONE
    }

    /**
     * Sets up pin layout if user is registered.
     */
    private fun setUpPinLayoutForRegisteredUser() {
        setPinLayoutState(true)
        // Only the button that is visible in this layout is disabled, and the SMS disclaimer
        // explains why.
        if (!userContext.isPinSetupComplete) {
            binding.changeForgotPinLoginButton.isEnabled = false
            updatePinSmsStatusDisclaimer()
        }
    }

    /**
     * Sets up pin layout if user has not registered.
     */
    private fun setUpPinLayoutForUnregisteredUser() {
        setPinLayoutState(false)
        if (!userContext.isPinSetupComplete) {
            binding.setPinLoginButton.isEnabled = false
            updatePinSmsStatusDisclaimer()
        }
    }

    private fun updatePinSmsStatusDisclaimer() {
        val frozen = userContext.isServiceRefreshing
        val registered = userContext.hasMatchingServiceType()

        // When both conditions hold, the frozen message wins. When neither holds, the disclaimer
        // is left as it was.
        if (frozen || !registered) {
            binding.disclaimer4dpText.visibility = View.VISIBLE
            if (frozen) {
                binding.disclaimer4dpText.text = getString(R.string.settings_sms_frozen)
            } else {
                binding.disclaimer4dpText.text = getString(R.string.settings_sms_not_setup)
            }
        }
    }

    private fun needsSecurityUpgrade(): Boolean {
        return !userContext.userSummary.needsTwoFaVerification()
    }

    /**
     * The receiver is registered before anything else so that a result cannot arrive unheard.
     * setUpSecurityButtons runs after setUpListeners so that its hiding of disclaimers takes
     * precedence.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerFingerprintReceiver()
        setUpListeners()
        setUpSecurityButtons()
        setUpPayIdSection()
        setUpUserInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog so it does not outlive the fragment. The receiver is cleaned up
        // with the view lifecycle instead.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()

        // Resyncs the toggle from the stored flag on every resume, without firing the change
        // listener.
        binding.fingerprintLoginToggle.setCheckedIgnoringListener("TRUE" == PreferencesHelper.getString("PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN"))

        // Reuses the existing dialog by calling create() and show() again, and builds a new one
        // only when none was kept.
        if (awaitingDeregistration) {
            progressDialog?.also {
                it.create()?.show()
            } ?: showDeregisteringDialog()
        }
    }

    /**
     * Calling setUpListeners again replaces the click listeners and recomputes the PIN and
     * fingerprint state from current UserContext values.
     */
    fun refreshListeners() {
        setUpListeners()
    }

    fun setListener(listener: SettingsListener) {
        this.listener = listener
    }

    companion object {
        const val TAG = "SettingsFragment"
    }

    /**
     * The host implements this. Each method is called from a debounced button or from the
     * fingerprint toggle, except onUpgradeSecurityClicked, which fires only when no security
     * upgrade is needed.
     */
    interface SettingsListener {
        fun onPinChangeClicked()
        fun onSmsSettingsClicked()
        fun onDeregisterClicked()
        fun onPayIdClicked()
        fun onPasswordChangeClicked()
        fun onFingerprintEnabled()
        fun onUpgradeSecurityClicked()
    }
}
