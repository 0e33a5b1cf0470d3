package campfire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CatalogueCampfireComponentsBinding
import app.config.CampaignType
import app.config.CampfireFeature
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.appnav.TabConfig
import com.google.android.material.tabs.TabLayout

/**
 * Tabs are built from the campaign passed in here, so one class can serve every campaign's
 * catalogue.
 */
class CatalogueFragment() : AppNavFragment() {

    // The campaign goes in the arguments, so the copy the framework makes again after rotation or
    // process restore, through the no-argument constructor, has it too.
    constructor(campaign: CampaignType) : this() {
        arguments = Bundle().apply { putSerializable("campaign", campaign) }
    }

    private val campaign get() = arguments?.getSerializable("campaign") as CampaignType

    override val title: String get() = "Catalogue"

    /**
     * Keeps the features whose campaign equals this fragment's campaign, in enum declaration
     * order, one tab each. If none match, the list is empty.
     */
    private val items: List<TabConfig> get() = CampfireFeature.values()
        .filter { it.campaign == campaign }
        .map { TabConfig(it.fragmentClass, it.title) }

    private lateinit var binding: CatalogueCampfireComponentsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CatalogueCampfireComponentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = binding.viewPager
        // The tab bar is looked up by id on the fragment's view instead of through the binding.
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_bar_campfire)
        setupToolbarAndTabs(viewPager, tabLayout, items)
    }
}
