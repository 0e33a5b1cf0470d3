package app.base

import android.app.Activity
import android.content.DialogInterface
import app.activity.ActivityFinisher

/**
 * Shows a service error like ErrorDialogReceiver; OK then ends the flow through the screen's
 * finisher (the "Ranch" argument) instead of leaving the user on the failed step.
 */
open class ServiceErrorBroadcastReceiver(
    private val owner: Activity,
    private val finisher: ActivityFinisher<*>
) : ErrorDialogReceiver(owner) {

    override fun getPositiveListener(): DialogInterface.OnClickListener? =
        DialogInterface.OnClickListener { _, _ -> ActivityFinisher.finish(finisher, owner) }
}
