/*
 * Holds one account's identifiers, nickname, system code and balance, and passes them between
 * Android components as a Parcelable. Its JSON constructor fills the primary constructor's
 * parameters in order. It reads most of them from the top-level object, but amount and currency
 * from a nested balance object.
 */
package accounts2

import android.os.Parcelable
import app.util.JsonParseHelper
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import java.math.BigDecimal

@Parcelize
data class EligibleAccounts(
		var accountGuid: String? = null,
		var accountNumber: String? = null,
		var accountBsb: String? = null,
		var amount: BigDecimal? = null,
		var currency: String? = null,
		var accountNickName: String? = null,
		var accountSystemCode: String? = null
) : Parcelable {

	/**
	 * The object may not be null, and org.json's getJSONObject throws JSONException when
	 * AccountBalance is missing or not an object. So the balance object has to be present even
	 * though every other lookup falls back to null.
	 */
	constructor(jsonObject: JSONObject) : this(
			JsonParseHelper.getStringOrDefault(jsonObject, ACCOUNT_GUID, null),
			JsonParseHelper.getStringOrDefault(jsonObject, ACCOUNT_NUMBER_KEY, null),
			JsonParseHelper.getStringOrDefault(jsonObject, ACCOUNT_BSB_KEY, null),
			JsonParseHelper.getBigDecimal(jsonObject.getJSONObject(ACCOUNT_BALANCE_KEY), ACCOUNT_AMOUNT_KEY),
			JsonParseHelper.getStringOrDefault(jsonObject.getJSONObject(ACCOUNT_BALANCE_KEY), ACCOUNT_CURRENCY_KEY, null),
			JsonParseHelper.getStringOrDefault(jsonObject, ACCOUNT_NICK_NAME_KEY, null),
			JsonParseHelper.getStringOrDefault(jsonObject, ACCOUNT_SYSTEM_CODE_KEY, null)) {

	}

	companion object {
		private const val ACCOUNT_GUID = "AccountGuid"
		private const val ACCOUNT_NUMBER_KEY = "AccountNumber"
		private const val ACCOUNT_BSB_KEY = "AccountBsb"
		private const val ACCOUNT_AMOUNT_KEY = "Amount"
		private const val ACCOUNT_BALANCE_KEY = "AccountBalance"
		private const val ACCOUNT_CURRENCY_KEY = "Currency"
		private const val ACCOUNT_NICK_NAME_KEY = "AccountNickName"
		private const val ACCOUNT_SYSTEM_CODE_KEY = "AccountSystemCode"
	}
}
