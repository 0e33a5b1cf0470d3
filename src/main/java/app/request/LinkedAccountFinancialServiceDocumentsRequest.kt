package app.request

/**
 * Everything except the action name comes from TransactionResponse, given the product code.
 */
class LinkedAccountFinancialServiceDocumentsRequest(productCode: String) : TransactionResponse(productCode) {

    override val actionName: String
        get() = "QaoLinkedAccountFinancialServiceDocumentsRequest"

    companion object {
    }
}
