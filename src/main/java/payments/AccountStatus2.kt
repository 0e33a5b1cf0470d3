/*
 * Gives each account status a fixed integer code, numbered 0 to 3.
 */
package payments

enum class AccountStatus2 (val code: Int) {

    ACTIVE(0),
    BLOCKED_HOLD(1),
    NOT_ACTIVATED(2),
    INSUFFICIENT_FUNDS(3);

    companion object {
    }
}
