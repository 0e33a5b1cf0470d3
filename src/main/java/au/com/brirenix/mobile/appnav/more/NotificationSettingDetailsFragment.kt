/*
 * Shows the per-account settings of one push notification configuration and saves the user's
 * edits. onViewCreated reads the configuration from the arguments, registers two broadcast
 * receivers bound to the view lifecycle, and then requests the account list. The list reply fills
 * a table with one row per account, and each row's tag holds the loaded config. Back press
 * compares every row with its tag: unchanged rows navigate up at once, while changed rows are sent
 * as an update request. A successful update records analytics, clears the cached push
 * notifications and navigates up. The fetchingAccounts and updatingAccounts flags let onResume
 * show the progress dialog again while a request is still pending.
 */
package au.com.brirenix.mobile.appnav.more

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import accounts.UserContext
import analytics.AnalyticsTracker
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ViewDismissHandler
import app.binding.NotificationAccountConfigRowBinding
import app.binding.NotificationSettingDetailsBinding
import app.request.EasyAlertAccountConfigListRequest
import app.request.EasyAlertAccountConfigUpdateRequest
import app.response.PushNotificationsAccountConfigListResponse
import app.ui.ReceiverProgressDialogBuilder
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import au.com.brirenix.mobile.components.SwipeSafeSwitch
import au.com.brirenix.mobile.domain.objects.PushNotificationsConfig
import payments.PushAccountConfig
import androidx.navigation.fragment.NavHostFragment

class NotificationSettingDetailsFragment : AppNavFragment() {
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    private lateinit var binding: NotificationSettingDetailsBinding
    /**
     * Set true when the list request is sent and false when its broadcast arrives, whatever the
     * outcome; onResume reads it.
     */
    private var fetchingAccounts = false
    private var updatingAccounts = false
    /**
     * Kept from the last successful list reply; its code is sent with the update request.
     */
    private var accountListResponse: PushNotificationsAccountConfigListResponse? = null

    private var configName: String? = null
    /**
     * Written by buildUpdateRequest when the update is sent, and read by the update receiver to
     * choose which analytics event to record.
     */
    private var hasEnabledAccounts = false

    companion object Factory {
        @JvmStatic
        fun create(pushNotificationsConfig: PushNotificationsConfig?): NotificationSettingDetailsFragment {
            val notificationSettingDetailsFragment = NotificationSettingDetailsFragment()
            val bundle = Bundle()
            // Stores the configuration under the simple class name of PushNotificationsConfig, so
            // the key is "PushNotificationsConfig".
            bundle.putParcelable(PushNotificationsConfig::class.java.simpleName, pushNotificationsConfig)
            notificationSettingDetailsFragment.arguments = bundle
            return notificationSettingDetailsFragment
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Reuses the existing receiver if there is one; otherwise it creates a ViewDismissHandler
        // bound to the current view.
        return serviceErrorBroadcastReceiver ?: ViewDismissHandler(activity, view)
    }

    override val viewToPadId: Int get() {
        return R.id.notificationSettingsDetailsScrollView
    }


    /**
     * viewLifecycleOwner is only available once the view exists, so this must run from
     * onViewCreated or later. Both receivers stop with the view's lifecycle.
     */
    private fun registerReceivers() {
        val context = getContext() ?: return
        val lifecycle: Lifecycle = viewLifecycleOwner.lifecycle

        LifecycleAwareBroadcastReceiver(lifecycle, context, "EasyAlertAccountConfigListRequest", fun(context: Context?, intent: Intent?) {
            fetchingAccounts = false
            // On a failed or missing response only the flag is cleared, and the table stays as it
            // was.
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("EasyAlertAccountConfigListRequest")
            if (apiResponse?.status?.isSuccess == true) {
                val accountListResponse = apiResponse.payload as PushNotificationsAccountConfigListResponse?
                if (accountListResponse != null) {
                    this.accountListResponse = accountListResponse
                    // Rows show their value field only when the configuration has an additional
                    // parameter.
                    val showValue = accountListResponse.hasAdditionalParam
                    for (accountNotification in accountListResponse.accountNotifications) {
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                        binding.alertDetailTable.addView(createAccountRow(showValue, this.accountListResponse, accountNotification), LinearLayout.LayoutParams(-1, -2))
                    }
                    if (accountListResponse.accountNotifications.size == 0) {
                        binding.alertDetailTable.visibility = View.GONE
                        binding.noAccountNotificationsText.visibility = View.VISIBLE
                    } else {
                        binding.alertDetailTable.visibility = View.VISIBLE
                        binding.noAccountNotificationsText.visibility = View.GONE
                    }
                }
            }
        })
        LifecycleAwareBroadcastReceiver(lifecycle, context,  "EasyAlertAccountConfigUpdateRequest", fun(context: Context?, intent: Intent?) {
                updatingAccounts = false
                val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("EasyAlertAccountConfigUpdateRequest")
                if (apiResponse?.status?.isSuccess==true){
                    // For example, with configName "Low Balance" the suffix is the prefix string
                    // followed by "Low Balance".
                    val suffix = getString(R.string.sitecat_easyalert_prefix) + configName
                    if (hasEnabledAccounts) {
                        analytics.trackFeatureActivated(suffix)
                        analytics.trackTaskCommenced(suffix)
                    } else {
                        analytics.trackFeatureDeactivated(suffix)
                    }
                    // Removes the cached push notification data from the session before the
                    // fragment reports RESULT_OK and leaves. When the update fails, the user stays
                    // on this screen.
                    UserContext.getInstance().sessionCache.pushNotifications = null
                    activity?.setResult(Activity.RESULT_OK)
                    navigateBack()
                }
        })
    }

    private fun submitUpdate() {
        val context = context ?: return
        // buildUpdateRequest runs inside send, so hasEnabledAccounts is up to date before any
        // update reply can arrive.
        updatingAccounts = true
        val text = getString(R.string.configure_notifications_update_notifications)
        showProgressDialog(text, "EasyAlertAccountConfigUpdateRequest")
        RequestDispatcher.forTag("NotificationSettingDetailsFragment").send(context, buildUpdateRequest())
    }

    /**
     * str is the configuration code taken from the arguments, and it may be null.
     */
    private fun requestAccountList(str: String?) {
        val context = context ?: return
        fetchingAccounts = true
        val text = getString(R.string.configure_notifications_getting_notifications)
        showProgressDialog(text, "EasyAlertAccountConfigListRequest")
        RequestDispatcher.forTag("NotificationSettingDetailsFragment").send(context, EasyAlertAccountConfigListRequest(str))
    }

    private fun createAccountRow(showValue : Boolean, response: PushNotificationsAccountConfigListResponse?, pushAccountConfig: PushAccountConfig): View? {
        val context = getContext()
        if (context == null) {
            return null
        }
        val accountConfigRowBinding = NotificationAccountConfigRowBinding.inflate(layoutInflater)
        // The tag keeps the loaded config, which buildUpdateRequest and hasUnsavedChanges compare
        // against.
        accountConfigRowBinding.root.tag = pushAccountConfig

        accountConfigRowBinding.root.layoutParams =LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val editText = accountConfigRowBinding.value
        // This writes the same text that parameter.toString() gives, so an untouched field
        // compares as unchanged.
        editText.setText(String.format("%s", pushAccountConfig.parameter))

        // The watcher removes itself before setText and adds itself back afterwards, so its own
        // edit does not trigger it again.
        val textWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                accountConfigRowBinding.value.removeTextChangedListener(this)
                val enteredText = editable.toString()
                // Strip leading zeros, keeping a single "0"
                val maskedString = Regex("^0+(?!$)").replace(enteredText, "")
                accountConfigRowBinding.value.setText(maskedString)
                editText.setSelection(editText.text.length)
                accountConfigRowBinding.value.addTextChangedListener(this)
            }
        }
        accountConfigRowBinding.value.addTextChangedListener(textWatcher)
        accountConfigRowBinding.accountName.text = pushAccountConfig.name
        accountConfigRowBinding.customerReferenceNumber.text = pushAccountConfig.accountNumber
        accountConfigRowBinding.valueName.text = response?.additionalParamDescription
        // The details are visible only when the account is enabled and the configuration has an
        // additional parameter.
        val isEnabled = pushAccountConfig.enabled && showValue
        setRowDetailsVisible(accountConfigRowBinding, isEnabled)
        val switchToggle = accountConfigRowBinding.toggleEnabled
        // The checked state is set before the listener is attached, so it does not trigger the
        // visibility change.
        switchToggle.setCheckedIgnoringListener(pushAccountConfig.enabled)
        switchToggle.setOnCheckedChangeListener { _, isChecked ->
                setRowDetailsVisible(accountConfigRowBinding, isChecked && showValue)
                // Selecting the whole value means the user's next typing replaces it.
                accountConfigRowBinding.value.selectAll()

        }
        switchToggle.contentDescription = (pushAccountConfig.name + " " + context.getString(R.string.configure_notifications_switch_content_description))
        return accountConfigRowBinding.root
    }

    /**
     * Only rows whose switch or text differs from the tag are included. For example, a row loaded
     * as enabled with 50 and edited to "100" is sent as enabled with 100. Clearing the text to ""
     * also counts as a change, but the parameter stays 50.
     */
    private fun buildUpdateRequest() : EasyAlertAccountConfigUpdateRequest{
        val changedConfigs: ArrayList<PushAccountConfig> = ArrayList()
        hasEnabledAccounts = false
        val childCount = binding.alertDetailTable.childCount
        for (i in 0 until childCount) {
            val row = binding.alertDetailTable.getChildAt(i)
            val isChecked = row.findViewById<SwipeSafeSwitch>(R.id.toggleEnabled).isChecked
            val valueText = row.findViewById<TextView>(R.id.txtValue).text.toString()
            val pushAccountConfig = PushAccountConfig(row.tag as? PushAccountConfig)
            // Only rows that differ from the loaded configuration are sent
            if (isChecked != pushAccountConfig.enabled || valueText != pushAccountConfig.parameter.toString()) {
                pushAccountConfig.enabled = isChecked
                // Empty or non-numeric text keeps the loaded value.
                pushAccountConfig.parameter = valueText.toIntOrNull() ?: pushAccountConfig.parameter
                changedConfigs.add(pushAccountConfig)
            }
            // hasEnabledAccounts is true if any row ends up enabled, changed or not.
            if (pushAccountConfig.enabled) {
                hasEnabledAccounts = true
            }
        }
        // If the list reply never arrived, the code is null.
        return EasyAlertAccountConfigUpdateRequest(accountListResponse?.code, changedConfigs)
    }

    /**
     * This uses the same comparison as buildUpdateRequest. An empty table gives false, so pressing
     * back before the list loads simply navigates up.
     */
    private fun hasUnsavedChanges() : Boolean {
        val childCount = binding.alertDetailTable.childCount
        for (i in 0 until childCount) {
            val row = binding.alertDetailTable.getChildAt(i)
           val isChecked = row.findViewById<SwipeSafeSwitch>(R.id.toggleEnabled).isChecked
            val valueText = row.findViewById<TextView>(R.id.txtValue).text.toString()
            val pushAccountConfig = row.tag as PushAccountConfig
            if (isChecked != pushAccountConfig.enabled || valueText != pushAccountConfig.parameter.toString()) {
                return true
            }
        }
        return false
    }

    private fun setRowDetailsVisible(notificationAccountConfigRowBinding: NotificationAccountConfigRowBinding, visible: Boolean) {
        if (visible) {
            notificationAccountConfigRowBinding.valueName.visibility = View.VISIBLE
            notificationAccountConfigRowBinding.value.visibility = View.VISIBLE
            notificationAccountConfigRowBinding.currency.visibility = View.VISIBLE
            return
        }
        notificationAccountConfigRowBinding.valueName.visibility = View.GONE
        notificationAccountConfigRowBinding.value.visibility = View.GONE
        notificationAccountConfigRowBinding.currency.visibility = View.GONE
        // Hiding the value field also closes the soft keyboard that was opened for it.
        val systemService = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        (systemService as? InputMethodManager)?.hideSoftInputFromWindow(notificationAccountConfigRowBinding.root.windowToken, 0)
    }

    /**
     * The action ties the dialog to the broadcast action of the request it waits for. Cancelling
     * is allowed.
     */
    private fun showProgressDialog(str: String, action : String) {
       val context = context ?: return
        val receiverProgressDialogBuilder = ReceiverProgressDialogBuilder(context)
        receiverProgressDialogBuilder.addAction(str, action)
        receiverProgressDialogBuilder.setCancelableFlag(true)
        // Cancelling the dialog abandons the request and leaves the screen
        receiverProgressDialogBuilder.setOnCancelListener {
            // This cancels every request sent under the fragment's tag.
            RequestDispatcher.forTag("NotificationSettingDetailsFragment").cancel(receiverProgressDialogBuilder.context)
            navigateBack()
        }
        receiverProgressDialogBuilder.create()
        receiverProgressDialogBuilder.show()
        progressDialog = receiverProgressDialogBuilder
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = NotificationSettingDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The dialog is not kept across pause; onResume rebuilds it from the flags.
     */
    override fun onPause() {
        super.onPause()
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()
        // The callback is bound to the fragment's lifecycle, so it is only active while the
        // fragment is started.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)

        // Show the progress dialog again for a request still in flight
        if (fetchingAccounts) {
            val text = getString(R.string.configure_notifications_getting_notifications)
            showProgressDialog(text, "EasyAlertAccountConfigListRequest")
        } else if (updatingAccounts) {
            val text = getString(R.string.configure_notification_accountconfig_update)
            showProgressDialog(text, "EasyAlertAccountConfigUpdateRequest")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        val configuration = arguments?.let { NotificationSettingDetailsFragmentArgs.fromBundle(it).pushNotificationsConfig }

        setupToolbar(configuration?.name)
        // The receivers are registered before the list request is sent, so the reply cannot be
        // missed.
        registerReceivers()
        configName = configuration?.name

        // Only these four configuration names map to a page name; any other name is tracked as "".
        analytics.trackPage(when (configName) {
            "Account Deposit" -> getString(R.string.analytics_easy_alert_notification_accountDeposit)
            "PayPass Transaction" -> getString(R.string.analytics_easy_alert_notification_paypass)
            "High Balance" -> getString(R.string.analytics_easy_alert_notification_highBalance)
            "Low Balance" -> getString(R.string.analytics_easy_alert_notification_lowBalance)
            else -> ""
        })


        binding.notificationDetailText.text = configuration?.description

        requestAccountList(configuration?.code)

        }

    /**
     * When there are unsaved changes, the fragment does not navigate here. It navigates up only
     * after a successful update broadcast, or when the progress dialog is cancelled.
     */
    fun  handleBackPressed(){
        if (hasUnsavedChanges()) {
            submitUpdate()
        } else {
            navigateBack()
        }
    }

    private fun navigateBack() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    private val analytics = AnalyticsTracker.getInstance()

    /**
     * Created enabled, it handles every back press while registered, so back always goes through
     * handleBackPressed.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPressed()
        }
    }
}
