/*
 * Shows a tracker for an instalment offer with two tabs, a current-plan row and links to other
 * screens. onCreate reads the offer from the intent and wires the new-plan button to open the
 * transaction selection screen with that offer. It then builds the tabs and adds a tile row that
 * opens the plan details. The activity listens to its own tab bar and fades the custom view of any
 * tab that loses selection.
 */
package au.com.brirenix.mobile.activity.offers.easyInstalmentAlwaysOnOffer

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.activity.BaseNavigator
import app.binding.EasyInstalmentOfferTrackerBinding
import app.config.ToolbarAction
import accounts.Offer
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import com.google.android.material.tabs.TabLayout
import app.util.SystemHelper as Navigator

class EIAOOfferTrackerActivity: BaseActivity(), TabLayout.OnTabSelectedListener {

  private var tabBar: TabLayout? = null

  private lateinit var binding: EasyInstalmentOfferTrackerBinding

  /**
   * This alpha applies to the selected tab's custom view, while unselected tabs drop to 0.7.
   */
  private var selectedTabAlpha: Float = 1.0f
  private var unselectedTabAlpha: Float = 0.7f

  private var selectedOffer: Offer? = null

  private fun setupTabs() {
    tabBar?.visibility = View.VISIBLE
    // Clearing first means a repeat call rebuilds the two tabs instead of adding more.
    tabBar?.removeAllTabs()
    val firstTab = tabBar?.newTab()
    // Each tab gets a plain TextView as its custom view, and the selection callbacks change that
    // view's alpha.
    firstTab?.setCustomView(TextView(this).apply {
      text = getString(R.string.EIAO_tracker_tab0_title)
    })

    firstTab?.let { tab -> tabBar?.addTab(tab) }

    val secondTab = tabBar?.newTab()
    secondTab?.setCustomView(TextView(this).apply {
      text = getString(R.string.EIAO_tracker_tab1_title)
    })

    secondTab?.let { tab -> tabBar?.addTab(tab) }
    tabBar?.visibility = View.VISIBLE
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if(isRedirected || isSessionExpired) {
      return
    }

    selectedOffer = intent.extras?.getParcelable<Parcelable>("selectedOffer") as? Offer

    binding = EasyInstalmentOfferTrackerBinding.inflate(layoutInflater)
    toolbarAction = ToolbarAction.CLOSE
    setContentView(binding.root)

    binding.startNewPlanButton.setOnClickListener(
      DebouncedClickListener {
        val intent = Intent(this, EIAOOfferSelectTransactionActivity::class.java)
        .putExtra("selectedOffer", selectedOffer)
        startActivity(intent)
    })

    tabBar = findViewById<TabLayout>(R.id.tab_bar_campfire)
    // The listener is registered before setupTabs, so the automatic selection of the first added
    // tab reaches onTabSelected. The second tab's view keeps full alpha until the selection first
    // changes.
    tabBar?.addOnTabSelectedListener(this)

    setupTabs()

    // Add tile row
    val tile = CampfireTileRow(this).apply {
      title = "Next Instalment"
      subtitle = "due date 24th November"
      accessory = CampfireTileAccessoryType.CHEVRON
      chevronText = "$544.29"

      chevronAccessoryText?.setTypeface(null, Typeface.BOLD)

      setOnClickListener {
        // The plan details screen is started with no extras, so the selected offer is not passed
        // to it.
        startActivity(Intent(this@EIAOOfferTrackerActivity, EIAOOfferPlanDetailsActivity::class.java))
      }
    }
    binding.currentPlanTile.addView(tile)

    binding.learnMoreLink.setOnClickListener(
      DebouncedClickListener {
        Navigator(this).openLink(getString(R.string.EIAO_faq_link_url))
      }
    )
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // back button
      android.R.id.home -> {
        BaseNavigator.from(this).navigateUp()
        return true
      }

    }
    return super.onOptionsItemSelected(item)
  }


  override fun onTabSelected(tab: TabLayout.Tab) {
    tab.customView?.alpha = selectedTabAlpha
  }

  override fun onTabUnselected(tab: TabLayout.Tab) {
    tab.customView?.alpha = unselectedTabAlpha
  }

  /**
   * Reselecting a tab changes nothing.
   */
  override fun onTabReselected(tab: TabLayout.Tab) {

  }
}
