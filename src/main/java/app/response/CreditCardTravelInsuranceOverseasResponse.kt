/*
 * Reads credit card travel insurance details from a response's "Content" object and carries them
 * across a Parcel. These are the provider, document URLs, contacts, cover lists, a legal
 * disclaimer with link replacements, and an optional warning flag. populateFromJson runs the base
 * parsing first and then parseContent. writeToParcel and Creator.createFromParcel must keep the
 * same field order and encodings. Each list is written as a count or string list before its items,
 * and the nullable Boolean takes one or two ints.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import accounts.CreditCardTravelInsuranceContact
import app.util.JsonParseHelper
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

data class CreditCardTravelInsuranceOverseasResponse(
    var provider: String? = null,
    var legalDisclaimerTextContent: String = "",
    val legalDisclaimerLinkReplacements: MutableList<LinkReplacement> = mutableListOf(),
    var pdsUrl: String? = null,
    var fsgUrl: String? = null,
    var productType: String? = null,
    var pwsUrl: String? = null,
    val contacts: MutableList<CreditCardTravelInsuranceContact> = mutableListOf(),
    val baseCover: MutableList<String> = mutableListOf(),
    val upgradeOptions: MutableList<String> = mutableListOf(),
    var isWarningRequired: Boolean? = null
) :
    BaseResponse() {
    /**
     * When "Content" is absent, only the fields filled by the base class are set.
     */
    @Throws(JSONException::class)
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        jsonObject.optJSONObject("Content")?.let {
            parseContent(it)
        }
    }

    /**
     * Entries are appended to the existing lists and never cleared, so parsing twice into one
     * instance duplicates contacts, cover items and link replacements.
     */
    fun parseContent(jsonObject: JSONObject) {
        provider = JsonParseHelper.optString(jsonObject, "Provider", null)
        pdsUrl = JsonParseHelper.optString(jsonObject, "PDSUrl", null)
        fsgUrl = JsonParseHelper.optString(jsonObject, "FSGUrl", null)
        productType = JsonParseHelper.optString(jsonObject, "ProductType", null)
        pwsUrl = JsonParseHelper.optString(jsonObject, "PWSUrl", null)

        // Uses a nullable result so an absent flag stays distinct from false; the parcel encoding
        // keeps that distinction.
        isWarningRequired = JsonParseHelper.getBooleanOrNull(jsonObject, "IsWarningRequired")

        val jsonArrayContacts = JsonParseHelper.getJSONArray(jsonObject, "Contacts")
        for (i in 0 until jsonArrayContacts.length()) {
            // Adds one contact per array element, in array order.
            contacts.add(CreditCardTravelInsuranceContact(jsonArrayContacts.optJSONObject(i)))
        }

        val baseCoverList = JsonParseHelper.getJSONArray(jsonObject, "BaseCover")
        for (i in 0 until baseCoverList.length()) {
            // optString gives "" for a null entry and stores other values in their string form.
            baseCover.add(baseCoverList.optString(i))
        }

        val upgradeOptionsList = JsonParseHelper.getJSONArray(jsonObject, "UpgradeOptions")
        for (i in 0 until upgradeOptionsList.length()) {
            upgradeOptions.add(upgradeOptionsList.optString(i))
        }

        val legalDisclaimerObject = jsonObject.optJSONObject("LegalDisclaimer")
        // Defaults to "", which keeps the non-null text field filled when the disclaimer or its
        // text is missing.
        legalDisclaimerTextContent = JsonParseHelper.optString(legalDisclaimerObject, "TextContent", "")

        val linkReplacementsJsonArray = JsonParseHelper.getJSONArray(legalDisclaimerObject, "LinkReplacements")
        for (i in 0 until linkReplacementsJsonArray.length()) {
            // Each entry must be a JSON object; anything else makes the cast throw
            // ClassCastException.
            val linkReplacement = linkReplacementsJsonArray.get(i) as JSONObject
            // A missing "LinkText" or "Link" becomes "" rather than null.
            legalDisclaimerLinkReplacements.add(
                LinkReplacement(
                    JsonParseHelper.optString(
                        linkReplacement,
                        "LinkText",
                        ""
                    ), JsonParseHelper.optString(
                        linkReplacement,
                        "Link",
                        ""
                    )
                )
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(provider)
            writeString(legalDisclaimerTextContent)
            // The count goes first so createFromParcel knows how many LinkReplacement records
            // follow. Each record is written by its own writeToParcel and read back through
            // LinkReplacement.CREATOR.
            writeInt(legalDisclaimerLinkReplacements.size)
            legalDisclaimerLinkReplacements.forEach {
                it.writeToParcel(this, flags)
            }
            writeString(pdsUrl)
            writeString(fsgUrl)
            writeString(productType)
            writeString(pwsUrl)
            // Each contact goes through writeParcelable, which also records its class name for
            // readParcelable.
            writeInt(contacts.size)
            contacts.forEach {
                writeParcelable(it, flags)
            }
            // Read back with createStringArrayList, in the same order.
            writeStringList(baseCover)
            writeStringList(upgradeOptions)
            // A single 0 for null, otherwise 1 followed by the value
            writeInt(isWarningRequired?.run {
                // The presence marker is written here, before the outer writeInt, because the
                // argument is evaluated first. true gives 1,1; false gives 1,0; null gives a
                // single 0.
                writeInt(1)
                return@run if (this) 1 else 0
            } ?: 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<CreditCardTravelInsuranceOverseasResponse> {
        /**
         * Every read must follow writeToParcel's order exactly. A mismatch shifts all later
         * fields.
         */
        override fun createFromParcel(parcel: Parcel): CreditCardTravelInsuranceOverseasResponse {
            return parcel.run {
                val provider = readString()
                val legalDisclaimerTextContent = readString()
                val legalDisclaimerLinksSize = readInt()
                val legalDisclaimerLinkReplacements =
                    mutableListOf<LinkReplacement>().apply {
                        repeat(legalDisclaimerLinksSize) {
                            // Passes this@run, the Parcel, because inside apply `this` is the list
                            // being filled.
                            add(LinkReplacement.CREATOR.createFromParcel(this@run))
                        }
                    }

                val pdsUrl = readString()
                val fsgUrl = readString()

                val productType = readString()
                val pwsUrl = readString()
                val contactsSize = readInt()
                val contacts = mutableListOf<CreditCardTravelInsuranceContact>().apply {
                    repeat(contactsSize) {
                        // The response class's loader is used to instantiate each contact. !!
                        // throws if the parcel yields null.
                        add(readParcelable(CreditCardTravelInsuranceOverseasResponse::class.java.classLoader)!!)
                    }
                }
                val baseCover = createStringArrayList()
                val upgradeOptions = createStringArrayList()

                // The first int is the presence marker, and the second is read only when that
                // marker is non-zero. For example, 1,0 gives false and a single 0 gives null.
                val isWarningRequired = if (readInt() == 0) null else readInt() != 0

                CreditCardTravelInsuranceOverseasResponse(
                    provider,
                    legalDisclaimerTextContent!!,
                    legalDisclaimerLinkReplacements,
                    pdsUrl,
                    fsgUrl,
                    productType,
                    pwsUrl,
                    contacts,
                    baseCover!!,
                    upgradeOptions!!,
                    isWarningRequired
                )
            }
        }

        override fun newArray(size: Int): Array<CreditCardTravelInsuranceOverseasResponse?> = arrayOfNulls(size)
    }
}
