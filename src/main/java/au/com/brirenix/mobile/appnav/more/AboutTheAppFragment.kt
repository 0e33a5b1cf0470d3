/*
 * Shows the About screen through a view binding, fills in the app version, and sets three rows to
 * open the store listing, the terms of use and the privacy policy. The binding is created in
 * onCreateView and read in onViewCreated, so that order of calls is required.
 */
package au.com.brirenix.mobile.appnav.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.AboutTheAppBinding
import app.config.EnvironmentConfig
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener

class AboutTheAppFragment : AppNavFragment() {

    private lateinit var binding: AboutTheAppBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AboutTheAppBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Update version number in the footer text
        binding.footerText.text = getString(R.string.about_the_app_footer).replace(
                "[VERSION]",
                EnvironmentConfig.instance.appVersion ?: ""
        )

        setupToolbar()

        // Each tap builds a fresh SystemHelper from the context current at that moment, not the
        // context at setup.
        binding.rateRow.setOnClickListener(DebouncedClickListener {
            SystemHelper(context).openGooglePlay()
        })
        binding.termsOfUseRow.setOnClickListener(DebouncedClickListener {
            SystemHelper(context).openLink(getString(R.string.help_menu_item_terms_of_use_url))
        })
        binding.privacyPolicyRow.setOnClickListener(DebouncedClickListener {
            SystemHelper(context).openLink(getString(R.string.help_menu_item_privacy_policy_url))
        })
    }

    override val title: String get() = resources.getString(R.string.more_about)
    /**
     * Points the base class at the scroll view's id rather than the root view.
     */
    override val viewToPadId: Int get() = R.id.fragmentAboutTheAppScrollView
}
