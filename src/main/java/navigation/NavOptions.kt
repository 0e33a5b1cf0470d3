package navigation

/**
 * Option flags for one navigation. The builder passes -1 for an unset pop-up id and for each unset
 * animation.
 */
class NavOptions constructor(
    val isSingleTop: Boolean,
    val isRestoreState: Boolean,
    val popUpToId: Int,
    val isPopUpToInclusive: Boolean,
    val isSaveState: Boolean,
    val enterAnim: Int,
    val exitAnim: Int,
    val popEnterAnim: Int,
    val popExitAnim: Int
) {
    /**
     * Set only by the route constructor. It stays null when the options were built from a plain
     * id.
     */
    private var popUpToRoute: String? = null

    constructor(
        singleTop: Boolean,
        restoreState: Boolean,
        popUpToRoute: String?,
        inclusive: Boolean,
        saveState: Boolean,
        enterAnim: Int,
        exitAnim: Int,
        popEnterAnim: Int,
        popExitAnim: Int
    ) : this(
        singleTop,
        restoreState,
        NavDestination.createRoute(popUpToRoute).hashCode(),
        inclusive,
        saveState,
        enterAnim,
        exitAnim,
        popEnterAnim,
        popExitAnim
    ) {
        this.popUpToRoute = popUpToRoute
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals a plain NavOptions.
        if (other == null || javaClass != other.javaClass) return false
        val navOptions = other as NavOptions
        if (isSingleTop != navOptions.isSingleTop) return false
        if (isRestoreState != navOptions.isRestoreState) return false
        if (popUpToId != navOptions.popUpToId) return false
        // Routes match when both are null or both hold equal strings.
        if (if (popUpToRoute != null) popUpToRoute != navOptions.popUpToRoute else navOptions.popUpToRoute != null) return false
        if (isPopUpToInclusive != navOptions.isPopUpToInclusive) return false
        if (isSaveState != navOptions.isSaveState) return false
        if (enterAnim != navOptions.enterAnim) return false
        if (exitAnim != navOptions.exitAnim) return false
        if (popEnterAnim != navOptions.popEnterAnim) return false
        return popExitAnim == navOptions.popExitAnim
    }

    /**
     * Mixes the same fields as equals, so equal options always hash alike. Int overflow from the
     * repeated multiply by 31 wraps silently, which is harmless for a hash.
     */
    override fun hashCode(): Int {
        var result = if (isSingleTop) 1 else 0
        result = 31 * result + if (isRestoreState) 1 else 0
        result = 31 * result + popUpToId
        result = 31 * result + if (popUpToRoute != null) popUpToRoute.hashCode() else 0
        result = 31 * result + if (isPopUpToInclusive) 1 else 0
        result = 31 * result + if (isSaveState) 1 else 0
        result = 31 * result + enterAnim
        result = 31 * result + exitAnim
        result = 31 * result + popEnterAnim
        result = 31 * result + popExitAnim
        return result
    }

    /**
     * Builder for constructing new instances of [NavOptions].
     */
    class Builder {
        /**
         * Only one pop-up target is live at a time. The two popUpTo overloads clear each other's
         * field.
         */
        private var singleTop = false
        private var restoreState = false
        private var popUpToId = -1
        private var popUpToRoute: String? = null
        private var popUpToInclusive = false
        private var saveState = false
        private var enterAnim = -1
        private var exitAnim = -1
        private var popEnterAnim = -1
        private var popExitAnim = -1
        fun build(): NavOptions {
            // A set route takes priority and goes through the route constructor. Otherwise the id
            // is used as is, including -1.
            return popUpToRoute?.let {
                NavOptions(
                    singleTop,
                    restoreState,
                    it,
                    popUpToInclusive,
                    saveState,
                    enterAnim,
                    exitAnim,
                    popEnterAnim,
                    popExitAnim
                )
            }?: NavOptions(
                singleTop,
                restoreState,
                popUpToId,
                popUpToInclusive,
                saveState,
                enterAnim,
                exitAnim,
                popEnterAnim,
                popExitAnim
            )
        }

        /**
         * Sets the destination id to pop up to before navigating and clears
         * any route set before.
         *
         * @param popUpToId
         * The destination to pop up to.
         * @param inclusive
         * Whether the given `popUpToId` should be popped as well.
         * @param saveState
         * Whether the state of the popped destinations should be saved.
         * @return this [Builder]
         */
        @JvmOverloads
        fun popUpTo(
            popUpToId: Int,
            inclusive: Boolean,
            saveState: Boolean = false
        ): Builder {
            this.popUpToId = popUpToId
            // Clearing the route makes build take the id branch.
            popUpToRoute = null
            popUpToInclusive = inclusive
            this.saveState = saveState
            return this
        }

        /**
         * Sets the destination route to pop up to before navigating and
         * clears any destination id set before.
         *
         * @param popUpToRoute
         * The destination's route to pop up to.
         * @param inclusive
         * Whether the given route should be popped as well.
         * @param saveState
         * Whether the state of the popped destinations should be saved.
         * @return this [Builder]
         */
        fun popUpTo(
            popUpToRoute: String,
            inclusive: Boolean,
            saveState: Boolean
        ): Builder {
            this.popUpToRoute = popUpToRoute
            // Resetting the id keeps a stale id from being mixed with the new route.
            popUpToId = -1
            popUpToInclusive = inclusive
            this.saveState = saveState
            return this
        }

        /**
         * Sets whether the navigation should launch the destination single-top.
         *
         * @return this [Builder]
         */
        fun setSingleTop(singleTop: Boolean): Builder {
            this.singleTop = singleTop
            return this
        }

        fun setEnterAnim(enterAnim: Int): Builder {
            this.enterAnim = enterAnim
            return this
        }

        fun setExitAnim(exitAnim: Int): Builder {
            this.exitAnim = exitAnim
            return this
        }

        fun setPopEnterAnim(popEnterAnim: Int): Builder {
            this.popEnterAnim = popEnterAnim
            return this
        }

        fun setPopExitAnim(popExitAnim: Int): Builder {
            this.popExitAnim = popExitAnim
            return this
        }

        /**
         * Sets whether the navigation should restore a previously saved state.
         *
         * @param restoreState
         * `true` if a previously saved state should be restored,
         * `false` otherwise.
         * @return this [Builder]
         */
        fun setRestoreState(restoreState: Boolean): Builder {
            this.restoreState = restoreState
            return this
        }
    }
}
