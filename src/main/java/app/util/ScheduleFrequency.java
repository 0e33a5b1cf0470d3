/*
 * Pairs payment frequencies with their numeric codes in two forms: an enum that holds a label
 * resource for each code, and parallel value and label arrays that getLabel searches. The codes
 * are not consecutive, and NEVER has no code, which matches the null check in isNever.
 */
package app.util;

import au.com.brirenix.mobile.R;

public class ScheduleFrequency {
    public enum PaymentFrequency {
        NEVER(null, R.string.payment_scheduled_never),
        DAILY(1, R.string.payment_scheduled_daily),
        WEEKLY(2, R.string.payment_scheduled_weekly),
        FORTNIGHTLY(3, R.string.payment_scheduled_fortnightly),
        MONTHLY(6, R.string.payment_scheduled_monthly),
        QUARTERLY(7, R.string.payment_scheduled_quarterly),
        HALF_YEARLY(8, R.string.payment_scheduled_half_yearly),
        YEARLY(9, R.string.payment_scheduled_yearly);

        private final Integer value;
        private final int labelResId;

        PaymentFrequency(Integer value, int labelResId) {
            this.value = value;
            this.labelResId = labelResId;
        }

        public Integer getValue() { return value; }

        public int getLabelResId() { return labelResId; }
    }

    /**
     * Each index must line up with frequencyLabels, so both arrays must keep the same length and
     * order.
     */
    public static final Integer[] frequencyValues = new Integer[] { null, 1, 2, 3, 6, 7, 8, 9 };
    public static String[] frequencyLabels = new String[] { "Never", "Daily", "Weekly", "Fortnightly", "Monthly", "Quarterly", "Half yearly", "Yearly" };

    public static boolean isNever(Integer frequency) {
        return frequency == null;
    }

    /**
     * getLabel(6) stops at index 4 and gives "Monthly". null passes through the loop without a
     * match and gives "Never". An unknown code such as 4 gives null.
     */
    public static String getLabel(Integer frequency) {
        int i = 0;
        for (Integer freqVal : frequencyValues) {
            if (frequency != null && freqVal != null) {
                if (frequency.intValue() == freqVal.intValue()) {
                    return frequencyLabels[i];
                }
            }

            i++;
        }
        if (frequency == null)
            return frequencyLabels[0];
        return null;
    }
}
