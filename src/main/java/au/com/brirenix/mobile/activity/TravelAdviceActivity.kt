/*
 * Hosts TravelAdviceFragment. The BUNDLE_IS_FROM_TRAVEL_NOTICE extra chooses the title and the
 * analytics events, and it is passed to the fragment factory. The fragment is restored or created
 * through getOrCreateFragment, and its state is saved under the fragment class name, the same key
 * onCreate uses.
 */
package au.com.brirenix.mobile.activity

import android.os.Bundle
import analytics.AnalyticsScreen
import app.zenvedor.TravelAdviceFragment
import app.ui.ext.getOrCreateFragment
import app.ui.ext.saveFragmentState
import au.com.brirenix.mobile.R

class TravelAdviceActivity : BaseActivity(), AnalyticsScreen {

    private var fragment: TravelAdviceFragment? = null

    private var isFromZenveDor: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When restoring, onCreate returns before the layout and fragment setup, so fragment stays
        // null.
        if (isRestoring) return
        setContentView(R.layout.travel_advice_activity)

        isFromZenveDor = intent.getBooleanExtra("BUNDLE_IS_FROM_TRAVEL_NOTICE", false)

        if(isFromZenveDor){
            setTitle(R.string.otn_activity_title)

            // Analytics track page event
            analyticsTracker.trackPage(getString(R.string.site_cat_custom_going_overseas_submitted))
            analyticsTracker.trackTaskStageDefault(getString(R.string.sitecat_tasktype_international),
                    getString(R.string.site_cat_custom_task_successful))
        }else {
            analyticsTracker.trackPage(getString(R.string.site_cat_custom_overseas_travel_tips))
        }

        // Ensure the fragment exists or is recreated after a system-caused activity destruction.
        fragment = getOrCreateFragment(
                savedInstanceState,
                TravelAdviceFragment::class.java.name,
                R.id.overseasTravelNotificationFragment,
                {
                    // Runs only when no fragment is restored. isFromZenveDor is already set from
                    // the intent at this point.
                    TravelAdviceFragment.newInstance(isFromZenveDor)
                })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save the fragment state so that onCreate() can restore it.
        saveFragmentState(outState, fragment, TravelAdviceFragment::class.java.name)
    }

    companion object
}
