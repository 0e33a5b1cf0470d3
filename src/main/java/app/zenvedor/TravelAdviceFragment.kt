/*
 * Shows a travel advice screen with two tappable rows, in one of two modes chosen by a boolean
 * argument. newInstance puts the flag in the arguments Bundle, and onViewCreated copies it into
 * isFromZenveDor. That field then drives the header row's visibility and the title.
 */
package app.zenvedor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.OverseasZenveDorTipsOldBinding
import app.util.SystemHelper

class TravelAdviceFragment : AppNavFragment() {

    companion object {
        private const val BUNDLE_IS_FROM_TRAVEL_NOTICE = "BUNDLE_IS_FROM_TRAVEL_NOTICE"

        fun newInstance(isFromZenveDor: Boolean): TravelAdviceFragment {
            return TravelAdviceFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(BUNDLE_IS_FROM_TRAVEL_NOTICE, isFromZenveDor)
                }
            }
        }
    }

    override val viewToPadId: Int
        get() = R.id.fragmentOverseasTravelTipsScrollView

    /**
     * Reads isFromZenveDor, which stays false until onViewCreated has run, so a read before then
     * gives the travel advice title.
     */
    override val title: String
        get() =
            if (isFromZenveDor)
                resources.getString(R.string.otn_activity_title)
            else resources.getString(R.string.title_activity_travel_advice)

    private lateinit var binding: OverseasZenveDorTipsOldBinding
    private var isFromZenveDor: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is assigned here and read in onViewCreated and bindClickListeners, so those must
        // run after onCreateView.
        binding = OverseasZenveDorTipsOldBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments Bundle or a missing key both count as false.
        isFromZenveDor = arguments?.getBoolean(BUNDLE_IS_FROM_TRAVEL_NOTICE, false) == true
        context?.let { bindClickListeners(it) }
        if (isFromZenveDor) {
            binding.overseasZenveDorHeaderRow.visibility = View.VISIBLE
        } else {
            binding.overseasZenveDorHeaderRow.visibility = View.GONE
        }
    }

    /**
     * Each tap builds a new SystemHelper from the context passed in when the listeners are bound.
     */
    private fun bindClickListeners(context: Context) {
        binding.travelTipsRow.setOnClickListener(DebouncedClickListener { SystemHelper(context).openTravelChecklist() })
        binding.internationalFeesRow.setOnClickListener(DebouncedClickListener { SystemHelper(context).openTravelTips() })
    }
}
