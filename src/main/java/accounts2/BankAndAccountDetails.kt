/*
 * Holds one set of bank and account strings, any of which may be null, and passes them between
 * Android components as a Parcelable. It is built with named values, empty, or from JSON, where
 * each field is read by its own key through JsonParseHelper with null as the fallback.
 */
package accounts2

import android.os.Parcelable
import app.util.JsonParseHelper
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BankAndAccountDetails (
		var bank: String? = null,
		var branch: String? = null,
		var number: String? = null,
		var bsb: String? = null,
		var formattedAccountNumber: String? = null,
		var otherBankName: String? = null
) :Parcelable{

	/**
	 * Reads the fields from a JSON object; a null object leaves them all null.
	 */
	constructor(jsonObject: JSONObject?) : this() {
		if(jsonObject!=null){
			bank = JsonParseHelper.getStringOrDefault(jsonObject, BANK_KEY, null)
			branch = JsonParseHelper.getStringOrDefault(jsonObject, BRANCH_KEY, null)
			number = JsonParseHelper.getStringOrDefault(jsonObject, NUMBER_KEY, null)
			bsb = JsonParseHelper.getStringOrDefault(jsonObject, BSB_KEY, null)
			// This key is written inline rather than kept with the others in the companion object.
			formattedAccountNumber = JsonParseHelper.getStringOrDefault(jsonObject, "FormattedAccountNumber", null)
			otherBankName = JsonParseHelper.getStringOrDefault(jsonObject, OTHER_BANK_NAME_KEY, null)
		}
	}

	companion object {
		private const val BANK_KEY = "Bank"
		private const val BRANCH_KEY = "Branch"
		private const val NUMBER_KEY = "Number"
		private const val BSB_KEY = "Bsb"
		private const val OTHER_BANK_NAME_KEY = "OtherBankName"
	}

}
