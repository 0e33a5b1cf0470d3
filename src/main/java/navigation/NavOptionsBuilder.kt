package navigation

import androidx.navigation.AnimBuilder

/**
 * Collects DSL values and copies them into NavOptions.Builder only when build runs. Animations are
 * the exception and are written through at once.
 */
class NavOptionsBuilder {
    private val builder = NavOptions.Builder()

    private var launchSingleTop: Boolean = false

    /**
     * Sets whether the destination should be launched single-top, so that no
     * new copy is added when it is already at the top of the back stack.
     */
    fun setLaunchSingleTop(launchSingleTop: Boolean) {
        this.launchSingleTop = launchSingleTop
    }

    private var restoreState: Boolean = false

    private var popUpToId: Int = -1

    private var popUpToRoute: String? = null

    private var popUpToInclusive: Boolean = false

    private var saveState: Boolean = false

    /**
     * @param id destination id to pop up to
     * @param builder [PopUpToBuilder] lambda for configuring inclusive and saveState
     */
    fun popUpTo(id: Int, builder: PopUpToBuilder.() -> Unit) {
        setPopUpToId(id)
        setPopUpToRoute(null)
        val popUpToBuilder = PopUpToBuilder().apply(builder)
        // Must run after setPopUpToId, because that call resets inclusive to false.
        popUpToInclusive = popUpToBuilder.inclusive
        saveState = popUpToBuilder.saveState
    }

    /**
     * Sets the destination id to pop up to and resets the inclusive flag.
     *
     * @param destinationId
     * The destination to pop up to.
     */
    fun setPopUpToId(destinationId: Int) {
        popUpToId = destinationId
        popUpToInclusive = false
    }

    /**
     * @param route destination route to pop up to
     */
    private fun setPopUpToRoute(route: String?) {
        if (route != null) {
            // Empty or whitespace-only routes throw IllegalArgumentException.
            require(!route.isBlank()) { "Cannot pop up to an empty route" }
            popUpToRoute = route
            popUpToInclusive = false
        }
    }

    /**
     * Sets the animations used for this navigation.
     */
    fun anim(animBuilder: AnimBuilder.() -> Unit) {
        // Applied to the underlying builder immediately, so a later anim block overrides an
        // earlier one.
        val animation = AnimBuilder().apply(animBuilder)
        builder.setEnterAnim(animation.enter)
            .setExitAnim(animation.exit)
            .setPopEnterAnim(animation.popEnter)
            .setPopExitAnim(animation.popExit)
    }

    @PublishedApi
    internal fun build(): NavOptions {
        builder.setSingleTop(launchSingleTop)
        builder.setRestoreState(restoreState)

        // A route wins over an id. popUpTo is always called, with -1 when no id was given.
        if (popUpToRoute != null) {
            builder.popUpTo(popUpToRoute!!, popUpToInclusive, saveState)
        } else {
            builder.popUpTo(popUpToId, popUpToInclusive, saveState)
        }

        return builder.build()
    }
}
