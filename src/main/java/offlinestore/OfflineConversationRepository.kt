/*
 * Keeps one placeholder conversation per target and brand in the "conversations" table and mirrors
 * it in a conversations cache. The placeholder is marked by the fixed id "OFFLINE_CONVERSATION"
 * and the OFFLINE state. getOrCreateConversation tries the cache, then the table, then inserts a
 * new row, and stores whatever it gets back into the cache. removeOfflineConversation clears both
 * the row and the cache entry for a target. realConversationCount counts rows that are neither the
 * temporary nor the offline placeholder.
 */
package offlinestore

import android.content.ContentValues
import app.cache.ConversationsCacheProvider
import app.database.BaseRepository
import app.logging.Logger
import app.messaging.model.Conversation
import app.model.ConversationState
import app.model.Priority
import app.offline.ConversationRepository

class OfflineConversationRepository(private val conversationsCacheProvider: ConversationsCacheProvider) :
    BaseRepository("conversations"), ConversationRepository {

    private fun createOfflineConversation(targetId: String, brandId: String, requestId: Long): Conversation {
        val oc = Conversation(targetId, brandId)
        oc.conversationId = "OFFLINE_CONVERSATION"
        oc.state = ConversationState.OFFLINE
        oc.requestId = requestId
        // The unread count is -1 on the object, and the same -1 is written to the row below.
        oc.unreadCount = -1
        oc.ttrType = Priority.NORMAL
        oc.startTimestamp = System.currentTimeMillis()

        val cv = ContentValues()
        cv.put("brand_id", oc.brandId)
        cv.put("target_id", oc.targetId)
        cv.put("conversation_id", oc.conversationId)
        // State and ttr type are stored as enum ordinals, so reordering those enum constants
        // changes how existing rows read. findOfflineConversation matches on the same ordinal,
        // sent as a string.
        cv.put("state", oc.state.ordinal)
        cv.put("ttr_type", oc.ttrType.ordinal)
        cv.put("unread_msg_count", -1)
        cv.put("start_timestamp", oc.startTimestamp)
        cv.put("request_id", oc.requestId)
        table.insert(cv)
        return oc
    }

    private fun findOfflineConversation(targetId: String, brandId: String): Conversation? {
        val where = "conversation_id = ? AND target_id = ? AND brand_id = ? AND state = ?"
        val wargs = arrayOf("OFFLINE_CONVERSATION", targetId, brandId, ConversationState.OFFLINE.ordinal.toString())
        return try {
            // The limit "1" returns at most one row, and a null cursor counts as not found.
            val cursor = table.query(null, where, wargs, null, null, null, "1") ?: return null
            cursor.use {
                if (it.moveToFirst())
                    Conversation(it)
                else
                    null
            }
        } catch (e: Throwable) {
            // Any failure is logged and treated as not found, so getOrCreateConversation then
            // inserts a new row.
            Logger.error("OfflineConversationRepositoryImpl", "Failed to query offline conversation", e)
            null
        }
    }

    override fun getOrCreateConversation(targetId: String, brandId: String, requestId: Long): Conversation {
        // Order is cache, then table, then insert. The cache is looked up by type, and its entry
        // is used only when its targetId and brandId match.
        val conversation = conversationsCacheProvider.getByType("OFFLINE_CONVERSATION")
                ?.takeIf { it.targetId == targetId && it.brandId == brandId }
                ?: findOfflineConversation(targetId, brandId) ?: createOfflineConversation(targetId, brandId, requestId)
        // The conversation is stored even when it came from the cache.
        conversationsCacheProvider.store(conversation)
        return conversation
    }

    override fun removeOfflineConversation(targetId: String) {
        // The match uses only the conversation id and target, so placeholders for every brand of
        // that target are deleted.
        val where = "conversation_id = ? AND target_id = ?"
        val wargs = arrayOf("OFFLINE_CONVERSATION", targetId)
        table.delete(where, wargs)
        conversationsCacheProvider.remove(targetId, "OFFLINE_CONVERSATION")
        Logger.info("OfflineConversationRepositoryImpl", "Finished removing offline conversation")
    }

    override val realConversationCount: Int
        get() {
            val where = "conversation_id != ? AND conversation_id != ?"
            val wargs = arrayOf("TEMP_CONVERSATION", "OFFLINE_CONVERSATION")
            try {
                table.query(null, where, wargs, null, null, null).use { cursor -> return cursor.count }
            } catch (e: Exception) {
                Logger.error("OfflineConversationRepositoryImpl", "Error occurred while getting real conversation count", e)
                // -1 lets callers tell a failed query apart from a real count of zero.
                return -1
            }
        }

    companion object
}
