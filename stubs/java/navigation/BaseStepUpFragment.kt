/*
 * Stand-in for the navigation library's animation options, under the name navigation/NavOptionsBuilder
 * gives them (the library's own holds other names): the four animation ids it reads, -1 when unset.
 */
package navigation

class BaseStepUpFragment {
    var enterAnim: Int = -1
    var exitAnim: Int = -1
    var popEnterAnim: Int = -1
    var popExitAnim: Int = -1
}
