/*
 * Supplies the fortnightly FrequencyDetails. The start-date title and the three row texts come
 * from ScheduleStringKeys, and the frequency name comes from FrequencyStringKeys.FORTNIGHTLY. Each
 * string is fetched once during class initialisation and cached in a static field, so later
 * changes to what getValue returns do not show here. All callers share the one instance field.
 */
package accounts2;

import app.strings.FrequencyStringKeys;
import app.strings.ScheduleStringKeys;

public final class FortnightlyLabels extends FrequencyDetails {

    /**
     * This is assigned before the string fields below, in textual order, so a getter run during
     * this construction would return null. After class initialisation every getter returns its
     * cached string.
     */
    public static final FortnightlyLabels instance = new FortnightlyLabels();
    private static final String startDateTitle = ScheduleStringKeys.START_DATE_TILE_TITLE.getValue();
    private static final String firstDeductionContent = ScheduleStringKeys.FIRST_DEDUCTION_ROW_CONTENT.getValue();
    private static final String changeRecurringApprovalContent = ScheduleStringKeys.CHANGE_RECURRING_APPROVAL_ROW_CONTENT.getValue();
    private static final String recurringApprovalContent = ScheduleStringKeys.RECURRING_APPROVAL_ROW_CONTENT.getValue();
    private static final String frequencyLabel = FrequencyStringKeys.FORTNIGHTLY.getValue();

    private FortnightlyLabels() {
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
