/*
 * Shows a choice between a single-owner row and a joint row for the QAO flow. onViewCreated reads
 * the user selection and the opening-another-offset flag from the fragment arguments, tracks the
 * page state, and then attaches the click handlers. The single row copies the selection with OWN
 * and hands it to the session's continueWithSelection. The joint row copies it with JNT into a new
 * Bundle and picks a BaseNavigator destination, based on product code, home loan relationship
 * type, eligibility, the flag and a feature toggle. qaoData, productName and customerName are set
 * once in onViewCreated and are read later by every click lambda.
 */
package au.com.brirenix.mobile.components.qao

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.account.QaoOwnershipType
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.binding.QaoChooseTypeBinding
import app.features.FeatureFlag
import app.util.FeatureToggles
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import unnamed.AppSession

/**
 * Screen to select between different QAO ownership types.
 */
internal class QaoChooseTypeFragment : Fragment(), QaoUserSelectionAccess {

    companion object {
        /**
         * Used to hide the joint row when the home loan is already OWN.
         */
        const val VISIBILITY_GONE = View.GONE
    }

    private lateinit var binding: QaoChooseTypeBinding

    /**
     * Nullable, and every read goes through safe calls, so a missing product or home loan falls
     * through to the null or else branches below.
     */
    private var qaoData: QaoUserSelection? = null
    private var openingAnotherOffset = false

    private var customerName: String? = null
    private var productName: String? = null

    private val analytics = AnalyticsTracker.getInstance()
    private val navigator = AppSession.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = QaoChooseTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        qaoData = getUserSelection(arguments)
        openingAnotherOffset = arguments?.getBoolean("IS_OPENING_ANOTHER_OFFSET") ?: false
        customerName = qaoData?.describeProducts()
        productName = qaoData?.product?.categoryAnalyticTitle
        analytics.trackQaoState(
            getString(R.string.analytics_qao_account_type_page, productName, customerName),
            qaoData?.product?.analyticsTitle
        )
        // The single row is wired for every product, while the joint row's wiring depends on
        // configureByAccountType.
        setupOwnClick()
        configureByAccountType()
    }

    private fun configureByAccountType() {
        // Any code other than GENOSET, including a null product, gets the joint handler that
        // always goes to the concession card screen.
        if (qaoData?.product?.code != "GENOSET") {
            setupSoleClick()
        } else {
            updateJointOptionVisibility()
        }
    }

    private fun setupSoleClick() {
        binding.jointRow.setOnClickListener(DebouncedClickListener {
            analytics.trackInteractionOnly(getString(R.string.analytics_qao_account_type_two_of_us, productName, customerName))
            val newBundle = buildBundle(QaoOwnershipType.JNT)
            BaseNavigator.factory
                .getOrCreateForFragment(this@QaoChooseTypeFragment, newBundle)
                .navigateToConcessionCard()
        })
    }

    private fun updateJointOptionVisibility() {
        // For example, JNT with isJointCustomerEligible true gets the eligible handler, while a
        // null homeLoan falls to else and always leads to the not-eligible screen.
        when (qaoData?.homeLoan?.relationshipType) {
            QaoOwnershipType.JNT -> {
                // The comparison with true turns a null eligibility into false.
                setupJointClick(isJointEligible = qaoData?.homeLoan?.isJointCustomerEligible == true)
            }
            QaoOwnershipType.OWN -> {
                // The row is hidden and no listener is attached.
                binding.jointRow.visibility = VISIBILITY_GONE
            }
            else -> setupJointClick(isJointEligible = false)
        }
    }

    private fun setupJointClick(isJointEligible: Boolean) {
        binding.jointRow.setOnClickListener(DebouncedClickListener {
            analytics.trackInteractionOnly(getString(R.string.analytics_qao_account_type_two_of_us, productName, customerName))

            val newBundle = buildBundle(QaoOwnershipType.JNT)
            if (isJointEligible) {
                if(openingAnotherOffset) {
                    // For example, openingAnotherOffset true with the nickname flag on and party
                    // type JOINT_PARTY_1 goes to Nickname, while the flag off or JOINT_PARTY_2
                    // goes to ChooseCard.
                    if(FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_qao_nickname) && qaoData?.determinePartyType() != QaoUserSelection.PartyType.JOINT_PARTY_2) {
                        BaseNavigator.factory
                            .getOrCreateForFragment(this@QaoChooseTypeFragment, newBundle).navigateToNickname()
                    } else{
                        BaseNavigator.factory
                            .getOrCreateForFragment(this@QaoChooseTypeFragment, newBundle).navigateToChooseCard()
                    }
                } else {
                    // When the flow is not opening another offset, the eligible joint path
                    // collects the second party's details.
                    BaseNavigator.factory
                        .getOrCreateForFragment(this@QaoChooseTypeFragment, newBundle).navigateToJointPartyDetails()
                }
            } else {
                BaseNavigator.factory
                    .getOrCreateForFragment(this@QaoChooseTypeFragment, newBundle).navigateToJointOffsetNotEligible()
            }
        })
    }

    private fun setupOwnClick() {
        binding.singleRow.setOnClickListener(DebouncedClickListener() {
            analytics.trackInteractionOnly(getString(R.string.analytics_qao_account_type_just_me, productName, customerName))
            // copy leaves qaoData itself unchanged, and gives null when qaoData is null.
            val data = qaoData?.copy(
                relationshipType = QaoOwnershipType.OWN
            )
            navigator.continueWithSelection(data, this, openingAnotherOffset)
        })
    }

    /**
     * Each call returns a fresh Bundle holding a copy of the selection with only relationshipType
     * replaced.
     */
    private fun buildBundle(type: QaoOwnershipType): Bundle {
        return Bundle().apply {
            putUserSelection(this, qaoData?.copy(relationshipType = type))
        }
    }
}
