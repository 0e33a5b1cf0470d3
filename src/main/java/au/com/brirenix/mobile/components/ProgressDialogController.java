/*
 * Declares how to show a progress dialog with text and a cancel callback, and how to hide it;
 * implementations must be Serializable.
 */
package au.com.brirenix.mobile.components;

import android.content.Context;
import android.content.DialogInterface;

import java.io.Serializable;

public interface ProgressDialogController extends Serializable {
    @Deprecated
    void showProgress(Context context, String text, DialogInterface.OnCancelListener dismissCallback);

    @Deprecated
    void hideProgress();
}
