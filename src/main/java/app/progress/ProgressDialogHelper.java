/*
 * Shows at most one progress dialog per helper. showProgress dismisses any dialog still showing
 * before building a new one, and hideProgress dismisses it and drops the reference.
 */
package app.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import au.com.brirenix.mobile.components.ProgressDialogController;

import app.util.SystemHelper;

/**
 * Progress dialog helper. Takes a context and creates a {@link ProgressDialog} for it.
 */
@Deprecated
public class ProgressDialogHelper implements ProgressDialogController {

  private ProgressDialog dialog;
  private boolean cancelled = false;

  @Override
  public void hideProgress() {

    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;
  }

  @Override
  public void showProgress(Context context, String msg, DialogInterface.OnCancelListener onCancelListener) {

    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }

    SystemHelper systemHelper = new SystemHelper(context);
    dialog = systemHelper.createProgressDialog(msg);
    // If SystemHelper returns no dialog, nothing is shown and the cancel listener is never
    // attached.
    if (dialog == null) return;
    dialog.setOnCancelListener(onCancelListener);
    dialog.show();
  }

}
