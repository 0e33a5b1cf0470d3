/*
 * Weekly counterparts of the fortnightly heads-up texts. It has the same seven keys, each bound to
 * a pp_weekly string resource and read from the application context on every getValue call.
 */
package app.strings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.BrirenixApplication;

/**
 * The weekly heads-up texts (WeeklyRepaymentCalculationLabels), from the app's strings.
 */
public enum RepaymentStringKeys {
    HEADS_UP_HEADER(R.string.pp_weekly_heads_up_header),
    REPAYMENT_CONTENT(R.string.pp_weekly_repayment_content),
    EXTRA_REPAYMENT_CONTENT(R.string.pp_weekly_extra_repayment_content),
    CHAT_TO_BROKER_CONTENT(R.string.pp_weekly_chat_to_broker_content),
    CALCULATION_TILE_CONTENT(R.string.pp_weekly_calculation_tile_content),
    EXAMPLE_CALCULATION_CONTENT(R.string.pp_weekly_example_calculation_content),
    CALCULATION_INFO_ALERT_CONTENT(R.string.pp_weekly_calculation_info_alert_content);

    private final int resId;

    RepaymentStringKeys(int resId) {
        this.resId = resId;
    }

    /**
     * Looks the string up again on each call, because the enum caches nothing.
     */
    public String getValue() {
        return BrirenixApplication.getAppContext().getString(resId);
    }
}
