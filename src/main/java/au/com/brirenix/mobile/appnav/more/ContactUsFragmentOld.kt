/*
 * Builds the same contact screen as ContactUsFragment, but finds ContactCard views by id and
 * assigns their action-listener properties. Each phone action goes through makeCallClickListener,
 * which logs the dial and asks SystemHelper to confirm the call. The Ask Us card uses the same
 * chat and service-level rules to decide whether it is shown. The business card carries a second
 * action for the 24/7 number. This layout has no social media rows.
 */
package au.com.brirenix.mobile.appnav.more

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import au.com.brirenix.mobile.R
import app.activity.BaseNavigator
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.contactus.ContactCard
import accounts.UserContext
import analytics.AnalyticsTracker
import app.config.FeatureState
import app.util.DeviceInfo
import app.util.SystemHelper

internal class ContactUsFragmentOld : AppNavFragment() {

    /**
     * Despite its name, this field holds the DeviceInfo singleton and is used only for the
     * phone-device check in onViewCreated.
     */
    private val featureFlags = DeviceInfo.getInstance()
    private val analytics = AnalyticsTracker.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_contact_us_app_nav, container, false)

        // Personal contact card
        view.findViewById<ContactCard>(R.id.contactCardPersonal).run {
            // Inside run the receiver is the card, so the listener is stored on the card's
            // property instead of going through setOnClickListener.
            onCardActionPartOneClicked = makeCallClickListener(
                getString(R.string.contactus_personal_number),
                getString(R.string.contactus_personal_title)
            )
        }

        // Business contact card
        view.findViewById<ContactCard>(R.id.contactCardBusiness).run {
            onCardActionPartOneClicked = makeCallClickListener(
                getString(R.string.contactus_business_banking_number),
                getString(R.string.contactus_business_banking_title)
            )
            // Both business actions log the same title, so analytics tells them apart only by the
            // dialled number.
            onCardActionPartTwoClicked = makeCallClickListener(
                getString(R.string.contactus_business_banking_number_24_7),
                getString(R.string.contactus_business_banking_title)
            )
        }

        // International contact card
        view.findViewById<ContactCard>(R.id.contactCardInternational).run {
            onCardActionPartOneClicked = makeCallClickListener(
                getString(R.string.contactus_international_callers_number),
                getString(R.string.contactus_international_callers_title)
            )
        }

        // Feedback contact card
        view.findViewById<ContactCard>(R.id.contactCardFeedback).run {
            onCardActionPartOneClicked = makeCallClickListener(
                getString(R.string.contactus_feedback_number),
                getString(R.string.contactus_feedback_title)
            )

            onSecondaryActionClicked = DebouncedClickListener {
                // The fragment qualifier is needed because `context` alone would resolve to the
                // card View's own context inside run.
                this@ContactUsFragmentOld.context?.let {
                    SystemHelper(it).promptOpenUrl(
                        getString(R.string.generic_open_in_browser),
                        getString(R.string.contactus_feedback_online_url_message),
                        getString(R.string.contactus_feedback_online_url)
                    )
                }
            }
        }

        // Ask Us card
        view.findViewById<ContactCard>(R.id.contactCardAskUs).run {
            // This condition is the negated form of the chat tile check in ContactUsFragment. The
            // card is hidden when chat is unavailable or the account is ACTIVE.
            visibility = if (!isChatAvailable() || isAccountActive()) View.GONE else View.VISIBLE
            onCardActionPartOneClicked = DebouncedClickListener {
                this@ContactUsFragmentOld.context?.let {
                    analytics.trackTaskCommenced(it.getString(R.string.analytics_ask_us_contact_task))
                    // The chat screen is reached through its navigator route.
                    BaseNavigator.obtain(this@ContactUsFragmentOld).openMessageUs()
                }
            }
        }

        // More Button
        view.findViewById<Button>(R.id.btnContactUsMore).setOnClickListener(DebouncedClickListener {
            // This lambda sits outside the card run blocks, so `context` is the fragment's
            // nullable context and becomes the receiver for SystemHelper.
            context?.run {
                SystemHelper(this).openLink(
                    getString(R.string.contactus_more_link)
                )
            }
        })

        return view
    }

    /**
     * The inferred return type is DebouncedClickListener, and it is assigned directly to the
     * cards' action properties.
     */
    private fun makeCallClickListener(number: String, title: String) = DebouncedClickListener {
        activity?.run {
            // Inside activity?.run, `this.title` is the activity's title and shadows the
            // fragment's own title property.
            analytics.trackDialedNumber(number, title, this.title.toString())
            SystemHelper(this).confirmCall(number)
        }
    }

    private fun isChatAvailable(): Boolean {
        return UserContext.getInstance().getUserSummary().isChatEnabled() &&
                UserContext.getInstance().isPrimaryPanMatched()
    }

    private fun isAccountActive(): Boolean =
        UserContext.getInstance().getServiceLevel() == FeatureState.ACTIVE

    override fun onResume() {
        super.onResume()
        setParentNavigationTab(R.id.navigationMore)
    }

    override val viewToPadId: Int get() = R.id.fragmentContactUsPaddedScrollView

    override val title: String get() = resources.getString(R.string.contactus_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Phones get the fragment toolbar. Other devices hide it.
        if (featureFlags.isPhoneDevice(requireContext())) {
            setupToolbar()
        } else {
            hideFragmentToolbar()
        }
    }
}
