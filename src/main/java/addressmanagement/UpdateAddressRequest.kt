/*
 * Serialises a CustomerProfile's addresses and account links into a POST body for the address
 * endpoint, and reads the reply as a CustomerProfile. toJson turns each address and each account
 * into its own JSONObject, wraps both lists in JSONArrays and adds the token. Subclasses change
 * only the action name or the URL and keep this body.
 */
package addressmanagement

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.contact.CustomerProfile
import app.request.BankRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * Both properties are open and nullable. A null contactDetails yields an empty JSON body rather
 * than an exception.
 */
open class UpdateAddressRequest(
    open val authToken: String?,
    open val contactDetails: CustomerProfile?
) : BankRequest() {
    override fun getActionName(): String
        = "UpdateAddressRequest"

    override fun toJson(): JSONObject? {
        // Copied to a local so that the smart cast to non-null holds. An open property could be
        // overridden and return a different value on a second read.
        val details = contactDetails
        if (details != null) {
            // Keeps the order of details.addresses. An empty list gives an empty Addresses array,
            // and addressType is sent as its code or as null.
            val addresses = details.addresses.map {
                JSONObject(
                    mapOf(
                        "Id" to it.id,
                        "AddressLine1" to it.addressLine1,
                        "AddressLine2" to it.addressLine2,
                        "AddressLine3" to it.addressLine3,
                        "Suburb" to it.suburb,
                        "PostalCode" to it.postcode,
                        "Country" to it.country,
                        "State" to it.state,
                        "AddressType" to it.addressType?.code,
                        "IsCorrespondence" to it.isCorrespondenceAddress,
                        "IsHome" to it.isHomeAddress,
                        "IsInternational" to it.isInternationalAddress,
                        "AddressKey" to it.updateKey
                    )
                )
            }
            val accounts = details.accounts.map {
                JSONObject(
                    mapOf(
                        "AddressId" to it.addressId,
                        "AccountGuid" to it.accountGuid,
                        "UsesPostalAddress" to it.usesPostalAddress
                    )
                )
            }
            return JSONObject(
                mapOf(
                    "AuthToken" to authToken,
                    "Addresses" to JSONArray(addresses),
                    "Accounts" to JSONArray(accounts)
                )
            )
        }
        return JSONObject()
    }

    override fun getResponseType(): Class<out JsonPayload>
        = CustomerProfile::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String {
        return EnvironmentConfig.instance.buildApiUrl(
            "addressmanagement/token/address"
        )
    }

    companion object
}
