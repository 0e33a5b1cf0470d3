/*
 * Lets the user turn one push notification type on or off for each account and set an amount per
 * account, then saves the changed accounts. onViewCreated reads a PushNotificationsConfig from the
 * arguments, fills the header, registers two broadcast receivers keyed by request name, and sends
 * the list request. The list receiver builds one row per loaded account, and each row is tagged
 * with its account object. buildUpdateRequest and hasUnsavedChanges find rows by that tag and
 * compare what is on screen with the loaded values. loadingConfig and updatePending let onResume
 * bring back waiting UI that onPause tore down.
 */
package au.com.brirenix.mobile.appnav.more

import accounts.SimpleNamed
import accounts.UserContext
import app.activity.ActivityFinisher
import androidx.navigation.Navigation
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.AmountInputConfigurer
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.PushNotificationsConfig
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.PushNotificationsAccountSettingsBinding
import app.nav.FinishActivityAction
import payments.PushAccountConfig
import app.request.EasyAlertAccountConfigListRequest
import app.request.EasyAlertAccountConfigUpdateRequest
import app.response.PushNotificationsAccountConfigListResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.AccountImageHelper
import app.util.CallbackHolder
import app.util.ModalHeader

/**
 * Argument key for the parcelable config whose name, description and code feed the header, the
 * analytics screen name and the list request.
 */
private const val PARAM_NOTIFICATION = "pushNotificationsConfig"
/**
 * Argument key for a serializable ActivityFinisher used to leave the screen.
 */
private const val PARAM_RANCH = "Ranch"

class PushNotificationsAccountSettingsFragment : BaseFragment(), SimpleNamed {

    companion object {}
    private lateinit var binding: PushNotificationsAccountSettingsBinding
    /**
     * Holds the loaded response. Its accountNotifications objects are the view tags and the
     * baseline for change detection, and buildUpdateRequest changes them in place.
     */
    private var accountConfig: PushNotificationsAccountConfigListResponse? = null
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Recomputed by each buildUpdateRequest call. The update receiver reads it to choose between
     * activated and deactivated analytics.
     */
    private var hasActiveAlerts = false
    /**
     * True from sending the list request until its broadcast arrives, whatever the outcome.
     */
    private var loadingConfig = false
    /**
     * True from tapping save until the update broadcast arrives.
     */
    private var updatePending = false
    private var analytics = AnalyticsTracker.getInstance()
    private var notificationName: String? = null
    /**
     * Holds one undo action per changed account from the last buildUpdateRequest call; each puts
     * back the values loaded from the server.
     */
    private val pendingRestores = ArrayList<() -> Unit>()


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = PushNotificationsAccountSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Nulling the field matters: onResume only recreates the dialog when progressDialog is
        // null.
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    override fun onResume() {
        super.onResume()
        // When both flags are set, only the progress dialog comes back.
        if (loadingConfig && progressDialog == null) {
            showProgressDialog(
                    getString(R.string.configure_notifications_getting_notifications),
                    "EasyAlertAccountConfigListRequest"
            )
        } else if (updatePending) {
            binding.btnSaveEasyAlertAccountConfig.setStateWaiting(getString(R.string.configure_notifications_update_notifications))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // May be null; the header, the analytics name and the request code then all receive null.
        val notification: PushNotificationsConfig? =
                arguments?.getParcelable(PARAM_NOTIFICATION)

        binding.pushNotificationAccountSettingsHeaders.apply {
            pageHeaderText = notification?.name
            pageSubheaderText = notification?.description
        }

        registerReceivers()
        setupModalClose()
        notificationName = notification?.name

        // Matches exact display names; any other name, or null, tracks an empty screen name.
        val screenName = when (notificationName) {
            "Low Balance" -> getString(R.string.analytics_easy_alert_notification_lowBalance)
            "High Balance" -> getString(R.string.analytics_easy_alert_notification_highBalance)
            "Account Deposit" -> getString(R.string.analytics_easy_alert_notification_accountDeposit)
            "PayPass Transaction" -> getString(R.string.analytics_easy_alert_notification_paypass)
            else -> ""
        }
        analytics.trackPageState(screenName)
        setupSaveButton()
        // Sent after the receivers are registered at 99, so they are in place when the request
        // goes out.
        requestAccountConfigs(notification?.code)
    }

    private fun registerReceivers() {
        // Without a context no receivers are registered; requestAccountConfigs and saveChanges
        // also do nothing then.
        if (context != null) {

            FragmentLifecycleAwareBroadcastReceiver(lifecycle, context,
                    "EasyAlertAccountConfigListRequest") { _, intent ->
                loadingConfig = false
                val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("EasyAlertAccountConfigListRequest")
                // On failure accountConfig stays null, so hasUnsavedChanges returns false and a
                // save sends a null code with an empty list.
                if (apiResponse?.status?.isSuccess == true) {
                    val response = apiResponse.data as PushNotificationsAccountConfigListResponse?
                    if (response != null) {
                        accountConfig = response

                        for (accountNotification in response.accountNotifications) {
                            context?.let { context ->
                                binding.settingsTile.visibility = View.VISIBLE
                                // The row layout is fixed: child 0 is the tile with the switch and
                                // child 1 is the amount field. The tag set at 160 is the account
                                // object, and buildUpdateRequest and hasUnsavedChanges depend on
                                // all three.
                                binding.settingsTile.addChildRow(LinearLayout(context).apply {
                                    orientation = LinearLayout.VERTICAL
                                    addView(CampfireTileRow(context).apply {
                                        title = accountNotification.name
                                        subtitle = accountNotification.accountNumber

                                        val account = UserContext.getInstance().userSummary.findAccountByKey(accountNotification.accountKey)
                                        val category = account?.accountCategory
                                        iconId = AccountImageHelper.getInstance().getDrawableForCategory(category)

                                        accessory = CampfireTileAccessoryType.SWITCH
                                        switchAccessory?.setCheckedIgnoringListener(accountNotification.enabled)
                                        switchAccessory?.contentDescription = accountNotification.name + " " + context.getString(R.string.configure_notifications_switch_content_description)
                                    })
                                    val textForInput = CampfireOutlineTextField(context).apply {
                                        hint = response.additionalParamDescription
                                        // The field starts as the Int's string form, for example
                                        // 100 gives "100". Change detection compares against this
                                        // same string, so any difference in text counts as an
                                        // edit.
                                        text = accountNotification.parameter.toString()
                                        // The field shows only when the account is enabled and the
                                        // response reports an extra parameter.
                                        visibility = if (accountNotification.enabled && response.hasAdditionalParam) View.VISIBLE else View.GONE
                                        formatType = AmountInputConfigurer.InputMode.MONEY_DOLLARS
                                        fieldInputType = InputType.TYPE_CLASS_NUMBER
                                        // Applies campfire_spacing_2x padding to the left, right
                                        // and bottom, and none on top.
                                        with(resources.getDimension(R.dimen.campfire_spacing_2x).toInt()) {
                                            setPadding(this, 0, this, this)
                                        }
                                    }

                                    (getChildAt(0) as? CampfireTileRow)?.switchAccessory?.setOnCheckedChangeListener { _, isChecked ->
                                        textForInput.visibility = if (isChecked && response.hasAdditionalParam) View.VISIBLE else View.GONE
                                    }

                                    addView(textForInput)
                                    tag = accountNotification
                                })
                            }
                        }
                    }
                }
            }

            FragmentLifecycleAwareBroadcastReceiver(lifecycle, context,
                    "EasyAlertAccountConfigUpdateRequest") { _, intent ->
                updatePending = false
                val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("EasyAlertAccountConfigUpdateRequest")
                if (apiResponse?.status?.isSuccess == true) {
                    val name = getString(R.string.sitecat_easyalert_prefix) + notificationName
                    if (hasActiveAlerts) {
                        analytics.trackFeatureActivated(name)
                        analytics.trackTaskCommenced(name)
                    } else {
                        analytics.trackFeatureDeactivated(name)
                    }
                    UserContext.getInstance().sessionCache.pushNotifications = null
                    showRanchScreen()
                } else {
                    // Restores the loaded values and the save button so the user can try again after a failed update.
                    pendingRestores.forEach { it() }
                    pendingRestores.clear()
                    binding.btnSaveEasyAlertAccountConfig.setStateInitial(getString(R.string.configure_notifications_save_and_close_button_text))
                }
            }
        }
    }

    /**
     * Builds the request before sending it. Building writes the edits into the loaded account
     * objects, and the update receiver either accepts them or undoes them.
     */
    private fun saveChanges() {
        context?.let { context ->
            updatePending = true
            binding.btnSaveEasyAlertAccountConfig.setStateWaiting(getString(R.string.configure_notifications_update_notifications))
            RequestDispatcher.forTag(analyticsName).send(context, buildUpdateRequest())
        }
    }

    private fun requestAccountConfigs(notificationCode: String?) {
        context?.let { context ->
            loadingConfig = true
            showProgressDialog(getString(R.string.configure_notifications_getting_notifications), "EasyAlertAccountConfigListRequest")
            RequestDispatcher.forTag(analyticsName).send(context, EasyAlertAccountConfigListRequest(notificationCode))
        }
    }

    /**
     * Walks the loaded accounts, reads each row's switch and field, and adds only accounts whose
     * values differ from what was loaded. For example, loaded enabled=false and parameter=100,
     * with the switch turned on and "250.75" typed, gives enabled=true and parameter=250. That
     * account is sent and hasActiveAlerts becomes true.
     */
    private fun buildUpdateRequest(): EasyAlertAccountConfigUpdateRequest {
        val updateAccounts = ArrayList<PushAccountConfig>()
        hasActiveAlerts = false
        // Cleared so that a failed update only undoes this attempt's edits.
        pendingRestores.clear()
        accountConfig?.accountNotifications?.let { accountNotifications ->
            for (account in accountNotifications) {
                // If no row is found, both read values are null and differ from the loaded ones.
                // The account is then sent with its values unchanged, because a null switch leaves
                // enabled alone and the text "null" has no digits.
                val tagView = binding.root.findViewWithTag<LinearLayout>(account)
                val tile = tagView?.getChildAt(0) as? CampfireTileRow
                val textView = tagView?.getChildAt(1) as? CampfireOutlineTextField

                val isChecked = tile?.switchAccessory?.isChecked
                val text = textView?.text

                if (isChecked != account.enabled || text != account.parameter.toString()) {
                    val loadedEnabled = account.enabled
                    val loadedParameter = account.parameter
                    // Captures the values before they are overwritten, so a failed update can put
                    // the baseline back.
                    pendingRestores.add {
                        account.enabled = loadedEnabled
                        account.parameter = loadedParameter
                    }
                    isChecked?.let {
                        account.enabled = it
                    }
                    // The digits of the amount field's whole-dollar part are stored as an Int, so "50" becomes 50; an empty field keeps the loaded amount.
                    account.parameter = text.toString().substringBefore('.').filter { it.isDigit() }.toIntOrNull() ?: account.parameter
                    updateAccounts.add(account)
                }
                // Checked after the edits and for every account, so unchanged enabled accounts
                // also set the flag.
                if (account.enabled) {
                    hasActiveAlerts = true
                }
            }
        }
        // The code is null when nothing was loaded.
        return EasyAlertAccountConfigUpdateRequest(accountConfig?.code, updateAccounts)
    }

    /**
     * Uses the same comparison as buildUpdateRequest but changes nothing. It returns false when no
     * list has loaded.
     */
    private fun hasUnsavedChanges(): Boolean {
        val accountNotifications = accountConfig?.accountNotifications ?: return false
        for (account in accountNotifications) {
            val tagView: LinearLayout? = binding.root.findViewWithTag(account)
            val isChecked = (tagView?.getChildAt(0) as? CampfireTileRow)?.switchAccessory?.isChecked
            val amountText = (tagView?.getChildAt(1) as? CampfireOutlineTextField)?.text
            if (isChecked != account.enabled || amountText != account.parameter.toString()) {
                return true
            }
        }
        return false
    }

    private fun setupModalClose() {
        // Sends the modal's close action through handleModalClose so unsaved edits get a prompt.
        ModalHeader.getOrCreate(activity).setupModalClose(action = CallbackHolder(this::handleModalClose))
    }

    private fun setupSaveButton() {
        binding.btnSaveEasyAlertAccountConfig.isEnabled = true
        binding.btnSaveEasyAlertAccountConfig.setStateInitial(getString(R.string.configure_notifications_save_and_close_button_text))
        binding.btnSaveEasyAlertAccountConfig.setOnClickListener(DebouncedClickListener { saveChanges() })
    }

    /**
     * The dispatcherKey ties the dialog to the request action whose broadcast it waits for.
     */
    private fun showProgressDialog(messageText: String, dispatcherKey: String) {
        context?.let { context ->
            val builder = ReceiverProgressDialogBuilder(context)
            builder.addAction(messageText, dispatcherKey)
            // Cancelable, so the user can back out of the load and the listener below runs.
            builder.setCancelableFlag(true)
            // Cancelling the dialog cancels the pending requests.
            builder.setOnCancelListener(DialogInterface.OnCancelListener {
                // Cancels requests under the same analyticsName tag that send used.
                RequestDispatcher.forTag(analyticsName).cancel(builder.context)
            })
            builder.create()
            builder.show()
            progressDialog = builder
        }
    }

    /**
     * With unsaved edits, shows a confirm dialog whose positive button leaves without saving; the
     * negative button has no listener. Without edits, leaves at once.
     */
    fun handleModalClose() {
        if (hasUnsavedChanges()) {
            CampfireDialogFragment(
                    getString(R.string.configure_notifications_unsaved_changes_alert_heading),
                    getString(R.string.configure_notifications_unsaved_changes_alert_sub_heading),
                    getString(R.string.configure_notifications_unsaved_changes_alert_yes_text),
                    getString(R.string.configure_notifications_unsaved_changes_alert_no_text),
                    DialogInterface.OnClickListener { _, _ -> showRanchScreen() },
                    null
            ).show(childFragmentManager, analyticsName)
        } else {
            showRanchScreen()
        }
    }

    private fun showRanchScreen() {
        activity?.let {
            // Hands the activity to the finisher with a null result.
            getRanchFromArguments().finishWith(it, null)
        }
    }

    private fun getRanchFromArguments(): ActivityFinisher<*> {
        // A missing or wrong-typed argument falls back to FinishActivityAction.
        return arguments?.getSerializable(PARAM_RANCH) as? ActivityFinisher<*> ?: FinishActivityAction()
    }

    /**
     * Reuses an existing serviceErrorBroadcastReceiver. Otherwise it builds one whose positive
     * button navigates up after a failed list load, since there is nothing to edit. Other errors
     * keep the default listener.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return serviceErrorBroadcastReceiver ?: object : ErrorDialogReceiver(activity) {

            private var isListRequest = false

            override fun onReceive(context: Context?, intent: Intent?) {
                // Recorded on every broadcast before handing it on; getPositiveListener reads the
                // latest value.
                isListRequest = intent?.action == "EasyAlertAccountConfigListRequest"
                super.onReceive(context, intent)
            }

            override fun getPositiveListener(): DialogInterface.OnClickListener? {
                return when {
                    isListRequest -> {
                        DialogInterface.OnClickListener { _, _ ->
                            with(this@PushNotificationsAccountSettingsFragment) {
                                view?.let { view ->
                                    Navigation.findNavController(view).navigateUp()
                                }
                            }
                        }
                    }
                    else -> super.getPositiveListener()
                }
            }
        }
    }
}
