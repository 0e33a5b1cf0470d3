/*
 * Stand-in for the chat vendor's SDK (not served by any registry): how the conversation screen
 * shows; read-only hides the message field.
 */
package messaging;

public final class ChatParams {
    private final boolean readOnly;

    public ChatParams(Boolean readOnly) {
        this.readOnly = readOnly != null && readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
