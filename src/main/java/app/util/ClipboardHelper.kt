/*
 * Copies labelled plain text to the system clipboard; obtain returns the stored instance if one is
 * set, otherwise a new helper wrapping the given context.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper

open class ClipboardHelper(context: Context) : ContextWrapper(context) {
    companion object {
        private var instance: ClipboardHelper? = null
        fun getInstance(): ClipboardHelper? {
            return this.instance
        }

        @JvmStatic
        fun obtain(context: Context): ClipboardHelper {
            return getInstance() ?: ClipboardHelper(context)
        }
    }

    fun copyToClipboard(label: String, details: String) {
        val clip = ClipData.newPlainText(label, details)
        // The cast yields null, and nothing is copied, if the service is not a ClipboardManager.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(clip)
    }
}
