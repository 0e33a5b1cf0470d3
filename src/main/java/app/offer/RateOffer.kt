/*
 * Holds a loan rate offer read from an API JSON response and passes it between Android components
 * as a Parcelable. populateFromJson first lets Result fill its own fields. It then reads the
 * reprice type, default rate, variable rate options, display copy and expiry date, leaving each
 * one null when its key is missing. writeToParcel and Creator.createFromParcel must match each
 * other field by field. Each nullable object is preceded by a 1/0 presence int, and the option
 * list also by its size.
 */
package app.offer

import android.os.Parcel
import android.os.Parcelable

import app.loan2.DefaultRate
import app.loan2.FaqContent
import app.loan2.RepriceType
import app.loan2.VariablePricingCopy as VariablePricing
import app.loan2.VariableRateOption

import app.response.Result

import app.util.JsonParseHelper

import org.json.JSONException
import org.json.JSONObject

import payments.ApiResponse

class RateOffer(var repriceType: RepriceType? = null,
                var defaultRate: DefaultRate? = null,
                var variableRates: List<VariableRateOption>? = null,
                var dynamicContent: VariablePricing? = null,
                var expiryDate: String? = null) : Result() {

    /**
     * Returns null when DynamicContent is missing or is not an object. Each text field falls back
     * to null when its key is missing.
     */
    private fun parseDynamicContent(json: JSONObject): VariablePricing? {
        val dcJson = json.optJSONObject("DynamicContent") ?: return null
        val dc = VariablePricing()
        dc.intro = JsonParseHelper.getStringOrDefault(dcJson, "Intro", null)
        dc.currentRateDisclaimer = JsonParseHelper.getStringOrDefault(dcJson, "CurrentRateDisclaimer", null)
        dc.variableRateDisclaimer = JsonParseHelper.getStringOrDefault(dcJson, "VariableRateDisclaimer", null)

        val faqsJson = dcJson.optJSONArray("Faqs")
        // A Faqs array of three entries gives three FaqContent objects. Any entry that is not an
        // object passes null to FaqContent.
        dc.faqs = faqsJson?.run { List(length()) { FaqContent(optJSONObject(it)) } }
        return dc
    }

    @Throws(JSONException::class)
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        // The base Result fields are filled before this class reads its own keys.
        super.populateFromJson(json, result)
        // A missing "ProductRepriceType" reaches fromName as null.
        repriceType = RepriceType.fromName(JsonParseHelper.getStringOrDefault(json, "ProductRepriceType", null))

        val defaultRateJson = json.optJSONObject("DefaultRate")
        defaultRate = defaultRateJson?.let { DefaultRate(it) }


        val variableRatesJson = json.optJSONArray("VariableRateOptions")
        // Built the same way as the FAQ list, with one VariableRateOption for each array index.
        variableRates = variableRatesJson?.run { List(length()) { VariableRateOption(optJSONObject(it)) } }

        dynamicContent = parseDynamicContent(json)

        expiryDate = JsonParseHelper.getStringOrDefault(json, "OfferExpiryDate", null)
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Fields are written in the exact order that createFromParcel reads them. Example: a reprice
     * type, no default rate and two options write 1, name, 0, 1, 2, option, option, and then the
     * content flag and the expiry date.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (repriceType != null) {
            out.writeInt(1)
            // Stored by enum name and read back with valueOf, so renaming a constant breaks
            // parcels written with the old name.
            out.writeString(repriceType!!.name)
        } else {
            out.writeInt(0)
        }
        if (defaultRate != null) {
            out.writeInt(1)
            defaultRate!!.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        if (variableRates != null) {
            out.writeInt(1)
            out.writeInt(variableRates!!.size)
            // The size is written before the items so the reader knows how many options to read.
            variableRates!!.forEach { it.writeToParcel(out, flags) }
        } else {
            out.writeInt(0)
        }
        if (dynamicContent != null) {
            out.writeInt(1)
            dynamicContent!!.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        // Written with no presence flag, because writeString accepts null and readString returns
        // it.
        out.writeString(expiryDate)
    }

    class Creator : Parcelable.Creator<RateOffer> {
        override fun createFromParcel(parcel: Parcel): RateOffer {
            // Each presence int is read before its value, matching the order used in
            // writeToParcel.
            val repriceType = if (parcel.readInt() == 0) null else RepriceType.valueOf(parcel.readString())
            val defaultRate = if (parcel.readInt() == 0) null else DefaultRate.CREATOR.createFromParcel(parcel)
            var variableRates: ArrayList<VariableRateOption>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                variableRates = ArrayList(size)
                // Each item is read back in the same order that forEach wrote it.
                repeat (size) { variableRates += VariableRateOption.CREATOR.createFromParcel(parcel) }
            }
            val dynamicContent = if (parcel.readInt() == 0) null else VariablePricing.CREATOR.createFromParcel(parcel)
            val expiryDate = parcel.readString()
            return RateOffer(repriceType, defaultRate, variableRates, dynamicContent, expiryDate)
        }

        override fun newArray(size: Int): Array<RateOffer?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
