/*
 * Supplies the monthly FrequencyDetails. The start-date title, first-deduction row,
 * recurring-approval row and change-of-approval row texts come from StartDateStringKeys, and the
 * frequency name comes from FrequencyStringKeys.MONTHLY. Each value is fetched once at class
 * initialisation into a static field, and its getter returns it unchanged through the shared
 * instance.
 */
package accounts2;

import app.strings.FrequencyStringKeys;
import app.strings.StartDateStringKeys;

public final class MonthlyLabels extends FrequencyDetails {

    /**
     * Unlike the schedule and deduction variants, the row text here comes from
     * StartDateStringKeys, so changing that key class alters only the monthly wording.
     */
    public static final MonthlyLabels instance = new MonthlyLabels();

    private static final String startDateTitle = StartDateStringKeys.START_DATE_TILE_TITLE.getValue();
    private static final String firstDeductionContent = StartDateStringKeys.FIRST_DEDUCTION_ROW_CONTENT.getValue();
    private static final String changeRecurringApprovalContent = StartDateStringKeys.CHANGE_RECURRING_APPROVAL_ROW_CONTENT.getValue();
    private static final String recurringApprovalContent = StartDateStringKeys.RECURRING_APPROVAL_ROW_CONTENT.getValue();
    private static final String frequencyLabel = FrequencyStringKeys.MONTHLY.getValue();

    private MonthlyLabels() {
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
