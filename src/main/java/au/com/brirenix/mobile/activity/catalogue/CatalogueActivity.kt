/*
 * Shows a catalogue screen whose bottom navigation bar switches one frame between two
 * CatalogueFragment pages, one for each CampaignType. onCreate places the campfire page in the
 * frame and makes the activity the bar's listener, so later taps arrive at
 * onNavigationItemSelected and go through replaceFragment. Unlike the first page, each of those
 * swaps is added to the back stack. The toolbar home item closes the whole activity.
 */
package au.com.brirenix.mobile.activity.catalogue

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.config.CampaignType
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.R.id as ViewIds
import au.com.brirenix.mobile.activity.BaseAuthenticateActivity
import au.com.brirenix.mobile.campsite.CampfireBottomNavigationView
import campfire.CatalogueFragment
import com.google.android.material.navigation.NavigationBarView

class CatalogueActivity : BaseAuthenticateActivity(), NavigationBarView.OnItemSelectedListener {

    // region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_catalogue)
        // Registering this activity here routes every bottom bar tap to onNavigationItemSelected
        // below.
        findViewById<CampfireBottomNavigationView>(ViewIds.activityBottomNavBar) .setOnItemSelectedListener(this)
        // The first page is shown without a back stack entry
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(ViewIds.activity_catalogue_pagesframe, CatalogueFragment(CampaignType.CAMPFIRE))
        fragmentTransaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
        {
            // Home finishes the activity outright instead of popping the fragment back stack, so
            // it skips any pages stacked by tab taps.
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
    // endregion

    // region Overrides - BottomNav
    override fun onNavigationItemSelected(item: MenuItem): Boolean
    {
        // Any other item id changes nothing, but true is still returned, so the bar still marks
        // that item as selected.
        when (item.itemId)
        {
            ViewIds.catalogue_menu_campfire -> replaceFragment(CatalogueFragment(CampaignType.CAMPFIRE))
            ViewIds.catalogue_menu_campsite -> replaceFragment(CatalogueFragment(CampaignType.CAMPSITE))
        }
        return true
    }
    // endregion

    // region Private functions
    private fun replaceFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(ViewIds.activity_catalogue_pagesframe, fragment)
        // Every tab tap pushes one unnamed entry, even when the same tab is tapped again, so Back
        // unwinds the taps one at a time before leaving the activity.
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
    // endregion
}
