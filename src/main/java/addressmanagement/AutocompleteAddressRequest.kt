/*
 * Builds a POST whose body carries an auth token and a search term, and reads the reply as
 * SuggestedAddressesResponse. The endpoint depends on addressType, which the constructor does not
 * set, so callers assign it before the URL is read: home and postal types go to different
 * autocomplete paths.
 */
package addressmanagement

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.contact.SuggestedAddressesResponse
import app.request.BankRequest
import au.com.brirenix.mobile.activity.ContactDetailsEditValidAddressActivity
import org.json.JSONObject

class AutocompleteAddressRequest(private val authToken: String, private val query: String) :
    BankRequest() {

    override fun getActionName(): String
        = "autocompleteaddresslist"

    /**
     * Starts as null. While it is null, or holds any type other than home or postal, getUrl
     * returns an empty string instead of a URL.
     */
    var addressType: ContactDetailsEditValidAddressActivity.AddressType? = null

    override fun toJson(): JSONObject? {
        return JSONObject(
            mapOf(
                "AuthToken" to authToken,
                "SearchTerm" to query
            )
        )
    }

    override fun getResponseType(): Class<out Response2>
        = SuggestedAddressesResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String {
        return when (addressType) {
            ContactDetailsEditValidAddressActivity.AddressType.TYPE_HOME -> EnvironmentConfig.instance.buildApiUrl(
                "addressmanagement/Token/AutoCompleteHome"
            )

            ContactDetailsEditValidAddressActivity.AddressType.TYPE_POSTAL -> EnvironmentConfig.instance.buildApiUrl(
                "addressmanagement/Token/AutoComplete"
            )

            else -> ""
        }
    }

    companion object
}
