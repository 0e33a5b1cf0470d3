package navigation

/**
 * DSL for constructing a new [NavOptions].
 */
inline fun navOptions(optionsBuilder: NavOptionsBuilder.() -> Unit): NavOptions {
    // Each call starts from a fresh builder, so no state leaks between option sets.
    return NavOptionsBuilder().apply(optionsBuilder).build()
}
