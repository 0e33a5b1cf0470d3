/*
 * Onboarding screen that collects a digits-only PAN and forwards it to the password step.
 * onCreateView creates the binding, and onViewCreated then wires everything else to it: a
 * login-result listener, the modal title, analytics, and handlers for the website link, help and
 * Next. The Next button's enabled state follows the field's contents through a text watcher. Next
 * writes the PAN into the fragment's own arguments and passes that bundle to the next destination.
 */
package au.com.brirenix.mobile.components.onboarding

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import accounts.UserContext
import app.binding.FragmentAppOnboardingEnterPanBinding
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.SimpleTextWatcher
import app.util.ModalHeader
import app.util.SystemHelper
import html.AllowedCharsFilter
import androidx.navigation.fragment.NavHostFragment

/**
 * App onboarding screen asking the user for their PAN.
 */
class AppOnboardingEnterPanFragment : AppNavFragment() {
    private lateinit var binding: FragmentAppOnboardingEnterPanBinding
    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()

    companion object {
        // Used in place of View.GONE, whose Android value is also 8.
        const val GONE = 8

        // UserContext no longer carries the limit: a customer number is at most
        // as long as a card number.
        const val MAXIMUM_PAN_LENGTH = 16
    }

    private fun setupPanField() {
        // Input is capped at MAXIMUM_PAN_LENGTH characters, and AllowedCharsFilter is given
        // exactly the ten digit characters.
        val filtersArray: Array<InputFilter> = arrayOf<InputFilter>(
            InputFilter.LengthFilter(MAXIMUM_PAN_LENGTH),
            AllowedCharsFilter("1234567890")
        )
        binding.txtPan.filters = filtersArray
        binding.txtPan.fieldInputType = InputType.TYPE_CLASS_NUMBER
        // Re-evaluates Next after every edit, so the button tracks typing and deleting.
        binding.txtPan.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateNextButton()
            }
        })
    }

    /**
     * The binding is lateinit, so it must be assigned here before onViewCreated or any listener
     * touches it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAppOnboardingEnterPanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getInt returns 0 for a missing key, so an absent value is handled like a failed
        // login: the alert is shown and the PAN is cleared. Any non-zero value hides the alert.
        setFragmentResultListener("LOGIN_SUCCESSFUL") { _, bundle ->
            val bundleResult = bundle.getInt("LOGIN_SUCCESSFUL")
            if (bundleResult == 0) {
                binding.alertLoginError.visibility = View.VISIBLE
                binding.txtPan.text = ""
            } else {
                binding.alertLoginError.visibility = GONE
            }
        }

        ModalHeader.getOrCreate(activity).setTitle(
            getString(R.string.app_onboarding_enter_your_pan_modal_title)
        )

        binding.txtPan.showKeyboard()
        // Runs before setupPanField attaches the watcher. This sets the starting state from
        // whatever text the field already holds, such as an empty field leaving Next disabled.
        updateNextButton()
        setupPanField()

        analytics.trackPage(getString(R.string.analytics_new_customer_app_onboarding_page_enter_your_pan))
        analytics.trackFeature(getString(R.string.analytics_new_customer_app_onboarding_feature))

        binding.linkBrirenixWebsite.setOnClickListener(DebouncedClickListener {
            analytics.trackInteractionOnly(getString(R.string.analytics_new_customer_app_onboarding_not_a_customer_yet))

            analytics.trackPage(getString(R.string.analytics_new_customer_app_onboarding_page_enter_your_pan_open_in_browser))
            // The two callbacks only record analytics, one tagged for the yes choice and one for
            // the no choice.
            SystemHelper(activity).openUrlWithListeners(
                getString(R.string.brirenix_website_not_a_customer_yet_url),
                { _, _ ->
                    analytics.trackInteractionOnly(
                        getString(R.string.analytics_new_customer_app_onboarding_enter_your_pan_open_in_browser_yes)
                    )
                },
                { _, _ ->
                    analytics.trackInteractionOnly(
                        getString(R.string.analytics_new_customer_app_onboarding_enter_your_pan_open_in_browser_no)
                    )
                }
            )
        })

        binding.btnHelp.setOnClickListener(DebouncedClickListener {
            analytics.trackInteractionOnly(
                getString(R.string.analytics_new_customer_app_onboarding_cant_find_your_pan)
            )

            analytics.trackPage(getString(R.string.analytics_new_customer_app_onboarding_page_enter_your_pan_get_in_touch))
            // Opens a call dialog for the personal contact number, with separate analytics tags
            // for cancelling and for calling.
            SystemHelper(activity).showPhoneDialog(
                getString(R.string.new_app_onboarding_call_us_title),
                getString(R.string.new_app_onboarding_call_us_message),
                getString(R.string.contactus_personal_number),
                saveLinkInteraction = getString(R.string.analytics_new_customer_app_onboarding_enter_your_pan_get_in_touch_cancel),
                callInteraction = getString(R.string.analytics_new_customer_app_onboarding_enter_your_pan_get_in_touch_call)
            )
        })

        binding.btnNext.setOnClickListener(DebouncedClickListener {
            // If the fragment has no arguments, nothing is stored and null is passed to navigate,
            // so the PAN is not forwarded. Otherwise the same bundle carries the PAN and any
            // existing entries.
            arguments?.putString("BUNDLE_PAN", binding.txtPan.text.toString())
            NavHostFragment.findNavController(this)
                .navigate(
                    R.id.action_appOnboardingWheresYourPan_to_appOnboardingWheresYourPassword,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
        })
    }

    private fun updateNextButton() {
        // Only emptiness is checked here: a single digit such as "1" enables Next, and the length
        // cap comes from the input filter.
        binding.btnNext.isEnabled = binding.txtPan.text.toString().isNotEmpty()
    }
}
