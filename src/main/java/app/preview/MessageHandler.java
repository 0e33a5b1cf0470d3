/*
 * Receives an android.os.Message; the nested NoOpMessageHandler ignores every message.
 */
package app.preview;

import android.os.Message;

public interface MessageHandler {
    void handle(Message msg);

    class NoOpMessageHandler implements MessageHandler {
        @Override
        public void handle(Message msg) {

        }
    }
}
