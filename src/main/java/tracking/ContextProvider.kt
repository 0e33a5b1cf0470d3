package tracking

import android.content.Context

/**
 * A screen that gives analytics its context and the parameters to send with its page views.
 */
interface ContextProvider {
    fun getContext2(): Context

    fun getAnalyticsParams(): Map<String, String>
}
