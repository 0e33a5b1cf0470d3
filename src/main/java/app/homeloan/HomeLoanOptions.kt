/*
 * Gathers home loan reference data: sorted timing and employment status lists, customer details, a
 * lender number, a call centre number and footer notes. populateFromJson fills the fields from API
 * JSON after calling the parent Result's populateFromJson. writeToParcel and
 * HomeLoanOptionsCreator serialise the same fields in one fixed order. The two comparators order
 * each list by display order before it is stored.
 */
package app.homeloan

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import org.json.JSONObject
import payments.ApiResponse

open class HomeLoanOptions (val homeBuyingTimingOptions: MutableList<HomeBuyingTimingOption> = mutableListOf<HomeBuyingTimingOption>(), var customerInformation: CustomerInfo = CustomerInfo(), var lenderNumber: String = "", var callCentreNumber: String = "", val employmentStatusOptions: MutableList<EmploymentStatusOption> = mutableListOf(), var footerNotes: String = "") : Result(){

    /**
     * getJSONArray and getJSONObject throw JSONException when their key is missing, unlike the
     * optString reads, which fall back to an empty string.
     */
    override fun populateFromJson(json: JSONObject, apiResponse: ApiResponse) {
        super.populateFromJson(json, apiResponse)
        // home buying timing options
        val timingOptions = json.getJSONArray("HomeBuyingTimingOptions")
        // For an empty array the range is 0..-1, which yields no items.
        fun parsedTimingOptions() = (0..timingOptions.length()-1).map {i -> timingOptions.optJSONObject(i).let {HomeBuyingTimingOption(it)}}
        // sortedWith is stable, so equal display orders keep their JSON order; for example, orders
        // 2, 0, 1 are added as 0, 1, 2. Results are appended, so the list is not cleared first.
        parsedTimingOptions().sortedWith(HomeBuyingTimingOptionComparator()).forEach { homeBuyingTimingOptions.add(it) }

        // customer information
        val customerInfo = json.getJSONObject("CustomerInformation")
        customerInformation = CustomerInfo(customerInfo)
        lenderNumber = json.optString("BrirenixLenderNumber")
        callCentreNumber = json.optString("BrirenixCallCentreNumber")

        // employment status options
        val statusOptions = json.getJSONArray("EmploymentStatusOptions")
        fun parsedStatusOptions() = (0..statusOptions.length()-1).map {i -> statusOptions.optJSONObject(i).let {EmploymentStatusOption(it)}}
        parsedStatusOptions().sortedWith(EmploymentStatusOptionComparator()).forEach { employmentStatusOptions.add(it) }

        // footer notes
        footerNotes = json.optString("FooterNotes")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in HomeLoanOptionsCreator, and each list is preceded
     * by its size so the reader knows how many records to read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(homeBuyingTimingOptions.size)
        for (option in homeBuyingTimingOptions) {
            option.writeToParcel(dest, flags)
        }
        customerInformation.writeToParcel(dest, flags)
        dest.writeString(lenderNumber)
        dest.writeString(callCentreNumber)
        dest.writeInt(employmentStatusOptions.size)
        for (option in employmentStatusOptions) {
            option.writeToParcel(dest, flags)
        }
        dest.writeString(footerNotes)
    }

    class HomeBuyingTimingOptionComparator : Comparator<HomeBuyingTimingOption> {
        /**
         * compareValues places a null order before any number, then compares the ints.
         */
        override fun compare(a: HomeBuyingTimingOption, b: HomeBuyingTimingOption): Int = compareValues(a.displayOrder, b.displayOrder)
    }

    class EmploymentStatusOptionComparator : Comparator<EmploymentStatusOption> {
        override fun compare(a: EmploymentStatusOption, b: EmploymentStatusOption): Int = compareValues(a.displayOrder, b.displayOrder)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<HomeLoanOptions> = HomeLoanOptionsCreator()
    }

    private class HomeLoanOptionsCreator : Parcelable.Creator<HomeLoanOptions> {
        override fun newArray(size: Int): Array<HomeLoanOptions?> = arrayOfNulls(size)

        /**
         * footerNotes is read inside the constructor call, after all the reads above, which keeps
         * it last to match writeToParcel.
         */
        override fun createFromParcel(src: Parcel): HomeLoanOptions {
            val homeBuyingTimingOptionSize = src.readInt()
            val homeBuyingTimingOptions = mutableListOf<HomeBuyingTimingOption>()
            for (i in 0 until homeBuyingTimingOptionSize) {
                homeBuyingTimingOptions.add(HomeBuyingTimingOption.CREATOR.createFromParcel(src))
            }

            val customerInformation = CustomerInfo.CREATOR.createFromParcel(src)
            val lenderNumber = src.readString()
            val callCentreNumber = src.readString()
            val employmentStatusOptionsSize = src.readInt()
            val employmentStatusOptions = mutableListOf<EmploymentStatusOption>()
            for (i in 0 until employmentStatusOptionsSize) {
                employmentStatusOptions.add(EmploymentStatusOption.CREATOR.createFromParcel(src))
            }
            return HomeLoanOptions(
                    homeBuyingTimingOptions = homeBuyingTimingOptions,
                    customerInformation = customerInformation,
                    lenderNumber = lenderNumber,
                    callCentreNumber = callCentreNumber,
                    employmentStatusOptions = employmentStatusOptions,
                    footerNotes = src.readString()
            )
        }

    }
}
