/*
 * Fetches CSDS values for the session and stores them in the accounts controller. The constructor
 * picks the URL once from the brand id. execute sends a CsdsRequest whose callback reports success
 * only when the stored values stay the same, and it routes certificate errors separately from
 * other failures.
 */
package app.task

import android.content.Context
import messaging.ConnectionFailureReason
import messaging.SocketEventType
import accounts.AccountsController
import model.TaskTracker
import callback.Callback2
import logging.Logger
import requests.CsdsRequest
import resources.Strings
import javax.net.ssl.SSLPeerUnverifiedException

class CsdsTask(context: Context, private val accountsController: AccountsController, brandId: String) : ConnectionTask() {
    private var csdsUrl: String

    init {
        // Both checks are case-sensitive substring tests, so any brand id containing "qa" or "le"
        // selects the QA URL.
        csdsUrl = if (brandId.contains("qa", false)
            || brandId.contains("le", false)
        ) {
            context.resources.getString(Strings.CSDS_URL_QA)
        } else {
            context.resources.getString(Strings.CSDS_URL)
        }
    }

    companion object {
        private const val TAG = "CsdsTask";
    }

    override fun execute() {
        Logger.debug(TAG, "Running CSDS task...")
        TaskTracker.startCsds()
        val extraParams = accountsController.getConnectors(session)
        val request = CsdsRequest(csdsUrl, session, extraParams, object :
            Callback2<HashMap<String, String>, Exception> {
            override fun onError(error: Exception?) {
                // An unverified peer is reported as INVALID_CERTIFICATE, which ConcurrentTasks
                // forwards even after other failures.
                if (error is SSLPeerUnverifiedException) {
                    listener.onTaskFailed(
                        SocketEventType.INVALID_CERTIFICATE,
                        ConnectionFailureReason.INVALID_CERTIFICATE,
                        error
                    )
                } else {
                    listener
                        .onTaskFailed(SocketEventType.CSDS, ConnectionFailureReason.CSDS, error)
                }
            }

            override fun onSuccess(responseData: HashMap<String, String>?) {
                // A true result means a stored value changed; the task then fails with reason
                // CSDS, though the request itself succeeded.
                if (accountsController.setCsdsValues(session, responseData)) {
                    Logger
                        .debug(TAG, "onSuccess: One of the CSDS values had changed. Return error")
                    TaskTracker.csdsSuccess()
                    listener.onTaskFailed(
                        SocketEventType.CSDS,
                        ConnectionFailureReason.CSDS,
                        Exception("New CSDS values were set.")
                    )
                    return
                }
                TaskTracker.csdsSuccess()
                listener.onSuccess()
            }
        })
        request.execute()
    }

    override fun getTaskName(): String = TAG
}
