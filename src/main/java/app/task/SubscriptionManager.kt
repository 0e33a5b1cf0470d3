/*
 * Tracks message-event subscriptions per dialog id and broadcasts completion through Session.
 * subscribe posts at most one SubscribeRequest per dialog id to the EventBus and records it in
 * subscriptions and receivedFlags. notifyEventReceived sends a success broadcast once for a
 * recorded dialog, and sendCompletedEvent sends a failure broadcast keyed by conversation id.
 */
package app.task

import android.os.Bundle
import app.conversation.SubscribeRequest
import messaging.MessagingManager
import app.preview.Session
import events.EventBus
import logging.Logger
import java.util.HashMap

class SubscriptionManager {
    companion object {
        private const val TASK_SUCCESS = "TASK_SUCCESS"
        private const val TASK_ERROR_MESSAGE = "TASK_ERROR_MESSAGE"
        private const val MESSAGE_EVENT_COMPLETED = "MESSAGE_EVENT_COMPLETED"

        fun getSuccessKey(): String = TASK_SUCCESS
        @JvmStatic
        fun getErrorMessageKey(): String = TASK_ERROR_MESSAGE
        fun getCompletedEventKey(): String = MESSAGE_EVENT_COMPLETED

        fun sendCompletedEvent(conversationId: String) {
            val intent = Bundle().apply {
                putBoolean(getSuccessKey(), false)
            }
            Session.sendBroadcast(getCompletedEventKey() + conversationId, intent)
        }
    }

    private val subscriptions = HashMap<String, Boolean>()
    private val receivedFlags = HashMap<String, Boolean>()

    fun subscribe(
        controller: MessagingManager,
        brandID: String,
        conversationId: String,
        dialogId: String,
        lastReadSequence: Int,
        isReceived: Boolean
    ) {
        var fromSeq = lastReadSequence
        // A sequence of -1 starts the subscription from 0; other values, including other
        // negatives, pass through.
        if (lastReadSequence == -1) {
            fromSeq = 0
        }

        val url: String? = controller.accountRegistry.getConnectionUrl(brandID)
        if (url == null) {
            Logger.warn("SubscriptionManager", "The brand (wih ID: ${brandID}) has no connection URL!")
            return
        }
        // A dialog id already in subscriptions is skipped even after notifyEventReceived set it to
        // false; only clearSubscriptions allows a new request.
        if (!subscriptions.containsKey(dialogId)) {
            Logger.warn("SubscriptionManager", "Adding subscription for dialogId: $dialogId from seq: $fromSeq")
            subscriptions[dialogId] = true
            receivedFlags[dialogId] = isReceived
            val request = SubscribeRequest(url, conversationId, dialogId, fromSeq)
            request.setCallback(SubscriptionCallback(request, controller, dialogId))
            EventBus.getInstance().post(request)
        } else {
            Logger.warn(
                "SubscriptionManager",
                "Already added subscription for dialogId: $dialogId Subscription already exists!"
            )
        }
    }

    fun notifyEventReceived(dialogId: String): Boolean {
        val isReceived = subscriptions[dialogId] ?: false
        // True only while the dialog is subscribed and not yet notified; setting it to false makes
        // later calls return false without broadcasting.
        if (isReceived) {
            Logger.warn(
                "SubscriptionManager",
                "onReceivedEvent! sending intent notification received for dialogId: $dialogId"
            )
            val intent = Bundle().apply {
                putBoolean(SubscriptionManager.getSuccessKey(), true)
            }
            Session.sendBroadcast(SubscriptionManager.getCompletedEventKey() + dialogId, intent)
            subscriptions[dialogId] = false
        }
        return isReceived
    }

    fun consumeFlag(conversationId: String): Boolean {
        // Returns the stored flag, false if absent, then stores true, so after subscribe with
        // isReceived false the first call gives false and the next gives true.
        val result = receivedFlags[conversationId] ?: false
        //reset flag
        receivedFlags[conversationId] = true

        return result
    }

    fun clearSubscriptions() {
        subscriptions.clear()
    }
}
