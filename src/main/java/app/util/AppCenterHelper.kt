/*
 * Reads the APPCENTER_SECRET value from the app's manifest metadata and starts App Center with
 * Analytics and Crashes. If the package lookup fails or there is no metadata bundle, the secret
 * stays null and start is skipped. A missing key gives the empty default, which is still passed to
 * start.
 */
package app.util

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes

class AppCenterHelper {
    companion object {
        @JvmStatic
        fun configureAppCenter(activity: Activity) {
            var appCenterAppSecret: String? = null

            try {
                val ai: ApplicationInfo = activity.packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
                appCenterAppSecret = ai.metaData?.getString("APPCENTER_SECRET", "")
            } catch (e: PackageManager.NameNotFoundException) {
                AppLogger.logErrorWithThrowable("AppCenterHelper", "Error getting AppCenter secret from metadata", e)
            }

            appCenterAppSecret?.let {
                AppCenter.start(activity.application, it, Analytics::class.java, Crashes::class.java)
            }
        }
    }
}
