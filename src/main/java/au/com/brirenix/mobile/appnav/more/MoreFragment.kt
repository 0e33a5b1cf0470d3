/*
 * Builds the More tab screen: it inflates its binding, fills a greeting line and an identifier
 * line from UserContext, and wires each tile row to a debounced click. Depending on the row, the
 * click calls AppNavigator, starts an Activity, opens a help URL prompt, or calls
 * navigateIfCurrent with navigationMore and a nav action id. The tax information and rewards rows
 * are shown only when a feature flag or a membership check passes. The login settings row is taken
 * out of the layout unless the primary PAN is matched. If the arguments ask for it, a delayed post
 * scrolls the page down once and then clears that request.
 */
package au.com.brirenix.mobile.appnav.more

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import accounts.UserContext
import analytics.AnalyticsTracker
import app.binding.MoreFragmentBinding
import app.ui.ext.navigateIfCurrent
import app.features.FeatureFlag
import navigator.AppNavigator
import app.util.FeatureToggles
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.offers.OffersActivity
import au.com.brirenix.mobile.activity.rewards.MoreRewardsActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.components.DebouncedClickListener
import androidx.navigation.Navigation

class MoreFragment : AppNavFragment() {

    /**
     * Assigned in onCreateView, so onViewCreated and every helper below rely on onCreateView
     * having run first; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: MoreFragmentBinding

    override val viewToPadId: Int
        get() = R.id.fragmentMorePaddedScrollView

    override val title: String get() = resources.getString(R.string.app_nav_more)

    override val showBackButton: Boolean
        get() = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned root to the
        // container itself.
        binding = MoreFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from any screen opened here logs the page view
        // again.
        AnalyticsTracker.getInstance()
            .trackPage(resources.getString(R.string.analytics_appnav_more))
    }

    @Suppress("LongMethod", "ComplexMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        // Both texts are read from UserContext once per view creation and are not refreshed in
        // onResume.
        binding.nameText.text = buildGreeting()
        binding.panText.text = buildPanText()

        binding.rowMoreContactUs.setOnClickListener(DebouncedClickListener {
            AppNavigator.from(this).navigateToContactUs()
        })

        binding.rowMoreNotifications.setOnClickListener(DebouncedClickListener {
            Navigation.findNavController(view).navigateIfCurrent(
                R.id.navigationMore,
                R.id.action_navigationMore_to_notificationsFragment
            )
        })

        binding.rowMoreHelp.setOnClickListener(
            DebouncedClickListener {
                // The click can arrive after the fragment has detached, so a null context simply
                // skips the prompt.
                context?.let { context ->
                    SystemHelper(context).openUrlPrompt(getString(R.string.more_help_link))
                }
            }
        )

        binding.rowMoreAbout.setOnClickListener(DebouncedClickListener {
            Navigation.findNavController(view).navigateIfCurrent(
                R.id.navigationMore,
                R.id.action_navigationMore_to_aboutTheAppFragment
            )
        })

        binding.rowMoreLoginSettings.setOnClickListener(DebouncedClickListener {
            Navigation.findNavController(view).navigateIfCurrent(
                R.id.navigationMore,
                R.id.action_navigationMore_to_loginSettingsFragment
            )
        })

        binding.rowMorePayIds.setOnClickListener(DebouncedClickListener {
            // Two analytics events, an interaction and then a page view, are sent before the
            // navigation call, and they are sent even if navigation does not proceed.
            AnalyticsTracker.getInstance()
                .trackInteractionOnly(getString(R.string.payid_more_selected))
            AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_payids))

            Navigation.findNavController(view).navigateIfCurrent(
                R.id.navigationMore,
                R.id.action_navigationMore_to_payIdsFragment
            )
        })

        // The accessory is set in code rather than taken from the layout for this row only.
        binding.rowMoreFindUs.accessory = CampfireTileAccessoryType.LINK
        binding.rowMoreFindUs.setOnClickListener(DebouncedClickListener {
            AppNavigator.from(this).navigateToFindUs()
        })

        binding.rowMoreOverseas.setOnClickListener(DebouncedClickListener {
            Navigation.findNavController(view).navigateIfCurrent(
                R.id.navigationMore,
                R.id.action_navigationMore_to_goingOverseasFragment
            )
        })

        binding.rowMoreMyDetails.setOnClickListener(DebouncedClickListener {
            AppNavigator.from(this).navigateToMyDetails()
        })

        binding.rowMoreOffersAndOptions.setOnClickListener(DebouncedClickListener {
            // A null activity, as after detaching, makes the tap do nothing.
            activity?.let { activity ->
                activity.startActivity(Intent(activity, OffersActivity::class.java))
            }
        })

        binding.rowMoreProducts.setOnClickListener(DebouncedClickListener {
            Navigation.findNavController(view).navigateIfCurrent(
                R.id.navigationMore,
                R.id.action_navigationMore_to_productsFragment
            )
        })

        binding.rowMoreStatements.setOnClickListener(DebouncedClickListener {
            AppNavigator.from(this).navigateToStatements()
        })

        // The flag is read once when the view is created; when it is off, the row keeps the
        // layout's visibility and gets no click listener.
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_tax_information)) {
            binding.rowMoreTaxInformation.visibility = View.VISIBLE
            binding.rowMoreTaxInformation.setOnClickListener(DebouncedClickListener {
                AppNavigator.from(this).navigateToTaxInformation()
            })
        }

        if (shouldShowRewards()) {
            binding.rowMoreRewards.visibility = View.VISIBLE
            binding.rowMoreRewards.setOnClickListener(DebouncedClickListener {
                activity?.let { activity ->
                    if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_campfire_more_rewards)) {
                        AppNavigator.from(this).navigateToCampfireRewards()
                    } else {
                        activity.startActivity(Intent(activity, MoreRewardsActivity::class.java))
                    }
                }
            })
        }

        binding.rowMoreDataSharing.setOnClickListener(DebouncedClickListener {
            Navigation.findNavController(view).navigateIfCurrent(
                R.id.navigationMore,
                R.id.action_navigationMore_to_manageDataSharingFragment
            )
        })

        // Runs after all listeners are set, so a removed login settings row just leaves its
        // listener unused.
        removeUnavailableView()
        scrollToPanIfRequested()
    }

    private fun buildGreeting(): String {
        val customerProfile = UserContext.getInstance().getUserSummary()

        // Template placeholders are swapped textually; a null name becomes empty, e.g. firstName
        // "Alex" and surname null turn "[FIRST] [LAST]" into "Alex ".
        return getString(R.string.more_name)
            .replace("[FIRST]", customerProfile.firstName ?: "")
            .replace("[LAST]", customerProfile.surname ?: "")
    }

    private fun buildPanText(): String {
        // A null user id leaves the [PAN] placeholder replaced by an empty string.
        return getString(R.string.more_pan).replace("[PAN]", UserContext.getInstance().getUserId() ?: "")
    }

    private fun shouldShowRewards(): Boolean {
        return UserContext.getInstance().isRewardsMember()
    }

    /**
     * Removes the login settings row unless the user's primary PAN is matched.
     */
    private fun removeUnavailableView() {
        if (!UserContext.getInstance().isPrimaryPanMatched()) {
            // The safe cast makes this a no-op when the row has no parent or its parent is not a
            // ViewGroup; removal drops the row from the hierarchy rather than hiding it.
            with(binding.rowMoreLoginSettings.parent as? ViewGroup) {
                this?.removeView(binding.rowMoreLoginSettings)
            }
        }
    }

    private fun scrollToPanIfRequested() {
        // Comparing to true treats missing arguments the same as a false flag.
        if (arguments?.getBoolean("EXTRA_SCROLL_TO_SHOW_PAN", false) == true) {
            val scrollView = binding.fragmentMorePaddedScrollView
            val fragment = this
            // The scroll runs 1000 ms later on the view's message queue, giving layout time to
            // settle; the fragment is passed along so the flag can be cleared afterwards.
            scrollView.postDelayed(
                { scrollToBottom(scrollView, fragment) },
                1000
            )
        }
    }

    /**
     * Scrolls to a y equal to the scroll view's bottom edge; clearing the flag stops a later view
     * re-creation in the same fragment from scrolling again.
     */
    private fun scrollToBottom(scrollView: NestedScrollView, fragment: MoreFragment) {
        // Scroll to the bottom of the scroll view
        scrollView.smoothScrollTo(0, scrollView.bottom)
        // Clear the scroll request flag
        fragment.arguments?.putBoolean("EXTRA_SCROLL_TO_SHOW_PAN", false)
    }

    companion object
}
