package app.util

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication

open class BuildFlags {
    companion object {
        private var instance = BuildFlags()

        @JvmStatic
        fun getInstance(): BuildFlags = instance
    }

    /**
     * Each flag reads a boolean resource and reports false while no application context is
     * available.
     */
    open fun isAppiumBuild() = BrirenixApplication.getAppContext()?.resources?.getBoolean(R.bool.isAppiumBuild) ?: false
    open fun isBbqBuild() = BrirenixApplication.getAppContext()?.resources?.getBoolean(R.bool.isBbqBuild) ?: false
    open fun isReleaseBuild() = BrirenixApplication.getAppContext()?.resources?.getBoolean(R.bool.isReleaseBuild) ?: false
}
