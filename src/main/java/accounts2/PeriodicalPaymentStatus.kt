/*
 * Maps status strings to constants by exact, case-sensitive match on apiValue, returning null when
 * none matches.
 */
package accounts2

enum class PeriodicalPaymentStatus(private val apiValue: String) {
    NotSetup("NotSetup"),
    Active("Active"),
    Pending("Pending");

    companion object {

        fun fromApiValue(statusValue: String): PeriodicalPaymentStatus? {
            return PeriodicalPaymentStatus.values().firstOrNull { it.apiValue == statusValue }
        }
    }
}
