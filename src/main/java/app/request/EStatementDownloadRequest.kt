/*
 * Builds a GET URL that downloads a statement as raw bytes, read as BinaryPayloadResponse. Credit
 * card statements are fetched by account key and a date range, and other statements by account key
 * and statement number.
 */
package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.BinaryPayload
import app.config.EnvironmentConfig
import app.response.BinaryPayloadResponse
import app.util.JsonParseHelper
import payments.EStatement

/**
 * Download the eStatement (PDF) from the servers.
 */
class EStatementDownloadRequest(
    private var statement: EStatement
) :
    BankRequest() {

    companion object {}
    override fun getUrl(): String {
        val accountKey: String? = statement.account?.accountKey
        val encodedAccountKey: String = Uri.encode(accountKey)
        // isCreditCard picks both the endpoint and the shape of its query string.
        if (statement.isCreditCard) {
            // Each date is first formatted by JsonParseHelper and then percent-encoded before it
            // goes into the query.
            val encodedDateFrom: String = JsonParseHelper.formatDate(statement.statementFromDate)
                ?.let { Uri.encode(it) }.toString()
            val encodedDateTo: String = JsonParseHelper.formatDate(statement.statementDate)
                ?.let { Uri.encode(it) }.toString()
            // For example, encoded key "A1", from-date "F" and to-date "T" give the
            // EStatementCreditCard base URL followed by "?accountKey=A1&dateFrom=F&dateTo=T".
            return String.format(
                "%s?accountKey=%s&dateFrom=%s&dateTo=%s",
                EnvironmentConfig.getInstance()
                    .buildApiUrl("accountstatements/EStatementCreditCard"),
                encodedAccountKey,
                encodedDateFrom,
                encodedDateTo
            )
        } else {
            val encodedStatementNumber: String =
                Uri.encode(statement.statementNumber)
            return String.format(
                "%s?accountKey=%s&statementNumber=%s",
                EnvironmentConfig.getInstance().buildApiUrl("accountstatements/EStatement"),
                encodedAccountKey,
                encodedStatementNumber
            )
        }
    }

    override fun getActionName(): String {
        return "EStatementDownloadRequest"
    }

    override fun getResponseType(): Class<out BinaryPayload> {
        return BinaryPayloadResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    /**
     * BYTES matches the BinaryPayload response type.
     */
    override fun getFormat(): BankRequest.DataFormat {
        return BankRequest.DataFormat.BYTES
    }
}
