/*
 * Shows a message bubble with an optional up or down arrow, set from XML attributes, and a dismiss
 * button. The constructor inflates the layout first, then wires the button, then reads the
 * attributes. This order is needed because the arrow setup and the message text look up views that
 * exist only after inflation. Tapping dismiss fades the bubble out and hides it, and it notifies
 * the listener straight away.
 */
package au.com.brirenix.mobile.campsite

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.ui.ext.setTextOrHide

/**
 * An onboarding message bubble with an optional arrow
 */
open class OnboardingBubble @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Only the arrow that matches direction is made visible and has its guideline moved. Any other
     * direction, including null, changes nothing. position is a fraction of the bubble's extent,
     * so 0.25 puts the arrow's guideline a quarter of the way along.
     */
    private fun setArrowPosition(direction:ScrollDirection?, position: Float) {
        val upArrowView = findViewById<View>(R.id.vBubbleUpArrow)
        val downArrowView = findViewById<View>(R.id.vBubbleDownArrow)

        when (direction) {
            ScrollDirection.UP -> {
                upArrowView.isVisible = true
                (findViewById<Guideline>(R.id.guidelineArrowUp).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    guidePercent = position
                }
            }

            ScrollDirection.DOWN -> {
                downArrowView.isVisible = true
                (findViewById<Guideline>(R.id.guidelineArrowDown).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    guidePercent = position
                }

            }
            else ->{}
        }
    }

    /**
     * What to do when the dismiss button is tapped
     */
    var onDismissListener: () -> Unit = { }
    init {
        View.inflate(context, R.layout.appnav_onboarding_bubble, this)
        val btnDismiss = findViewById<TextView>(R.id.btnBubbleDismiss)
        val txtBubbleMessage = findViewById<TextView>(R.id.txtBubbleMessage)
        // onDismissListener is read when the button is tapped, so a listener assigned after
        // construction is the one that gets called.
        btnDismiss.setOnClickListener(DebouncedClickListener {
            animate()
                .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        visibility = GONE
                    }
                })
            // This runs as soon as the fade starts, not when it ends. The bubble becomes GONE only
            // after the animation completes.
            onDismissListener()
        })

        if (attrs != null) {
            val arr = context.obtainStyledAttributes(attrs, R.styleable.OnboardingBubble)
            // If the attributes are missing, direction defaults to 0 and position to 0f. The
            // message text read below is null when its attribute is absent.
            val arrowDirectionValue = arr.getInt(R.styleable.OnboardingBubble_arrowDirection, 0)
            val arrowPosition = arr.getFloat(R.styleable.OnboardingBubble_arrowPosition, 0f)
            setArrowPosition(ScrollDirection.fromValue(arrowDirectionValue), arrowPosition )
            txtBubbleMessage.setTextOrHide(arr.getText(R.styleable.OnboardingBubble_bubbleMessage))
            arr.recycle()
        }
    }
}
