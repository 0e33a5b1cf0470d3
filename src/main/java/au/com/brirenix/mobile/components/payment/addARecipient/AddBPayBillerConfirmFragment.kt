/*
 * Confirms a new BPay biller by overriding the three hooks that the parent's onViewCreated calls
 * in order: setupOptions, setupListeners, then bindRecipientDetails. The "canBeSaved" argument
 * decides whether the save switch is shown and enabled. The biller code, name and reference number
 * are shown in the parent's identifier and name rows. On confirm, those displayed values and the
 * switch state become a PayeeRecipient, which is cached as the primary biller and set on the
 * current payment before the activity finishes with RESULT_OK.
 */
package au.com.brirenix.mobile.components.payment.addARecipient

import accounts.UserContext
import analytics.AnalyticsTracker
import android.app.Activity
import android.view.View
import au.com.brirenix.mobile.R
import payments.BillerRecipientCache
import payments.PayeeRecipient

class AddBPayBillerConfirmFragment : AddPayAnybodyRecipientConfirmFragment() {

    override fun setupOptions() {
        with(binding.saveRecipientLayout) {
            visibility = View.VISIBLE
        }

        // This is null when there are no arguments or the key is absent; every use below treats
        // null as false, leaving the switch unchecked, disabled and hidden.
        val canBeSaved = arguments?.getBoolean("canBeSaved")
        saveSwitch = binding.rowSaveRecipient.switchAccessory
        saveSwitch?.setChecked(canBeSaved ?: false)
        saveSwitch?.setEnabled(canBeSaved ?: false)

        // The description joins the tick state, the "tickbox for" text and the label, so screen
        // readers hear the state before the option name.
        binding.rowSaveRecipient.contentDescription = String.format(
            "%s %s %s",
            getString(if (canBeSaved == true) R.string.ticked else R.string.not_ticked),
            getString(R.string.tickbox_for), getString(R.string.bpay_save_biller)
        )

        if (canBeSaved == true) {
            // The listener is attached only when saving is allowed; it rebuilds the description
            // and announces the new state on each toggle.
            saveSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
                binding.rowSaveRecipient.contentDescription = String.format(
                    "%s %s %s",
                    getString(if (isChecked) R.string.ticked else R.string.not_ticked),
                    getString(R.string.tickbox_for),
                    getString(R.string.bpay_save_biller)
                )
                saveSwitch?.announceForAccessibility(getString(if (saveSwitch?.isChecked == true) R.string.ticked else R.string.not_ticked))
            }
        } else {
            // The layout was made visible at the top, so this hide must come after it to take
            // effect.
            binding.saveRecipientLayout.setVisibility(View.GONE)
        }
    }


    override fun bindRecipientDetails() {
        AnalyticsTracker.getInstance()
            .trackPage(getString(R.string.analytics_add_recipient_b_pay_confirm))

        // When present, this argument overrides the default save warning subtitle.
        val saveLabel =  arguments?.getString("saveLabel")

        binding.rowSaveRecipient.subtitle =
            saveLabel ?: getString(R.string.confirm_bpay_save_warning_message)
        // The parent's rows are reused: the identifier row holds the biller code with the name as
        // subtitle, and the name row holds the reference number.
        binding.txtDisplayIdentifier.label = getString(R.string.confirm_bpay_recipient_biller_code_hint)
        binding.txtDisplayIdentifier.title = arguments?.getString("billerCode")
        binding.txtDisplayIdentifier.subtitle = arguments?.getString("billerName")
        binding.txtDisplayName.label = getString(R.string.confirm_bpay_recipient_reference_number_hint)
        binding.txtDisplayName.title = arguments?.getString("referenceNumber")
        binding.txtAddRecipientName.visibility = View.GONE
        binding.rowSaveRecipient.title = getString(R.string.bpay_save_biller)
    }

    override fun setupListeners() {

        binding.btnConfirmNewRecipient.setOnClickListener {
            // These values are read from the displayed rows rather than from the arguments, so
            // they rely on bindRecipientDetails having filled the rows before any click.
            val billerCode = binding.txtDisplayIdentifier.title?.toString()
            val billerName = binding.txtDisplayIdentifier.subtitle?.toString()
            val referenceNumber = binding.txtDisplayName.title?.toString()
            // This stays null only if setupOptions never assigned saveSwitch.
            val save = saveSwitch?.isChecked

            val params = PayeeRecipient
                .create(
                    billerCode,
                    billerName,
                    referenceNumber,
                    save
                )

            // Stored as primaryBiller, whereas the parent's confirm stores primaryRecipient.
            BillerRecipientCache.getInstance().primaryBiller = params
            UserContext.getInstance().currentPayment.changeRecipient(params)
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    companion object
}
