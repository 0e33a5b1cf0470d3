/*
 * Hosts a settings screen and the PIN setup and reset flow inside one titled dialog, showing each
 * step as a child fragment whose back-stack name is a PinSetupStep key. Settings is the root.
 * Changing the PIN goes through info, terms, PIN entry and SMS step-up, while a password change
 * jumps straight to PIN entry with resetMode set. The first PIN is kept in firstPin and sent back
 * to the flow listener with the SMS code in onPinConfirmed; the listener drives showSms, showDone
 * and showFrozen from outside. goBack reads the top back-stack name to decide whether to pop,
 * return to settings or ask to confirm exit.
 */
package au.com.brirenix.mobile.components;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.stepup.SmsStepUpFragment;
import au.com.brirenix.mobile.domain.BrirenixApplication;

import accounts.UserContext;

import app.base.NetworkRequestParams;

import app.util.SystemHelper;

import verification.FrozenFragment;
import au.com.brirenix.mobile.stepupcallback.SmsCodeListener;

import java.util.Objects;

public class PinSetupDialogFragment extends TitleDialogFragment {

  /**
   * Set in onFirstPinEntered only when a flow listener exists, and passed back out by
   * onPinConfirmed.
   */
  private String firstPin;
  private SmsStepUpFragment smsFragment;
  private PinSetupFragment pinSetupFragment;
  private SettingsFragment settingsFragment;

  private PinSetupFlowListener flowListener;
  /**
   * Chooses reset titles and exit text over setup ones. The password-change entry in settings sets
   * it true and the PIN-change entry sets it false.
   */
  private boolean resetMode = false;

  public static PinSetupDialogFragment newInstance() {
    return new PinSetupDialogFragment();
  }

  public void showDone() {
    showDoneScreen();
  }

  public void refreshSettings() {
    settingsFragment.refreshListeners();
  }

  public void showSms(String claimToken) {
    showSmsStep(claimToken);
  }

  public void setFlowListener(PinSetupFlowListener flowListener) {
    this.flowListener = flowListener;
  }

  public void showFrozen() {
    showFrozenStep();
  }

  /**
   * Invoked with this dialog's view after the dialog is dismissed from the upgrade-security
   * option.
   */
  public DebouncedClickListener closeListener;

  private void showFingerprintTerms() {
    if (flowListener != null)
      flowListener.onStepChanged(PinSetupStep.FINGERPRINT_TERMS);
    setTitleRes(R.string.fingerprint_terms_activity_title_appnav);
    setTitleMode(TitleButtonMode.BACK);

    Fragment f = new FingerprintTermsFragment();

    // The key names the back-stack entry, so goBack and returnToSettings can find this step.
    showFragmentNamed(f, true, PinSetupStep.FINGERPRINT_TERMS.getKey());
  }

  private void showDoneScreen() {
    if (flowListener != null)
      flowListener.onStepChanged(PinSetupStep.DONE);
    setTitleMode(TitleButtonMode.NONE);


    // Both the success screen's continue button and its call-to-action return to settings rather
    // than closing the dialog.
    Fragment f = PinSuccessFragment.newInstance(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        returnToSettings();
      }
    }, true);
    showFragmentNamed(f, true, PinSetupStep.DONE.getKey());
  }

  private void showPinSetup() {

    if (resetMode) {
      setTitleRes(R.string.reset_pin_title);
    } else {
      setTitleRes(R.string.setup_pin_title);
    }
    setTitleMode(TitleButtonMode.BACK);

    // A new PIN fragment is created on each visit and kept in the field, so goBack, cancelSetup
    // and clearPinEntry act on the current one.
    pinSetupFragment = PinSetupFragment.newInstance();
    pinSetupFragment.setCallback(new PinSetupFragment.PinSetupCallback() {
      @Override
      public void onWeakPin() {
        if (flowListener != null)
          flowListener.onSetupCancelled();
      }

      @Override
      public void onCancel() {
        if (flowListener != null)
          flowListener.onSettingsBack();
      }

      @Override
      public void onStepChanged(PinSetupFragment.PinSetupStep step) {
        // Any step other than SETUP is reported as PIN_CHANGE, and atSettingsRoot is always false
        // here.
        if (flowListener != null) {
          flowListener.onPinModeChanged(step, false);
          if (step == PinSetupFragment.PinSetupStep.SETUP)
            flowListener.onStepChanged(PinSetupStep.PIN_SETUP);
          else
            flowListener.onStepChanged(PinSetupStep.PIN_CHANGE);
        }
      }

      @Override
      public void onPinSet(String pin) {
        onFirstPinEntered(pin);
      }
    });

    showFragmentNamed(pinSetupFragment, true, PinSetupStep.PIN_SETUP.getKey());
  }

  private void showPinSetupInfo() {
    if (flowListener != null)
      flowListener.onStepChanged(PinSetupStep.PIN_SETUP_INFO);
    setTitleText(getString(R.string.setup_pin_title));
    setTitleMode(TitleButtonMode.BACK);

    PinSetupInfoFragment f = PinSetupInfoFragment.newInstance();
    f.setCallback(new PinSetupInfoFragment.PinSetupInfoCallback() {
      @Override
      public void onMoreInfo() {
        // The info link opens the URL from a string resource in an external viewer.
        Intent intentInfo = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.pin_setup_info_url)));
        startActivity(intentInfo);
      }

      @Override
      public void onRegister() {
        showTerms();
      }

      @Override
      public void onNoThanks() {
        goBack();
      }
    });
    showFragmentNamed(f, true, PinSetupStep.PIN_SETUP_INFO.getKey());
  }

  private void showTerms() {
    if (flowListener != null)
      flowListener.onStepChanged(PinSetupStep.TERMS);
    setTitleRes(R.string.setup_pin_title);
    setTitleMode(TitleButtonMode.BACK);

    PinSetupTermsFragment f = new PinSetupTermsFragment();

    f.setListener(new PinSetupTermsFragment.TermsListener() {
      @Override
      public void onContinue() {
        showPinSetup();
      }

      @Override
      public void onTermsLinkClicked() {
        new SystemHelper(getContext()).showTermsOfUse();
      }
    });

    showFragmentNamed(f, true, PinSetupStep.TERMS.getKey());
  }

  private void showSettings() {
    if (flowListener != null)
      flowListener.onStepChanged(PinSetupStep.SETTINGS);
    setTitleRes(R.string.settings_title);
    setTitleMode(TitleButtonMode.CLOSE);
    settingsFragment = new SettingsFragment();
    settingsFragment.setListener(new SettingsFragment.SettingsListener() {
      @Override
      public void onPinChangeClicked() {
        // Clears resetMode and starts at the info screen, whereas the password-change entry sets
        // resetMode and goes straight to PIN entry.
        resetMode = false;
        showPinSetupInfo();
      }

      @Override
      public void onSmsSettingsClicked() {
        if (flowListener != null)
          flowListener.onSetupFinished();
      }

      @Override
      public void onDeregisterClicked() {
        if (flowListener != null)
          flowListener.onSettingsClose();
      }

      @Override
      public void onPasswordChangeClicked() {
        resetMode = true;
        showPinSetup();
      }

      @Override
      public void onUpgradeSecurityClicked() {
        dismiss();
        if (closeListener != null && getView() != null)
          closeListener.onClick(getView());
      }

      @Override
      public void onPayIdClicked() {
      }

      @Override
      public void onFingerprintEnabled() {
        showFingerprintTerms();
      }
    });
    // Settings is shown with false, unlike every other named step.
    showFragmentNamed(settingsFragment, false, PinSetupStep.SETTINGS.getKey());
  }

  private void showSmsStep(String token) {
    setTitleMode(TitleButtonMode.BACK);
    // default messages
    String confirmText = getString(R.string.setup_pin_sms_code_confirm_identity_message);
    String exitMessage = getString(R.string.exit_setup_pin_text);

    // In reset mode the title is the reset title.
    if (resetMode) {
      setTitleRes(R.string.reset_pin_title);
      confirmText = getString(R.string.reset_pin_sms_code_confirm_identity_message);
      exitMessage = getString(R.string.exit_reset_pin_text);
    } else {
      setTitleRes(R.string.setup_pin_title);
    }

    smsFragment = new SmsStepUpFragment(new SmsCodeListener() {

      @Override
      public void trackCodeRequest() {
        if (flowListener != null)
          flowListener.onStepChanged(PinSetupStep.SMS);
      }

      @Override
      public void trackCodeConfirm() {
        if (flowListener != null)
          flowListener.onStepChanged(PinSetupStep.SMS_CONFIRM);
      }

      @Override
      public void onStepUpSuccess(String smsCode, NetworkRequestParams<?> params) {
        onPinConfirmed(smsCode);
      }

      @Override
      public void onCancel() {
        // Do nothing
      }

      @Override
      public void onSmsFrozen() {
        showFrozen();
      }
    });
    Bundle linkedAccounts = new Bundle();
    // The claim token passed to showSms reaches the step-up fragment through its arguments.
    linkedAccounts.putString("PROPERTY_CLAIM_TOKEN", token);
    smsFragment.setArguments(linkedAccounts);
    showFragmentNamed(smsFragment, true, PinSetupStep.SMS.getKey());
  }

  private void showFrozenStep() {
    setTitleMode(TitleButtonMode.CLOSE);
    setTitleRes(R.string.frozen_title);
    // Closing the frozen screen cancels setup, which clears any entered PIN and returns to
    // settings.
    FrozenFragment f = FrozenFragment.newInstance(new FrozenFragment.CloseListener() {
      @Override
      public void close() {
        cancelSetup();
      }
    });
    showFragment(f, true);
  }

  private void confirmExit() {
    DialogInterface.OnClickListener onCancel = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    };

    DialogInterface.OnClickListener onConfirm = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Confirming the exit returns to settings and marks the setup info as shown; cancelling
        // only closes the alert. The two branches below differ only in the reset or setup exit
        // text.
        dialog.cancel();
        returnToSettings();
        UserContext.getInstance().markPinSetupInfoShown();
      }
    };

    if (resetMode) {
      showAlertDialog(getString(R.string.generic_exit_title),
          getString(R.string.exit_reset_pin_text),
          getString(R.string.generic_message_canceltext), onCancel,
          getString(R.string.generic_message_oktext), onConfirm);

    } else {
      showAlertDialog(getString(R.string.generic_exit_title),
          getString(R.string.exit_setup_pin_text),
          getString(R.string.generic_message_canceltext), onCancel,
          getString(R.string.generic_message_oktext), onConfirm);
    }
  }

  private void returnToSettings() {
    if (flowListener != null)
      flowListener.onStepChanged(PinSetupStep.SETTINGS);
    // With flags 0, this pops every entry above the one named settings and leaves that entry in
    // place.
    getChildFragmentManager().popBackStack(PinSetupStep.SETTINGS.getKey(), 0);
    setTitleMode(TitleButtonMode.CLOSE);
    setTitleRes(R.string.settings_title);
  }

  private void onFirstPinEntered(String pin) {
    if (flowListener != null) {
      firstPin = pin;
      flowListener.onPinEntered(pin, resetMode);
    }
  }

  /**
   * Null until the PIN step has been shown at least once.
   */
  public TextView getPinHintView() {
    if (pinSetupFragment != null)
      return pinSetupFragment.getPinTextView();
    return null;
  }

  public void cancelSetup() {
    if (pinSetupFragment != null)
      pinSetupFragment.clearPin();

    returnToSettings();
  }

  public void clearPinEntry() {
    if (pinSetupFragment != null)
      pinSetupFragment.resetPinSetup();
  }

  public void onPinConfirmed(String pin) {
    if (flowListener != null)
      flowListener.onPinConfirmed(firstPin, pin, resetMode);
  }

  @Override
  public void goBack() {
    FragmentManager fManager = getChildFragmentManager();
    // count becomes the index of the top entry; with an empty back stack it is -1 and back does
    // nothing. For example, with entries pinSetupInfo and terms, the top is "terms", so the user
    // is asked to confirm exit.
    int count = fManager.getBackStackEntryCount();
    count--;
    if (count > -1) {
      FragmentManager.BackStackEntry bse = getChildFragmentManager().getBackStackEntryAt(count);
      String frgTag = bse.getName();
      switch (PinSetupStep.fromKey(frgTag)) {
        case SETTINGS:
          setTitleMode(TitleButtonMode.CLOSE);
          super.goBack();
          break;
        case PIN_SETUP_INFO:
          returnToSettings();
          break;
        case TERMS_WEB:
          if (flowListener != null)
            flowListener.onStepChanged(PinSetupStep.TERMS);
          setTitleText(getString(R.string.setup_pin_title));
          super.goBack();
          break;
        case SMS:
        case TERMS:
          confirmExit();
          break;
        case PIN_SETUP:
          // On the first PIN entry, back asks to confirm exit. On any later PIN step it restarts
          // PIN entry instead of leaving.
          if (pinSetupFragment.getStep() == PinSetupFragment.PinSetupStep.SETUP) {
            confirmExit();
          } else {
            pinSetupFragment.resetPinSetup();
          }
          break;
        // Back is ignored on the success screen; its button is the way out.
        case DONE:
          break;
        // Unrecognised names, including null, map to UNKNOWN through fromKey and fall through to
        // the default pop.
        default:
          super.goBack();
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.dialog_settings, container, false);

    // Settings is added only when no child fragments exist, so a restored dialog keeps its
    // restored step instead of stacking a second settings screen.
    if (getChildFragmentManager().getFragments().isEmpty())
      showSettings();
    return v;
  }

  /**
   * Each step pairs its back-stack key with a string resource used as its title; UNKNOWN has no
   * resource.
   */
  public static enum PinSetupStep {
    UNKNOWN("unknown", 0),
    SETTINGS("settings", R.string.settings_title),
    PIN_SETUP("pinSetup", R.string.sitecat_setup_pin_choose),
    PIN_CHANGE("pinChange", R.string.sitecat_setup_pin_choose),
    PIN_SETUP_INFO("pinSetupInfo", R.string.sitecat_setup_pin_info),
    FINGERPRINT_TERMS("fingerprintTerms", R.string.analytics_fingerprint_terms),
    SMS("sms", R.string.sitecat_custom_get_sms_code),
    SMS_CONFIRM("smsConfirm", R.string.sitecat_custom_confirm_sms),
    TERMS("terms", R.string.sitecat_setup_pin_tc),
    TERMS_WEB("termsWeb", R.string.local_web_activity_terms_of_use_title),
    DONE("done", R.string.sitecat_setup_pin_completed);

    PinSetupStep(String key, int titleRes) {
      this.key = key;
      this.titleRes = titleRes;
    }

    private String key;
    private int titleRes;

    public String getTitle() {
      // UNKNOWN returns null, so resource id 0 is never looked up.
      if (this == UNKNOWN) return null;
      return BrirenixApplication.getContext().getString(titleRes);
    }

    /**
     * A linear scan comparing keys with Objects.equals, so a null key matches nothing and yields
     * UNKNOWN.
     */
    public static PinSetupStep fromKey(String key) {
      for (PinSetupStep step : values()) {
        if (Objects.equals(step.key, key)) {
          return step;
        }
      }
      return UNKNOWN;
    }

    public String getKey() {
      return key;
    }
  }

  public static interface PinSetupFlowListener {
    void onSetupCancelled();

    void onSetupFinished();

    void onSettingsClose();

    void onPinModeChanged(PinSetupFragment.PinSetupStep mode, boolean atSettingsRoot);

    void onPinEntered(String pin, boolean isReset);

    void onStepChanged(PinSetupStep step);

    void onPinConfirmed(String pin, String pin_confirm, boolean isReset);

    void onSettingsBack();
  }
}
