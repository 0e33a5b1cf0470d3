package app.base

import android.app.Activity
import html.HtmlText

/**
 * This is a special Error Handler that allows formatting any text received from backend.
 * The title and message are converted from HTML to plain text.
 */
open class FormattedErrorHandler(activity: Activity) : ErrorDialogReceiver(activity) {

    /**
     * Strips HTML markup from whatever text the base handler resolves, so backend-formatted
     * messages appear as plain text.
     */
    override fun resolveNetworkErrorMessage(delivery: ApiResponse<*>?): String {
        return HtmlText.fromHtml(super.resolveNetworkErrorMessage(delivery)).toString()
    }

    override fun resolveNetworkErrorTitle(delivery: ApiResponse<*>?): String {
        return HtmlText.fromHtml(super.resolveNetworkErrorTitle(delivery)).toString()
    }

}
