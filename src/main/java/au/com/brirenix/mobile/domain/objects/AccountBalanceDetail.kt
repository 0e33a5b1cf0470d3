/*
 * Models one account's balance summary and alerts, built from a JSON object, from explicit values,
 * or back from a Parcel. The JSON constructor maps the category code and each alert's priority and
 * type integers to enums that fall back to UNKNOWN. writeToParcel and
 * AccountBalanceDetailCreator.createFromParcel share one field order, and the companion CREATOR
 * exposes that creator to Android. equals and hashCode compare the same eight fields.
 */
package au.com.brirenix.mobile.domain.objects

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.AccountAlert
import java.math.BigDecimal

/**
 * Every property is mutable and every scalar is nullable, so callers may fill fields after
 * construction; accountAlerts starts as an empty mutable list.
 */
class AccountBalanceDetail(
        var accountKey: String? = null,
        var accountNickName: String? = null,
        var accountNumber: String? = null,
        var accountCategory: AccountCategory? = null,
        var availableBalance: BigDecimal? = null,
        var currentBalance: BigDecimal? = null,
        var totalLimit: BigDecimal? = null,
        var accountAlerts: MutableList<AccountAlert> = mutableListOf()
) : Parcelable {

    /**
     * JSON specific Constructor
     */
    constructor(json: JSONObject?) : this() {
        this.accountAlerts = mutableListOf()
        // A null json yields an instance whose scalar fields are all null and whose alert list is
        // empty.
        if (json == null) {
            return
        }
        this.accountKey = JsonParseHelper.getStringOrDefault(json, "AccountKey", null)
        this.accountNickName = JsonParseHelper.getStringOrDefault(json, "AccountNickName", null)
        this.accountNumber = JsonParseHelper.getStringOrDefault(json, "AccountNumber", null)
        // fromString never returns null, so after this line accountCategory is set; a missing or
        // unmatched code such as "XYZ" becomes UNKNOWN.
        this.accountCategory = AccountCategory.fromString(JsonParseHelper.getStringOrEmpty(json, "AccountCategoryCode"))
        this.availableBalance = JsonParseHelper.getBigDecimal(json, "AccountAvailableBalance")
        this.currentBalance = JsonParseHelper.getBigDecimal(json, "AccountCurrentBalance")
        this.totalLimit = JsonParseHelper.getBigDecimal(json, "AccountTotalLimit")
        val accountAlertsJson = JsonParseHelper.getJsonArray(json, "AccountAlerts")
        val length = accountAlertsJson.length()
        for (index in 0 until length) {
            // Array entries that are not JSON objects are skipped instead of failing the parse.
            val jsonAlert = accountAlertsJson.optJSONObject(index) ?: continue
            val message = JsonParseHelper.getStringOrDefault(jsonAlert, "Message", "")
            // A missing Priority defaults to -1, which is UNKNOWN's level; Priority 3 gives
            // CRITICAL and 9 gives UNKNOWN.
            val priority = AlertPriority.fromLevel(JsonParseHelper.getIntegerOrDefault(jsonAlert, "Priority", -1))
            val type = AlertType.fromLevel(JsonParseHelper.getIntegerOrDefault(jsonAlert, "Type", -1))
            val analyticsId = JsonParseHelper.getStringOrDefault(jsonAlert, "AnalyticsId", "")
            val accountAlert = AccountAlert(message, priority, type, analyticsId)
            this.accountAlerts.add(accountAlert)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the wire format: createFromParcel reads the same fields in the same
     * sequence, so any added or reordered field must change both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accountKey)
        out.writeString(accountNickName)
        out.writeString(accountNumber)
        // A 0/1 flag marks whether a category follows; when present, its enum name is written and
        // read back with valueOf.
        if (accountCategory == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(accountCategory!!.name)
        }
        // Java serialization carries each BigDecimal, including null, and keeps its scale.
        out.writeSerializable(availableBalance)
        out.writeSerializable(currentBalance)
        out.writeSerializable(totalLimit)
        // The count is written first so the reader knows how many AccountAlert records follow.
        out.writeInt(accountAlerts.size)
        for (alert in accountAlerts) alert.writeToParcel(out, flags)
    }

    class AccountBalanceDetailCreator : Parcelable.Creator<AccountBalanceDetail> {
        override fun newArray(size: Int): Array<AccountBalanceDetail?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): AccountBalanceDetail {
            val accountKey: String? = parcel.readString()
            val accountNickName: String? = parcel.readString()
            val accountNumber: String? = parcel.readString()
            val accountCategory: AccountCategory? = if (parcel.readInt() == 0) null else AccountCategory.valueOf(parcel.readString()!!)
            val availableBalance: BigDecimal? = parcel.readSerializable() as BigDecimal?
            val currentBalance: BigDecimal? = parcel.readSerializable() as BigDecimal?
            val totalLimit: BigDecimal? = parcel.readSerializable() as BigDecimal?
            val size = parcel.readInt()
            val accountAlerts: MutableList<AccountAlert> = ArrayList(size)
            // Each alert is rebuilt through AccountAlert's own CREATOR, matching the
            // alert.writeToParcel calls on the write side.
            for (index in 0 until size) accountAlerts.add(AccountAlert.CREATOR.createFromParcel(parcel))
            return AccountBalanceDetail(accountKey, accountNickName, accountNumber, accountCategory, availableBalance, currentBalance, totalLimit, accountAlerts)
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountBalanceDetail) return false

        if (accountKey != other.accountKey) return false
        if (accountNickName != other.accountNickName) return false
        if (accountNumber != other.accountNumber) return false
        if (accountCategory != other.accountCategory) return false
        // BigDecimal equals is scale-sensitive, so balances of 1.0 and 1.00 make two instances
        // unequal.
        if (availableBalance != other.availableBalance) return false
        if (currentBalance != other.currentBalance) return false
        if (totalLimit != other.totalLimit) return false
        if (accountAlerts != other.accountAlerts) return false

        return true
    }

    /**
     * Folds the same eight fields as equals with a multiplier of 31, and a null field contributes
     * 0, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = accountKey?.hashCode() ?: 0
        result = 31 * result + (accountNickName?.hashCode() ?: 0)
        result = 31 * result + (accountNumber?.hashCode() ?: 0)
        result = 31 * result + (accountCategory?.hashCode() ?: 0)
        result = 31 * result + (availableBalance?.hashCode() ?: 0)
        result = 31 * result + (currentBalance?.hashCode() ?: 0)
        result = 31 * result + (totalLimit?.hashCode() ?: 0)
        result = 31 * result + accountAlerts.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountBalanceDetail(accountKey=$accountKey, accountNickName=$accountNickName, accountNumber=$accountNumber, accountCategory=$accountCategory, availableBalance=$availableBalance, currentBalance=$currentBalance, totalLimit=$totalLimit, accountAlerts=$accountAlerts)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountBalanceDetail> = AccountBalanceDetailCreator()
    }
}
