/*
 * Finds the first currency whose code exactly matches and returns its rate as a BigDecimal built
 * from the rate's string form, else null.
 */
package app.util

import app.response2.CurrencyRates
import java.math.BigDecimal

class CodeAmountLookup {

    companion object {

        @JvmStatic
        fun findAmount(rates: CurrencyRates?, code: String): BigDecimal? {
            return rates?.currencies?.find { currency ->
                currency.code == code
            }?.rate?.let { rate ->
                BigDecimal(rate.toString())
            }
        }

    }
}
