/*
 * Adds View helpers for padding, debounced clicks, the soft keyboard, saving a screenshot to
 * MediaStore, styled snackbars, resource-based margins and a one-shot layout callback.
 * showErrorSnackbar and showSuccessSnackbar pick only a tag and a background drawable, and
 * buildSnackbar does the rest: it hides the stock Snackbar look and adds an inflated custom layout
 * to its view. requestFocusAndShowKeyboard calls showKeyboard at once if the window has focus, and
 * otherwise waits for focus. The ViewUtils object repeats several helpers as static methods for
 * Java callers.
 */
package app.ui.ext

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment.FragmentPadding
import au.com.brirenix.mobile.campsite.ActionButtonConfig
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.CampfireSnackBarBinding
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Left and right padding are reset to 0, not kept.
 */
fun View.applyPadding(padding: FragmentPadding) {
    setPadding(0, padding.top, 0, padding.bottom)
}

/**
 * Replaces any existing click listener with one wrapped in DebouncedClickListener.
 */
fun View.setClickAction(action: (View) -> Unit) {
    setOnClickListener(DebouncedClickListener { action.invoke(it) })
}

/**
 * The safe cast means nothing happens if the service is not an InputMethodManager. The flags value
 * is 0.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
        windowToken,
        0
    )
}

/**
 * SimpleDateFormat is built without a locale, which the suppression allows.
 */
@SuppressLint("SimpleDateFormat")
fun View.saveScreenshot(): Uri? {
    // Draw the root view into a bitmap
    val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // The whole root view is captured, not just this view. createBitmap throws if the root view
    // has zero width or height, such as before layout.
    rootView.draw(canvas)

    val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
    // The name is IMG_ plus the local time to the second, then .png, so two captures within one
    // second get the same name.
    val fileName = "IMG_" + simpleDateFormat.format(Date()) + ".png"

    val imageFile: File
    val folder: File
    // From Android Q on, folder is a relative path under Pictures and is used as RELATIVE_PATH.
    // Before Q it is an absolute path under the app's external files directory, and imageFile's
    // full path goes into the DATA column.
    if (SDK_INT >= Build.VERSION_CODES.Q) {
        folder = File(Environment.DIRECTORY_PICTURES, "Acme Receipts")
        imageFile = File(folder, fileName)
    } else {
        folder =
            File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Acme Receipts")
        imageFile = File(folder, fileName)
    }

    // Save the file
    folder.mkdirs()
    val values = ContentValues()
    if (SDK_INT >= Build.VERSION_CODES.Q) {
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis())
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder.path)
    } else {
        values.put(MediaStore.Images.Media.DATA, imageFile.toString())
        values.put(MediaStore.Images.Media.TITLE, fileName)
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis())
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
    }
    // insert may return null, and then no bitmap is written and null is returned.
    val uri: Uri? = context.contentResolver?.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        values
    )
    uri?.let {
        val outputStream: OutputStream? =
            context.contentResolver?.openOutputStream(uri)
        outputStream?.let {

            // use closes the stream even if compress throws. PNG is lossless, so the quality
            // argument of 100 has no effect.
            outputStream.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
            }
        }
    }
    // A non-null Uri shows only that the MediaStore row was inserted; it is returned even if
    // openOutputStream gave null and nothing was written.
    return uri
}

/**
 * The other three sides are set to 0, overwriting any padding they had.
 */
fun View.setTopPadding(topPadding: Int) {
    setPadding(0, topPadding, 0, 0)
}

fun View.setBottomPadding(bottomPadding: Int) {
    setPadding(0, 0, 0, bottomPadding)
}

fun View.showErrorSnackbar(
    message: String,
    actionConfig: ActionButtonConfig? = null,
    duration: Int = Snackbar.LENGTH_LONG,
    bottomPadding: Int = 0
): Snackbar {
    // This tag is set on the snackbar's view, which tells error snackbars apart from success ones.
    val tag = "TAG_SNACK_BAR_ERROR"
    val backgroundRes = R.drawable.snack_bar_background_red
    return buildSnackbar(this, tag, backgroundRes, message, actionConfig, duration, bottomPadding)
}

fun View.showSuccessSnackbar(
    message: String,
    actionConfig: ActionButtonConfig? = null,
    duration: Int = Snackbar.LENGTH_LONG,
    bottomPadding: Int = 0
): Snackbar {
    val tag = "TAG_SNACK_BAR_SUCCESS"
    val backgroundRes = R.drawable.snack_bar_background_green
    return buildSnackbar(this, tag, backgroundRes, message, actionConfig, duration, bottomPadding)
}

private fun buildSnackbar(
    view: View,
    tag: String,
    @DrawableRes backgroundRes: Int,
    message: String,
    actionConfig: ActionButtonConfig?,
    duration: Int,
    bottomPadding: Int
): Snackbar {
    // The text is empty because the message is shown by the inflated layout, not the stock text
    // view.
    val snackbar = Snackbar.make(
        view,
        "",
        duration
    )
    // A transparent background leaves only the inflated container's drawable visible.
    snackbar.view.setBackgroundColor(Color.TRANSPARENT)
    snackbar.view.tag = tag
    // A negative translation lifts the snackbar; for example, bottomPadding 48 gives translationY
    // -48f, which moves it up 48 px.
    snackbar.view.translationY = -bottomPadding.toFloat()

    // inset the snackbar view by the campfire spacing
    snackbar.view.setPadding(
        snackbar.context.resources.getDimension(R.dimen.campfire_spacing_1x).toInt(),
        0,
        snackbar.context.resources.getDimension(R.dimen.campfire_spacing_1x).toInt(),
        snackbar.context.resources.getDimension(R.dimen.campfire_spacing_2x).toInt()
    )
    (snackbar.view as? ViewGroup)?.let {
        // attachToParent is false, so the layout is added only by the addView call below, after it
        // is filled in.
        val binding = CampfireSnackBarBinding.inflate(LayoutInflater.from(view.context), it, false)

        binding.container.background = ContextCompat.getDrawable(it.context, backgroundRes)
        binding.txtCampfireSnackBar.text = message
        binding.txtCampfireSnackBar.contentDescription = message

        // The action button is made visible only when a config is given; otherwise it keeps the
        // visibility set in the layout.
        actionConfig?.let {
            with(binding.btnCampfireSnackBar) {
                visibility = View.VISIBLE
                text = actionConfig.actionText
                contentDescription = actionConfig.actionText
                // The snackbar is dismissed before the caller's listener runs.
                setOnClickListener(DebouncedClickListener {
                    snackbar.dismiss()
                    actionConfig.actionListener.invoke()
                })
            }
        }
        it.addView(binding.root)
    }

    return snackbar
}

fun View.setMargins(startMarginRes: Int, topMarginRes: Int, endMarginRes: Int, bottomMarginRes: Int) {
    // The arguments are dimension resource ids, not pixels. Each is converted with
    // getDimensionPixelOffset, which throws NotFoundException for an id that is not a resource.
    val params = (layoutParams as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)).apply {
        setMargins(resources.getDimensionPixelOffset(startMarginRes), resources.getDimensionPixelOffset(topMarginRes),
            resources.getDimensionPixelOffset(endMarginRes), resources.getDimensionPixelOffset(bottomMarginRes))
    }
    setLayoutParams(params)
}

fun View.requestFocusAndShowKeyboard() {
    requestFocus()
    // Without window focus, the listener waits for the first focus gain, shows the keyboard once
    // and then removes itself. Focus-loss events are ignored.
    if (hasWindowFocus()) {
        showKeyboard()
    } else {
        viewTreeObserver.addOnWindowFocusChangeListener(object: ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
                if (hasWindowFocus) {
                    showKeyboard()
                    viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
    }
}

fun View.showKeyboard() {
    // This is a hard cast, unlike the one in hideKeyboard, so a different service type throws
    // ClassCastException.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * This always waits for the next global layout pass, even if the view is already laid out. The
 * listener removes itself before running the callback, so a layout triggered by the callback does
 * not call it again.
 */
fun View.doOnLayout(callback: (View) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback.invoke(this@doOnLayout)
        }
    })
}

/**
 * The view helpers above as static calls, for callers that write ViewUtils.applyPadding(view, ...).
 */
object ViewUtils {
    /**
     * JvmStatic lets Java callers call ViewUtils.applyPadding(view, padding) without INSTANCE.
     */
    @JvmStatic
    fun applyPadding(view: View, padding: FragmentPadding) = view.applyPadding(padding)

    @JvmStatic
    fun setClickAction(view: View, action: (View) -> Unit) = view.setClickAction(action)

    @JvmStatic
    fun hideKeyboard(view: View) = view.hideKeyboard()

    @JvmStatic
    fun setMargins(view: View, startMarginRes: Int, topMarginRes: Int, endMarginRes: Int, bottomMarginRes: Int) =
        view.setMargins(startMarginRes, topMarginRes, endMarginRes, bottomMarginRes)

    @JvmStatic
    fun doOnLayout(view: View, callback: (View) -> Unit) = view.doOnLayout(callback)

    /**
     * JvmOverloads creates Java overloads that drop the trailing parameters, using their default
     * values.
     */
    @JvmStatic
    @JvmOverloads
    fun showSuccessSnackbar(
        view: View,
        message: String,
        actionConfig: ActionButtonConfig? = null,
        duration: Int = Snackbar.LENGTH_LONG,
        bottomPadding: Int = 0
    ): Snackbar = view.showSuccessSnackbar(message, actionConfig, duration, bottomPadding)

    @JvmStatic
    @JvmOverloads
    fun showErrorSnackbar(
        view: View,
        message: String,
        actionConfig: ActionButtonConfig? = null,
        duration: Int = Snackbar.LENGTH_LONG,
        bottomPadding: Int = 0
    ): Snackbar = view.showErrorSnackbar(message, actionConfig, duration, bottomPadding)
}
