/*
 * Implements OfflineMessaging by forwarding to a MessagingManager. It resends stored messages,
 * sends welcome messages tagged with the offline source, refreshes dialogs, and queues a
 * background request to clear temporary conversation data. It holds two volatile flags, offline
 * mode and pending sync, that are only set and read here. The volatile flags make a write on one
 * thread visible to readers on others. Feature switches and the sync interval are read from
 * RuntimeConfig on every access.
 */
package offlinestore

import app.callback.Callback2
import app.background.BackgroundTaskManager
import app.chat.resources.ConfigKeys
import app.chat.resources.FeatureFlags
import app.config2.RuntimeConfig
import app.conversation.CreateConversationRequest
import app.messaging.model.Message
import app.messaging.model.MessageInfo
import app.messaging.model.WelcomeSender
import app.offline.OfflineMessaging
import app.welcome.WelcomeMessage
import messaging.MessagingManager

class OfflineMessagingController internal constructor(private val mMessaging: MessagingManager) :
    OfflineMessaging {
    @Volatile
    private var offlineMode = false

    @Volatile
    private var pendingSync = false

    private val welcomeSender: WelcomeSender = WelcomeSender(mMessaging)

    override fun sendMessage(message: Message) {
        val info = message.info
        val content = message.content
        // With no content, the message is resent by id through resendMessageNow. With content, its
        // text goes along to resendMessage. Both calls pass true.
        if (content == null) {
            mMessaging.resendMessageNow(
                info.dialogId,
                info.brandId,
                info.messageId,
                true
            )
        } else {
            mMessaging.resendMessage(
                info.dialogId, info.brandId, content.text, info.messageId,
                true
            )
        }
    }

    override fun sendWelcomeMessage(
        brandId: String,
        dialogId: String,
        welcomeMessage: WelcomeMessage
    ) {
        welcomeSender.send(brandId, welcomeMessage, dialogId, MessageInfo.Source.OFFLINE)
    }

    override fun clearTemporaryData(requestId: Long) {
        val brandId = activeBrandId
        // The active brand id is passed for two arguments, along with the temporary conversation
        // and dialog ids.
        val task = CreateConversationRequest(
            mMessaging, brandId, brandId, "TEMP_CONVERSATION", "TEMP_DIALOG"
        )
        task.requestId = requestId
        // The dialogs manager gets the same request id as the task, before the task is enqueued.
        mMessaging.dialogsManager.moveToForeground(requestId)
        BackgroundTaskManager.getInstance().enqueue(task)
    }

    override fun refreshDialog(dialogId: String, callback: Callback2<Int, Exception>?) {
        mMessaging.refreshDialog(activeBrandId, dialogId, callback)
    }

    override val isOfflineAllowed: Boolean
        get() = RuntimeConfig.getBoolean2(FeatureFlags.OFFLINE_ALLOWED)

    override fun setOfflineMode(offlineMode: Boolean) {
        this.offlineMode = offlineMode
    }

    override fun setPendingSync(pendingSync: Boolean) {
        this.pendingSync = pendingSync
    }

    override fun isPendingSync(): Boolean {
        return pendingSync
    }

    override fun isOfflineMode(): Boolean {
        return offlineMode
    }

    override val activeBrandId: String
        get() = mMessaging.activeBrandId
    override val isSyncAllowed: Boolean
        get() = RuntimeConfig.getBoolean2(FeatureFlags.SYNC_ALLOWED)
    override val syncInterval: Int
        get() = RuntimeConfig.getInt3(ConfigKeys.SYNC_INTERVAL)
}
