/*
 * Shows a dialog that starts fingerprint authentication through the shared FingerprintLoginHelper
 * as soon as the dialog is created, and reports the outcome to a FingerprintCallback. Success
 * loads the stored TouchToken and hands it over. Some error codes end in a lockout or failure
 * callback, while others are shown as toasts. Each outcome that closes the dialog goes through the
 * overridden cancel, which also stops the helper's authentication.
 */
package au.com.brirenix.mobile.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import au.com.brirenix.mobile.R;

import app.auth.TouchToken;

import app.util.FingerprintLoginHelper;
import app.util.PreferencesHelper;

public class FingerprintLoginDialog extends Dialog {

    public interface FingerprintCallback {
        void onSuccess(TouchToken touchToken);
        void onFailure();
        void onLockout();
    }

    /**
     * Must be set before authentication reports success or a closing error, since it is called
     * without a null check.
     */
    public FingerprintCallback callback;

    private TextView messageView;

    public FingerprintLoginDialog(Context context, FingerprintCallback callback) {
        super(context);
        this.callback = callback;
    }


    /**
     * Reached from the cancel button, from the callbacks below and, because the dialog is
     * cancelable, from the back key, so each of these also stops authentication.
     */
    @Override
    public void cancel() {
        super.cancel();
        FingerprintLoginHelper.defaultInstance().cancelAuthentication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fingerprint_login);
        setCancelable(true);
        messageView = (TextView)findViewById(R.id.fingerprintDialogMessage);

        View cancelButton = findViewById(R.id.fingerprintDialogCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        // Fingerprint
        FingerprintLoginHelper.defaultInstance().authenticate(new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Code 7 reports a lockout and code 1 a failure, and both close the dialog. Code 5
                // is ignored silently. Any other code is shown as a toast while the dialog stays
                // open for another try.
                if (errMsgId == 7) {
                    callback.onLockout();
                    cancel();
                } else if (errMsgId == 1) {
                    callback.onFailure();
                    cancel();
                } else if (errMsgId != 5) {
                    Toast.makeText(getContext(), errString, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAuthenticationFailed()
            {
                // reset the seen-lockout-error flag
                PreferencesHelper.remove("PROPERTY_HAS_SEEN_FINGERPRINT_LOCKOUT_ERROR");
                messageView.setText(R.string.fingerprint_login_dialog_try_again);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
            {
                // reset the seen-lockout-error flag
                PreferencesHelper.remove("PROPERTY_HAS_SEEN_FINGERPRINT_LOCKOUT_ERROR");
                Toast.makeText(getContext(), helpString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                // reset the seen-lockout-error flag
                PreferencesHelper.remove("PROPERTY_HAS_SEEN_FINGERPRINT_LOCKOUT_ERROR");
                // The token is read from the helper's storage after success, not taken from the
                // result.
                TouchToken token = FingerprintLoginHelper.defaultInstance().loadToken();

                callback.onSuccess(token);
                cancel();
            }
        });
    }

}
