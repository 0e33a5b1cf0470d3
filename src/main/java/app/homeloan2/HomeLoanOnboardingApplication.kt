/*
 * Models a home loan application with its list of securities, and supplies tile text for display,
 * parsing from JSON and parcelling. The tile heading and activeSecurity both branch on
 * hasMultipleSecurities. Parcel output is the two keys, then a security count followed by each
 * security's own record, which ApplicationCreator reads back in the same order.
 */
package app.homeloan2

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import au.com.brirenix.mobile.R
import org.json.JSONObject

data class HomeLoanOnboardingApplication(
        val applicationKey: String,
        val applicationNumber: String,
        val securities: List<HomeLoanSecurity>
) : Parcelable {

    /**
     * With two or more securities a fixed heading is shown; otherwise it shows the first
     * security's address, or an empty string when the list is empty.
     */
    fun getTileHeading(context: Context): String {
        return when {
            hasMultipleSecurities() -> context.getString(R.string.home_loan_onboarding_tile_heading_multiple_securities)
            else -> securities.firstOrNull()?.address ?: ""
        }
    }

    fun getSubheading(context: Context): String {
        return context.getString(R.string.home_loan_onboarding_subheading, applicationNumber)
    }

    fun hasMultipleSecurities(): Boolean {
        return securities.size > 1
    }

    /**
     * Null whenever there is more than one security; with zero or one, it is the single security
     * only if it has coordinates, so one security without coordinates also gives null.
     */
    val activeSecurity: HomeLoanSecurity?
        get() = if (hasMultipleSecurities()) {
            null
        } else {
            securities.firstOrNull { it.hasCoordinates }
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(applicationKey)
        out.writeString(applicationNumber)
        out.writeInt(securities.size)
        securities.forEach { security -> security.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeLoanOnboardingApplication> = ApplicationCreator()

        /**
         * Any exception while reading keys or building the object makes this return null;
         * securities that are not objects, or that fromJson rejects, are dropped from the list.
         */
        fun parse(jsonObject: JSONObject): HomeLoanOnboardingApplication? {
            return try {
                HomeLoanOnboardingApplication(
                        applicationKey = JsonParseHelper.getStringOrDefault(jsonObject, "ApplicationKey", null),
                        applicationNumber = JsonParseHelper.getStringOrDefault(jsonObject, "ApplicationNumber", null),
                        securities = ArrayList<HomeLoanSecurity>().apply {
                            val jsonArray = JsonParseHelper.getJsonArray(jsonObject, "Securities")
                            for (i in 0 until jsonArray.length()) {
                                jsonArray.optJSONObject(i)?.let { childObject ->
                                    HomeLoanSecurity.fromJson(childObject)?.let { parsedChild -> add(parsedChild) }
                                }
                            }
                        }
                )
            } catch (ignored: Exception) {
                null
            }
        }
    }

    class ApplicationCreator : Parcelable.Creator<HomeLoanOnboardingApplication> {
        override fun newArray(size: Int): Array<HomeLoanOnboardingApplication?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): HomeLoanOnboardingApplication {
            return HomeLoanOnboardingApplication(
                    applicationKey = parcel.readString()!!,
                    applicationNumber = parcel.readString()!!,
                    securities = parcel.readInt().let { size ->
                        ArrayList<HomeLoanSecurity>(size).apply {
                            repeat(size) { add(HomeLoanSecurity.CREATOR.createFromParcel(parcel)) }
                        }
                    }
            )
        }
    }
}
