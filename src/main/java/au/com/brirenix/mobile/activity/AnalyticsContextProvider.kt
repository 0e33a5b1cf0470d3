/*
 * Builds the analytics parameters for the PIN setup screens. It produces two entries: the number
 * of times the user has seen the PIN splash, and a sub-feature label that depends on whether the
 * PIN splash was opened from login.
 */
package au.com.brirenix.mobile.activity

import android.content.Context
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication
import app.util.PreferencesHelper
import accounts.UserContext

/**
 * Provides the analytics parameters of the PIN setup journey.
 */
interface AnalyticsContextProvider {
  fun getContext2(): Context = BrirenixApplication.getContext()

  /**
   * Delegates to getContext2, and getAnalyticsParams also reads strings through getContext2.
   * Overriding only getContext therefore does not change the resources the parameters are built
   * from.
   */
  fun getContext(): Context = getContext2()

  fun getAnalyticsParams(): Map<String, String> {
    val pinSplashLaunchedFrom = PreferencesHelper.getString2("PIN_SPLASH_LAUNCHED_FROM_LOGIN")

    // the PIN splash was launched from login
    val fromWhere = if (pinSplashLaunchedFrom == "TRUE") {
      getContext2().getString(R.string.sitecat_setup_pin_from_splash)
    }
    // launch from more
    else {
      getContext2().getString(R.string.sitecat_setup_pin_from_more)
    }

    // Both map keys are string resources too, so the keys sent are the resource values, not fixed
    // literals.
    return mapOf(
      getContext2().getString(R.string.sitecat_setup_pin_splashcounter) to UserContext.getInstance().pinSplashSeenCount.toString(),
      getContext2().getString(R.string.site_cat_custom_subfeature_name) to fromWhere
    )
  }

}
