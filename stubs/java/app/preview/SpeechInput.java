/*
 * Stand-in for the chat vendor's SDK (not served by any registry): holds the callback of speech
 * input (app.preview.SpeechRecognitionListener tells it when speech starts and ends).
 */
package app.preview;

public final class SpeechInput {
    private SpeechInput() {
    }

    public interface SpeechCallback {
        void onSpeechStarted();

        void onSpeechEnded();
    }
}
