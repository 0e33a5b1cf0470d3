package au.com.brirenix.mobile.campsite.interfaces

/**
 * The section of a tile a row goes to; CONTENT is the main body.
 */
enum class RowKind {
    CONTENT,
    HEADER,
    FOOTER,
    EXPANDABLE
}
