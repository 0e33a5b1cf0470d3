/*
 * Stand-in for the chat vendor's SDK (not served by any registry): an item of a list that an
 * items callback (app.items.ItemsCallback) receives; nothing reads its members.
 */
package content;

public class ListItem {
}
