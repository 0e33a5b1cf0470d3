/*
 * Stand-in for the chat vendor's SDK (not served by any registry): a message of the chat protocol
 * that a response factory (messaging.ResponseFactory) turns into a response; nothing reads its
 * members.
 */
package protocol;

public class Message {
}
