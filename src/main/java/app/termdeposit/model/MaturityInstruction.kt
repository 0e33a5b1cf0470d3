package app.termdeposit.model

enum class MaturityInstruction(val value: String) {
    /**
     * Default value
     */
    NULL("NULL"),

    /**
     * Decide how much to reinvest later
     */
    DECIDE_LATER("DecideLater"),

    /**
     * Withdraw some of the funds
     */
    WITHDRAW_PARTIAL("WithdrawPartial"),

    /**
     * Withdraw all of the funds
     */
    WITHDRAW_FULL("WithdrawFull");

    companion object {
        /**
         * An unknown or null value maps to NULL instead of throwing, so callers always get an
         * instruction.
         */
        fun fromValue(value: String?) = values().find { instruction -> instruction.value == value } ?: NULL
    }

    override fun toString() = this.value
}
