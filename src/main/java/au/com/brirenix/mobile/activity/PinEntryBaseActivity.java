package au.com.brirenix.mobile.activity;

import accounts.UserContext;
import au.com.brirenix.mobile.R;

/**
 * Base of the PIN entry screen: it keeps whether the PIN is being reset and whether the flow
 * returns to the settings, and asks before leaving.
 */
public abstract class PinEntryBaseActivity extends BaseActivity {
    protected boolean resetPin;
    protected boolean returnToSettings;

    /**
     * Asks whether to leave the PIN setup; OK closes the screen.
     */
    protected void confirmClose() {
        dialogHelper.showDialog(getString(R.string.generic_exit_title),
                getString(R.string.setup_pin_exit_warning),
                getString(R.string.generic_message_canceltext), null,
                getString(R.string.generic_message_oktext), (dialog, which) -> finish());
    }

    protected boolean isAuthenticated() {
        return UserContext.getInstance().isUserActive();
    }
}
