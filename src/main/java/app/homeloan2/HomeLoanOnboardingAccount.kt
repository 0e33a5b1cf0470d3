/*
 * Holds one home loan account and its onboarding tasks, built either from a server JSON object
 * through parse or rebuilt from a Parcel through AccountCreator. writeToParcel and
 * createFromParcel form a pair that must stay in lockstep. Each nullable number or enum is
 * preceded by an int flag, 0 for null and 1 for present. The task list is written as a count
 * followed by each task's own parcel data. Any change to field order or flags on one side must be
 * mirrored on the other, or every later read is shifted.
 */
package app.homeloan2

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

data class HomeLoanOnboardingAccount(
        val accountGuid: String?,
        val displayName: String?,
        val accountNumber: String?,
        val accountBsb: String?,
        val interestRate: Double?,
        val loanAmount: Double?,
        val accountOnboardingStatus: OnboardingStatus?,
        val accountOnboardingStatusDescription: String?,
        val minsToComplete: Int?,
        val onboardingTaskHeading: String,
        val onboardingTaskSubheading: String,
        val onboardingTaskList: List<HomeLoanOnboardingTask>
) : Parcelable {

    /**
     * Both parse and the parcel reader look constants up by name with valueOf, which throws on any
     * text that is not an exact constant name.
     */
    enum class OnboardingStatus { SetUpNow, InProgress, Done }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accountGuid)
        out.writeString(displayName)
        out.writeString(accountNumber)
        out.writeString(accountBsb)
        // Example: interestRate 4.5 writes 1 then 4.5, while null writes only 0, and the reader
        // sees 0 and skips readDouble.
        if (interestRate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(interestRate)
        }
        if (loanAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(loanAmount)
        }
        if (accountOnboardingStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Stored as the constant name, which the reader turns back into a constant with
            // valueOf after it sees flag 1.
            out.writeString(accountOnboardingStatus.name)
        }
        out.writeString(accountOnboardingStatusDescription)
        if (minsToComplete == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(minsToComplete)
        }
        out.writeString(onboardingTaskHeading)
        out.writeString(onboardingTaskSubheading)
        // The count goes first so createFromParcel knows how many task records follow, and each
        // task writes its own fields in place after it.
        out.writeInt(onboardingTaskList.size)
        onboardingTaskList.forEach { task -> task.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeLoanOnboardingAccount> = AccountCreator()

        /**
         * Returns null rather than a partial object if any step throws, including valueOf on a
         * status text that matches no constant.
         */
        fun parse(jsonObject: JSONObject): HomeLoanOnboardingAccount? {
            return try {
                HomeLoanOnboardingAccount(
                        accountGuid = JsonParseHelper.getStringOrEmpty(jsonObject, "AccountGuid"),
                        displayName = JsonParseHelper.getStringOrEmpty(jsonObject, "DisplayName"),
                        accountNumber = JsonParseHelper.getStringOrEmpty(jsonObject, "AccountNumber"),
                        accountBsb = JsonParseHelper.getStringOrEmpty(jsonObject, "AccountBsb"),
                        interestRate = JsonParseHelper.getDoubleOrDefault(jsonObject, "InterestRate", null),
                        loanAmount = JsonParseHelper.getDoubleOrDefault(jsonObject, "LoanAmount", null),
                        accountOnboardingStatus = OnboardingStatus.valueOf(JsonParseHelper.getStringOrEmpty(jsonObject, "AccountOnboardingStatus")),
                        accountOnboardingStatusDescription = JsonParseHelper.getStringOrEmpty(jsonObject, "AccountOnboardingStatusDescription"),
                        minsToComplete = JsonParseHelper.getIntegerOrDefault(jsonObject, "MinsToComplete", null),
                        onboardingTaskHeading = JsonParseHelper.getStringOrEmpty(jsonObject, "OnboardingTaskHeading"),
                        onboardingTaskSubheading = JsonParseHelper.getStringOrEmpty(jsonObject, "OnboardingTaskSubheading"),
                        onboardingTaskList = ArrayList<HomeLoanOnboardingTask>().apply {
                            // Entries that are not JSON objects, or that
                            // HomeLoanOnboardingTask.fromJson returns null for, are skipped, so
                            // the list can be shorter than the array; three entries with one
                            // non-object give two tasks.
                            val jsonArray = JsonParseHelper.getJsonArray(jsonObject, "OnboardingTaskList")
                            for (i in 0 until jsonArray.length()) {
                                jsonArray.optJSONObject(i)?.let { childObject ->
                                    HomeLoanOnboardingTask.fromJson(childObject)?.let { parsedChild -> add(parsedChild) }
                                }
                            }
                        }
                )
            } catch (ignored: Exception) {
                null
            }
        }
    }

    class AccountCreator : Parcelable.Creator<HomeLoanOnboardingAccount> {
        override fun newArray(size: Int): Array<HomeLoanOnboardingAccount?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them; the !! on heading,
         * subheading and status rely on those values having been written non-null.
         */
        override fun createFromParcel(parcel: Parcel): HomeLoanOnboardingAccount {
            return HomeLoanOnboardingAccount(
                    accountGuid = parcel.readString(),
                    displayName = parcel.readString(),
                    accountNumber = parcel.readString(),
                    accountBsb = parcel.readString(),
                    interestRate = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    loanAmount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    accountOnboardingStatus = if (parcel.readInt() == 0) null else OnboardingStatus.valueOf(parcel.readString()!!),
                    accountOnboardingStatusDescription = parcel.readString(),
                    minsToComplete = if (parcel.readInt() == 0) null else parcel.readInt(),
                    onboardingTaskHeading = parcel.readString()!!,
                    onboardingTaskSubheading = parcel.readString()!!,
                    onboardingTaskList = parcel.readInt().let { size ->
                        ArrayList<HomeLoanOnboardingTask>(size).apply {
                            // Consumes size consecutive task records from the current parcel
                            // position, matching the forEach in writeToParcel.
                            repeat(size) {
                                add(HomeLoanOnboardingTask.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
            )
        }
    }
}
