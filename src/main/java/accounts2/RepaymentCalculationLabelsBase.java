package accounts2;

/**
 * The heads-up texts that explain how a weekly or fortnightly repayment is worked out:
 * WeeklyRepaymentCalculationLabels and FortnightlyRepaymentCalculationLabels.
 */
public abstract class RepaymentCalculationLabelsBase {

    /**
     * The argument is unused: the subclasses pass null.
     */
    protected RepaymentCalculationLabelsBase(Object unused) {
    }

    public abstract String getHeadsUpHeader();

    public abstract String getRepaymentContent();

    public abstract String getExtraRepaymentContent();

    public abstract String getChatToBrokerContent();

    public abstract String getCalculationTileContent();

    public abstract String getExampleCalculationContent();

    public abstract String getCalculationInfoAlertContent();
}
