/*
 * Monthly start-date tile and FAQ row texts. Like the weekly and fortnightly sets it has four
 * keys, here bound to pp_monthly resources and resolved through the application context on each
 * getValue.
 */
package app.strings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.BrirenixApplication;

/**
 * The monthly repayment's start date and FAQ texts (MonthlyLabels), from the app's strings.
 */
public enum StartDateStringKeys {
    START_DATE_TILE_TITLE(R.string.pp_monthly_start_date_tile_title),
    FIRST_DEDUCTION_ROW_CONTENT(R.string.pp_monthly_first_deduction_row_content),
    CHANGE_RECURRING_APPROVAL_ROW_CONTENT(R.string.pp_monthly_change_recurring_approval_row_content),
    RECURRING_APPROVAL_ROW_CONTENT(R.string.pp_monthly_recurring_approval_row_content);

    private final int resId;

    StartDateStringKeys(int resId) {
        this.resId = resId;
    }

    public String getValue() {
        // Reads the string again on every call.
        return BrirenixApplication.getAppContext().getString(resId);
    }
}
