/*
 * Shows a screen for a joint offset selection and records analytics for it. It reads the user
 * selection from the fragment arguments, logs a page state built from the product's category title
 * and `describeProducts()`, and wires two debounced buttons. Each button logs its own interaction
 * before navigating. The call button opens the call-us screen. The single-account button sends the
 * same selection on to the concession card screen, with the ownership switched to `OWN`. Every use
 * of the selection is null-safe, so a missing selection sends nulls to analytics and onward.
 */
package au.com.brirenix.mobile.components.qao

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.account.QaoOwnershipType
import app.activity.BaseNavigator
import app.binding.QaoJointOffsetNotEligibleBinding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener

/**
 * Shown for a joint offset selection; offers to call or to apply for a single account instead.
 */
class QaoJointOffsetNotEligibleFragment : Fragment(), QaoUserSelectionAccess {
    private lateinit var binding: QaoJointOffsetNotEligibleBinding
    private val analytics = AnalyticsTracker.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QaoJointOffsetNotEligibleBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once per view creation; both click lambdas capture this value instead of re-reading
        // the arguments.
        val selection = getUserSelection(arguments)
        val product = selection?.product
        analytics.trackQaoState(
            getString(
                R.string.analytics_qao_joint_offset_page,
                product?.categoryAnalyticTitle,
                selection?.describeProducts()
            ),
            product?.analyticsTitle
        )

        with (binding) {
            callUsButton.setOnClickListener(
                DebouncedClickListener {
                    analytics.trackInteractionOnly(
                        getString(
                            R.string.analytics_qao_joint_offset_call_us,
                            selection?.product?.categoryAnalyticTitle,
                            selection?.product?.analyticsTitle
                        )
                    )
                    BaseNavigator.Factory.getOrCreateForFragment(this@QaoJointOffsetNotEligibleFragment).openCallUs()
                }
            )

            applyForSingleInsteadButton.setOnClickListener(
                DebouncedClickListener {
                    analytics.trackInteractionOnly(
                        getString(
                            R.string.analytics_qao_joint_offset_apply_for_single,
                            selection?.product?.categoryAnalyticTitle,
                            selection?.product?.analyticsTitle
                        )
                    )
                    // A fresh bundle is built, so the screen's own arguments are not forwarded; it
                    // carries only this flag and the selection added below.
                    val bundle = Bundle().apply {
                        putBoolean("BUNDLE_IS_FIRST_SCREEN_IN_APPLICATION", true)
                    }
                    // `copy` keeps every other field of the selection and changes only the
                    // relationship type; when the selection is null, null is passed on.
                    putUserSelection(bundle, selection?.copy(relationshipType = QaoOwnershipType.OWN))
                    BaseNavigator.obtainWithArguments(this@QaoJointOffsetNotEligibleFragment, bundle).navigateToConcessionCard()
                }
            )
        }
    }
}
