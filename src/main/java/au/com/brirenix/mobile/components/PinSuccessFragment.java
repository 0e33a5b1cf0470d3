/*
 * Shows the PIN-set success screen with a continue button and an optional prompt to turn on
 * fingerprint login. Fingerprint login counts as available when fingerprints are enrolled and the
 * user is not tablet-restricted. That result sets the status text and, together with
 * showCallToAction, the prompt's visibility. Reset mode, set through enableResetMode, overrides
 * the text and hides the prompt, and both the prompt and the button call the same
 * continueListener.
 */
package au.com.brirenix.mobile.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.brirenix.mobile.R;

import accounts.UserContext;

import app.util.FingerprintLoginHelper;

/**
 * Fragment displayed offering biometric authentication when PIN has been setup.
 *
 */
@Deprecated
public class PinSuccessFragment extends Fragment {

    private View callToAction;
    private TextView statusText;
    private View.OnClickListener continueListener;
    private boolean showCallToAction;
    private boolean resetMode;

    public static PinSuccessFragment newInstance(View.OnClickListener continueListener, boolean showCallToAction) {
        PinSuccessFragment f = new PinSuccessFragment();
        f.continueListener = continueListener;
        f.showCallToAction = showCallToAction;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_success, container, false);
        TextView txtDone = v.findViewById(R.id.txtDone);

        txtDone.setText(R.string.setup_pin_success_title);
        // For example, with fingerprints enrolled and no tablet restriction, the status shows the
        // fingerprint-login text, and the prompt appears if showCallToAction is true.
        boolean fingerprintLoginAvailable = FingerprintLoginHelper.defaultInstance().getHasEnrolledFingerprints() &&
            !UserContext.getInstance().isTabletRestricted();

        statusText = v.findViewById(R.id.txtSuccessText);
        statusText.setText(fingerprintLoginAvailable ? R.string.setup_pin_fingerprint_login : R.string.setup_pin_success_text);

        TextView txtCallToAction = v.findViewById(R.id.txtSuccessCallToAction);
        txtCallToAction.setText(R.string.setup_pin_turn_on_fingerprint_login);
        callToAction = v.findViewById(R.id.successCallToAction);
        // The call-to-action is visible only when showCallToAction is true and fingerprint login
        // is available.
        callToAction.setVisibility(!showCallToAction || !fingerprintLoginAvailable ? View.GONE : View.VISIBLE);
        callToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(continueListener != null)
                    continueListener.onClick(view);
            }
        });


        // Runs after the normal setup, so it overrides both the status text and the prompt
        // visibility. enableResetMode has an effect only if called before onCreateView.
        if (resetMode) {
            statusText.setText(R.string.reset_pin_success_text);

            callToAction.setVisibility(View.GONE);
        }

        Button btn = v.findViewById(R.id.btnContinue);
        // Without a listener the continue button has no click handler.
        if(continueListener != null)
            btn.setOnClickListener(continueListener);
        return v;
    }

    public void enableResetMode() {
        this.resetMode = true;
    }
}
