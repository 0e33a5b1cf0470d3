/*
 * Fortnightly version of the start-date and FAQ texts, with the same four keys as the weekly and
 * monthly sets. Each is read from a pp_fortnightly string resource whenever getValue is called.
 */
package app.strings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.BrirenixApplication;

/**
 * The fortnightly repayment's start date and FAQ texts (FortnightlyLabels), from the app's strings.
 */
public enum ScheduleStringKeys {
    START_DATE_TILE_TITLE(R.string.pp_fortnightly_start_date_tile_title),
    FIRST_DEDUCTION_ROW_CONTENT(R.string.pp_fortnightly_first_deduction_row_content),
    CHANGE_RECURRING_APPROVAL_ROW_CONTENT(R.string.pp_fortnightly_change_recurring_approval_row_content),
    RECURRING_APPROVAL_ROW_CONTENT(R.string.pp_fortnightly_recurring_approval_row_content);

    /**
     * Fixed for each constant when the enum is loaded.
     */
    private final int resId;

    ScheduleStringKeys(int resId) {
        this.resId = resId;
    }

    public String getValue() {
        return BrirenixApplication.getAppContext().getString(resId);
    }
}
