package au.com.brirenix.mobile.campsite

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import au.com.brirenix.mobile.R
import app.binding.CampfireDialogBinding

class CampfireDialogFragment(
    private val title: String? = null,
    private val contentText: CharSequence = "",
    private val positiveText: String? = null,
    private val negativeText: String? = null,
    private val positiveListener: DialogInterface.OnClickListener? = null,
    private val negativeListener: DialogInterface.OnClickListener? = null
) : DialogFragment() {

    private lateinit var binding: CampfireDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content and listeners come only through the constructor and are not saved, so a
        // copy the framework makes again (rotation, process restore) closes instead of showing
        // without them.
        if (savedInstanceState != null) dismiss()
    }

    override fun getTheme(): Int {
        return R.style.Campfire_Dialog
    }

    /**
     * Builds a transparent alert dialog that hosts the bound campfire layout and animates its entry.
     *
     * @param savedInstanceState the saved state of the fragment
     */

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Created first because the bind calls below all read it.
        binding = CampfireDialogBinding.inflate(layoutInflater)

        bindDismissButton()
        bindTitle()
        bindMessage()
        bindButtons()

        // The built-in buttons get empty labels and serve only as click targets, so clicks on the
        // layout's own buttons reach these listeners.
        val alertDialog = AlertDialog
            .Builder(activity)
            .setPositiveButton("", positiveListener)
            .setNegativeButton("", negativeListener)
            .setView(binding.root)
            .create()

        // Set the background of the dialog to be transparent
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Dims whatever is behind the dialog to 70%.
        alertDialog?.window?.setDimAmount(0.7f)

        // Add an animation to the dialog entry
        animateEntrance(alertDialog)

        // return the created alertDialog
        return alertDialog
    }

    /**
     * Without a window decor view the dialog just appears without animating.
     */
    private fun animateEntrance(alertDialog: AlertDialog) {

        // Get the decorView of the window
        val decorView = alertDialog.window?.decorView ?: return

        // Get the size of the padding to use in the animation
        val defaultPadding = requireContext().resources.getDimension(R.dimen.campfire_spacing_4x)

        // Scale the dialog up horizontally from 0.95 to 1.0
        val scaleAnimationX = ObjectAnimator
            .ofFloat(decorView, "scaleX", 0.95f, 1.0f)

        // Scale the dialog up vertically from 0.95 to 1.0
        val scaleAnimationY = ObjectAnimator
            .ofFloat(decorView, "scaleY", 0.95f, 1.0f)

        // All four animators last 300 ms, so scale, slide and fade finish together.
        scaleAnimationX.duration = 300
        scaleAnimationY.duration = 300

        // Translate the dialog from the default padding to 0
        val translateYAnimation = ObjectAnimator
            .ofFloat(decorView, "translationY", defaultPadding, 0f)

        translateYAnimation.duration = 300

        // Change the alpha of the dialog from 0 to 1 (hidden to shown)
        val alphaAnimation = ObjectAnimator
            .ofFloat(decorView, "alpha", 0f, 1f)

        alphaAnimation.duration = 300

        // Start the animation set
        val animationSet = AnimatorSet()
        // play and with start all four at the same moment.
        animationSet
            .play(scaleAnimationY)
            .with(scaleAnimationX)
            .with(translateYAnimation)
            .with(alphaAnimation)
        animationSet.start()
    }

    /**
     * Sets the button labels and click handlers, hiding buttons without text
     */

    private fun bindButtons() {
        // Only a null label hides a button; an empty string still shows it.
        if (null != positiveText) {
            binding.firstButton.text = positiveText
            binding.firstButton.setOnClickListener { onPositiveClick(this, it) }
        } else {
            binding.firstButton.visibility = View.GONE
        }

        if (null != negativeText) {
            binding.secondButton.text = negativeText
            binding.secondButton.setOnClickListener { onNegativeClick(this, it) }
        } else {
            binding.secondButton.visibility = View.GONE
        }
    }

    private fun onPositiveClick(
        fragment: CampfireDialogFragment,
        view: View
    ) {
        // Emulate user button click
        val alertDialog = fragment.dialog as? AlertDialog
        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        // Dismissed after the click so the listener runs while the dialog is still showing.
        fragment.dismiss()
    }

    private fun onNegativeClick(
        fragment: CampfireDialogFragment,
        view: View
    ) {
        // Emulate user button click
        val alertDialog = fragment.dialog as? AlertDialog
        alertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.performClick()
        fragment.dismiss()
    }

    /**
     * Lets a tap on the layout close the dialog when it is cancelable
     */
    private fun bindDismissButton() {
        // Read once when the dialog is built; changing isCancelable later neither adds nor removes
        // this tap handler.
        if (isCancelable) {
            binding.layout.setOnClickListener { dismissOnClick(this, it) }
        }
    }

    private fun bindTitle() {
        // A null title hides the header; an empty string leaves it visible and blank.
        title?.let {
            binding.headerText.text = it
        } ?: run {
            binding.headerText.visibility = View.GONE
        }
    }

    private fun bindMessage() {
        binding.contentText.text = contentText
    }

    private fun dismissOnClick(
        fragment: CampfireDialogFragment,
        view: View
    ) {
        fragment.dismiss()
    }

    /** The name the error handlers show this dialog by. */
    fun showDialog(manager: FragmentManager, tag: String?) = show(manager, tag)
}
