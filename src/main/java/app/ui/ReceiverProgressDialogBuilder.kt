/*
 * Builds a ProgressDialog whose message steps through a queue and that closes itself as broadcast
 * actions arrive. addAction pairs an intent action with a message. create shows the first message
 * and registers one receiver on LocalBroadcastHub for all actions added so far. Each matching
 * broadcast drops its message and shows the next one; once the queue is empty it calls dismiss,
 * which unregisters the receiver and clears the dialog reference.
 */
package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import app.broadcast.LocalBroadcastHub
import au.com.brirenix.mobile.R
import java.util.LinkedList

class ReceiverProgressDialogBuilder(context: Context) : AlertDialog.Builder(context) {

    /**
     * The receiver uses an action's index in this list as the index of the message to remove from
     * messages.
     */
    private val intentActions = LinkedList<String>()
    private val messages = LinkedList<String>()

    private var cancelable = true
    private var progressDialog: ProgressDialog? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private val receiver = DismissReceiver()

    fun getProgressDialog(): ProgressDialog? = progressDialog

    fun dismiss() {
        LocalBroadcastHub.getInstance(context).unregisterReceiver(receiver)
        // Unwraps one ContextWrapper layer to reach an Activity. Any other context leaves activity
        // null, and the dialog is then dismissed.
        val baseContext = (context as? ContextWrapper)?.baseContext ?: context
        val activity = baseContext as? Activity
        // Only dismiss while the hosting activity is still alive (a finishing one still is)
        if (activity?.isDestroyed != true) {
            progressDialog?.dismiss()
        }
        progressDialog = null
        cancelListener = null
    }

    fun addMessage(message: String): ReceiverProgressDialogBuilder {
        messages.add(message)
        return this
    }

    fun addAction(message: String, intentKey: String): ReceiverProgressDialogBuilder {
        intentActions.add(intentKey)
        return addMessage(message)
    }

    override fun setCancelable(flag: Boolean) = setCancelableFlag(flag)

    fun setCancelableFlag(flag: Boolean): ReceiverProgressDialogBuilder {
        this.cancelable = flag
        return this
    }

    /**
     * The listener is stored rather than passed to the base builder. It is called only from the
     * dialog's own cancel handler, which create installs only when cancelable is true.
     */
    override fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener): ReceiverProgressDialogBuilder {
        this.cancelListener = onCancelListener
        return this
    }

    override fun create(): ProgressDialog {
        val filter = IntentFilter()

        progressDialog = ProgressDialog(context, R.style.BrirenixTheme_ProgressDialog).also { dialog ->
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(false)
            // At least one message must be added before create, otherwise this index lookup
            // throws.
            dialog.setMessage(messages[0])
            if(cancelable) {
                dialog.setOnCancelListener {
                    LocalBroadcastHub.getInstance(dialog.context).unregisterReceiver(receiver)
                    this.cancelListener?.onCancel(it)
                    dismiss()
                }
            }
        }

        intentActions.forEach { filter.addAction(it) }
        LocalBroadcastHub.getInstance(context).registerReceiver(receiver, filter)

        return progressDialog!!
    }

    private inner class DismissReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Example: with actions [x, y] and messages [A, B], a broadcast of x removes A and
            // shows B; a later y empties both lists and dismisses.
            if (intentActions.contains(intent.action)) {
                messages.removeAt(intentActions.indexOf(intent.action))
                intentActions.remove(intent.action)
                if (messages.isEmpty()) {
                    dismiss()
                } else {
                    progressDialog?.setMessage(messages.first)
                }
            }
        }
    }
}
