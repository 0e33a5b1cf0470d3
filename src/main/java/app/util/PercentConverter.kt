package app.util

class PercentConverter {
    companion object {
        /**
         * Truncates toward zero, so 0.129 gives 12 and -0.129 gives -12.
         */
        fun toPercent(value: Double): Int = value.toBigDecimal().movePointRight(2).toInt()

        /**
         * A dollar amount as whole dollars, truncated toward zero: 2500.75 gives 2500.
         */
        fun toWholeDollars(value: Double): Int = value.toInt()
    }
}
