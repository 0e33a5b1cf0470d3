/*
 * Supplies one shared FrequencyDetails whose five label getters all return the empty string, for a
 * frequency with no text to show. The private constructor builds it once, and callers reach it
 * through the public instance field.
 */
package accounts2;

public final class EmptyFrequencyLabels extends FrequencyDetails {

    public static final EmptyFrequencyLabels instance = new EmptyFrequencyLabels();
    private static final String startDateTitle = "";
    private static final String firstDeductionContent = "";
    private static final String changeRecurringApprovalContent = "";
    private static final String recurringApprovalContent = "";
    private static final String frequencyLabel = "";

    /**
     * Private, so instance stays the only object; it passes null to FrequencyDetails, as each
     * labels class here does.
     */
    private EmptyFrequencyLabels() {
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
