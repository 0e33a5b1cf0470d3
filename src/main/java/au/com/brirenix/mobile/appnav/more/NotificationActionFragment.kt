/*
 * Loads one notification alert for the host screen and wires up what the user can do with it. A
 * subclass supplies the notification ID and source through getExtras, then calls
 * dispatchNotificationAction, which sends a NotificationRequest, shows a spinner and listens for
 * the "NotificationRequest" broadcast. The first alert received is stored in alert and
 * onAlertReady is called; if none arrives, an error dialog finishes the host through finishAction.
 * bindActionButton routes the primary action's deep link, and resultLauncher turns the result of a
 * launched activity into a snackbar or a finish.
 */
package au.com.brirenix.mobile.appnav.more

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.NotificationAlert
import app.base.ApiResponse
import app.base.RequestDispatcher
import com.google.android.material.button.MaterialButton
import payments.NotificationAlertAction as NotifsAlertAction
import app.activity.ActivityFinisher
import app.activity.DeepLinkRouter
import app.request.MarkNotificationAsReadRequest
import app.request.NotificationRequest
import app.response.NotificationResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.SnackbarHelper
import app.util.SystemHelper

open class NotificationActionFragment : AppNavFragment() {
    /**
     * Finishes the host activity when the notification is not found or its action is ignored
     */
    private var finishAction: ActivityFinisher<*>? = null

    /**
     * The finisher is optional: while it is null, the not-found dialog and the ignored-action
     * result leave the activity open.
     */
    protected fun setFinishAction(finishAction: ActivityFinisher<*>?) {
        this.finishAction = finishAction
    }

    /**
     * Loading dialog
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    private fun showLoadingDialog() {
        val context = this.context ?: return
        // Reusing the existing builder keeps a repeated dispatch from stacking spinners, and only
        // dismissLoadingDialog clears the field again.
        if (progressDialog != null) {
            // Don't construct multiple loading dialogs
            return
        }
        progressDialog = ReceiverProgressDialogBuilder(context).apply {
            addAction(getString(R.string.notifications_list_getting_notifications), "NotificationRequest")

            create()
            show()
        }
    }

    private fun showSnackbar(message: String) {
        view?.let { SnackbarHelper.instance.makeSnackBar(it, message) }
    }

    private fun dismissLoadingDialog() {
        progressDialog?.let {
            it.dismiss()
            // Clearing the field lets the next showLoadingDialog build a fresh dialog.
            progressDialog = null
        }
    }

    /**
     * Actual functionality for this fragment
     */
    protected open fun getExtras(): HashMap<*, *>? {
        // With the default null, findMatchingAlert always returns null and
        // dispatchNotificationAction sends no request, so subclasses override this.
        return null
    }

    protected var alert: NotificationAlert? =  null

    protected open fun onAlertReady() {
        // no-op
    }

    /**
     * Both extras must be non-empty. For example, notificationID "42" with source "" yields null
     * without the list being searched; otherwise the first alert whose id and source both match is
     * returned.
     */
    protected fun findMatchingAlert(alerts: List<NotificationAlert>?): NotificationAlert? {
        // Pull relevant info from the bundle
        val extras = getExtras() ?: return null
        val notifId = extras["notificationID"] as String?
        val source = extras["source"] as String?

        // If missing info, don't continue
        if (notifId.isNullOrEmpty() || source.isNullOrEmpty() || alerts == null) {
            return null
        }

        // Find the alert matching the notification ID and source
        return alerts.firstOrNull { alert: NotificationAlert -> alert.id == notifId && alert.source == source }
    }

    protected fun dispatchNotificationAction() {
        val context = this.context
        if (context != null) {
            // Pull relevant info from the bundle
            val extras = getExtras()
            if (extras != null) {
                val notifId = extras["notificationID"] as String?
                val source = extras["source"] as String?
                RequestDispatcher.forTag("NotificationActionHandlerFragment").dispatch(context, NotificationRequest(notifId, source))
            }
        }

        // Runs after the dispatch step even when the context or extras were missing, so the
        // spinner and listener are set up in every case. viewLifecycleOwner requires a created
        // view, so this must not be called before onCreateView or after the view is destroyed.
        registerNotificationReceiver()
    }

    private fun registerNotificationReceiver() {
        showLoadingDialog()
        // The receiver is bound to the view lifecycle and keys on the same "NotificationRequest"
        // action that the loading dialog was given.
        FragmentLifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "NotificationRequest") { _: Context?, intent: Intent? ->
            // Pull alert info from intent

            val alert = (intent?.getParcelableExtra<ApiResponse<*>>("NotificationRequest")?.payload as NotificationResponse?)?.alert

            // Only the first broadcast that finds no stored alert fills it, and onAlertReady then
            // runs even if the response carried no alert.
            if (this.alert == null) {
                this.alert = alert
                onAlertReady()
            }

            // Hide spinner
            dismissLoadingDialog()

            // If we failed to get alerts or couldn't find a matching alert, display a dialog
            if (this.alert == null) {
                // Reached whenever the stored alert is still null, whether the payload was
                // missing, was not a NotificationResponse, or held no alert.
                SystemHelper(context).showDialog(
                    getString(R.string.generic_message_oops),
                    getString(R.string.notification_detail_not_found_message),
                    getString(R.string.generic_button_ok),
                    { _: DialogInterface?, _: Int ->
                        activity?.let { finishAction?.finishWith(it, null) }
                    }, null, null
                )
            }
        }
    }

    protected fun dispatchAlertAction(alert: NotificationAlert?) {
        if (alert == null) {
            return
        }

        val context = this.context ?: return

        // Dispatch notification markAsReadRequest
        val alerts = ArrayList<NotificationAlert>(1)
        alerts.add(alert)
        // The request takes a list, so the single alert is wrapped in a one-element list.
        RequestDispatcher.forTag("NotificationActionHandlerFragment").dispatch(context, MarkNotificationAsReadRequest(alerts))
    }

    override fun onPause() {
        super.onPause()
        // Keeps the spinner from outliving the paused screen; a later dispatch can show a new one.
        dismissLoadingDialog()
    }

    /**
     * Set up button
     */
    protected fun bindActionButton(alert: NotificationAlert?, actionButton: MaterialButton?, onClick: (() -> Unit)?) {
        // Does nothing unless the alert has an action flagged as primary and that action has a
        // non-blank title.
        val primaryAction = alert?.actions?.firstOrNull(NotifsAlertAction::isPrimaryAction) ?: return

        // Validate button title
        if (primaryAction.title.isNullOrBlank()) {
            return
        }

        // The button is made visible before the lookup key is checked, so a titled action without
        // a key shows a button that has no click listener.
        actionButton?.visibility = View.VISIBLE
        actionButton?.text = primaryAction.title

        // Validate lookup key
        val lookupKey = primaryAction.lookupKey ?: return

        // Set up click listener to make button work
        actionButton?.setOnClickListener(DebouncedClickListener {
            // The caller's callback runs before the deep link is routed.
            onClick?.invoke()
            DeepLinkRouter.create(this).handleAppDeepLink(lookupKey)
        })
    }

    companion object {
        const val MAX_ICON_SIZE = 8
    }

    /**
     * Registered in a property initializer, which satisfies the rule that activity-result
     * launchers are registered before the fragment is started.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        when (it.resultCode) {
            Activity.RESULT_OK -> {
                // An OK result without the message extra shows nothing.
                it.data?.getStringExtra("NotificationActionSuccessfulMessage")?.let {
                    showSnackbar(it)
                }
            }
            // Notification action was ignored
            1001 -> {
                // Any other result code is ignored.
                activity?.let { finishAction?.finishWith(it, null) }
            }
        }
    }
}
