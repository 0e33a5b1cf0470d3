/*
 * Reads three build-type booleans from the app's resources, offering each as an open method and as
 * a property over it, through one shared instance from both static getters.
 */
package app.util

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication

open class BuildFlags {
    companion object {
        @JvmField
        val instance = BuildFlags()

        @JvmStatic
        fun getInstance(): BuildFlags = instance

        @JvmStatic
        fun getSharedInstance(): BuildFlags = instance
    }

    /**
     * Falls back to false when getAppContext() returns null.
     */
    open fun isAppiumBuild() = BrirenixApplication.getAppContext()?.resources?.getBoolean(R.bool.isAppiumBuild) ?: false
    open fun isBbqBuild() = BrirenixApplication.getAppContext()?.resources?.getBoolean(R.bool.isBbqBuild) ?: false
    open fun isReleaseBuild() = BrirenixApplication.getAppContext()?.resources?.getBoolean(R.bool.isReleaseBuild) ?: false

    /** The flags as properties, the form Kotlin callers use. */
    val isAppiumBuild: Boolean @JvmName("appiumBuild") get() = isAppiumBuild()
    val isBbqBuild: Boolean @JvmName("bbqBuild") get() = isBbqBuild()
    val isReleaseBuild: Boolean @JvmName("releaseBuild") get() = isReleaseBuild()
}
