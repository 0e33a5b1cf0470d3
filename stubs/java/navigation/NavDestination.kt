/*
 * Stand-in for the navigation library's route helper that navigation/NavOptions calls (served only
 * from androidx.navigation 2.4, the build has 2.3.5): the route string of a route name, whose hash
 * stands for the destination id.
 */
package navigation

object NavDestination {
    fun createRoute(route: String?): String = route ?: ""
}
