/*
 * Reuses UpdateAddressRequest's body, method, URL and response type unchanged, and overrides only
 * the action name.
 */
package addressmanagement

import app.contact.CustomerProfile

open class UpdateAccountAddressRequest(
    authToken: String?,
    contactDetails: CustomerProfile?
) : UpdateAddressRequest(authToken, contactDetails) {
    override fun getActionName(): String
        = "UpdateAccountAddressRequest"

    companion object
}
