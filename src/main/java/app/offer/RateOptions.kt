/*
 * Holds the rate choices offered for a product: the reprice type, a default rate, pricing page
 * copy, a variable-rate offer with its expiry date, and a headline fixed-rate option.
 * populateFromJson fills every field after the base Result parsing and builds the object-typed
 * fields only when their JSON key holds an object. writeToParcel and the nested creator use one
 * order. In it a 0/1 flag comes before each object-typed field, and the expiry date is written as
 * a plain nullable string.
 */
package app.offer

import android.os.Parcel
import android.os.Parcelable
import app.loan2.AllPricingCopy
import app.loan2.DefaultRate
import app.loan2.FixedRateOption
import app.loan2.RepriceType
import app.loan2.VariableRateOption
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class RateOptions(
    repriceType: RepriceType? = null,
    defaultRate: DefaultRate? = null,
    dynamicContent: AllPricingCopy? = null,
    variableRateOffer: VariableRateOption? = null,
    variableRateOfferExpiryDate: String? = null,
    headlineFixedRateOption: FixedRateOption? = null
) : Result() {
    var repriceType: RepriceType? = repriceType
        private set
    var defaultRate: DefaultRate? = defaultRate
        private set
    var dynamicContent: AllPricingCopy? = dynamicContent
        private set
    var variableRateOffer: VariableRateOption? = variableRateOffer
        private set
    /**
     * No getter exists; the expiry date is only parsed, set by the constructor and written to the
     * Parcel.
     */
    private var variableRateOfferExpiryDate: String? = variableRateOfferExpiryDate
    var headlineFixedRateOption: FixedRateOption? = headlineFixedRateOption
        private set

    /**
     * Reads ten copy strings from DynamicContent, each defaulting to null; if DynamicContent is
     * missing or is not an object, the whole copy is null.
     */
    private fun parseDynamicContent(json: JSONObject): AllPricingCopy? =
        json.optJSONObject("DynamicContent")?.let { obj ->
            AllPricingCopy().apply {
                pageTitle = JsonParseHelper.getStringOrDefault(obj, "PageTitle", null)
                pageHeader = JsonParseHelper.getStringOrDefault(obj, "PageHeader", null)
                intro = JsonParseHelper.getStringOrDefault(obj, "Intro", null)
                currentRateDisclaimer = JsonParseHelper.getStringOrDefault(obj, "CurrentRateDisclaimer", null)
                variableTitle = JsonParseHelper.getStringOrDefault(obj, "VariableTitle", null)
                variableDescription = JsonParseHelper.getStringOrDefault(obj, "VariableDescription", null)
                variableRateDisclaimer = JsonParseHelper.getStringOrDefault(obj, "VariableRateDisclaimer", null)
                fixedTitle = JsonParseHelper.getStringOrDefault(obj, "FixedTitle", null)
                fixedDescription = JsonParseHelper.getStringOrDefault(obj, "FixedDescription", null)
                fixedRateDisclaimer = JsonParseHelper.getStringOrDefault(obj, "FixedRateDisclaimer", null)
            }
        }

    override fun populateFromJson(jsonObject: JSONObject, response: ApiResponse) {
        super.populateFromJson(jsonObject, response)

        repriceType = RepriceType.fromName(
            JsonParseHelper.getStringOrDefault(jsonObject, "ProductRepriceType", null))

        // DefaultRate, VariableRateOffer and HeadlineFixedRateOption each pass their JSON object
        // to that model's constructor; a missing key leaves the field null.
        defaultRate = jsonObject.optJSONObject("DefaultRate")
            ?.let { DefaultRate(it) }

        dynamicContent = parseDynamicContent(jsonObject)

        variableRateOffer = jsonObject.optJSONObject("VariableRateOffer")
            ?.let { VariableRateOption(it) }

        variableRateOfferExpiryDate = JsonParseHelper.getStringOrDefault(jsonObject, "VariableRateOfferExpiryDate", null)

        headlineFixedRateOption = jsonObject.optJSONObject("HeadlineFixedRateOption")
            ?.let { FixedRateOption(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is reprice type, default rate, copy, variable offer, expiry date, then
     * headline fixed option; any change to it needs the same change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (repriceType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(repriceType!!.name)
        }

        if (defaultRate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            defaultRate!!.writeToParcel(dest, flags)
        }

        if (dynamicContent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dynamicContent!!.writeToParcel(dest, flags)
        }

        if (variableRateOffer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            variableRateOffer!!.writeToParcel(dest, flags)
        }

        // No flag is needed here because writeString stores null directly and readString returns
        // it; for example, a missing expiry date reads back as null.
        dest.writeString(variableRateOfferExpiryDate)

        if (headlineFixedRateOption == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            headlineFixedRateOption!!.writeToParcel(dest, flags)
        }
    }

    class RateOptionsCreator : Parcelable.Creator<RateOptions> {
        override fun createFromParcel(source: Parcel): RateOptions {
            // Arguments are evaluated left to right, so each readInt flag is taken just before the
            // value it guards. The expiry string sits fifth, between the variable offer and the
            // headline option, matching writeToParcel.
            return RateOptions(
                if (source.readInt() == 0) null else RepriceType.valueOf(source.readString()!!),
                if (source.readInt() == 0) null else DefaultRate.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else AllPricingCopy.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else VariableRateOption.CREATOR.createFromParcel(source),
                source.readString(),
                if (source.readInt() == 0) null else FixedRateOption.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<RateOptions?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<RateOptions> by RateOptionsCreator()
}
