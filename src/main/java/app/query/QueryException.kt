package app.query

/**
 * Exception thrown when a query operation fails.
 *
 * @param message The error message describing the failure.
 */
class QueryException(message: String) : Exception(message)
