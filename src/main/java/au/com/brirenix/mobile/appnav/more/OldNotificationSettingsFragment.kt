/*
 * Shows and edits a user's push alert settings: a global on/off switch plus a list of per-alert
 * switches, with each change sent as a request through RequestDispatcher and answered by a
 * broadcast. Two broadcast actions drive the flow, one carrying the fetched config list and one
 * carrying the result of an update, and each request shows a progress dialog bound to its action.
 * Toggles are applied to the model before the reply and remembered in pendingConfig or
 * globalStateChanging, so a failed or cancelled update can flip them back. The in-progress flags
 * survive recreation through the saved state bundle, and onResume re-shows the matching dialog.
 * Turning alerts on first checks the device channel, Play services and a per-user terms prompt.
 */
package au.com.brirenix.mobile.appnav.more

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CompoundButton
import app.adapters.PushNotificationsConfigListAdapter
import app.adapters.ItemClickListener
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ViewDismissHandler
import app.binding.NotificationsSettingsBinding
import app.platform.NotificationHelper
import app.request.PushNotificationConfigRequest
import app.request.PushNotificationSettingsRequest
import app.response.PushNotificationsConfigListResponse
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding
import app.ui.ext.navigateToIfCurrent
import app.util.GooglePlayApiHelper
import app.util.PreferencesHelper
import app.util.SystemHelper
import accounts.UserContext
import analytics.AnalyticsTracker
import html.StringUtils
import androidx.navigation.Navigation
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.PushNotificationsConfig
import com.google.android.gms.common.ConnectionResult

@Suppress("MagicNumber", "TooManyFunctions", "LargeClass")
class OldNotificationSettingsFragment : AppNavFragment() {
    private lateinit var binding: NotificationsSettingsBinding
    /**
     * The per-alert config whose isEnabled was flipped ahead of the server reply; it is cleared on
     * success and flipped back by clearPendingConfig on failure or cancel.
     */
    private var pendingConfig: PushNotificationsConfig? = null
    /**
     * Latest config list, which also holds the global allow flag; onResume replaces it from the
     * session cache.
     */
    private var configs: PushNotificationsConfigListResponse? = null
    /**
     * Set when a list fetch is sent and cleared by the list receiver; saved across recreation so
     * onResume can re-show its dialog.
     */
    private var listInProgress: Boolean = false
    /**
     * Set when an update is sent and cleared by the update receiver; saved across recreation like
     * listInProgress.
     */
    private var updateInProgress: Boolean = false
    private var adapter: PushNotificationsConfigListAdapter? = null
    /**
     * True while a global on/off request is outstanding, which tells clearPendingConfig to revert
     * isAllowNotification instead of a single config.
     */
    private var globalStateChanging: Boolean = false
    private val analytics = AnalyticsTracker.getInstance()
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Undoes the optimistic change of the last request. For example, a config switched on has
     * isEnabled true, and after a failed update it is set back to false. A pending config takes
     * priority over the global flag, and with neither set only the markers are cleared.
     */
    private fun clearPendingConfig() {
        val pending = pendingConfig

        if (pending != null) {
            // If it's a pending config, revert it's state
            pending.isEnabled = !pending.isEnabled
        } else if (globalStateChanging) {
            // If it's a global state change, revert it's state
            configs?.let { it.isAllowNotification = !it.isAllowNotification }
        }

        // Clear pending data
        pendingConfig = null
        globalStateChanging = false
    }

    /**
     * Registers two receivers tied to the view lifecycle, so they are created in onCreateView for
     * each new view.
     */
    private fun registerBroadcastReceivers() {
        context?.let {
            // List replies: a failed reply only clears listInProgress and leaves configs and the
            // list as they were.
            LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, it, "au.com.brirenix.pushnotificationsarethefuture") { context, intent ->
                listInProgress = false

                // parse response
                val response = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.pushnotificationsarethefuture")

                // if success
                if (response?.status?.isSuccess == true) {
                    // The cast assumes that the list action's payload is this response type.
                    configs = response.payload as PushNotificationsConfigListResponse
                    refreshList()
                }
            }

            // Update replies: on success the pending markers are dropped, and the list is fetched
            // again only when there are no configs or the config list is empty. On failure the
            // optimistic change is reverted. Either way the list is redrawn so the switches match
            // the model.
            LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, it, "au.com.brirenix.mobile.idemandapush") { context, intent ->
                updateInProgress = false

                val response = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.idemandapush")
                // if fail, clear the pending state
                if (response?.status?.isSuccess == true) {
                    pendingConfig = null
                    globalStateChanging = false
                    if (configs != null) {
                        if (configs!!.easyAlertConfigs.isEmpty()) {
                            // no configs, get configs
                            fetchNotifications()
                        }
                    } else {
                        // no configs, get configs
                        fetchNotifications()
                    }
                } else {
                    clearPendingConfig()
                }

                // refresh the list
                refreshList()
            }
        }
    }

    /**
     * Sends one config change together with the current global switch state and shows a progress
     * dialog bound to the update action. Without a context nothing is sent, even though the caller
     * has already flipped the config.
     */
    private fun updateConfig(config: PushNotificationsConfig) {
        val context = context
        if (context != null) {
            // flag in progress
            updateInProgress = true

            val message = getString(R.string.configure_notification_accountconfig_update)
            showProgressDialog(message, "au.com.brirenix.mobile.idemandapush")

            view?.let {
                RequestDispatcher.forTag("NotificationsSettingsFragment").send(context, PushNotificationSettingsRequest(binding.toggleEnable.isChecked, config))
            }
        }
    }

    /**
     * Flips isAllowNotification ahead of the reply and sets globalStateChanging so that a failure
     * or cancel reverts it. The request carries no config, only the new global state.
     */
    private fun setGlobalState(isOn: Boolean) {
        val context = context
        if (context != null) {
            // flag in progress and flag globalChanging
            updateInProgress = true
            globalStateChanging = true
            configs?.isAllowNotification = isOn

            val message = getString(R.string.configure_notification_accountconfig_update)
            showProgressDialog(message, "au.com.brirenix.mobile.idemandapush")

            RequestDispatcher.forTag("NotificationsSettingsFragment").send(context, PushNotificationSettingsRequest(isOn, null))
        }
    }

    /**
     * Alerts count as on only when the device channel is enabled and the server allows them. For
     * example, a server flag of true with the channel blocked gives false.
     */
    private fun areAlertsEnabled(): Boolean {
        return areNotificationsEnabledOnDevice(getString(R.string.notification_channel_easyalerts_id)) && (configs?.isAllowNotification == true)
    }

    /**
     * Rebuilds the adapter contents from configs, then syncs the switches and labels through
     * updateViews and reveals the container.
     */
    private fun refreshList() {
        adapter?.clear()

        configs?.easyAlertConfigs?.forEach { item ->
            adapter?.add(item)
        }

        // if the user has enabled easy alerts but never been presented with the terms dialog
        // we must suppress it from being shown in future
        if (areAlertsEnabled() && shouldShowTerms()) {
            // Storing "false" makes shouldShowTerms return false from now on for this user.
            PreferencesHelper.putString(termsPreferenceKey(), false.toString())
        }

        adapter?.notifyDataSetChanged()

        updateViews()

        binding.container.visibility = View.VISIBLE
    }

    /**
     * Wires row taps to navigation, row switches to onConfigToggled and the global switch to
     * onGlobalToggled.
     */
    private fun setupAdapter() {
        val context = binding.root.context

        adapter = PushNotificationsConfigListAdapter(context, mutableListOf()).apply {
            clickListener = ItemClickListener { pos, item ->
                onConfigClicked(pos, item)
            }
        }

        binding.notificationList.adapter = adapter

        adapter?.checkedChangeListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
            onConfigToggled(button, isChecked)
        }

        binding.toggleEnable.setOnCheckedChangeListener { button, isOn ->
            onGlobalToggled(button, isOn)
        }
    }

    /**
     * Opens the details screen for the tapped config, passing the notifications destination id to
     * navigateToIfCurrent along with the action.
     */
    private fun onConfigClicked(pos: Int, config: PushNotificationsConfig) {
        val action = NotificationDirections.toActionNotificationsToSettingsDetails()
        action.setPushNotificationsConfig(config)

        val navController = Navigation.findNavController(binding.root)
        navController.navigateToIfCurrent(
            R.id.notificationsFragment,
            action
        )
    }

    private fun onConfigToggled(button: CompoundButton, isOn: Boolean) {
        // The row switch carries its config in the view tag.
        val config = button.tag as PushNotificationsConfig

        // A switch whose state already matches isEnabled is ignored, so no request or analytics
        // event goes out for it. Otherwise the config is flipped first and recorded as pending
        // before the update is sent.
        if (config != null && config.isEnabled != isOn) {
            pendingConfig = config
            config.isEnabled = isOn

            updateConfig(config)

            // The analytics tag is the string resource prefix followed by the config name.
            val analyticsTag = getString(R.string.sitecat_easyalert_prefix) + config.name
            if (isOn) {
                analytics.trackFeatureActivated(analyticsTag)
                analytics.trackTaskCommenced(analyticsTag)
            } else {
                analytics.trackFeatureDeactivated(analyticsTag)
            }
        }
    }

    /**
     * Switching on passes three checks in order: the device channel is enabled, Play services are
     * available, then the terms prompt. The first check that fails leaves the switch off.
     * Switching off sends the request straight away with no checks.
     */
    private fun onGlobalToggled(button: CompoundButton, isChecked: Boolean) {
        // The flag being switched on?
        if (isChecked) {
            // Track being switched ON
            val analyticsTag = getString(R.string.sitecat_custom_easy_alerts)
            analytics.trackFeatureActivated(analyticsTag)
            analytics.trackTaskCommenced(analyticsTag)

            // The Play services status is read before the channel check, although only the second
            // branch uses it.
            val playServicesStatus = GooglePlayApiHelper
                .getInstance(context).getPlayServicesStatus()

            // check notifications permissions
            if (!areNotificationsEnabledOnDevice(getString(R.string.notification_channel_easyalerts_id))) {
                binding.toggleEnable.setCheckedIgnoringListener(false)

                // Intent for the system settings of the alert channel, started only if the user
                // picks the dialog's positive button.
                val notificationPermissionToggled = NotificationHelper.getOrCreate(binding.root.context)
                    .channelSettingsIntent(getString(R.string.notification_channel_easyalerts_id))

                val systemHelper = SystemHelper(activity)
                systemHelper.showDialog(
                    title = getString(R.string.push_notifications_disabled_title_old),
                    message = getString(R.string.push_notifications_disabled_message_easy_alerts_old),
                    negativeText = getString(R.string.generic_message_canceltext),
                    negativeListener = null,
                    positiveText = getString(R.string.push_notifications_disabled_open_settings_old),
                    positiveListener = { dialog, which ->
                        openSettingsFromDialog(
                            notificationPermissionToggled,
                            dialog,
                            which
                        )
                    }
                )
            }
            // Google Play services unavailable
            else if (playServicesStatus != ConnectionResult.SUCCESS) {
                activity?.let {
                    GooglePlayApiHelper
                        .getInstance(context)
                        .showErrorDialog(it, playServicesStatus)
                }

                // The switch goes back off after the Play services error dialog is shown.
                binding.toggleEnable.setCheckedIgnoringListener(false)
            } else {
                // Has the user not allowed notifications prior?
                if (!areAlertsEnabled() && shouldShowTerms()) {
                    showTermsDialog()
                } else {
                    setGlobalState(true)
                }
            }
        } else {
            val analyticsTag = getString(R.string.sitecat_custom_easy_alerts)

            // Track being switched OFF
            analytics.trackFeatureDeactivated(analyticsTag)

            setGlobalState(false)
        }
    }

    /**
     * Shows a dialog with no title that can't be closed by touching outside it. Accept, decline
     * and cancel (such as the back key) each store a choice under the per-user key.
     */
    private fun showTermsDialog() {
        context?.let {
            // Create the custom dialog...
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(R.layout.easy_alert_terms_conditions_old)

            // Set the accept button handler
            dialog.findViewById<Button>(R.id.positiveButtonAction)?.setOnClickListener { view ->
                onTermsAccepted(dialog, view)
            }

            // Set the decline button handler
            dialog.findViewById<Button>(R.id.negativeButtonAction)?.setOnClickListener { view ->
                onTermsDeclined(dialog, view)
            }

            // Set the cancel handler
            dialog.setOnCancelListener { dialogInterface ->
                onTermsCancelled(dialogInterface)
            }

            // Show the dialog...
            dialog.show()
        }
    }

    /**
     * Accepting stores "false", so the prompt won't show again, and then turns alerts on.
     */
    private fun onTermsAccepted(dialog: Dialog, view: View) {
        PreferencesHelper.putString(termsPreferenceKey(), false.toString())

        setGlobalState(true)

        dialog.dismiss()
    }

    /**
     * Declining stores "true", so the prompt appears again on the next switch-on, and puts the
     * switch back off; no request is sent.
     */
    private fun onTermsDeclined(dialog: Dialog, view: View) {
        PreferencesHelper.putString(termsPreferenceKey(), true.toString())

        binding.toggleEnable.setCheckedIgnoringListener(false)

        dialog.dismiss()
    }

    private fun onTermsCancelled(dialog: DialogInterface) {
        // Same code as the decline logic above
        PreferencesHelper.putString(termsPreferenceKey(), true.toString())

        // No dismiss is called here, unlike the decline path, because a cancelled dialog is
        // already closing.
        binding.toggleEnable.setCheckedIgnoringListener(false)
    }

    /**
     * Only one progress dialog is tracked at a time: the previous one is dismissed before a new
     * one bound to requestAction is built.
     */
    private fun showProgressDialog(message: String, requestAction: String) {
        // make sure the last dialog isn't showing
        progressDialog?.dismiss()

        // show a new one and track it
        activity?.let {
            progressDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(message, requestAction)
                setCancelableFlag(true)
                // Cancelling aborts the dispatcher's requests for the activity and reverts any
                // optimistic change. For the list action it also finishes the activity.
                setOnCancelListener { dialog ->
                    // if cancelled in a blocking task, abort and finish
                    RequestDispatcher.forTag("NotificationsSettingsFragment").cancel(it)
                    clearPendingConfig()
                    if (requestAction == "au.com.brirenix.pushnotificationsarethefuture") {
                        it.finish()
                    }
                }
                show()
            }
        }
    }

    /**
     * Derives the visible state from areAlertsEnabled: with alerts on, the list shows and the
     * disabled message hides, and the reverse happens with alerts off. The channel warning depends
     * only on the device setting.
     */
    private fun updateViews() {
        binding.toggleEnable.setCheckedIgnoringListener(areAlertsEnabled()) // state

        binding.txtEasyAlertsState.text = getString(if (areAlertsEnabled()) R.string.allow_notifications_on else R.string.allow_notifications_off)

        // Configure the easy alerts list
        binding.notificationList.visibility = if (areAlertsEnabled()) View.VISIBLE else View.GONE

        // Show message if globally disabled
        binding.easyAlertsNotEnabled.visibility = if (areAlertsEnabled()) View.GONE else View.VISIBLE

        // Show message if push notifications are disabled
        binding.txtPushNotificationsDisabled.visibility =
            if (areNotificationsEnabledOnDevice(getString(R.string.notification_channel_easyalerts_id))) View.GONE else View.VISIBLE
    }

    /**
     * Starts a list fetch with its progress dialog; the result arrives through the list receiver.
     */
    fun fetchNotifications() {
        context?.let {
            listInProgress = true

            val message = getString(R.string.notifications_list_getting_notifications)
            showProgressDialog(message, "au.com.brirenix.pushnotificationsarethefuture")

            RequestDispatcher.forTag("NotificationsSettingsFragment").send(it, PushNotificationConfigRequest())
        }
    }

    /**
     * Restores the in-progress flags before the receivers and adapter are set up, so onResume can
     * re-show their dialogs. pendingConfig is not restored.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        if (savedInstanceState != null) {
            listInProgress = savedInstanceState.getBoolean(BUNDLE_IS_LIST_IN_PROGRESS)
            updateInProgress = savedInstanceState.getBoolean(BUNDLE_IS_UPDATE_IN_PROGRESS)
            globalStateChanging = savedInstanceState.getBoolean(BUNDLE_IS_CHANGING_GLOBAL_STATE)
        }

        binding = NotificationsSettingsBinding.inflate(inflater, container, false)
        ViewUtils.applyPadding(binding.container, getFragmentPadding())

        registerBroadcastReceivers()

        setupAdapter()

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // clear objects
        pendingConfig = null
        configs = null
        adapter = null
        progressDialog = null
    }

    /**
     * The dialog is dropped on pause; onResume builds a fresh one if a request is still marked in
     * progress.
     */
    override fun onPause() {
        super.onPause()

        // Must be dismissed
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()

        // Track the screen appeared
        AnalyticsTracker.getInstance().trackPage(resources.getString(R.string.analytics_notifications_settings))

        // The session cache replaces configs on every resume. When it is empty and no fetch is
        // running, a new fetch starts.
        configs = UserContext.getInstance().sessionCache.pushNotifications
        if (configs != null) {
            refreshList()
        } else if (!listInProgress) {
            // if not loading, get notifications
            fetchNotifications()
        }

        // rebind any in progress dialogs
        if (progressDialog == null) {
            if (listInProgress) {
                // resume fetching notification list
                showProgressDialog(getString(R.string.notifications_list_getting_notifications), "au.com.brirenix.pushnotificationsarethefuture")
            } else if (updateInProgress) {
                // resume updating config
                showProgressDialog(getString(R.string.configure_notification_accountconfig_update), "au.com.brirenix.mobile.idemandapush")
            }
        }
        // Runs even without configs, so the switch and messages reflect the device channel right
        // away.
        updateViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(BUNDLE_IS_LIST_IN_PROGRESS, listInProgress)
        outState.putBoolean(BUNDLE_IS_UPDATE_IN_PROGRESS, updateInProgress)
        outState.putBoolean(BUNDLE_IS_CHANGING_GLOBAL_STATE, globalStateChanging)
    }

    /**
     * Reuses an existing error receiver when one is set; otherwise it wraps the activity and this
     * fragment's view.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver = serviceErrorBroadcastReceiver ?: ViewDismissHandler(
        activity,
        view
    )

    companion object {

        // Bundle keys for the three flags written in onSaveInstanceState and read in onCreateView.
        private const val BUNDLE_IS_LIST_IN_PROGRESS = "BUNDLE_IS_LIST_IN_PROGRESS"
        private const val BUNDLE_IS_UPDATE_IN_PROGRESS = "BUNDLE_IS_UPDATE_IN_PROGRESS"
        private const val BUNDLE_IS_CHANGING_GLOBAL_STATE = "BUNDLE_IS_CHANGING_GLOBAL_STATE"
    }

    /**
     * The terms choice is kept per user by appending StringUtils.sha256 of the user id to a fixed
     * prefix.
     */
    private fun termsPreferenceKey() = "SHOW_EASY_ALERT_TERMS_CONDITIONS_" + StringUtils.sha256(UserContext.getInstance().userId)

    /**
     * Only the intent is used; the dialog and the button index are ignored.
     */
    private fun openSettingsFromDialog(settingsIntent: Intent, dialog: DialogInterface, which: Int) {
        startActivity(settingsIntent)
    }

    /**
     * True for any stored value other than "false". onTermsDeclined writes "true", which keeps the
     * prompt coming back.
     */
    private fun shouldShowTerms(): Boolean = PreferencesHelper.getString(termsPreferenceKey()) != false.toString()
}
