/*
 * Describes one pager tab: fragment class to build, label, created instance and extra arguments.
 */
package au.com.brirenix.mobile.appnav

import android.os.Bundle
import androidx.fragment.app.Fragment

data class TabConfig(val fragmentClass: Class<out Fragment>,
                     val tabTitle: String,
                     var instance: Fragment? = null,
                     var arguments: Bundle? = null)
