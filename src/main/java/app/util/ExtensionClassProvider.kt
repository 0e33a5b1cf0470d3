/*
 * Supplies the Adobe Mobile extension class to register; it always returns null.
 */
package app.util

import com.adobe.marketing.mobile.Extension

class ExtensionClassProvider {
    companion object {
        @JvmStatic
        fun getExtensionClass(): Class<out Extension>? {
            return null
        }
    }
}
