package app.tracking

/**
 * Callbacks for a presentation being opened, closed or requesting an action.
 */
interface WebCallback {

    fun onOpened(presentation: Presentation<*>)

    fun onClosed(presentation: Presentation<*>)

    /**
     * Action is sealed, so a when over action can cover every subclass without an else branch.
     */
    fun onAction(presentation: Presentation<*>, action: Action)

    /** An action requested by a presentation */
    sealed class Action {
        /** An `OpenUrl` is an Action asking to open the given URL */
        class OpenUrl(val url: String) : Action()
    }
}
