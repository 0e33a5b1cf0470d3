/*
 * Runs a live chat screen that gets a chat token, opens the chat SDK's fragment with it and keeps
 * the toolbar menu, alerts banner and agent subtitle in step with SDK events. onCreate builds the
 * popup menu and registers the agent status listener for the activity's whole life. It then opens
 * the fragment with the token cached in preferences, or dispatches a token request whose reply
 * comes back as a local broadcast. The connect and reconnect receivers handle those replies and
 * are registered only between onResume and onPause. Token expiry sends a reconnect request, and a
 * successful reply reconnects the SDK with the new token. View updates go through runOnUiThread
 * helpers that do nothing once the activity is destroyed.
 */
package au.com.brirenix.mobile.activity

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.SimpleTextWatcher
import au.com.brirenix.mobile.receivers.TimeoutBoxBroadcastReceiver
import accounts.SimpleNamed
import accounts.UserContext
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ApiResponse as ResultWrapper
import app.binding.ActivityChatModalBinding
import app.chat.events.ChatBroadcasts
import app.permissions.LivePersonReceiver
import app.permissions.RetryDialog
import app.platform.NotificationHelper
import app.request.LivePersonAuthTokenReconnectRequest
import app.request.LivePersonAuthTokenRequest
import app.request.SessionRefreshRequest
import app.response.TokenResponse
import app.ui.ext.setConfirmButton
import app.ui.ext.setNavigateButton
import app.util.AppLogger
import app.util.LivePersonHelper
import app.util.PreferencesHelper
import app.util.SystemHelper
import java.util.Date
import java.util.Locale
import app.chat.model.AgentDetails
import messaging.Callback2
import messaging.ChatParams
import session.ConversationParams
import livechat.ChatSdk
import app.broadcast.LocalBroadcastHub

class ChatActivity : CampfireModalActivity(), SimpleNamed {

    private lateinit var binding: ActivityChatModalBinding

    /**
     * Epoch millis of the last session refresh request. Starting at 0 means the first keystroke
     * always triggers a refresh, because the current time minus 0 is far above the one-minute gap.
     */
    private var lastSessionRefresh = 0L

    /**
     * The agent status listener lives from onCreate to onDestroy, while the two token receivers
     * below are registered only while the activity is resumed.
     */
    private var agentStatusListener: LivePersonReceiver? = null
    private var connectReceiver: BroadcastReceiver? = null
    private var reconnectReceiver: BroadcastReceiver? = null
    /**
     * These menu items are set when the popup is inflated in onCreate. The setters reach them
     * through safe calls, so updates that run before that are no-ops.
     */
    private var resolveMenuItem: MenuItem? = null
    private var enableAlertsMenuItem: MenuItem? = null
    private var disableAlertsMenuItem: MenuItem? = null
    private var chatMenu: PopupMenu? = null

    /**
     * Created at the end of onCreate but attached only in registerMessageTextWatcher, which runs
     * each time the SDK reports a connection.
     */
    private var messageTextWatcher: SimpleTextWatcher? = null


    /**
     * A "yes" only asks the SDK to resolve the conversation. No local menu or subtitle state is
     * changed here.
     */
    private fun showResolveConfirmation() {
        SystemHelper(this).showDialog(
            title = null,
            message = getString(R.string.chat_resolve_confirmation),
            negativeText = getString(R.string.generic_message_notext),
            negativeListener = null,
            positiveListener = { _, _ ->
                ChatSdk.resolve()
            },
            positiveText = getString(R.string.generic_message_yestext)
        )
    }

    /**
     * Opens the system settings for the chat channel. When the user comes back, onResume re-checks
     * the channel and updates the menu.
     */
    private fun showEnableNotificationsDialog() {
        val settingsIntent = NotificationHelper.getOrCreate(this)
                .channelSettingsIntent(getString(R.string.notification_channel_chat_id))
        val systemHelper = SystemHelper(this)
        systemHelper.showDialog(
            title = getString(R.string.push_notifications_disabled_title_old),
            message = getString(R.string.push_notifications_disabled_message_chat),
            negativeText = getString(R.string.generic_message_canceltext),
            negativeListener = null,
            positiveText = getString(R.string.push_notifications_disabled_open_settings_old),
            positiveListener = { _, _ ->
                startActivity(settingsIntent)
            }
        )
    }

    /**
     * Checks the chat channel rather than app-wide notifications. Alerts can be opted in yet still
     * count as off if the user disabled only this channel.
     */
    private fun isNotificationsEnabled(): Boolean {
        return NotificationHelper.getOrCreate(this).isChannelEnabled(
                getString(R.string.notification_channel_chat_id)
        )
    }


    /**
     * Connection callbacks can fire many times. Removing the watcher before adding it keeps
     * exactly one copy attached. If the field is not in the layout yet, nothing is attached.
     */
    private fun registerMessageTextWatcher() {
        val chatMessageEditText = findViewById<EditText>(R.id.lpui_enter_message_text)

        if (chatMessageEditText != null) {
            chatMessageEditText.removeTextChangedListener(messageTextWatcher)
            chatMessageEditText.addTextChangedListener(messageTextWatcher)
        }
    }

    /**
     * Only swaps the menu and hides the banner when the channel is enabled. Otherwise the opt-in
     * flag set by the caller stays true and the user is sent to settings, and onResume shows the
     * "disable" item on return if both conditions then hold.
     */
    private fun enableAlerts() {
        if (isNotificationsEnabled()) {
            setMenuVisibility(true)
            setLoadingVisibility(false)
            LivePersonHelper.setAlertsOptedIn(true)
        } else {
            showEnableNotificationsDialog()
        }
    }

    /**
     * If the SDK returns no fragment, nothing is placed in the container, but the connecting
     * layout is still swapped for the chat view.
     */
    private fun openChatFragment(token: String) {
        val fragment = ChatSdk.createFragment(
            ConversationParams().withToken(token),
            ChatParams(false)
        )
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.chatFragment, fragment).commit()
        }
        showChatView()
    }

    /**
     * Built once in onCreate so that onResume has receivers to register. Each reads its result
     * from an extra whose key equals the broadcast action.
     */
    private fun createReceivers() {
        connectReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val delivery = intent.getParcelableExtra<ResultWrapper<TokenResponse>>("LivePersonAuthTokenRequestConnect")
                // A missing delivery or a failed result is ignored here. Only a successful reply
                // without a usable token shows the error dialog, which closes the screen.
                if (delivery?.result?.isSuccess == true) {
                    val tokenResponse = delivery.payload
                    if (tokenResponse != null && !tokenResponse.token.isNullOrEmpty()) {
                        // Caching the token lets the next onCreate open the fragment at once
                        // instead of requesting a new one.
                        PreferencesHelper.putString("PROPERTY_CHAT_TOKEN", tokenResponse.token)
                        openChatFragment(tokenResponse.token)
                    } else {
                        showError(delivery.result.message)
                    }
                }
            }
        }
        // Handles the reply to the request sent from onTokenExpired. It keeps the existing
        // fragment and only reconnects the SDK with the fresh token.
        reconnectReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val delivery = intent.getParcelableExtra<ResultWrapper<TokenResponse>>("LivePersonAuthTokenRequestReconnect")
                if (delivery?.result?.isSuccess == true) {
                    val tokenResponse = delivery.payload
                    // TODO: And what do we do if get a new token while connected ... send it to chat so it connect with the new one??
                    if (tokenResponse != null && !tokenResponse.token.isNullOrEmpty()) {
                        PreferencesHelper.putString("PROPERTY_CHAT_TOKEN", tokenResponse.token)
                        ChatSdk.reconnect(
                            ConversationParams().withToken(tokenResponse.token)
                        )
                        showChatView()
                    } else {
                        showError(delivery.result.message)
                    }
                }
            }
        }
    }

    /**
     * Wraps the context so this activity's resources always resolve for English (Australia),
     * whatever the device locale.
     */
    override fun attachBaseContext(baseContext: Context?) {
        if (baseContext != null)
            super.attachBaseContext(localeContext(baseContext))
        else
            super.attachBaseContext(baseContext)
    }

    private fun localeContext(baseContext: Context): Context {
        val locale = Locale("en", "au")
        val configuration = baseContext.resources.configuration
        configuration.setLocale(locale)
        return baseContext.createConfigurationContext(configuration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so base-class code running during it and checkRedirect both
        // see this launch's value.
        arrivedFromOutOfApp = intent.getBooleanExtra("ARRIVED_FROM_OUT_OF_APP", false)
        super.onCreate(savedInstanceState)

        // Skip all setup when flagged to, or when checkRedirect() redirected elsewhere.
        if (skipSetup || checkRedirect(false, arrivedFromOutOfApp)) return

        // Closing here happens before binding is inflated. onResume's isFinishing check keeps it
        // from reaching binding-based code afterwards.
        if (!UserContext.getInstance().isPrimaryPanMatched) {
            finish()
            return
        }

        binding = ActivityChatModalBinding.inflate(layoutInflater)
        setContentView(binding.root)

        createReceivers()

        analyticsTracker.trackTaskCommenced(getString(R.string.analytics_ask_us_task))
        agentName = getString(R.string.chat_default_agent_name)
        title = getString(R.string.chat_app_nav_title)

        getAppToolbar().setNavigateButton(
                iconId = R.drawable.action_ui_close_24
        ) { finish() }

        getAppToolbar().setConfirmButton(getString(R.string.chat_menu_title)) {
            chatMenu?.show()
        }
        // The popup is anchored to the toolbar's confirm text at the end edge. Its item clicks are
        // routed through onOptionsItemSelected, so both menus share one handler.
        val menuAnchor = getConfirmTextView()
        chatMenu = PopupMenu(this, menuAnchor, Gravity.END).also { popupMenu ->
            popupMenu.menuInflater.inflate(R.menu.chat_menu, popupMenu.menu)
            resolveMenuItem = popupMenu.menu.findItem(R.id.chatMenuResolve)
            enableAlertsMenuItem = popupMenu.menu.findItem(R.id.chatMenuEnableAlerts)
            disableAlertsMenuItem = popupMenu.menu.findItem(R.id.chatMenuDisableAlerts)

            popupMenu.setOnMenuItemClickListener { item ->
                onOptionsItemSelected(item)
            }
            // Sets the initial alerts items from the stored opt-in and the channel state, then
            // asynchronously asks the SDK whether a conversation is active to enable "resolve".
            setMenuVisibility(LivePersonHelper.isAlertsOptedIn() && isNotificationsEnabled())
            checkIfActive()
        }

        // "Later" only hides the banner. onConversationStarted shows it again if alerts are still
        // off.
        binding.laterButton.setOnClickListener(DebouncedClickListener {
            setLoadingVisibility(false)
        })
        // The banner's button opens the chat menu rather than enabling alerts directly, so the
        // user picks the enable item there.
        binding.enableNotificationsButton.setOnClickListener(DebouncedClickListener {
            chatMenu?.show()
        })
        createAgentStatusListener()
        agentStatusListener?.let {
            LocalBroadcastHub.getInstance(this).registerReceiver(it, ChatBroadcasts.createIntentFilter())
        }

        // With a cached token the fragment opens right away. Otherwise the request's result
        // arrives as a "LivePersonAuthTokenRequestConnect" broadcast, which connectReceiver
        // handles once onResume has registered it.
        val token = PreferencesHelper.getString("PROPERTY_CHAT_TOKEN")
        if (token.isNullOrEmpty()) {
            RequestDispatcher.get(logTag).execute(this, LivePersonAuthTokenRequest())
        } else {
            openChatFragment(token)
        }

        // Constructed with this activity's lifecycle, and no reference is kept here.
        TimeoutBoxBroadcastReceiver(this, lifecycle)

        // Each keystroke both refreshes a stale session and broadcasts
        // TimeoutBoxBroadcastReceiver's timeout-reset intent.
        messageTextWatcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                refreshSessionIfStale()
                LocalBroadcastHub.getInstance(this@ChatActivity).sendBroadcast(TimeoutBoxBroadcastReceiver.resetTimeoutIntent())
            }
        }
    }

    /**
     * The token receivers were already unregistered in onPause, so only the agent status listener
     * is removed here before the references are dropped.
     */
    override fun onDestroy() {
        super.onDestroy()

        agentStatusListener?.let {
            LocalBroadcastHub.getInstance(this).unregisterReceiver(it)
        }

        agentStatusListener = null
        connectReceiver = null
        reconnectReceiver = null
        resolveMenuItem = null
    }

    /**
     * Worked example: after a refresh at t=1,000,000 ms, a keystroke at 1,030,000 gives 30,000 <
     * 60,000 and is skipped. A keystroke at 1,060,000 gives exactly 60,000, so it refreshes and
     * stores 1,060,000.
     */
    fun refreshSessionIfStale() {
        val currentTime = Date().time
        // Refresh the session at most once a minute while the user types.
        if (currentTime - lastSessionRefresh >= 60000L) {
            lastSessionRefresh = currentTime
            RequestDispatcher.get(logTag).execute(this, SessionRefreshRequest())
        }
    }

    /**
     * Both alert items store the opt-in preference before updating the menu. Ids not handled here
     * fall through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.chatMenuResolve -> {
                showResolveConfirmation()
                return true
            }
            R.id.chatMenuEnableAlerts -> {
                LivePersonHelper.setAlertsOptedIn(true)
                enableAlerts()
                return true
            }
            R.id.chatMenuDisableAlerts -> {
                LivePersonHelper.setAlertsOptedIn(false)
                setMenuVisibility(false)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The flag is kept as the strings "TRUE" and "FALSE" and is cleared on every pause, set
        // again in onResume.
        PreferencesHelper.putString("IS_IN_CHAT_ACTIVITY", "FALSE")
        connectReceiver?.let {
            LocalBroadcastHub.getInstance(this).unregisterReceiver(it)
        }
        reconnectReceiver?.let {
            LocalBroadcastHub.getInstance(this).unregisterReceiver(it)
        }
    }

    override fun onResume() {
        super.onResume()

        // Returns when setup was skipped or the activity is closing, for example after a redirect
        // or a failed match in onCreate, where the receivers and binding were never created.
        if (skipSetup || isFinishing) return

        val notificationManager: NotificationManager? =
                getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // Clears any notification posted with id 0 while the chat is on screen.
        notificationManager?.cancel(0)

        PreferencesHelper.putString("IS_IN_CHAT_ACTIVITY", "TRUE")

        connectReceiver?.let {
            LocalBroadcastHub.getInstance(this).registerReceiver(it, IntentFilter("LivePersonAuthTokenRequestConnect"))
        }
        reconnectReceiver?.let {
            LocalBroadcastHub.getInstance(this).registerReceiver(it, IntentFilter("LivePersonAuthTokenRequestReconnect"))
        }

        // Alerts count as on only when the user opted in and the chat channel is enabled. When on,
        // the banner is hidden. When off, the banner is left as it was.
        val visibility = LivePersonHelper.isAlertsOptedIn() && isNotificationsEnabled()
        setMenuVisibility(visibility)
        if (visibility) {
            setLoadingVisibility(false)
        }
    }

    /**
     * Swaps the connecting placeholder for the chat container. It is called whether or not a
     * fragment was actually placed.
     */
    fun showChatView() {
        binding.chatFragmentWrapper.visibility = View.VISIBLE
        binding.connectingLayout.visibility = View.GONE
    }

    /**
     * On error the subtitle is hidden rather than showing a stale agent name.
     */
    private fun fetchAgentDetails() {
        ChatSdk.fetchAgentDetails(object : Callback2<AgentDetails, Exception> {

            override fun onSuccess(agentData: AgentDetails) {
                AppLogger.logInfo(logTag, "checkAgentDetails: $agentData")
                updateAgentDetails(agentData)
            }

            override fun onError(e: Exception) {
                AppLogger.logErrorWithThrowable(logTag, "checkAgentDetails failed", e)
                setSubtitleVisibility(View.GONE)
            }
        })
    }

    /**
     * A null answer changes nothing. True enables "resolve" and loads the agent's name for the
     * subtitle. False disables "resolve" and hides the subtitle. Errors are only logged.
     */
    private fun checkIfActive() {
        ChatSdk.checkIfActive(object : Callback2<Boolean, Exception> {

            override fun onSuccess(active: Boolean?) {
                AppLogger.logInfo(logTag, "checkIfActive: $active")
                active?.let {
                    setMenuEnabled(it)
                    if (it) {
                        fetchAgentDetails()
                    } else {
                        setSubtitleVisibility(View.GONE)
                    }
                }
            }

            override fun onError(e: Exception) {
                AppLogger.logErrorWithThrowable(logTag, "checkIfActive failed", e)
            }
        })
    }

    private fun getConfirmTextView(): TextView = findViewById<TextView>(R.id.txtConfirm)
    private fun getSubtitleView(): TextView = findViewById<TextView>(R.id.txtToolbarSubtitle)

    private var agentName: String? = null

    /**
     * These setters post to the UI thread so SDK callbacks can call them from any thread. The
     * isDestroyed guard skips view access once the activity is gone.
     */
    private fun setSubtitleVisibility(visibility: Int) {
        runOnUiThread {
            if (isDestroyed) return@runOnUiThread
            getSubtitleView().visibility = visibility
        }
    }

    /**
     * True means alerts are on: the "disable" item is shown and "enable" is hidden, so exactly one
     * of the two is visible.
     */
    private fun setMenuVisibility(visibility: Boolean) {
        runOnUiThread {
            if (isDestroyed) return@runOnUiThread
            enableAlertsMenuItem?.isVisible = !visibility
            disableAlertsMenuItem?.isVisible = visibility
        }
    }

    private fun setMenuEnabled(enabled: Boolean) {
        runOnUiThread {
            AppLogger.logInfo(logTag, "setMenuEnabled: $enabled")
            if (isDestroyed) return@runOnUiThread
            resolveMenuItem?.isEnabled = enabled
        }
    }

    /**
     * True shows the notification alert banner and false hides it.
     */
    private fun setLoadingVisibility(visibility: Boolean) {
        runOnUiThread {
            if (isDestroyed) return@runOnUiThread
            binding.notificationAlertLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }

    private fun createAgentStatusListener() {
        agentStatusListener = LivePersonReceiver(object : LivePersonReceiver.LivePersonListener {
            override fun onConversationStarted() {
                setMenuEnabled(true)
                // A new conversation enables "resolve". If alerts are not fully on, it hides the
                // alert items and shows the banner to prompt the user.
                if (!LivePersonHelper.isAlertsOptedIn() || !isNotificationsEnabled()) {
                    setMenuVisibility(false)
                    setLoadingVisibility(true)
                }
            }

            override fun onConversationResolved() {
                setSubtitleVisibility(View.GONE)
                setMenuEnabled(false)
            }

            // On each connect, the activity state is re-checked and the text watcher is
            // re-attached. On disconnect, only "resolve" is disabled.
            override fun onConnectionChanged(connected: Boolean) {
                if (connected) {
                    checkIfActive()
                    registerMessageTextWatcher()
                } else {
                    setMenuEnabled(false)
                }
            }

            override fun onAgentDetailsChanged(details: AgentDetails?) {
                updateAgentDetails(details)
            }

            // Uses whatever agentName holds at the time, which may still be the default set in
            // onCreate if no details have arrived yet.
            override fun onAgentTyping(typing: Boolean) {
                showSubtitle(if (typing) {
                    getString(R.string.chat_agent_typing, agentName)
                } else {
                    getString(R.string.chat_agent_connected, agentName)
                })
            }

            override fun onErrorReceived(message: String) {
                AppLogger.logError(logTag, message)
            }

            // Starts the reconnect flow: the reply is broadcast as
            // "LivePersonAuthTokenRequestReconnect" and handled by reconnectReceiver.
            override fun onTokenExpired() {
                RequestDispatcher.get(logTag).execute(this@ChatActivity, LivePersonAuthTokenReconnectRequest())
            }
        })
    }

    /**
     * An empty message falls back to the generic error text. The only button closes the activity.
     */
    private fun showError(message: String) {
        val finalMessage = message.ifEmpty { getString(R.string.generic_message_unsuccessfulhttpstatuscode) }
            SystemHelper(this).showDialog(
                    title = null,
                    message = finalMessage,
                    negativeText = getString(R.string.generic_button_ok),
                    negativeListener = DialogInterface.OnClickListener { _, _ ->
                        finish()
                    },
                    positiveText = null,
                    positiveListener = null,
            )
    }

    /**
     * The name field wins when it is non-null. Otherwise first and last names are joined, for
     * example null, "Sam", "Lee" gives "Sam Lee". Null details, or all three fields empty, fall
     * back to the default agent name.
     */
    fun updateAgentDetails(details: AgentDetails?) {
        runOnUiThread {
            if (isDestroyed) return@runOnUiThread
            if (details != null) {
                if (details.name.isNullOrEmpty() && details.firstName.isNullOrEmpty() && details.lastName.isNullOrEmpty()) {
                    agentName = getString(R.string.chat_default_agent_name)
                    showSubtitle(getString(R.string.chat_agent_connected, agentName))
                } else {
                    details.let {
                        agentName = it.name ?: "${it.firstName} ${it.lastName}"
                    }
                    showSubtitle(getString(R.string.chat_agent_connected, agentName))
                }
            } else {
                agentName = getString(R.string.chat_default_agent_name)
                showSubtitle(getString(R.string.chat_agent_connected, agentName))
            }
        }
    }

    /**
     * Supplies the base class with a retry dialog whose positive button closes this screen instead
     * of retrying.
     */
    override fun createDialogFactory(): ErrorDialogReceiver {
        return object : RetryDialog(this) {
            override fun getPositiveListener(): DialogInterface.OnClickListener {
                return DialogInterface.OnClickListener { _, _ ->
                    finish()
                }
            }
        }
    }

    companion object
}
