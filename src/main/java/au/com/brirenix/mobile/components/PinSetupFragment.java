/*
 * Runs a two-step PIN setup: a child pin-entry fragment collects a PIN, then collects it again for
 * confirmation, and the outcome is reported through PinSetupCallback. The step field and the pin
 * and confirmPin strings are shared by the entry callbacks, submitPin, clearPin and resetPinSetup,
 * and updateStep notifies the host of each step move. onCreateView must run before setTitleRes or
 * resetPinSetup, since both use the child fragment it creates.
 */
package au.com.brirenix.mobile.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import au.com.brirenix.mobile.R;

import app.features.FeatureFlag;

import app.util.AnimationHelper;
import app.util.FeatureToggles;
import app.util.SecurityHelper;

public class PinSetupFragment extends Fragment {

    /**
     * Every use is null-checked, so without a callback the flow still runs but reports nothing,
     * and the weak-PIN check is skipped.
     */
    private PinSetupCallback callback;
    private AbstractFormFragment pinEntryFragment;
    /**
     * Starts at SETUP and is changed only through updateStep.
     */
    private PinSetupStep step = PinSetupStep.SETUP;
    /**
     * Holds the first PIN. Its length, not step, decides which stage a completed entry belongs to.
     */
    private String pin = "";
    private String confirmPin = "";
    private int titleResId = R.string.setup_pin_choose_pin;
    private int confirmTitleResId = R.string.setup_pin_confirm_pin;
    private boolean confirmationSkipped = false;

    /**
     * Brackets each slide with setInputEnabled(false), then setInputEnabled(true). Skipped once the fragment
     * is no longer added.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (isAdded()) {
                pinEntryFragment.setInputEnabled(false);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (isAdded()) {
                pinEntryFragment.setInputEnabled(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public interface PinSetupCallback {
        /**
         * Called when the pin setup process completes
         */
        void onPinSet(String pin);

        /**
         * Called when the confirmation pin does not match the chosen pin
         */
        void onCancel();

        /**
         * Called when the user tries to use a weak pin
         */
        void onWeakPin();

        /**
         * Called when the pin setup flow changes step
         */
        void onStepChanged(PinSetupStep step);
    }

    public enum PinSetupStep {
        SETUP, CONFIRM
    }

    public static PinSetupFragment newInstance() {
        return new PinSetupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_pin_setup, container, false);

        // Setup pin entry fragment
        setupPinEntry();

        return rootView;
    }

    private void setupPinEntry() {
        // Runs on every view creation, so a recreated view gets a fresh child that replaces the
        // old one in the container. commit schedules the transaction rather than running it
        // immediately.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The feature flag picks between two pin-entry implementations created with the same
        // arguments.
        if (FeatureToggles.getSharedInstance().isEnabled(FeatureFlag.feature_campfire_pin_elevation)) {
            pinEntryFragment = PinEntryFragment.newInstance(false, false, true);
        } else {
            pinEntryFragment = PinEntryFragment2.newInstance(false, false, true);
        }

        pinEntryFragment.setCallbacks(new AbstractFormFragment.FormCallbacks() {

            @Override
            public void onKeypadReady() {
                if (callback != null) {
                    // Reports whichever step is current when the keypad becomes ready.
                    callback.onStepChanged(step);
                }
            }

            @Override
            public void onHelpClick(View button) {
            }

            @Override
            public void onPinComplete() {

                // A four-character stored PIN means the first entry is done, so this completion is
                // the confirmation. For example, entering 1357 with pin empty stores it and moves
                // to CONFIRM; the next completion sees length 4 and calls submitPin.
                if (pin.length() == 4) {
                    submitPin();

                } else {
                    pin = pinEntryFragment.getEnteredPin();
                    // The weak check runs only with a callback set and confirmationSkipped false;
                    // otherwise any PIN is accepted. A weak PIN is cleared, so the next completion
                    // is again treated as a first entry.
                    if (SecurityHelper.isInvalidPin(pin) && callback != null && !confirmationSkipped) {
                        // Weak pin, we can't use this one..
                        pin = "";
                        pinEntryFragment.setupViews();
                        callback.onWeakPin();
                    } else {
                        AnimationHelper.slideLeft(getActivity(), pinEntryFragment.getView(), 300, 200, animationListener);
                        pinEntryFragment.resetPin();
                        pinEntryFragment.setSubtitle(getString(confirmTitleResId));
                        updateStep(PinSetupStep.CONFIRM);
                    }
                }
            }

            @Override
            public void onLoginWithCustomerNumber() {
            }
        });

        pinEntryFragment.setSubtitle(getString(titleResId));
        transaction.replace(R.id.pin_setup_container, pinEntryFragment);
        transaction.commit();
    }

    private void submitPin() {

        // Input is disabled before the outcome is reported, and on a match this code does not
        // re-enable it.
        pinEntryFragment.setInputEnabled(false);
        confirmPin = pinEntryFragment.getEnteredPin();
        if (pinsMatch()) {
            if (callback != null) {
                callback.onPinSet(confirmPin);
            }
        } else {
            // On mismatch, pin keeps its first value and step stays CONFIRM, so the next completed
            // entry is compared against the same first PIN.
            if (callback != null) {
                callback.onCancel();
            }
            pinEntryFragment.setupViews();
        }
    }

    private boolean pinsMatch() {
        return pin.equals(confirmPin);
    }

    private void updateStep(PinSetupStep step) {
        this.step = step;
        if (callback != null) {
            callback.onStepChanged(step);
        }
    }

    /**
     * Clears only the value belonging to the current step.
     */
    public void clearPin() {
        if (step == PinSetupStep.SETUP) {
            pin = "";
        } else {
            confirmPin = "";
        }
    }

    public PinSetupStep getStep() {
        return step;
    }

    /**
     * Gets the PIN TextView
     */
    public TextView getPinTextView() {
        // Returns null before onCreateView has created the child.
        return pinEntryFragment != null ? pinEntryFragment.getSubtitleView() : null;
    }

    /**
     * Set the resource string used for the title
     */
    public void setTitleRes(int resId) {
        this.titleResId = resId;
        // Must be called after onCreateView, since it writes to the child fragment. The new title
        // is also reused by resetPinSetup.
        pinEntryFragment.setSubtitle(getString(titleResId));
    }

    /**
     * Set the resource string used for the confirm pin title
     */
    public void setConfirmTitleRes(int resId) {
        // Only stored; it takes effect the next time the flow moves to CONFIRM.
        this.confirmTitleResId = resId;
    }

    /**
     * Set whether the weak pin check is skipped
     */
    public void setConfirmationSkipped(boolean skip) {
        this.confirmationSkipped = skip;
    }


    public void resetPinSetup() {

        AnimationHelper.slideRight(getActivity(), pinEntryFragment.getView(), 300, 0, animationListener);
        // pin is cleared directly, and clearPin, still seeing the old step, clears the other
        // field. From CONFIRM both pin and confirmPin end empty; from SETUP confirmPin is left as
        // it was. updateStep must follow clearPin for this to hold.
        this.pin = "";
        this.clearPin();
        pinEntryFragment.resetPin();
        pinEntryFragment.setSubtitle(getString(titleResId));
        updateStep(PinSetupStep.SETUP);
    }

    public void setCallback(PinSetupCallback callback) {
        this.callback = callback;
    }
}
