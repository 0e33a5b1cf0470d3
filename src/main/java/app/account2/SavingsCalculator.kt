/*
 * Turns savings goals into progress percentages, deposit counts and scheduled payments, using
 * day-truncated dates and BigDecimal arithmetic. Date helpers count whole deposit periods between
 * two days. The amount helpers split the remaining balance across those periods.
 * adjustCycleEndDate and createSavingsGoalOn combine both to decide where the current cycle ends
 * and how many repeats a new Payment2 still needs. Goal balances and accounts come from the shared
 * UserContext summary, so callers need that summary to be loaded first.
 */
package app.account2

import au.com.brirenix.mobile.domain.objects.Account
import accounts.UserContext
import app.ui.ext.isSameDate
import app.util.DateUtils
import app.util.ScheduleFrequency
import payments.Goal
import payments.Payment2
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date

object SavingsCalculator {

    @JvmStatic
    fun calculateGoalProgressPercent(goal: Goal): Int {
        // When no account matches the goal's guid, the balance falls back to zero, so progress
        // reads 0%.
        val account = UserContext.getInstance().userSummary.findAccountByGuid(goal.accountGuid)
        val balance = account?.accountAvailableBalance ?: BigDecimal.ZERO
        return calculateProgressPercent(balance, goal.targetBalance)
    }

    /**
     * Divides to five decimals rounding toward negative infinity, and clamps negative results to
     * zero. A zero target makes BigDecimal.divide throw ArithmeticException.
     */
    fun calculateProgressRatio(currentBalance: BigDecimal, targetBalance: BigDecimal): Float {
        return currentBalance
            .divide(targetBalance, 5, RoundingMode.FLOOR)
            .max(BigDecimal.ZERO)
            .toFloat()
    }

    fun calculateProgressPercent(currentBalance: BigDecimal, targetBalance: BigDecimal): Int {
        // Example: 250 of 1000 gives ratio 0.25000, and shifting the point two places gives 25.
        return calculateProgressRatio(currentBalance, targetBalance).toBigDecimal().movePointRight(2).toInt()
    }

    /**
     * Counts completed periods between the two days with integer division, never below zero.
     * Example: 30 days with periodDays 7 gives 30 / 7 = 4.
     */
    fun countDeposits(startDate: Date, targetDate: Date, depositFrequency: Goal.Frequency): Int {
        val start = DateUtils.truncateToDay(startDate)
        val end = DateUtils.truncateToDay(targetDate)

        return Math.max(
            0, DateUtils.daysBetween(start, end) / depositFrequency.periodDays
        )
    }

    /**
     * Subtracting one day first means a deposit landing exactly on targetDate is not counted.
     * Example: 14 days with periodDays 7 gives 13 / 7 = 1 rather than 2.
     */
    fun countDepositsExcludingFirst(startDate: Date, targetDate: Date, depositFrequency: Goal.Frequency): Int {
        val start = DateUtils.truncateToDay(startDate)
        val end = DateUtils.truncateToDay(targetDate)

        return Math.max(
            0,
            (DateUtils.daysBetween(start, end) - 1) / depositFrequency.periodDays
        )
    }

    fun countMinDeposits(startDate: Date, targetDate: Date, depositFrequency: Goal.Frequency): Int {
        // Guarantees at least one deposit, even when targetDate is on or before startDate.
        return Math.max(1, countDeposits(startDate, targetDate, depositFrequency))
    }

    fun countDailyDeposits(
        startDate: Date,
        targetDate: Date,
        depositFrequency: Goal.Frequency,
        currentDate: Date = Date()
    ): Int {
        // Counts the whole days left from currentDate until the end of the current deposit cycle.
        val untilDate = adjustCycleEndDate(startDate, currentDate, targetDate, depositFrequency)
        return countDeposits(currentDate, untilDate, Goal.Frequency.DAILY)
    }

    fun calculateRoundedSavingsAmount(
        goalAmount: BigDecimal, startingBalance: BigDecimal, numberOfPayments: Int
    ): BigDecimal {
        // Rounds up to cents so the payments never fall short of the goal. Example: 100 over 3
        // payments is 33.3333333333, which becomes 33.34.
        return calculateSavingsAmount2(goalAmount, startingBalance, numberOfPayments)
            .setScale(2, RoundingMode.UP)
    }

    fun calculateSavingsAmount2(
        goalAmount: BigDecimal, startingBalance: BigDecimal, numberOfPayments: Int
    ): BigDecimal {
        // No payments, or a starting balance already above the goal, means nothing is left to
        // save.
        if ((numberOfPayments <= 0) || goalAmount < startingBalance) {
            return BigDecimal.ZERO
        }

        val balanceToAchieve = goalAmount.subtract(startingBalance)
        return balanceToAchieve.divide(BigDecimal(numberOfPayments), 10, RoundingMode.DOWN)
    }

    fun adjustCycleEndDate(
        startDate: Date,
        currentDate: Date,
        endDate: Date,
        frequency: Goal.Frequency
    ): Date {
        val start = DateUtils.truncateToDay(startDate)
        val end = DateUtils.truncateToDay(endDate)

        val cal = Calendar.getInstance()
        cal.time = startDate
        cal.add(Calendar.DAY_OF_MONTH, 1)
        val dayAfterStart = cal.time
        // Counting from the day after start excludes the deposit made on the start day itself.
        val depositedCount = countDeposits(dayAfterStart, currentDate, frequency)
        // Calendar.getTime returns a new Date, so reusing cal below does not change
        // nextDepositDate. Example: start day 0, periodDays 7, current day 10 gives 9 / 7 = 1
        // deposit made, so the next deposit is on day 14.
        val nextDepositDate = cal.apply {
            time = start
            add(Calendar.DAY_OF_MONTH, (depositedCount + 1) * frequency.periodDays)
        }.time
        // Continuing the example, this is day 21; with the end on day 30 the method returns day
        // 14, but with the end on day 18 it returns day 18.
        val depositAfterNextDate = cal.apply {
            time = start
            add(Calendar.DAY_OF_MONTH, (depositedCount + 2) * frequency.periodDays)
        }.time

        // The cycle ends at the next deposit unless the one after it would pass the end date
        return if (depositAfterNextDate.compareTo(end) <= 0) nextDepositDate else end
    }

    fun createSavingsGoalOn(goal: Goal, currentDate: Date = Date()): Payment2 {
        // The amount uses the full repeat count, while the payment only schedules the repeats not
        // yet due.
        val repeats = countMinDeposits(goal.startDate, goal.targetDate, goal.frequency)
        val repeatsRemaining = repeats - countDepositsExcludingFirst(goal.startDate, currentDate, goal.frequency)
        val amount = calculateRoundedSavingsAmount(goal.targetBalance, goal.startingBalance, repeats)
        val account = UserContext.getInstance().userSummary.findAccountByGuid(goal.accountGuid)

        return createSavingsGoal(
            amount, repeatsRemaining, account, goal.frequency,
            goal.name, goal.startDate, goal.targetDate, currentDate
        )
    }

    fun createSavingsGoal(
        repaymentAmount: BigDecimal,
        repeats: Int,
        fromAccount: Account?,
        frequency: Goal.Frequency,
        name: String?,
        startDate: Date,
        targetDate: Date,
        currentDate: Date
    ): Payment2 {
        // The first payment is counted in repeats, so only the remainder are repeats.
        val repeatNumber = Math.max(0, repeats - 1)
        // A goal starting today gets its first payment tomorrow, but only when the target lies
        // after the start day.
        val scheduledDate = if (startDate.isSameDate(currentDate)) {
            val cal = Calendar.getInstance()
            cal.time = startDate

            if (DateUtils.truncateToDay(targetDate).after(startDate)) {
                cal.add(Calendar.DAY_OF_MONTH, 1)
            }

            cal.time
        } else currentDate

        val repeatFrequency =
            (if (repeatNumber == 0) ScheduleFrequency.PaymentFrequency.NEVER else ScheduleFrequency.PaymentFrequency.valueOf(frequency.name)).value

        return Payment2(
            frequencyCode = repeatFrequency,
            fromAccount = fromAccount,
            transactionProcessDate = scheduledDate,
            numberOfRepeats = repeatNumber,
            amount = repaymentAmount,
            toPaymentDescription = name,
            fromPaymentDescription = name
        )
    }
}
