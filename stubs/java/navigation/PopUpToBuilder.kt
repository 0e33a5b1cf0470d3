/*
 * Stand-in for the navigation library's pop-up-to options (saveState is served only from
 * androidx.navigation 2.4, the build has 2.3.5): the two flags navigation/NavOptionsBuilder reads.
 */
package navigation

class PopUpToBuilder {
    var inclusive: Boolean = false
    var saveState: Boolean = false
}
