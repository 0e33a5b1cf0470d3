package au.com.brirenix.mobile.components

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication
import app.binding.PinKeyboardBinding

/**
 * PIN keypad with four slots, each a dot that is shown once filled and a line that is shown while
 * empty. The entered digits are held in the inherited enteredPin.
 */
class PinEntryFragment : AbstractFormFragment() {

    private var subtitle: String? = null

    /**
     * Assigned in onCreateView, so any method that touches binding must not run before the view
     * exists.
     */
    private lateinit var binding: PinKeyboardBinding

    private var vibrator: Vibrator? = null

    private var shakeAnimation: Animation? = null

    // use these for UI differences between the formScreen and loginScreen
    private var isLoginScreen: Boolean = false
    private var showFingerprint: Boolean = false
    private var showPinWarning: Boolean = false

    /**
     * vibrates for tactile feedback when button pressed
     * keeps track of the pin as it is being entered
     * hides the start dot (first press) or line (subsequent presses) and switches it to the corresponding dot or line
     *
     * @param view
     */
    private fun onDigitClick(view: View) {
        vibrator?.vibrate(VIBRATION_DURATION)
        // The slot is chosen from the length before the digit is appended, so the first press
        // fills slot 1. At length 4 no slot changes.
        val size = enteredPin.length

        when (size) {
            0 -> {
                binding.digitButton.visibility = View.VISIBLE
                binding.line1Button.visibility = View.INVISIBLE
            }
            1 -> {
                binding.digitButton2.visibility = View.VISIBLE
                binding.line2Button.visibility = View.INVISIBLE
            }
            2 -> {
                binding.digitButton3.visibility = View.VISIBLE
                binding.line3Button.visibility = View.INVISIBLE
            }
            3 -> {
                binding.digitButton4.visibility = View.VISIBLE
                binding.line4Button.visibility = View.INVISIBLE
            }
        }

        // gets number from view
        val numb = (view as? TextView)?.text?.toString()

        // updates the pin
        if (numb != null && enteredPin.length < MAX_PIN_LENGTH) {
            // Capped at MAX_PIN_LENGTH, so a press at the limit leaves enteredPin unchanged.
            enteredPin += numb
        }

        //valid pin entered use callback
        if (enteredPin.length == MAX_PIN_LENGTH) {
            // Runs on every press while enteredPin holds 4 characters, including presses after the cap,
            // because the append above is skipped.
            callbacks?.onPinComplete()
        }
    }

    /**
     * vibrates for tactile feedback when button pressed
     * keeps track of the pin as it is being deleted
     * hides the dot or line and switches back to start dot (first press) or start line (subsequent presses)
     *
     * @param view
     */
    private fun onBackspaceClick(view: View) {
        // On an empty PIN, enteredPin stays empty and case 0 below re-hides the first dot, which has no
        // visible effect.
        if (enteredPin.length > 0) {
            enteredPin = enteredPin.dropLast(1)
        }

        vibrator?.vibrate(VIBRATION_DURATION)
        // After the removal, a length of N means slot N+1 is the one that was just cleared. For
        // example, 3 digits dropping to 2 reverts slot 3.
        when (enteredPin.length) {
            0 -> {
                binding.digitButton.visibility = View.INVISIBLE
                binding.line1Button.visibility = View.VISIBLE
            }
            1 -> {
                binding.digitButton2.visibility = View.INVISIBLE
                binding.line2Button.visibility = View.VISIBLE
            }
            2 -> {
                binding.digitButton3.visibility = View.INVISIBLE
                binding.line3Button.visibility = View.VISIBLE
            }
            3 -> {
                binding.digitButton4.visibility = View.INVISIBLE
                binding.line4Button.visibility = View.VISIBLE
            }
        }
    }

    private fun resetDots() {
        binding.digitButton.visibility = View.INVISIBLE
        binding.digitButton2.visibility = View.INVISIBLE
        binding.digitButton3.visibility = View.INVISIBLE
        binding.digitButton4.visibility = View.INVISIBLE
        binding.line1Button.visibility = View.VISIBLE
        binding.line2Button.visibility = View.VISIBLE
        binding.line3Button.visibility = View.VISIBLE
        binding.line4Button.visibility = View.VISIBLE
    }

    /**
     * init function to set up the listeners and other view needs
     */
    private fun initKeypad() {
        // vibration
        vibrator = activity?.applicationContext?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        shakeAnimation = AnimationUtils.loadAnimation(activity?.applicationContext, R.anim.shake)
        shakeAnimation?.setAnimationListener(object : Animation.AnimationListener {
            // setInputEnabled writes its argument straight to isEnabled, so false disables the keys.
            override fun onAnimationStart(animation: Animation) {
                // disable input while shaking
                setInputEnabled(false)
            }

            override fun onAnimationEnd(animation: Animation) {
                // Clears enteredPin and the dots before the keys are re-enabled, so the next attempt
                // starts empty.
                resetPin()
                // enable input when done
                setInputEnabled(true)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        // Re-applies a subtitle that was stored by setSubtitle when the view is created again.
        if (subtitle != null) {
            binding.txtPinKeyboardSubtitle.text = subtitle
        }

        // Only non-login screens get these colours, and they also hide the title and the help bar.
        if (!isLoginScreen) {
            applyPinColors()
        }

        binding.zeroButton.setOnClickListener(createKeyClickListener())
        binding.oneButton.setOnClickListener(createKeyClickListener())
        binding.twoButton.setOnClickListener(createKeyClickListener())
        binding.threeButton.setOnClickListener(createKeyClickListener())
        binding.fourButton.setOnClickListener(createKeyClickListener())
        binding.fiveButton.setOnClickListener(createKeyClickListener())
        binding.sixButton.setOnClickListener(createKeyClickListener())
        binding.sevenButton.setOnClickListener(createKeyClickListener())
        binding.eightButton.setOnClickListener(createKeyClickListener())
        binding.nineButton.setOnClickListener(createKeyClickListener())
        // The fingerprint views only indicate state. Exactly one of the button and the placeholder
        // is visible, and showFingerprintButton and hideFingerprintButton swap them.
        binding.fingerprintButton.isClickable = false
        binding.fingerprintPlaceholder.isClickable = false
        binding.fingerprintButton.visibility = if (showFingerprint) View.VISIBLE else View.GONE
        binding.fingerprintPlaceholder.visibility = if (showFingerprint) View.GONE else View.VISIBLE
        binding.pinKeyboardWarning.visibility = if (showPinWarning) View.VISIBLE else View.GONE

        // setup long press for help button
        activity?.registerForContextMenu(binding.pinLoginHelpButton)
        binding.pinLoginHelpButton.setOnClickListener(DebouncedClickListener { callbacks?.onHelpClick(binding.pinLoginHelpButton) })

        // retry button
        binding.loginWithPanPwdText.setOnClickListener(DebouncedClickListener { callbacks?.onLoginWithCustomerNumber() })

        binding.deleteButton.setOnClickListener { view -> onBackspaceClick(view) }

        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // Converts pixels to dp. For example, 1440 px / 3.5 is about 411 dp, which leaves the
        // width unchanged. 2560 px / 2.0 is 1280 dp, which is over 600, so the wrapper is set to
        // 600 × 2.0 = 1200 px.
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        if (isLoginScreen && dpWidth > LOGIN_NODE_MAX_WIDTH) {
            binding.pinKeyboardWrapper.layoutParams = LinearLayout.LayoutParams((LOGIN_NODE_MAX_WIDTH * displayMetrics.density).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * applies the lock app campfire colours to the PIN component
     */
    private fun applyPinColors() {
        val charcoal = ContextCompat.getColor(BrirenixApplication.appContext, R.color.campfire_charcoal)
        val charcoal80 = ContextCompat.getColor(BrirenixApplication.appContext, R.color.campfire_charcoal_80)

        binding.pinKeyboardTitle.visibility = View.GONE
        binding.pinLoginHelpBar.visibility = View.GONE
        binding.pinKeyboardBackground.setBackgroundColor(ContextCompat.getColor(BrirenixApplication.appContext, R.color.campfire_default_background))
        binding.pinKeyboardTitle.setTextColor(charcoal)
        binding.txtPinKeyboardSubtitle.setTextColor(charcoal80)

        ImageViewCompat.setImageTintList(binding.digitButton, ColorStateList.valueOf(charcoal))
        ImageViewCompat.setImageTintList(binding.digitButton2, ColorStateList.valueOf(charcoal))
        ImageViewCompat.setImageTintList(binding.digitButton3, ColorStateList.valueOf(charcoal))
        ImageViewCompat.setImageTintList(binding.digitButton4, ColorStateList.valueOf(charcoal))
        ImageViewCompat.setImageTintList(binding.line1Button, ColorStateList.valueOf(charcoal))
        ImageViewCompat.setImageTintList(binding.line2Button, ColorStateList.valueOf(charcoal))
        ImageViewCompat.setImageTintList(binding.line3Button, ColorStateList.valueOf(charcoal))
        ImageViewCompat.setImageTintList(binding.line4Button, ColorStateList.valueOf(charcoal))
    }

    /**
     * shakes the menu after an invalid PIN has been handed in
     */
    override fun setupViews() {
        // vibration
        vibrator?.vibrate(VIBRATION_ERROR_DURATION)
        // The shake listener disables input when the animation starts, then resets the PIN and
        // re-enables input when it ends.
        binding.pinEntryLayout.startAnimation(shakeAnimation)
    }

    /**
     * resets the dots
     */
    override fun resetPin() {
        // Called at the end of the shake animation, and can also be called directly to clear the
        // PIN.
        resetDots()
        enteredPin = ""
    }

    /**
     * enables or disables the input
     *
     * @param enabled
     */
    override fun setInputEnabled(enabled: Boolean) {
        binding.zeroButton.isEnabled = enabled
        binding.oneButton.isEnabled = enabled
        binding.twoButton.isEnabled = enabled
        binding.threeButton.isEnabled = enabled
        binding.fourButton.isEnabled = enabled
        binding.fiveButton.isEnabled = enabled
        binding.sixButton.isEnabled = enabled
        binding.sevenButton.isEnabled = enabled
        binding.eightButton.isEnabled = enabled
        binding.nineButton.isEnabled = enabled
        binding.deleteButton.isEnabled = enabled
    }

    /**
     * @param subtitle - subtitle to display above the PIN
     */
    override fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
        // Before the view exists the subtitle is only kept; the view shows it when it is created.
        if (::binding.isInitialized) binding.txtPinKeyboardSubtitle.text = this.subtitle
    }

    override val subtitleView: TextView
        get() {
            return binding.txtPinKeyboardSubtitle
        }

    /**
     * Vibrate on error
     */
    override fun vibrateForError() {
        // Only vibrates. The dots and enteredPin are left as they are.
        vibrator?.vibrate(VIBRATION_ERROR_DURATION)
    }

    override fun showFingerprintButton() {
        binding.fingerprintButton.visibility = View.VISIBLE
        binding.fingerprintPlaceholder.visibility = View.GONE
    }

    override fun hideFingerprintButton() {
        binding.fingerprintButton.visibility = View.GONE
        binding.fingerprintPlaceholder.visibility = View.VISIBLE
    }

    /**
     * Click listener for the digit keys
     */
    private fun createKeyClickListener(): View.OnClickListener {
        return View.OnClickListener { view -> onDigitClick(view) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to false for all three flags.
        showFingerprint = arguments?.getBoolean(PIN_SETTING_SHOW_FINGERPRINT_KEY, false) ?: false
        isLoginScreen = arguments?.getBoolean(PIN_SETTING_IS_LOGIN_KEY, false) ?: false
        showPinWarning = arguments?.getBoolean(PIN_SETTING_SHOW_PIN_WARNING, false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment's container attaches the returned root.
        binding = PinKeyboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initKeypad()
        // Called only after the keypad and its listeners are set up.
        callbacks?.onKeypadReady()
    }

    companion object {
        /**
         * Matches the four dot and line slots.
         */
        private const val MAX_PIN_LENGTH = 4
        /**
         * Durations are in milliseconds, as Vibrator.vibrate takes.
         */
        private const val VIBRATION_DURATION = 10L
        private const val VIBRATION_ERROR_DURATION = 400L
        /**
         * In dp, and converted to pixels with the display density before use.
         */
        private const val LOGIN_NODE_MAX_WIDTH = 600

        const val PIN_SETTING_SHOW_FINGERPRINT_KEY = "showFingerprint"
        const val PIN_SETTING_IS_LOGIN_KEY = "isLoginScreen"
        const val PIN_SETTING_SHOW_PIN_WARNING = "showPinWarning"

        /**
         * Returns a new instance of the Pin Fragment.
         * @param isLoginScreen True for login, false otherwise
         * @param showFingerprint True if we want to use the fingerprint provider, false if not.
         * @return New instance of the Pin Fragment
         */
        @JvmStatic
        fun newInstance(
            isLoginScreen: Boolean,
            showFingerprint: Boolean
        ): PinEntryFragment {
            // Same as the three-argument form, with the PIN warning hidden.
            return newInstance(
                isLoginScreen,
                showFingerprint,
                false
            )
        }

        @JvmStatic
        fun newInstance(
            isLoginScreen: Boolean,
            showFingerprint: Boolean,
            showPinWarning: Boolean
        ): PinEntryFragment {
            // Flags travel in the arguments bundle so that onCreate can read them.
            return PinEntryFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(PIN_SETTING_SHOW_FINGERPRINT_KEY, showFingerprint)
                    putBoolean(PIN_SETTING_IS_LOGIN_KEY, isLoginScreen)
                    putBoolean(PIN_SETTING_SHOW_PIN_WARNING, showPinWarning)
                }
            }
        }
    }
}
