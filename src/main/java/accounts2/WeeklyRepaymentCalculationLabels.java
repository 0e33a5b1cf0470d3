/*
 * Supplies the weekly RepaymentCalculationLabelsBase. Seven getters return strings read once from
 * RepaymentStringKeys when the class initialises: the heads-up header, repayment, extra repayment,
 * broker chat, calculation tile, example calculation and info alert text. The fortnightly
 * counterpart has the same shape, so adding a label here needs a matching field and getter there
 * to keep the two in step.
 */
package accounts2;

import app.strings.RepaymentStringKeys;

public final class WeeklyRepaymentCalculationLabels extends RepaymentCalculationLabelsBase {

    public static final WeeklyRepaymentCalculationLabels instance = new WeeklyRepaymentCalculationLabels();
    private static final String headsUpHeader = RepaymentStringKeys.HEADS_UP_HEADER.getValue();
    private static final String repaymentContent = RepaymentStringKeys.REPAYMENT_CONTENT.getValue();
    private static final String extraRepaymentContent = RepaymentStringKeys.EXTRA_REPAYMENT_CONTENT.getValue();
    private static final String chatToBrokerContent = RepaymentStringKeys.CHAT_TO_BROKER_CONTENT.getValue();
    private static final String calculationTileContent = RepaymentStringKeys.CALCULATION_TILE_CONTENT.getValue();
    private static final String exampleCalculationContent = RepaymentStringKeys.EXAMPLE_CALCULATION_CONTENT.getValue();
    private static final String calculationInfoAlertContent = RepaymentStringKeys.CALCULATION_INFO_ALERT_CONTENT.getValue();

    /**
     * Private, so instance is the only object; it passes null to the base constructor, as the
     * other labels classes do.
     */
    private WeeklyRepaymentCalculationLabels() {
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
