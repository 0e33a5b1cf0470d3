/*
 * Holds details of an account held at another bank, including a masked account number, and passes
 * them between Android components as a Parcelable. The JSON constructor starts from the all-null
 * primary constructor and then overwrites each field in turn by its key through JsonParseHelper,
 * with null as the fallback for every lookup.
 */
package accounts2

import android.os.Parcelable
import app.util.JsonParseHelper
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class FromOtherBankDetails(
		var fromOtherBankName: String? = null,
		var fromOtherBSB: String? = null,
		var fromOtherAccountName: String? = null,
		var fromOtherBankShortName: String? = null,
		var maskedAccountNumber: String? = null

) :Parcelable{
	/**
	 * Reads the fields from a JSON object; a null object leaves them all null.
	 */
	constructor(jsonObject: JSONObject?): this() {
		if(jsonObject!=null){
			fromOtherBankName = JsonParseHelper.getStringOrDefault(jsonObject, FROM_OTHER_BANK_NAME_KEY, null)
			fromOtherBSB = JsonParseHelper.getStringOrDefault(jsonObject, FROM_OTHER_BSB_KEY, null)
			fromOtherAccountName = JsonParseHelper.getStringOrDefault(jsonObject, FROM_OTHER_ACCOUNT_NAME_KEY, null)
			fromOtherBankShortName = JsonParseHelper.getStringOrDefault(jsonObject, FROM_OTHER_BANK_SHORT_NAME_KEY, null)
			maskedAccountNumber = JsonParseHelper.getStringOrDefault(jsonObject, MASKED_ACCOUNT_NUMBER_KEY, null)
		}
	}

	/**
	 * Each string is the exact JSON key the constructor reads. Renaming a property leaves parsing
	 * unchanged, but editing a string here changes which key is looked up.
	 */
	companion object {
		private const val FROM_OTHER_BANK_NAME_KEY = "FromOtherBankName"
		private const val FROM_OTHER_BSB_KEY = "FromOtherBSB"
		private const val FROM_OTHER_ACCOUNT_NAME_KEY = "FromOtherAccountName"
		private const val FROM_OTHER_BANK_SHORT_NAME_KEY = "FromOtherBankShortName"
		private const val MASKED_ACCOUNT_NUMBER_KEY = "MaskedAccountNumber"
	}
}
