/*
 * Shows a PIN setup information screen whose three buttons, for more info, declining and
 * registering, each forward a tap to the matching PinSetupInfoCallback method. The callback is set
 * separately through setCallback, and taps made while it is null are ignored.
 */
package au.com.brirenix.mobile.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import au.com.brirenix.mobile.R;

public class PinSetupInfoFragment extends Fragment {

    private PinSetupInfoCallback callback;

    public interface PinSetupInfoCallback {
        void onMoreInfo();
        void onNoThanks();
        void onRegister();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        final View rootView = inflater.inflate(R.layout.fragment_pin_setup_info, container, false);

        // More info link
        View btnMoreInfo = rootView.findViewById(R.id.btnPINMoreInfo);
        btnMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onMoreInfo();
                }
            }
        });
        // No thanks button
        View txtNoThanks = rootView.findViewById(R.id.txtNoThanks);
        txtNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onNoThanks();
                }
            }
        });
        View btnRegisterPin = rootView.findViewById(R.id.btnRegisterPin);
        btnRegisterPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onRegister();
                }
            }
        });

        return rootView;
    }

    /**
     * Creates the fragment with no arguments, so configuration comes only through setCallback.
     */
    public static PinSetupInfoFragment newInstance() {
        return new PinSetupInfoFragment();
    }

    /**
     * Stored as given and read at tap time, so it can be set before or after the view is created.
     */
    public void setCallback(PinSetupInfoCallback callback) {
        this.callback = callback;
    }
}
