/*
 * Turns a fixed-rate pricing response into three optional parts: a reprice type, page copy for the
 * option list and for the chosen option, and the list of fixed-rate options. populateFromJson runs
 * the base Result parsing first and then fills each part through private parse helpers, each of
 * which returns null when its JSON key is absent. writeToParcel and the nested creator share one
 * layout in which every part is preceded by an int flag, 0 for null and 1 for present, so both
 * sides must change together.
 */
package app.offer

import android.os.Parcel
import android.os.Parcelable
import app.loan2.AllFixedOptionsCopy
import app.loan2.FaqContent
import app.loan2.FixedPricingCopy
import app.loan2.FixedRateOption
import app.loan2.InfoContent
import app.loan2.RepriceType
import app.loan2.SelectedFixedOptionCopy as SelectedFixedOption
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class FixedRateOptionsResult(
    repriceType: RepriceType? = null,
    fixedRateContent: FixedPricingCopy? = null,
    fixedRateOptions: List<FixedRateOption>? = null
) : Result() {
    var repriceType: RepriceType? = repriceType
        private set
    var fixedRateContent: FixedPricingCopy? = fixedRateContent
        private set
    var fixedRateOptions: List<FixedRateOption>? = fixedRateOptions
        private set

    /**
     * Builds the copy for the page that lists all fixed options from
     * DynamicContent.AllFixedOptions. Every text field defaults to null. The InfoContent and Faqs
     * arrays are mapped element by element in index order, so an absent array stays null rather
     * than becoming an empty list.
     */
    private fun parseAllFixedOptions(json: JSONObject): AllFixedOptionsCopy? =
        json.optJSONObject("AllFixedOptions")?.let { obj ->
            AllFixedOptionsCopy().apply {
                pageTitle = JsonParseHelper.getStringOrDefault(obj, "PageTitle", null)
                pageHeader = JsonParseHelper.getStringOrDefault(obj, "PageHeader", null)
                intro = JsonParseHelper.getStringOrDefault(obj, "Intro", null)
                infoHeader = JsonParseHelper.getStringOrDefault(obj, "InfoHeader", null)
                infoContent = obj.optJSONArray("InfoContent")
                    ?.let { infoContentArray ->
                        (0 until infoContentArray.length()).map { InfoContent(infoContentArray.optJSONObject(it)) }.toList()
                    }
                infoLinkTitle = JsonParseHelper.getStringOrDefault(obj, "InfoLinkTitle", null)
                infoLinkUrl = JsonParseHelper.getStringOrDefault(obj, "InfoLinkUrl", null)
                faqs = obj.optJSONArray("Faqs")
                    ?.let { faqsArray ->
                        (0 until faqsArray.length()).map { FaqContent(faqsArray.optJSONObject(it)) }.toList()
                    }
                fixedRateDisclaimer = JsonParseHelper.getStringOrDefault(obj, "FixedRateDisclaimer", null)
            }
        }

    /**
     * Follows the same pattern as parseAllFixedOptions for the SelectedFixedOption page, which
     * carries only a title, a header, an intro and info content.
     */
    private fun parseSelectedFixedOption(json: JSONObject): SelectedFixedOption? =
        json.optJSONObject("SelectedFixedOption")?.let { obj ->
            SelectedFixedOption().apply {
                pageTitle = JsonParseHelper.getStringOrDefault(obj, "PageTitle", null)
                pageHeader = JsonParseHelper.getStringOrDefault(obj, "PageHeader", null)
                intro = JsonParseHelper.getStringOrDefault(obj, "Intro", null)
                infoContent = obj.optJSONArray("InfoContent")
                    ?.let { infoContentArray ->
                        (0 until infoContentArray.length()).map { InfoContent(infoContentArray.optJSONObject(it)) }.toList()
                    }
            }
        }

    /**
     * Both copy sections are looked up inside DynamicContent, not at the top level; if
     * DynamicContent exists but neither section does, a FixedPricingCopy holding two nulls is
     * still returned.
     */
    private fun parseDynamicContent(json: JSONObject): FixedPricingCopy? =
        json.optJSONObject("DynamicContent")?.let { obj ->
            FixedPricingCopy(
                parseAllFixedOptions(obj),
                parseSelectedFixedOption(obj)
            )
        }

    /**
     * Each array element becomes one FixedRateOption, in order; an empty array gives an empty
     * list, while a missing key gives null.
     */
    private fun parseFixedRateOptions(json: JSONObject): List<FixedRateOption>? =
        json.optJSONArray("FixedRateOptions")
            ?.let { array ->
                (0 until array.length()).map { FixedRateOption(array.optJSONObject(it)) }.toMutableList()
            }

    override fun populateFromJson(jsonObject: JSONObject, response: ApiResponse) {
        super.populateFromJson(jsonObject, response)

        // Parse ProductRepriceType
        repriceType = RepriceType.fromName(
            JsonParseHelper.getStringOrDefault(jsonObject, "ProductRepriceType", null)
        )

        // Parse DynamicContent
        fixedRateContent = parseDynamicContent(jsonObject)

        // Parse FixedRateOptions
        fixedRateOptions = parseFixedRateOptions(jsonObject)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout is a flag and the enum name, then a flag and the FixedPricingCopy, then a flag, a
     * count and each option; createFromParcel reads in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (repriceType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(repriceType!!.name)
        }

        if (fixedRateContent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            fixedRateContent!!.writeToParcel(dest, flags)
        }

        if (fixedRateOptions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count goes before the elements so the reader knows how many FixedRateOption
            // records to consume; for example, 3 options write 1, 3, then three records.
            dest.writeInt(fixedRateOptions!!.size)
            for (f in fixedRateOptions!!) {
                f.writeToParcel(dest, flags)
            }
        }
    }

    class FixedRateOptionsResultCreator : Parcelable.Creator<FixedRateOptionsResult> {
        override fun createFromParcel(source: Parcel): FixedRateOptionsResult {
            // RepriceType.valueOf needs the exact name written by writeToParcel and throws on any
            // other string.
            val repType = if (source.readInt() == 0) null else RepriceType.valueOf(source.readString()!!)
            val content = if (source.readInt() == 0) null else FixedPricingCopy.CREATOR.createFromParcel(source)
            val fixedOptions = if (source.readInt() == 0) {
                null
            } else {
                val size = source.readInt()
                // The list is presized to the written count; a count of 0 yields an empty list,
                // matching an empty list on the writing side.
                ArrayList<FixedRateOption>(size).apply {
                    repeat(size) {
                        add(FixedRateOption.CREATOR.createFromParcel(source))
                    }
                }
            }

            return FixedRateOptionsResult(repType, content, fixedOptions)
        }

        override fun newArray(size: Int): Array<FixedRateOptionsResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<FixedRateOptionsResult> by FixedRateOptionsResultCreator()
}
