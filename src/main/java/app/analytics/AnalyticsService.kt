package app.analytics

import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.preview.AppVersion
import app.preview.DeviceInfo
import app.preview.EventClock
import core.App
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import logging.Logger
import loggos.LoggosClient
import org.json.JSONObject
import storage.SimpleStore

/**
 * This class is main entry point to send analytics data to the logging server
 */
open class AnalyticsService {

    /**
     * These must be set by initialize() before use. Until then setUserProperties fails inside its
     * catch.
     */
    private lateinit var appContext: Context
    private lateinit var brandId: String
    private var appId = ""

    /**
     * The hash map representation to store data user properties for logging
     */
    private val properties = HashMap<String, Any?>()

    /**
     * Keep user all events to send it for logging in bulk
     */
    private val eventQueue = LinkedBlockingQueue<AnalyticsEvent>()

    /**
     * Counts the Loggos re-initialisation attempts after an upload failed because
     * Loggos was not initialized.
     */
    private var retryCount = 0

    var isEnabled = true

    private var isSending = false

    private var sessionId = ""

    /**
     * Retrieves the application id. If it is missing, it is read from the shared preferences
     * stored for the brand.
     * @return The App id
     */
    private fun getBrandAppId(): String {
        // The store is only read when appId is empty and a brand is known, so an empty appId can
        // persist.
        if (appId.length == 0) {
            if (brandId.length > 0) {
                Logger.debug("AnalyticsService", "getBrandAppId: Missing appId, trying to get it from shared preference.")
                appId = SimpleStore.getInstance().getStringValue("APP_ID_PREFERENCE_KEY", brandId, "")
            }
        }
        return appId
    }

    /**
     * Retrieves the session id string. If it was not initialized, it will generate a random UUID
     * @return sessionId
     */
    private fun getOrCreateSessionId(): String {
        // One session id per service instance. Nothing shown resets it.
        if (sessionId.length == 0) {
            sessionId = UUID.randomUUID().toString()
        }
        return sessionId
    }

    /**
     * Initialises the Analytics Service to allow logging by setting the required
     * fields and environment variables to be used when logging event data.
     * @param applicationContext @param brandId @param appId
     */
    fun initialize(applicationContext: Context, brandId: String, appId: String) {
        this.appContext = applicationContext
        this.brandId = brandId
        this.appId = appId
        setUserProperties()
    }

    /**
     * Collects the app, account, device and session properties into the properties hash map, which is used for logging
     */
    private fun setUserProperties() {
        try {
            properties["hostAppName"] = getBrandAppId()
            properties["hostAppVersion"] = AppVersion.getVersionName(appContext)
            properties["sdkVersion"] = "5.20.2"
            properties["accountID"] = brandId
            properties["deviceApi"] = Build.VERSION.SDK_INT
            properties["language"] = Locale.getDefault().toString()
            properties["region"] = Locale.getDefault().country
            properties["geoip.timezone"] = TimeZone.getDefault().id
            properties["deviceFamily"] = Build.MANUFACTURER
            properties["deviceModel"] = Build.MODEL
            properties["deviceOS"] = DeviceInfo.osName()
            properties["deviceOSVersion"] = Build.VERSION.RELEASE
            properties["sessionId"] = getOrCreateSessionId()
        } catch (ex: Exception) {
            // Keys filled before the failure stay in the map. Later keys are left out.
            Logger.error("AnalyticsService", "setUserProperties: Exception while mapping user properties.", ex)
        }
    }

    /**
     * Initialises the Loggos manager if domain was cached successfully and then call to send all reports
     */
    private fun retryLoggosInit(isSendExistingDataOnly: Boolean) {
        val loggosDomain = SimpleStore.getInstance().getStringValue("loggos", brandId, null)
        if (!TextUtils.isEmpty(loggosDomain)) {
            val loggos = App.instance.loggosManager()
            loggos.initialize(loggosDomain, brandId, ArrayList())
            // Counted before resending. onError retries only while the count is below 4, capping
            // one failure chain at 4 re-initialisations.
            retryCount++
            sendAnalytics(isSendExistingDataOnly)
        } else {
            Logger.debug("AnalyticsService", "initLoggosAndRetry: Loggos domain not found. Cannot send analytics report.")
        }
    }

    /**
     * If logging has not been disabled, the collected properties and queued events are sent to Loggos.
     * @param isSendExistingDataOnly: if true, all properties and events are cleared after a successful upload,
     * otherwise only the first 10 queued events are removed.
     */
    fun sendAnalytics(isSendExistingDataOnly: Boolean) {
        // Properties are cleared after an existing-data-only upload, so they are rebuilt before
        // the next send.
        if (properties.isEmpty()) {
            setUserProperties()
        }
        // The && binds first. Sending is skipped when disabled, when an upload is in flight, or
        // when both properties and queue are empty.
        if (!isEnabled || isSending || properties.isEmpty() && eventQueue.isEmpty()) {
            return
        }
        isSending = true
        val loggos = App.instance.loggosManager()
        loggos.sendReport(properties, eventQueue, object : LoggosClient.Callback() {
            override fun onSuccess(s: String) {
                Logger.info("AnalyticsService", "sendAnalyticsDataToLoggos: onSuccess: Uploaded report to Loggos for session: $sessionId")
                isSending = false
                retryCount = 0
                if (isSendExistingDataOnly) {
                    properties.clear()
                    eventQueue.clear()
                } else {
                    // Remove first 10 events from analytics queue
                    var i = 10
                    while (eventQueue.size > 0 && i > 0) {
                        eventQueue.poll()
                        i--
                    }
                }
            }

            override fun onError(list: List<JSONObject?>?, e: Throwable?) {
                Logger.error("AnalyticsService", "sendAnalyticsDataToLoggos: onError: Failed to upload report", e)
                isSending = false
                // Only this exact error message triggers a re-initialisation. Any other error ends
                // the chain and resets the count.
                if (e?.message.equals("Loggos is not initialized.")
                    && retryCount < 4
                ) {
                    retryLoggosInit(isSendExistingDataOnly)
                } else {
                    retryCount = 0
                }
            }
        })
    }

    /**
     * Queues a user event together with its event time and account id, and sends the queue
     * once it holds 10 events or the event is a logout or push handling.
     * @param userEvent  instance of the analytics user event to be used logging
     */
    open fun logUserEvent(userEvent: AnalyticsEvent?) {
        try {
            if (!isEnabled || userEvent == null) {
                Logger.debug("AnalyticsService", "logUserEvent: Analytics is disabled. Do not log event.")
                return
            }
            // Lets events queue before initialize(). Events queued now keep the empty accountID
            // even after setBrandId.
            if (!this::brandId.isInitialized) {
                Logger.debug("AnalyticsService", "logUserEvent: We don't have brandId yet. Use empty")
                brandId = ""
            }
            //use this list as there is a chance to modify the event by adding accountID
            var userEventProperties: Array<EventProperty> = arrayOf(
                EventProperty("event_time", EventClock.currentTimeMillis()),
                EventProperty("accountID", brandId)
            )
            // event_time and accountID come first. A caller-supplied accountID is appended after
            // them as a second entry.
            userEventProperties = userEventProperties + userEvent.eventProperty
            Logger.debug("AnalyticsService", "logUserEvent: Adding user event ${userEvent.eventName} into the list.")
            // A new event is queued, so the caller's event is never changed.
            eventQueue.add(AnalyticsEvent(userEvent.eventName, *userEventProperties))
            Logger.debug("AnalyticsService", "logUserEvent: Total events cached: ${eventQueue.size}")
            // 10 matches the number of events removed after a non-exclusive successful upload.
            if (eventQueue.size >= 10 || isLogoutOrPush(userEvent.eventName)) {
                sendAnalytics(false)
            }
        } catch (ex: Exception) {
            Logger.error("AnalyticsService", "logUserEvent: Failed to log user event: ", ex)
        }
    }

    /**
     * Checks if the user event has to be sent right away
     * @param event is the name of the user event which is to be logged
     * @return true for logout and push handling events
     */
    private fun isLogoutOrPush(event: Any?): Boolean =
        event == EventName.LOGOUT || event == EventName.HANDLE_PUSH

    /**
     * @param brandId the brand id to set
     */
    fun setBrandId(brandId: String?) {
        // A null or empty id keeps the previous one.
        if (brandId != null && brandId.length > 0) {
            this.brandId = brandId
        }
    }

    /**
     * @param appContext the app context to set
     */
    fun setAppContext(appContext: Context?) {
        // A null context keeps the previous one.
        if (appContext != null) {
            this.appContext = appContext
        }
    }

    companion object
}
