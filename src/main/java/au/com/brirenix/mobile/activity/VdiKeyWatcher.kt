/*
 * Saves each edit of the VDI name field to the SELECTED_VDI_KEY preference, which
 * ConfigurationActivity reads when it opens.
 */
package au.com.brirenix.mobile.activity

import android.text.Editable
import au.com.brirenix.mobile.components.SimpleTextWatcher
import app.util.PreferencesHelper

internal class VdiKeyWatcher : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        PreferencesHelper.putString("SELECTED_VDI_KEY", s.toString())
    }
}
