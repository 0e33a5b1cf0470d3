package app.ui.modal

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication

/**
 * Colours of a modal header: its background, and the icons and texts of its buttons.
 */
enum class ModalTheme(@ColorRes private val backgroundRes: Int, @ColorRes private val iconRes: Int) {
    DEFAULT(R.color.white, R.color.campfire_charcoal),
    ORANGE(R.color.campfire_brand_orange, R.color.white);

    val backgroundColor: Int
        get() = ContextCompat.getColor(BrirenixApplication.getAppContext(), backgroundRes)

    val iconColor: Int
        get() = ContextCompat.getColor(BrirenixApplication.getAppContext(), iconRes)
}
