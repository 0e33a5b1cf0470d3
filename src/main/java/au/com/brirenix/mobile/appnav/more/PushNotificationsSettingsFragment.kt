/*
 * Shows and edits the user's push-notification settings: a global allow switch, plus one tile per
 * tile index that lists the individual alert configs. Settings come from the session cache in
 * onResume or from a list request. Each toggle sends an update through RequestDispatcher, and
 * replies arrive as broadcasts that two receivers bound to the view lifecycle turn into a tile
 * rebuild. Toggles change the model before the request is sent, and pendingConfig or
 * changingGlobalState records what to flip back if the update fails or its progress dialog is
 * cancelled. The in-progress flags go into the saved state, so after recreation onResume can show
 * again the progress dialog that onPause dismissed.
 */
package au.com.brirenix.mobile.appnav.more

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SwipeSafeSwitch
import au.com.brirenix.mobile.domain.objects.PushNotificationsConfig
import accounts.SimpleNamed
import accounts.UserContext
import app.adapters.PushNotificationsConfigListAdapter
import analytics.AnalyticsTracker
import com.google.android.gms.common.ConnectionResult
import app.binding.PushNotificationsSettingsBinding
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import html.StringUtils
import app.platform.NotificationHelper
import app.request.PushNotificationConfigRequest
import app.request.PushNotificationSettingsRequest
import app.response.PushNotificationsConfigListResponse
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ViewDismissHandler
import app.ui.ReceiverProgressDialogBuilder
import app.util.GooglePlayApiHelper
import app.util.PreferencesHelper

class PushNotificationsSettingsFragment : AppNavFragment(), SimpleNamed {

    companion object {
        /**
         * Each receiver action is used three ways: as the broadcast filter, as the extra key under
         * which the reply carries its ApiResponse, and as the action name of the progress dialog.
         */
        private const val RECEIVER_LIST_NOTIFICATIONS = "au.com.brirenix.pushnotificationsarethefuture"
        private const val RECEIVER_UPDATE_NOTIFICATION = "au.com.brirenix.mobile.idemandapush"
        private const val BUNDLE_IS_LIST_IN_PROGRESS = "BUNDLE_IS_LIST_IN_PROGRESS"
        private const val BUNDLE_IS_UPDATE_IN_PROGRESS = "BUNDLE_IS_UPDATE_IN_PROGRESS"
        private const val BUNDLE_IS_CHANGING_GLOBAL_STATE = "BUNDLE_IS_CHANGING_GLOBAL_STATE"
        private const val MODAL_EXTRA_NAVIGATION = "InjectYourNavGraphWithThisIntentExtra"
        private const val MODAL_EXTRA_START_SCREEN = "SetAnOptionalStartingScreenHere"
        private const val PUSH_NOTIFICATIONS_CONFIG = "pushNotificationsConfig"
    }

    /**
     * Set when a list or update request is sent and cleared when its broadcast arrives. Both are
     * saved, so onResume can show the matching progress dialog again and avoid sending a second
     * list request.
     */
    private var listInProgress = false
    private var updateInProgress = false

    private var progressDialog: ReceiverProgressDialogBuilder? = null

    private lateinit var binding: PushNotificationsSettingsBinding

    /**
     * The config whose switch was last toggled and whose update is still awaiting a reply. Its
     * isEnabled already holds the new value.
     */
    private var pendingConfig: PushNotificationsConfig? = null
    private var pushSettings: PushNotificationsConfigListResponse? = null
    private var cachedSettings: PushNotificationsConfigListAdapter? = null
    /**
     * True while a change to the global allow flag is in flight. resetPendingConfig uses it only
     * when no pendingConfig is set.
     */
    private var changingGlobalState = false

    /**
     * Read through binding on every access, so it works only after onCreateView has inflated the
     * binding.
     */
    private val globalSwitch: SwipeSafeSwitch?
        get() = binding.contentRowAllowNotifications.accessoryView.switchAccessory

    private val analytics = AnalyticsTracker.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        savedInstanceState?.let {
            listInProgress = it.getBoolean(BUNDLE_IS_LIST_IN_PROGRESS)
            updateInProgress = it.getBoolean(BUNDLE_IS_UPDATE_IN_PROGRESS)
            changingGlobalState = it.getBoolean(BUNDLE_IS_CHANGING_GLOBAL_STATE)
        }

        binding = PushNotificationsSettingsBinding.inflate(inflater, container, false)

        binding.root.applyPadding(getFragmentPadding())

        // Registered after inflation because the callbacks rebuild views through binding. Tying
        // them to the view lifecycle stops them together with the view.
        registerReceivers()

        return binding.root
    }

    private fun registerReceivers() {
        context?.let {
            // Any reply clears the flag, but only a successful one replaces pushSettings and
            // rebuilds the tiles. On failure the previous settings stay on screen.
            LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, it, RECEIVER_LIST_NOTIFICATIONS) { _, intent ->
                listInProgress = false
                val apiResponse =
                    intent?.getParcelableExtra<ApiResponse<PushNotificationsConfigListResponse>>(RECEIVER_LIST_NOTIFICATIONS)
                if (apiResponse != null && apiResponse.response?.isSuccess == true) {
                    pushSettings = apiResponse.data
                    rebuildTiles()
                }
            }
            LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, it, RECEIVER_UPDATE_NOTIFICATION) { _, intent ->
                updateInProgress = false
                val apiResponse =
                    intent?.getParcelableExtra<ApiResponse<*>>(RECEIVER_UPDATE_NOTIFICATION)
                if (apiResponse != null && apiResponse.response?.isSuccess == true) {
                    // Success clears the pending config, so a later failure or cancel can no
                    // longer roll it back.
                    pendingConfig = null
                    // Fetch the full list when none is cached or the cached one is empty
                    if (pushSettings != null) {
                        if (pushSettings!!.easyAlertConfigs.isEmpty()) {
                            fetchNotifications()
                        }
                    } else {
                        fetchNotifications()
                    }
                } else {
                    // A failed update undoes the optimistic change made before sending.
                    resetPendingConfig()
                }
                // Runs on both outcomes, so a rolled-back toggle is redrawn in its previous state.
                rebuildTiles()
            }
        }
    }

    private fun fetchNotifications() {
        context?.let {
            listInProgress = true
            showProgress(getString(R.string.notifications_list_getting_notifications), RECEIVER_LIST_NOTIFICATIONS)
            RequestDispatcher.getInstance(trackingName).send(it, PushNotificationConfigRequest())
        }
    }

    private fun updateConfig(config: PushNotificationsConfig) {
        // The analytics key is the configured prefix followed by the config name.
        val key = getString(R.string.sitecat_easyalert_prefix) + config.name
        context?.let {
            updateInProgress = true
            showProgress(getString(R.string.configure_notification_accountconfig_update), RECEIVER_UPDATE_NOTIFICATION)
            RequestDispatcher.getInstance(trackingName).send(
                it,
                PushNotificationSettingsRequest(
                    overallAlertEnabled = binding.contentRowAllowNotifications.isEnabled,
                    notificationConfig = config
                )
            )
            // Enabling records both activation and task start; disabling records only
            // deactivation.
            if (config.isEnabled) {
                analytics.trackFeatureActivated(key)
                analytics.trackTaskCommenced(key)
            } else {
                analytics.trackFeatureDeactivated(key)
            }
        }
    }

    private fun setGlobalEnabled(checked: Boolean) {
        context?.let {
            updateInProgress = true
            changingGlobalState = true
            // The model is updated before the reply arrives. changingGlobalState lets
            // resetPendingConfig flip it back if the update fails or is cancelled.
            pushSettings?.isAllowNotification = checked
            showProgress(getString(R.string.configure_notification_accountconfig_update), RECEIVER_UPDATE_NOTIFICATION)
            // Sends only the overall flag and no per-config change. The reply comes back on the
            // same update receiver as per-config changes.
            RequestDispatcher.getInstance(trackingName).send(
                it,
                PushNotificationSettingsRequest(
                    overallAlertEnabled = checked,
                    notificationConfig = null
                )
            )
        }
    }

    private fun rebuildTiles() {
        // Clears every tile first, so repeated calls never duplicate them.
        binding.pushNotificationsSettingsLayout.removeAllViews()

        if (areEasyAlertsEnabled) {
            context?.let { context ->
                // One tile per tile index, in ascending order
                pushSettings?.easyAlertConfigs?.filterNot { it.tileIndex == null }?.groupBy { it.tileIndex }
                    ?.toSortedMap(compareBy { it })?.forEach { (tileIndex, sortedConfigs) ->
                        CampfireTile.createTile(context).apply {
                            visibility = View.VISIBLE
                            // Always non-null after the filter above. The tile is added to the
                            // layout only inside this block.
                            tileIndex?.let {
                                // Example: configs with tile indexes 2, 1, 2 give tile 1 with one
                                // row, then tile 2 with two rows in list order. Each header takes
                                // its category from the first config of its group.
                                addChildRow(createTileHeader(context, sortedConfigs.first()))
                                sortedConfigs.forEach {
                                    addChildRow(createConfigRow(context, it))
                                }
                                binding.pushNotificationsSettingsLayout.addView(this,
                                    LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                            }
                        }
                    }
            }
        }

        // Once alerts are on, the terms prompt is marked as done for this user, so it is not
        // offered again.
        if (areEasyAlertsEnabled && shouldShowTerms()) {
            PreferencesHelper.putString(termsKey(), false.toString())
        }

        refreshToggles()
    }

    /**
     * All global-state UI is derived from areEasyAlertsEnabled, so this must run after every
     * change to pushSettings.
     */
    private fun refreshToggles() {
        binding.contentRowAllowNotifications.subheading =
            if (areEasyAlertsEnabled) getString(R.string.allow_notifications_on) else
                getString(R.string.allow_notifications_off)

        // The no-accounts alert shows only when alerts are on but the config list is empty.
        binding.pushNotificationsNoAccountsAlert.visibility = if (areEasyAlertsEnabled && !hasConfigs) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.pushNotificationsEasyAlertsNotEnabled.visibility = if (areEasyAlertsEnabled) View.GONE else View.VISIBLE

        // Sets the switch without firing its listener, which would otherwise send another global
        // update.
        binding.contentRowAllowNotifications.accessoryView.switchAccessory?.setCheckedIgnoringListener(areEasyAlertsEnabled)
    }

    // Rolls back the global toggle when an update fails or is cancelled
    private fun resetPendingConfig() {
        // A per-config change takes precedence. Its isEnabled was set to the switch value before
        // sending, so inverting it restores the prior state.
        if (pendingConfig != null) {
            pendingConfig?.let { it.isEnabled = !it.isEnabled }
        } else if (changingGlobalState) {
            pushSettings?.apply { isAllowNotification = !isAllowNotification }
        }
        // Both markers are cleared in every case, so the same change is never inverted twice.
        pendingConfig = null
        changingGlobalState = false
    }

    /**
     * True only when the alerts channel is enabled on the device and the server allows
     * notifications. No settings yet counts as false.
     */
    private val areEasyAlertsEnabled: Boolean
        get() = areNotificationsEnabledOnDevice(getString(R.string.notification_channel_easyalerts_id)) &&
            (pushSettings?.isAllowNotification ?: false)

    private val hasConfigs: Boolean
        get() = pushSettings?.easyAlertConfigs?.isNotEmpty() == true


    private fun bindGlobalSwitch(view: View) {
        globalSwitch?.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                analytics.trackFeatureActivated(getString(R.string.sitecat_custom_easy_alerts))
                analytics.trackTaskCommenced(getString(R.string.sitecat_custom_easy_alerts))

                // The Play services status is read up front but only consulted when device
                // notifications are on.
                val connectionResult = GooglePlayApiHelper.getInstance(context).getPlayServicesStatus()
                // Checks run in order: device channel, then Play services, then terms. The global
                // flag is sent only when all of them pass.
                if (!areNotificationsEnabledOnDevice(getString(R.string.notification_channel_easyalerts_id))) {
                    globalSwitch?.setCheckedIgnoringListener(false) // Reset to off before showing dialog
                    // Intent for the alerts channel's system settings. It is started only if the
                    // user taps the positive button.
                    val intent = NotificationHelper.getOrCreate(view.context)
                        .channelSettingsIntent(getString(R.string.notification_channel_easyalerts_id))
                    CampfireDialogFragment(
                        title = getString(R.string.push_notifications_disabled_title),
                        contentText = getString(R.string.push_notifications_disabled_message_easy_alerts),
                        positiveText = getString(R.string.push_notifications_disabled_open_settings),
                        negativeText = getString(R.string.generic_dismiss),
                        positiveListener = { _, _ ->
                            startActivity(intent)
                        }
                    ).show(
                        parentFragmentManager,
                        trackingName
                    )
                } else if (connectionResult != ConnectionResult.SUCCESS) {
                    activity?.also { activity ->
                        GooglePlayApiHelper.getInstance(context).showErrorDialog(activity, connectionResult)
                    }
                    globalSwitch?.setCheckedIgnoringListener(false)
                } else if (!areEasyAlertsEnabled && shouldShowTerms()) {
                    showTermsDialog()
                } else {
                    setGlobalEnabled(true)
                }
            } else {
                analytics.trackFeatureDeactivated(getString(R.string.sitecat_custom_easy_alerts))
                // Turning alerts off needs no checks.
                setGlobalEnabled(false)
            }
        }
    }

    private fun showTermsDialog() {
        context?.let { context ->
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawableResource(R.color.transparent)
            // Outside taps are ignored, but Back still cancels the dialog and runs the cancel
            // listener below.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(R.layout.easy_alert_terms_conditions)

            dialog.findViewById<Button>(R.id.positiveButtonAction).setOnClickListener {
                // Storing the string false marks the terms as accepted, so shouldShowTerms returns
                // false for this user from then on.
                PreferencesHelper.putString(termsKey(), false.toString())
                setGlobalEnabled(true)
                dialog.dismiss()
            }
            dialog.findViewById<Button>(R.id.negativeButtonAction).setOnClickListener {
                // Declining stores true, which keeps the prompt for next time. It also turns the
                // switch back off without sending a request; the cancel listener does the same.
                PreferencesHelper.putString(termsKey(), true.toString())
                globalSwitch?.setCheckedIgnoringListener(false)
                dialog.dismiss()
            }
            dialog.setOnCancelListener {
                PreferencesHelper.putString(termsKey(), true.toString())
                globalSwitch?.setCheckedIgnoringListener(false)
            }

            dialog.show()
        }
    }


    private fun createConfigRow(context: Context, config: PushNotificationsConfig): CampfireTileContentRow =
        CampfireTileContentRow(context).apply {
            title = config.name
            content = config.description
            // Only global configs can be toggled in place; the others open a detail screen.
            if (config.isGlobal) {
                accessory = CampfireTileAccessoryType.SWITCH
                // The config is changed in place and recorded as pending before sending, so
                // resetPendingConfig can undo it.
                switchAccessory?.setOnCheckedChangeListener { _, checked ->
                    config.isEnabled = checked
                    pendingConfig = config
                    updateConfig(config)
                }
                // Set after the listener is attached but without firing it, so drawing the row
                // sends no request.
                switchAccessory?.setCheckedIgnoringListener(config.isEnabled)
            } else {
                accessory = CampfireTileAccessoryType.CHEVRON
                val stateText = getString(
                    if (config.isEnabled) R.string.generic_message_ontext else R.string.generic_message_offtext
                )
                chevronText = stateText
                setOnClickListener(DebouncedClickListener { openConfigDetail(config) })

                // Accessibility text joins the name and the on or off text, so the state is
                // announced along with the title.
                contentDescription = "${config.name} $stateText"
            }
        }


    private fun createTileHeader(context: Context, config: PushNotificationsConfig): CampfireTileHeaderRow =
        CampfireTileHeaderRow(context).apply {
            heading = config.category
        }

    private fun openConfigDetail(config: PushNotificationsConfig) {
        context?.let {
            // Opens the detail in a modal activity and passes the nav graph, its start destination
            // and the config itself as extras.
            val intent = Intent(it, CampfireModalActivity::class.java)
                .putExtra(MODAL_EXTRA_NAVIGATION, R.navigation.navigation_notifications)
                .putExtra(MODAL_EXTRA_START_SCREEN, R.id.pushNotificationSettingsDetailsFragment)
                .putExtra(PUSH_NOTIFICATIONS_CONFIG, config)
            it.startActivity(intent)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the three flags are saved. Settings are reloaded from the session cache in
        // onResume, and pendingConfig is not kept.
        outState.putBoolean(BUNDLE_IS_LIST_IN_PROGRESS, listInProgress)
        outState.putBoolean(BUNDLE_IS_UPDATE_IN_PROGRESS, updateInProgress)
        outState.putBoolean(BUNDLE_IS_CHANGING_GLOBAL_STATE, changingGlobalState)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.getInstance()
            .trackPage(resources.getString(R.string.analytics_notifications_settings))

        // Settings are taken from the session cache on each resume. Without them a list request is
        // sent, unless one is already running.
        pushSettings = UserContext.getInstance().sessionCache.pushNotifications
        pushSettings?.let {
            rebuildTiles()
        } ?: run {
            if (!listInProgress) {
                fetchNotifications()
            }
        }
        // onPause always drops the dialog, so it is rebuilt here whenever a request is still
        // marked in progress.
        if (progressDialog == null) {
            if (listInProgress) {
                showProgress(getString(R.string.notifications_list_getting_notifications), RECEIVER_LIST_NOTIFICATIONS)
            } else if (updateInProgress) {
                showProgress(
                    getString(R.string.configure_notification_accountconfig_update),
                    RECEIVER_UPDATE_NOTIFICATION
                )
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the fragment's references to settings, configs and the dialog once it is
        // destroyed.
        pendingConfig = null
        pushSettings = null
        cachedSettings = null
        progressDialog = null
    }

    override fun onPause() {
        super.onPause()
        // Dismissed and nulled, so onResume finds no dialog and shows a fresh one if a request is
        // still running.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The global switch listener is attached once the view exists. Later state changes go
        // through setCheckedIgnoringListener.
        bindGlobalSwitch(view)
    }

    /**
     * The key is per user, built from the SHA-256 hash of the user id.
     */
    private fun termsKey() = "SHOW_EASY_ALERT_TERMS_CONDITIONS_${StringUtils.sha256(UserContext.getInstance().userId)}"
    /**
     * Any stored value other than the string false, including no value at all, means the terms
     * still need to be shown.
     */
    private fun shouldShowTerms() = PreferencesHelper.getString(termsKey()) != "false"

    private fun showProgress(progressMessage: String, actionName: String) {
        // Only one progress dialog is kept; any earlier one is dismissed first.
        progressDialog?.dismiss()

        activity?.let { activity ->
            progressDialog = ReceiverProgressDialogBuilder(activity).apply {
                addAction(progressMessage, actionName)

                setCancelableFlag(true)
                // Cancelling aborts the dispatched requests and rolls back any optimistic toggle.
                // For the list request it also finishes the host activity.
                setOnCancelListener {
                    RequestDispatcher.getInstance(trackingName).cancel(activity)
                    resetPendingConfig()

                    if (RECEIVER_LIST_NOTIFICATIONS == actionName) {
                        activity.finish()
                    }
                }
                show()
            }
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Reuses the existing error receiver if one is set. Otherwise it creates a
        // ViewDismissHandler for this activity and the fragment's view.
        return serviceErrorBroadcastReceiver ?: ViewDismissHandler(activity, view)
    }
}
