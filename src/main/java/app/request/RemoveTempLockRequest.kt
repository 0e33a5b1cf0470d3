/*
 * Reuses TempLockRequest with the same access key and changes only the URL, which points to the
 * RemoveTempLock endpoint.
 */
package app.request

import app.config.EnvironmentConfig

/**
 * Remove temp lock from card
 */
open class RemoveTempLockRequest(accessKey: String) : TempLockRequest(accessKey) {
    override fun getUrl():String {
        return EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/RemoveTempLock")
    }
}
