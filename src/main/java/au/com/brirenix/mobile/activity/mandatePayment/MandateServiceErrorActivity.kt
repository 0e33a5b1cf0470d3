/*
 * Shows a fixed service error message for blocked users. The toolbar close icon and the OK button
 * both leave through the same navigate-back call.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import android.os.Bundle
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.activity.BaseNavigator
import app.ui.ext.setNavigateButton
import com.google.android.material.button.MaterialButton

/**
 * [MandateServiceErrorActivity] is responsible for displaying the 'sorry' message for blocked users.
 */
class MandateServiceErrorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mandate_service_error)
        // Clears the toolbar title so only the layout's own message text is shown.
        title = ""

        toolbar.setNavigateButton(
            iconId = R.drawable.action_ui_close_24,
            leftButtonAction = { closeActivity() }
        )

        val okButton: MaterialButton = findViewById(R.id.mandateServiceErrorOkButton)
        okButton.setOnClickListener(DebouncedClickListener { closeActivity() })
    }

    /**
     * Both exits go through BaseNavigator's navigate-back for this activity, so they behave the
     * same way.
     */
    private fun closeActivity() = BaseNavigator.factory.obtain(this).navigateBack()
}
