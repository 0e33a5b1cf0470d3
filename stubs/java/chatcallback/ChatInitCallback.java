/*
 * Stand-in for the chat vendor's SDK (not served by any registry): the answer to ChatSdk.initialise.
 */
package chatcallback;

public interface ChatInitCallback {
    void onSuccess();

    void onFailure(Exception e);
}
