/*
 * Models a savings goal for one account that can be built from a server JSON object, from a Parcel
 * or from defaults, and is passed between Android components as a Parcelable. The JSON constructor
 * does not read the name from the JSON; it looks up the account's nickname in the user summary of
 * the shared UserContext, so that data should be loaded first. writeToParcel and the Parcel
 * constructor must keep the same field order. Missing or unreadable values fall back to CLOSED,
 * FORTNIGHTLY, the current date, zero or an empty string. getTargetBalanceForCurrentPeriod works
 * out, through SavingsCalculator, how much should be saved by a given date.
 */
package payments

import accounts.UserContext
import app.account2.SavingsCalculator
import app.util.DateUtils
import app.util.JsonParseHelper
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Goal : Parcelable {
    var id: String?
    var name: String
    val accountGuid: String
    var category: GoalCategory?
    var status: GoalStatus
    var startDate: Date
    var targetDate: Date
    var frequency: Frequency
    var startingBalance: BigDecimal
    var targetBalance: BigDecimal
    var percentReachedAtClose: Int
    constructor(
        id: String?,
        name: String,
        accountGuid: String,
        category: GoalCategory?,
        status: GoalStatus,
        startDate: Date,
        targetDate: Date,
        frequency: Frequency,
        startingBalance: BigDecimal,
        targetBalance: BigDecimal,
        percentReachedAtClose: Int
    ) {
        this.id = id
        this.name = name
        this.accountGuid = accountGuid
        this.category = category
        this.status = status
        this.startDate = startDate
        this.targetDate = targetDate
        this.frequency = frequency
        this.startingBalance = startingBalance
        this.targetBalance = targetBalance
        this.percentReachedAtClose = percentReachedAtClose
    }

    /**
     * Reads fields in the order writeToParcel writes them, so a change in either method shifts
     * every later read. A null string becomes "", and a failed cast takes the default on the right
     * of ?:.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString(),
        name = parcel.readString() ?: "",
        accountGuid = parcel.readString() ?: "",
        category = parcel.readParcelable(GoalCategory::class.java.classLoader),
        status = parcel.readSerializable() as? GoalStatus ?: GoalStatus.CLOSED,
        startDate = parcel.readSerializable() as? Date ?: Date(),
        targetDate = parcel.readSerializable() as? Date ?: Date(),
        frequency = parcel.readSerializable() as? Frequency ?: Frequency.FORTNIGHTLY,
        startingBalance = parcel.readSerializable() as? BigDecimal ?: BigDecimal.ZERO,
        targetBalance = parcel.readSerializable() as? BigDecimal ?: BigDecimal.ZERO,
        percentReachedAtClose = parcel.readInt()
    )

    /**
     * Missing keys fall back to defaults: a null id, an empty guid, the current date for both
     * dates and zero balances. A null status string parses to CLOSED and a null frequency to
     * FORTNIGHTLY. The name comes from the account nickname, not from any JSON key.
     */
    constructor(jsonObject: JSONObject) : this(
        id = JsonParseHelper.getStringOrDefault(jsonObject, "Id", null),
        name = accountNickName(jsonObject),
        accountGuid = JsonParseHelper.getStringOrDefault(jsonObject, "AccountGuid", ""),
        category = when(val categoryObject = jsonObject.optJSONObject("GoalCategory")){
            // An absent or non-object "GoalCategory" value leaves category null rather than an
            // empty GoalCategory.
            null -> null
            else -> GoalCategory(categoryObject)
        },
        status = GoalStatus.parse(JsonParseHelper.getStringOrDefault(jsonObject, "GoalStatus", null)),
        startDate = JsonParseHelper.getDateOrDefault(jsonObject, "StartDate", Date()),
        targetDate = JsonParseHelper.getDateOrDefault(jsonObject, "TargetDate", Date()),
        frequency = Frequency.parse(JsonParseHelper.getStringOrDefault(jsonObject, "TargetDepositFrequency", null)),
        startingBalance = JsonParseHelper.getBigDecimal(jsonObject, "StartingBalance") ?: BigDecimal.ZERO,
        targetBalance = JsonParseHelper.getBigDecimal(jsonObject, "TargetBalance") ?: BigDecimal.ZERO,
        percentReachedAtClose = JsonParseHelper.getIntegerOrDefault(jsonObject, "PercentReachedAtClose", 0).toInt()
    )

    /**
     * Parses an empty JSONObject, so every field takes its JSON default and the name lookup runs
     * with a null account guid.
     */
    constructor() : this(JSONObject())

    /**
     * Multiplies the per-period amount from calculateSavingsAmount2 by (deposits + 1), capped at
     * numberOfPeriods, then adds startingBalance and rounds up to cents. For example, with a
     * per-period amount of 50, deposits of 2, 10 periods and a starting balance of 100, the result
     * is 50 × 3 + 100 = 250.00. Once deposits reaches 9, the multiplier stays at 10.
     */
    fun getTargetBalanceForCurrentPeriod(currentDate: Date = Date()): BigDecimal {
        val numberOfPeriods = SavingsCalculator.countMinDeposits(startDate, targetDate, frequency)
        val deposits = SavingsCalculator.countDepositsExcludingFirst(startDate, currentDate, frequency)
        return SavingsCalculator.calculateSavingsAmount2(targetBalance, startingBalance, numberOfPeriods)
            .multiply(((deposits + 1).coerceAtMost(numberOfPeriods)).toBigDecimal())
            .add(startingBalance)
            .setScale(2, RoundingMode.UP)
    }

    /**
     * The write order here is the read order the Parcel constructor expects. category is written
     * with writeParcelable, so a null category comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(accountGuid)
        parcel.writeParcelable(category, flags)
        parcel.writeSerializable(status)
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(targetDate)
        parcel.writeSerializable(frequency)
        parcel.writeSerializable(startingBalance)
        parcel.writeSerializable(targetBalance)
        parcel.writeInt(percentReachedAtClose)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * BigDecimal fields are compared with equals, which also checks scale, so balances of 10.0 and
     * 10.00 make two goals unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Goal) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (accountGuid != other.accountGuid) return false
        if (category != other.category) return false
        if (status != other.status) return false
        if (startDate != other.startDate) return false
        if (targetDate != other.targetDate) return false
        if (frequency != other.frequency) return false
        if (startingBalance != other.startingBalance) return false
        if (targetBalance != other.targetBalance) return false
        if (percentReachedAtClose != other.percentReachedAtClose) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, with the usual 31 multiplier, so equal goals
     * give equal hashes. Null id or category counts as 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + accountGuid.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + targetDate.hashCode()
        result = 31 * result + frequency.hashCode()
        result = 31 * result + startingBalance.hashCode()
        result = 31 * result + targetBalance.hashCode()
        result = 31 * result + percentReachedAtClose.hashCode()
        return result
    }

    /**
     * Only currentDate goes through truncateToDay. targetDate is compared as stored.
     */
    fun isPastTargetDate(currentDate: Date = Date()): Boolean =
        (DateUtils.truncateToDay(currentDate) > targetDate)




    enum class GoalStatus(val value: String) {
        OPEN("OPEN"),
        CLOSED("CLOSED");

        companion object {
            // Function to parse a string and return the matching value in the enum
            fun parse(value: String?): GoalStatus {
                // Matches either the enum name or its value, which are the same strings here. A
                // null or unknown string, or one in another letter case, returns CLOSED.
                return values().firstOrNull { it.toString() == value || it.value == value } ?: CLOSED
            }
        }
    }

    enum class Frequency(val label: String, val periodDays: Int, val unit: String, val pluralUnit: String) {
        DAILY("Daily", 1, "day", "days"),
        WEEKLY("Weekly", 7, "week", "weeks"),
        FORTNIGHTLY("Fortnightly", 14, "fortnight", "fortnights");

        companion object {
            // Function to parse a string and return the matching value in the enum
            fun parse(value: String?): Frequency {
                // Accepts either the label or the period length as text: "Weekly" and "7" both
                // give WEEKLY. Null, "weekly" in lower case or any other text gives FORTNIGHTLY.
                return values().firstOrNull { it.label == value || it.periodDays.toString() == value } ?: FORTNIGHTLY
            }
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Goal> = GoalCreator()
        /**
         * Shared formatter for timestamps to the second, with no time zone in the pattern.
         * GoalCreator also exposes it.
         */
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        /**
         * Looks up the account in the current user summary by the JSON's "AccountGuid" and returns
         * "" when no account is found.
         */
        private fun accountNickName(jsonObject: JSONObject):String{
            val account = UserContext.getInstance().userSummary
                .findAccountByGuid(
                    JsonParseHelper.getStringOrDefault(jsonObject, "AccountGuid", null))

            return account?.accountNickName ?: ""
        }
    }

    /**
     * Lets Android rebuild goals through the Parcel constructor; newArray returns an array of
     * nulls of the requested size.
     */
    private class GoalCreator : Parcelable.Creator<Goal> {
        override fun createFromParcel(parcel: Parcel): Goal {
            return Goal(parcel)
        }

        override fun newArray(size: Int): Array<Goal?> {
            return arrayOfNulls(size)
        }

        val dateFormat: SimpleDateFormat
            get() = Goal.dateFormat
    }

    /**
     * Prints every field. The dates use Date.toString, not dateFormat.
     */
    override fun toString(): String {
        return "Goal(id=$id, name=$name, accountGuid=$accountGuid, category=$category, status=$status, startDate=$startDate, targetDate=$targetDate, frequency=$frequency, startingBalance=$startingBalance, targetBalance=$targetBalance, percentReachedAtClose=$percentReachedAtClose)"
    }
}
