package loans

/**
 * How a periodical (home loan) payment's amount is set: a fixed amount, the loan's instalment, or
 * the interest only (InterestOnly, read by HomeLoanPeriodicalPaymentsDetailFragment).
 * The names are the "PaymentType" values of the server's replies.
 */
enum class PaymentType {
    Fixed,
    Instalment,
    InterestOnly;

    companion object {
        /**
         * The type of the given name, or null for no or an unknown name.
         */
        operator fun get(name: String?): PaymentType? = values().firstOrNull { it.name == name }
    }
}
