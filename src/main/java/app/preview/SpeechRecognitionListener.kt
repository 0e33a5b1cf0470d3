/*
 * Mirrors speech recognition into an EditText and reports the start and end of speech to a
 * callback. When speech begins, the field's current text is copied into a buffer. Partial results
 * redraw the field as that buffer plus the newest hypothesis, while final and segment results
 * append the top hypothesis to the buffer for good. The field carries the tag only while
 * recognition writes to it, and the cursor is then moved to the end.
 */
package app.preview

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.widget.EditText

/*
 * RecognitionListener that writes speech recognition results into an EditText.
 */
class SpeechRecognitionListener(
        private val editText: EditText,
        private val callback: SpeechInput.SpeechCallback,
) : RecognitionListener {
    private var isSpeaking = false
    private val textBuffer = StringBuilder()

    override fun onBeginningOfSpeech() {
        callback.onSpeechStarted()
        isSpeaking = true
        textBuffer.clear()
        textBuffer.append(editText.text)
        moveCursorToEnd()
    }

    override fun onBufferReceived(buffer: ByteArray?) {
        // no-op
    }

    override fun onEndOfSpeech() {
        isSpeaking = false
    }

    override fun onError(error: Int) {
        callback.onSpeechEnded()
        isSpeaking = false
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
        // no-op
    }

    override fun onLanguageDetection(results: Bundle) {
        // no-op
    }

    override fun onPartialResults(partialResults: Bundle) {
        val stringArrayList =
                partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        if (!stringArrayList.isNullOrEmpty()) {
            editText.setTag(TEXT_WATCHER_TAG)
            // Each partial result is rebuilt from the buffer rather than added to the field, so
            // the previous one is replaced: with buffer "Hi " and partials "how" then "how are",
            // the field shows "Hi how are".
            editText.setText("")
            editText.append(textBuffer)
            editText.append(stringArrayList[0])
            moveCursorToEnd()
            editText.setTag(null)
        }
    }

    override fun onReadyForSpeech(params: Bundle?) {
        // no-op
    }

    override fun onResults(results: Bundle) {
        appendResults(results)
        callback.onSpeechEnded()
    }

    override fun onRmsChanged(rmsdB: Float) {
        // The start signal is re-sent for a level of at least 8 only while speech is under way, so
        // levels after onEndOfSpeech or an error are ignored.
        if (isSpeaking && rmsdB >= RMS_VALUE_THRESHOLD) callback.onSpeechStarted()
    }

    override fun onSegmentResults(segmentResults: Bundle) {
        appendResults(segmentResults)
    }

    override fun onEndOfSegmentedSession() {
        callback.onSpeechEnded()
    }

    private fun appendResults(bundle: Bundle) {
        val stringArrayList = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        if (!stringArrayList.isNullOrEmpty()) {
            textBuffer.append(stringArrayList[0])
            editText.setTag(TEXT_WATCHER_TAG)
            editText.setText(textBuffer)
            moveCursorToEnd()
            editText.setTag(null)
        }
    }

    private fun moveCursorToEnd() {
        editText.requestFocus()
        editText.setSelection(editText.length())
    }

    companion object {
        private const val TEXT_WATCHER_TAG = "TEXT_SOURCE_SPEECH_RECOGNITION"
        private const val RMS_VALUE_THRESHOLD = 8.0f
    }
}
