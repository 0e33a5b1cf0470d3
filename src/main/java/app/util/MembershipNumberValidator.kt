/*
 * Checks a membership number by its length: 7 characters pass unless they are all zeros, 10
 * characters must pass a Luhn check digit test, and any other length fails. Non-digit characters
 * are not rejected on their own in the 7-character case.
 */
package app.util

open class MembershipNumberValidator {
    open fun isValidMembershipNumber(membershipNumber: String): Boolean {
        when {
            membershipNumber.length == 7 -> {
                if (membershipNumber == "0000000") {
                    return false
                }
            }

            membershipNumber.length == 10 -> {
                val sixDigitPrefix = "208181"
                // Puts the fixed prefix in front of the first nine characters, making 15 digits
                // weighted 2,1,2,… from the left, with the tenth character used as the check
                // digit.
                val arr = sixDigitPrefix + membershipNumber.take(9)
                val last = membershipNumber.takeLast(1).toIntOrNull() ?: -1
                val result = arr.map { it.toString().toIntOrNull() ?: -1 }

                val weights = listOf(2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2)
                val sum = result.mapIndexed { index, value -> value * weights[index] }

                // Luhn check: add up the single digits of the weighted products
                val sum2 = sum.joinToString(separator = "").mapNotNull { it.toString().toIntOrNull() }


                // For example, a digit sum of 47 gives 47 % 10 = 7, so the expected check digit is
                // 10 − 7 = 3; a sum ending in 0 expects 0.
                var check = sum2.reduce { result, i -> result + i } % 10
                check = if ((check != 0)) {
                    10 - check
                } else {
                    0
                }

                if (check != last) {
                    return false
                }
            }

            else -> {
                return false
            }
        }

        return true
    }

    companion object {
        /**
         * A single shared instance is created eagerly, so getInstance always returns the same
         * object.
         */
        private val instance = MembershipNumberValidator()

        @Synchronized
        fun getInstance(): MembershipNumberValidator {
            return instance
        }

    }
}
