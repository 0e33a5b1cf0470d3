package app.tracking

/**
 * The `DismissFailureReason` is the base class for why a presentation could not be dismissed.
 */
abstract class DismissFailureReason(private val name: String) : FailureReason
