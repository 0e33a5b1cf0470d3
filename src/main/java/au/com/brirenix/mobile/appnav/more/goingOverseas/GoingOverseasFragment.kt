/*
 * Builds the Going Overseas menu screen, which has three tappable rows: notify, currency exchange
 * and tips. onCreateView inflates the binding, and onViewCreated then sets up the toolbar and the
 * rows, so the lateinit binding exists before setupRows reads it. A feature toggle, read once each
 * time the view is created, chooses between newer in-app navigation and the older activity and
 * browser launches. onResume announces the title and records a page view for analytics.
 */
package au.com.brirenix.mobile.appnav.more.goingOverseas

import analytics.AnalyticsTracker
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.TravelAdviceActivity
import au.com.brirenix.mobile.activity.ZenveDorActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.GoingOverseasBinding
import app.ui.ext.setClickAction
import app.features.FeatureFlag
import app.activity.BaseNavigator
import app.util.CustomTabsLauncher
import app.util.FeatureToggles
import app.util.SystemHelper

class GoingOverseasFragment : AppNavFragment() {

    override val title: String
        get() = resources.getString(R.string.going_overseas_title)

    private lateinit var binding: GoingOverseasBinding

    override val viewToPadId get() = R.id.fragmentGoingOverseasScrollView

    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {}

    /**
     * Each branch sets the same three rows, so a toggle change only takes effect when the view is
     * created again.
     */
    private fun setupRows(view: View) {
        // Updated to Campfire or Legacy code
        if (isCampfireEnabled()) {
            binding.rowNotify.setOnClickListener(
                DebouncedClickListener {
                    // Uses navigator routes rather than starting activities directly.
                    context?.let { BaseNavigator.from(it).navigateToTravelTips() }
                }
            )
            // The chevron accessory goes with opening the page in a custom tab inside the app,
            // while the legacy branch shows a link accessory and hands the URL to the system
            // browser.
            binding.rowGoingOverseasFx.accessory = CampfireTileAccessoryType.CHEVRON
            binding.rowGoingOverseasFx.setClickAction {
                val uri = Uri.parse(getString(R.string.fx_url))
                // Skipped if the fragment is no longer attached to an activity.
                activity?.let { CustomTabsLauncher.forContext(it).openUrl(uri) }
            }
            binding.rowTips.setOnClickListener(
                DebouncedClickListener {
                    context?.let { BaseNavigator.from(it).navigateToTravelChecklist() }
                }
            )
        } else {
            binding.rowNotify.setOnClickListener(
                DebouncedClickListener {
                    activity?.let {
                        val intent = Intent(it, ZenveDorActivity::class.java)
                        it.startActivity(intent)
                    }
                }
            )
            binding.rowGoingOverseasFx.accessory = CampfireTileAccessoryType.LINK
            binding.rowGoingOverseasFx.setClickAction {
                // Uses the context of the view passed to setupRows rather than the activity, so it
                // does not depend on the fragment still being attached.
                SystemHelper(view.context).openBrowser(getString(R.string.fx_url))
            }
            binding.rowTips.setOnClickListener(
                DebouncedClickListener {
                    activity?.let {
                        val intent = Intent(it, TravelAdviceActivity::class.java)
                        it.startActivity(intent)
                    }
                }
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GoingOverseasBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from any row's destination announces the title again
        // and records another page view.
        announceTitle()
        val pageName = resources.getString(R.string.analytics_goingoverseas)
        AnalyticsTracker.getInstance().trackPage(pageName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRows(view)
    }

    /**
     * The toggle is read at the moment of each call; the result is not cached.
     */
    private fun isCampfireEnabled(): Boolean =
        FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_going_overseas_campfire)
}
