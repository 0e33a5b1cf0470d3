/*
 * Shows fixed overseas-travel information made of link rows, an HTML text row and phone rows.
 * onCreateView inflates the binding, then onViewCreated wires up the rows, the toolbar and the
 * screen-view tracking. Two rows open web pages in custom tabs, and three rows each pass a support
 * number to a debounced call confirmation. The open methods setupPageHeader and trackScreenView
 * let subclasses change the header text and the analytics page.
 */
package au.com.brirenix.mobile.appnav.more.goingOverseas

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import app.binding.OverseasTravelTipsBinding
import app.ui.ext.setClickAction
import app.util.CustomTabsLauncher
import app.util.SystemHelper
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import html.HtmlText

open class OverseasTravelTipsFragment : AppNavFragment() {
    /**
     * Set in onCreateView; viewToPadId and setupRows read it, so they must not run before the view
     * is inflated.
     */
    lateinit var binding: OverseasTravelTipsBinding

    override val title: String
        get() = resources.getString(R.string.title_activity_travel_advice)

    override val viewToPadId: Int
        get() = binding.fragmentGoingOverseasTravelTipsScrollView.id

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OverseasTravelTipsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rows are only wired when the fragment has a context, because they resolve string
        // resources.
        if (context != null) {
            setupRows()
        }
        setupToolbar()
        trackScreenView()
    }

    private fun setupRows() {
        setupPageHeader()

        // travel checklist
        binding.brirenixTravelTipsRow.setClickAction {
            // The URL is parsed each time the row is tapped; if the fragment has no activity at
            // that point, nothing is opened.
            val uri = Uri.parse(getString(R.string.overseas_travel_notice_travel_checklist_url))

            activity?.let { fragmentActivity ->
                CustomTabsLauncher.forContext(fragmentActivity).openUrl(uri)
            }
        }

        // travel tips
        binding.brirenixInternationalFeesRow.setClickAction {
            val uri = Uri.parse(getString(R.string.overseas_travel_notice_travel_tips_url))

            activity?.let { fragmentActivity ->
                CustomTabsLauncher.forContext(fragmentActivity).openUrl(uri)
            }
        }

        // payments from online item
        binding.paymentsFromOnlineDetailContentRow.title = 
            HtmlText.fromHtml(
                getString(R.string.overseas_travel_notice_overseas_payments_from_online_detail)
            )
        

        // contact us
        binding.contactUsInternationalCallersNumberRow.setOnClickListener(
            createCallListener(getString(R.string.overseas_travel_notice_contact_number))
        )

        // mastercard stolen or lost call
        binding.callMastercardInternationalNumberContentRow.setOnClickListener(
            createCallListener(getString(R.string.overseas_travel_notice_damage_lost_stolen_mastercard_number))
        )

        // visa stolen or lost call
        binding.callVisaInternationalNumberContentRow.setOnClickListener(
            createCallListener(getString(R.string.overseas_travel_notice_damage_lost_stolen_visa_number))
        )
    }

    /**
     * Each listener keeps its own number, and the debounced listener guards against repeated taps;
     * with no activity, a tap does nothing.
     */
    private fun createCallListener(phoneNumber: String): View.OnClickListener {
        return DebouncedClickListener {
            activity?.let { fragmentActivity ->
                SystemHelper(fragmentActivity).confirmCall(phoneNumber)
            }
        }
    }

    open fun setupPageHeader() {
        // The string is resolved through the header row's own context rather than the fragment's.
        binding.overseasZenveDorHeaderRow.pageHeaderText = binding.overseasZenveDorHeaderRow.context.getString(R.string.overseas_travel_notice_tips)
    }

    open fun trackScreenView() {
        // Subclasses can override this to report a different page name.
        AnalyticsTracker.getInstance()
            .trackPage(getString(R.string.site_cat_custom_overseas_travel_tips))
    }
}
