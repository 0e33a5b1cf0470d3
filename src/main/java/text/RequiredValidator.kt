package text

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.domain.BrirenixApplication

/**
 * [TextFilter] that checks whether a field is filled in.
 *
 * When filtering/generating an error message for this validator, the text field hint is used to generate the error
 * message if it is a non-whitespace string.
 *
 */
class RequiredValidator(private val campfireTextInput: CampfireOutlineTextField) : TextFilter {
    /**
     * Only null or empty text fails. Whitespace-only text passes.
     */
    override fun matches(text: CharSequence?): Boolean {
        return text != null && text.isNotEmpty()
    }

    /**
     * The text argument is ignored. The message depends only on the field's hint.
     */
    override fun filter(text: CharSequence?): CharSequence {
        // A hint of "Name" gives "Name " followed by the second string. A null or blank hint uses
        // the standalone message instead.
        val message : String = if (campfireTextInput.hint == null || campfireTextInput.hint!!.isBlank()) {
            BrirenixApplication.getAppContext().getString(R.string.campfire_outline_textfield_field_is_required)
        }
        else {
            String.format("%s %s",
                          campfireTextInput.hint.toString(),
                          BrirenixApplication.getAppContext().getString(R.string.campfire_outline_textfield_is_required))
        }

        return message
    }
}
