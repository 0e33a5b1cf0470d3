package app.response

/**
 * The base of the response classes whose status block is under "Result" and whose own fields are
 * read by their populateFromJson after calling this one's. It writes nothing to a parcel itself.
 */
open class BaseResponse : Result()
