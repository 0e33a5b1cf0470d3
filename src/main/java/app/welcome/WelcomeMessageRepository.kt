/*
 * Reads a brand's welcome message and frequency from SharedPreferences, falling back to a default
 * message built from MessagingManager. It also schedules brand-specific response broadcasts on a
 * single background thread after a configured delay in seconds. Stored messages are JSON with
 * content, frequency and actions fields. The scheduled futures are kept in a list, so
 * cancelPendingRequests can cancel them, and the synchronized schedule and cancel methods share
 * that list.
 */
package app.welcome

import android.content.SharedPreferences
import app.chat.resources.ChatIntegers
import app.chat.resources.ChatStrings
import app.config2.RuntimeConfig
import app.messaging.model.WelcomeMessage
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import messaging.MessagingManager
import org.json.JSONObject

class WelcomeMessageRepository private constructor(
    private val preferences: SharedPreferences,
    private val responseSender: (String) -> Unit,
    private val welcomeMessageRetriever: () -> WelcomeMessage,
    private val delayRetriever: () -> Long
) {
    private class SenderTask(
        private val brandId: String,
        private val responseSender: (String) -> Unit
    ) : Runnable {
        override fun run() {
            responseSender(brandId)
        }
    }

    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    private val scheduledTasks = mutableListOf<ScheduledFuture<*>>()

    fun getMessage(brandId: String): WelcomeMessage {
        // A blank stored string, or JSON whose content is blank, falls back to
        // welcomeMessageRetriever. A non-blank string that is not valid JSON makes parse throw.
        return preferences.getString("welcome.message" + brandId, "")
            .takeUnless { it != null && it.isBlank() }
            ?.let { parse(it).let { message -> if (message.content.isNullOrBlank()) null else message } }
            ?: welcomeMessageRetriever()
    }

    fun getFrequency(brandId: String): WelcomeMessage.MessageFrequency {
        // The default message is fetched on every call, even when a stored frequency is used.
        val defaultWelcomeMessage = welcomeMessageRetriever()
        val frequency = preferences.getInt(
            "welcome.message.frequency" + brandId,
            -1
        )
        // Only stored values 0 and 1 are used. The unset value -1, or any value of 2 or more,
        // falls back to the default message's frequency.
        return if (frequency < 0 || frequency >= 2) defaultWelcomeMessage.messageFrequency else WelcomeMessage.MessageFrequency.fromValue(
            frequency
        )
    }

    @Synchronized
    fun scheduleRequest(brandId: String) {
        val delay = delayRetriever()
        val task = SenderTask(brandId, responseSender)
        // A zero or negative delay runs the task at once on the scheduler thread. That run is not
        // tracked, so cancelPendingRequests cannot stop it.
        if (delay <= 0) {
            scheduler.execute(task)
        } else {
            val scheduledTask = scheduler.schedule(task, delay, TimeUnit.SECONDS)
            scheduledTasks.add(scheduledTask)
        }
    }

    @Synchronized
    fun cancelPendingRequests() {
        for (scheduledTask in scheduledTasks) {
            if (!(scheduledTask.isCancelled || scheduledTask.isDone)) {
                scheduledTask.cancel(true)
            }
        }
        // This is the only place the list shrinks, so finished futures stay in it until the next
        // cancel.
        scheduledTasks.clear()
    }

    fun clear2() {
        // commit writes synchronously and removes every key in this preferences file, not just the
        // welcome-message keys.
        preferences.edit().clear().commit()
    }

    companion object {
        private fun parse(message: String): WelcomeMessage {
            val json = JSONObject(message)
            val result =
                WelcomeMessage(json.optString("content"))
            // A missing frequency defaults to FIRST_TIME_CONVERSATION's ordinal.
            result.messageFrequency =
                WelcomeMessage.MessageFrequency.fromValue(
                    json.optInt(
                        "frequency",
                        WelcomeMessage.MessageFrequency.FIRST_TIME_CONVERSATION.ordinal
                    )
                )
            val actions = json.optJSONArray("actions")
            result.setActions(
                if (actions != null) Analytics2.parseActions(actions) ?: emptyList() else emptyList()
            )
            return result
        }

        private fun getDefaultMessage(messaging: MessagingManager): WelcomeMessage {
            return messaging.conversationViewParams.welcomeMessage()
                .takeUnless { it.content.isNullOrBlank() } ?: WelcomeMessage(
                messaging.context.getString(ChatStrings.defaultWelcomeMessage))
        }

        @JvmStatic
        fun create(messaging: MessagingManager): WelcomeMessageRepository {
            val context = messaging.context
            // The sender broadcasts the brand-specific response action that
            // WelcomeMessageReceiver's filter matches. The delay is read from runtime config on
            // each scheduleRequest.
            return WelcomeMessageRepository(
                Analytics2.preferences(context),
                responseSender = { brandId ->
                    with(WelcomeMessageReceiver) {
                        context.sendAction("welcome.message.response" + brandId)
                    }
                },
                { getDefaultMessage(messaging) },
                { RuntimeConfig.getInt3(ChatIntegers.welcomeMessageDelay).toLong() }
            )
        }
    }
}
