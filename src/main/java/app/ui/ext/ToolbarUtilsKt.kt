package app.ui.ext

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import app.config.ToolbarAction
import app.ui.modal.ModalTheme
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.IbsWebActivity
import au.com.brirenix.mobile.components.DebouncedClickListener

/**
 * @param title - The main title
 * @param subtitle - Not always available. Placed under [title] if available
 * @receiver e.g. standard, modal or base.
 * @param actionBarMode - The type of button you want to appear on the left of your header e.g. back/up, close etc
 */
internal fun Toolbar.setTitles(
    activity: Activity,
    title: CharSequence? = null,
    subtitle: CharSequence? = null,
    actionBarMode: ToolbarAction
) {
    val txtToolbarTitle: TextView? = findViewById(R.id.txtToolbarTitle)
    val txtToolbarSubtitle: TextView? = findViewById(R.id.txtToolbarSubtitle)
    // A null title clears any text already shown.
    txtToolbarTitle?.text = title
    txtToolbarSubtitle?.text = subtitle
    // Only a null subtitle hides the view. An empty string leaves the subtitle visible but blank.
    txtToolbarSubtitle?.visibility =
        if (subtitle == null) View.GONE else View.VISIBLE
    setActionBarMode(activity, actionBarMode)
}

internal fun Toolbar.setActionBarMode(
    activity: Activity,
    actionBarMode: ToolbarAction
) {
    val navigateButton: ImageButton? = findViewById(R.id.btnNavigate)
    // If the layout has no btnNavigate, the mode is ignored and nothing else changes.
    if (navigateButton != null) {
        when (actionBarMode) {
            ToolbarAction.UP -> {
                navigateButton.visibility = View.VISIBLE
                navigateButton.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        activity.resources,
                        R.drawable.action_ui_backchevron_24,
                        null
                    )
                )
                navigateButton.contentDescription = resources
                    .getString(R.string.up_button_description)
                // UP and CLOSE both go back. They differ only in icon and content description.
                navigateButton.setOnClickListener { activity.onBackPressed() }
            }
            ToolbarAction.NONE -> navigateButton.visibility = View.GONE
            ToolbarAction.CLOSE -> {
                navigateButton.visibility = View.VISIBLE
                navigateButton.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        activity.resources,
                        R.drawable.action_ui_close_24,
                        null
                    )
                )
                navigateButton.contentDescription = resources
                    .getString(R.string.close_button_description)
                navigateButton.setOnClickListener {
                    activity.onBackPressed()
                }
            }
            ToolbarAction.SETTINGS -> {
                navigateButton.visibility = View.VISIBLE
                navigateButton.setImageDrawable(
                    ResourcesCompat.getDrawable(activity.resources, R.drawable.ic_toolbar_settings, null)
                )
                navigateButton.contentDescription = resources.getString(R.string.settings_button_description)
                // A tap does nothing unless the activity is an IbsWebActivity.
                navigateButton.setOnClickListener { (activity as? IbsWebActivity)?.showSettingsDialog() }
            }
        }
    }
}

/**
 * For the header navigate button on toolbar
 * @param titleText Text shown instead of the icon, usually back/close
 * @param iconId A drawable which lives within the button dedicated view
 * @param leftButtonAction a function that will be executed once this button it pressed
 */
internal fun Toolbar.setNavigateButton(
    titleText: String? = "",
    iconId: Int? = null,
    leftButtonAction: (() -> Unit)? = null
) {
    val buttonText = findViewById<TextView>(R.id.txtNavigate)
    val buttonNavigate = findViewById<ImageButton>(R.id.btnNavigate)
    // Text wins over an icon, and an empty string counts as no text. With neither, both navigate
    // views are hidden.
    if (!titleText.isNullOrEmpty()) {
        buttonNavigate?.visibility = View.GONE
        buttonText?.visibility = View.VISIBLE
        buttonText?.text = titleText
        buttonText?.contentDescription = titleText
        // A null action still leaves a debounced listener that does nothing on tap.
        buttonText?.setOnClickListener(DebouncedClickListener { leftButtonAction?.invoke() })
    } else {
        if (iconId != null) {
            buttonText?.visibility = View.GONE
            buttonNavigate?.visibility = View.VISIBLE
            buttonNavigate?.let { it.applyImageResource(iconId) }
            buttonNavigate?.contentDescription =
                when (iconId) {
                    // Only the back chevron is described as back. Every other icon is announced as
                    // close.
                    R.drawable.action_ui_backchevron_24 -> resources
                        .getString(R.string.generic_button_back)
                    else -> resources.getString(R.string.close_button_description)
                }
            buttonNavigate?.setOnClickListener(DebouncedClickListener { leftButtonAction?.invoke() })
        } else {
            buttonText?.visibility = View.GONE
            buttonNavigate?.visibility = View.GONE
        }
    }
}

/**
 * For the header button on toolbar
 * @param titleText Text shown instead of the icon, usually done/save
 * @param iconId A drawable which lives within the button dedicated view
 * @param rightButtonAction a function that will be executed once this button it pressed
 */
internal fun Toolbar.setConfirmButton(
    titleText: String? = "",
    iconId: Int? = null,
    rightButtonAction: () -> Unit = {}
) {
    val buttonText = findViewById<TextView>(R.id.txtConfirm)
    val buttonConfirm = findViewById<ImageButton>(R.id.btnConfirm)
    // Same precedence as the navigate button: text first, then icon, otherwise both confirm views
    // are hidden.
    if (!titleText.isNullOrEmpty()) {
        buttonConfirm?.visibility = View.GONE
        buttonText?.visibility = View.VISIBLE
        buttonText?.text = titleText
        buttonText?.setOnClickListener(DebouncedClickListener { rightButtonAction() })
    } else {
        if (iconId != null) {
            buttonText?.visibility = View.GONE
            buttonConfirm?.visibility = View.VISIBLE
            buttonConfirm?.let { it.applyImageResource(iconId) }
            // Only the close icon gets a description. Any other icon gets an empty one.
            buttonConfirm?.contentDescription = if (iconId == R.drawable.action_ui_close_24) {
                resources.getString(R.string.close_button_description)
            } else {
                ""
            }
            buttonConfirm?.setOnClickListener(DebouncedClickListener { rightButtonAction() })
        } else {
            buttonText?.visibility = View.GONE
            buttonConfirm?.visibility = View.GONE
        }
    }
}

/**
 * For template applied on usually top of a modal
 * @param confirmTitleText The button container and usually triggers done
 * @param text - The main title
 * @param subtext - not always available. Placed under [text] if available
 * @param confirmIconId A drawable which lives within the button container and usually does close
 * @receiver e.g. standard, modal or base.
 * @param navigateIconId - A drawable which lives within the button container
 * @param leftButtonAction - executed when the navigate button is pressed
 * @param navigateTitleText The button container and usually uses this case a back/close
 * @param rightButtonAction - executed when the confirm button is pressed
 * @param campfireModalHeaderTheme colours for the header background and its buttons
 */
internal fun Toolbar.applyModalHeader(
    navigateTitleText: String? = null,
    navigateIconId: Int? = null,
    leftButtonAction: () -> Unit = {},
    confirmTitleText: String? = null,
    text: String? = null,
    subtext: String? = null,
    confirmIconId: Int? = null,
    rightButtonAction: () -> Unit = {},
    campfireModalHeaderTheme: ModalTheme = ModalTheme.DEFAULT
) {
    val navigateButton: ImageButton? = findViewById(R.id.btnNavigate)
    val confirmButton: ImageButton? = findViewById(R.id.btnConfirm)
    val txtNavigate: TextView? = findViewById(R.id.txtNavigate)
    val txtConfirm: TextView? = findViewById(R.id.txtConfirm)
    val toolbarParent: ViewGroup? = findViewById<Toolbar>(R.id.toolbar_parent)

    // If neither a title nor an icon is given, setNavigateButton is not called. The navigate views
    // then keep their current state instead of being hidden.
    if (!navigateTitleText.isNullOrEmpty()) {
        setNavigateButton(titleText = navigateTitleText, leftButtonAction = leftButtonAction)
    } else if (navigateIconId != null) {
        setNavigateButton(iconId = navigateIconId, leftButtonAction = leftButtonAction)
    }
    // As with navigate, passing no confirm title and no icon leaves the confirm views as they
    // were.
    if (!confirmTitleText.isNullOrEmpty()) {
        setConfirmButton(titleText = confirmTitleText, rightButtonAction = rightButtonAction)
    } else if (confirmIconId != null) {
        setConfirmButton(iconId = confirmIconId, rightButtonAction = rightButtonAction)
    }
    // A null or empty text keeps the title already shown.
    if (!text.isNullOrEmpty()) {
        val headingTextView = findViewById<TextView>(R.id.txtToolbarTitle)
        headingTextView.text = text
    }
    // The subtitle is shown only when both subtext and text are non-empty. Nothing here hides it,
    // so a subtitle made visible earlier stays when either is missing.
    if (!subtext.isNullOrEmpty() && !text.isNullOrEmpty()) {
        val subHeadingTextView: TextView? = toolbarParent?.findViewById(R.id.txtToolbarSubtitle)
        subHeadingTextView?.visibility = View.VISIBLE
        subHeadingTextView?.text = subtext
    }

    toolbarParent?.setBackgroundColor(campfireModalHeaderTheme.backgroundColor)
    // The content colour always goes on both image buttons, even hidden ones. Text colours are set
    // only for a button whose title text was given.
    navigateButton?.setColorFilter(campfireModalHeaderTheme.iconColor)
    confirmButton?.setColorFilter(campfireModalHeaderTheme.iconColor)
    if (!navigateTitleText.isNullOrEmpty()) {
        txtNavigate?.setTextColor(campfireModalHeaderTheme.iconColor)
    }
    if (!confirmTitleText.isNullOrEmpty()) {
        txtConfirm?.setTextColor(campfireModalHeaderTheme.iconColor)
    }
}
