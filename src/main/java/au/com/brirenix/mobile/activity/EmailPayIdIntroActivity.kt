/*
 * Introduces PayID with three choices. Adding one opens PayIdsActivity and finishes this screen,
 * learning more opens a URL in the browser, and declining goes back. Both add and decline track
 * the choice and mark the splash as shown in UserContext, while learn more records neither. All
 * three clicks go through DebouncedClickListener.
 */
package au.com.brirenix.mobile.activity

import accounts.UserContext
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.binding.EmailPayIdIntroBinding
import app.config.ToolbarAction
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.payid.maintenance.PayIdsActivity
import au.com.brirenix.mobile.components.DebouncedClickListener

class EmailPayIdIntroActivity : BaseActivity() {
    private lateinit var binding: EmailPayIdIntroBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarAction(ToolbarAction.NONE)
        pageTitle = getString(R.string.payid_splash)

        binding = EmailPayIdIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnAddAPayId.setOnClickListener(DebouncedClickListener {
            analyticsTracker.trackInteractionOnly(getString(R.string.payid_splash_add_a_payid))
            UserContext.instance.markEmailPayIdSplashShown()

            startActivity(Intent(this@EmailPayIdIntroActivity, PayIdsActivity::class.java))
            // Finishing removes the intro from the back stack, so pressing back from
            // PayIdsActivity does not return here.
            finish()
        })

        binding.btnLearnMore.setOnClickListener(DebouncedClickListener { SystemHelper(this).openBrowser(getString(R.string.pay_id_learn_more_url)) })
        binding.noThanksRow.setOnClickListener(DebouncedClickListener {
            analyticsTracker.trackInteractionOnly(getString(R.string.payid_splash_no_thanks))
            UserContext.instance.markEmailPayIdSplashShown()
            onBackPressed()
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()
        // Returning false leaves the item unconsumed even when Up was handled above.
        return false
    }
}
