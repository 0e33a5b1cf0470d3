/*
 * Shows a success banner with a title, message, optional detail and note, and a continue button.
 * newInstance puts the texts in the arguments and the two listeners in fields. Each time the view
 * is created, the texts are read back from the arguments, the views are reset to hidden and offset
 * positions, and fade and slide animations run together. After that, the optional ready callback
 * is invoked.
 */
package au.com.brirenix.mobile.components

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import app.binding.SuccessBinding

class InfoBannerFragment : Fragment() {
    private var title: String? = null
    private var message: CharSequence? = null
    private var detail: String? = null
    private var note: String? = null
    private var buttonName: String? = null
    
    /**
     * Held only in fields, not in the arguments bundle, so they are present only on the instance
     * that newInstance built.
     */
    private var onContinueListener: View.OnClickListener? = null
    private var onViewReady: (() -> Unit)? = null
    
    private lateinit var binding: SuccessBinding

    companion object {
        private const val TITLE = "Hey"
        private const val MESSAGE = "Gigantic"
        private const val DETAIL = "Dingo"
        private const val NOTE = "Bongo"
        private const val BUTTON_NAME = "Cactus"

        /**
         * The message is a CharSequence so styled or linked text keeps its spans through the
         * bundle.
         */
        fun newInstance(
            title: String,
            message: CharSequence?,
            buttonName: String,
            onContinue: View.OnClickListener,
            onViewReady: (() -> Unit)? = null,
            detail: String? = null,
            note: String? = null
        ): InfoBannerFragment {
            val fragment = InfoBannerFragment()
            fragment.onContinueListener = onContinue
            fragment.onViewReady = onViewReady
            val args = Bundle().apply {
                putString(TITLE, title)
                putCharSequence(MESSAGE, message)
                putString(BUTTON_NAME, buttonName)
                putString(DETAIL, detail)
                putString(NOTE, note)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Both animators start at the same moment. The fade is linear over 500 ms, and the slide
     * decelerates over 1000 ms. The slide value goes from 1 to 0, so offsets shrink to zero. For
     * example, at value 0.5 the texts sit 25 px down and the image 12.5 px up.
     */
    private fun startAnimations() {
        val fadeIn = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 500
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                binding.apply {
                    doneImage.alpha = value
                    doneText.alpha = value
                    successText.alpha = value
                    blurbLayout.alpha = value
                }
            }
        }
        val slide = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = DecelerateInterpolator()
            duration = 1000
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                binding.apply {
                    doneImage.translationY = -25f * value
                    doneText.translationY = 50f * value
                    successText.translationY = 50f * value
                    blurbLayout.translationY = 50f * value
                }
            }
        }
        fadeIn.start()
        slide.start()
    }

    /**
     * Hides the views and offsets them before startAnimations runs, so the animation starts from
     * these values.
     */
    private fun resetViews() {
        binding.apply {
            doneText.alpha = 0f
            doneText.translationY = 50f
            successText.alpha = 0f
            successText.translationY = 50f
            doneImage.alpha = 0f
            doneImage.translationY = -25f
            blurbLayout.alpha = 0f
            blurbLayout.translationY = -25f
        }
    }

    /**
     * Reads from whatever bundle is passed. A null bundle leaves every field unchanged.
     */
    private fun restoreArguments(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            title = it.getString(TITLE)
            message = it.getCharSequence(MESSAGE)
            buttonName = it.getString(BUTTON_NAME)
            note = it.getString(NOTE)
            detail = it.getString(DETAIL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SuccessBinding.inflate(inflater, container, false)
        // Reads from the fragment arguments, not from savedInstanceState.
        restoreArguments(arguments)

        // show the blurb only when it has something to display
        if (note?.isEmpty() == false || !detail.isNullOrBlank()) {
            binding.blurbLayout.visibility = View.VISIBLE
        }

        binding.apply {
            doneText.text = title
            successText.text = message
            // Makes links in the message clickable.
            successText.movementMethod = LinkMovementMethod.getInstance()
            blurbHeader.text = detail
            // The note is parsed as HTML in legacy mode. A null note sets null text.
            blurbBody.text = note?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
            continueButton.text = buttonName
            // If no listener was provided, the button gets a null listener.
            continueButton.setOnClickListener(onContinueListener)
        }

        // Runs on every view creation, so the animation replays whenever the view is recreated.
        resetViews()
        startAnimations()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Invoked after the view exists, and again each time the view is recreated.
        onViewReady?.invoke()
    }

}
