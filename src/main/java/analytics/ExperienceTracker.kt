/*
 * Sends identity updates and analytics events through the Adobe Mobile Core and Edge Identity
 * SDKs. trackAction and trackState move work onto AsyncTask's executor. There they request the
 * Experience Cloud ID and pass a callback that adds that ID to the event data under "trackamcid"
 * before sending. If the lookup fails, the callback logs a warning and sends the event without the
 * ID. Java callers reach one shared instance through the companion object.
 */
package analytics

import android.os.AsyncTask
import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.edge.identity.Identity
import com.adobe.marketing.mobile.edge.identity.IdentityItem
import com.adobe.marketing.mobile.edge.identity.IdentityMap
import app.util.AppLogger

open class ExperienceTracker {

    /**
     * A null value is ignored. Otherwise the value is sent as a one-item identity map under the
     * "ePAN" namespace.
     */
    open fun setEpan(string: String?) {
        string?.let {
            val identityMap = IdentityMap()
            identityMap.addItem(IdentityItem(string), "ePAN")
            Identity.updateIdentities(identityMap)
        }
    }

    /**
     * A null value sends nothing to the SDK.
     */
    open fun setAdvertisingId(string: String?) {
        string?.let {
            MobileCore.setAdvertisingIdentifier(string)
        }
    }

    /**
     * Each of the callback's two paths sends the action once, so the event still goes out when the
     * ID lookup fails.
     */
    private class ActionCallback(private val data: MutableMap<String, String>, private val action: String) :
        AdobeCallbackWithError<String> {
        override fun fail(adobeError: AdobeError?) {
            AppLogger.logWarning(
                "AdobeExperienceSDK",
                "Couldn't fetch experience cloud ID: ${adobeError?.errorName}. Attempting to send action without it..."
            )
            MobileCore.trackAction(action, data)
        }

        /**
         * This writes into the map handed to trackAction, so a caller-supplied map keeps the
         * "trackamcid" entry afterwards.
         */
        override fun call(id: String) {
            data["trackamcid"] = id
            MobileCore.trackAction(action, data)
        }
    }

    /**
     * Same contract as ActionCallback, but it records a screen state through trackState.
     */
    private class StateCallback(private val data: MutableMap<String, String>, private val state: String) :
        AdobeCallbackWithError<String> {
        override fun fail(adobeError: AdobeError?) {
            AppLogger.logWarning(
                "AdobeExperienceSDK",
                "Couldn't fetch experience cloud ID: ${adobeError?.errorName}. Attempting to send state without it..."
            )
            MobileCore.trackState(state, data)
        }

        override fun call(id: String) {
            data["trackamcid"] = id
            MobileCore.trackState(state, data)
        }
    }

    companion object {

        @JvmField
        val instance: ExperienceTracker = ExperienceTracker()

        @JvmStatic
        fun getInstance() = instance
    }

    open fun trackAction(action: String, additionalData: MutableMap<String, String>?) {
        val data = additionalData ?: LinkedHashMap()
        // The event is sent from the callback, so it happens after trackAction has returned.
        AsyncTask.execute { Identity.getExperienceCloudId(ActionCallback(data, action)) }
    }

    open fun trackState(state: String, additionalData: MutableMap<String, String>?) {
        val data = additionalData ?: LinkedHashMap()
        AsyncTask.execute { Identity.getExperienceCloudId(StateCallback(data, state)) }
    }
}
