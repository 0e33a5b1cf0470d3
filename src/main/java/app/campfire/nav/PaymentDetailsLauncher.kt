package app.campfire.nav

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import au.com.brirenix.mobile.activity.PaymentDetailsActivity

/**
 * Navigator that opens the payment details screen through the given [resultLauncher]
 */
class PaymentDetailsLauncher(
    base: Context,
    private val resultLauncher: ActivityResultLauncher<Intent>
) :
    CampfireNavigator(base) {

    override fun openPaymentDetails() {
        // Copies this navigator's arguments into a new Bundle. When arguments is null, the intent
        // gets an empty extras bundle.
        val intent = Intent(this, PaymentDetailsActivity::class.java).putExtras(
            Bundle().apply { arguments?.let { putAll(it) } }
        )
        resultLauncher.launch(intent)
    }

    // a row of the redesigned scheduled payments (ScheduledPaymentRenderer) opens its payment
    override fun navigate() = openPaymentDetails()
}
