/*
 * Builds a product account description from a JSON content payload and carries it between Android
 * components as a Parcelable. The JSONObject constructor starts from the primary constructor's
 * defaults, fills the scalar fields, then runs private parse helpers that each append into one of
 * the list fields or set one nullable nested object. A missing key keeps its default: null for
 * strings, -1 for maxNumberOfAccounts, an empty list, or a null nested object. writeToParcel and
 * ProductAccountCreator must handle fields in the same order, writing and reading each list's
 * count before its items and a 0 or 1 flag before each nullable nested object. equals and hashCode
 * both cover every constructor property.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable
import app.config.EnvironmentConfig
import app.util.JsonParseHelper
import app.util.JsonParseHelper.getIntegerOrDefault
import app.util.JsonParseHelper.getJsonArray
import app.util.JsonParseHelper.getStringOrDefault
import app.util.JsonParseHelper.getStringOrEmpty
import org.json.JSONArray
import org.json.JSONObject

/**
 * The list properties are val, but the ArrayLists are mutable, so the parse helpers fill them in
 * place. The JSON constructor never sets categoryAnalyticTitle or analyticsProductTitle, so those
 * two only get values through the primary constructor, which the parcel creator uses.
 */
class ProductAccount(
    var categoryAnalyticTitle: String? = null,
    var originalCategoryKey: String? = null,
    var analyticsTitle: String? = null,
    val analyticsProductTitle: String? = null,
    var code: String? = null,
    var description: String? = null,
    var howItWorksDescription: String? = null,
    var icon: String? = null,
    var iconName: String? = null,
    var maxNumberOfAccounts: Int = -1,
    var title: String? = null,
    val actions: ArrayList<ActionLink> = arrayListOf(),
    val benefits: ArrayList<ProductDetailItem> = arrayListOf(),
    val cardColourDetails: ArrayList<QaoCardColourDetail> = arrayListOf(),
    val eligibility: ArrayList<ProductDetailItem> = arrayListOf(),
    var jointEligibility: FilterSet? = null,
    val jointIneligibility: ArrayList<NumberedText> = arrayListOf(),
    val fees: ArrayList<ProductDetailItem> = arrayListOf(),
    val howItWorks: ArrayList<ProductDetailItem> = arrayListOf(),
    var featuredInterestRates: QaoFeaturedRatesAndLinks? = null,
    val rates: ArrayList<ProductDetailItem> = arrayListOf(),
    val terms: ArrayList<AccountTerm> = arrayListOf(),
    val faqs: ArrayList<ProductDetailItem> = arrayListOf(),
    var disclaimer: String? = null,
    var disclaimerAccessibility: String? = null,
    var financialServicesGuideUrl: String? = null,
    var mortgageSaverOffsetInfoUrl: String? = null,
    var privacyUrl: String? = null,
    var productLearnMoreUrl: String? = null
) : Parcelable {
    /**
     * Delegating to this() first gives the object fresh empty lists, so each helper below appends
     * to a list that starts empty. A null jsonObject returns an object holding only the defaults.
     * Each helper reads its own key, so their order only affects the order of calls, not the
     * values stored.
     */
    constructor(jsonObject: JSONObject?) : this() {
        if (jsonObject != null) {
            analyticsTitle = getStringOrDefault(jsonObject, "analyticsTitle", null)
            originalCategoryKey = getStringOrDefault(jsonObject, "originalCategoryKey", null)
            code = getStringOrDefault(jsonObject, "code", null)
            description = getStringOrDefault(jsonObject, "description", null)
            disclaimer = getStringOrDefault(jsonObject, "disclaimer", null)
            disclaimerAccessibility = getStringOrDefault(jsonObject, "disclaimerAccessibility", null)
            financialServicesGuideUrl = getStringOrDefault(jsonObject, "financialServicesGuideUrl", null)
            mortgageSaverOffsetInfoUrl = getStringOrDefault(jsonObject, "mortgageSaverOffsetInfoUrl", null)
            howItWorksDescription = getStringOrDefault(jsonObject, "howItWorksDescription", null)
            icon = getStringOrDefault(jsonObject, "icon", null)
            iconName = getStringOrDefault(jsonObject, "iconName", null)
            // -1 is kept when the key is absent, so callers cannot tell a missing value from an
            // explicit -1.
            maxNumberOfAccounts = getIntegerOrDefault(jsonObject, "maxNumberOfAccounts", -1)
            privacyUrl = getStringOrDefault(jsonObject, "privacyUrl", null)
            title = getStringOrDefault(jsonObject, "title", null)
            productLearnMoreUrl = getStringOrDefault(jsonObject, "productLearnMoreUrl", null)
            parseOutLinks(jsonObject)
            parseRequirementList(jsonObject, "benefits", benefits)
            parseRequirementList(jsonObject, "checkYourEligibility", eligibility)
            parseJointEligibility(jsonObject)
            parseIneligibilityReasons(jsonObject, "jointPartyIneligibilityReason", jointIneligibility)
            parseRequirementList(jsonObject, "fees", fees)
            parseRequirementList(jsonObject, "howItWorks", howItWorks)
            parseFeaturedInterestRates(jsonObject, "featuredInterestRates")
            parseRequirementList(jsonObject, "rates", rates)
            parseRequirementList(jsonObject, "faqs", faqs)
            parseCardColourDetails(jsonObject)
            parseTermsAndConditions(jsonObject)
        }
    }

    /**
     * Reads at most two links from the "outLink" object, primary first and then secondary, so
     * actions keeps that order. A missing outLink object leaves actions empty, and a missing or
     * non-object section is skipped without adding anything.
     */
    private fun parseOutLinks(jsonObject: JSONObject) {
        val outLinksObject: JSONObject = jsonObject.optJSONObject("outLink") ?: return
        val sections = listOf("primary", "secondary")
        for (section in sections) {
            val jo: JSONObject = outLinksObject.optJSONObject(section) ?: continue
            val title = getStringOrDefault(jo, "text", null)
            val type = getStringOrDefault(jo, "type", null)
            val data = getStringOrDefault(jo, "data", null)
            // When type is "action", data names the action type and the link gets no payload. For
            // example, {"type":"action","data":"x"} becomes ActionLink(title,
            // ActionType.fromValue("x"), null). For any other type, including null, type is
            // converted and data becomes the payload.
            if (type == "action") actions.add(ActionLink(title, ActionType.fromValue(data), null))
            else actions.add(ActionLink(title, ActionType.fromValue(type), data))
        }
    }

    /**
     * Walks two nested arrays. Each entry of "cardColourDetails" produces one QaoCardColourDetail
     * that holds its own list built from that entry's "cardColour" array. Entries in either array
     * that are not JSON objects are skipped, so list positions may not match the JSON indexes.
     */
    private fun parseCardColourDetails(jsonObject: JSONObject) {
        val cardColourDetailsArray = JsonParseHelper.getJsonArray(jsonObject, "cardColourDetails")
        for (i in 0 until cardColourDetailsArray.length()) {
            val cardColourDetailsObject = cardColourDetailsArray.optJSONObject(i) ?: continue
            val cardColours: ArrayList<CardColour> = arrayListOf()
            val cardColourArray = JsonParseHelper.getJsonArray(cardColourDetailsObject, "cardColour")
            for (j in 0 until cardColourArray.length()) {
                val cardColourObject = cardColourArray.optJSONObject(j) ?: continue
                val cardColourImageFile = getStringOrDefault(cardColourObject, "imageFile", null)
                val cardColourImagePath = getStringOrDefault(cardColourObject, "imagePath", null)
                val cardColourText = getStringOrDefault(cardColourObject, "cardColourText", null)
                val cardColourCode = getStringOrDefault(cardColourObject, "cardColourCode", null)
                val cardColourIconName = getStringOrDefault(cardColourObject, "cardColourIconName", null)
                // optBoolean falls back to false when "default" is missing or cannot be read as a
                // boolean.
                val cardColourDefault = cardColourObject.optBoolean("default", false)
                val cardColour = CardColour(
                    cardColourImageFile,
                    cardColourImagePath,
                    cardColourText,
                    cardColourCode,
                    cardColourIconName,
                    cardColourDefault
                )
                // Outside production the card images are served from the staging host
                if (!EnvironmentConfig.instance.isProductionAemEnabled()) {
                    cardColour.path = cardColour.path?.replace("https://www.", "https://stage.aem.")
                }

                cardColours.add(cardColour)
            }

            // The entry key defaults to -1, and additionalText is read with getStringOrEmpty,
            // while the other strings here default to null.
            cardColourDetails.add(QaoCardColourDetail(
                getIntegerOrDefault(cardColourDetailsObject, "key", -1),
                getStringOrDefault(cardColourDetailsObject, "cardAccessType", null),
                getStringOrDefault(cardColourDetailsObject, "cardDescription", null),
                getStringOrDefault(cardColourDetailsObject, "cardSubtitle", null),
                cardColourDetailsObject.optBoolean("defaultCard", false),
                getStringOrEmpty(cardColourDetailsObject, "additionalText"),
                cardColours
            ))
        }
    }

    /**
     * If the tag is missing or is not an object, featuredInterestRates keeps its current value,
     * which is null after this(). If the object exists, a QaoFeaturedRatesAndLinks is always
     * built, even when both inner arrays are empty. Inside run the nested object is this, and let
     * renames it to it for the helper calls.
     */
    private fun parseFeaturedInterestRates(jsonObject: JSONObject, tag: String) {
        jsonObject.optJSONObject(tag)?.run {
            featuredInterestRates = this.let {
                val header = getStringOrDefault(it, "description", null)
                val featuredRates = ArrayList<QaoFeaturedRate>()
                val featuredRatesArray = JsonParseHelper.getJsonArray(it, "featuredRates")
                for (i in 0 until featuredRatesArray.length()) {
                    // Non-object entries are skipped. Each rate keeps its term, interest and
                    // frequency text, which may be null.
                    featuredRatesArray.optJSONObject(i)?.let { featuredRate ->
                        val term = getStringOrDefault(featuredRate, "termText", null)
                        val value = getStringOrDefault(featuredRate, "interestText", null)
                        val frequency = getStringOrDefault(featuredRate, "frequencyText", null)
                        featuredRates.add(QaoFeaturedRate(term, value, frequency))
                    }
                }
                val links = ArrayList<QaoExternalLink>()
                val linksArray = JsonParseHelper.getJsonArray(it, "links")
                for (i in 0 until linksArray.length()) {
                    linksArray.optJSONObject(i)?.let { link ->
                        val key = getIntegerOrDefault(link, "key", -1)
                        val text = getStringOrDefault(link, "text", null)
                        val url = getStringOrDefault(link, "link", null)
                        links.add(QaoExternalLink(key, text, url))
                    }
                }
                // This is the last expression of the let block, so it becomes the value assigned
                // to featuredInterestRates.
                QaoFeaturedRatesAndLinks(header, featuredRates, links)
            }
        }
    }

    /**
     * Sets jointEligibility only when "jointPartyEligibilityCriteria" is an object. The FilterSet
     * gets the object's title and subtitle plus one KeyedText for each object in its "criteria"
     * array.
     */
    private fun parseJointEligibility(jsonObject: JSONObject) {
        jsonObject.optJSONObject("jointPartyEligibilityCriteria")?.run {
            jointEligibility = this.let {
                val criteria = arrayListOf<KeyedText>()
                val jointEligibilityCriteriaJA: JSONArray = JsonParseHelper.getJsonArray(it, "criteria")
                for (i in 0 until jointEligibilityCriteriaJA.length()) {
                    jointEligibilityCriteriaJA.optJSONObject(i)?.let { eligibilityJO ->
                        val key = getIntegerOrDefault(eligibilityJO, "key", null)
                        val description = getStringOrDefault(eligibilityJO, "description", null)
                        criteria.add(KeyedText(key, description))
                    }
                }

                FilterSet(
                    getStringOrDefault(it, "title", null),
                    getStringOrDefault(it, "subtitle", null),
                    criteria
                )
            }
        }
    }

    /**
     * Appends one NumberedText for each object in the array under the given tag, with the key
     * defaulting to -1 and the description to null. The constructor passes jointIneligibility as
     * result. Nothing is cleared first, so a second call would add the entries again.
     */
    private fun parseIneligibilityReasons(jsonObject: JSONObject, tagJointPartyIneligibilityReason: String, result: ArrayList<NumberedText>) {
        val ineligibilityJA: JSONArray = JsonParseHelper.getJsonArray(jsonObject, tagJointPartyIneligibilityReason)
        for (i in 0 until ineligibilityJA.length()) {
            ineligibilityJA.optJSONObject(i)?.let {
                result.add(
                    NumberedText(
                        getIntegerOrDefault(it, "key", -1),
                        getStringOrDefault(it, "description", null)
                    )
                )
            }
        }
    }

    /**
     * One routine fills six lists: benefits, eligibility (from "checkYourEligibility"), fees,
     * howItWorks, rates and faqs. Each object entry becomes a ProductDetailItem with key -1 and
     * null strings wherever a field is absent. Non-object entries are skipped, and the list is
     * appended to, not replaced.
     */
    private fun parseRequirementList(jsonObject: JSONObject, tag: String, result: ArrayList<ProductDetailItem>) {
        val array: JSONArray = getJsonArray(jsonObject, tag)
        for (i in 0 until array.length()) {
            array.optJSONObject(i)?.let {
                val key = getIntegerOrDefault(it, "key", -1)
                val title = getStringOrDefault(it, "title", null)
                val description = getStringOrDefault(it, "description", null)
                val additionalHeaderText = getStringOrDefault(it, "additionalHeaderText", null)
                val additionalText = getStringOrDefault(it, "additionalText", null)
                val icon = getStringOrDefault(it, "icon", null)
                val iconName = getStringOrDefault(it, "iconName", null)
                result.add(ProductDetailItem(key, title, description, additionalHeaderText, additionalText, icon, iconName))
            }
        }
    }

    /**
     * Each object in "termsAndConditions" becomes an AccountTerm with its key, content type, text
     * and its own list of links. Links are not shared between terms.
     */
    private fun parseTermsAndConditions(jsonObject: JSONObject) {
        val termsAndConditionsJA = JsonParseHelper.getJsonArray(jsonObject, "termsAndConditions")
        for (i in 0 until termsAndConditionsJA.length()) {
            termsAndConditionsJA.optJSONObject(i)?.let {
                terms.add(
                    AccountTerm(
                        getIntegerOrDefault(it, "key", -1),
                        ContentType.fromValue(getStringOrDefault(it, "type", null)),
                        getStringOrDefault(it, "text", null),
                        it.run {
                            // The inner loop's i shadows the outer one. It only counts within this
                            // term's "links" array.
                            val links = arrayListOf<QaoExternalLink>()
                            getJsonArray(this, "links").run {
                                for (i in 0 until this.length()) {
                                    // The first let builds the QaoExternalLink and the second adds
                                    // it, so an entry that is not an object adds nothing.
                                    this.optJSONObject(i)?.let { link -> QaoExternalLink(
                                        getIntegerOrDefault(link, "key", -1),
                                        getStringOrDefault(link, "text", null),
                                        getStringOrDefault(link, "link", null)) }?.let {  qaoExternalLink -> links.add(qaoExternalLink) }
                                }
                            }
                            links
                        }
                    )
                )
            }
        }
    }

    /**
     * 0 is the standard Parcelable value meaning the parcel holds no special objects such as file
     * descriptors.
     */
    override fun describeContents() = 0

    /**
     * Lists are compared with ArrayList equality, element by element and in order. So two accounts
     * whose JSON arrays list the same items in a different order are not equal, and list equality
     * depends on each element type's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductAccount) return false

        if (categoryAnalyticTitle != other.categoryAnalyticTitle) return false
        if (originalCategoryKey != other.originalCategoryKey) return false
        if (analyticsTitle != other.analyticsTitle) return false
        if (analyticsProductTitle != other.analyticsProductTitle) return false
        if (code != other.code) return false
        if (description != other.description) return false
        if (howItWorksDescription != other.howItWorksDescription) return false
        if (icon != other.icon) return false
        if (iconName != other.iconName) return false
        if (maxNumberOfAccounts != other.maxNumberOfAccounts) return false
        if (title != other.title) return false
        if (actions != other.actions) return false
        if (benefits != other.benefits) return false
        if (cardColourDetails != other.cardColourDetails) return false
        if (eligibility != other.eligibility) return false
        if (jointEligibility != other.jointEligibility) return false
        if (jointIneligibility != other.jointIneligibility) return false
        if (fees != other.fees) return false
        if (howItWorks != other.howItWorks) return false
        if (featuredInterestRates != other.featuredInterestRates) return false
        if (rates != other.rates) return false
        if (terms != other.terms) return false
        if (faqs != other.faqs) return false
        if (disclaimer != other.disclaimer) return false
        if (disclaimerAccessibility != other.disclaimerAccessibility) return false
        if (financialServicesGuideUrl != other.financialServicesGuideUrl) return false
        if (mortgageSaverOffsetInfoUrl != other.mortgageSaverOffsetInfoUrl) return false
        if (privacyUrl != other.privacyUrl) return false
        if (productLearnMoreUrl != other.productLearnMoreUrl) return false

        return true
    }

    /**
     * Folds the same properties as equals, multiplying by 31 before each addition, so equal
     * accounts produce equal hashes. A null property adds 0. For example, with
     * categoryAnalyticTitle null and originalCategoryKey hashing to 5, the value after the second
     * step is 31*0+5 = 5. Int overflow wraps silently. Because the fields are mutable, changing
     * one after storing the object in a hash-based set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = categoryAnalyticTitle?.hashCode() ?: 0
        result = 31 * result + (originalCategoryKey?.hashCode() ?: 0)
        result = 31 * result + (analyticsTitle?.hashCode() ?: 0)
        result = 31 * result + (analyticsProductTitle?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (howItWorksDescription?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (iconName?.hashCode() ?: 0)
        result = 31 * result + maxNumberOfAccounts.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + actions.hashCode()
        result = 31 * result + benefits.hashCode()
        result = 31 * result + cardColourDetails.hashCode()
        result = 31 * result + eligibility.hashCode()
        result = 31 * result + (jointEligibility?.hashCode() ?: 0)
        result = 31 * result + jointIneligibility.hashCode()
        result = 31 * result + fees.hashCode()
        result = 31 * result + howItWorks.hashCode()
        result = 31 * result + (featuredInterestRates?.hashCode() ?: 0)
        result = 31 * result + rates.hashCode()
        result = 31 * result + terms.hashCode()
        result = 31 * result + faqs.hashCode()
        result = 31 * result + (disclaimer?.hashCode() ?: 0)
        result = 31 * result + (disclaimerAccessibility?.hashCode() ?: 0)
        result = 31 * result + (financialServicesGuideUrl?.hashCode() ?: 0)
        result = 31 * result + (mortgageSaverOffsetInfoUrl?.hashCode() ?: 0)
        result = 31 * result + (privacyUrl?.hashCode() ?: 0)
        result = 31 * result + (productLearnMoreUrl?.hashCode() ?: 0)

        return result
    }

    /**
     * The output starts with "QaoAccount(" rather than the class name. The list fields are printed
     * through their elements' toString.
     */
    override fun toString(): String {
        return "QaoAccount(" +
                "categoryAnalyticTitle=$categoryAnalyticTitle, " +
                "originalCategoryKey=$originalCategoryKey, " +
                "analyticsTitle=$analyticsTitle, " +
                "analyticsProductTitle=$analyticsProductTitle, " +
                "code=$code, " +
                "description=$description, " +
                "howItWorksDescription=$howItWorksDescription, " +
                "icon=$icon, " +
                "iconName=$iconName, " +
                "maxNumberOfAccounts=$maxNumberOfAccounts, " +
                "title=$title, " +
                "actions=$actions, " +
                "benefits=$benefits, " +
                "cardColourDetails=$cardColourDetails, "+
                "eligibility=$eligibility, " +
                "jointEligibility=$jointEligibility, " +
                "jointIneligibility=$jointIneligibility, " +
                "fees=$fees, " +
                "howItWorks=$howItWorks, " +
                "featuredInterestRates=$featuredInterestRates, " +
                "rates=$rates, " +
                "terms=$terms, " +
                "faqs=$faqs, " +
                "disclaimer=$disclaimer, " +
                "disclaimerAccessibility=$disclaimerAccessibility, " +
                "financialServicesGuideUrl=$financialServicesGuideUrl, " +
                "mortgageSaverOffsetInfoUrl=$mortgageSaverOffsetInfoUrl, " +
                "privacyUrl=$privacyUrl, " +
                "productLearnMoreUrl=$productLearnMoreUrl)"
    }

    /**
     * Writes the fields in constructor order. This order is the wire format that createFromParcel
     * reads back, so adding, removing or moving a property means changing both methods the same
     * way, or every later read will be misaligned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(categoryAnalyticTitle)
        out.writeString(originalCategoryKey)
        out.writeString(analyticsTitle)
        out.writeString(analyticsProductTitle)
        out.writeString(code)
        out.writeString(description)
        out.writeString(howItWorksDescription)
        out.writeString(icon)
        out.writeString(iconName)
        out.writeInt(maxNumberOfAccounts)
        out.writeString(title)
        // Each list is written as its size followed by its items, so the reader knows how many
        // items to create before it reaches the next field.
        out.writeInt(actions.size)
        actions.forEach { it.writeToParcel(out, flags) }
        out.writeInt(benefits.size)
        benefits.forEach { it.writeToParcel(out, flags) }
        out.writeInt(cardColourDetails.size)
        cardColourDetails.forEach{it.writeToParcel(out, flags)}
        out.writeInt(eligibility.size)
        eligibility.forEach { it.writeToParcel(out, flags) }
        // A nullable nested object gets a 0 flag when absent, or a 1 flag followed by the object's
        // own fields. The creator reads the flag and calls FilterSet.CREATOR only on a nonzero
        // flag.
        jointEligibility.run {
            if (this == null) out.writeInt(0)
            else {
                out.writeInt(1)
                this.writeToParcel(out, flags)
            }
        }
        out.writeInt(jointIneligibility.size)
        jointIneligibility.forEach { it.writeToParcel(out, flags) }
        out.writeInt(fees.size)
        fees.forEach { it.writeToParcel(out, flags) }
        out.writeInt(howItWorks.size)
        howItWorks.forEach { it.writeToParcel(out, flags) }
        // Uses the same 0 or 1 flag scheme as jointEligibility, matched by the
        // QaoFeaturedRatesAndLinks read in the creator.
        featuredInterestRates.run {
            if (this == null) out.writeInt(0)
            else {
                out.writeInt(1)
                this.writeToParcel(out, flags)
            }
        }
        out.writeInt(rates.size)
        rates.forEach { it.writeToParcel(out, flags) }
        out.writeInt(terms.size)
        terms.forEach { it.writeToParcel(out, flags) }
        out.writeInt(faqs.size)
        faqs.forEach { it.writeToParcel(out, flags) }
        // The six trailing strings are written after faqs and are read back last, in this order.
        out.writeString(disclaimer)
        out.writeString(disclaimerAccessibility)
        out.writeString(financialServicesGuideUrl)
        out.writeString(mortgageSaverOffsetInfoUrl)
        out.writeString(privacyUrl)
        out.writeString(productLearnMoreUrl)
    }

    /**
     * Passes each parcel read straight into a constructor argument. Kotlin evaluates arguments
     * left to right, so the reads happen in parameter order, which matches the order in
     * writeToParcel. Reordering constructor parameters changes both the read order and the meaning
     * of every value that follows.
     */
    class ProductAccountCreator : Parcelable.Creator<ProductAccount> {
        override fun createFromParcel(parcel: Parcel): ProductAccount = ProductAccount(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.run {
                // Reads the count written before the items, sizes the list to that count, then
                // lets the element creator read each item from the parcel's current position.
                val size = this.readInt()
                val actions = ArrayList<ActionLink>(size)
                for (i in 0 until size) actions.add(ActionLink.CREATOR.createFromParcel(this))
                actions
            },
            parcel.run {
                val size = this.readInt()
                val benefits = ArrayList<ProductDetailItem>(size)
                for (i in 0 until size) benefits.add(ProductDetailItem.CREATOR.createFromParcel(this))
                benefits
            },
            parcel.run {
                val size = this.readInt()
                val cardColonDetailsArray = ArrayList<QaoCardColourDetail>(size)
                for (i in 0 until size) cardColonDetailsArray.add(QaoCardColourDetail.CREATOR.createFromParcel(this))
                cardColonDetailsArray
            },
            parcel.run {
                val size = this.readInt()
                val eligibility = ArrayList<ProductDetailItem>(size)
                for (i in 0 until size) eligibility.add(ProductDetailItem.CREATOR.createFromParcel(this))
                eligibility
            },
            if (parcel.readInt() == 0) null else FilterSet.CREATOR.createFromParcel(parcel),
            parcel.run {
                val size = this.readInt()
                val jointEligibilityReasons = ArrayList<NumberedText>(size)
                for (i in 0 until size) jointEligibilityReasons.add(NumberedText.CREATOR.createFromParcel(this))
                jointEligibilityReasons
            },
            parcel.run {
                val size = this.readInt()
                val fees = ArrayList<ProductDetailItem>(size)
                for (i in 0 until size) fees.add(ProductDetailItem.CREATOR.createFromParcel(this))
                fees
            },
            parcel.run {
                val size = this.readInt()
                val howItWorks = ArrayList<ProductDetailItem>(size)
                for (i in 0 until size) howItWorks.add(ProductDetailItem.CREATOR.createFromParcel(this))
                howItWorks
            },
            if (parcel.readInt() == 0) null else QaoFeaturedRatesAndLinks.CREATOR.createFromParcel(parcel),
            parcel.run {
                val size = this.readInt()
                val rates = ArrayList<ProductDetailItem>(size)
                for (i in 0 until size) rates.add(ProductDetailItem.CREATOR.createFromParcel(this))
                rates
            },
            parcel.run {
                val size = this.readInt()
                val terms = ArrayList<AccountTerm>(size)
                for (i in 0 until size) terms.add(AccountTerm.CREATOR.createFromParcel(this))
                terms
            },
            parcel.run {
                val size = this.readInt()
                val faqs = ArrayList<ProductDetailItem>(size)
                for (i in 0 until size) faqs.add(ProductDetailItem.CREATOR.createFromParcel(this))
                faqs
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        /**
         * Returns an array of the requested length filled with nulls, as Parcelable.Creator
         * requires for typed arrays.
         */
        override fun newArray(size: Int): Array<ProductAccount?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductAccount> = ProductAccountCreator()
    }
}
