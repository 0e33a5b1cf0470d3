/*
 * Lets the user choose and confirm a login PIN, or reset one, through the PinSetupFragment in the
 * layout. onCreate reads the reset and return-to-settings flags, attaches the fragment callback
 * and registers the "PinDeviceRegistrationRequest" receiver. A PIN reported by the fragment is
 * registered through pinDeviceManager, and a successful answer completes the registration and
 * moves on to SetupPinConfirmActivity with both flags. Weak and mismatched PINs each get a dialog.
 * Back returns from confirming to choosing, or asks to close at the first step.
 */
package au.com.brirenix.mobile.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import app.activity.BaseNavigator;
import app.base.ApiResponse;
import app.base.ErrorDialogReceiver;
import app.config.ToolbarAction;

import analytics.AnalyticsScreen;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver;
import au.com.brirenix.mobile.components.PinSetupFragment;

import kotlin.Unit;

public class SetupPinActivity extends PinEntryBaseActivity implements AnalyticsScreen {

    private PinSetupFragment pinSetupFragment;

    /**
     * Passes both flags on to the confirm screen. CLEAR_TOP removes any activities above an
     * existing instance of it in the task, and finish takes this screen off the back stack.
     */
    private void navigateToConfirm() {
        final Intent i = new Intent(this, SetupPinConfirmActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("PROPERTY_RESET_4DP_PIN", resetPin);
        i.putExtra("PROPERTY_RETURN_TO_SETTINGS", returnToSettings);
        startActivity(i);
        finish();
    }

    private void showStrengthCheckDialog() {
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };

        dialogHelper.showDialog(
                getString(R.string.setup_pin_strength_check_title),
                getString(R.string.setup_pin_strength_check_message),
                null,
                null,
                getString(R.string.generic_message_oktext),
                listener);
    }

    /**
     * Progress is hidden for every broadcast, but only a present, successful response completes
     * registration and navigates; otherwise the user stays on the current fragment.
     */
    @SuppressWarnings("NullAway")
    private Unit handlePinRegistrationResult(Context context, Intent intent) {
        final ApiResponse<?> response = intent.getParcelableExtra("PinDeviceRegistrationRequest");
        hideProgress();
        if (response != null && response.getStatus().isSuccess()) {
            pinDeviceManager.completeFourDpRegistration();
            navigateToConfirm();
        }
        return null;
    }

    /**
     * Closing the mismatch dialog also resets the fragment's setup, so entry starts over.
     */
    private void showMismatchDialog() {
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                pinSetupFragment.resetPinSetup();
                dialog.cancel();
            }
        };

        dialogHelper.showDialog(
                null,
                getString(R.string.setup_pin_mismatch_dialog_text),
                null,
                null,
                getString(R.string.generic_message_oktext),
                listener);
    }

    /**
     * Must run after setContentView, because the fragment is looked up by its id in the inflated
     * layout; its callback is how it drives this activity.
     */
    private void attachPinSetupListener() {
        pinSetupFragment = (PinSetupFragment) getSupportFragmentManager().findFragmentById(R.id.pinSetup);
        pinSetupFragment.setCallback(new PinSetupFragment.PinSetupCallback() {

            @Override
            public void onStepChanged(PinSetupFragment.PinSetupStep step) {
                // For the SETUP and CONFIRM steps, the PIN field's current text is read out
                // through announceText and the matching page is logged; other steps do neither.
                switch (step) {
                    case SETUP:
                        announceText(pinSetupFragment.getPinTextView(), pinSetupFragment.getPinTextView().getText());
                        tracker.trackPage(getString(R.string.sitecat_setup_pin_choose));
                        break;
                    case CONFIRM:
                        announceText(pinSetupFragment.getPinTextView(), pinSetupFragment.getPinTextView().getText());
                        tracker.trackPage(getString(R.string.sitecat_setup_pin_confirm));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPinSet(String pin) {
                // isResetPin is true only for an authenticated user with resetPin set, so an
                // unauthenticated reset shows the registering message.
                showProgress(isResetPin() ? getString(R.string.reset_pin_verifying) : getString(R.string.setup_pin_registering));
                pinDeviceManager.registerPinLogin(SetupPinActivity.this, null, pin, true);
            }

            @Override
            public void onWeakPin() {
                showStrengthCheckDialog();
            }

            @Override
            public void onCancel() {
                showMismatchDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // At the first step, back asks to close; at any later step it returns the fragment to its
        // start instead of leaving.
        if (pinSetupFragment.getStep() == PinSetupFragment.PinSetupStep.SETUP) {
            confirmClose();
        } else {
            pinSetupFragment.resetPinSetup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isAborting) {
            return;
        }

        if (shouldExitEarly()) {
            return;
        }

        resetPin = getIntent().getBooleanExtra("PROPERTY_RESET_4DP_PIN", false);
        returnToSettings = getIntent().getBooleanExtra("PROPERTY_RETURN_TO_SETTINGS", false);

        setToolbarAction(ToolbarAction.UP);
        setContentView(R.layout.pin_setup_activity);
        setTitle(getString(resetPin ? R.string.reset_pin_title : R.string.setup_pin_title));
        attachPinSetupListener();
        registerRegistrationReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Home acts like back; false is returned for every item.
            case android.R.id.home:
                onBackPressed();
                return false;
            default:
                break;
        }

        return false;
    }

    private Boolean isResetPin() {
        return isAuthenticated() && resetPin;
    }

    private void registerRegistrationReceiver() {
        new LifecycleAwareBroadcastReceiver(getLifecycle(), this,
                "PinDeviceRegistrationRequest",
                (context, intent) -> SetupPinActivity.this.handlePinRegistrationResult(context, intent));
    }

    /**
     * Reuses an existing errorDialog; only a newly built one gets the positive listener below.
     */
    @Override
    protected ErrorDialogReceiver createDialogBuilder() {
        ErrorDialogReceiver dialogReceiver = errorDialog;
        dialogReceiver = (errorDialog == null) ? new ErrorDialogReceiver(this) {

            // Clears the entered PIN, then opens accounts for a first-time setup, or simply
            // finishes when resetting or returning to settings.
            private void onCloseConfirmed(DialogInterface dialog, int which) {
                pinSetupFragment.clearPin();
                if (!resetPin && !returnToSettings) {
                    BaseNavigator.obtain(SetupPinActivity.this).showAccounts();
                } else {
                    finish();
                }
            }

            @Override
            protected DialogInterface.OnClickListener getPositiveListener() {
                return (dialog, which) -> onCloseConfirmed(dialog, which);
            }

        } : errorDialog;
        return dialogReceiver;
    }
}
