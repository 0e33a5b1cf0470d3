/*
 * Exposes seven labels for the fortnightly repayment calculation: the heads-up header, repayment
 * content, extra-repayment content, broker chat content, the calculation tile, the example
 * calculation and the info alert. Each getter returns its cached field unchanged. Callers use the
 * shared instance field rather than constructing objects.
 */
package accounts2;

import app.strings.CalculationStringKeys;

/**
 * Singleton with the same getters as WeeklyRepaymentCalculationLabels, but the strings come from
 * CalculationStringKeys. Each is read once during class initialisation.
 */
public final class FortnightlyRepaymentCalculationLabels extends RepaymentCalculationLabelsBase {

    /**
     * This is created before the static strings below are assigned, so those strings are null only
     * while class initialisation is still running. Every getter reads its field at call time and
     * therefore sees the loaded value afterwards.
     */
    public static final FortnightlyRepaymentCalculationLabels instance = new FortnightlyRepaymentCalculationLabels();
    private static final String headsUpHeader = CalculationStringKeys.HEADS_UP_HEADER.getValue();
    private static final String repaymentContent = CalculationStringKeys.REPAYMENT_CONTENT.getValue();
    private static final String extraRepaymentContent = CalculationStringKeys.EXTRA_REPAYMENT_CONTENT.getValue();
    private static final String chatToBrokerContent = CalculationStringKeys.CHAT_TO_BROKER_CONTENT.getValue();
    private static final String calculationTileContent = CalculationStringKeys.CALCULATION_TILE_CONTENT.getValue();
    private static final String exampleCalculationContent = CalculationStringKeys.EXAMPLE_CALCULATION_CONTENT.getValue();
    private static final String calculationInfoAlertContent = CalculationStringKeys.CALCULATION_INFO_ALERT_CONTENT.getValue();

    /**
     * Private, so no second instance can be made outside this class; the null argument matches the
     * other labels classes.
     */
    private FortnightlyRepaymentCalculationLabels() {
        super(null);
    }

    @Override
    public String getHeadsUpHeader() {
        return headsUpHeader;
    }

    @Override
    public String getRepaymentContent() {
        return repaymentContent;
    }

    @Override
    public String getExtraRepaymentContent() {
        return extraRepaymentContent;
    }

    @Override
    public String getChatToBrokerContent() {
        return chatToBrokerContent;
    }

    @Override
    public String getCalculationTileContent() {
        return calculationTileContent;
    }

    @Override
    public String getExampleCalculationContent() {
        return exampleCalculationContent;
    }

    @Override
    public String getCalculationInfoAlertContent() {
        return calculationInfoAlertContent;
    }

}
