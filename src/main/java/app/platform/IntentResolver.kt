/*
 * Answers whether the device has an activity able to handle a given intent, such as picking a PDF,
 * dialing, viewing a URI or sending email, by asking the PackageManager it was built with. Every
 * check is open, so a subclass can override the answers. The companion keeps an optional shared
 * instance; getOrCreate, forContext and getInstance(context) all return it when set, otherwise a
 * fresh resolver around the context's PackageManager.
 */
package app.platform

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

open class IntentResolver(private val packageManager: PackageManager) {
    /**
     * Counts default-category matches for GET_CONTENT on application/pdf; the resolveActivity
     * result is discarded, so only the query decides.
     */
    open fun canPickPdf(): Boolean {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/pdf"
        intent.resolveActivity(this.packageManager)
        return this.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size > 0
    }

    open fun canDial(number: String): Boolean {
        return Intent(Intent.ACTION_DIAL)
                .setData(Uri.parse("tel:$number"))
                .resolveActivity(this.packageManager) != null
    }

    open fun canOpenUri(uri: String): Boolean {
        return Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .resolveActivity(this.packageManager) != null
    }

    open fun canOpenUrl(url: String): Boolean {
        return Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .resolveActivity(this.packageManager) != null
    }

    open fun canSendEmail(email: String): Boolean {
        return Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
                .resolveActivity(this.packageManager) != null
    }

    open fun resolveIntent(intent: Intent): ComponentName? {
        return intent.resolveActivity(this.packageManager)
    }

    companion object Factory {

        private var instance: IntentResolver? = null

        fun getInstance(): IntentResolver? {
            return instance
        }

        // Returns the set instance, or a new resolver that is not stored.
        fun getOrCreate(context: Context): IntentResolver {
            var currentInstance = getInstance()
            if (currentInstance == null) {
                val packageManager = context.packageManager
                currentInstance = IntentResolver(packageManager)
            }
            return currentInstance
        }

        /** The forms other callers use for getOrCreate(context). */
        fun forContext(context: Context): IntentResolver = getOrCreate(context)

        fun getInstance(context: Context): IntentResolver = getOrCreate(context)

        val factory: Factory
            get() = this
    }
}
