/*
 * Abstract base for screens that let the user remove PIN login. A subclass calls
 * showRemovePinDialog; confirming it shows progress and asks pinDeviceManager to deregister. The
 * answer arrives as a "PinDeviceDeregisterRequest" broadcast at the receiver registered in
 * onCreate. A successful answer clears the local registration and then calls the subclass's
 * onPinDeregistered.
 */
package au.com.brirenix.mobile.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import accounts.UserContext;

import app.base.ApiResponse;
import app.util.SystemHelper;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver;

import kotlin.Unit;

public abstract class PinDeregisterActivity extends BaseActivity {

    private void deregisterPin() {
        UserContext.getInstance().recordSmsCodeVerified();
        pinDeviceManager.clearFourDpRegistration();
        tracker.trackFeature(getString(R.string.sitecat_pinlogin_feature));
        onPinDeregistered();
    }

    /**
     * Progress is hidden for every broadcast, but local state changes only when the response
     * exists and reports success; a failure leaves the PIN registration in place.
     */
    @SuppressWarnings("NullAway")
    private Unit handleDeregisterResponse(Context context, Intent intent) {
        hideProgress();
        final ApiResponse<?> response = intent.getParcelableExtra("PinDeviceDeregisterRequest");
        if (response != null) {
            if (response.getStatus().isSuccess()) {
                deregisterPin();
            }
        }
        return null;
    }

    private void onRemovePinConfirmed(DialogInterface dialog, int which) {
        showProgress(getString(R.string.remove_pin_removing));
        pinDeviceManager.deregisterPinLogin(this, null);
    }

    /**
     * The cancel button has a null listener, so only the confirm button starts deregistration.
     */
    protected void showRemovePinDialog() {
        DialogInterface.OnClickListener okListener = (dialog, which) -> onRemovePinConfirmed(dialog, which);

        final SystemHelper systemHelper = new SystemHelper(this);
        systemHelper.showDialog(
                getString(R.string.remove_pin_title),
                getString(R.string.remove_pin_confirm_message),
                getString(R.string.generic_message_canceltext),
                null,
                getString(R.string.generic_button_confirmtext),
                okListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new LifecycleAwareBroadcastReceiver(getLifecycle(), this,
                "PinDeviceDeregisterRequest",
                (context, intent) -> PinDeregisterActivity.this.handleDeregisterResponse(context, intent));
    }

    protected abstract void onPinDeregistered();

}
