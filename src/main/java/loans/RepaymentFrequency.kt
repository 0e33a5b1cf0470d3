package loans

import accounts2.FortnightlyLabels
import accounts2.FortnightlyRepaymentCalculationLabels
import accounts2.FrequencyDetails
import accounts2.MonthlyLabels
import accounts2.RepaymentCalculationLabelsBase
import accounts2.WeeklyLabels
import accounts2.WeeklyRepaymentCalculationLabels

/**
 * A home loan's repayment frequency. The code is the "RepaymentFrequency" of the
 * server's repayment details and the paymentFrequency of a periodical payment; it follows the
 * app's payment frequency codes (app.util.ScheduleFrequency). Monthly has no heads-up texts.
 */
enum class RepaymentFrequency(
    val code: Int,
    val frequencyDetails: FrequencyDetails,
    val frequencyCopy: RepaymentCalculationLabelsBase?
) {
    WEEKLY(2, WeeklyLabels.instance, WeeklyRepaymentCalculationLabels.instance),
    FORTNIGHTLY(3, FortnightlyLabels.instance, FortnightlyRepaymentCalculationLabels.instance),
    MONTHLY(6, MonthlyLabels.instance, null);

    companion object {
        /**
         * The frequency of the given code; an unknown code throws NoSuchElementException.
         */
        fun fromCode(code: Int): RepaymentFrequency = values().first { it.code == code }
    }
}
