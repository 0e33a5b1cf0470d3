/*
 * Receives result broadcasts on the local broadcast manager and shows a dialog for unsuccessful
 * results that don't require step-up. The constructor registers the receiver with the filter from
 * createIntentFilter, and unregister removes it and drops the activity. The string lookups read
 * activity, so they need it set. Title and message follow the same order: SSL, timeout, no
 * connection, the server's text, then the defaults. Subclasses change the buttons and defaults by
 * overriding the protected getters.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.brirenix.mobile.R;

import app.permissions.ActionReceiver;
import app.util.SystemHelper;
import html.StringUtils;

/**
 * BroadcastReceiver to handle all of the failed REST requests.
 *
 */
public class ErrorDialogReceiver extends ActionReceiver {

	protected Activity activity;
	protected ApiResponse<?> result;

	/**
	 * Constructor that registers this receiver to be run within the context of the
	 * specific activity.
	 *
	 * @param activity The activity context in which this receiver will be handling
	 *                 failed requests.
	 */
	public ErrorDialogReceiver(Activity activity) {
		super();

		this.activity = activity;
		// Registering in the constructor means the receiver starts getting broadcasts as soon as
		// it is created.
		LocalBroadcastManager.getInstance(activity).registerReceiver(this, createIntentFilter());
	}

	public void unregister() {
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
		// Clearing the reference keeps the receiver from holding the activity after it has been
		// unregistered.
		this.activity = null;
	}

	protected void showErrorDialog() {
		new SystemHelper(this.activity).showDialog(resolveNetworkErrorTitle(this.result), resolveNetworkErrorMessage(this.result),
				getPositiveText(), getPositiveListener(), getNegativeText(), getNegativeListener());
	}

	// The names the Kotlin handlers use for the activity, the result and the two texts.
	protected Activity getWindowHolder() {
		return activity;
	}

	protected ApiResponse<?> getDelivery() {
		return result;
	}

	protected void setDelivery(ApiResponse<?> delivery) {
		this.result = delivery;
	}

	protected String resolveNetworkErrorTitle(ApiResponse<?> delivery) {
		return getErrorTitle(delivery);
	}

	protected String resolveNetworkErrorMessage(ApiResponse<?> delivery) {
		return getErrorMessage(delivery);
	}

	/**
	 * SSL beats timeout, timeout beats no connection, and the server's message is used only when
	 * the request was connected and the message is non-empty. For example, a connected failure
	 * with an empty message shows the default unsuccessful-status text.
	 */
	public String getErrorMessage(ApiResponse<?> result) {
		String message = getDefaultMessage();

		if (result.isSslError()) {
			message = this.activity.getString(R.string.generic_message_sslwhitelist_or_signature_issue);
		} else if (result.isTimeout()) {
			message = this.activity.getString(R.string.network_timeout_message);
		} else if (!result.isConnected()) {
			message = this.activity.getString(R.string.generic_message_noConnectionError);
		} else if (!StringUtils.isEmpty(result.getResponse().getMessage())) {
			message = result.getResponse().getMessage();
		}

		return message;
	}

	/**
	 * Follows the same order as getErrorMessage, so a title and its message always come from the
	 * same case.
	 */
	public String getErrorTitle(ApiResponse<?> result) {
		String title = getDefaultTitle();

		if (result.isSslError()) {
			title = this.activity.getString(R.string.generic_message_ssl_title);
		} else if (result.isTimeout()) {
			title = this.activity.getString(R.string.network_timeout_title);
		} else if (!result.isConnected()) {
			title = this.activity.getString(R.string.generic_message_oops);
		} else if (!StringUtils.isEmpty(result.getResponse().getTitle())) {
			title = result.getResponse().getTitle();
		}

		return title;
	}

	public void onReceive(Context context, Intent intent) {
		// The result is read from the extra whose name is the intent's action.
		this.result = intent.getParcelableExtra(intent.getAction());

		if (!this.result.getResponse().isSuccess()) {
			// Failures that require step-up show no dialog here.
			if (!this.result.getResponse().isStepUpRequired()) {
				showErrorDialog();
			}
		}
	}

	/**
	 * With null text and a null listener, the dialog gets no negative button by default.
	 */
	protected DialogInterface.OnClickListener getNegativeListener() {
		return null;
	}

	protected String getNegativeText() {
		return null;
	}

	protected DialogInterface.OnClickListener getPositiveListener() {
		// The default positive button only dismisses the dialog.
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
	}

	protected String getPositiveText() {
		return this.activity.getString(R.string.generic_message_oktext);
	}

	protected String getDefaultMessage() {
		return this.activity.getString(R.string.generic_message_unsuccessfulhttpstatuscode);
	}

	protected String getDefaultTitle() {
		return this.activity.getString(R.string.generic_message_oops);
	}
}
