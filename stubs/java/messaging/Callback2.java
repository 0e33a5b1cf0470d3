/*
 * Stand-in for the chat vendor's SDK (not served by any registry): the answer to an SDK query
 * (ChatSdk.checkIfActive, ChatSdk.fetchAgentDetails), delivered on the main thread.
 */
package messaging;

public interface Callback2<T, E extends Exception> {
    void onSuccess(T value);

    void onError(E error);
}
