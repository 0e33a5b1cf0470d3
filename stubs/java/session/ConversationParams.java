/*
 * Stand-in for the chat vendor's SDK (not served by any registry): the customer's authentication
 * for a conversation (the chat token the bank issues).
 */
package session;

public final class ConversationParams {
    private String token;

    public ConversationParams withToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }
}
