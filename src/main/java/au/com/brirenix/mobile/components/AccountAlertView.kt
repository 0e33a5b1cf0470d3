package au.com.brirenix.mobile.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.objects.AlertPriority
import au.com.brirenix.mobile.domain.objects.AlertType
import payments.AccountAlert

/**
 * Shows a single AccountAlert. The view stays hidden until an alert with a non-null priority is
 * assigned.
 */
class AccountAlertView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_account_alert, this)
        // we hide the container by default incase we don't get a alert.
        // by hiding here we ensure that the view is only visible if we have a alert.
        if (!isInEditMode) {
            // In the layout editor the container stays visible so the design can be previewed.
            accountAlertContainer.visibility = View.GONE
        }
    }

    var alert: AccountAlert? = null
        set(value) {
            // Text, style and button are refreshed on every assignment. Setting null clears the
            // text, hides the container and hides the button.
            field = value
            setAlertText(value?.message)
            applyAlertLevelStyle(value?.priority)
            updateButtonVisibility(value?.type)
        }

    /**
     * A null priority hides the whole alert. Any other priority shows it and resets every styled
     * part, so no colour or key line carries over from the previous alert.
     */
    private fun applyAlertLevelStyle(priority: AlertPriority?) {
        if (priority == null) {
            accountAlertContainer.visibility = View.GONE
            return
        }
        // Every branch below sets the background, icon tint, text colour and key line. A new
        // priority must set all four, or the previous alert's style stays.
        accountAlertContainer.visibility = View.VISIBLE
        // Each level is styled a bit differently, so we set the styles individually
        // based on the level that has been returned in the model.
        when (priority) {
            AlertPriority.CRITICAL -> {
                accountAlertContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.campfire_digital_red))
                imgAccountAlertIcon.setColorFilter(ContextCompat.getColor(context, R.color.white))
                txtAccountAlert.setTextColor(ContextCompat.getColor(context, R.color.white))
                // hide this, we don't want to display the black key line on the item.
                imgAlertKeyLine.visibility = View.GONE
            }
            AlertPriority.HIGH -> {
                accountAlertContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                imgAccountAlertIcon.setColorFilter(ContextCompat.getColor(context, R.color.campfire_digital_red))
                txtAccountAlert.setTextColor(ContextCompat.getColor(context, R.color.campfire_digital_red))
                // This can be visible from the previous "critical" if needed.
                imgAlertKeyLine.visibility = View.VISIBLE
            }
            AlertPriority.MEDIUM -> {
                accountAlertContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                imgAccountAlertIcon.setColorFilter(ContextCompat.getColor(context, R.color.campfire_digital_blue))
                txtAccountAlert.setTextColor(ContextCompat.getColor(context, R.color.campfire_digital_blue))
                // This can be visible from the previous "critical" if needed.
                imgAlertKeyLine.visibility = View.VISIBLE
            }
            AlertPriority.LOW -> {
                accountAlertContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                imgAccountAlertIcon.setColorFilter(ContextCompat.getColor(context, R.color.campfire_digital_green))
                txtAccountAlert.setTextColor(ContextCompat.getColor(context, R.color.campfire_digital_green))
                // This can be visible from the previous "critical" if needed.
                imgAlertKeyLine.visibility = View.VISIBLE
            }
            AlertPriority.UNKNOWN -> {
                accountAlertContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                imgAccountAlertIcon.setColorFilter(ContextCompat.getColor(context, R.color.black))
                txtAccountAlert.setTextColor(ContextCompat.getColor(context, R.color.black))
                // This can be visible from the previous "critical" if needed.
                imgAlertKeyLine.visibility = View.VISIBLE
            }
        }
    }

    // We only display the button if it's a payment alert.
    private fun updateButtonVisibility(type: AlertType?) {
        // The button is shown only for PAYMENT_ALERT. A null or any other type hides it.
        if (type == AlertType.PAYMENT_ALERT) {
            btnAccountAlert.visibility = View.VISIBLE
        } else {
            btnAccountAlert.visibility = View.GONE
        }
    }

    private fun setAlertText(text: String?) {
        txtAccountAlert.text = text
    }

    /**
     * Clicks are wrapped in a DebounceClickListener. Passing null clears the click listener.
     */
    fun setButtonListener(listener: OnClickListener?) {
        btnAccountAlert.setOnClickListener(
            listener?.let { clickListener -> DebouncedClickListener { view -> clickListener.onClick(view) } }
        )
    }

    /**
     * Child views are looked up on each access rather than cached. They exist once the layout is
     * inflated in initView.
     */
    private val accountAlertContainer: ConstraintLayout
        get() = findViewById(R.id.accountAlertContainer)

    private val btnAccountAlert: Button
        get() = findViewById(R.id.btnAccountAlert)

    private val imgAccountAlertIcon: ImageView
        get() = findViewById(R.id.imgAccountAlertIcon)

    private val imgAlertKeyLine: View
        get() = findViewById(R.id.imgAlertKeyLine)

    private val txtAccountAlert: TextView
        get() = findViewById(R.id.txtAccountAlert)
}
