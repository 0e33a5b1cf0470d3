/*
 * Manages a placeholder dialog, "OFFLINE_DIALOG" in the OFFLINE state, tied to a given
 * conversation id and kept in the "dialogs" table and a dialogs cache. getOrCreateDialog uses a
 * cached offline dialog that matches on target and brand. Failing that, it looks up the table by
 * conversation, target, brand and state, and otherwise builds a new dialog in createOfflineDialog,
 * which persists it through saveOfflineDialog. getOpenDialog returns an open dialog for a brand,
 * leaving out both placeholders. latestDialog comes only from the cache.
 */
package offlinestore

import android.content.ContentValues
import app.cache.DialogsCacheProvider
import app.database.BaseRepository
import app.dialog.DialogKind
import app.logging.Logger
import app.messaging.model.Dialog
import app.model.ChannelType
import app.model.DialogState
import app.model.Priority
import app.offline.DialogRepository

class OfflineDialogRepository(private val dialogsCacheProvider: DialogsCacheProvider) : BaseRepository("dialogs"),
        DialogRepository {

    private fun createOfflineDialog(targetId: String, brandId: String, conversationId: String, requestId: Long): Dialog {
        val dialog = Dialog(targetId, brandId)
        dialog.conversationId = conversationId
        dialog.dialogId = "OFFLINE_DIALOG"
        dialog.dialogType = DialogKind.Type.MESSAGING
        dialog.channelType = ChannelType.MAIN
        dialog.state = DialogState.OFFLINE
        dialog.ttrType = Priority.NORMAL
        dialog.unreadCount = -1
        dialog.requestId = requestId
        dialog.startTimestamp = System.currentTimeMillis()

        // The row is inserted before the dialog is returned, and the insert result is not checked.
        saveOfflineDialog(dialog)
        Logger.info("OfflineDialogRepositoryImpl", "Created offline dialog with id: " + dialog.dialogId)
        return dialog
    }

    private fun saveOfflineDialog(dialog: Dialog) {
        val cv = ContentValues()
        cv.put("dialog_id", dialog.dialogId)
        cv.put("brand_id", dialog.brandId)
        cv.put("target_id", dialog.targetId)
        cv.put("conversation_id", dialog.conversationId)
        cv.put("state", dialog.state.ordinal)
        cv.put("ttr_type", dialog.ttrType.ordinal)
        // Dialog and channel types are stored by name, while state and ttr type are stored by
        // ordinal.
        cv.put("dialog_type", dialog.dialogType.name)
        cv.put("channel_type", dialog.channelType.name)
        cv.put("unread_msg_count", -1)
        cv.put("start_timestamp", dialog.startTimestamp)
        cv.put("request_id", dialog.requestId)
        table.insert(cv)
    }

    private fun findOfflineDialog(targetId: String, brandId: String, conversationId: String): Dialog? {
        val where = "conversation_id = ? AND target_id = ? AND brand_id = ? AND state = ?"
        // The dialog id is not part of this filter, so any OFFLINE row for the conversation,
        // target and brand matches.
        val wargs = arrayOf(conversationId, targetId, brandId, DialogState.OFFLINE.ordinal.toString())

        return try {
            val cursor = table.query(null, where, wargs, null, null, null, "1") ?: return null
            cursor.use {
                if (it.moveToFirst()) Dialog(it) else null
            }
        } catch (e: Throwable) {
            Logger.error("OfflineDialogRepositoryImpl", "Failed to query for offline dialog", e)
            null
        }
    }

    override fun getOrCreateDialog(targetId: String, brandId: String, conversationId: String, requestId: Long): Dialog {
        val cachedDialog = dialogsCacheProvider.getByType("OFFLINE_DIALOG")
        // The cache match ignores conversationId, so a cached offline dialog for the same target
        // and brand is returned whichever conversation was asked for.
        if (cachedDialog != null && cachedDialog.getTargetId() == targetId
                && cachedDialog.brandId == brandId
        ) {
            // A cache hit is stored again, just as a table or new dialog is below.
            dialogsCacheProvider.store(cachedDialog)
            return cachedDialog
        }

        val dialog = findOfflineDialog(targetId, brandId, conversationId)
                ?: createOfflineDialog(targetId, brandId, conversationId, requestId)
        dialogsCacheProvider.store(dialog)
        return dialog
    }

    override fun getOpenDialog(brandId: String): Dialog? {
        // The "TEMP_DIALOG" and "OFFLINE_DIALOG" placeholders are excluded. With no sort order and
        // a limit of 1, which open row comes first is up to the database.
        val where =
            "brand_id = ? AND state = ? AND dialog_id != ? AND dialog_id != ?"
        val wargs = arrayOf(
            brandId, DialogState.OPEN.ordinal.toString(), "TEMP_DIALOG",
            "OFFLINE_DIALOG"
        )

        return try {
            val cursor = table.query(null, where, wargs, null, null, null, "1") ?: return null
            cursor.use {
                if (it.moveToFirst()) Dialog(it) else null
            }
        } catch (e: Throwable) {
            Logger.error("OfflineDialogRepositoryImpl", "Failed to query for open dialog", e)
            null
        }
    }

    override fun removeOfflineDialog(targetId: String) {
        // The delete matches on target and dialog id only, so it covers every brand and
        // conversation of that target.
        val where = "target_id = ? AND dialog_id = ?"
        val wargs = arrayOf(targetId, "OFFLINE_DIALOG")
        table.delete(where, wargs)
        dialogsCacheProvider.remove(targetId, "OFFLINE_DIALOG")
        Logger.info("OfflineDialogRepositoryImpl", "Finished removing offline dialog")
    }

    override val latestDialog: Dialog?
        get() = dialogsCacheProvider.getLatest()

    companion object
}
