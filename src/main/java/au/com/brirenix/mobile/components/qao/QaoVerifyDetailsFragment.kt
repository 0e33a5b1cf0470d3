/*
 * Shows the verify-details screen and records a page view for analytics each time the view is
 * created. Tapping the verify button logs the interaction and navigates to the confirm-details
 * destination. The fragment's own arguments are passed along unchanged, so whatever reached this
 * screen also reaches the next.
 */
package au.com.brirenix.mobile.components.qao

import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import com.google.android.material.button.MaterialButton
import androidx.navigation.fragment.findNavController

class QaoVerifyDetailsFragment : Fragment(), AnalyticsScreen {

    private val analytics = AnalyticsTracker.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quick_account_opening_verify_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.trackQaoState(
                pageName = getString(R.string.analytics_qao_verify_details_page))

        setupVerifyButton()
    }

    /**
     * Returns null before the view exists or if the layout lacks this id; in that case
     * setupVerifyButton attaches no listener.
     */
    private fun getVerifyButton(): MaterialButton? {
        return view?.findViewById(R.id.btnVerifyMyDetails)
    }

    private fun setupVerifyButton() {
        // The click is debounced, and the same arguments bundle is forwarded with the navigation
        // action.
        getVerifyButton()?.setOnClickListener(DebouncedClickListener {
            analytics.trackInteractionOnly(getString(R.string.analytics_qao_verify_my_details))
            this@QaoVerifyDetailsFragment.findNavController()
                    .navigate(R.id.verifyDetails_to_confirmDetails, arguments)
        })
    }
}
