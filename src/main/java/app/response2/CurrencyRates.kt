/*
 * Holds a currency-rate response: an ApiResponse, a last-received string and a list of Currency
 * entries. populateFromJson fills these fields from a JSON object. The class also parcels itself
 * so it can be passed between components. writeToParcel writes the result, lastReceived, a count
 * and then each currency. CurrencyRatesCreator reads them back in exactly that order, so the two
 * must change together.
 */
package app.response2

import android.os.Parcel
import android.os.Parcelable
import app.currency2.Currency
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

open class CurrencyRates(
        var result: ApiResponse? = null,
        var lastReceived: String? = null,
        var currencies: List<Currency> = ArrayList<Currency>()) : Result(), Parcelable {

    private fun parseCurrency(currencyJson: JSONObject): Currency {
        val currency = Currency()

        currency.code = currencyJson.optString("Code")
        currency.name = currencyJson.optString("Name")
        // optDouble gives NaN when Rate is missing or not numeric, and no exception is thrown.
        currency.rate = currencyJson.optDouble("Rate")

        return currency
    }

    @Throws(JSONException::class)
    override fun populateFromJson(jsonResult: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonResult, result)
        // A missing or non-object Result leaves the field null instead of throwing.
        this.result = jsonResult.optJSONObject("Result")?.let { ApiResponse(it) }
        this.lastReceived = JsonParseHelper.getStringOrEmpty(jsonResult, "LastReceived")

        val currencyJsonArray = JsonParseHelper.getJsonArray(jsonResult, "Currencies")
        // getJSONObject throws JSONException if an element is not an object, which propagates
        // through the declared @Throws. A three-element Currencies array yields three Currency
        // entries in array order.
        val currencies = (0 until currencyJsonArray.length()).mapNotNull { currencyJsonArray.getJSONObject(it)
                .let { parseCurrency(it) }}

        this.currencies = currencies.toList()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(result, flags)
        out.writeString(lastReceived)
        // The count lets the reader know how many currency records follow.
        out.writeInt(currencies.size)
        for (currency in currencies) {
            // Each currency writes its fields inline with no class header, which is why the reader
            // calls Currency.CREATOR directly rather than readParcelable.
            currency.writeToParcel(out, flags)
        }
    }

    class CurrencyRatesCreator : Parcelable.Creator<CurrencyRates> {
        override fun createFromParcel(inParcel: Parcel): CurrencyRates {
            val result = inParcel.readParcelable<ApiResponse>(CurrencyRates::class.java.classLoader)
            val lastReceived = inParcel.readString()
            val numCurrencies = inParcel.readInt()
            // The list is pre-sized to the count read from the parcel.
            val currencies = ArrayList<Currency>(numCurrencies)

            for (i in 0 until numCurrencies) {
                currencies.add(Currency.CREATOR.createFromParcel(inParcel))
            }

            return CurrencyRates(result, lastReceived, currencies)
        }

        override fun newArray(size: Int): Array<CurrencyRates?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrencyRates> = CurrencyRatesCreator()
    }
}
