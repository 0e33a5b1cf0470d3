/*
 * Hosts one PayIdsFragment for the account passed in the launching intent, with a toolbar up arrow
 * that acts like back. The fragment is found or created under its class name in onCreate and saved
 * under the same name in onSaveInstanceState, so a recreated activity reuses the existing fragment
 * instead of adding a second one.
 */
package au.com.brirenix.mobile.activity.payid.maintenance

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.appnav.more.PayIdsFragment
import au.com.brirenix.mobile.domain.objects.Account
import au.com.brirenix.mobile.receivers.NoOpActivityReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import app.base.ErrorDialogReceiver
import app.base.NetworkRequestParams
import app.base.SilentDeliveryHandler
import app.config.ToolbarAction
import app.ui.ext.getOrCreateFragment
import app.ui.ext.saveFragmentState

class PayIdsActivity : BaseActivity() {

    private var payIdsFragment: PayIdsFragment? = null
    private var account: Account? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When base setup was aborted or skipped, nothing below runs, so no layout, title or
        // fragment is set up.
        if (setupAborted || shouldSkipSetup()) return

        trackScreenView(getString(R.string.analytics_payids))
        setToolbarAction(ToolbarAction.UP)
        setContentView(R.layout.activity_payids)

        setTitle(R.string.payids_activity_title)

        // The account is null when the intent has no such extra, and it is passed to the fragment
        // as is.
        account = intent?.getParcelableExtra("Neptune")
        payIdsFragment = getOrCreateFragment(savedInstanceState, PayIdsFragment::class.java.name, R.id.payIdsFragment) {
            PayIdsFragment.newInstance (account, true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // The up tap is handled as a back press, and the superclass handler is not reached
                // for it.
                return false
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key here must stay the same as the one given to getOrCreateFragment in onCreate, or
        // the saved fragment would not be found again.
        saveFragmentState(outState, payIdsFragment, PayIdsFragment::class.java.name)
    }

    /**
     * An errorDialogReceiver that is already set is returned; otherwise a SilentDeliveryHandler is
     * built. The step-up receiver below follows the same pattern with NoOpActivityReceiver.
     */
    override fun createErrorDialogReceiver(): ErrorDialogReceiver = errorDialogReceiver ?: SilentDeliveryHandler(this)
    override fun createStepUpReceiver(params: NetworkRequestParams<*>): RollingKeyStepUpReceiver = stepUpReceiver ?: NoOpActivityReceiver(this)

    companion object
}
