/*
 * Hosts ContactDetailsFragment in its layout slot and passes it a flag, the selected card account
 * key from the launching intent, and a finisher. The fragment is looked up or created under its
 * class simple name and saved under that same name, so the two names must stay equal. When no
 * receiver is set, error dialogs fall back to a silent handler and step-up requests fall back to a
 * no-op receiver.
 */
package au.com.brirenix.mobile.activity

import android.content.Intent
import android.os.Bundle
import app.activity.ActivityFinisher
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.more.ContactDetailsFragment
import au.com.brirenix.mobile.receivers.NoOpActivityReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import app.base.ErrorDialogReceiver
import app.base.NetworkRequestParams
import app.base.SilentDeliveryHandler
import app.nav.ShowMenuAction
import app.ui.ext.getOrCreateFragment
import app.ui.ext.saveFragmentState
import app.ui.ext.setNavigateButton

class ContactDetailsActivity : BaseActivity() {

    private var fragment: ContactDetailsFragment? = null
    private var selectedCardAccountKey: String? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val onViewCreatedTitle = getString(R.string.analytics_contact_details)
        trackScreen(onViewCreatedTitle)
        setContentView(R.layout.activity_contact_details)
        val intent = intent
        // This is null when the intent lacks the extra, and the fragment then receives null.
        selectedCardAccountKey = intent?.getStringExtra("BUNDLE_SELECTED_CARD_ACCOUNT_KEY")

        fragment = getOrCreateFragment(
            bundle,
            ContactDetailsFragment::class.java.simpleName,
            R.id.contactDetailsFragment,
        ) {
            ContactDetailsFragment.create(
                true,
                selectedCardAccountKey,
                (this@ContactDetailsActivity.intent?.getSerializableExtra("Ranch") as? ActivityFinisher<*>) ?: ShowMenuAction()
            )
        }

        toolbar.setNavigateButton(iconId = R.drawable.action_ui_backchevron_24) { onBackPressed() }
        title = getString(R.string.contact_details_activity_title)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveFragmentState(
            outState,
            fragment,
            ContactDetailsFragment::class.java.simpleName
        )
    }

    override fun provideErrorDialogReceiver(): ErrorDialogReceiver = errorDialogReceiver ?: SilentDeliveryHandler(this)
    override fun provideStepUpReceiver(networkRequest: NetworkRequestParams<*>): RollingKeyStepUpReceiver = stepUpReceiver ?: NoOpActivityReceiver(this)
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

}
