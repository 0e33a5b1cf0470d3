/*
 * Asks a yes/no question about concession cards in the QAO flow, reading the user selection from
 * the fragment arguments. setupYesNoToggle creates the two tabs, and each selection calls
 * updateFooter. updateFooter sets the footer title, shows the footer only for yes, and enables
 * Continue. Continue puts the selection into a new Bundle and navigates to the nickname or
 * choose-card screen. The page state is tracked only for the QFREWARD product.
 */
package au.com.brirenix.mobile.components.qao

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.binding.QaoConcessionCardsBinding
import app.features.FeatureFlag
import app.util.FeatureToggles
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import com.google.android.material.tabs.TabLayout

/**
 * Fragment to display and get response for concession cards.
 */
internal class QaoConcessionCardsFragment : Fragment(), QaoUserSelectionAccess {

    private lateinit var binding: QaoConcessionCardsBinding
    private var qaoData: QaoUserSelection? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QaoConcessionCardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        qaoData = getUserSelection(arguments)

        // Other product codes, or a null product, skip the page-state tracking.
        if (qaoData?.product?.code == "QFREWARD") {
            AnalyticsTracker.getInstance().trackQaoState(
                getString(R.string.analytics_qao_concession_cards_page),
                qaoData?.product?.analyticsTitle)
        }
        setupYesNoToggle()
        binding.btnQaoConcessionCardContinue.setOnClickListener(DebouncedClickListener {
            // Inside apply the receiver is the new Bundle, so the fragment has to be named with
            // this@QaoConcessionCardsFragment.
            Bundle().apply {
                putUserSelection(this, qaoData)
                // For example, the nickname flag on, GENOSET and a party other than JOINT_PARTY_2
                // goes to Nickname, while QFREWARD, or the flag off, goes to ChooseCard.
                if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_qao_nickname) && qaoData?.product?.code == "GENOSET" && qaoData?.determinePartyType() != QaoUserSelection.PartyType.JOINT_PARTY_2) {
                    BaseNavigator
                        .factory
                        .getOrCreateForFragment(this@QaoConcessionCardsFragment, this)
                        .navigateToNickname()
                } else {
                    BaseNavigator
                        .factory
                        .getOrCreateForFragment(this@QaoConcessionCardsFragment, this)
                        .navigateToChooseCard()
                }
            }
        })
    }

    private fun setupYesNoToggle() {
        binding.qaoConcessionCardsYesNoToggle
            .apply {
                // the toggle has no addTab of its own: the tabs go on its TabLayout
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.generic_message_yestext)))
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.generic_message_notext)))
            }
            .tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A tab is matched by comparing its text with the same strings used to create
                    // it, and a tab whose text matches neither does nothing.
                    when (tab?.text) {
                        getString(R.string.generic_message_yestext) -> {
                            updateFooter(yesResponse = true)
                        }
                        getString(R.string.generic_message_notext) -> {
                            updateFooter(yesResponse = false)
                        }
                    }
                }

                // Reselecting the current tab does not call updateFooter again.
                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
    }

    private fun updateFooter(yesResponse: Boolean) {
        binding.qaoConcessionCardsFooterTileRow.apply {
            // The title does not depend on the answer. With a homeLoan present, the onboarding
            // flag picks the new or old offset string, and without one the general yes footer is
            // used.
            title = if (qaoData?.homeLoan != null) {
                getString(if(FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_qao_onboarding)) {
                    R.string.qao_concession_cards_yes_footer_for_offset_account
                }else {
                    R.string.old_qao_concession_cards_yes_footer_for_offset_account
                })
            } else {
                getString(R.string.qao_concession_cards_yes_footer)
            }
        }
        binding.qaoConcessionCardsFooter.isVisible = yesResponse
        // Either answer enables Continue.
        binding.btnQaoConcessionCardContinue.isEnabled = true
    }
}
