/*
 * Shows a four-slot PIN keypad whose flags (login screen, fingerprint icon, PIN warning) travel
 * through the fragment arguments: the factory writes them, onCreate reads them, and setupViews
 * uses them once the binding is inflated. Each digit key appends its label to enteredPin and
 * reveals one dot in place of a line; delete does the reverse, and a fourth digit calls
 * onPinComplete. onFormError vibrates and shakes the entry row, and the shake listener locks the
 * keys, clears the PIN and unlocks them again. Every view access goes through the nullable
 * binding, so calls made outside the view's lifetime change nothing on screen.
 */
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
import app.binding.PinKeyboardOldBinding

/**
 *
 * PIN entry fragment with loading state and fingerprint icon
 *
 */
class PinEntryFragment2 : AbstractFormFragment() {

    /**
     * Set in setupViews; stays null before that or when the service is not a Vibrator, and then
     * every vibrate call is skipped.
     */
    private var vibrator: Vibrator? = null
    /**
     * Loaded in setupViews with a listener that drives the lock, reset and unlock cycle after an
     * error.
     */
    private var shakeAnimation: Animation? = null
    /**
     * Kept so that a subtitle given before the view exists can be applied when setupViews runs.
     */
    private var subtitle: String? = null

    /**
     * Read from the arguments in onCreate; when false, setupViews recolours the keypad through
     * applyColors.
     */
    private var isLoginScreen: Boolean = false

    /**
     * Chooses which of the fingerprint button and its placeholder setupViews shows first.
     */
    private var showFingerprint: Boolean = false

    private var showPinWarning: Boolean = false

    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private var binding: PinKeyboardOldBinding? = null

    /**
     * A factory that produces [PinEntryFragment2] instances.
     */
    companion object Factory {

        /**
         * Keeps the PIN warning hidden by passing through to newInstanceWithPinWarning with its
         * default of false.
         */
        @JvmStatic
        fun newInstance(isLoginScreen: Boolean, showFingerprint: Boolean) =
            newInstanceWithPinWarning(isLoginScreen, showFingerprint)

        /** The form PinEntryFragment also has: with the warning shown or not. */
        @JvmStatic
        fun newInstance(isLoginScreen: Boolean, showFingerprint: Boolean, showPinWarning: Boolean) =
            newInstanceWithPinWarning(isLoginScreen, showFingerprint, showPinWarning)

        /**
         * The bundle keys written here must match the ones onCreate reads, or the flags fall back
         * to false.
         */
        @JvmStatic
        fun newInstanceWithPinWarning(
            isLoginScreen: Boolean,
            showFingerprint: Boolean,
            showPinWarning: Boolean = false
        ): PinEntryFragment2 {
            return PinEntryFragment2().also { fragment ->
                val args = Bundle().apply {
                    putBoolean("showFingerprint", showFingerprint)
                    putBoolean("isLoginScreen", isLoginScreen)
                    putBoolean("showPinWarning", showPinWarning)
                }
                fragment.arguments = args
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or a missing key both give false for each flag.
        showFingerprint = arguments?.getBoolean("showFingerprint", false) ?: false
        isLoginScreen = arguments?.getBoolean("isLoginScreen", false) ?: false
        showPinWarning = arguments?.getBoolean("showPinWarning", false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the view returned here is attached to the container by the
        // fragment framework.
        binding = PinKeyboardOldBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Runs after setupViews, so the listeners and dot state are in place before the callback
        // is told the keypad is ready.
        callbacks?.onKeypadReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, every binding?. call in the class does nothing until the view is created
        // again.
        binding = null
    }

    override fun hideFingerprintButton() {
        binding?.fingerprintButton?.visibility = View.GONE
        binding?.fingerprintPlaceholder?.visibility = View.VISIBLE
    }

    override fun showFingerprintButton() {
        binding?.fingerprintButton?.visibility = View.VISIBLE
        binding?.fingerprintPlaceholder?.visibility = View.GONE
    }

    override fun vibrateForError() {
        // Same 400 ms pulse as onFormError, with no shake.
        vibrator?.vibrate(400L)
    }

    /**
     * When the binding is null this returns a new TextView that is not in the layout, so text set
     * on it is never displayed.
     */
    override val subtitleView: TextView get() = binding?.pinKeyboardSubtitle ?: TextView(context) // Avoids NPE

    override fun setSubtitle(subtitle: String) {
        // Stored first so setupViews can reapply it if the view is created later.
        this.subtitle = subtitle
        binding?.pinKeyboardSubtitle?.text = subtitle
    }

    override fun setupViews() {
        // The safe cast gives null instead of throwing when the service is missing or of another
        // type.
        this.vibrator = activity?.applicationContext?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        shakeAnimation = AnimationUtils.loadAnimation(activity?.applicationContext, R.anim.shake)
        shakeAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Locks the keys while the shake plays, so no digit is added to a PIN that is
                // about to be cleared.
                setInputEnabled(false)
            }

            override fun onAnimationEnd(animation: Animation) {
                // The PIN and dots are cleared before the keys are unlocked, so the next press
                // starts a fresh entry.
                resetPin()
                setInputEnabled(true)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // Reapplies a subtitle that setSubtitle stored before this view existed.
        subtitle?.let { binding?.pinKeyboardSubtitle?.text = it }

        if (isLoginScreen.not()) {
            applyColors()
        }

        // Each key gets its own listener, and every listener sends the pressed view to
        // onDigitClick, which appends that key's label.
        binding?.zeroButton?.setOnClickListener(createDigitListener())
        binding?.oneButton?.setOnClickListener(createDigitListener())
        binding?.twoButton?.setOnClickListener(createDigitListener())
        binding?.threeButton?.setOnClickListener(createDigitListener())
        binding?.fourButton?.setOnClickListener(createDigitListener())
        binding?.fiveButton?.setOnClickListener(createDigitListener())
        binding?.sixButton?.setOnClickListener(createDigitListener())
        binding?.sevenButton?.setOnClickListener(createDigitListener())
        binding?.eightButton?.setOnClickListener(createDigitListener())
        binding?.nineButton?.setOnClickListener(createDigitListener())

        // The fingerprint button and its placeholder are set not clickable here and only change
        // visibility in this class.
        binding?.fingerprintButton?.isClickable = false
        binding?.fingerprintPlaceholder?.isClickable = false

        // Exactly one of the fingerprint button and its placeholder is visible at a time;
        // hideFingerprintButton and showFingerprintButton keep that pairing.
        binding?.fingerprintButton?.visibility = if (showFingerprint) View.VISIBLE else View.GONE
        binding?.fingerprintPlaceholder?.visibility = if (showFingerprint) View.GONE else View.VISIBLE

        binding?.pinKeyboardWarning?.visibility =
            if (showPinWarning) View.VISIBLE else View.GONE

        // The help button is registered for a context menu, and a plain tap is handed to the
        // callbacks together with the button itself.
        activity?.registerForContextMenu(binding?.pinLoginHelpButton)
        binding?.let { aBinding ->
            aBinding.pinLoginHelpButton.setOnClickListener(
                DebouncedClickListener {
                    callbacks?.onHelpClick(aBinding.pinLoginHelpButton)
                })
        }

        // Debounced so repeated taps do not trigger the customer number login more than once.
        binding?.loginWithPanPwdText?.setOnClickListener(
            DebouncedClickListener {
                callbacks?.onLoginWithCustomerNumber()
            })

        binding?.deleteButton?.setOnClickListener { onBackspaceClick(it) }

        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // Converts the width to dp; for example 1600 px at density 2.0 gives 800 dp, while 1080 px
        // at 2.625 gives about 411 dp.
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density

        // Only the login screen on a display wider than 600 dp is capped; at density 2.0 the
        // wrapper becomes 1200 px wide with its height wrapping its content.
        if (isLoginScreen && dpWidth > 600) {
            binding?.pinKeyboardWrapper?.layoutParams = LinearLayout.LayoutParams((600 * displayMetrics.density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Used off the login screen: it hides the title and help bar, sets the default background and
     * tints the subtitle, dots and lines. The title colour is applied even though the title is
     * hidden.
     */
    private fun applyColors() {
        val titleColor = ContextCompat.getColor(
            BrirenixApplication.getAppContext(),
            R.color.campfire_charcoal
        )
        val subtitleColor = ContextCompat.getColor(
            BrirenixApplication.getAppContext(),
            R.color.campfire_charcoal_80
        )

        binding?.pinKeyboardTitle?.visibility = View.GONE
        binding?.pinLoginHelpBar?.visibility = View.GONE
        binding?.pinKeyboardBackground?.setBackgroundColor(
            ContextCompat.getColor(
                BrirenixApplication.getAppContext(),
                R.color.campfire_default_background
            )
        )
        binding?.pinKeyboardTitle?.setTextColor(titleColor)
        binding?.pinKeyboardSubtitle?.setTextColor(subtitleColor)

        binding?.apply {
            // All four dots and all four lines take the title colour, so filled and empty slots
            // share one tint.
            ImageViewCompat.setImageTintList(digitButton, ColorStateList.valueOf(titleColor))
            ImageViewCompat.setImageTintList(digitButton2, ColorStateList.valueOf(titleColor))
            ImageViewCompat.setImageTintList(digitButton3, ColorStateList.valueOf(titleColor))
            ImageViewCompat.setImageTintList(digitButton4, ColorStateList.valueOf(titleColor))
            ImageViewCompat.setImageTintList(lineImage, ColorStateList.valueOf(titleColor))
            ImageViewCompat.setImageTintList(lineImage2, ColorStateList.valueOf(titleColor))
            ImageViewCompat.setImageTintList(lineImage3, ColorStateList.valueOf(titleColor))
            ImageViewCompat.setImageTintList(lineImage4, ColorStateList.valueOf(titleColor))
        }
    }

    private fun onDigitClick(view: View) {
        // A 10 ms tick confirms each press, including presses after four digits that add nothing.
        vibrator?.vibrate(10L)

        // The dot to show is picked from the length before the digit is added; for example, with
        // enteredPin "12" the third dot appears and the third line hides.
        when (enteredPin.length) {
            0 -> {
                binding?.digitButton?.visibility = View.VISIBLE
                binding?.lineImage?.visibility = View.INVISIBLE
            }

            1 -> {
                binding?.digitButton2?.visibility = View.VISIBLE
                binding?.lineImage2?.visibility = View.INVISIBLE
            }

            2 -> {
                binding?.digitButton3?.visibility = View.VISIBLE
                binding?.lineImage3?.visibility = View.INVISIBLE
            }

            3 -> {
                binding?.digitButton4?.visibility = View.VISIBLE
                binding?.lineImage4?.visibility = View.INVISIBLE
            }
        }

        (view as? TextView)?.text?.let { digit ->
            if (enteredPin.length < 4) {
                // The key's whole label is appended, so each key's text must be a single digit for
                // the PIN to keep four characters.
                enteredPin += digit.toString()
            }
        }

        // Digits are only appended while enteredPin is shorter than 4, so it never exceeds four
        // characters; every press at length 4 calls onPinComplete() again.
        if (enteredPin.length == 4) {
            callbacks?.onPinComplete()
        }
    }

    private fun onBackspaceClick(view: View) {
        if (enteredPin.isNotEmpty()) {
            // Only one character is removed, and pressing delete on an empty PIN leaves it empty.
            enteredPin = enteredPin.dropLast(1)
        }

        // The tick plays even when there is nothing to delete.
        vibrator?.vibrate(10L)

        // The dot to hide is picked from the length after the removal; for example, "12" becomes
        // "1" and the second dot hides. On an empty entry enteredPin stays "" and the first dot stays
        // hidden.
        when (enteredPin.length) {
            0 -> {
                binding?.digitButton?.visibility = View.INVISIBLE
                binding?.lineImage?.visibility = View.VISIBLE
            }

            1 -> {
                binding?.digitButton2?.visibility = View.INVISIBLE
                binding?.lineImage2?.visibility = View.VISIBLE
            }

            2 -> {
                binding?.digitButton3?.visibility = View.INVISIBLE
                binding?.lineImage3?.visibility = View.VISIBLE
            }

            3 -> {
                binding?.digitButton4?.visibility = View.INVISIBLE
                binding?.lineImage4?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Makes a new listener on each call; all of them behave the same.
     */
    private fun createDigitListener() =
        View.OnClickListener { view -> onDigitClick(view) }

    /**
     * Returns all four slots to the empty state, with the dots hidden and the lines shown.
     */
    private fun resetPinDots() {
        binding?.digitButton?.visibility = View.INVISIBLE
        binding?.digitButton2?.visibility = View.INVISIBLE
        binding?.digitButton3?.visibility = View.INVISIBLE
        binding?.digitButton4?.visibility = View.INVISIBLE

        binding?.lineImage?.visibility = View.VISIBLE
        binding?.lineImage2?.visibility = View.VISIBLE
        binding?.lineImage3?.visibility = View.VISIBLE
        binding?.lineImage4?.visibility = View.VISIBLE
    }

    /**
     * Starts the error cycle; the shake listener set up in setupViews clears the PIN when the
     * animation ends, so callers do not need to call resetPin themselves.
     */
    fun onFormError() {
        vibrator?.vibrate(400L)
        binding?.pinEntryLayout?.startAnimation(shakeAnimation)
    }

    override fun resetPin() {
        // The dots are cleared before enteredPin, and the two are always reset together so the
        // dots keep matching the PIN length.
        resetPinDots()
        enteredPin = ""
    }

    /**
     * Passing true enables the ten digit keys and delete, and false disables them, so
     * setInputEnabled(true) is the state in which input is accepted.
     */
    override fun setInputEnabled(enabled: Boolean) {
        binding?.zeroButton?.isEnabled = enabled
        binding?.oneButton?.isEnabled = enabled
        binding?.twoButton?.isEnabled = enabled
        binding?.threeButton?.isEnabled = enabled
        binding?.fourButton?.isEnabled = enabled
        binding?.fiveButton?.isEnabled = enabled
        binding?.sixButton?.isEnabled = enabled
        binding?.sevenButton?.isEnabled = enabled
        binding?.eightButton?.isEnabled = enabled
        binding?.nineButton?.isEnabled = enabled
        binding?.deleteButton?.isEnabled = enabled
    }
}
