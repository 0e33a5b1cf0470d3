package app.base

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * An implementation of [ErrorDialogReceiver] that doesn't do anything when it receives an error delivery.
 */
open class SilentDeliveryHandler(windowHolder: Activity) : ErrorDialogReceiver(windowHolder) {
    /**
     * Ignores every delivery on purpose, so no dialog is ever shown.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Do nothing ...
    }
}
