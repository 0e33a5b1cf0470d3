/*
 * Stand-in for the chat vendor's SDK (not served by any registry): the response a data listener
 * (app.chat.listeners.EventListener) receives; nothing reads its members.
 */
package adapters;

public class DataResponse {
}
