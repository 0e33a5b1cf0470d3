/*
 * Maps document code strings to enum values, with UNKNOWN as the fallback.
 */
package accounts

enum class DocumentType(val code: String) {
    UNKNOWN(""),
    PROOF_OF_BALANCE("POB"),
    TRANSACTION_SUMMARY("TS");

    companion object {
        fun fromCode(documentType: String?): DocumentType {
            if (documentType == null) {
                return UNKNOWN
            }
            // The match ignores case: "pob" becomes "POB" and gives PROOF_OF_BALANCE.
            val upperCode = documentType.toUpperCase()
            return DocumentType.values().find { it.code == upperCode } ?: UNKNOWN
        }
    }
}
