/*
 * Reacts to the reply of one SubscribeRequest and detaches itself from that request on success or
 * error.
 */
package app.task

import app.conversation.SubscribeRequest
import messaging.MessagingManager
import app.update.SubscribeMessagingEvents
import events.EventCallback
import threading.ThreadUtils

internal class SubscriptionCallback(
    private val request: SubscribeRequest,
    private val controller: MessagingManager,
    private val requestedDialogId: String
) : EventCallback<SubscribeMessagingEvents.SubscribeResponse> {

    override fun onSuccess(response: SubscribeMessagingEvents.SubscribeResponse?) {
        ThreadUtils.run {
            handleChange(this)
        }
        // Unsubscribes straight after handing handleChange to ThreadUtils.run, without waiting for
        // it.
        request.unsubscribe(this)
    }

    override fun onError() {
        request.unsubscribe(this)
    }

    companion object {
        private fun handleChange(callback: SubscriptionCallback) {
            val currentDialog = callback.controller.messagesManager.currentDialog
            if (currentDialog != null) {
                // The sender becomes active and saves the dialog only when the current dialog is
                // the one that was subscribed; the response content is not read.
                if (currentDialog.dialogId == callback.requestedDialogId) {
                    val sender = callback.controller.messageSender
                    sender.setActive(true)
                    sender.saveDialog(currentDialog)
                }
            }
        }
    }
}
