/*
 * Parses a term loan from the "TermLoanDetail" object of a JSON response into one TermLoanDetail
 * and carries it through a Parcel. populateFromJson runs the base class parse first, then reads
 * the top-level figures and dates. Each optional nested section goes to a private helper that
 * returns null when the section is absent. parseAnnualFee in turn calls parseBankAccount and
 * parseCompletePackage, so that section is built two levels deep. The only state is loanDetail,
 * which is either a full TermLoanDetail or null after a rejected parse.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.ralsavio.model.AnnualFeeDebitingAccount
import app.ralsavio.model.CompletePackageDetails
import app.ralsavio.model.CompletePackageTileTextContent
import app.ralsavio.model.InterestAndTaxRaised
import app.ralsavio.model.LinkedOffsetAccount
import app.ralsavio.model.OffsetTileTextContent
import app.ralsavio.model.TermLoanDetail
import app.util.JsonParseHelper.getBigDecimal
import app.util.JsonParseHelper.getDateOrNull
import app.util.JsonParseHelper.getJSONArray
import app.util.JsonParseHelper.optInteger
import app.util.JsonParseHelper.optString
import payments.AmountType
import payments.ApiResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TermLoanDetailResponse(var loanDetail: TermLoanDetail? = null) : BaseResponse() {

    @Throws(JSONException::class)
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        // The base class parse runs before the loan check, so it has already acted on json and
        // result even when the loan section is rejected below.
        super.populateFromJson(json, result)
        val jsonLoanDetails = json.optJSONObject("TermLoanDetail")
        // An empty object has no names, so {} is treated like a missing one: the response is
        // marked unsuccessful and loanDetail is cleared, which also drops any detail left from an
        // earlier parse.
        if (null == jsonLoanDetails || null == jsonLoanDetails.names()) {
            result.isSuccess = false
            loanDetail = null
        } else {
            val offsetAccounts = getJSONArray(jsonLoanDetails, "OffsetAccounts")
            val interestRate = getBigDecimal(jsonLoanDetails, "InterestRate")
            // A missing label is passed on to fromLabel as null rather than being rejected here.
            val interestRateType = AmountType.fromLabel(
                optString(
                    jsonLoanDetails,
                    "InterestRateType",
                    null
                )
            )
            val repaymentAmount = getBigDecimal(jsonLoanDetails, "RepaymentAmount")
            val nextRepaymentDate = getDateOrNull(jsonLoanDetails, "NextRepaymentDate")
            val limit = getBigDecimal(jsonLoanDetails, "Limit")
            // Defaults differ by field: a missing Term becomes 0, a missing signature count stays
            // null and a missing TermName becomes an empty string, so a zero term cannot be told
            // apart from an absent one.
            val term = optInteger(jsonLoanDetails, "Term", 0)
            val cappedInterestRate = getBigDecimal(jsonLoanDetails, "CappedInterestRate")
            val cappedExpiryDate = getDateOrNull(jsonLoanDetails, "CappedExpiryDate")
            val signatures = optInteger(jsonLoanDetails, "NumberOfSignaturesRequired", null)
            val accountOpenDate = getDateOrNull(jsonLoanDetails, "AccountOpenDate")
            val termName = optString(jsonLoanDetails, "TermName", "")
            val linkedAccountNumber = optString(jsonLoanDetails, "LinkedAccountNumber", null)
            // Each nested section has its own helper, and a helper given a missing object returns
            // null, so absent sections become null fields of TermLoanDetail rather than failing
            // the parse.
            val accounts = parseOffsetAccounts(offsetAccounts)
            val interestAndTaxRaised = parseInterestAndTax(jsonLoanDetails.optJSONObject("InterestAndTaxRaised"))
            val offsetTileText = parseOffsetTileText(jsonLoanDetails.optJSONObject("OffsetTileTextContent"))
            val completePackage = parseAnnualFee(jsonLoanDetails.optJSONObject("CompletePackageDetails"))
            // TermLoanDetail takes its sixteen values by position, so this order must match its
            // constructor; several values share a type, so a swap between them would still
            // compile.
            loanDetail = TermLoanDetail(accountOpenDate, cappedInterestRate, cappedExpiryDate, completePackage,
                interestAndTaxRaised, interestRate, interestRateType, limit, linkedAccountNumber, nextRepaymentDate,
                signatures, accounts, offsetTileText, repaymentAmount, term, termName)
        }
    }

    /**
     * Returns null when the account object is absent; the constructor takes bsb before
     * accountNumber, the reverse of the order they are read.
     */
    private fun parseBankAccount(jsonObject: JSONObject?): AnnualFeeDebitingAccount? {
        var result: AnnualFeeDebitingAccount? = null
        if (null != jsonObject) {
            val accountNumber = optString(jsonObject, "AccountNumber")
            val bsb = optString(jsonObject, "Bsb")
            val displayName = optString(jsonObject, "DisplayName")
            result = AnnualFeeDebitingAccount(bsb, accountNumber, displayName)
        }
        return result
    }

    /**
     * The fee amount is kept as text, and the debiting account and tile text come from their own
     * helpers, so each nested part can be null on its own while the section itself is present.
     */
    private fun parseAnnualFee(jsonObject: JSONObject?): CompletePackageDetails? {
        var result: CompletePackageDetails? = null
        if (null != jsonObject) {
            val annualFeeAmount = optString(jsonObject, "AnnualFeeAmount")
            val annualFeeDebitingAccount = parseBankAccount(jsonObject.optJSONObject("AnnualFeeDebitingAccount"))
            val nextFeeRaisingDate = getDateOrNull(jsonObject, "NextFeeRaisingDate")
            val completePackageTileTextContent = parseCompletePackage(jsonObject.optJSONObject("CompletePackageTileTextContent"))
            result = CompletePackageDetails(annualFeeAmount, annualFeeDebitingAccount, nextFeeRaisingDate,
                completePackageTileTextContent)
        }
        return result
    }

    /**
     * Collects the eight display strings for the complete package tile and dialog; returns null
     * only when the whole object is absent, and single missing keys are left to optString.
     */
    private fun parseCompletePackage(jsonObject: JSONObject?): CompletePackageTileTextContent? {
        var completePackageTileTextContent: CompletePackageTileTextContent? = null
        if (null != jsonObject) {
            val completePackageDialogContent = optString(jsonObject, "CompletePackageDialogContent")
            val completePackageDialogHeader = optString(jsonObject, "CompletePackageDialogHeader")
            val completePackageTileHeaderTitle = optString(jsonObject, "CompletePackageTileHeaderTitle")
            val completePackageTileRow1Title = optString(jsonObject, "CompletePackageTileRow1Title")
            val completePackageTileRow1Subtitle = optString(jsonObject, "CompletePackageTileRow1Subtitle")
            val completePackageTileRow2Title = optString(jsonObject, "CompletePackageTileRow2Title")
            val completePackageMoreAboutLinkText = optString(jsonObject, "CompletePackageMoreAboutLinkText")
            val completePackageMoreAboutLinkUrl = optString(jsonObject, "CompletePackageMoreAboutLinkUrl")
            completePackageTileTextContent = CompletePackageTileTextContent(completePackageDialogContent,
                completePackageDialogHeader, completePackageTileHeaderTitle, completePackageTileRow1Title,
                completePackageTileRow1Subtitle, completePackageTileRow2Title, completePackageMoreAboutLinkText, completePackageMoreAboutLinkUrl)
        }
        return completePackageTileTextContent
    }

    /**
     * Keeps array order and always returns a list, empty for an empty array; the
     * LinkedOffsetAccount constructor takes account number, balance, bsb and display name in that
     * order, not the order the keys are read.
     */
    private fun parseOffsetAccounts(offsetAccountArray: JSONArray): ArrayList<LinkedOffsetAccount> {
        val offsetAccounts = ArrayList<LinkedOffsetAccount>()
        val offsetArrayLength = offsetAccountArray.length()
        for (i in 0 until offsetArrayLength) {
            val offsetAccountObject = offsetAccountArray.getJSONObject(i)
            if (null != offsetAccountObject) {
                val bsb = optString(offsetAccountObject, "Bsb")
                val accountNumber = optString(offsetAccountObject, "AccountNumber")
                val displayName = optString(offsetAccountObject, "DisplayName")
                val balance = getBigDecimal(offsetAccountObject, "AvailableBalance")
                val offsetAccount = LinkedOffsetAccount(accountNumber, balance, bsb, displayName)
                offsetAccounts.add(offsetAccount)
            }
        }
        return offsetAccounts
    }

    /**
     * Gathers the seventeen text values for the offset tiles and dialogs into one
     * OffsetTileTextContent by position, or returns null when the object is absent.
     */
    private fun parseOffsetTileText(jsonObject: JSONObject?): OffsetTileTextContent? {
        var offsetTileTextObjects: OffsetTileTextContent? = null
        if (null != jsonObject) {
            val howDoWeCalculateSubtitle = optString(jsonObject, "HowDoWeCalculateSubtitle")
            val howDoWeCalculateTitle = optString(jsonObject, "HowDoWeCalculateTitle")
            val linkedOffsetTileHeaderSubtitle = optString(jsonObject, "LinkedOffsetTileHeaderSubtitle")
            val linkedOffsetTileHeaderTitle = optString(jsonObject, "LinkedOffsetTileHeaderTitle")
            val linkedOffsetTileHeaderTooltip = optString(jsonObject, "LinkedOffsetTileHeaderTooltip")
            val offsetInterestSavingsDialogContent = optString(jsonObject, "OffsetInterestSavingsDialogContent")
            val offsetInterestSavingsDialogHeader = optString(jsonObject, "OffsetInterestSavingsDialogHeader")
            val offsetSavingsTileHeaderTitle = optString(jsonObject, "OffsetSavingsTileHeaderTitle")
            val offsetSavingsTileRowSubtitle = optString(jsonObject, "OffsetSavingsTileRowSubtitle")
            val offsetSavingsTileRowTitle = optString(jsonObject, "OffsetSavingsTileRowTitle")
            val whatDoesSavingsFigureShowSubtitle = optString(jsonObject, "WhatDoesSavingsFigureShowSubtitle")
            val whatDoesSavingsFigureShowTitle = optString(jsonObject, "WhatDoesSavingsFigureShowTitle")
            // These two keys spell BreakDown with a capital D, unlike the variable names, so a
            // rename must keep the JSON spelling.
            val whereCanISeeSavingsBreakdownSubtitle = optString(jsonObject, "WhereCanISeeSavingsBreakDownSubtitle")
            val whereCanISeeSavingsBreakdownTitle = optString(jsonObject, "WhereCanISeeSavingsBreakDownTitle")
            val offsetAccountInformationUrl = optString(jsonObject, "OffsetAccountInformationUrl")
            val linkedOffsetLearnMoreLinkText = optString(jsonObject, "LinkedOffsetLearnMoreLinkText")
            val offsetSavingsMoreInformationRowContent = optString(jsonObject, "OffsetSavingsMoreInformationRowContent")
            offsetTileTextObjects = OffsetTileTextContent(howDoWeCalculateSubtitle, howDoWeCalculateTitle, linkedOffsetTileHeaderSubtitle,
                linkedOffsetTileHeaderTitle, linkedOffsetTileHeaderTooltip, offsetInterestSavingsDialogContent, offsetInterestSavingsDialogHeader,
                offsetSavingsTileHeaderTitle, offsetSavingsTileRowSubtitle, offsetSavingsTileRowTitle, whatDoesSavingsFigureShowSubtitle,
                whatDoesSavingsFigureShowTitle, whereCanISeeSavingsBreakdownSubtitle, whereCanISeeSavingsBreakdownTitle,
                offsetAccountInformationUrl, linkedOffsetLearnMoreLinkText, offsetSavingsMoreInformationRowContent)
        }
        return offsetTileTextObjects
    }

    /**
     * Wraps the single TotalInterestAndTaxSavedYtd amount, or returns null when the object is
     * absent.
     */
    private fun parseInterestAndTax(jsonObject: JSONObject?): InterestAndTaxRaised? {
        var interestAndTaxRaised: InterestAndTaxRaised? = null
        if (null != jsonObject) {
            val totalInterestAndTaxSavedYtd = getBigDecimal(jsonObject, "TotalInterestAndTaxSavedYtd")
            interestAndTaxRaised = InterestAndTaxRaised(totalInterestAndTaxSavedYtd)
        }
        return interestAndTaxRaised
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only loanDetail is written and super is not called, so a response rebuilt from a Parcel
     * holds the loan detail alone; a null loanDetail is written and read back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(loanDetail, flags)
    }

    class LoanDetailCreator : Parcelable.Creator<TermLoanDetailResponse> {
        override fun createFromParcel(parcel: Parcel): TermLoanDetailResponse {
            // This class's loader is used to find TermLoanDetail's creator; the read must mirror
            // the single writeParcelable above.
            return TermLoanDetailResponse(parcel.readParcelable<TermLoanDetail>(TermLoanDetailResponse::class.java
                .getClassLoader()
            )
            )
        }

        override fun newArray(size: Int): Array<TermLoanDetailResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TermLoanDetailResponse> = LoanDetailCreator()
    }
}
