package app.request

import app.config.EnvironmentConfig

/**
 * Locks the card temporarily.
 *
 * @param accessKey: the access key of the card
 */
open class AddTempLockRequest(accessKey: String) : TempLockRequest(accessKey) {

    /**
     * Only the endpoint differs. The body, action and method come from TempLockRequest.
     */
    override fun getUrl(): String {
        return EnvironmentConfig.getInstance()
            .buildApiUrl("cardmanagement/AddTempLock")
    }
}
