package app.strings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.BrirenixApplication;

/**
 * The names of the home-loan repayment frequencies, from the app's strings.
 */
public enum FrequencyStringKeys {
    WEEKLY(R.string.pp_frequency_weekly),
    FORTNIGHTLY(R.string.pp_frequency_fortnightly),
    MONTHLY(R.string.pp_frequency_monthly);

    private final int resId;

    FrequencyStringKeys(int resId) {
        this.resId = resId;
    }

    public String getValue() {
        return BrirenixApplication.getAppContext().getString(resId);
    }
}
