/*
 * Saves each edit of the source IP field to the SOURCE_IP preference, which ConfigurationActivity
 * reads when it opens.
 */
package au.com.brirenix.mobile.activity

import android.text.Editable
import au.com.brirenix.mobile.components.SimpleTextWatcher
import app.util.PreferencesHelper

internal class SourceIpWatcher : SimpleTextWatcher() {
    override fun afterTextChanged(editable: Editable?) {
        PreferencesHelper.putString("SOURCE_IP", editable.toString())
    }
}
