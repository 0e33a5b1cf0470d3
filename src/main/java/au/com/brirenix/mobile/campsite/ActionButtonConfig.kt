package au.com.brirenix.mobile.campsite

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication

/**
 * A combination of a text label and a click listener for a button.
 */
class ActionButtonConfig(
    val actionText: String,
    val actionListener: () -> Unit
) {
    /**
     * The label is read once, when the companion object is first used, so the application context
     * must be ready by then.
     */
    companion object {
        val DEFAULT_ACTION = ActionButtonConfig(
            BrirenixApplication.getAppContext().getString(R.string.generic_button_ok),
            { }
        )
    }
}
