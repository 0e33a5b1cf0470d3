/*
 * Maps each fortnightly heads-up text to its string resource. getValue looks the text up through
 * the application context on every call, so the enum stores only resource ids, never the texts.
 */
package app.strings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.BrirenixApplication;

/**
 * The fortnightly heads-up texts (FortnightlyRepaymentCalculationLabels), from the app's strings.
 */
public enum CalculationStringKeys {
    HEADS_UP_HEADER(R.string.pp_fortnightly_heads_up_header),
    REPAYMENT_CONTENT(R.string.pp_fortnightly_repayment_content),
    EXTRA_REPAYMENT_CONTENT(R.string.pp_fortnightly_extra_repayment_content),
    CHAT_TO_BROKER_CONTENT(R.string.pp_fortnightly_chat_to_broker_content),
    CALCULATION_TILE_CONTENT(R.string.pp_fortnightly_calculation_tile_content),
    EXAMPLE_CALCULATION_CONTENT(R.string.pp_fortnightly_example_calculation_content),
    CALCULATION_INFO_ALERT_CONTENT(R.string.pp_fortnightly_calculation_info_alert_content);

    /**
     * The R.string id that each constant passes in, resolved only when getValue is called.
     */
    private final int resId;

    CalculationStringKeys(int resId) {
        this.resId = resId;
    }

    public String getValue() {
        return BrirenixApplication.getAppContext().getString(resId);
    }
}
