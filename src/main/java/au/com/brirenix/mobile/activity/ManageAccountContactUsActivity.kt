/*
 * Intent extras drive this screen. "contactUsHideMenu" chooses between an Up arrow and a cancel
 * menu item, and optional strings set the page title, the screen title, the header, the message
 * and the tracking name. The call button asks to confirm a call to a fixed number from resources.
 * It tracks an interaction only when a feature name was passed.
 */
package au.com.brirenix.mobile.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.activity.BaseNavigator
import app.binding.ManageAccountContactUsBinding
import app.config.ToolbarAction
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import com.google.android.material.button.MaterialButton

/**
 * Displays contact us details and fills widgets with values from the intent extras.
 * Allows a call to be started from the call button.
 */
class ManageAccountContactUsActivity : BaseActivity() {
    private lateinit var binding: ManageAccountContactUsBinding
    /**
     * Set once in onCreate and read again when the options menu is built.
     */
    private var hideMenu = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideMenu = intent.getBooleanExtra("contactUsHideMenu", false)

        setToolbarAction(if (hideMenu) ToolbarAction.NONE else ToolbarAction.UP)

        // pageTitle is overwritten only when "trackingValue" is present.
        intent.getStringExtra("trackingValue")?.let { pageTitle = it }
        binding = ManageAccountContactUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbar(findViewById<Toolbar>(R.id.toolbar_parent))

        // The let lambda ends in an assignment and so returns Unit, which means the run fallback
        // runs only when the extra is null.
        intent.getStringExtra("contactUsTitle")?.let { title = it }
                ?: run { title = getString(R.string.manage_credit_limit_contact_us_header) }
        intent.getStringExtra("contactUsHeader")?.let { binding.header.pageHeaderText = it }

        findViewById<MaterialButton>(R.id.manage_limit_call_us_button).setOnClickListener(DebouncedClickListener {
            // Tracking is called right after confirmCall returns, not on the user's answer to the
            // prompt.
            SystemHelper(this).confirmCall(getString(R.string.contactus_personal_number))
            intent.getStringExtra("trackingFeatureName")?.let { analyticsTracker.trackInteractionOnly(it) }
        })

        intent.getStringExtra("contactUsMessage")?.let { findViewById<TextView>(R.id.manage_limit_contact_textview).setText(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The cancel item is inflated only when the Up arrow was turned off, so the screen still
        // has a way out.
        if (hideMenu)
            menuInflater.inflate(R.menu.menu_limit_change_contact_us, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            // Cancel is handed to BaseNavigator for this activity.
            R.id.menu_limit_change_contact_us_cancel -> BaseNavigator.obtain(this).cancel()
        }
        // Returning true marks every item as consumed, including ones not matched above.
        return true
    }

    companion object
}
