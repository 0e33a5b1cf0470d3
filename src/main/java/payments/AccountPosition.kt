package payments

import java.io.Serializable

/**
 * Where an account shows in the customer's account list (1 is the top).
 */
data class AccountPosition(val accountNumber: String?, val position: Int) : Serializable
