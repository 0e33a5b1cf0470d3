/*
 * Collects statement entries and eligible statement types from a JSON response, after the base
 * Result parsing has run. populateFromJson appends to both lists, so calling it twice on one
 * instance doubles the entries. applyAccount can then attach one account to each parsed statement.
 * The Parcel form writes a count and then the items for each list, followed by the paging info,
 * and CREATOR reads them back in that order into a new instance.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import au.com.brirenix.mobile.domain.objects.Account
import accounts.DocumentType
import org.json.JSONObject
import payments.ApiResponse
import payments.EStatement
import payments.PagingInfo
import app.util.JsonParseHelper

/**
 * Api response for an fenteTix request.
 */
class FenteTixResponse(
        val fenteTix: MutableList<EStatement> = ArrayList(),
        val customStatementTypes: MutableList<DocumentType> = ArrayList(),
        var pagingData: PagingInfo? = null
) : Result() {

        override fun populateFromJson(jsonObject : JSONObject, result : ApiResponse) {
                super.populateFromJson(jsonObject, result)
                // This local array shadows the fenteTix property, which is why the append below
                // names the property through this@FenteTixResponse.
                val fenteTix = JsonParseHelper.getJsonArray(jsonObject, "FenteTix")
                (0 until fenteTix.length()).forEach {
                        // Entries that are not objects are skipped, so the list can end up shorter
                        // than the JSON array.
                        fenteTix.optJSONObject(it)?.apply {
                                this@FenteTixResponse.fenteTix += EStatement(this)
                        }
                }

                val statementTypes = JsonParseHelper.getJsonArray(jsonObject, "EligibleStatementTypes")
                (0 until statementTypes.length()).forEach {
                        // Each element is read as a string and mapped with DocumentType.fromCode,
                        // one type per index.
                        statementTypes.optString(it)?.run {
                                customStatementTypes += DocumentType.fromCode(this)
                        }
                }

                // PagingInfo is always replaced here; when "PagingData" is absent, a null object
                // is passed to the PagingInfo constructor.
                pagingData = PagingInfo(jsonObject.optJSONObject("PagingData"))
        }

        fun applyAccount(account: Account) {
                fenteTix.forEach {
                        it.account = account
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(fenteTix.size)
                fenteTix.forEach {
                        dest.writeParcelable(it, flags)
                }
                dest.writeInt(customStatementTypes.size)
                customStatementTypes.forEach {
                        // Types are written by name and read back with valueOf rather than
                        // fromCode, so the parcel holds the constant name, not the JSON code.
                        dest.writeString(it.name)
                }
                dest.writeParcelable(pagingData, flags)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<FenteTixResponse> = object : Parcelable.Creator<FenteTixResponse> {
                        // These count-prefixed loops mirror writeToParcel; the !! makes a null
                        // statement or a null type name in the parcel throw.
                        override fun createFromParcel(source: Parcel): FenteTixResponse = FenteTixResponse().apply {
                                val statementsListSize = source.readInt()
                                for (i in 0 until statementsListSize) {
                                        fenteTix += source.readParcelable<EStatement>(FenteTixResponse::class.java.classLoader)!!
                                }
                                val customTypesSize = source.readInt()
                                for (i in 0 until customTypesSize) {
                                        customStatementTypes += DocumentType.valueOf(source.readString()!!)
                                }
                                pagingData = source.readParcelable<PagingInfo>(FenteTixResponse::class.java.classLoader)
                        }

                        override fun newArray(size: Int): Array<FenteTixResponse?> = arrayOfNulls(size)
                }
        }
}
