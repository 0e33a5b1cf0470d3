/*
 * Supplies the weekly FrequencyDetails. The four start-date and approval row strings are read from
 * DeductionStringKeys, and the frequency name from FrequencyStringKeys.WEEKLY. The strings are
 * cached in static fields when the class initialises, and each getter returns its field through
 * the single shared instance.
 */
package accounts2;

import app.strings.DeductionStringKeys;
import app.strings.FrequencyStringKeys;

public final class WeeklyLabels extends FrequencyDetails {

    /**
     * This is built before the string fields are assigned. Getters read the fields at call time,
     * so once initialisation finishes they return the cached strings rather than null.
     */
    public static final WeeklyLabels instance = new WeeklyLabels();
    private static final String startDateTitle = DeductionStringKeys.START_DATE_TILE_TITLE.getValue();
    private static final String firstDeductionContent = DeductionStringKeys.FIRST_DEDUCTION_ROW_CONTENT.getValue();
    private static final String changeRecurringApprovalContent = DeductionStringKeys.CHANGE_RECURRING_APPROVAL_ROW_CONTENT.getValue();
    private static final String recurringApprovalContent = DeductionStringKeys.RECURRING_APPROVAL_ROW_CONTENT.getValue();
    private static final String frequencyLabel = FrequencyStringKeys.WEEKLY.getValue();

    private WeeklyLabels() {
        super(null);
    }

    @Override
    public String getStartDateTitle() {
        return startDateTitle;
    }

    @Override
    public String getFirstDeductionContent() {
        return firstDeductionContent;
    }

    @Override
    public String getChangeRecurringApprovalContent() {
        return changeRecurringApprovalContent;
    }

    @Override
    public String getRecurringApprovalContent() {
        return recurringApprovalContent;
    }

    @Override
    public String getFrequencyLabel() {
        return frequencyLabel;
    }

}
