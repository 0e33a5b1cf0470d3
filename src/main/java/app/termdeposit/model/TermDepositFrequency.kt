package app.termdeposit.model

enum class TermDepositFrequency(val label: String) {
    /**
     * Credit interest at maturity.
     */
    MATURITY("Maturity"),

    /**
     * Credit interest on a yearly basis.
     */
    YEARLY("Yearly"),

    /**
     * Credit interest every 6 months.
     */
    HALFYEARLY("HalfYearly"),

    /**
     * Credit interest every 3 months.
     */
    QUARTERLY("Quarterly"),

    /**
     * Credit interest every month.
     */
    MONTHLY("Monthly");

    companion object {
        /**
         * The map is built once from the labels. If two constants shared a label, only the last
         * would be kept.
         */
        private val valuesByLabel = values().associateBy(TermDepositFrequency::label)

        /**
         * Matching is case-sensitive, and an unknown label returns null rather than falling back
         * to a default constant.
         */
        fun fromLabel(value: String) = valuesByLabel[value]
    }
}
