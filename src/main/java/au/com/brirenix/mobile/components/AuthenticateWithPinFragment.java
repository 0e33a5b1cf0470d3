/*
 * Prompts for a PIN, sends it as an elevation request, and reacts to the result that comes back as
 * a local broadcast. onCreateView builds the PIN keypad child and the broadcast receiver.
 * Completing a PIN runs checkNotLocked, dispatches the request and shows progress; the receiver
 * then routes the payload to handleAuthResponse. The receiver is registered only between onResume
 * and onPause, and authPending carries the in-flight state across that gap so progress is shown
 * again on resume. The progress controller passed to newInstance is kept across recreation through
 * the saved-instance Bundle.
 */
package au.com.brirenix.mobile.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.receivers.LogoutBroadcastReceiver;

import accounts.UserContext;

import app.auth.AuthElevationRequest;
import app.auth.AuthenticationResponse;
import app.auth.AuthenticationResult;
import app.auth.PinLoginRequest;

import app.base.ApiResponse;
import app.base.RequestDispatcher;

import app.config.LaunchAction;

import app.features.FeatureFlag;

import app.util.FeatureToggles;
import app.util.FingerprintLoginHelper;
import app.util.PreferencesHelper;
import app.util.SecurityHelper;
import app.util.SystemHelper;

import app.broadcast.LocalBroadcastHub;

import app.security.RollingKeyGenerator;

import java.util.Date;

/**
 * Fragment that authenticates the user with their PIN.
 */
public class AuthenticateWithPinFragment extends Fragment {

    /**
     * Labels dispatched requests, so the cancel in showAuthProgress targets the same request that
     * onPinComplete sent.
     */
    private final String tag = "AuthenticateWithPinFragment";
    private SecurityHelper pinSession = SecurityHelper.getInstance();
    protected AbstractFormFragment pinKeyboard;
    /**
     * Optional: every callback checks it for null, so without it results are still handled but
     * nobody is told.
     */
    private PinAuthListener listener;
    /**
     * Created in onCreate. It supplies the lockout time checked before each attempt and the blob
     * attached to each request.
     */
    private RollingKeyGenerator pinState;
    private ProgressDialogController request;
    private BroadcastReceiver authReceiver;
    /**
     * True from dispatch until a response arrives or progress is cancelled; onResume uses it to
     * bring the progress dialog back.
     */
    private boolean authPending;

    /**
     * Returns false, blocking the attempt, while the current time is before the lockout time from
     * pinState. For example, a lockout time one minute ahead means the PIN is not sent:
     * clearFourDpRegistration runs, the keypad is redrawn, and a dialog is shown whose OK calls
     * the listener's onDismissed. Returns true once that time has passed.
     */
    private boolean checkNotLocked() {
        Date dt = new Date(pinState.getLockoutTime());
        Date now = new Date();
        if(now.before(dt)) {
            pinSession.clearFourDpRegistration();
            pinKeyboard.setupViews();
            // Display message to user if pin is disabled
            new SystemHelper(getContext())
                .showDialog(getString(R.string.login_message_pinlogindisabled), getString(R.string.login_error_pintimesync), getString(R.string.generic_message_oktext), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            AuthenticateWithPinFragment.this.listener.onDismissed();
                        }
                    }
                }, null, null);
            return false;
        }
        return true;
    }

    private void handleAuthResponse(AuthenticationResponse authResponse) {
        // The server's custom message text is preferred. A missing or empty one falls back to the
        // generic unsuccessful-status string, which the locked and default dialogs then show.
        String msg = (authResponse.getCustomMessage() != null) ? authResponse.getCustomMessage().getText() : null;
        if(TextUtils.isEmpty(msg))
            msg = getString(R.string.generic_message_unsuccessfulhttpstatuscode);
        switch(authResponse.getResultCode()) {
            case OK:
                // On success the returned vector is stored and the listener is told, with no
                // dialog. A touch token is saved for fingerprint login only when one is present.
                pinSession.storeSecret(authResponse.getVector());
                UserContext.getInstance().setUserActive(false);
                if (authResponse.getTouchToken() != null) {
                    FingerprintLoginHelper.defaultInstance().saveToken(authResponse.getTouchToken());
                }
                if (listener != null)
                    listener.onAuthenticated();
                break;
            // A wrong PIN only clears the entry and redraws the keypad, with no dialog, so the
            // user can try again.
            case CaasPinAccessDenied:
                pinKeyboard.resetPin();
                pinKeyboard.setupViews();
                break;
            case CaasPinLocked:
                pinKeyboard.resetPin();
                pinKeyboard.setupViews();
                // The locked flag is persisted in preferences and the fingerprint token cleared.
                // OK in the dialog broadcasts a logout with no launch action rather than notifying
                // the listener.
                PreferencesHelper.putString("PROPERTY_IS_PIN_LOCKED", "TRUE");
                FingerprintLoginHelper.defaultInstance().clearToken();
                new SystemHelper(getContext())
                    .showDialog(getString(R.string.login_message_pinlogindisabled, "PIN"), msg,
                        getString(R.string.generic_message_oktext),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Send logout command
                                LocalBroadcastHub.getInstance(getActivity())
                                    .sendBroadcast(LogoutBroadcastReceiver.Companion.createLogoutIntent(false, LaunchAction.NOACTION));
                            }
                        }, null, null);
                break;
            default:
                // Handle session errors
                handleSessionError(authResponse.getResultCode());
                pinKeyboard.resetPin();
                pinKeyboard.setupViews();
                new SystemHelper(getContext()).showDialog(getString(R.string.auth_with_pin_failed_title),
                    msg,
                    getString(R.string.generic_message_oktext),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onDismissed();
                            }
                        }
                    }, null, null);
                break;
        }
    }

    /**
     * The controller is set directly on the new instance. After recreation it comes back from the
     * Bundle entry "fragmeordie" written in onSaveInstanceState.
     */
    public static AuthenticateWithPinFragment newInstance(ProgressDialogController request) {
        AuthenticateWithPinFragment f = new AuthenticateWithPinFragment();
        f.request = request;
        return f;
    }

    /**
     * Only device-locked, PIN-disabled, device-disabled and device-not-registered results clear
     * the FourDp registration; every other code is ignored.
     */
    private void handleSessionError(AuthenticationResult resultCode) {
        switch(resultCode) {
            case CaasDeviceLocked:
            case CaasPinDisabled:
            case CaasDeviceDisabled:
            case CaasDeviceNotRegistered:
                // Clear 4dp registration on errors caused by session problems
                pinSession.clearFourDpRegistration();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the controller stored by onSaveInstanceState, since a recreated fragment
            // does not get it through newInstance.
            this.request = (ProgressDialogController)savedInstanceState.getSerializable("fragmeordie");
        }
        pinState = new RollingKeyGenerator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_auth_with_pin, container, false);

        // Initialise auth receiver for handling 4dp login updates
        authReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The response is read from the extra named after the same action string the
                // receiver is registered for in onResume.
                ApiResponse onResponse = intent.getParcelableExtra("au.com.brirenix.mobile.actions.AuthElevationRequest");
                authPending = false;
                request.hideProgress();
                // A missing response, one not flagged as success, or a payload that is not an
                // AuthenticationResponse just clears and redraws the keypad, with no dialog. Only
                // a well-formed payload reaches handleAuthResponse.
                if(onResponse == null || onResponse.getResponse() == null || !onResponse.getResponse().isSuccess()
                        || !(onResponse.getPayload() instanceof AuthenticationResponse)) {
                    pinKeyboard.resetPin();
                    pinKeyboard.setupViews();
                } else {
                    handleAuthResponse((AuthenticationResponse) onResponse.getPayload());
                }
            }
        };


        // The feature flag chooses between two keypad implementations, and both are driven through
        // the same AbstractFormFragment callbacks below.
        if (FeatureToggles.getSharedInstance().isEnabled(FeatureFlag.feature_campfire_pin_elevation)) {
            pinKeyboard = PinEntryFragment.newInstance(false, false);
        } else {
            pinKeyboard = PinEntryFragment2.newInstance(false, false);
        }
        pinKeyboard.setSubtitle(getString(R.string.auth_with_pin_subtitle));
        pinKeyboard.setCallbacks(new AbstractFormFragment.FormCallbacks() {
            @Override
            public void onPinComplete() {
                // The lockout check runs before any state changes, so a blocked attempt leaves
                // authPending false and sends nothing.
                if(!checkNotLocked()) return;
                authPending = true;
                PinLoginRequest req = new AuthElevationRequest(UserContext.getInstance().getUserId(), pinKeyboard.getEnteredPin());
                // Each request carries a fresh blob from pinState and the device id, alongside the
                // user id and entered PIN.
                req.setAuthenticationBlob(pinState.generateBlob());
                req.setMobileDeviceIdentifier(UserContext.getInstance().getUniqueDeviceId());
                RequestDispatcher.withTag(tag).dispatch(getContext(), req);
                showAuthProgress();
            }

            @Override
            public void onKeypadReady() {
                // Do nothing
            }

            @Override
            public void onLoginWithCustomerNumber() {
                // Do nothing
            }

            @Override
            public void onHelpClick(View view) {
                // Do nothing
            }
        });
        getChildFragmentManager().beginTransaction().replace(R.id.pinKeyboardFragment, pinKeyboard).commit();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress is hidden and the receiver removed while paused, so a response broadcast in
        // that time does not reach this fragment; authPending stays set.
        this.request.hideProgress();
        LocalBroadcastHub.getInstance(getContext()).unregisterReceiver(authReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastHub.getInstance(getContext()).registerReceiver(authReceiver, new IntentFilter("au.com.brirenix.mobile.actions.AuthElevationRequest"));
        // Shows the progress dialog again if a request was still pending when the fragment paused.
        if(authPending)
            showAuthProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("fragmeordie", request);
    }

    private void showAuthProgress() {
        // Cancelling the progress dialog cancels the tagged request, clears authPending and clears
        // the entered PIN.
        this.request.showProgress(getContext(), getString(R.string.login_message_authenticating), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                RequestDispatcher.withTag(tag).cancel(getContext());
                authPending = false;
                pinKeyboard.resetPin();
            }
        });
    }

    public void setListener(PinAuthListener listener) {
        this.listener = listener;
    }

    public static interface PinAuthListener {
        void onDismissed();
        void onAuthenticated();
    }

}
