/*
 * Welcome screen where the user chooses between new-customer onboarding and continuing as an
 * existing customer. The new-customer path launches CampfireUnauthenticatedModalActivity with the
 * onboarding navigation graph and waits for its result. Back, the existing-customer button and a
 * successful onboarding result all finish this screen with RESULT_OK. Any other onboarding result
 * leaves the welcome screen open.
 */
package au.com.brirenix.mobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import com.google.android.material.button.MaterialButton
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as IntentLaunchContract

/**
 * Activity which displays the Welcome screen
 */
internal class WelcomeScreenActivity : BaseAuthenticateActivity() {

  /**
   * Back is treated like choosing existing customer: RESULT_OK with no data.
   */
  override fun onBackPressed() {
    setResult(Activity.RESULT_OK)
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setTitleText(getString(R.string.analytics_new_customer_app_onboarding_page_welcome))

    setContentView(R.layout.welcome_splash_screen)

    findViewById<MaterialButton>(R.id.btnWelcomeSplashNewToBank)?.setOnClickListener(
      DebouncedClickListener(action = {
        analyticsTracker.trackInteractionOnly(getString(R.string.analytics_new_customer_app_onboarding_new_customer))
        // The onboarding navigation graph is handed to CampfireUnauthenticatedModalActivity
        // through the InjectYourNavGraphWithThisIntentExtra key
        val intent = Intent(this, CampfireUnauthenticatedModalActivity::class.java)
          .putExtra(
            "InjectYourNavGraphWithThisIntentExtra",
            R.navigation.navigation_app_onboarding
          )
        resultLauncher.launch(intent)
      })
    )
    findViewById<MaterialButton>(R.id.btnWelcomeSplashExisting)?.setOnClickListener(
      DebouncedClickListener(action = {
        analyticsTracker.trackInteractionOnly(getString(R.string.analytics_new_customer_app_onboarding_returning_customer))
        setResult(Activity.RESULT_OK)
        finish()
      })
    )
  }

  /**
   * Registered in a property initializer so registration happens during construction, before the
   * activity starts, which registerForActivityResult requires.
   */
  private val resultLauncher =
    registerForActivityResult(IntentLaunchContract()) { result ->
      if (result.resultCode == Activity.RESULT_OK) {
        // Forwards the onboarding activity's data unchanged to this screen's caller.
        setResult(Activity.RESULT_OK, result.data)
        finish()
      }
    }
}
