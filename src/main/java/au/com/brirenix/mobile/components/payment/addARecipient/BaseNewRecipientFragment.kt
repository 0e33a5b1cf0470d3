/*
 * Hosts the add-recipient screen, with one container that swaps between BSB, mobile and email
 * entry forms, plus a shared continue button and a save-recipient switch. When the current
 * payment's source account has the approveOverride privilege, a tab strip is built and each tab
 * selection replaces the child form and logs a page view. Without that privilege, the strip is
 * hidden and the BSB form is shown directly. Each child form gets a ButtonStateListener before it
 * is committed, so it can enable and wire the continue button. The More tab opens a bottom sheet
 * whose options navigate onward with an int under "tatooine". selectedTab and toggleChecked carry
 * the tab and switch state into each onResume.
 */
package au.com.brirenix.mobile.components.payment.addARecipient

import accounts.UserContext
import analytics.AnalyticsTracker
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.StringRes
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.R.id as ViewIds
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.payment.NewRecipientModalBottomSheet
import app.base.ErrorDialogReceiver
import app.base.SilentDeliveryHandler
import app.binding.NewRecipientBinding
import com.google.android.material.tabs.TabLayout
import app.ui.ext.createSerializableBundle
import app.ui.ext.getFragmentPadding
import app.ui.ext.setBottomMargin
import app.activity.BaseNavigator

/**
 * Open so a subclass can override updateTabVisibility to pick the child form differently, while
 * the switch setup, resume handling and error receiver stay shared.
 */
open class BaseNewRecipientFragment : AppNavFragment() {

    /**
     * Callback for when the state of the button is changed.
     */
    interface ButtonStateListener {
        /**
         * Set the button enable or disabled
         */
        fun setButtonEnabled(isEnabled: Boolean)

        /**
         * DoubleTap listener
         */
        fun setDoubleTapListener(doubleTapListener: DebouncedClickListener)
    }

    protected lateinit var binding: NewRecipientBinding
    /**
     * The three forms are created once per host instance, and the same instances are put back into
     * the container on every tab switch.
     */
    private val bsbFragment = AddRecipientFragment()
    private val mobileFragment = MobileRecipientFragment()
    private val emailFragment = EmailRecipientFragment()
    /**
     * Read once when this fragment object is constructed, so the privilege check uses that
     * payment.
     */
    private val payment = UserContext.getInstance().currentPayment

    /**
     * Starts on BSB and is set only by the BSB, mobile and email branches, never to MORE, so
     * onResume can always reselect a data-entry tab.
     */
    private var selectedTab = NewRecipientTabs.BSB
    /**
     * Mirrors the save switch so onResume can reapply the user's choice; it starts true to match
     * setupSwitchAccessory.
     */
    private var toggleChecked = true

    /**
     * The label strings also serve as keys: onTabSelected finds the tab by comparing its text with
     * these strings.
     */
    private enum class NewRecipientTabs(@StringRes private val value: Int) {
        BSB(R.string.add_recipient_bsb_tab),
        MOBILE(R.string.add_recipient_mobile_tab),
        EMAIL(R.string.add_recipient_email_tab),
        MORE(R.string.add_recipient_more_tab);

        fun getLabelRes(): Int = value
    }

    /**
     * Options for paying other entities
     */
    protected enum class AddRecipientOption(private val value: Int) {
        ABN(1),
        ORGID(2),
        LANDLINE(3);

        fun getLabelRes(): Int = value
    }

    private fun showBsbTab() {
        // The listener is installed before the replace, so the child can enable the continue
        // button and attach its click handler; each new child overwrites the button's previous
        // handler.
        bsbFragment.setListener(object : ButtonStateListener {
            override fun setButtonEnabled(isEnabled: Boolean) {
                binding.continueButton.isEnabled = isEnabled
            }

            override fun setDoubleTapListener(doubleTapListener: DebouncedClickListener) {
                binding.continueButton.setOnClickListener(doubleTapListener)
            }
        })
        childFragmentManager.beginTransaction()
            .replace(ViewIds.newRecipientContainer, bsbFragment, AddRecipientFragment::class.java.name)
            .commit()
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_pab_details))
        // The child gets the same save switch that this fragment manages, so both see one toggle.
        bsbFragment.setSwipeSafeSwitch(binding.saveRecipientRow.switchAccessory)
    }

    //region recipient for Tatooine screen

    private fun showModalBottomSheet() {
        // A new sheet is created on every More tap; each option navigates with its own
        // AddRecipientOption value.
        val bottomSheet = NewRecipientModalBottomSheet()
        bottomSheet.abnAction = {
            openTatooineScreen(AddRecipientOption.ABN.getLabelRes())
        }
        bottomSheet.orgAction = {
            openTatooineScreen(AddRecipientOption.ORGID.getLabelRes())
        }
        bottomSheet.landlineAction = {
            openTatooineScreen(AddRecipientOption.LANDLINE.getLabelRes())
        }
        bottomSheet.show(parentFragmentManager, "new_recipient_modal_bottom_sheet")
    }

    /**
     * Checks the save switch, sets the row's content description and listens for switch changes.
     */
    private fun setupSwitchAccessory() {
        val switchAccessory = binding.saveRecipientRow.switchAccessory

        // setup the toggle
        switchAccessory?.isChecked = true

        // setup the content description on the toggle
        binding.saveRecipientRow.contentDescription =
            getString(R.string.ticked) +
                    " " +
                    getString(R.string.tickbox_for) +
                    " " +
                    getString(R.string.confirm_payanybody_save_toggle_label)

        // setup the listener
        switchAccessory?.setOnCheckedChangeListener { button, isChecked ->
            onSwitchCheckedChanged(button, isChecked)
        }
    }

    private fun onSwitchCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Saved so the choice survives until onResume reapplies it.
        toggleChecked = isChecked

        when (isChecked) {
            true -> {
                binding.saveRecipientRow.contentDescription =
                    getString(R.string.ticked) +
                            " " +
                            getString(R.string.tickbox_for) +
                            " " +
                            getString(R.string.confirm_payanybody_save_toggle_label)
            }
            false -> {
                binding.saveRecipientRow.contentDescription =
                    getString(R.string.not_ticked) +
                            " " +
                            getString(R.string.tickbox_for) +
                            " " +
                            getString(R.string.confirm_payanybody_save_toggle_label)
            }
        }

        // announce the new state of the switch
        val announcement = if (binding.saveRecipientRow.switchAccessory?.isChecked == true) {
            R.string.ticked
        } else {
            R.string.not_ticked
        }
        binding.saveRecipientRow.switchAccessory?.announceForAccessibility(getString(announcement))
    }

    /**
     * Setting up the tabs in order BSB, Mobile, Email, and More
     */

    private fun setupTabs() {
        binding.tabToggle.addTab(getString(NewRecipientTabs.BSB.getLabelRes()))
        binding.tabToggle.addTab(getString(NewRecipientTabs.MOBILE.getLabelRes()))
        binding.tabToggle.addTab(getString(NewRecipientTabs.EMAIL.getLabelRes()))
        binding.tabToggle.addTab(getString(NewRecipientTabs.MORE.getLabelRes()))

        binding.tabToggle.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val activeTabText = tab?.text

                // A tab whose text matches none of the labels does nothing. Choosing More leaves
                // selectedTab unchanged, so the next onResume reselects the previous form's tab.
                when (activeTabText) {
                    getString(NewRecipientTabs.BSB.getLabelRes()) -> {
                        selectedTab = NewRecipientTabs.BSB
                        showBsbTab()
                    }
                    getString(NewRecipientTabs.MOBILE.getLabelRes()) -> {
                        selectedTab = NewRecipientTabs.MOBILE
                        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_mobile_details))
                        showFragment(mobileFragment, MobileRecipientFragment::class.java.name)
                    }
                    getString(NewRecipientTabs.EMAIL.getLabelRes()) -> {
                        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_email_details))
                        selectedTab = NewRecipientTabs.EMAIL
                        showFragment(emailFragment, EmailRecipientFragment::class.java.name)
                    }
                    getString(NewRecipientTabs.MORE.getLabelRes()) -> {
                        showModalBottomSheet()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Check if the user has access to see tabs
     *  ON - Yes
     *  OFF - No
     */

    open fun updateTabVisibility() {
        // Tabs and their listener are created only with the privilege. Otherwise the BSB form is
        // committed directly, and no tab can switch it.
        binding.tabToggle.visibility = if (hasAccountPrivilege()) {
            setupTabs()
            View.VISIBLE
        } else {
            showBsbTab()
            View.GONE
        }
    }

    /**
     * Shows the given fragment in the recipient container
     */
    protected fun showFragment(fragment: AbstractAddRecipientFragment, fragmentName: String) {
        fragment.setListener(object : ButtonStateListener {
            override fun setButtonEnabled(isEnabled: Boolean) {
                binding.continueButton.isEnabled = isEnabled
            }

            override fun setDoubleTapListener(doubleTapListener: DebouncedClickListener) {
                binding.continueButton.setOnClickListener(doubleTapListener)
            }
        })

        childFragmentManager.beginTransaction()
            .replace(ViewIds.newRecipientContainer, fragment, fragmentName)
            .commit()
        fragment.setSwipeSafeSwitch(binding.saveRecipientRow.switchAccessory)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = NewRecipientBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        when (selectedTab) {
            // Indices 0 to 2 rely on setupTabs adding BSB, Mobile and Email in that order.
            NewRecipientTabs.BSB -> binding.tabToggle.tabLayout.selectTab(binding.tabToggle.tabLayout.getTabAt(0), true)
            NewRecipientTabs.MOBILE -> binding.tabToggle.tabLayout.selectTab(binding.tabToggle.tabLayout.getTabAt(1), true)
            NewRecipientTabs.EMAIL -> binding.tabToggle.tabLayout.selectTab(binding.tabToggle.tabLayout.getTabAt(2), true)
            else -> {
            }
        }
        // toggle the switch accessory
        binding.saveRecipientRow.switchAccessory?.isChecked = toggleChecked
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scroll container keeps a bottom margin equal to the fragment's bottom padding.
        val scrollViewBottomMargin = getFragmentPadding().bottom
        binding.scrollContainer.setBottomMargin(scrollViewBottomMargin)
        // The child form receives the switch reference here, before setupSwitchAccessory forces it
        // checked and attaches the listener.
        updateTabVisibility()
        setupSwitchAccessory()
    }

    // region See the Recipient Account Privileges

    private fun hasAccountPrivilege(): Boolean {
        // A missing account, missing privileges or a null flag all count as no privilege, which
        // hides the tabs.
        return payment.fromAccount?.accountPrivileges?.approveOverride ?: false
    }

    // endregion

    /**
     * Opens the Tatooine screen for the selected option.
     */
    private fun openTatooineScreen(index: Int) {
        // The option value is stored under "tatooine"; BaseNewRecipientWithoutToggleFragment reads
        // that key to choose its single form.
        val arguments = createSerializableBundle("tatooine", index)
        val baseNavigator = BaseNavigator.obtainFromFragment(this, arguments)
        baseNavigator.navigate()
    }

    // Reuses the existing receiver, otherwise creates a new one.
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return serviceErrorBroadcastReceiver ?: SilentDeliveryHandler(activity)
    }

    companion object
}
