package app.termdeposit.model

/**
 * How interest is paid on a reinvested term deposit: sent as interestTypeDesc with the
 * reinvestment instructions.
 */
enum class InterestType(val value: String) {
    /**
     * Interest paid out at the chosen frequency, not added to the principal (terms of 12 months or more).
     */
    NON_COMPOUNDING("NonCompounding"),

    /**
     * Interest paid at maturity (terms under 12 months).
     */
    INTEREST_AT_MATURITY("InterestAtMaturity");

    override fun toString() = this.value
}
