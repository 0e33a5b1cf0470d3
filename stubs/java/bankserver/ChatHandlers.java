/*
 * Stand-in for the bank's server (not the bank's code): the chat endpoints.
 * - The bank side: GET user/LivePersonChat issues the customer's chat token (TokenResponse
 *   {"Token"}), refused to a customer whose profile has no chat (the user summary's
 *   IsChatEnabled); GET session/refresh keeps the session alive while the customer types.
 * - The chat service the stand-in chat SDK (stubs/java/livechat) talks to, authenticated by that
 *   token ("Authorization: jwt <token>", HTTP 401 when unknown or expired): GET chat/conversation,
 *   POST chat/messages {"Text"}, POST chat/resolve. A conversation starts with the customer's
 *   first message, when an agent joins; the agent answers each message from its text (what it
 *   is about and what the customer wrote), until the conversation is resolved.
 */
package bankserver;

import static bankserver.BankCall.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import bankserver.BankState.Customer;

public final class ChatHandlers {

    /** How long a chat token is good for. */
    static final long TOKEN_MILLIS = 30L * 60 * 1000;

    static final class Message {
        final String from, text;

        Message(String from, String text) {
            this.from = from;
            this.text = text;
        }
    }

    static final class Conversation {
        final String id;
        final String customer;
        final List<Message> messages = new ArrayList<>();
        boolean active;
        String agentFirstName, agentLastName;

        Conversation(String id, String customer) {
            this.id = id;
            this.customer = customer;
        }
    }

    static final class Token {
        final String customer;
        final long expires;

        Token(String customer, long expires) {
            this.customer = customer;
            this.expires = expires;
        }
    }

    private final BankState state;
    /** Customers whose profile has no chat. */
    public final Set<String> chatDisabled = new HashSet<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Conversation> conversations = new HashMap<>();

    private ChatHandlers(BankState state) {
        this.state = state;
        chatDisabled.add("23456789");
    }

    public static ChatHandlers of(BankServer server) {
        return server.state().part(ChatHandlers.class, () -> new ChatHandlers(server.state()));
    }

    public static void register(BankServer server) {
        ChatHandlers h = of(server);
        server.get("user/LivePersonChat", h::chatToken);
        server.get("session/refresh", BankCall::ok);
        server.routeOpen("GET", "chat/conversation", h::conversation);
        server.routeOpen("POST", "chat/messages", h::message);
        server.routeOpen("POST", "chat/resolve", h::resolve);
        LoginHandlers.of(server).summaryFields.add((c, summary) ->
                BankCall.put(summary, "IsChatEnabled", !h.chatDisabled.contains(c.number)));
    }

    // ---- the bank side ----

    void chatToken(BankCall call) {
        Customer c = call.customer();
        if (chatDisabled.contains(c.number)) {
            call.fail("CHAT01", "Chat unavailable", "Chat isn't available for your profile. Please call us instead.");
            return;
        }
        String token = state.newToken();
        tokens.put(token, new Token(c.number, BankState.now() + TOKEN_MILLIS));
        call.ok(obj("Token", token));
    }

    // ---- the chat service ----

    /** The customer's conversation for the call's token, or null after replying 401. */
    private Conversation authorised(BankCall call) {
        String auth = call.header("Authorization");
        Token token = auth != null && auth.regionMatches(true, 0, "jwt ", 0, 4) ? tokens.get(auth.substring(4).trim()) : null;
        if (token == null || token.expires < BankState.now()) {
            call.error(401, "401", "Unauthorised", "The chat token is unknown or has expired.");
            return null;
        }
        return conversations.computeIfAbsent(token.customer, customer -> new Conversation(state.newGuid(), customer));
    }

    void conversation(BankCall call) {
        Conversation c = authorised(call);
        if (c != null) call.json(json(c));
    }

    void message(BankCall call) {
        Conversation c = authorised(call);
        if (c == null) return;
        String text = call.field("Text");
        if (text == null || text.trim().isEmpty()) throw new BankCall.BadRequest("The message has no text.");
        text = text.trim();
        if (!c.active) {
            c.active = true;
            c.agentFirstName = "Jordan";
            c.agentLastName = "Lee";
            c.messages.clear();
        }
        c.messages.add(new Message("consumer", text));
        c.messages.add(new Message("agent", answer(c, text)));
        call.json(json(c));
    }

    void resolve(BankCall call) {
        Conversation c = authorised(call);
        if (c == null) return;
        if (c.active) {
            c.active = false;
            c.messages.add(new Message("system", "This conversation was resolved."));
        }
        call.json(json(c));
    }

    /** The agent's answer to the customer's message, from what it is about. */
    private String answer(Conversation c, String text) {
        Customer customer = state.customer(c.customer);
        String lower = text.toLowerCase(Locale.ROOT);
        String topic;
        if (lower.contains("card")) {
            topic = "I can help with your card. If it is lost or stolen you can lock it now under Cards.";
        } else if (lower.contains("pay") || lower.contains("transfer")) {
            topic = "Let me check that payment for you.";
        } else if (lower.contains("thank")) {
            return "You're welcome, " + customer.firstName + ". Is there anything else I can help with?";
        } else {
            topic = "Let me look into that for you.";
        }
        boolean first = c.messages.size() == 1;
        return (first ? "Hi " + customer.firstName + ", I'm " + c.agentFirstName + ". " : "")
                + "You wrote: \"" + text + "\". " + topic;
    }

    private static JSONObject json(Conversation c) {
        JSONArray messages = new JSONArray();
        for (Message m : c.messages) messages.put(obj("From", m.from, "Text", m.text));
        JSONObject reply = obj("ConversationId", c.id, "Active", c.active, "Messages", messages);
        if (c.active) {
            BankCall.put(reply, "Agent", obj("Name", null, "FirstName", c.agentFirstName, "LastName", c.agentLastName));
        }
        return reply;
    }
}
