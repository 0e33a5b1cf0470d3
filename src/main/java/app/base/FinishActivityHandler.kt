/*
 * Finishes the owning activity when the error dialog's positive button is tapped, by supplying its
 * own positive listener in place of the inherited one.
 */
package app.base

import android.app.Activity
import android.content.DialogInterface

class FinishActivityHandler(activity: Activity) : ErrorDialogReceiver(activity) {
    private var owner = activity

    override fun getPositiveListener(): DialogInterface.OnClickListener? {
        return DialogInterface.OnClickListener { dialog, which ->
            finishOwner(dialog, which)
        }
    }

    private fun finishOwner(dialog: DialogInterface?, which: Int) {
        owner.finish()
    }
}
