package app.request

/**
 * Everything except the action name comes from QaoFinancialServiceDocumentsRequest, given the
 * product code.
 */
class LinkedAccountFinancialServiceDocumentsRequest(productCode: String) : QaoFinancialServiceDocumentsRequest(productCode) {

    override fun getActionName(): String
        = "QaoLinkedAccountFinancialServiceDocumentsRequest"

    companion object {
    }
}
