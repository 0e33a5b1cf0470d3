/*
 * Looks up the connector this session should use for authentication and stores its id. execute
 * reads authRequired from the account config and either finishes at once or fetches the connector
 * list through AccDnConnectorsRequest. The response callback parses that list as a JSON array, and
 * findConnectorId scans it using the issuerName and connectorType getters, which read the
 * session's params on each access. authRequired is written by execute and read by findConnectorId,
 * so execute must run first. Any parse or request failure goes to handleError, which reports the
 * task as failed.
 */
package app.task

import messaging.SocketEventType
import messaging.ConnectionFailureReason
import accounts.AccountsController
import callback.Callback2
import errors.ErrorCode
import logging.Logger
import storage.ConnectorStore
import requests.AccDnConnectorsRequest
import org.json.JSONArray
import org.json.JSONException

class ACCDNConnectorsTask(private val accountsController: AccountsController) : ConnectionTask() {

    private val taskName: String = "ACCDNConnectorsTask"
    private val configurationKey: String = "configuration"
    private val idKey: String = "id"
    private val jsMethodNameKey: String = "jsMethodName"
    private val jsContextKey: String = "jsContext"
    private val typeKey: String = "type"
    private val issuerDisplayNameKey: String = "issuerDisplayName"
    /**
     * Nullable because the account config may lack the value; null skips the early success in
     * execute and never counts as true in findConnectorId.
     */
    private var authRequired: Boolean? = false

    @Throws(JSONException::class)
    private fun findConnectorId(connectorsArray: JSONArray) {
        val issuerName = issuerName

        // With both an issuer name and auth required, only a case-insensitive match of
        // issuerDisplayName counts; for example issuer "Bank" matches "bank".
        if (issuerName != null && authRequired == true) {
            val connectorsCount = connectorsArray.length()
            for (connectorsIndex in 0 until connectorsCount) {
                // Get the connector at the specified index, and determine if its the correct connector using its ID
                val connector = connectorsArray.getJSONObject(connectorsIndex)
                if (connector.has(idKey) && connector.has(configurationKey)) {
                    val configuration = connector.getJSONObject(configurationKey)
                    if (configuration.has(issuerDisplayNameKey) &&
                        issuerName.equals(
                            configuration.getString(issuerDisplayNameKey), true
                        )) {
                        val connectorId = connector[idKey].toString()
                        Logger
                            .info(taskName, "Found valid connector id of $issuerName: $connectorId")
                        // The first match wins: the id is stored for this session under
                        // KEY_AUTH_CONNECTOR_ID and the scan stops.
                        ConnectorStore.getInstance().put("KEY_AUTH_CONNECTOR_ID", session, connectorId)
                        return
                    }
                }
            }
        } else if (issuerName != null || authRequired == true) {
            val connectorsCount = connectorsArray.length()
            for (connectorsIndex in 0 until connectorsCount) {
                // Get the connector at the specified index, and determine if its the correct connector using its ID
                val connector = connectorsArray.getJSONObject(connectorsIndex)
                val connectorType = connectorType

                if (connector.has(idKey) && connector.has(configurationKey)) {
                    val configuration = connector.getJSONObject(configurationKey)
                    if (issuerName != null && configuration.has(issuerDisplayNameKey) &&
                        issuerName.equals(configuration.getString(issuerDisplayNameKey), true)) {
                        val connectorId = connector[idKey].toString()
                        Logger
                            .info(taskName, "Found valid connector id of $issuerName: $connectorId")
                        ConnectorStore.getInstance().put("KEY_AUTH_CONNECTOR_ID", session, connectorId)
                        return
                    }
                    // Accepts a connector whose jsMethodName and jsContext are each missing or
                    // differ from the unauth values, and whose type equals connectorType. getInt
                    // throws when type is absent, and the caller turns that into handleError. For
                    // example, params with a non-empty authType give 2, so a connector with type 2
                    // and no jsContext matches.
                    if (authRequired == true &&
                        ((!configuration.has(jsMethodNameKey) ||
                                (configuration.getString(jsMethodNameKey) != "lpTag.taglets.unAuthMessaging.lpUnauthFunction")) &&
                                (!configuration.has(jsContextKey) ||
                                        (configuration.getString(jsContextKey) != "lpTag.taglets.unAuthMessaging")) &&
                                connector.getInt(typeKey) == connectorType)) {
                        val connectorId = connector[idKey].toString()
                        Logger.info(taskName, "Found valid connector id: $connectorId")
                        ConnectorStore.getInstance().put("KEY_AUTH_CONNECTOR_ID", session, connectorId)
                        return
                    }
                }
            }
        }
        // Reached when no connector matched or neither condition held; the caller still reports
        // success, with nothing stored.
        Logger.warn(taskName, "Valid auth connector id not found.")
    }

    private val issuerName: String?
        get() {
            val params = accountsController.getParams(session)
            val issuerName = params?.issuerName
            // Blank names count as missing, so "  " becomes null.
            return if (issuerName == null || issuerName.isBlank()) null else issuerName
        }

    // Connector type expected in a connector's "type" field, or -1 when none applies
    private val connectorType: Int
        get() {
            val params = accountsController.getParams(session)

            // authType is checked first, so params with both authType and connectorCode give 2;
            // null params give -1.
            if (!params?.authType.isNullOrEmpty()) {
                return 2
            }
            if (!params?.connectorCode.isNullOrEmpty()) {
                return 1
            }
            return -1
        }

    private fun handleError(e: Exception?) {
        Logger.error(taskName, ErrorCode.ERR_00000164, "Failed to get connector information: $e")
        listener.onTaskFailed(SocketEventType.ACCDN_CONNECTORS, ConnectionFailureReason.UNKNOWN, e)
    }

    override fun execute() {
        val config = accountsController.getAccountConfig(session)
        authRequired = config?.authRequired
        // Only an explicit false with no issuer name skips the network call; null or true always
        // fetches the connectors.
        if (authRequired == false) {
            val issuerName = issuerName
            if (issuerName == null) {
                listener.onSuccess()
                return
            }
        }
        val extraParams = accountsController.getConnectors(session)
        val acCdnDomain = accountsController.getSetting(session, "acCdnDomain")

        Logger.info(taskName, "Starting ACCDNConnectors Task....")
        val connectorsTask = AccDnConnectorsRequest(
            acCdnDomain, session, extraParams,
            object : Callback2<String, Exception> {
                override fun onSuccess(connectors: String?) {
                    Logger
                        .info(taskName, "Successfully got connector information: $connectors")
                    // A null or empty response succeeds without searching; a JSON or lookup error
                    // fails the task and skips onSuccess.
                    if (!connectors.isNullOrEmpty()) {
                        try {
                            findConnectorId(JSONArray(connectors))
                        } catch (e: Exception) {
                            handleError(e)
                            return
                        }
                    }
                    listener.onSuccess()
                }

                override fun onError(e: Exception?) {
                    handleError(e)
                }
            }
        )
        connectorsTask.execute()
    }

    override fun getTaskName(): String = taskName
}
