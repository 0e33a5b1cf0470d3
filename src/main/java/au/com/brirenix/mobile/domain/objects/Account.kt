/*
 * Represents a bank account that can also act as a payment payee. An instance is filled either
 * from a JSON object through the secondary constructor or from a Parcel through AccountCreator. It
 * is later refreshed in place by updateAccount with balance details and by
 * updateAccountWithAccountUsage with payment name, GUID and offers. Parcel writing and reading
 * must keep the same field order. Equality and hashing consider only the account number and
 * nickname.
 */
package au.com.brirenix.mobile.domain.objects

import android.os.Parcel
import android.os.Parcelable
import account2.AccountPrivileges
import androidx.annotation.Keep
import app.namecheck.NameCheckResult
import app.util.JsonParseHelper
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONObject
import payments.AccountAlert
import payments.AccountStatus2
import payments.OfferStatus
import payments.Payee

@Keep
data class Account(
    var accountAvailableBalance: BigDecimal = BigDecimal(0),
    var accountCurrentBalance: BigDecimal = BigDecimal(0),
    var accountGUID: String? = null,
    var accountInfoCategory: String? = null,
    var accountKey: String? = null,
    var accountNickName: String? = null,
    var accountNumber: String? = null,
    var accountPaymentName: String? = null,
    var accountSalesCategory: String? = null,
    var accountTotalLimit: BigDecimal? = null,
    var accountType: String? = null,
    var cardStatus: AccountStatus2 = AccountStatus2.ACTIVE,
    var isPayIdRegistrationEligible: Boolean = false,
    var accountCategory: AccountCategory = AccountCategory.UNKNOWN,
    var systemCode: String? = null,
    var productCode: String? = null,
    var productTransferWarning: String? = null,
    var productDescription: String? = null,
    val linkedAccountNumbers: MutableList<String> = mutableListOf(),
    var offersStatus: MutableList<OfferStatus> = mutableListOf(),
    var accountAlerts: MutableList<AccountAlert> = mutableListOf(),
    var existsInUserSummary: Boolean = false,
    var privileges: AccountPrivileges = AccountPrivileges(),
    var quicklyCreated: Boolean = false,
) : Parcelable, Payee {

    /**
     * A null JSON object leaves every default in place. Fields the JSON does not supply, such as
     * accountGUID, accountSalesCategory, cardStatus and accountCategory, also keep their defaults.
     */
    constructor(jsonObject: JSONObject?) : this() {
        jsonObject?.let { json ->
            accountAvailableBalance = JsonParseHelper.getBigDecimal(json, "AccountAvailableBalance")
                ?.setScale(2, RoundingMode.HALF_EVEN)
                ?: BigDecimal.ZERO
            // Balances are rounded to two decimal places with banker's rounding, so 10.125 becomes
            // 10.12 and 10.135 becomes 10.14. A missing value becomes BigDecimal.ZERO, which has
            // scale 0 rather than 2.
            accountCurrentBalance = JsonParseHelper.getBigDecimal(json, "AccountCurrentBalance")
                ?.setScale(2, RoundingMode.HALF_EVEN)
                ?: BigDecimal.ZERO
            accountInfoCategory = JsonParseHelper.getStringOrDefault(json, "AccountInfoCategory", null)
            accountKey = JsonParseHelper.getStringOrDefault(json, "AccountKey", null)
            accountPaymentName = JsonParseHelper.getStringOrDefault(json, "AccountPaymentName", null)

            accountNickName = JsonParseHelper.getStringOrDefault(json, "AccountNickName", null)
            accountNumber = JsonParseHelper.getStringOrDefault(json, "AccountNumber", null)
            privileges = AccountPrivileges(json)
            // Unlike the balances, the total limit is not rescaled and stays null when it is
            // absent.
            accountTotalLimit = JsonParseHelper.getBigDecimal(json, "AccountTotalLimit")
            accountType = JsonParseHelper.getStringOrDefault(json, "AccountType", null)
            systemCode = JsonParseHelper.getStringOrDefault(json, "SystemCode", null)
            // Alerts are appended to the existing list, and entries that are not JSON objects are
            // skipped.
            val jsonArray = JsonParseHelper.getJsonArray(json, "AccountAlerts")
            for (i in 0 until jsonArray.length()) {
                jsonArray.optJSONObject(i)?.let { alertJson ->
                    val message = JsonParseHelper.getStringOrDefault(alertJson, "Message", "")
                    // A missing Priority or Type is passed to fromLevel as -1.
                    val priority = JsonParseHelper.getIntegerOrDefault(alertJson, "Priority", -1)
                        .let { AlertPriority.fromLevel(it) }
                    val type = JsonParseHelper.getIntegerOrDefault(alertJson, "Type", -1)
                        .let { AlertType.fromLevel(it) }
                    val analyticsId = JsonParseHelper.getStringOrDefault(alertJson, "AnalyticsId", "")
                    accountAlerts.add(AccountAlert(message, priority, type, analyticsId))
                }
            }
        }
    }

    override fun describeContents() = 0

    /**
     * Every value must be written in the same order that AccountCreator.createFromParcel reads it.
     * Adding, removing or reordering a field here without the matching change there corrupts every
     * field that follows.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeSerializable(accountAvailableBalance)
        writeSerializable(accountCurrentBalance)
        writeString(accountGUID)
        writeString(accountInfoCategory)
        writeString(accountKey)
        writeString(accountNickName)
        writeString(accountNumber)
        writeString(accountPaymentName)
        writeString(accountSalesCategory)
        writeSerializable(accountTotalLimit)
        writeString(accountType)
        // Enums are stored by constant name and restored with valueOf, so renaming an
        // AccountStatus2 or AccountCategory constant makes older parcels fail to read.
        writeString(cardStatus.name)
        writeInt(if (isPayIdRegistrationEligible) 1 else 0)
        writeString(accountCategory.name)
        writeString(systemCode)
        writeString(productCode)
        writeString(productTransferWarning)
        writeString(productDescription)
        writeStringList(linkedAccountNumbers)
        // Each list is prefixed with its size so the reader knows how many entries to consume.
        writeInt(offersStatus.size)
        for (offerStatus in offersStatus) {
            writeParcelable(offerStatus, flags)
        }
        writeInt(accountAlerts.size)
        for (accountAlert in accountAlerts) {
            // Alerts are written inline without class information, so they must be read back
            // through AccountAlert.CREATOR rather than readParcelable.
            accountAlert.writeToParcel(this, flags)
        }
        writeInt(if (existsInUserSummary) 1 else 0)
        writeParcelable(privileges, flags)
        writeInt(if (quicklyCreated) 1 else 0)
    }

    class AccountCreator : Parcelable.Creator<Account> {
        override fun createFromParcel(parcel: Parcel) = Account(
            accountAvailableBalance = parcel.readSerializable() as BigDecimal,
            accountCurrentBalance = parcel.readSerializable() as BigDecimal,
            accountGUID = parcel.readString(),
            accountInfoCategory = parcel.readString(),
            accountKey = parcel.readString(),
            accountNickName = parcel.readString(),
            accountNumber = parcel.readString(),
            accountPaymentName = parcel.readString(),
            accountSalesCategory = parcel.readString(),
            accountTotalLimit = parcel.readSerializable() as BigDecimal?,
            accountType = parcel.readString(),
            cardStatus = AccountStatus2.valueOf(parcel.readString()!!),
            isPayIdRegistrationEligible = parcel.readInt() != 0,
            accountCategory = AccountCategory.valueOf(parcel.readString()!!),
            systemCode = parcel.readString(),
            productCode = parcel.readString(),
            productTransferWarning = parcel.readString(),
            productDescription = parcel.readString(),
            linkedAccountNumbers = parcel.createStringArrayList()!!,
            offersStatus = mutableListOf<OfferStatus>().apply {
                // An offer that reads back as null is dropped, so the restored list can be shorter
                // than the count that was written.
                repeat(parcel.readInt()) {
                    parcel.readParcelable<OfferStatus>(Account::class.java.classLoader)?.let { add(it) }
                }
            },
            accountAlerts = mutableListOf<AccountAlert>().apply {
                repeat(parcel.readInt()) {
                    add(AccountAlert.CREATOR.createFromParcel(parcel))
                }
            },
            existsInUserSummary = parcel.readInt() != 0,
            privileges = parcel.readParcelable<AccountPrivileges>(Account::class.java.classLoader)!!,
            quicklyCreated = parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<Account>(size)
    }

    /**
     * Two accounts with the same number and nickname are equal even when their balances, alerts or
     * privileges differ. Two accounts that both have null number and nickname are also equal.
     */
    override fun equals(other: Any?) = when (other) {
        is Account -> accountNumber == other.accountNumber && accountNickName == other.accountNickName
        else -> false
    }

    /**
     * The hash uses the same two fields as equals, which keeps the two consistent. For example,
     * when both fields are null the hash is 31 * 31 + 0 = 961.
     */
    override fun hashCode() = 31 * (31 + (accountNumber?.hashCode() ?: 0)) + (accountNickName?.hashCode() ?: 0)

    /**
     * As a payee, an account supplies no default amount, narration or name-check result.
     */
    override fun getDefaultAmount(): BigDecimal? = null

    override fun getDefaultNarration(): String? = null

    override fun getDisplayName() = accountNickName

    override fun getDisplayIdentifier() = accountNumber

    override fun getAccountPrivileges() = privileges

    override fun getNameCheckDetails(): NameCheckResult? = null

    /**
     * The result is true when any offer's isOfferFlag is set, and false when the offers list is
     * empty.
     */
    val hasNewOffers: Boolean
        get() {
            var newOfferAvailable = false
            for (offerStatus in offersStatus) {
                newOfferAvailable = newOfferAvailable || offerStatus.isOfferFlag
            }
            return newOfferAvailable
        }

    /**
     * Balance values are copied without rescaling. Null balances become BigDecimal.ZERO, while a
     * null total limit is kept as null.
     */
    fun updateAccount(accountBalanceDetail: AccountBalanceDetail) {
        accountTotalLimit = accountBalanceDetail.totalLimit
        accountCurrentBalance = accountBalanceDetail.currentBalance ?: BigDecimal.ZERO
        accountAvailableBalance = accountBalanceDetail.availableBalance ?: BigDecimal.ZERO
        // After this assignment the account holds the same list object as the balance detail
        // rather than a copy.
        accountAlerts = accountBalanceDetail.accountAlerts
    }

    /**
     * A null JSON object changes nothing.
     */
    fun updateAccountWithAccountUsage(jsonObject: JSONObject?) {
        jsonObject?.let { json ->
            accountPaymentName = JsonParseHelper.getStringOrDefault(json, "AccountPaymentName", null)
            accountGUID = JsonParseHelper.getStringOrDefault(json, "GUID", null)
            // The offers list is replaced before it is repopulated, so calling this method more
            // than once does not duplicate offers.
            offersStatus = mutableListOf()
            val jsonArray = JsonParseHelper.getJsonArray(json, "OffersStatus")
            for (i in 0 until jsonArray.length()) {
                // optJSONObject returns null for entries that are not objects, and that null is
                // passed straight to OfferStatus.
                offersStatus.add(OfferStatus(jsonArray.optJSONObject(i)))
            }
        }
    }

    /**
     * Both the CREDITCARD and BCREDITCRD categories count as credit cards.
     */
    val isCreditCard: Boolean
        get() = accountCategory == AccountCategory.CREDITCARD || accountCategory == AccountCategory.BCREDITCRD

    /**
     * The literal is placed first so a null accountInfoCategory yields false instead of throwing.
     */
    val isAccountInfoDemandDeposit: Boolean
        get() = "DD" == accountInfoCategory

    val isAccountInfoTermDeposit: Boolean
        get() = "TD" == accountInfoCategory

    val isAccountInfoTermLoan: Boolean
        get() = "TL" == accountInfoCategory

    val isAccountInfoCreditCard: Boolean
        get() = "CC" == accountInfoCategory

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Account> = AccountCreator()
    }
}
