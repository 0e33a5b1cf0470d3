/*
 * Configures the activity's modal toolbar, found by the toolbar_parent id, from title, subtitle,
 * navigation, confirm and theme options. setupModalClose builds on setupModalToolbar with a
 * default action that finishes the activity, then resets the confirm button and may route system
 * back presses to the same action. Every method looks the toolbar up again through the host, so a
 * null host or a missing toolbar makes each call do nothing. The companion hands out a ModalHeader
 * for a host and reuses a stored instance when one is set.
 */
package app.util

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import app.ui.ext.setConfirmButton
import app.ui.ext.setNavigateButton
import app.ui.modal.ModalTheme
import au.com.brirenix.mobile.R

open class ModalHeader(private val host: FragmentActivity?) {
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ModalHeader? = null
        fun getInstance(): ModalHeader? = instance
        /**
         * Without a stored instance, each call builds a new ModalHeader for host and does not
         * store it.
         */
        fun getOrCreate(host: FragmentActivity?): ModalHeader = getInstance() ?: ModalHeader(host)

        // The names callers use for getOrCreate.
        fun getInstance(host: FragmentActivity?): ModalHeader = getOrCreate(host)
        fun forActivity(host: FragmentActivity?): ModalHeader = getOrCreate(host)
        fun controllerFor(host: FragmentActivity?): ModalHeader = getOrCreate(host)
    }

    open fun setupModalClose(
        title: String? = null,
        navText: String? = null,
        navIcon: Int? = R.drawable.action_ui_close_24,
        action: CallbackHolder? = null,
        campfireModalHeaderTheme: ModalTheme = ModalTheme.DEFAULT
    ) {
        val navAction = action ?: CallbackHolder { host?.finish() } // Default action is finish()
        setupModalToolbar(
            title = title,
            navText = navText,
            navIcon = navIcon,
            navAction = navAction,
            campfireModalHeaderTheme = campfireModalHeaderTheme
        )
        // Runs after the toolbar setup and calls setConfirmButton with its default arguments on
        // the same toolbar.
        resetToolbar()
        // The back callback is enabled from the start and tied to host's lifecycle. It is added
        // only when navAction is unequal to a newly built finish holder under CallbackHolder's
        // equals.
        if (navAction != CallbackHolder { host?.finish() }) {
            host?.onBackPressedDispatcher?.addCallback(
                host,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        navAction.callback()
                    }
                }
            )
        }
    }

    open fun setupModalToolbar(
        title: String? = null,
        subtitle: String? = null,
        navText: String? = null,
        navIcon: Int? = null,
        navAction: CallbackHolder? = null,
        confirmText: String? = null,
        confirmIcon: Int? = null,
        confirmAction: CallbackHolder? = null,
        campfireModalHeaderTheme: ModalTheme = ModalTheme.DEFAULT
    ) {
        val modalToolbar = findToolbar()
        val modalNavBtn = modalToolbar?.findViewById<ImageButton>(R.id.btnNavigate)
        val modalConfirmBtn = modalToolbar?.findViewById<ImageButton>(R.id.btnConfirm)
        val modalNavTxt = modalToolbar?.findViewById<TextView>(R.id.txtNavigate)
        val modalConfirmTxt = modalToolbar?.findViewById<TextView>(R.id.txtConfirm)
        val navAction = navAction ?: CallbackHolder { }
        val confirmAction = confirmAction ?: CallbackHolder { }
        when {
            // Text wins over icon: navText "Close" with an icon set shows the text. When the text
            // is null or empty and the icon is null, the navigation button is left as it was.
            navText.isNullOrEmpty().not() -> host?.findViewById<Toolbar>(R.id.toolbar_parent)?.setNavigateButton(navText, leftButtonAction = navAction.callback)
            navIcon != null -> host?.findViewById<Toolbar>(R.id.toolbar_parent)?.setNavigateButton(iconId = navIcon, leftButtonAction = navAction.callback)
        }
        when {
            confirmText.isNullOrEmpty().not() -> host?.findViewById<Toolbar>(R.id.toolbar_parent)?.setConfirmButton(confirmText, rightButtonAction = confirmAction.callback)
            confirmIcon != null -> host?.findViewById<Toolbar>(R.id.toolbar_parent)?.setConfirmButton(iconId = confirmIcon, rightButtonAction = confirmAction.callback)
        }
        // A null or empty title keeps the current title, unlike setTitle, which writes whatever it
        // gets.
        if (title.isNullOrEmpty().not()) {
            modalToolbar?.findViewById<TextView>(R.id.txtToolbarTitle)?.text = title
        }
        // The subtitle is shown only alongside a non-empty title and is never hidden here, so a
        // subtitle shown earlier stays visible.
        if (subtitle.isNullOrEmpty().not() && title.isNullOrEmpty().not()) {
            modalToolbar?.findViewById<TextView>(R.id.txtToolbarSubtitle)?.run {
                visibility = View.VISIBLE
                text = subtitle
            }
        }
        // Background and icon tints apply on every call; text colours change only for a side that
        // was given text.
        modalToolbar?.setBackgroundColor(campfireModalHeaderTheme.backgroundColor)
        modalNavBtn?.setColorFilter(campfireModalHeaderTheme.iconColor)
        modalConfirmBtn?.setColorFilter(campfireModalHeaderTheme.iconColor)
        if (navText.isNullOrEmpty().not()) modalNavTxt?.setTextColor(campfireModalHeaderTheme.iconColor)
        if (confirmText.isNullOrEmpty().not()) modalConfirmTxt?.setTextColor(campfireModalHeaderTheme.iconColor)
    }

    open fun setLeftOption(
        text: String? = null,
        icon: Int? = null,
        action: CallbackHolder? = null
    ) {
        val action = action ?: CallbackHolder { }
        // Text and icon go to setNavigateButton together, unlike setupModalToolbar, which passes
        // only one of them.
        findToolbar()?.setNavigateButton(text, icon, action.callback)
    }

    open fun setTitle(text: String?) {
        findToolbar()?.findViewById<TextView>(R.id.txtToolbarTitle)?.text = text
    }

    /** Shows the modal toolbar (the balance transfer's last step shows it again). */
    open fun show() {
        findToolbar()?.visibility = View.VISIBLE
    }

    open fun resetToolbar() {
        findToolbar()?.setConfirmButton()
    }

    private fun findToolbar() = host?.findViewById<Toolbar>(R.id.toolbar_parent)
}
