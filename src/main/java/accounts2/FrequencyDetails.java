package accounts2;

/**
 * The texts that describe one repayment frequency (its name, start date and the FAQ rows), one
 * singleton a frequency: WeeklyLabels, FortnightlyLabels, MonthlyLabels, EmptyFrequencyLabels.
 */
public abstract class FrequencyDetails {

    /**
     * The argument is unused: the subclasses pass null.
     */
    protected FrequencyDetails(Object unused) {
    }

    public abstract String getStartDateTitle();

    public abstract String getFirstDeductionContent();

    public abstract String getChangeRecurringApprovalContent();

    public abstract String getRecurringApprovalContent();

    public abstract String getFrequencyLabel();
}
