/*
 * Creates one SpeechRecognizer from the application context on first access and returns that same
 * instance afterwards.
 */
package app.preview

import android.speech.SpeechRecognizer
import core.App

/**
 * Lazy Holder for SpeechRecognizer
 */
object SpeechRecognizerHolder {
    val instance: SpeechRecognizer by lazy {
        SpeechRecognizer.createSpeechRecognizer(App.instance.applicationContext)
    }
}
