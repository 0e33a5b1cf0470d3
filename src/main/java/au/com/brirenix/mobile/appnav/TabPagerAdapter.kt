/*
 * Builds each pager page by reflectively instantiating its configured fragment class, storing it
 * in the TabConfig, then filling arguments: padding first for AppNavFragment pages, then the tab's
 * own bundle merged over it.
 */
package au.com.brirenix.mobile.appnav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.ext.putFragmentPadding

class TabPagerAdapter(fragment: Fragment,
                      private val tabConfigs: List<TabConfig>,
                      private val basePadding: AppNavFragment.FragmentPadding?) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        val fragmentInstance = tabConfigs[position].fragmentClass.newInstance()
        tabConfigs[position].instance = fragmentInstance

        // Pass the padding to the fragment as its arguments
        if (fragmentInstance is AppNavFragment) {
            // Padding goes in first, so a key also present in the tab's bundle ends up with the
            // bundle's value.
            basePadding?.let { fragmentInstance.arguments = putFragmentPadding(it) }
        }

        // Set any extra tab configuration data as arguments
        tabConfigs[position].arguments?.let {
            (fragmentInstance.arguments ?: Bundle().also { bundle -> fragmentInstance.arguments = bundle }).putAll(it)
        }
        return fragmentInstance
    }

    override fun getItemCount(): Int = tabConfigs.size
}
