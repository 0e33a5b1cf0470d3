/*
 * Forwards chat-session broadcasts to a single listener supplied at construction. onReceive reads
 * the intent's action and picks the matching listener callback. For callbacks that carry data, it
 * pulls that value out of the intent through the ChatBroadcasts helpers.
 */
package app.permissions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.chat.events.ChatBroadcasts;
import app.chat.model.AgentDetails;

public class LivePersonReceiver extends BroadcastReceiver {
    /**
     * May be null; onReceive then drops every broadcast.
     */
    private LivePersonListener listener;

    public interface LivePersonListener {
        void onAgentDetailsChanged(AgentDetails details);

        void onAgentTyping(boolean isTyping);

        void onConnectionChanged(boolean isConnected);

        void onConversationResolved();

        void onConversationStarted();

        void onErrorReceived(String error);

        void onTokenExpired();
    }

    public LivePersonReceiver(LivePersonListener listener) {
        this.listener = listener;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent with no action cannot match any case, and switching on a null String would
        // throw NullPointerException.
        if (action == null) {
            return;
        }
        // Read once into a local so the null check and the call use the same reference.
        LivePersonListener livePersonListener = this.listener;
        if (livePersonListener != null) {
            switch (action) {
                case "LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION":
                    livePersonListener.onAgentDetailsChanged(ChatBroadcasts.getAgentData(intent));
                    break;
                case "LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION":
                    livePersonListener.onConversationResolved();
                    break;
                case "LP_ON_AGENT_TYPING_INTENT_ACTION":
                    livePersonListener.onAgentTyping(ChatBroadcasts.isAgentTyping(intent));
                    break;
                case "LP_ON_CONVERSATION_STARTED_INTENT_ACTION":
                    livePersonListener.onConversationStarted();
                    break;
                case "LP_ON_ERROR_TYPE_INTENT_ACTION":
                    livePersonListener.onErrorReceived(ChatBroadcasts.getErrorMessage(intent));
                    break;
                case "LP_ON_CONNECTION_CHANGED_INTENT_ACTION":
                    livePersonListener.onConnectionChanged(ChatBroadcasts.isConnected(intent));
                    break;
                case "LP_ON_TOKEN_EXPIRED_INTENT_ACTION":
                    livePersonListener.onTokenExpired();
                    break;
                // Actions not listed here are ignored, so a broadcast with any other action has no
                // effect.
                default:
                    break;
            }
        }
    }
}
