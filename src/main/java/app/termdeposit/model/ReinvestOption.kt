package app.termdeposit.model

/**
 * Labels must stay unique, because instructionForLabel returns the first option whose label
 * matches.
 */
enum class ReinvestOption(val label: String, val instruction: MaturityInstruction) {
    /**
     * Default option
     */
    NULL("NULL", MaturityInstruction.NULL),

    /**
     * Reinvesting the full balance
     *
     * This gives the same result as [ReinvestOption.REINVEST_PRINCIPAL_AND_WITHDRAW_POTENTIAL_INTEREST]
     */
    REINVEST_FULL_AMOUNT("Reinvest the full balance", MaturityInstruction.DECIDE_LATER),

    /**
     * Reinvesting the principal amount and withdraw the potential interest
     *
     * This gives the same result as [ReinvestOption.REINVEST_FULL_AMOUNT]
     */
    REINVEST_PRINCIPAL_AND_WITHDRAW_POTENTIAL_INTEREST("Reinvest the principal and withdraw the potential interest", MaturityInstruction.DECIDE_LATER),

    /**
     * Withdrawing some funds and reinvesting
     */
    WITHDRAW_SOME_FUND_AND_REINVEST("Withdraw some funds and reinvest", MaturityInstruction.WITHDRAW_PARTIAL),

    /**
     * Closing the account and withdrawing the full balance
     */
    REINVEST_FULL_AMOUNT_AND_CLOSE_TERM_DEPOSIT("Withdraw the full balance and close my term deposit", MaturityInstruction.WITHDRAW_FULL);

    companion object {
        /**
         * Matching is exact on the display label, and an unknown or null label yields
         * MaturityInstruction.NULL. Both reinvest options map to DECIDE_LATER, so the instruction
         * alone cannot tell them apart.
         */
        fun instructionForLabel(label: String?) = values().find { option -> option.label == label }?.instruction ?: MaturityInstruction.NULL
    }
}
