package addressmanagement

import app.contact.CustomerProfile

/**
 * Same body and URL as UpdateAddressRequest. Only the action name differs.
 */
open class UpdateAccountAddressRequest(
    authToken: String?,
    contactDetails: CustomerProfile?
) : UpdateAddressRequest(authToken, contactDetails) {
    override val actionName: String
        get() = "UpdateAccountAddressRequest"

    companion object
}
