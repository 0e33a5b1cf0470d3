package app.query

/**
 * Query result containing the count of results and their timestamp range.
 *
 * @param count The number of results in this query result.
 * @param oldestTimestamp The oldest timestamp, or null.
 * @param newestTimeStamp The newest timestamp, or null.
 */
data class QueryResult(
    val count: Int,
    private val oldestTimestamp: Long?,
    val newestTimeStamp: Long?
)
