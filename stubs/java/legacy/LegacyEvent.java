/*
 * Stand-in for the chat vendor's SDK (not served by any registry): an event of the SDK's older
 * event API that a chat event listener (app.chat.events.ChatEventListener) receives; nothing reads
 * its members.
 */
package legacy;

public class LegacyEvent {
}
