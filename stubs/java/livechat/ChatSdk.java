/*
 * Stand-in for the chat vendor's SDK facade (the SDK is served by no registry). Own code written
 * from its callers (ChatActivity, LivePersonHelper): only the members they call.
 *
 * The conversation lives on the chat service, which here is the stand-in bank server's chat
 * endpoints (bankserver/ChatHandlers): the stand-in reaches it through the app's own server
 * setting (EnvironmentConfig), authenticated by the chat token the bank issued
 * (ConversationParams.withToken). Events go back to the app as the SDK's local broadcasts
 * (app.chat.events.ChatBroadcasts). Callbacks and broadcasts run on the main thread.
 *
 * Service calls (JSON, header "Authorization: jwt <token>"):
 *   GET chat/conversation, POST chat/messages {"Text"}, POST chat/resolve
 *   -> {"ConversationId", "Active", "Agent": {"Name", "FirstName", "LastName"}, "Messages": [{"From", "Text"}]}
 *   HTTP 401: the token is unknown or expired.
 */
package livechat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.chat.events.ChatBroadcasts;
import app.chat.model.AgentDetails;
import app.config.EnvironmentConfig;
import chatconfig.ChatConfig;
import conversation.ConversationData;
import messaging.Callback2;
import messaging.ChatParams;
import session.ConversationParams;

public final class ChatSdk {

    /** The chat service refused the token (HTTP 401): the app must fetch a new one. */
    static final class TokenExpiredException extends IOException {
        TokenExpiredException() {
            super("The chat token is unknown or has expired");
        }
    }

    interface Answer {
        void onAnswer(JSONObject conversation);
    }

    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-sdk");
        t.setDaemon(true);
        return t;
    });

    private static Context context;
    private static String pushToken;
    private static final Map<String, String> visitorAttributes = new HashMap<>();

    private static String token;
    private static boolean active;
    private static WeakReference<ConversationFragment> screen = new WeakReference<>(null);

    private ChatSdk() {
    }

    /** Starts the SDK afresh: no conversation is connected until a conversation screen is created. */
    public static void initialise(Context ctx, ChatConfig chatConfig) {
        context = ctx.getApplicationContext();
        // the SDK's application holder, which its telemetry and HTTP parts read
        core.App.instance.init(ctx);
        token = null;
        active = false;
        screen = new WeakReference<>(null);
        if (chatConfig.getAccountId() == null || chatConfig.getAccountId().isEmpty()) {
            chatConfig.getCallback().onFailure(new IllegalArgumentException("No chat account id"));
        } else {
            chatConfig.getCallback().onSuccess();
        }
    }

    public static void setVisitorAttributes(Context ctx, Map<String, String> attributes, String accountId, boolean secure) {
        context = ctx.getApplicationContext();
        if (attributes != null) {
            synchronized (visitorAttributes) {
                visitorAttributes.putAll(attributes);
            }
        }
    }

    public static void registerPushToken(String accountId, String appId, String fcmToken) {
        pushToken = fcmToken;
    }

    /** The conversation screen, connected with the params' token once it is shown. */
    public static Fragment createFragment(ConversationParams params, ChatParams chatParams) {
        token = params.getToken();
        ConversationFragment fragment = ConversationFragment.create(chatParams.isReadOnly());
        screen = new WeakReference<>(fragment);
        return fragment;
    }

    /** Carries on the shown conversation with a new token. */
    public static void reconnect(ConversationParams params) {
        token = params.getToken();
        ConversationFragment fragment = screen.get();
        if (fragment != null && fragment.getContext() != null) {
            connect(fragment.getContext());
        }
    }

    public static void resolve() {
        ConversationFragment fragment = screen.get();
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Context ctx = fragment.getContext();
        call(ctx, "POST", "chat/resolve", null, conversation -> {
            showAndTell(ctx, conversation);
        }, null);
    }

    public static void checkIfActive(Callback2<Boolean, Exception> callback) {
        if (token == null) {
            callback.onError(new IllegalStateException("Not connected to a conversation"));
            return;
        }
        call(context, "GET", "chat/conversation", null,
                conversation -> callback.onSuccess(conversation.optBoolean("Active")), callback);
    }

    public static void fetchAgentDetails(Callback2<AgentDetails, Exception> callback) {
        if (token == null) {
            callback.onError(new IllegalStateException("Not connected to a conversation"));
            return;
        }
        call(context, "GET", "chat/conversation", null, conversation -> {
            AgentDetails agent = agentOf(conversation);
            if (agent == null) {
                callback.onError(new IllegalStateException("No agent has joined the conversation"));
            } else {
                callback.onSuccess(agent);
            }
        }, callback);
    }

    // ---- what the conversation screen does ----

    static void connect(Context ctx) {
        context = ctx.getApplicationContext();
        call(ctx, "GET", "chat/conversation", null, conversation -> {
            active = conversation.optBoolean("Active");
            ChatBroadcasts.broadcastConnectionChanged(ctx, true);
            show(conversation);
            if (active) {
                ChatBroadcasts.broadcastAgentDetailsChanged(ctx, agentOf(conversation));
            }
        }, null);
    }

    static void send(Context ctx, String text) {
        JSONObject body = new JSONObject();
        try {
            body.put("Text", text);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        call(ctx, "POST", "chat/messages", body, conversation -> showAndTell(ctx, conversation), null);
    }

    /** Shows the conversation and tells the app when it started or was resolved. */
    private static void showAndTell(Context ctx, JSONObject conversation) {
        boolean wasActive = active;
        active = conversation.optBoolean("Active");
        show(conversation);
        ConversationData data = new ConversationData(conversation.optString("ConversationId"), active);
        if (active && !wasActive) {
            ChatBroadcasts.broadcastConversationStarted(ctx, data);
            ChatBroadcasts.broadcastAgentDetailsChanged(ctx, agentOf(conversation));
        } else if (!active && wasActive) {
            ChatBroadcasts.broadcastConversationResolved(ctx, data);
        }
    }

    private static void show(JSONObject conversation) {
        ConversationFragment fragment = screen.get();
        if (fragment != null) {
            fragment.show(conversation);
        }
    }

    private static AgentDetails agentOf(JSONObject conversation) {
        JSONObject agent = conversation.optJSONObject("Agent");
        if (agent == null) {
            return null;
        }
        return new AgentDetails(agent.optString("Name", null), agent.optString("FirstName", null),
                agent.optString("LastName", null));
    }

    // ---- the chat service ----

    /**
     * Calls the chat service off the main thread and answers on it. A refused token is told to
     * the app (token expired), a failed connection as a lost connection; either also goes to
     * the caller's callback when there is one.
     */
    private static void call(Context ctx, String method, String path, JSONObject body, Answer answer,
                             Callback2<?, Exception> failure) {
        final String sentToken = token;
        IO.execute(() -> {
            try {
                JSONObject conversation = exchange(method, path, body, sentToken);
                new Handler(Looper.getMainLooper()).post(() -> answer.onAnswer(conversation));
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (ctx != null) {
                        if (e instanceof TokenExpiredException) {
                            ChatBroadcasts.broadcastTokenExpired(ctx);
                        } else {
                            ChatBroadcasts.broadcastConnectionChanged(ctx, false);
                        }
                    }
                    if (failure != null) {
                        failure.onError(e);
                    }
                });
            }
        });
    }

    private static JSONObject exchange(String method, String path, JSONObject body, String sentToken) throws Exception {
        URL url = new URL(EnvironmentConfig.getDefault().buildApiUrl(path));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Authorization", "jwt " + sentToken);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new TokenExpiredException();
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("The chat service answered HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return new JSONObject(bytes.toString("UTF-8"));
            }
        } finally {
            connection.disconnect();
        }
    }
}
