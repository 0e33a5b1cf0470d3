/*
 * Kinds of list rows, with a lookup from an ordinal.
 */
package app.adapters

enum class RowType {
    PAGE_HEADER_TYPE,
    HEADER_ROW_TYPE,
    ITEM_ROW_TYPE,
    FOOTER_TYPE;

    companion object {
        /**
         * An ordinal outside 0..3 throws an index exception.
         */
        fun fromOrdinal(ordinal: Int) = RowType.values()[ordinal]
    }
}
