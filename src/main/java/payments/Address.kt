/*
 * Address values can be built with default values or from a JSON object. The JSON constructor
 * picks one of two populate functions by CaseFormat. Each function reads the same fields under
 * camelCase or PascalCase key names and assigns them in place. Keys that are absent leave nullable
 * fields null and flags false. @Parcelize generates the Parcelable implementation from the
 * primary-constructor properties.
 */
package payments

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import app.util.JsonParseHelper.getIntegerOrDefault
import app.util.JsonParseHelper.getStringOrDefault

@Parcelize
data class Address(
        var id: Int? = null,
        var isCorrespondenceAddress: Boolean = false,
        var isHomeAddress: Boolean = false,
        var isInternationalAddress: Boolean = false,
        var addressType: AddressType? = null,
        var addressLine1: String? = null,
        var addressLine2: String? = null,
        var addressLine3: String? = null,
        var suburb: String? = null,
        var postcode: String? = null,
        var state: String? = null,
        var stateAbbreviation: String? = null,
        var country: String? = null,
        var singleAddressLine: String? = null,
        var updateKey: String? = null) : Parcelable {
    /**
     * Delegates to the no-argument primary constructor first, so every field starts at its default
     * before any JSON value is applied.
     */
    constructor(json: JSONObject?, useCase: CaseFormat = CaseFormat.PASCAL_CASE) : this() {
        when (useCase) {
            CaseFormat.PASCAL_CASE -> {
                populateFromPascalCase(json)
            }
            CaseFormat.CAMEL_CASE -> {
                populateFromCamelCase(json)
            }
            else -> {
            }
        }
    }

    /**
     * A null json skips the whole block and assigns nothing, so the let result is null rather than
     * Unit.
     */
    private fun populateFromCamelCase(json: JSONObject?) = json?.let {
        id = getIntegerOrDefault(it, "id", null)
        // An absent addressType key passes 0 to fromCode.
        addressType = AddressType.fromCode(getIntegerOrDefault(it, "addressType", 0))
        isCorrespondenceAddress = it.optBoolean("isCorrespondence", false)
        isHomeAddress = it.optBoolean("isHome", false)
        isInternationalAddress = it.optBoolean("isInternational", false)
        addressLine1 = getStringOrDefault(it, "addressLine1", null)
        addressLine2 = getStringOrDefault(it, "addressLine2", null)
        addressLine3 = getStringOrDefault(it, "addressLine3", null)
        suburb = getStringOrDefault(it, "suburb", null)
        // The JSON key name differs from the property name here: postalCode is stored in postcode.
        postcode = getStringOrDefault(it, "postalCode", null)
        country = getStringOrDefault(it, "country", null)
        state = getStringOrDefault(it, "state", null)
        stateAbbreviation = getStringOrDefault(it, "stateAbbreviation", null)
        singleAddressLine = getStringOrDefault(it, "singleAddressLine", null)
        // addressKey is stored in updateKey.
        updateKey = getStringOrDefault(it, "addressKey", null)

        // Makes Unit the block's result for a non-null json.
        Unit
    }

    // The PascalCase payload carries no state abbreviation
    private fun populateFromPascalCase(json: JSONObject?) = json?.let {
        id = getIntegerOrDefault(it, "Id", null)
        addressType = AddressType.fromCode(getIntegerOrDefault(it, "AddressType", 0))
        isCorrespondenceAddress = it.optBoolean("IsCorrespondence", false)
        isHomeAddress = it.optBoolean("IsHome", false)
        isInternationalAddress = it.optBoolean("IsInternational", false)
        addressLine1 = getStringOrDefault(it, "AddressLine1", null)
        addressLine2 = getStringOrDefault(it, "AddressLine2", null)
        addressLine3 = getStringOrDefault(it, "AddressLine3", null)
        suburb = getStringOrDefault(it, "Suburb", null)
        postcode = getStringOrDefault(it, "PostalCode", null)
        country = getStringOrDefault(it, "Country", null)
        state = getStringOrDefault(it, "State", null)
        singleAddressLine = getStringOrDefault(it, "SingleAddressLine", null)
        updateKey = getStringOrDefault(it, "AddressKey", null)

        Unit
    }
}
