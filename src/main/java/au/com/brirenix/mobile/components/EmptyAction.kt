package au.com.brirenix.mobile.components

/**
 * An empty action that does nothing.
 */
private object EmptyAction : () -> Unit {
  /**
   * Calling this has no effect. It fills a place that needs a () -> Unit.
   */
  override operator fun invoke() {
    // Does nothing
  }
}
