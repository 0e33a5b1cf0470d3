package app.tracking

/**
 * The `ShowFailureReason` is the base class for why a presentation could not be shown.
 */
abstract class ShowFailureReason(private val name: String) : FailureReason
