/*
 * Records one version of a shared state together with its status and data. Snapshots are compared
 * by value over all three fields. toSharedStateResult keeps the status and data but drops the
 * version.
 */
package app.sharedstate

import com.adobe.marketing.mobile.SharedStateResult
import com.adobe.marketing.mobile.SharedStateStatus

/**
 * Contains data about a shared state.
 */
internal class SharedStateSnapshot(private val version: Int, val status: SharedStateStatus, private val data: Map<String?, Any?>?) {

    fun toSharedStateResult(): SharedStateResult {
        return SharedStateResult(status, data)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SharedStateSnapshot) return false
        if (version != other.version) return false
        if (status != other.status) return false
        if (data != other.data) return false
        return true
    }

    /**
     * Hashes the same three fields that equals compares, so equal snapshots hash alike; null data
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SharedState(version=$version, status=$status, data=$data)"
    }

}
