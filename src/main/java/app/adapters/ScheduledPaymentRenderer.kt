/*
 * Draws each scheduled payment as a tile row showing the source account name, the narrative and
 * the amount as plain money text beside a chevron. Tapping a row hands the payment to
 * BaseNavigator for a result through the launcher supplied at construction, so the caller gets the
 * outcome through that launcher's callback.
 */
package app.adapters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.activity.BaseNavigator
import app.ui.ext.setBoldText
import app.util.FormatUtils
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import payments.PaymentItem

class ScheduledPaymentRenderer(private val context: Context, private val resultLauncher: ActivityResultLauncher<Intent>) : CampfireInfinityScrollAdapter<PaymentItem>() {
    override fun createView(itemData: PaymentItem): View = CampfireTileRow(context).apply {
        title = itemData.sourceAccountName
        subtitle = itemData.sourceNarrative
        accessory = CampfireTileAccessoryType.CHEVRON
        chevronText = FormatUtils.formatMoneyPlain(itemData.amount)
        chevronAccessoryText?.setBoldText()
        setOnClickListener(DebouncedClickListener { launchScheduledPayment(itemData) })
    }

    /**
     * Navigates onward with the scheduled payment passed in the bundle
     *
     * @param scheduledPayment the scheduled payment to pass on
     */
    private fun launchScheduledPayment(scheduledPayment: PaymentItem) {
        val bundle = Bundle()
        // The payment goes in under listPayment, and isScheduledPayment is set to true so the
        // receiving screen can tell it is a scheduled payment.
        bundle.putParcelable("listPayment", scheduledPayment)
        bundle.putBoolean("isScheduledPayment", true)
        BaseNavigator.obtainForResult(context, resultLauncher, bundle).navigate()
    }
}
