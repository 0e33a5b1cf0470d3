/*
 * Wraps a MaterialButton with a text line and an optional tick or spinner icon, and switches
 * between initial, waiting, success and failure looks. Each setState method passes its text, icon
 * and colours to animateTransition. That method copies the current content into a slide-out
 * container, puts the new content in the slide-in container, and plays both while the button's
 * background tint animates. oldBackgroundColour carries the last tint target from one call to the
 * next. Enabled state lives on the inner button, and the click listener is forwarded to it.
 */
package au.com.brirenix.mobile.core.views

import android.animation.ObjectAnimator
import android.content.Context
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import com.google.android.material.button.MaterialButton

class CampfirePrimaryNetworkButtonLarge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) :
    LinearLayout(context, attrs, defStyle) {

    /**
     * Milliseconds used by the animated states; init sets it to 0 when the system animator
     * duration scale is 0.
     */
    var transitionTimeInterval = resources.getInteger(R.integer.default_anim_time).toLong()

    var spinnerSpeedMilliSecondsPerRotation = 1000L // How fast to spin it

    /**
     * Start colour of the next tint animation; 0 until animateBackgroundTint first stores a target
     * here.
     */
    var oldBackgroundColour: Int = 0

    init {
        inflate(context, R.layout.view_campfire_primary_network_button_large, this)

        // A scale of 0 means animations are turned off, and the 0f default also treats a missing
        // setting as off.
        val animatorDuration =
            Settings.System.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val animationsEnabled = animatorDuration != 0f

        applyAttributes(context, attrs)

        if (animationsEnabled) {
            val rotation =
                RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                    duration = spinnerSpeedMilliSecondsPerRotation
                    repeatCount = Animation.INFINITE
                    interpolator = LinearInterpolator()
                }
            iconSpinnerSlideIn.startAnimation(rotation)
            iconSpinnerSlideOut.startAnimation(rotation)
        } else {
            // instant transition when animations disabled
            transitionTimeInterval = 0
        }
    }

    /**
     * These getters have no backing field and call findViewById on every access, which is why init
     * can use them although they are declared below it.
     */
    private val containerSlideIn: ConstraintLayout get() = findViewById(R.id.containerSlideIn)
    private val containerSlideOut: ConstraintLayout get() = findViewById(R.id.containerSlideOut)
    private val textViewSlideOut: TextView get() = findViewById(R.id.textViewSlideOut)
    private val iconSpinnerSlideIn: ImageView get() = findViewById(R.id.iconSpinnerSlideIn)
    private val iconSpinnerSlideOut: ImageView get() = findViewById(R.id.iconSpinnerSlideOut)
    private val iconTickSlideIn: ImageView get() = findViewById(R.id.iconTickSlideIn)
    private val iconTickSlideOut: ImageView get() = findViewById(R.id.iconTickSlideOut)

    val campfirePrimaryNetworkButton: MaterialButton
        get() =
            findViewById(R.id.campfirePrimaryNetworkButtonLargeMaterialButton)

    val textViewSlideIn: TextView get() = findViewById(R.id.textViewSlideIn)

    private fun animateTransition(
        duration: Long,
        text: String,
        iconNew: ImageView?,
        colourNewBackground: Int,
        colourNewForeground: Int,
    ) {

        // New content rises from 45 pixels below its place while old content rises 45 pixels and
        // fades out.
        val slideInAnimation = TranslateAnimation(0.0f, 0.0f, 45.0f, 0.0f)
        val slideOutAnimation = TranslateAnimation(0.0f, 0.0f, 0.0f, -45.0f)
        containerSlideIn.alpha = 1f
        containerSlideOut.alpha = 1f
        val fadeInAnimation =
            AlphaAnimation(0.0f, 1.0f).apply {
                this.duration = duration
            }

        val fadeOutAnimation =
            AlphaAnimation(1.0f, 0.0f).apply {
                this.duration = duration
            }
        animateBackgroundTint(duration, colourNewBackground)
        // Old colours must be copied from the slide-in views before they receive the new
        // foreground below.
        textViewSlideOut.setTextColor(textViewSlideIn.currentTextColor) // old foreground colour
        iconSpinnerSlideOut.drawable.setTint(textViewSlideIn.currentTextColor)
        iconTickSlideOut.drawable.setTint(textViewSlideIn.currentTextColor)
        textViewSlideIn.setTextColor(colourNewForeground)
        iconSpinnerSlideIn.drawable.setTint(colourNewForeground)
        iconTickSlideIn.drawable.setTint(colourNewForeground)

        slideInAnimation.duration = duration
        slideOutAnimation.duration = duration
        // The slide-out container now mirrors what was showing, so the old state visibly leaves.
        iconTickSlideOut.visibility = iconTickSlideIn.visibility
        iconSpinnerSlideOut.visibility = iconSpinnerSlideIn.visibility
        textViewSlideOut.text = textViewSlideIn.text
        containerSlideOut.visibility = View.VISIBLE
        // Only iconNew stays visible, and null hides both tick and spinner.
        arrayOf(iconTickSlideIn, iconSpinnerSlideIn).forEach {
            it.visibility = if (it == iconNew) View.VISIBLE else View.GONE
        }
        textViewSlideIn.text = text
        slideOutAnimation.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // Hides the old container once its animation ends so it stops overlapping the
                    // new content.
                    containerSlideOut.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            },
        )

        val slideInAnimationSet =
            AnimationSet(false).apply {
                addAnimation(fadeInAnimation)
                addAnimation(slideInAnimation)
            }

        val slideOutAnimationSet =
            AnimationSet(false).apply {
                addAnimation(fadeOutAnimation)
                addAnimation(slideOutAnimation)
            }
        containerSlideIn.startAnimation(slideInAnimationSet)
        containerSlideOut.startAnimation(slideOutAnimationSet)
    }

    private fun animateBackgroundTint(duration: Long, colour: Int) {
        // mutate gives this background its own drawable state, so other views sharing the drawable
        // are not tinted, and the tint property is animated with ARGB interpolation.
        ObjectAnimator.ofArgb(
            campfirePrimaryNetworkButton.background.mutate(),
            "tint",
            oldBackgroundColour,
            colour,
        ).apply {
            this.duration = duration
        }.start()
        // Stored at once rather than at animation end, so the next call starts from this target.
        oldBackgroundColour = colour
    }

    /**
     * A resource id rather than a colour, chosen from the enabled state and resolved with
     * ContextCompat.getColor.
     */
    private val disableableColor get() = if (isEnabled) R.color.campfire_charcoal else R.color.campfire_charcoal_20

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val styledAttrs = context.obtainStyledAttributes(it, R.styleable.CampfirePrimaryNetworkButtonLarge)
            // This goes through the overridden setEnabled, which acts only when the value differs
            // from the inner button's state.
            isEnabled = styledAttrs.getBoolean(R.styleable.CampfirePrimaryNetworkButtonLarge_isEnabled, true)
            styledAttrs.recycle()
        } ?: run { campfirePrimaryNetworkButton.isEnabled = isEnabled }
    }

    override fun isEnabled(): Boolean {
        // Delegating keeps disableableColor and setEnabled reading the inner button's state.
        return campfirePrimaryNetworkButton.isEnabled
    }

    override fun setEnabled(enabled: Boolean) {
        if (campfirePrimaryNetworkButton.isEnabled != enabled) {
            campfirePrimaryNetworkButton.isEnabled = enabled
            // Duration 0 moves the tint straight to the new colour and updates
            // oldBackgroundColour.
            animateBackgroundTint(0, ContextCompat.getColor(context, disableableColor))
        }
    }

    fun setStateInitial(text: String) {
        with(context) {
            // slide in swipe text
            campfirePrimaryNetworkButton.isClickable = true
            // Duration 0 shows the reset at once, with no icon and a background that follows the
            // enabled state.
            animateTransition(
                0,
                text,
                null,
                ContextCompat.getColor(context, disableableColor),
                ContextCompat.getColor(this, R.color.white),
            )
        }
    }

    fun setStateSuccess(text: String) {
        with(context) {
            // slide in tick image
            campfirePrimaryNetworkButton.isClickable = false
            // Shows the tick icon on a green background with black foreground, animated over
            // transitionTimeInterval.
            animateTransition(
                transitionTimeInterval,
                text,
                iconTickSlideIn,
                ContextCompat.getColor(this, R.color.campfire_brand_green),
                ContextCompat.getColor(this, R.color.black),
            )
        }
    }

    fun setStateFailure(text: String) {
        with(context) {
            // slide in text only, no icon
            campfirePrimaryNetworkButton.isClickable = false
            // Shows no icon, on a red background.
            animateTransition(
                transitionTimeInterval,
                text,
                null,
                ContextCompat.getColor(this, R.color.campfire_digital_red),
                ContextCompat.getColor(this, R.color.white),
            )
        }
    }

    fun setStateWaiting(text: String) {
        with(context) {
            // slide in spinner image
            campfirePrimaryNetworkButton.isClickable = false
            // Shows the spinner icon, which is already rotating from init when animations are on.
            animateTransition(
                transitionTimeInterval,
                text,
                iconSpinnerSlideIn,
                ContextCompat.getColor(this, R.color.campfire_charcoal),
                ContextCompat.getColor(this, R.color.white),
            )
        }
    }

    /**
     * Clicks go to the inner MaterialButton, so they follow its enabled and clickable state.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) =
        campfirePrimaryNetworkButton.setOnClickListener(onClickListener)
}
