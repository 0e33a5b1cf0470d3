/*
 * Shows a completion banner after a plan is submitted, records completion analytics and turns part
 * of the banner body into a link to a guide. onCreate reads optional tracking and feature names
 * from the intent extras, falling back to string resources, and puts an InfoBannerFragment into
 * the layout container with a done button that calls onBackPressed. The fragment's second callback
 * runs refreshGuideText, which rewrites the success text view with a linkified body whose URL and
 * analytics names also come from extras with resource fallbacks. Back navigation goes through
 * BaseNavigator.
 */
package au.com.brirenix.mobile.activity.easyInstalmentBalancePlans

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.view.setPadding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.InfoBannerFragment
import au.com.brirenix.mobile.domain.BrirenixApplication
import app.activity.BaseNavigator
import app.binding.EasyInstalmentPlanSuccessBinding
import app.util.SystemHelper
import html.StringUtils.linkify

/**
 * This class loads the Congrats popup when the EIBP application has been submitted
 */
class EasyInstalmentPlanSuccessActivity : BaseActivity() {

    private lateinit var binding: EasyInstalmentPlanSuccessBinding

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (shouldSkipCreate) return

        // Both extras are optional; a launch with no extras, as from the terms screen, uses the
        // resource strings below.
        val trackingValue = intent?.extras?.getString("trackingValue")
        val featureName = intent?.extras?.getString("featureName")

        binding = EasyInstalmentPlanSuccessBinding.inflate(layoutInflater)
        setAnalyticsPageName(
            trackingValue ?: getString(R.string.analytics_easy_instalment_balance_all_done)
        )

        analytics.completeTask(
            featureName
                ?: getString(R.string.analytics_easy_instalment_balance_feature_name)
        )

        setContentView(binding.root)

        val header: String = getString(R.string.balance_instalment_complete_heading)

        val body: String = getString(R.string.easy_instalment_complete_body)

        val buttonTxt = getString(R.string.generic_message_done_text)

        supportFragmentManager.beginTransaction()
            .replace(
                R.id.easyInstalmentPlanSuccessLayout,
                InfoBannerFragment.newInstance(
                    header,
                    body,
                    buttonTxt,
                    DebouncedClickListener { onBackPressed() },
                    {
                        // Delegated to the fragment callback because the text is found by view id
                        // and can only be rewritten once that view exists.
                        refreshGuideText()
                    }
                )
            ).commit()
    }

    /**
     * Extras are read at call time, and each null value falls back to a resource string only when
     * the link is tapped.
     */
    private fun refreshGuideText() {
        val urlToLoad = intent?.extras?.getString("readOurGuideURL")
        val analyticsStateString = intent?.extras?.getString("readOurGuideStateString")
        val analyticsInteractionString = intent?.extras?.getString("readOurGuideInteractionString")

        // If the view is not found, findViewById returns null and the body is left unlinked.
        successText?.run {
            // Without this movement method the clickable span in the linkified text would not
            // receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            setPadding(
                BrirenixApplication.getAppContext().resources.getDimensionPixelOffset(
                    R.dimen.double_padding
                )
            )

            // Create custom clickable string
            text = linkify(
                getString(R.string.easy_instalment_complete_body),
                getString(R.string.balance_instalment_complete_body_guide_read_our_guide),
                DebouncedClickListener {
                    // The page is tracked on every tap, before the user confirms opening the URL.
                    analytics.trackPage(analyticsStateString ?: getString(R.string.analytics_easy_instalment_balance_all_done_read_our_guide))

                    val urlToLoadSafe = urlToLoad ?: getString(R.string.balance_instalment_complete_body_guide_url)

                    // The interaction is tracked only when the prompt's confirm listener fires.
                    SystemHelper(this@EasyInstalmentPlanSuccessActivity).openUrlPrompt(urlToLoadSafe, DialogInterface.OnClickListener { _, _ ->
                        analytics.trackInteractionOnly(
                            analyticsInteractionString ?: getString(R.string.analytics_easy_instalment_balance_all_done_read_our_guide_continue)
                        )
                    })
                }
            )
        }
    }

    /**
     * Looked up on every access rather than cached.
     */
    private val successText: TextView? get() = findViewById(R.id.txtSuccessText)

    override fun onBackPressed() {
        // Replaces the default back behaviour entirely; the done button also lands here.
        BaseNavigator.obtain(this).navigateBack()
    }
}
