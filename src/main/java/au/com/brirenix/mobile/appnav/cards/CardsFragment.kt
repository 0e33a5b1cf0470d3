/*
 * Hosts one of two card list screens in its cards container, picked by a feature toggle.
 * onCreateView inflates the layout, and onViewCreated reads the new-cards-list flag and replaces
 * the container's child fragment with the new or the legacy list. Both child fragments are built
 * when this fragment is constructed, although only one is attached.
 */
package au.com.brirenix.mobile.appnav.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import app.cards.NewCardsListFragment
import app.features.FeatureFlag
import app.util.FeatureToggles
import app.binding.CardsBinding

class CardsFragment : AppNavFragment() {
    private lateinit var binding: CardsBinding
    private var newCardsFragment = NewCardsListFragment()
    private var legacyCardsFragment = app.cards.CardsFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = CardsBinding.inflate(inflater, container, false)
        return this.binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toggle is checked each time the view is created, so a flag change applies on the
        // next view creation, and replace removes whatever child was already in the container.
        if (isNewCardsListEnabled()) {
            childFragmentManager.beginTransaction()
                .replace(R.id.cardsContainer, newCardsFragment)
                .commit()
        } else {
            childFragmentManager.beginTransaction()
                .replace(R.id.cardsContainer, legacyCardsFragment)
                .commit()
        }
    }

    private fun isNewCardsListEnabled(): Boolean = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_new_cards_list)
}
